/*
 * A PuNumber for whole numbers, with default range 0 to 10 and increments 1 and 2; the value is
 * kept as a double that setNumber rounds.
 */
package jv.number;

import jv.object.PsUpdateIf;

/**
 * Named integer value within bounds, see PuNumber.
 */
public class PuInteger extends PuNumber {
	public PuInteger(String name, PsUpdateIf parent) {
		setName(name);
		setParent(parent);
		setDefBounds(0, 10, 1, 2);
		init();
	}
	public boolean isInteger() {
		return true;
	}
	public int getValue() {
		return (int)m_value;
	}
	public void setValue(int value) {
		setNumber(value);
	}
	/** Set the bounds, with line increment 1 and a tenth of the range as page increment. */
	public void setBounds(int min, int max) {
		// E.g. 0 to 100 gives page increment 10, while 0 to 5 gives 0 by integer division and is
		// raised to 1.
		setBounds(min, max, 1, Math.max(1, (max-min)/10));
	}
}
