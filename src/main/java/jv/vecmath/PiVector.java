/*
 * Wraps an int array, exposed as m_data, with constructors and setters for pairs and quadruples of
 * entries. As in PdVector, setSize reallocates through PuData.realloc, keeping the leading entries
 * and zero-filling new ones, and copy takes tags and names through P_Vector before the entries.
 */
package jv.vecmath;

import jv.object.PsDebug;

/**
 * Vector of integers, e.g. the vertex indices of an element or polygon.
 */
public class PiVector extends P_Vector {
	/** Entries of the vector. */
	public int[]	m_data;

	/** Constructor of a vector of length zero. */
	public PiVector() { this(0); }
	/** Constructor of a zero vector of given length. */
	public PiVector(int size) { m_data = new int[size]; }
	/** Constructor of a vector with two entries. */
	public PiVector(int a, int b) { m_data = new int[] {a, b}; }
	/** Constructor of a vector with four entries. */
	public PiVector(int a, int b, int c, int d) { m_data = new int[] {a, b, c, d}; }

	public int getSize() {
		return m_data==null ? 0 : m_data.length;
	}
	/** Change the length, keeping the leading entries. */
	public int setSize(int size) {
		// An equal length keeps the same array; (3,5) grown to 4 gives (3,5,0,0).
		if (m_data==null || m_data.length!=size)
			m_data = PuData.realloc(m_data, size);
		return size;
	}
	public int getEntry(int i) { return m_data[i]; }
	public void setEntry(int i, int value) { m_data[i] = value; }
	/** Set the first two entries. */
	public void set(int a, int b) { m_data[0] = a; m_data[1] = b; }
	/** Set the first four entries. */
	public void set(int a, int b, int c, int d) { set(a, b); m_data[2] = c; m_data[3] = d; }

	/** Copy entries, tags and names of given vector. */
	public void copy(PiVector vec) {
		if (vec == null) {
			PsDebug.warning("missing argument");
			return;
		}
		super.copy(vec);
		copy(vec.m_data, vec.getSize());
	}
	/** Copy the first num entries of given array; this vector gets length num. */
	public void copy(int[] data, int num) {
		// Resizing first gives m_data exactly num entries; data must have at least that many, or
		// arraycopy throws.
		setSize(num);
		System.arraycopy(data, 0, m_data, 0, num);
	}
}
