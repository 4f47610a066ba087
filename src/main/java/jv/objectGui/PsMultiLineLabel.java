package jv.objectGui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import jv.number.PuString;
import jv.object.PsConfig;

/**
 * Label showing a text of several lines, broken at each '\n'.
 */
public class PsMultiLineLabel extends Component {
	protected String	m_text;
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
		m_lines = PuString.splitString(m_text, '\n');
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
		return new Dimension(width+4, Math.max(1, m_lines.length)*fm.getHeight()+4);
	}
	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		g.setColor(m_textColor!=null ? m_textColor : getForeground());
		for (int i=0; i<m_lines.length; i++)
			g.drawString(m_lines[i], 2, 2+fm.getAscent()+i*fm.getHeight());
	}
}
