package jv.vecmath;

/**
 * Barycentric coordinates of a point relative to a simplex, e.g. (1/3,1/3,1/3) is the
 * centre of a triangle; differences of two of them are directions, see PdBaryDir.
 */
public class PdBary extends P_Vector {
	/** Barycentric coordinates. */
	public double[]	m_data;

	/** Constructor with the number of coordinates. */
	public PdBary(int size) { m_data = new double[size]; }
	/** Constructor for a triangle. */
	public PdBary(double b0, double b1, double b2) { m_data = new double[] {b0, b1, b2}; }

	public int getSize() {
		return m_data==null ? 0 : m_data.length;
	}
}
