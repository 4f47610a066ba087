/*
 * Base of inspector panels. An inspector panel is an AWT panel with a PsUpdateIf parent, an
 * optional title, sub-titles and separator lines, and a drawn border whose width adds to the
 * insets. It also offers hooks that PsDialog reads for its title, size and buttons. The static
 * setters change AWT components only when the value differs, so refreshing on every update does
 * not set the same text or state again.
 */
package jv.object;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextComponent;

/**
 * Base class of the inspector panels. Components are stacked from top to bottom unless
 * another layout is given. A panel has a parent, the object it inspects, and is refreshed
 * by update(parent) when the parent changes. Panels shown in a PsDialog tell the dialog
 * their title, size and buttons.
 */
public class PsPanel extends Panel implements PsUpdateIf {
	/** No border. */
	public static final int	BORDER_NONE		= 0;
	/** Border drawn as a plain line. */
	public static final int	BORDER_LINE		= 1;
	/** Border drawn raised. */
	public static final int	BORDER_RAISED	= 2;
	/** Border drawn sunken. */
	public static final int	BORDER_SUNKEN	= 3;

	/** Parent receiving the update events of this panel. */
	protected PsUpdateIf	m_parent;
	/** Title label, if any. */
	protected Label			m_title;
	protected int			m_borderType	= BORDER_NONE;
	protected int			m_insetVertical		= 5;
	protected int			m_insetHorizontal	= 5;

	/** Panel stacking its components. */
	public PsPanel() {
		this(new PsStackLayout(1));
	}
	public PsPanel(LayoutManager layout) {
		super(layout);
	}

	/** Remove all components and the title, to be filled anew by the subclass. */
	public void init() {
		removeAll();
		// Dropping the title lets setTitle add a new one once the panel is refilled.
		m_title = null;
	}

	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}
	/**
	 * Update the panel. The base class does nothing on an update of its parent, and hands
	 * other events on to its parent.
	 */
	public boolean update(Object event) {
		// An update from the parent means the parent changed, and it returns true. Without a
		// parent, any other event is dropped with false, except null, which then equals the absent
		// parent and returns true.
		if (event == m_parent || m_parent == null)
			return event == m_parent;
		// Other events, e.g. a child panel reporting itself, are passed to the parent unchanged.
		return m_parent.update(event);
	}

	/** Add a title in large font at the current position. */
	public void addTitle(String title) {
		m_title = new Label(title, Label.CENTER);
		m_title.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		add(m_title);
	}
	/** Change the title; adds one if the panel has none. */
	public void setTitle(String title) {
		// Without a title, the new one is added after the present components, not at the top.
		if (m_title == null)
			addTitle(title);
		else
			setText(m_title, title);
	}
	/** Title label, or null if the panel has no title. */
	public Label getTitle() {
		return m_title;
	}
	/** Add a sub-title in header font, aligned left. */
	public void addSubTitle(String title) {
		Label label = new Label(title, Label.LEFT);
		label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER4));
		add(label);
	}
	/** Add a horizontal separator line of given thickness. */
	public void addLine(final int thickness) {
		add(new Component() {
			// The line is 6 pixels taller than its thickness, leaving 3 above and below; paint
			// fills whatever width the layout gives.
			public Dimension getPreferredSize() { return new Dimension(10, thickness+6); }
			public void paint(Graphics g) {
				g.setColor(Color.gray);
				g.fillRect(0, 3, getSize().width, thickness);
			}
		});
	}

	public void setBorderType(int type) {
		m_borderType = type;
		repaint();
	}
	/** Set the space between border and components on all sides. */
	public void setInsetSize(int size) {
		m_insetVertical = size;
		m_insetHorizontal = size;
	}
	/** Set the space between border and components on the left and right. */
	public void setInsetSizeHorizontal(int size) {
		m_insetHorizontal = size;
	}
	public Insets getInsets() {
		// A border takes 2 pixels on each side on top of the inset, so inset 1 with a line border
		// gives insets of 3.
		int border = m_borderType==BORDER_NONE ? 0 : 2;
		return new Insets(m_insetVertical+border, m_insetHorizontal+border,
						  m_insetVertical+border, m_insetHorizontal+border);
	}
	public void paint(Graphics g) {
		// Children are painted first, and the border is drawn over them last.
		super.paint(g);
		Dimension d = getSize();
		if (m_borderType == BORDER_LINE) {
			g.setColor(Color.gray);
			g.drawRect(0, 0, d.width-1, d.height-1);
		} else if (m_borderType != BORDER_NONE) {
			g.setColor(getBackground());
			// The background colour gives draw3DRect its light and dark edges, raised or sunken
			// according to the flag.
			g.draw3DRect(0, 0, d.width-1, d.height-1, m_borderType==BORDER_RAISED);
		}
	}

	/** Title of the dialog showing this panel. */
	public String getDialogTitle() {
		return m_title==null ? null : m_title.getText();
	}
	/** Size of the dialog showing this panel. */
	public Dimension getDialogSize() {
		// PsDialog enlarges the packed dialog to at least this size.
		return getPreferredSize();
	}
	/** Buttons of the dialog showing this panel, a sum of the PsDialog.BUTTON_* codes. */
	public int getDialogButtons() {
		return PsDialog.BUTTON_OK;
	}

	/** Change the text of the label only if it differs. */
	public static void setText(Label label, String text) {
		// Null is shown as empty text.
		if (text == null)
			text = "";
		// Comparing first skips setText when a refresh brings the same text.
		if (!text.equals(label.getText()))
			label.setText(text);
	}
	/** Change the text of the text field or area only if it differs. */
	public static void setText(TextComponent comp, String text) {
		if (text == null)
			text = "";
		// Equal text is not set again, so a refresh that changes nothing leaves the field as the
		// user sees it.
		if (!text.equals(comp.getText()))
			comp.setText(text);
	}
	/** Change the state of the checkbox only if it differs; a missing checkbox is left alone. */
	public static void setState(Checkbox box, boolean state) {
		if (box != null && box.getState() != state)
			box.setState(state);
	}
	/** Enable or disable the component only if its state differs. */
	public static void setEnabled(Component comp, boolean flag) {
		if (comp.isEnabled() != flag)
			comp.setEnabled(flag);
	}
}
