/*
 * Value, bounds, increments and their defaults, shared by PuDouble and PuInteger. Every change of
 * value or bounds passes through setNumber, which clamps the value and refreshes the panels.
 */
package jv.number;

import jv.object.PsObject;

/**
 * Named number within bounds, with line and page increments for its slider, and the default
 * value and bounds that init() restores; the common part of PuDouble and PuInteger, whose
 * panel is PuNumber_IP. Setting the value clamps it to the bounds and refreshes the panels; a
 * change made in the panel is also reported to the parent with update(this).
 */
public abstract class PuNumber extends PsObject {
	protected double	m_value;
	protected double	m_min;
	protected double	m_max;
	protected double	m_lineIncr;
	protected double	m_pageIncr;
	protected double	m_defValue;
	protected double	m_defMin;
	protected double	m_defMax;
	protected double	m_defLineIncr;
	protected double	m_defPageIncr;
	protected boolean	m_bEnabled	= true;

	/** True if the value takes whole numbers only. */
	public abstract boolean isInteger();

	/** Restore default value and bounds. */
	public void init() {
		m_value = m_defValue;
		// The value is reset before setBounds so that setNumber clamps the default value into the
		// default range.
		setBounds(m_defMin, m_defMax, m_defLineIncr, m_defPageIncr);
	}
	/** Set the value, rounded for integers and clamped to the bounds, and refresh the panels. */
	protected void setNumber(double value) {
		// Math.round rounds half up, e.g. 2.5 becomes 3 and -2.5 becomes -2, before clamping.
		if (isInteger())
			value = Math.round(value);
		// With bounds 0 to 10, 12 becomes 10 and -3 becomes 0.
		m_value = Math.max(m_min, Math.min(m_max, value));
		updatePanels(null);
	}
	/** Set bounds and increments, and clamp the value. */
	public void setBounds(double min, double max, double lineIncr, double pageIncr) {
		m_min		= min;
		m_max		= max;
		m_lineIncr	= lineIncr;
		m_pageIncr	= pageIncr;
		// Re-clamping keeps the value inside the new bounds and also refreshes the panels.
		setNumber(m_value);
	}
	/** Set the bounds and increments that init() restores. */
	public void setDefBounds(double min, double max, double lineIncr, double pageIncr) {
		m_defMin		= min;
		m_defMax		= max;
		m_defLineIncr	= lineIncr;
		// Only stored; they take effect on the next init().
		m_defPageIncr	= pageIncr;
	}
	/** Set the value that init() restores. */
	public void setDefValue(double value) {
		m_defValue = value;
	}
	/** Enable or disable editing in the panels. */
	public void setEnabled(boolean flag) {
		m_bEnabled = flag;
		updatePanels(null);
	}
}
