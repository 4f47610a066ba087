/*
 * Edits a PuNumber through a text field and a slider. The slider works in integer units: one unit
 * is 1 for integers, while a double range is cut into NUM_STEPS units. toSlider converts a value
 * to a slider position, and min plus position times resolution converts back. Either edit goes to
 * setNumber, which clamps the value and refreshes the panels, and then to update(this) on the
 * number, which tells its parent.
 */
package jv.number;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsSlotLayout;

/**
 * Info panel of a PuDouble or PuInteger: its name, a text field and a slider, both editing
 * the value.
 */
public class PuNumber_IP extends PsPanel implements ActionListener, AdjustmentListener {
	/** Slider steps over the range of a double value. */
	protected static final int	NUM_STEPS	= 1000;

	protected PuNumber	m_number;
	protected Label		m_label		= new Label();
	protected TextField	m_text		= new TextField(6);
	protected Scrollbar	m_slider	= new Scrollbar(Scrollbar.HORIZONTAL);

	public PuNumber_IP() {
		super(new PsSlotLayout(6));
		setInsetSize(1);
		add("2", m_label);
		Panel p = new Panel(new BorderLayout());
		p.add(m_text, BorderLayout.WEST);
		p.add(m_slider, BorderLayout.CENTER);
		add("4", p);
		m_text.addActionListener(this);
		m_slider.addAdjustmentListener(this);
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_number = (PuNumber)parent;
	}
	/** Size of one slider unit in units of the value. */
	private double getResolution() {
		// An empty or reversed range would give a unit of zero or less, so 1 is used instead.
		if (m_number.isInteger() || m_number.m_max <= m_number.m_min)
			return 1.;
		return (m_number.m_max-m_number.m_min)/NUM_STEPS;
	}
	private int toSlider(double value) {
		// E.g. bounds 0 to 1 give a unit of 0.001, so value 0.25 maps to slider position 250.
		return (int)Math.round((value-m_number.m_min)/getResolution());
	}
	private String format(double value) {
		return m_number.isInteger() ? String.valueOf((long)value) : String.valueOf((float)value);
	}
	public boolean update(Object event) {
		if (event != m_number)
			return super.update(event);
		setText(m_label, m_number.getName());
		setText(m_text, format(m_number.m_value));
		int max = toSlider(m_number.m_max);
		// Visible amount 1 and maximum max+1 let the slider reach max itself, e.g. 1000 for a
		// double range.
		m_slider.setValues(toSlider(m_number.m_value), 1, 0, max+1);
		// Increments are converted as offsets from the minimum, so line increment 0.01 on 0 to 1
		// gives 10 units; at least 1.
		m_slider.setUnitIncrement(Math.max(1, toSlider(m_number.m_min+m_number.m_lineIncr)));
		m_slider.setBlockIncrement(Math.max(1, toSlider(m_number.m_min+m_number.m_pageIncr)));
		setEnabled(m_text, m_number.m_bEnabled);
		setEnabled(m_slider, m_number.m_bEnabled);
		return true;
	}
	/** Set the value typed into the text field. */
	public void actionPerformed(ActionEvent event) {
		try {
			setValue(Double.parseDouble(m_text.getText().trim()));
		} catch (NumberFormatException e) {
			PsDebug.warning("not a number = "+m_text.getText());
			// Puts the current value back into the text field in place of the rejected text.
			update(m_number);
		}
	}
	/** Set the value of the slider position. */
	public void adjustmentValueChanged(AdjustmentEvent event) {
		setValue(m_number.m_min+m_slider.getValue()*getResolution());
	}
	private void setValue(double value) {
		m_number.setNumber(value);
		// setNumber already refreshed every panel, this one included. update(this) then refreshes
		// the other panels again and passes the change on to the parent.
		m_number.update(this);
	}
}
