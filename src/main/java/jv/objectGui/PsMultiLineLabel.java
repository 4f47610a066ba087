/*
 * Stores a text and splits it once in setText into display lines, then sizes and paints from those
 * lines, so getPreferredSize and paint always agree on the line count.
 */
package jv.objectGui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import jv.number.PuString;
import jv.object.PsConfig;

/**
 * Label showing a text of several lines, broken at each '\n' and at the last space before
 * COLUMNS characters.
 */
public class PsMultiLineLabel extends Component {
	/** Number of characters after which a line is broken at a space. */
	public static final int	COLUMNS	= 60;
	protected String	m_text;
	/**
	 * Derived from m_text by setText, which the constructors always call, so the array is never
	 * null.
	 */
	protected String[]	m_lines;
	protected Color		m_textColor;

	public PsMultiLineLabel() {
		this("");
	}
	public PsMultiLineLabel(String text) {
		setText(text);
	}
	public String getText() {
		return m_text;
	}
	public void setText(String text) {
		m_text = text==null ? "" : text;
		Vector lines = new Vector();
		String[] parts = PuString.splitString(m_text, '\n');
		for (int i=0; i<parts.length; i++) {
			String line = parts[i];
			int pos;
			// Breaks at the last space at or before index 60 and drops that space; a line with no
			// such space, such as one long word, is kept whole. For example, 70 characters with a
			// space at 50 give lines of 50 and 19.
			while (line.length() > COLUMNS && (pos = line.lastIndexOf(' ', COLUMNS)) > 0) {
				lines.addElement(line.substring(0, pos));
				line = line.substring(pos+1);
			}
			lines.addElement(line);
		}
		m_lines = new String[lines.size()];
		lines.copyInto(m_lines);
		// invalidate makes the container ask for the new preferred size at its next layout.
		invalidate();
		repaint();
	}
	/** Colour of the text; null draws in the foreground colour. */
	public void setTextColor(Color color) {
		m_textColor = color;
		repaint();
	}
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont()!=null ? getFont() : PsConfig.getFont(PsConfig.FONT_TEXT));
		int width = 0;
		for (int i=0; i<m_lines.length; i++)
			width = Math.max(width, fm.stringWidth(m_lines[i]));
		// Two pixels of margin are added to match the offset 2 used in paint, and at least one
		// line height is reserved even when there are no lines.
		return new Dimension(width+4, Math.max(1, m_lines.length)*fm.getHeight()+4);
	}
	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		g.setColor(m_textColor!=null ? m_textColor : getForeground());
		for (int i=0; i<m_lines.length; i++)
			g.drawString(m_lines[i], 2, 2+fm.getAscent()+i*fm.getHeight());
	}
}
