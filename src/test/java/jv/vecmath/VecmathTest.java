/*
 * Tests vector math: barycentric directions, affine and projective multiplication, cross product
 * and oriented angle, orthogonal parts, inverse stereographic projection, array reallocation and
 * matrix products. Each case checks a result worked by hand, within a tolerance of 1e-12.
 */
package jv.vecmath;

import static org.junit.Assert.*;

import org.junit.Test;

public class VecmathTest {
	private static final double EPS = 1.e-12;

	@Test
	public void baryDirOfEdgeIsScaledProjectionWithZeroSum() {
		PdVector p1 = new PdVector(0., 0., 0.);
		PdVector p2 = new PdVector(1., 0., 0.);
		PdVector p3 = new PdVector(0., 1., 0.);
		// The direction (1,0,0) in the triangle at p1, p2 and p3 gives (-1, 1.5, -0.5), whose
		// entries sum to zero.
		PdBaryDir dir = PdBaryDir.getBaryDir(null, new PdVector(1., 0., 0.), p1, p2, p3);
		assertArrayEquals(new double[] {-1., 1.5, -.5}, dir.m_data, EPS);
		// Copying into a shorter vector resizes it through PuData.realloc.
		PdBaryDir copy = new PdBaryDir(1);
		copy.copyArray(dir);
		assertArrayEquals(dir.m_data, copy.m_data, EPS);
	}

	@Test
	public void leftMultAffinAppliesTranslationColumnAndProjects() {
		PdMatrix mat = new PdMatrix(4);
		// A rotation by π/2 about z maps (1,0,0) to (0,1,0), and entry (0,3) adds 5 to x, giving
		// (5,1,0).
		PuReflect.makeRotation(mat, new PdVector(0., 0., 1.), Math.PI/2.);
		mat.setEntry(0, 3, 5.);
		PdVector res = new PdVector(3);
		res.leftMultAffin(mat, new PdVector(1., 0., 0.), false);
		assertArrayEquals(new double[] {5., 1., 0.}, res.m_data, EPS);
		mat.setIdentity();
		// With w = 2 and the projection flag set, the result is divided by 2: (2,4,6) becomes
		// (1,2,3).
		mat.setEntry(3, 3, 2.);
		res.leftMultAffin(mat, new PdVector(2., 4., 6.), true);
		assertArrayEquals(new double[] {1., 2., 3.}, res.m_data, EPS);
	}

	@Test
	public void crossAndOrientedAngleFollowRightHandRule() {
		PdVector x = new PdVector(1., 0., 0.), y = new PdVector(0., 1., 0.);
		PdVector z = new PdVector(3);
		z.cross(x, y);
		assertArrayEquals(new double[] {0., 0., 1.}, z.m_data, EPS);
		// The sign follows the orientation vector z: x to y is +π/2 and the reverse is -π/2.
		assertEquals(Math.PI/2., PdVector.angleWithOrientation(x, y, z), EPS);
		assertEquals(-Math.PI/2., PdVector.angleWithOrientation(y, x, z), EPS);
		PdVector r = new PdVector(3);
		PuVectorGeom.rotatePointAroundVector(r, x, z, Math.PI/2.);
		assertArrayEquals(y.m_data, r.m_data, EPS);
	}

	@Test
	public void orthogonalPartAndNormalize() {
		PdVector v = new PdVector(1., 1., 0.);
		// The part of (1,1,0) orthogonal to (2,0,0) is (0,1,0); the length of the direction does
		// not matter.
		PdVector part = v.orthogonalPart(null, new PdVector(2., 0., 0.));
		assertArrayEquals(new double[] {0., 1., 0.}, part.m_data, EPS);
		// A parallel vector leaves a zero part, which is written into the given vector and
		// returned as the same object.
		PdVector zero = new PdVector(1., 0., 0.).orthogonalPart(part, new PdVector(3., 0., 0.));
		assertSame(part, zero);
		// normalize reports false on the zero vector and leaves its entries at zero.
		assertFalse(zero.normalize());
		assertArrayEquals(new double[] {0., 0., 0.}, zero.m_data, EPS);
	}

	@Test
	public void invStereoProjLiftsToUnitSphere() {
		PdVector v = new PdVector(3);
		// The origin lifts to the pole (0,0,1), and any point lands on the unit sphere.
		v.invStereoProj(0., 0.);
		assertArrayEquals(new double[] {0., 0., 1.}, v.m_data, EPS);
		v.invStereoProj(.3, -.7);
		assertEquals(1., v.length(), EPS);
	}

	@Test
	public void reallocKeepsLeadingEntriesAndFillsDefaults() {
		// Growing keeps the leading entries and fills new slots with the given default; shrinking
		// drops trailing entries.
		double[] d = PuData.realloc(new double[] {1., 2.}, 4, .8);
		assertArrayEquals(new double[] {1., 2., .8, .8}, d, EPS);
		boolean[] b = PuData.realloc(new boolean[] {false}, 3, true);
		assertFalse(b[0]);
		assertTrue(b[2]);
		assertEquals(1, PuData.realloc(new String[] {"a", "b"}, 1).length);
		// The existing vector is extended with 0 to size 3, and new vectors are created with size
		// 3.
		PdVector[] vec = PdVector.realloc(new PdVector[] {new PdVector(new double[] {1., 2.})}, 3, 3);
		assertArrayEquals(new double[] {1., 2., 0.}, vec[0].m_data, EPS);
		assertEquals(3, vec[2].getSize());
		assertEquals(3, PdVector.realloc(vec, 5)[4].getSize());
	}

	@Test
	public void matrixProductsAndTranspose() {
		PdMatrix a = new PdMatrix(2), b = new PdMatrix(2);
		a.m_data = new double[][] {{1., 2.}, {3., 4.}};
		b.m_data = new double[][] {{0., 1.}, {1., 0.}};
		PdMatrix c = new PdMatrix(2);
		c.copy(a);
		// a·b swaps a's columns, so row 0 becomes (2,1); b·a swaps rows, giving (3,4); the
		// transpose has row 0 equal to (1,3).
		c.rightMult(b);
		assertArrayEquals(new double[] {2., 1.}, c.m_data[0], EPS);
		c.copy(a);
		c.leftMult(b);
		assertArrayEquals(new double[] {3., 4.}, c.m_data[0], EPS);
		c.transpose(a);
		assertArrayEquals(new double[] {1., 3.}, c.m_data[0], EPS);
	}
}
