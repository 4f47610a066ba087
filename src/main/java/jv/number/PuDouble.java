/*
 * A PuNumber holding doubles. Its defaults, set before init, are the range 0 to 1 with increments
 * 0.01 and 0.1, and value 0.
 */
package jv.number;

import jv.object.PsUpdateIf;

/**
 * Named double value within bounds, see PuNumber.
 */
public class PuDouble extends PuNumber {
	public PuDouble(String name, PsUpdateIf parent) {
		setName(name);
		setParent(parent);
		setDefBounds(0., 1., .01, .1);
		init();
	}
	public boolean isInteger() {
		return false;
	}
	public double getValue() {
		return m_value;
	}
	public void setValue(double value) {
		setNumber(value);
	}
	public double getMin() {
		return m_min;
	}
	public double getMax() {
		return m_max;
	}
	/** Set the bounds, with increments of a hundredth and a tenth of the range. */
	public void setBounds(double min, double max) {
		// E.g. bounds 0 to 2 give increments 0.02 and 0.2, and the value is clamped to the new
		// range.
		setBounds(min, max, (max-min)/100., (max-min)/10.);
	}
}
