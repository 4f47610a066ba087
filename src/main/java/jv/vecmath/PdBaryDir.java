package jv.vecmath;

import jv.number.PuString;
import jv.object.PsDebug;

/**
 * Direction vector of a barycentric coordinate on a triangle.
 * <p>
 *
 * <b>Remark:</b>
 * <ul>
 * <li> see class PdBary for a description of using barycentric coordinates.     
 * </ul>
 * <p>
 
 * @see  PdVector
 */

public class PdBaryDir extends P_Vector {

/**
 * Direction vector of a barycentric coordinate along the three edges 
 * of a triangle.
 */     
    public static final PdBaryDir[] TRIANGLE_EDGE = { new PdBaryDir(0.,-1.,1.),
                                                      new PdBaryDir(1.,0.,-1.),
                                                      new PdBaryDir(-1.,1.,0.) };
/**
 * Vector components of direction vector. 
 */
    public double[] m_data;

/**
 * Multiply scalar d with this vector.
 * @param d scalar to be multiply with.
 */
    public void multScalar(double d) {
        // m_data must not be null.
        for(int i=0; i<m_data.length; i++) m_data[i] *= d;
    }


//-------------------------------------------------------------------------------- 
  /**
   * Transformes a n-dimensional direction vector p relative to the
   * Euclidean world space into a barycentric direction vector relative to
   * a given triangle (p1,p2,p3).
   * It is assumed that p lies in the plane of (p1,p2,p3).  
   * @return barycentric direction vector. 
   * @param v direction vector relative to the n-dimensional world space 
   *        to be transformed by given triangle points.
   * @param p1 first triangle vertex.
   * @param p2 second triangle vertex.
   * @param p3 third triangle vertex.
   */
	public static PdBaryDir getBaryDir(PdBaryDir dst, PdVector v, 
									   PdVector p1, PdVector p2, PdVector p3) { 
		return getBaryDir(dst,v,p1,p2,p3,null);
	}

  /**
   * Transformes a n-dimensional direction vector p relative to the
   * Euclidean world space into a barycentric direction vector relative to
   * a given triangle (p1,p2,p3).
   * It is assumed that p lies in the plane of (p1,p2,p3).  
   * @return barycentric direction vector. 
   * @param v direction vector relative to the n-dimensional world space 
   *        to be transformed by given triangle points.
   * @param p1 first triangle vertex.
   * @param p2 second triangle vertex.
   * @param p3 third triangle vertex.
   * @param t temporal vector needed for computation (can be null).
   */
	public static PdBaryDir getBaryDir(PdBaryDir dst, PdVector v, 
									   PdVector p1, PdVector p2, PdVector p3, PdVector t) {  
        // A supplied t is overwritten and must have the dimension of p1. Coincident vertices give
        // a zero edge length and infinite scale factors.
        int size=p1.getSize();
        if(t==null) t = new PdVector(size);
		
        // Each di is the dot product of v with an edge divided by that edge's squared length, i.e.
        // v projected along the edge in units of the edge.
        t.sub(p2,p1);
        double s0=t.length();s0=1/(s0*s0);					
        t.multScalar(s0);
        double d1=PdVector.dot(t,v);
        
        t.sub(p3,p2);
        double s1=t.length();s1=1/(s1*s1);					
        t.multScalar(s1);
        double d2=PdVector.dot(t,v);

        t.sub(p1,p3);
        double s2=t.length();s2=1/(s2*s2);					
        t.multScalar(s2);
        double d3=PdVector.dot(t,v);
        
        // A supplied dst must hold at least three components.
        if(dst==null) dst = new PdBaryDir(3);
		// The three components always sum to zero, because each di appears once with each sign.
		dst.m_data[0]=d3-d1 ;
		dst.m_data[1]=d1-d2 ;
		dst.m_data[2]=d2-d3 ;        
        
        return dst;
	}


//--------------------------------------------------------------------------------
    public String toString() {
        StringBuffer sb = new StringBuffer("");

    // Add parent class information.
        sb.append(super.toString());
        
        sb.append("\t ******* PdBaryDir *********\n");
        // The default constructor gives a zero-length array, which also prints as null.
        int size=getSize();
        sb.append("\t size = "+size+"\n");
        if (size <= 0)
            sb.append("\t m_data = null\n");
        else {
            sb.append("\t m_data = ("+m_data[0]);
            for(int i=1; i<size; i++)
                sb.append(", "+m_data[i]);
            sb.append(")\n");
        }
        return sb.toString();
    }

			  //////////////////////////
			  // CONSTRUCTOR METHODS  //
			  //////////////////////////
/**
 * Default constructor.
 */
    public PdBaryDir() { this(0);}
/**
 * Constructor with dimension size as parameter.
 */
    public PdBaryDir(int size) { m_data=new double[size];}

/**
 * Constructor for two-dimensional barycentric coordinate vector.
 * @param x0 x0 component of directional vector.
 * @param x1 x1 component of directional vector.
 */
    public PdBaryDir(double x0, double x1) {
        this(2);
        m_data[0]=x0; m_data[1]=x1;
    }

/**
 * Constructor for three-dimensional barycentric coordinate vector.
 * @param x0 x0 component of directional vector.
 * @param x1 x1 component of directional vector.
 * @param x2 x2 component of directional vector.
 */
    public PdBaryDir(double x0, double x1, double x2) {
        this(3);
        m_data[0]=x0; m_data[1]=x1; m_data[2]=x2;
    }
        
/**
 * Constructor for four-dimensional barycentric coordinate vector.
 * @param x0 x0 component of directional vector.
 * @param x1 x1 component of directional vector.
 * @param x2 x2 component of directional vector.
 * @param x3 x3 component of directional vector.
 */
    public PdBaryDir(double x0, double x1, double x2, double x3) {
        this(4);
        m_data[0]=x0; m_data[1]=x1; m_data[2]=x2; m_data[3]=x3;
    }
            
			  //////////////////////////
			  // SELECTION METHODS    //
			  //////////////////////////

					/** Data as short string. */
	public String toShortString() {
		StringBuffer sb = new StringBuffer("");
		int	size = getSize();

		if (m_data != null && size != 0) {
			sb.append("{ "+String.valueOf(m_data[0]));
			for (int i=1; i <size; i++)
				sb.append(", "+String.valueOf(m_data[i]));
			sb.append("} \t");
		}
		else
			sb.append("{ m_data = null} \t");

        	// Write tag bits of type long.
		sb.append("Attr = ");
		if (m_bits == null)
			sb.append("{ } \t");
		else {
			// The cast keeps only the low 32 bits of each tag word.
			sb.append("{ "+PuString.intToString((int)m_bits[0], 4));
			for (int i=1; i<m_bits.length; i++)
				sb.append("\t "+PuString.intToString((int)m_bits[i], 4));
			sb.append("} \t");
		}

		sb.append("\n");
		return sb.toString();
	}

/**
 * Convert a barycentric direction into a cartesian direction
 * relative to the given triangle edge vectors.
 * If dst==null then a new vector is allocated.
 * @return cartesian direction data specified relative to the 
 *		   cartesian coordinate system.
 */
	public static PdVector getVector( PdVector dst, PdBaryDir bValues, 
									  PdVector ev0, PdVector ev1, 
									  PdVector ev2 ) {
		// The output length comes from ev0. ev1, ev2 and a supplied dst must be at least that
		// long, and bValues needs three components.
		int size = ev0.getSize();

		// If no pre-allocated storage of direction data is given allocate new one.
        if (dst == null) 
		   dst = new PdVector(size);

		// Scale direction data in euclidian coordinate system by the
		// the corresponding baryzentric coordinate.
		double[] bValue = bValues.m_data;
		for(int i=0; i < size; i++) {
			dst.m_data[i] =
				bValue[0]*ev0.m_data[i] + bValue[1]*ev1.m_data[i] + bValue[2]*ev2.m_data[i];
		}
		return dst;
    }
			  //////////////////////////
			  // UPDATE METHODS       //
			  //////////////////////////

	/**
	 * Get data from given vector to be copied at current.
	 * @param argument given vector to be copied.
	 */
	public void copyArray(PdBaryDir argument) {

		if (argument == null) {
			PsDebug.warning("missing argument");
			return;
		}

				// Check if data array exists.
		if (argument.m_data == null)
			m_data = null;
		else {
			// Only the data is copied here. Tags and names of this vector remain unchanged.
			if (m_data == null || m_data.length != argument.getSize())
				setSize(argument.getSize());
			System.arraycopy(argument.m_data, 0, m_data, 0, m_data.length);
		}
	}

	/**
	 * Set tiny components to zero and shift all components
	 * such that their sum vanishes.
	 */
	public void validate() {
		double sum=0;
		for(int i=0; i<m_data.length; i++) {
			// Components below 1e-10 in magnitude count as zero before the mean is taken.
			if (Math.abs(m_data[i]) < 1.e-10)
				m_data[i]=0;
			sum+=m_data[i];
		}
		// Subtracting the mean makes the components sum to zero. For example, (0.5, -0.2, 1e-12)
		// becomes (0.5, -0.2, 0) with mean 0.1, giving (0.4, -0.3, -0.1). A null m_data throws.
		sum/=m_data.length;
		for(int i=0; i<m_data.length; i++) {
			m_data[i]-=sum;
		}
	}

	/**
	 * Set the Differential of two barycentric coordinates.
	 * @param v1 first barycentric coordinate.
	 * @param v2 second barycentric coordinate.
	 */
	public void sub( PdBary v1, PdBary v2 ) {
		// The length of this vector decides how many components are read, so v1 and v2 must be at
		// least as long.
		for(int i=0; i<m_data.length; i++)
			m_data[i] = v1.m_data[i] - v2.m_data[i];
    }

	/**
	 * Create new PdBaryDir vector and copy data from argument to it.
	 * @param vec given PdBaryDir vector to be copied.
	 * @return new copied vector.
	 */
	public static PdBaryDir copyNew(PdBaryDir vec) {

		if (vec == null) {
			PsDebug.warning("missing argument vector");
			return null;
		}
		// A null result also reaches clone() for a vector whose data is null.
		if (vec.m_data == null) {
			PsDebug.warning("missing data of argument vector.");
			return null;
		}

		PdBaryDir copy = new PdBaryDir(vec.getSize());
		copy.copy(vec);
		return copy;
	}

	/**
	 * Get data and tags from given vector to be copied at current.
	 * @param argument given vector to be copied.
	 */
	 public void copy(PdBaryDir argument) {

		if (argument == null) {
			PsDebug.warning("missing argument");
			return;
		}

		// Tags and names are copied before the data, and the data is then sized to match the
		// argument.
		super.copy(argument);
		// Check if data array exists.
		if (argument.m_data == null)
			m_data = null;
		else {

			if (m_data == null || m_data.length != argument.getSize())
				setSize(argument.getSize());
			System.arraycopy(argument.m_data, 0, m_data, 0, m_data.length);
		}
	}

	/** Set all vector components to 0. */
	 public void setZero() {
		if ( m_data == null || m_data.length == 0 ) return;
			for (int i=m_data.length-1; i>=0; i--) m_data[i] = 0.;
	}

	 public int getSize() {
		if ( m_data==null )
			return 0;
		return m_data.length;
    }

	 public int setSize(int size) {
		// The array is replaced only when the length differs, so an equal-sized array is kept.
		if ( m_data==null || m_data.length != size)
			m_data=PuData.realloc( m_data, size );
        return size;
    }

    public Object clone() {
        // This returns null when m_data is null.
        return copyNew(this);
    }

}
