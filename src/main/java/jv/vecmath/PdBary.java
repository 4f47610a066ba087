package jv.vecmath;

/**
 * Barycentric coordinates of a point relative to a simplex, e.g. (1/3,1/3,1/3) is the
 * centre of a triangle; differences of two of them are directions, see PdBaryDir.
 */
public class PdBary extends P_Vector {
	/** Barycentric coordinates. */
	public double[]	m_data;
}
