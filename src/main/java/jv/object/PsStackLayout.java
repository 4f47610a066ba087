/*
 * Stacks the visible children of a container in one column. Size queries and the layout itself
 * walk the children in the same order and skip hidden ones, so both agree on which components
 * count.
 */
package jv.object;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout stacking the visible components from top to bottom, each at its preferred height
 * and the full width of the container, with a gap between them.
 */
public class PsStackLayout implements LayoutManager {
	/** Vertical space between two components. */
	protected int	m_gap;

	public PsStackLayout(int gap) {
		m_gap = gap;
	}
	public void addLayoutComponent(String name, Component comp) {
	}
	public void removeLayoutComponent(Component comp) {
	}
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}
	/**
	 * Width is that of the widest child and height is the sum of the child heights; the insets are
	 * added to both.
	 */
	private Dimension layoutSize(Container parent, boolean bPreferred) {
		Insets in = parent.getInsets();
		int width = 0, height = 0, num = 0;
		for (int i=0; i<parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			Dimension d = bPreferred ? comp.getPreferredSize() : comp.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height;
			num++;
		}
		// Gaps go only between components: three visible children with gap 5 add 10, and no
		// visible child adds 0 rather than -5.
		height += Math.max(0, num-1)*m_gap;
		return new Dimension(width+in.left+in.right, height+in.top+in.bottom);
	}
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getSize().width-in.left-in.right;
		int y = in.top;
		for (int i=0; i<parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			// Heights come from the preferred size even during layout, so children that reach past
			// the bottom are placed outside the container rather than shrunk.
			int height = comp.getPreferredSize().height;
			comp.setBounds(in.left, y, width, height);
			y += height+m_gap;
		}
	}
}
