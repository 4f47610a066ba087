/*
 * assignRows packs the visible components into rows once per call, and both the size queries and
 * layoutContainer reuse its result through fresh arrays indexed by component position. Slot counts
 * come from the names given at add time and are kept per component until removal.
 */
package jv.objectGui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * Layout of n equal columns: each component is added with a slot name "1" to "n" telling
 * how many columns it takes. Components fill a row from left to right; a component that does
 * not fit starts the next row. Rows have the height of their highest component, and the
 * last row takes the remaining height of the container.
 */
public class PsSlotLayout implements LayoutManager {
	/** Number of columns. */
	protected int		m_numSlots;
	/** Number of columns of each component. */
	protected Hashtable	m_slots	= new Hashtable();

	public PsSlotLayout(int numSlots) {
		m_numSlots = numSlots;
	}
	public void addLayoutComponent(String name, Component comp) {
		// A name that is not a number falls back to one column after the warning.
		int slots = 1;
		try {
			slots = Integer.parseInt(name);
		} catch (NumberFormatException e) {
			jv.object.PsDebug.warning("slot name is not a number = "+name);
		}
		// Clamped to 1..m_numSlots: with 3 columns, "5" takes 3 and "0" takes 1.
		m_slots.put(comp, Integer.valueOf(Math.max(1, Math.min(m_numSlots, slots))));
	}
	public void removeLayoutComponent(Component comp) {
		m_slots.remove(comp);
	}
	private int getSlots(Component comp) {
		Integer slots = (Integer)m_slots.get(comp);
		// A component that was never registered with a name takes all columns, which gives it a
		// row of its own.
		return slots==null ? m_numSlots : slots.intValue();
	}
	/**
	 * Assign each visible component its row and first column.
	 * @return number of rows.
	 */
	private int assignRows(Container parent, int[] row, int[] column) {
		// used starts full so that the first visible component always opens row 0.
		int r = -1, used = m_numSlots;
		for (int i=0; i<parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			int slots = getSlots(comp);
			// With 3 columns and widths 2, 2, 1, the first component opens row 0 at column 0, the
			// second (2+2>3) opens row 1 at column 0, and the third (2+1=3) fits in row 1 at
			// column 2.
			if (used+slots > m_numSlots) {
				r++;
				used = 0;
			}
			// Hidden components keep 0 in both arrays, and callers skip them by the same isVisible
			// test.
			row[i] = r;
			column[i] = used;
			used += slots;
		}
		return r+1;
	}
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}
	private Dimension layoutSize(Container parent, boolean bPreferred) {
		int num = parent.getComponentCount();
		int[] row = new int[num], column = new int[num];
		int[] rowHeight = new int[assignRows(parent, row, column)];
		int width = 0;
		for (int i=0; i<num; i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			Dimension d = bPreferred ? comp.getPreferredSize() : comp.getMinimumSize();
			// width of all columns such that this component gets its own width
			width = Math.max(width, (d.width*m_numSlots+getSlots(comp)-1)/getSlots(comp));
			rowHeight[row[i]] = Math.max(rowHeight[row[i]], d.height);
		}
		int height = 0;
		for (int r=0; r<rowHeight.length; r++)
			height += rowHeight[r];
		Insets in = parent.getInsets();
		return new Dimension(width+in.left+in.right, height+in.top+in.bottom);
	}
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int num = parent.getComponentCount();
		int[] row = new int[num], column = new int[num];
		int[] rowHeight = new int[assignRows(parent, row, column)];
		for (int i=0; i<num; i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible())
				rowHeight[row[i]] = Math.max(rowHeight[row[i]], comp.getPreferredSize().height);
		}
		int height = parent.getSize().height-in.top-in.bottom;
		int[] rowTop = new int[rowHeight.length];
		for (int r=0; r<rowHeight.length; r++) {
			rowTop[r] = r==0 ? in.top : rowTop[r-1]+rowHeight[r-1];
			// Only the last row stretches to fill the container; if the rows are already taller,
			// it keeps its own height and the content overflows.
			if (r == rowHeight.length-1)
				rowHeight[r] = Math.max(rowHeight[r], height-(rowTop[r]-in.top));
		}
		// Every edge is rounded from the same fractional grid, so neighbours meet exactly: at
		// width 100 with 3 columns the edges fall at 0, 33, 67 and 100.
		double colWidth = (parent.getSize().width-in.left-in.right)/(double)m_numSlots;
		for (int i=0; i<num; i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			int x0 = in.left+(int)Math.round(column[i]*colWidth);
			int x1 = in.left+(int)Math.round((column[i]+getSlots(comp))*colWidth);
			comp.setBounds(x0, rowTop[row[i]], x1-x0, rowHeight[row[i]]);
		}
	}
}
