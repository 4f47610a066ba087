/*
 * Wraps a double array, exposed as m_data, with arithmetic in which instance methods write their
 * result into this vector. Most loops run over this vector's own dimension, so arguments must be
 * at least as long. Dimension changes go through setSize, which reallocates with PuData.realloc
 * and keeps the leading coordinates. Tags and names come from P_Vector and are copied only by
 * copy(PdVector) and copyNew.
 */
package jv.vecmath;

import jv.object.PsDebug;

/**
 * Vector of double coordinates, e.g. a vertex or a direction of any dimension.
 * Methods named after an operation store the result in this vector, static methods
 * compute values of their arguments.
 */
public class PdVector extends P_Vector {
	/** Coordinates of the vector. */
	public double[]	m_data;

	/** Constructor of a zero vector of given dimension. */
	public PdVector(int size) { m_data = new double[size]; }
	/** Constructor of a three-dimensional vector. */
	public PdVector(double x, double y, double z) { m_data = new double[] {x, y, z}; }
	/** Constructor of a vector with a copy of given entries. */
	public PdVector(double[] data) { m_data = data.clone(); }

	/** Dimension of the vector. */
	public int getSize() {
		return m_data==null ? 0 : m_data.length;
	}
	/** Change the dimension, keeping the leading coordinates. */
	public int setSize(int size) {
		// Reallocates only when the length actually changes, so an equal size keeps the same
		// array. Added coordinates are zero, so (1,2) grown to 3 gives (1,2,0).
		if (m_data==null || m_data.length!=size)
			m_data = PuData.realloc(m_data, size);
		return size;
	}
	public double getEntry(int i) { return m_data[i]; }
	public void setEntry(int i, double value) { m_data[i] = value; }
	/** Set the first two coordinates. */
	public void set(double x, double y) { m_data[0] = x; m_data[1] = y; }
	/** Set the first three coordinates. */
	public void set(double x, double y, double z) { m_data[0] = x; m_data[1] = y; m_data[2] = z; }
	/** Set the first four coordinates. */
	public void set(double x, double y, double z, double w) { set(x, y, z); m_data[3] = w; }
	/** Set all coordinates to the given value. */
	public void setConstant(double value) {
		for (int i=getSize()-1; i>=0; i--)
			m_data[i] = value;
	}

	/** Copy coordinates of given vector, resizing this one if needed; tags and names stay. */
	public void copyArray(PdVector vec) {
		if (vec == null) {
			PsDebug.warning("missing argument");
			return;
		}
		// Copies vec.getSize() coordinates, so a longer or shorter vec changes this vector's
		// dimension to match.
		copy(vec.m_data, vec.getSize());
	}
	/** Copy coordinates, tags and names of given vector. */
	public void copy(PdVector vec) {
		if (vec == null) {
			PsDebug.warning("missing argument");
			return;
		}
		super.copy(vec);
		copyArray(vec);
	}
	/** Copy the first num entries of given array; this vector gets dimension num. */
	public void copy(double[] data, int num) {
		setSize(num);
		System.arraycopy(data, 0, m_data, 0, num);
	}
	/** Copy num vectors of src, starting at srcInd, into the vectors of dst starting at dstInd. */
	public static void copy(PdVector[] dst, int dstInd, PdVector[] src, int srcInd, int num) {
		// Each destination vector must already exist; it is resized to the dimension of its
		// source.
		for (int i=0; i<num; i++)
			dst[dstInd+i].copy(src[srcInd+i]);
	}
	/** New vector with coordinates, tags and names of given vector. */
	public static PdVector copyNew(PdVector vec) {
		if (vec == null) {
			PsDebug.warning("missing argument vector");
			return null;
		}
		PdVector copy = new PdVector(vec.getSize());
		copy.copy(vec);
		return copy;
	}

	/** this = a+b. */
	public void add(PdVector a, PdVector b) {
		for (int i=getSize()-1; i>=0; i--)
			m_data[i] = a.m_data[i]+b.m_data[i];
	}
	/** this = a-b, in the entries that this and a both have; a 2D difference fills a 3-vector. */
	public void sub(PdVector a, PdVector b) {
		// The loop bounds come only from this vector and a, so b must have at least that many
		// entries. Coordinates of this vector beyond a's dimension keep their values.
		for (int i=Math.min(getSize(), a.getSize())-1; i>=0; i--)
			m_data[i] = a.m_data[i]-b.m_data[i];
	}
	/** New vector a-b of the dimension of a. */
	public static PdVector subNew(PdVector a, PdVector b) {
		PdVector res = new PdVector(a.getSize());
		res.sub(a, b);
		return res;
	}
	/** this = s*a + t*b. */
	public void blend(double s, PdVector a, double t, PdVector b) {
		for (int i=getSize()-1; i>=0; i--)
			m_data[i] = s*a.m_data[i]+t*b.m_data[i];
	}
	/** this = a + s*b. */
	public void blendBase(PdVector a, double s, PdVector b) {
		for (int i=getSize()-1; i>=0; i--)
			m_data[i] = a.m_data[i]+s*b.m_data[i];
	}
	/** Multiply all coordinates by s. */
	public void multScalar(double s) {
		for (int i=getSize()-1; i>=0; i--)
			m_data[i] *= s;
	}
	/** this = a x b of three-dimensional vectors. */
	public void cross(PdVector a, PdVector b) {
		// All three results go into locals before set, so a or b may be this vector. Only
		// coordinates 0 to 2 are read or written.
		double x = a.m_data[1]*b.m_data[2]-a.m_data[2]*b.m_data[1];
		double y = a.m_data[2]*b.m_data[0]-a.m_data[0]*b.m_data[2];
		double z = a.m_data[0]*b.m_data[1]-a.m_data[1]*b.m_data[0];
		set(x, y, z);
	}
	/** Scalar product over the dimension of a. */
	public static double dot(PdVector a, PdVector b) {
		double sum = 0.;
		// The sum runs over a's dimension, so b must be at least as long as a.
		for (int i=a.getSize()-1; i>=0; i--)
			sum += a.m_data[i]*b.m_data[i];
		return sum;
	}
	/** Euclidean length. */
	public double length() {
		return Math.sqrt(dot(this, this));
	}
	/** Euclidean distance of two points. */
	public static double dist(PdVector a, PdVector b) {
		double sum = 0.;
		for (int i=a.getSize()-1; i>=0; i--)
			sum += (a.m_data[i]-b.m_data[i])*(a.m_data[i]-b.m_data[i]);
		return Math.sqrt(sum);
	}
	/**
	 * Scale to unit length.
	 * @return false, and vector unchanged, if the vector has length zero.
	 */
	public boolean normalize() {
		double len = length();
		if (len == 0.)
			return false;
		multScalar(1./len);
		return true;
	}
	/**
	 * Part of this vector orthogonal to the direction dir.
	 * @param dst vector receiving the result, allocated if null.
	 * @return dst.
	 */
	public PdVector orthogonalPart(PdVector dst, PdVector dir) {
		if (dst == null)
			dst = new PdVector(getSize());
		double len2 = dot(dir, dir);
		// fac is <this,dir>/<dir,dir>. For example, this = (1,1,0) and dir = (2,0,0) give fac =
		// 2/4 = .5 and the result (0,1,0). A zero dir gives fac 0 and a copy of this.
		double fac = len2==0. ? 0. : dot(this, dir)/len2;
		dst.blend(1., this, -fac, dir);
		return dst;
	}
	/**
	 * Angle in [-PI,PI] between a and b, negative when a x b points against axis.
	 */
	public static double angleWithOrientation(PdVector a, PdVector b, PdVector axis) {
		double len = a.length()*b.length();
		if (len == 0.)
			return 0.;
		// Clamping keeps rounding, such as a ratio of 1.0000000001 for parallel vectors, from
		// making acos return NaN.
		double angle = Math.acos(Math.max(-1., Math.min(1., dot(a, b)/len)));
		PdVector c = new PdVector(3);
		c.cross(a, b);
		// Example: a = (1,0,0) and b = (0,1,0) give PI/2 with axis (0,0,1) and -PI/2 with axis
		// (0,0,-1), since a x b is (0,0,1).
		return dot(c, axis)<0. ? -angle : angle;
	}
	/**
	 * Point on the unit sphere whose stereographic image from the south pole (0,0,-1) is (x,y);
	 * the origin lifts to the north pole (0,0,1).
	 */
	public void invStereoProj(double x, double y) {
		// Example: (1,0) gives r2 = 1 and the point (1,0,0) on the equator; points far from the
		// origin approach (0,0,-1).
		double r2 = x*x+y*y;
		set(2.*x/(1.+r2), 2.*y/(1.+r2), (1.-r2)/(1.+r2));
	}
	/**
	 * this = mat*(vec,1), with mat a (n+1)x(n+1) affine matrix whose last column is the
	 * translation and vec of dimension n.
	 * @param bProject divide by the homogeneous coordinate of the product.
	 */
	public void leftMultAffin(PdMatrix mat, PdVector vec, boolean bProject) {
		int dim = vec.getSize();
		double w = 1.;
		if (bProject) {
			// With bProject, w is the last row of mat applied to (vec,1). For example, last row
			// (0,0,1,0) and vec (2,4,2) give w = 2, and the result is divided by 2. A w of zero
			// leaves the result undivided.
			w = mat.m_data[dim][dim];
			for (int j=0; j<dim; j++)
				w += mat.m_data[dim][j]*vec.m_data[j];
		}
		// Results go into res before m_data is touched, so vec may be this vector, as in
		// PvDisplay.project.
		double[] res = new double[dim];
		for (int i=0; i<dim; i++) {
			// Starting from column dim adds the translation: an identity with last column (1,2,3)
			// maps (0,0,0) to (1,2,3).
			res[i] = mat.m_data[i][dim];
			for (int j=0; j<dim; j++)
				res[i] += mat.m_data[i][j]*vec.m_data[j];
			if (bProject && w != 0.)
				res[i] /= w;
		}
		setSize(dim);
		System.arraycopy(res, 0, m_data, 0, dim);
	}

	/**
	 * Resize an array of vectors, keeping the leading ones; added entries are zero vectors of
	 * dimension 3.
	 */
	public static PdVector[] realloc(PdVector[] vec, int num) {
		PdVector[] res = new PdVector[num];
		if (vec != null)
			System.arraycopy(vec, 0, res, 0, Math.min(num, vec.length));
		for (int i=(vec==null ? 0 : vec.length); i<num; i++)
			res[i] = new PdVector(3);
		return res;
	}
	/**
	 * Resize an array of vectors to num vectors of dimension dim, keeping the leading
	 * coordinates; added vectors are zero.
	 */
	public static PdVector[] realloc(PdVector[] vec, int num, int dim) {
		PdVector[] res = realloc(vec, num);
		for (int i=0; i<num; i++) {
			// Null entries can come over from vec itself and are filled here. Every other vector,
			// including the new three-dimensional ones, is resized to dim.
			if (res[i] == null)
				res[i] = new PdVector(dim);
			else
				res[i].setSize(dim);
		}
		return res;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("(");
		for (int i=0; i<getSize(); i++)
			sb.append((i>0 ? ", " : "")+m_data[i]);
		return sb.append(")").toString();
	}
}
