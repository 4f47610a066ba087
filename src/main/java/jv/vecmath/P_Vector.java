package jv.vecmath;

import java.io.Serializable;

import jv.object.PsDebug;

/**
 * Internal class defining vectors of geometry.
 * <p>
 * <b>Remarks:</b>
 * <ul>
 * <li> A bit array (m_bits) allows for tagging.
 *		A bit array is used to allow unlimited access bits without storing
 *      each bit in a single boolean variable of Java Virtual Machine.
 * <li> Class P_Vector implements the java.io.Serializable interface
 *      to support Object serialization.
 * </ul>
 * <p>
 * @see      PdVector
 * @see      PdBary
 * @see      PdIndex
 */

public abstract class P_Vector implements Serializable {
	/**
	 * BITS is the shift for 64 tags per long and MASK picks the bit inside a word. For example,
	 * tag 70 lands in word 70>>6 = 1 at bit 70&63 = 6.
	 */
	protected static final int 	NUM_BITS	= 32;
					/** Number of required shift bits. */
	protected static final int 	BITS		= 6;
					/** Mask of relevant bits of type long. */
	protected static final int 	MASK		= 63;

								/** Storage for the tag and attribute bits. */
	protected long[] 	m_bits;
	/**
	 * Slot 0 holds the name, 1 the detail and 2 the URL. The array is null whenever all three
	 * slots would be null.
	 */
	protected String[]  m_name;

				  ////////////////////////
				  // SELECT METHODS     //
				  ////////////////////////
	/**
	 * Reads calling class as string.
	 */
	public String toString()  {
		StringBuffer sb = new StringBuffer("");
		sb.append("\t"+super.toString());

		sb.append("\n");
		sb.append("\t ******* P_Vector ***********\n");

		sb.append("\t Name Info: ");
		if (getName() != null)
			sb.append("Name = "+getName()+"; ");
		if (getDetail() != null)
			sb.append("Detail = "+getDetail()+"; ");
		if (getURL() != null)
			sb.append("URL = "+getURL());
		sb.append(")\n");

		if (m_bits == null || m_bits.length <= 0)
			sb.append("\t Attr = null\n");
		else {
			sb.append("\t Attr = ("+m_bits[0]);
			for (int i=1; i<m_bits.length; i++)
			sb.append(", "+m_bits[i]);
			sb.append(")\n");
		}
		return sb.toString();
	}

				  ////////////////////////
				  // UPDATE METHODS     //
				  ////////////////////////

	/**
	 * Clear tag specified by tagIndex.
	 * @param tagIndex index of the tag to be cleared.
	 */
	public void clearTag(int tagIndex) {
		// Clearing a tag beyond the stored words is a no-op, and the array is never shrunk.
		if (m_bits==null) return;

		// tagIndex must be non-negative, otherwise the array index is negative and throws.
		int	arrayIndex = tagIndex>>BITS;
		if (arrayIndex >= m_bits.length) return;

		m_bits[arrayIndex] &= ~(1L<<(tagIndex&MASK));
	}

								/**
								 * Set tag specified by tagIndex.
								 * @param tagIndex index of the tag to be set.
								 */
	public  void setTag(int tagIndex) {
		if (m_bits==null)
			m_bits = new long[1];

		int	arrayIndex = tagIndex>>BITS;
		if (arrayIndex >= m_bits.length) {
		// Allocate bigger storage for all element bits and fill it with old data.
			long[] temp = new long[Math.max(m_bits.length<<1, arrayIndex+1)];
			for (int i=m_bits.length-1; i>=0; i--) {
				temp[i] = m_bits[i];
			}
			m_bits = temp;
		}
		m_bits[arrayIndex] |= (1L<<(tagIndex&MASK));
	}

					/** Get detail specifying tag record. */
	public String getDetail() {
		if (m_name == null) return null;
		else return m_name[1];
	}

					/** Set detail specifying tag record. */
	public void setDetail(String detail) {
		assureName(1, detail);
	}

				  ////////////////////////
				  // QUERY METHODS      //
				  ////////////////////////
					/** Query whether object is tagged by specified tag. */
	public boolean hasTag(int tagIndex) {
		if (m_bits==null)
			return false;

		// Tags beyond the allocated words read as unset.
		int	arrayIndex = tagIndex>>BITS;
		if (arrayIndex < m_bits.length) {
			if ( (m_bits[arrayIndex] & (1L<<(tagIndex&MASK))) != 0 )
				return true;
			else
				return false;
		}
		else
			return false;
	}

				  ////////////////////////
				  // COPY METHODS       //
				  ////////////////////////
	/**
	 * Copy tag bits and names of vector given as argument.
	 * @param vec vector to be copied.
	 */
		public void copy(P_Vector vec) {

		if (vec == null) {
			PsDebug.warning("missing argument");
			return;
		}

				// assure attribute bits.
		if (vec.m_bits == null)
			m_bits = null;
		else if (m_bits != null && m_bits.length == vec.m_bits.length) {
				// m_bits array of same size. Only copy data;
			for (int i=m_bits.length-1; i>=0; i--)
				m_bits[i] = vec.m_bits[i];
		}
		else
			m_bits = vec.m_bits.clone();
				// assure name data.
		if (vec.m_name != null)
			m_name = vec.m_name.clone();
		else
			m_name = null;
	}

							/**
							 * Invert array of objects. i.e. first becomes last etc.
							 * @param objects array of objects.
							 * @param size number of leading objects to be inverted.
							 */
	public static void invert(Object[] objects, int size) {
		if (objects==null || size<2)
			return;

		// An odd size leaves the middle element in place, and entries at or beyond size stay
		// untouched. For example, size 5 swaps 0↔4 and 1↔3.
		int index=0, size2=size/2;
		Object obj;
		// Swap objects pairwise between front half and back half.
		for (int i=0; i<size2; i++, index++) {
			obj = objects[index];
			objects[index]           = objects[size-1-index];
			objects[size-1-index]    = obj;
		}
	}

				  ////////////////////////////////////////////////////
				  // ATTRIBUTE HANDLING METHODS                     //
				  ////////////////////////////////////////////////////

					/** Get URL. */
	public String getURL() {
		if (m_name == null) return null;
		else return m_name[2];
	}

					/** Get object's name. */
	public String getName() {
		if (m_name == null) return null;
		else return m_name[0];
	}

					/** Set object's name. */
	public void setName(String name) {
		assureName(0, name);
	}

					/** Set URL. */
	public void setURL(String url) {
		assureName(2, url);
	}

					/**
					 * Set given name at given index into string array m_name.
					 * If all name strings will be removed, reset m_name to null.
					 */
	private void assureName(int index, String name) {
		// Set name into the name array if parameter is a non-null string.
		if (name != null) {
			if (m_name == null)
				m_name = new String[3];
			m_name[index] = name;
		}
		// Remove name from the name array if parameter is a null string.
		else if (m_name == null)
			return;
		else if (
			m_name[(index+1)%3] == null &&
			m_name[(index+2)%3] == null) {
            m_name = null;
		}
		else
			m_name[index] = null;
	}

	/**
	 * This returns the internal array, so changes made by the caller alter this object's tags.
	 */
	public long[] getBits() {
		return m_bits;
	}

				  ////////////////////////////////////////////////////
				  // INTERFACE METHODS                              //
				  ////////////////////////////////////////////////////

							     	/** Clone two-dimensional array of vectors. */
	public static P_Vector[][] clone(P_Vector[][] vecParent0) {
		try {
			// Only the outer array is copied here. Each non-null row is then cloned element by
			// element below.
			P_Vector[][] copy = vecParent0.clone();
			if (copy == null) return null;
						// Clone elements.
			for (int i=0; i<vecParent0.length; i++) {
				if (vecParent0[i]!=null)
					copy[i] = clone(vecParent0[i]);
				// else -> leave copy[i] be null.
			}
			return copy;
		}
		catch (Throwable e) {
			throw throwObject(e);
		}
	}

							     	/** Clone array of vectors. */
	public static P_Vector[] clone(P_Vector[] vecParent0) {
		try {
			// Null entries stay null in the copy. A CloneNotSupportedException makes the whole
			// result null.
			P_Vector[] copy = vecParent0.clone();
			if (copy == null)
				return null;
			try {
						// Clone elements.
				for (int i=0; i<vecParent0.length; i++)
				if (vecParent0[i]!=null)
					copy[i] = (P_Vector)vecParent0[i].clone();
				return copy;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return null;
			}
		}
		catch (Throwable e) {
			throw throwObject(e);
		}
	}

										     /** Special method to throw any exception. */
	private static <T extends Throwable> RuntimeException throwObject(Throwable th) throws T { throw (T)th; }                

}
