/*
 * Shows a PdColor's name, a sample swatch and red, green and blue sliders. Moving a slider writes
 * that component into the colour as a fraction of 255. The colour then refreshes its other panels
 * and its parent, and finally the panel refreshes itself.
 */
package jv.number;

import java.awt.Canvas;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsSlotLayout;

/**
 * Info panel of a PdColor: its name, a sample of the colour and a slider for each of red,
 * green and blue.
 */
public class PdColor_IP extends PsPanel implements AdjustmentListener {
	protected PdColor		m_color;
	protected Label			m_label		= new Label();
	protected Canvas		m_sample	= new Canvas();
	protected Scrollbar[]	m_slider	= new Scrollbar[3];

	public PdColor_IP() {
		super(new PsSlotLayout(6));
		setInsetSize(1);
		Panel pName = new Panel(new GridLayout(1, 2));
		pName.add(m_label);
		pName.add(m_sample);
		add("2", pName);
		Panel pSliders = new Panel(new GridLayout(3, 1));
		for (int i=0; i<3; i++) {
			// Value 0, visible amount 1 and maximum 256 let the slider reach 0 to 255, the range
			// of Color components.
			m_slider[i] = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
			m_slider[i].addAdjustmentListener(this);
			pSliders.add(m_slider[i]);
		}
		add("4", pSliders);
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_color = (PdColor)parent;
	}
	public boolean update(Object event) {
		if (event != m_color)
			return super.update(event);
		setText(m_label, m_color.getName());
		java.awt.Color color = m_color.getColor();
		m_sample.setBackground(color);
		m_sample.repaint();
		int[] rgb = {color.getRed(), color.getGreen(), color.getBlue()};
		for (int i=0; i<3; i++) {
			// Comparing first leaves unchanged sliders untouched during the refresh that follows a
			// drag.
			if (m_slider[i].getValue() != rgb[i])
				m_slider[i].setValue(rgb[i]);
		}
		return true;
	}
	/** Set the colour component of the moved slider. */
	public void adjustmentValueChanged(AdjustmentEvent event) {
		for (int i=0; i<3; i++) {
			if (event.getSource() == m_slider[i])
				m_color.setEntry(i, m_slider[i].getValue()/255.);
		}
		// m_color.update skips this panel as sender, so update(m_color) follows to refresh its own
		// swatch; e.g. slider 128 stored 128/255, about 0.502.
		m_color.update(this);
		update(m_color);
	}
}
