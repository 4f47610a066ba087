/*
 * Rotates points about an axis by building a 4x4 rotation in PuReflect and applying it affinely.
 */
package jv.vecmath;

/**
 * Geometric operations on vectors.
 */
public final class PuVectorGeom {
	/**
	 * dst = point rotated by angle (radians, right hand rule) around the axis through the origin.
	 * dst may be point.
	 */
	public static void rotatePointAroundVector(PdVector dst, PdVector point, PdVector axis, double angle) {
		PdMatrix rot = new PdMatrix(4);
		// A zero axis leaves dst as a copy of point.
		if (PuReflect.makeRotation(rot, axis, angle))
			dst.leftMultAffin(rot, point, false);
		else
			dst.copyArray(point);
	}
}
