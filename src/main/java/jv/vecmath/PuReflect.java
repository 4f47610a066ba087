/*
 * Builds rotation matrices from an axis and an angle.
 */
package jv.vecmath;

/**
 * Rotations and reflections as matrices.
 */
public final class PuReflect {
	/**
	 * Set mat to the rotation by angle (radians, right hand rule) around the axis through the
	 * origin; a 4x4 matrix gets the affine rotation with zero translation.
	 * @return false if the axis has length zero.
	 */
	public static boolean makeRotation(PdMatrix mat, PdVector axis, double angle) {
		PdVector a = PdVector.copyNew(axis);
		if (a == null || !a.normalize())
			return false;
		double x = a.m_data[0], y = a.m_data[1], z = a.m_data[2];
		double c = Math.cos(angle), s = Math.sin(angle), t = 1.-c;
		// Setting the identity first leaves a 4x4 matrix with zero translation and last row
		// (0,0,0,1), because only the upper 3x3 block is overwritten.
		mat.setIdentity();
		double[][] m = mat.m_data;
		// Example: axis (0,0,1) and angle PI/2 give c = 0, s = 1, and a matrix that maps (1,0,0)
		// to (0,1,0).
		m[0][0] = t*x*x+c;   m[0][1] = t*x*y-s*z; m[0][2] = t*x*z+s*y;
		m[1][0] = t*x*y+s*z; m[1][1] = t*y*y+c;   m[1][2] = t*y*z-s*x;
		m[2][0] = t*x*z-s*y; m[2][1] = t*y*z+s*x; m[2][2] = t*z*z+c;
		return true;
	}
}
