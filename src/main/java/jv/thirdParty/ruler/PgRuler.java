package jv.thirdParty.ruler;

import java.awt.Color;
import java.text.NumberFormat;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Class PgRuler implements a ruler.
 * A ruler can be defined by specifying its origin and the direction of
 * the ruler.
 */
public final class PgRuler extends PgJvxSrc {

//	Defines the hashing mode

/**	Integer code for domain hashing mode.
 */
	public final static int HASH_FIXED 			= 0;
	public final static int HASH_PARTITIONED	= 1;
	
	/**
	 * Same codes as HASH_FIXED and HASH_PARTITIONED; getMode and setMode are aliases of the
	 * hash-mode accessors.
	 */
	public final static int MODE_FIXED 			= 0;
	public final static int MODE_PARTITIONED	= 1;
	
//	Defines the codes used for hashing offsets
	
	private final static int MIN 						= 0;
	private final static int MAX 						= 1;
	/**
	 * Indices into m_majorHashExtent and m_minorHashExtent: slots 0 and 1 hold start and end of
	 * normal-direction ticks, slots 2 and 3 those of up-direction ticks.
	 */
	private final static int NORMALHP1					= 0;
	private final static int NORMALHP2					= 1;
	private final static int UPHP1						= 2;
	private final static int UPHP2						= 3;		
	
//	Defines the codes used for setting hashings
	
	public static final int NORMAL_DIRECTION			= 0;
	public static final int UP_VECTOR_DIRECTION 		= 1;
	
//	Ruler name alignment modes.
	
    public final static int RULER_NAME_ALIGN_LEFT		= 0;  
    public final static int RULER_NAME_ALIGN_RIGHT		= 1;
	public final static int RULER_NAME_ALIGN_CENTER		= 2;	  

//	The ruler mode fixed or partitioned.
	protected int	 m_hashMode;

// Geometrical properties

/** Display major hashings	*/
	protected boolean	 m_bMajorMode;
	
/**	Display minor hashings.	*/
	protected boolean	 m_bMinorMode;
	
/** Display hashings in normal direction */
    protected boolean m_bHashInNormalDir;
    
/** Display hashings in up direction */
    protected boolean m_bHashInUpDir;
	
/**	Display labels at hash locations	*/
	protected boolean	 m_bShowLabels;
	
/**	Display the name of this ruler.	*/
	protected boolean m_bShowRulerName;

/**	Alignment mode for the ruler name */
    protected int m_rulerNamePos;
 	
/**	Min/Max positions of domain.	*/
	protected PdVector m_minMax;
	
/**	Origin point of the ruler.	*/
	protected PdVector m_origin;
	
/**	Normal offset for the major and minor hashings */
	protected PdVector m_normalOffset;
	
/**	Up vector offset for the major and minor hashings */
	protected PdVector m_upOffset;

/**	Direction of the ruler in form of a normalized 3-vector.	*/
	protected PdVector m_v;
	
/**	Normal direction of hashings in form of a normalized 3-vector.	*/
	protected PdVector m_n;
	
/**	Up vector direction of hashings	*/
	protected PdVector m_u;
	
/**	Control vectors defining the size of minor hashings perpendicular to ruler.	*/
	protected double[] m_minorHashExtent;

/**	Control vectors defining the size of major hashings perpendicular to ruler.	*/ 
	protected double[] m_majorHashExtent;
	
/**	Color of major hashing lines and label.	*/
	protected Color		m_majorHashExtentColor;
	
/**	Color of minor hashing lines.	*/
	protected Color		m_minorHashExtentColor;

/**	Number of major hashings in partitioned mode.	*/
	protected PuInteger m_numMajorHashings;
	
/**	Number of minor hashings between major in partitioned mode.	*/
	protected PuInteger m_numMinorHashings;
	
/**	Distance between major hashings in fixed mode.	*/
	protected PuDouble m_majorHashUnits;
	
/**	Distance between minor hashings in fixed mode.	*/
	protected PuDouble m_minorHashUnits;
	

/** Parameters defining the default state. those are used in init
 */	
	private double m_defMin					= -10.;		// Min
	private double m_defMax                 = 10.;		// Max
	private double m_defMajorHashUnit		= 5.;		// Distance between major hashings 
	private double m_defMinorHashUnit		= 2.5;		// Distance between minor hashings 
	private int    m_defNumMajorHashings	= 5;
	private int    m_defNumMinorHashings    = 2;
	private double m_defhMajor				= 0.5;
	private double m_defhMinor				= 0.25;

    private boolean m_defbHashInNormalDir   = true;
    private boolean m_defbHashInUpDir       = false;	
	private Color  m_defhMajorColor			= Color.blue;
	private Color  m_defhMinorColor			= new Color(127,127,255);		


// Temporary fields
	private PdVector m_hashBase;
	private PdVector m_hashTip;
	private PdVector m_hashOrigin;
	private int    m_numMajor;
	private int    m_numMinor;
	private double[] m_majorHashing;
	private double[] m_minorHashing;

/**
 *	Set the direction as a 3-vector.
 *  Note that this vector is internally normalized.
 * @param a new direction vector.
*/
	public void setDirection(PdVector a) {
		// m_u exists only for dimension above 2, hence the guard. The up vector is always rebuilt
		// as v cross n, so a vector passed to setUpVector is replaced by the next change of
		// direction or normal.
		m_v.copyArray(a);
		m_v.normalize();
	// recompute up vector also if 3D
		if (m_dim > 2)
			m_u.cross(m_v, m_n);
	}
	
/**
 * Returns the maximal parameter at which a vertical tick is drawn.
 * @return the maximal parameter as double value.
 */
	public double getMaxParameter() {
		return m_minMax.getEntry(1);
	}

/**
 * Sets the size of major horizontal (dir=0) or major vertical (dir=1)
 * hashings.
 * @param t0 The start parameter.
 * @param t1 The end parameter.
 * @param dir The direction index.
 */
	public void setMajorHashSize(double t0, double t1, int dir) {
		// dir 0 fills the normal slots 0 and 1, dir 1 the up slots 2 and 3; any other value is
		// ignored.
		if (dir == NORMAL_DIRECTION) {
			m_majorHashExtent[NORMALHP1] = t0;
			m_majorHashExtent[NORMALHP2] = t1;
		} else if (dir == UP_VECTOR_DIRECTION) {
			m_majorHashExtent[UPHP1] = t0;
			m_majorHashExtent[UPHP2] = t1;
		}
	}
	
/**	Return the distance between major hashings in fixed mode.
 */
	public double getMajorUnit() {
		return m_majorHashUnits.getValue();
	}

/**	Set alignment of the ruler name and the label attributes of the name.
 *	@param align one of RULER_NAME_ALIGN_LEFT, RULER_NAME_ALIGN_RIGHT,
 *		 RULER_NAME_ALIGN_CENTER.
 *  @param labelAlign alignment passed to the name label
 *  @param xOffset horizontal offset of the name label
 *  @param yOffset vertical offset of the name label
 */
	public void setNameAlignment(int align, int labelAlign, int xOffset, int yOffset) {
		m_rulerNamePos	= align;
		setLabelAttribute(2, xOffset, yOffset, labelAlign, 2, 3);
	}
	
/**
 * Sets the origin of the ruler.
 * @param px The x component.
 * @param py The y component.
 * @param pz The z component.
 */
	public void setOrigin(double px, double py, double pz) {
		m_origin.set(px, py, pz);
	}

/**
 * Sets the origin of the ruler.
 * @param origin the new origin.
 */
	public void setOrigin(PdVector origin) {
		m_origin.copyArray(origin);
	}

/**
 * Returns the value indicating whether the marking of the minor ticks
 * is enabled.
 * @return True if the minor ticks are visible; false otherwise.
 */
	public boolean isShowingMinorHashings() {
		return m_bMinorMode;
	}

/**
 * Sets the value indicating whether to display the minor ticks.
 * @param show true activates display of minor ticks.
 */
	public void showMinorHashings(boolean show) {
		m_bMinorMode = show;
	}

/**
 * Resets the names of vertices and polygons.
 */
	protected void resetVertices() {
		// All slots up to m_maxNumVertices and m_maxNumPolygons are cleared, not only the used
		// ones, so names left from an earlier, larger set disappear.
		for (int i = 0; i < m_maxNumVertices; i++) {
			if (m_vertex[i] != null) {
				m_vertex[i].setName("");
			}
		}
		for (int i = 0; i < m_maxNumPolygons; i++) {
			if (m_polygon[i] != null) {
				m_polygon[i].setName("");
			}
		}
	}

/**
 * Convenience method to give the number of major partitions of a ruler
 * in partitioned mode. */
	public int getNumMajorPartitions() {
		return m_numMajorHashings.getValue();
	}

/**
 * Update routine called after changes of components.
 * @param event Identifier of component causing update.
 */
	public boolean update(Object event) {
		// An update from the ruler itself rebuilds the geometry directly. A change of a unit or
		// count parameter first rescales that parameter's bounds from the current domain.
		if (event == this) {
			computeHashings();
			return super.update(this);
		}		
		if (event == m_minorHashUnits || event == m_majorHashUnits) {
			// The bounds follow only the domain maximum, not its length: max 10 gives an upper
			// bound of ceil(10.25) = 11 for both units.
			m_majorHashUnits.setBounds(0.1, Math.ceil(m_minMax.getEntry(1)+0.25));
			m_minorHashUnits.setBounds(0.1, Math.ceil(m_minMax.getEntry(1)+0.25));
			computeHashings();
			return super.update(this);
		} else if (event == m_numMajorHashings || event == m_numMinorHashings) {
			// Example: max 10 gives an upper bound of 20 for both counts; a max below 0.5 gives 0.
			int max = new Double(2. * m_minMax.getEntry(1)).intValue();
			m_numMajorHashings.setBounds(0, max);
			m_numMinorHashings.setBounds(0, max);
			computeHashings();
			return super.update(this);
		}
		return super.update(event);
	}
	

/**
 * Set the color of major hashings and label
 * @param newCol the new color used
 */
	public void setMajorColor(Color newCol) {
		m_majorHashExtentColor = newCol;
	}

/**
 * Returns true if labels are ennabled.
 * @return true showing; false hiding.
 */
	public boolean isShowingLabels() {
		return m_bShowLabels;
	}


/**
 * Enables or disables display of labels
 * @param show true activates; false disables.
 */
	public void showLabels(boolean show) {
		m_bShowLabels = show;
	}

/**
 * Set the color of minor hashings
 * @param newCol the new color of minor hashings
 */
	public void setMinorColor(Color newCol) {
		m_minorHashExtentColor = newCol;
	}

/**
 * Returns true if hashings are displayed in normal direction 
 * @return true showing; false hiding.
 */
	public boolean isShowingHashingsInNormalDir() {
		return m_bHashInNormalDir;
	}

/**
 * Returns true if hashings are displayed in up direction 
 * @return true showing; false hiding.
 */
	public boolean isShowingHashingsInUpDir() {
		return m_bHashInUpDir;
	}

/**
 * Enables or disables display of hashings in normal direction
 * @param show true activates display of hashings; false disables.
 */
	public void showHashingsInNormalDir(boolean show) {
		m_bHashInNormalDir = show;
	}


/**
 * Enables or disables display of hashings in up direction
 * @param show true activates display of hashings; false disables.
 */
	public void showHashingsInUpDir(boolean show) {
		m_bHashInUpDir = show;
	}


/**
 * Returns the minimal parameter at which a vertical tick is drawn.
 * @return the minimal parameter as double value.
 */
	public double getMinParameter() {
		return m_minMax.getEntry(0);
	}

/**
 * Returns the value indicating whether the marking of the major ticks
 * is enabled.
 * @return True if the major ticks are visible; false otherwise.
 */
	public boolean isShowingMajorHashings() {
		return m_bMajorMode;
	}

/**
 * Sets the value indicating whether to display the major ticks.
 * @param show true activates display of major ticks.
 */
	public void showMajorHashings(boolean show) {
		m_bMajorMode = show;
	}

/**
 * Set partitioned hashings 
 * @param numMajors the number of major hashings in partitioned mode 
 * @param numMinors the number of minor hashings within a major interval in partitioned mode 
 */
	public void setPartitionedHashing(int numMajors, int numMinors) {
		m_numMajorHashings.setValue(numMajors);
		m_numMinorHashings.setValue(numMinors);
	}

/**
 *	Default Constructor for 3D space.
*/
	public PgRuler() {
		this(3);
	}

/**
 *	Default constructor for chosen dimension.
*/
	public PgRuler(int dim) {
		super(dim);
		setTag(7);
		setState(151, true);		

		m_origin		= new PdVector(dim);
		m_normalOffset  = new PdVector(dim);
		m_upOffset  = new PdVector(dim);
		m_minMax		= new PdVector(2);
		
		m_hashBase	= new PdVector(dim);
		m_hashTip	 = new PdVector(dim);
		m_hashOrigin = new PdVector(dim);

		// m_v and m_n are always 3-vectors whatever dim is, so cross products and the
		// three-component setters also work in 2D. The default frame is direction along x, normal
		// along y, and up along z.
		m_v			= new PdVector(3);
		m_v.setEntry(0, 1.);
		m_n			= new PdVector(3);		
		m_n.setEntry(1, 1.);
	// In 3D a ruler already comes with an extra up vector.
		if (dim > 2) {
			m_u	 = new PdVector(3);
			m_u.setEntry(2, 1.);
			}
		
		m_minorHashExtent  = new double[4];
		m_majorHashExtent  = new double[4];
		// Fixed capacity: at most 1000 major and 1000 minor marks are produced, since the interval
		// routines stop when an array is full.
		m_majorHashing = new double[1000];
		m_minorHashing = new double[1000];

		// These parameters must exist before init(), which assigns their default values.
		m_majorHashUnits	= new PuDouble(PsConfig.getMessage(24191), this);
		m_minorHashUnits	= new PuDouble(PsConfig.getMessage(24192), this);
		m_numMajorHashings	= new PuInteger(PsConfig.getMessage(24193), this);
		m_numMinorHashings	= new PuInteger(PsConfig.getMessage(24194), this);

		// init() also resets the hashing extents, so it needs both extent arrays already
		// allocated.
		init();
	}

/**
 *	Constructor with arbitrary ruler direction and normal.
*/
	public PgRuler(PdVector direction, PdVector normal) {
		this(3);
		setDirection(direction);
		setNormal(normal);
		m_u.cross(m_v, m_n);
	}

/**	Return distance between minor hashings in fixed mode.
 */
	public double getMinorUnit() {
		return m_minorHashUnits.getValue();
	}

/**
 * Returns the domain hashing mode.
 * @return the current hashing mode, either HASH_FIXED or HASH_PARTITIONED
 */
	public int getHashMode() {
		return m_hashMode;
	}

/**
 * Sets the domain hashing mode.
 * @param mode the mode, either HASH_FIXED or HASH_PARTITIONED
 */
	public void setHashMode(int mode) {
		m_hashMode = mode;
	}

/**
 * Returns the domain hashing mode.
 * @return the current hashing mode, either HASH_FIXED or HASH_PARTITIONED
 */
	public int getMode() {
		return getHashMode();
	}

/**
 * Sets the domain hashing mode.
 * @param mode the mode, either HASH_FIXED or HASH_PARTITIONED
 */
	public void setMode(int mode) {
		setHashMode(mode);
	}
	
/**
 * Sets the up vector for the direction of major and minor hashings.
 * Note that this vector is internally normalized.
 */
	public void setUpVector(PdVector u) {
		// Only usable for dimension above 2, where m_u is allocated; a later setDirection or
		// setNormal overwrites it.
		m_u.copyArray(u);
		m_u.normalize();
	}

/**
 * Set the position offset for hashings in normal direction (in world coordinates)
 */
	public void setHashOffsetInNormalDir(double x, double y, double z) {
		// m_normalOffset has dim entries, so z is dropped for a 2D ruler.
		m_normalOffset.m_data[0] = x;
		m_normalOffset.m_data[1] = y;
		if(m_dim > 2) m_normalOffset.m_data[2] = z;
	}

/**
 * Set the position offset for hashings in up direction (in world coordinates)
 */
	public void setHashOffsetInUpDir(double x, double y, double z) {
		// m_upOffset has dim entries, so z is dropped for a 2D ruler.
		m_upOffset.m_data[0] = x;
		m_upOffset.m_data[1] = y;
		if(m_dim > 2) m_upOffset.m_data[2] = z;
	}
	
/**
 * Returns the value indicating whether the displaying of the ruler name
 * is enabled.
 * @return True if the ruler name is visible; false otherwise.
 */
	public boolean isShowingRulerName() {
		return m_bShowRulerName;
	}

/**
 * Sets the value indicating whether to display the ruler name or not
 * @param show true activates display.
 */
	public void showRulerName(boolean show) {
		m_bShowRulerName = show;
	}
	
/**
 * Sets the size of the minor hashings perpendicular to ruler.
 * @param t0 The start parameter.
 * @param t1 The end parameter.
 * @param dir The direction index 0 => horizontal/normal hashing; 
 * 							      1 => vertical/up hashing.
 */
	public void setMinorHashSize(double t0, double t1, int dir) {
		if (dir == NORMAL_DIRECTION) {
			m_minorHashExtent[NORMALHP1] = t0;
			m_minorHashExtent[NORMALHP2] = t1;
		}
		if (dir == UP_VECTOR_DIRECTION) {
			m_minorHashExtent[UPHP1] = t0;
			m_minorHashExtent[UPHP2] = t1;
		}
	}

/**	Return the current ruler name.
 */
	public String getRulerName() {
		return getName();
	}

/**
 * Set the ruler name, right aligned, and disable its drawing.
 */
	public void setRulerName(String name) {
		setRulerName(name, RULER_NAME_ALIGN_RIGHT, false);
	}

/**
 * Set the ruler name and its alignment, and disable its drawing.
 */
	public void setRulerName(String name, int align) {
		setRulerName(name, align, false);
	}

/**
 * Set the ruler name, right aligned, and its visibility.
 */
	public void setRulerName(String name, boolean show) {
		setRulerName(name, RULER_NAME_ALIGN_RIGHT, show);
	}
/**
 * Set the ruler name, the alignment and the visibility.
 */
	public void setRulerName(String name, int align, boolean show) {
		setName(name);
		showRulerName(show);		
		m_rulerNamePos = align;
	}

/**
 * Sets normal direction of hashings as a 3-vector.
 * Note that direction is normalized by setting.
 * @param nx x component
 * @param ny y component
 * @param nz z component
 */
	public void setNormal(double nx, double ny, double nz) {
		m_n.set(nx, ny, nz);
		m_n.normalize();
// recompute up vector also if 3D
		if (m_dim > 2) 
			m_u.cross(m_v, m_n);
	}

/**
 * Sets normal direction of hashings as an array.
 * Note that direction is normalized by setting.
 * @param a new direction vector.
 */
	public void setNormal(PdVector a) {
		m_n.copyArray(a);
		m_n.normalize();
// recompute up vector also if 3D
		if (m_dim > 2) 
			m_u.cross(m_v, m_n);
	}

/**	Set the distance(s) between hashings in fixed mode.
 * @param major distance between major hashings
 * @param minor distance between minor hashings
 */
	public void setFixedHashing(double major, double minor) {
		// The bound is widened to twice the value when the requested distance comes within 0.5 of
		// the current maximum, so the new value lies inside the bounds. Example: major 12 against
		// a maximum of 11 sets bounds 0.1..24.
		if (major >= m_majorHashUnits.getMax()-0.5) m_majorHashUnits.setBounds(0.1, 2.*major);
		if (minor >= m_minorHashUnits.getMax()-0.5) m_minorHashUnits.setBounds(0.1, 2.*minor);	
		m_majorHashUnits.setValue(major);
		m_minorHashUnits.setValue(minor);		
	}
	
/**
 * Returns the value indicating whether the domain hashing is fixed
 * @return the current mode.
 * @see #showFixedMode
 */
	public boolean isShowingFixedMode() {
		// Any mode other than HASH_FIXED counts as partitioned.
		if (m_hashMode != HASH_FIXED) return false;
		else return true;
	}

/**
 * Sets the value indicating whether to display the domain hashing as fixed.
 * @param fixed the new mode for domain hashing
 * @see #isShowingFixedMode
 */
	public void showFixedMode(boolean fixed) {
		if (fixed) setHashMode(HASH_FIXED);
		else setHashMode(HASH_PARTITIONED);
	}

/**
 * Sets the min/max parameters of the domain.
 * @param t0 The start parameter.
 * @param t1 The end parameter.
 */
	public void setMinMax(double t0, double t1) {
		// Only stores the domain; the geometry is rebuilt when computeHashings runs, for instance
		// through update(this).
		m_minMax.m_data[0] = t0;
		m_minMax.m_data[1] = t1;
	}

/**
 * Update hashings and vertices without changing domain range.
 */
	protected void computeHashings() {
		int		numMinor = 0;
		int		numMajor = 0;
		double  minorUnit, majorUnit;

		double min = m_minMax.getEntry(0);
		double max = m_minMax.getEntry(1);

// leave if min==max
		if (min >= max) {
			// With an empty or reversed domain the previous vertices and polygons stay as they
			// are.
			return;
		}

// Generate hashings in either mode.
		if (m_hashMode == HASH_FIXED) {
			majorUnit = m_majorHashUnits.getValue();
			minorUnit = m_minorHashUnits.getValue();
			if (m_bMajorMode) {
				numMajor = hashInterval(numMajor, m_majorHashing, majorUnit,
								min, true, max, true);
				if (m_bMinorMode) {
					// Minors are collected in three passes with excluded ends: before the first
					// major, after the last, then between neighbouring majors. The result is
					// therefore not sorted by parameter.
					if (numMajor != 0) {
					// get minor hashings before first major hashing
						numMinor = hashInterval(numMinor, m_minorHashing, minorUnit,
										min, false, m_majorHashing[0], false);
					// get minor hashings after last major hashing
						numMinor = hashInterval(numMinor, m_minorHashing, minorUnit,
										m_majorHashing[numMajor-1], false, max, false);
					// get minor hashings inside major hashing intervals
						for (int i = 1; i < numMajor; i++)
							numMinor = hashInterval(numMinor, m_minorHashing, minorUnit,
											m_majorHashing[i-1], false, m_majorHashing[i], false);
					}
					else {
					// no major hashings -> get intermediate minors
						numMinor = hashInterval(numMinor, m_minorHashing, minorUnit,
										min, true, max, true);
					}
				}
			} else if (m_bMinorMode) {
				numMinor = hashInterval(numMinor, m_minorHashing, minorUnit,
								min, true, max, true);
			}
		} else {
			
		//Function raises m_majorHashing
			numMajor = partitionInterval(numMajor,m_majorHashing,
				m_numMajorHashings.getValue(), min, true, max, true);

		//Function raises m_minorHashing
			if (m_bMinorMode) {
				// Majors here include both domain ends, so minors are only needed between
				// neighbouring majors. m_bMajorMode is not consulted in this mode; majors are
				// always generated.
				int partMinor = m_numMinorHashings.getValue();

				for (int i = 1; i < numMajor; i++)
					numMinor = partitionInterval(numMinor,m_minorHashing, partMinor,
						m_majorHashing[i-1], false, m_majorHashing[i], false);
			}
		}
		
// Count necessary vertices.
		int numPoly = 1; // basic ruler
		// Each polygon is one two-vertex segment, so this count must match, kind by kind, the
		// polygons filled below: one per hashing for each enabled direction, one per label, one
		// for the name. Example: the defaults give 5 majors, 4 minors and 5 labels, so 1 + 9 + 5 =
		// 15 polygons and 30 vertices.
		if(m_bHashInNormalDir) numPoly += numMajor + numMinor;
		if(m_bHashInUpDir) numPoly += numMajor + numMinor;
		if (m_bShowLabels) numPoly += numMajor ;
		if(isShowingRulerName()) numPoly++;		
		int numVert = 2 * numPoly;

		// Labels and the ruler name are stored as element names, so old names must be cleared
		// before elements are reused.
		resetVertices();
		setNumVertices  (numVert);
		setNumPolygons(numPoly);
		PdVector[] vert = getVertices();
		PiVector[] poly = getPolygons();
		Color[] pcol	= getPolygonColors();

		NumberFormat nform = NumberFormat.getInstance();
		nform.setMaximumFractionDigits(1);
		double diff = Math.abs(max-min);
		double logDiff = Math.log(diff);
	// Give more digits if original values are smaller than 1.
		if (logDiff < 1) {
		    // Math.log is the natural logarithm, so extra digits start when the range is below e.
		    // Example: range 20 keeps 1 digit, 0.5 gives 2, 0.01 gives log of about -4.6 and 6
		    // digits; the added part is capped at 10.
		    nform.setMaximumFractionDigits(2+(int)Math.min(Math.abs(logDiff),10));
		}

// Compute the positions of all vertices and polygons
		PdVector v = m_v;
		int cv = 0, np	 = 0;
// Always draw the basic polygon
		poly[np].set(cv, cv+1);
		// Polygon 0 is always the ruler line from min to max along m_v.
		pcol[np++]			 = m_majorHashExtentColor;
		vert[cv++].blendBase(m_origin, min, v);
		vert[cv++].blendBase(m_origin, max, v);
		
// Draw the labels at the major hashings.
		if (m_bShowLabels) {		
			for (int i = 0; i < numMajor; i++) {
				// A label is a zero-length segment: both vertices sit at the tick, and the first
				// carries the formatted value as its name.
				poly[np].set(cv, cv+1);
				pcol[np++]= m_majorHashExtentColor;
				if(m_bShowLabels) vert[cv].setName(nform.format(m_majorHashing[i]));
				vert[cv++].blendBase(m_origin, m_majorHashing[i], v);				
				vert[cv++].blendBase(m_origin, m_majorHashing[i], v);
			}
		}
		
		PdVector base   = m_hashBase;
		PdVector tip    = m_hashTip;
		
// Draw the hashings in up direction
		if (m_bHashInUpDir) {
			// m_hashOrigin is shared by both directions and recomputed with the matching offset
			// before each is drawn.
			m_hashOrigin.add(m_origin, m_upOffset); // Move origin depending on offset
			
			base.blendBase(m_hashOrigin, m_majorHashExtent[UPHP1], m_u);
			tip.blendBase(m_hashOrigin, m_majorHashExtent[UPHP2], m_u);
		// Create major hashings
			for (int i = 0; i < numMajor; i++) {
				poly[np].set(cv, cv+1);
				pcol[np++] = m_majorHashExtentColor;
				// Each tick is the base and tip points shifted along m_v by the tick parameter.
				vert[cv++].blendBase(base, m_majorHashing[i], m_v);
				vert[cv++].blendBase(tip, m_majorHashing[i], m_v);
			}
		
			// base and tip are reused, so they must be reset to the minor extents before the minor
			// loop.
			base.blendBase(m_hashOrigin, m_minorHashExtent[UPHP1], m_u);
			tip.blendBase(m_hashOrigin, m_minorHashExtent[UPHP2], m_u);
		// Create minor hashings
			for (int i = 0; i < numMinor; i++) {
				poly[np].set(cv, cv+1);
				pcol[np++] = m_minorHashExtentColor;
				vert[cv++].blendBase(base, m_minorHashing[i], m_v);
				vert[cv++].blendBase(tip, m_minorHashing[i], m_v);
			}
		}
// Draw the hashings in normal direction
		if (m_bHashInNormalDir) {
				m_hashOrigin.add(m_origin, m_normalOffset);
						
				base.blendBase(m_hashOrigin, m_majorHashExtent[NORMALHP1], m_n);
				tip.blendBase(m_hashOrigin, m_majorHashExtent[NORMALHP2], m_n);
		// Create major hashings
			for (int i = 0; i < numMajor; i++) {
				poly[np].set(cv, cv+1);
				pcol[np++] = m_majorHashExtentColor;
				vert[cv++].blendBase(base, m_majorHashing[i], m_v);
				vert[cv++].blendBase(tip, m_majorHashing[i], m_v);
			}
			
			base.blendBase(m_hashOrigin, m_minorHashExtent[NORMALHP1], m_n);
			tip.blendBase(m_hashOrigin, m_minorHashExtent[NORMALHP2], m_n);
		// Create minor hashings
			for (int i = 0; i < numMinor; i++) {
				poly[np].set(cv, cv+1);
				pcol[np++] = m_minorHashExtentColor;
				vert[cv++].blendBase(base, m_minorHashing[i], m_v);
				vert[cv++].blendBase(tip, m_minorHashing[i], m_v);
			}
		}


	// Compute parameter of the label name
		if (isShowingRulerName()) {
			// Alignment values other than right and center fall back to min, the same as left.
			double labPos = min;
			switch (m_rulerNamePos) {
			default: labPos = min; break;
			case RULER_NAME_ALIGN_RIGHT: labPos = max; break;
			case RULER_NAME_ALIGN_CENTER: labPos = (min+max)/2.; break;
			}
			poly[np].set(cv, cv+1);
			// np is not advanced since the name polygon is the last one counted in numPoly.
			pcol[np] = m_majorHashExtentColor;
			getPolygon(np).setName(getName());
			vert[cv].blendBase(m_origin, labPos, m_v);
			// Both vertices share one point, so the name shows at a single spot.
			vert[cv+1].copy(vert[cv]);
		}
	}

/**	Return the number of minor hashings in partitioned mode.
 */
	public int getNumMinorPartitions() {
		return m_numMinorHashings.getValue();
	}

	/**
	 * Sets default values for minor and major hasings depending on 
	 * coordinate direction.
	 * @param dir dir = 0, set default for normal direction dir = 1, set default
	 *            for up direction
	 */
	public void setDefaultHashSizes(int dir) {
	// normal direction
		if (dir == NORMAL_DIRECTION) {
			// Besides the extents, this switches drawing to ticks in this one direction only.
			m_majorHashExtent[NORMALHP1] = 0.0;
			m_majorHashExtent[NORMALHP2] = m_defhMajor;
			m_minorHashExtent[NORMALHP1] = 0.0;
			m_minorHashExtent[NORMALHP2] = m_defhMinor;
			m_bHashInNormalDir = true;
			m_bHashInUpDir = false;
		} else
		// up direction
			if (dir == UP_VECTOR_DIRECTION) {
				m_majorHashExtent[UPHP1] = 0.0;
				m_majorHashExtent[UPHP2] = m_defhMajor;
				m_minorHashExtent[UPHP1] = 0.0;
				m_minorHashExtent[UPHP2] = m_defhMinor;
				m_bHashInNormalDir = false;
				m_bHashInUpDir = true;
			}
	}

/**
 * Initializes the structure by parameter settings.
 */
	public void init() {
		super.init();

// Set all vertex and polygon properties.
		setDimOfPolygons(2);
		m_bHashInNormalDir = m_defbHashInNormalDir;
		m_bHashInUpDir = m_defbHashInUpDir;
		m_hashMode = HASH_FIXED;
		m_bMajorMode = true;
		m_bMinorMode = true;
		m_bShowLabels = true;
		showRulerName(false);
		
		m_majorHashExtent[NORMALHP1] = 0.;
		m_majorHashExtent[NORMALHP2] = m_defhMajor;
		m_majorHashExtent[UPHP1] = 0;
		m_majorHashExtent[UPHP2] = m_defhMajor;
		m_minorHashExtent[NORMALHP1] = 0;
		m_minorHashExtent[NORMALHP2] = m_defhMinor;
		m_minorHashExtent[UPHP1] = 0;
		m_minorHashExtent[UPHP2] = m_defhMinor;
		
		m_majorHashExtentColor	= m_defhMajorColor;
		m_minorHashExtentColor	= m_defhMinorColor;
		
// init number of parts and units
		m_numMajorHashings.setDefValue(m_defNumMajorHashings);
		m_numMajorHashings.init(); 
		m_numMinorHashings.setDefValue(m_defNumMinorHashings);
		m_numMinorHashings.init(); 
		m_majorHashUnits.setDefValue(m_defMajorHashUnit);
		m_majorHashUnits.init(); 
		m_minorHashUnits.setDefValue(m_defMinorHashUnit);
		m_minorHashUnits.init(); 

// init min/max values
		m_minMax.m_data[0] = m_defMin;
		m_minMax.m_data[1] = m_defMax;
		
// Assign default visualization attributes.
	// Set defaults for common geometry attributes
		showIndices (true);
		showVertices(true);		
	// Set defaults for common vertex attributes  
		setGlobalVertexSize(0.);
	// Set defaults for common polygon attributes  
		setGlobalPolygonSize(1.);
		setDefaultLabelEnabled(false);
		
		showPolygons(true);
		showPolygonColors(true);		
		assurePolygonColors();
	}

/**
 * Set end point together with vector defining 3D plane to which ruler belongs.
 * @param end the end point
 * @param right to define normal direction
 */
	public void setEndPoint(PdVector end, PdVector right) {
		// m_v first receives the unnormalized difference end minus origin; setDirection then
		// normalizes it in place. The domain runs from 0 at the origin to the distance to end, so
		// the ruler stops exactly at end.
		m_v.sub(end, m_origin);
		setDirection(m_v);
		m_minMax.setEntry(0, 0.0);
		m_minMax.setEntry(1, PdVector.dist(end, m_origin));
// Compute normal vector depending on 2 or 3D.
		if (end.getSize() == 3) {
			// In 3D the normal is right cross v, which is perpendicular both to the ruler and to
			// right.
			m_n.cross(right, m_v);
			setNormal(m_n);
		} else // 2D space: a ruler in the xy-plane takes its normal in that plane
			if (Math.abs(m_v.m_data[2]) < 0.001)
				setNormal(-m_v.m_data[1], m_v.m_data[0], 0.);
			else if (Math.abs(m_v.m_data[1]) < 0.001)
				setNormal(m_v.m_data[2], 0., m_v.m_data[0]);
			else if (Math.abs(m_v.m_data[0]) < 0.001)
				setNormal(0., -m_v.m_data[2], m_v.m_data[1]);
			else
				setNormal(0., 0., 1.);
	}
	
/**
 * Hashes an interval with given offset and spacing. First hashing is 
 * exactly on start of interval than in proper offset, last hashing is on  
 * before end hashing is on end of interval otherwise.
 * @param num Number of already set hashing marks.
 * @param hashing Array to raise locations for tick marks.
 * @param deltaX Resolution of parameter space.
 * @param t0 Start parameter of interval.
 * @param startAt true set hashing exactly at start of interval;
 * 			   	  false set hashing in increment beginning at start of interval.
 * @param t1 End parameter of interval.
 * @param endAt true set hashing exactly at end of interval;
 * 			   	  false set hashing inn last increment of interval.
 * @return Number of tick marks in interval.
 */
	protected static int hashInterval(int num, double[] hashing, double deltaX,
								double t0, boolean startAt, double t1, boolean endAt) {

		double RULER_TOL = 0.0000001;

// Collect all hashings in this interval
		double startTick = startAt ? deltaX*Math.ceil(t0/deltaX) :
								  deltaX*Math.floor((t0+deltaX)/deltaX);
		double endTick = endAt ? deltaX*Math.floor(t1/deltaX) :
							  deltaX*Math.ceil((t1-deltaX)/deltaX);

		// RULER_TOL keeps the last tick when repeated addition of deltaX lands slightly above
		// endTick. The loop also stops once the array is full, so at most hashing.length marks are
		// stored and later calls add nothing.
		for (double val = startTick; val < endTick+RULER_TOL && num < hashing.length; val+=deltaX) {
			hashing[num++] = val;
		}
		return num;
	}

/**
 * Partitions an interval in given number of subintervals.
 * @param hashing Array to raise locations for tick marks.
 * @param num	 Number of hashings that are already in hashing.
 * @param partition Number of partition intervals to be inserted in this given interval.
 * @param startAt true set supperting point exactly at start of interval;
 * 			   	  false set supperting point in increment beginning at start of interval.
 * @param endAt true set supperting point exactly at end of interval;
 * 			   	  false set supperting point in last increment of interval.
 * @return Number of tick marks in interval.
 */
	protected int partitionInterval(int num, double[] hashing, int partition,
								double t0, boolean startAt, double t1, boolean endAt) {

		// partition counts the points inside the interval, which is split into partition+1 pieces.
		// Example: -10..10 with 5 gives dx = 20/6, about 3.33, and with both ends included 7 marks
		// from -10 to 10; between -10 and -6.67 with 2, dx is about 1.11, giving -8.89 and -7.78.
		double dx = (t1-t0)/(partition+1);
		double beg = t0;
		double end = t1;
		
		if (!startAt) beg += dx;
		if (!endAt) end -= dx;
		// The 1.0e-7 margin keeps the end point despite rounding drift in val.
		for (double val = beg; val <= end+1.0e-7 && num < hashing.length; val+=dx) {
			hashing[num++] = val;
		}
		return num;
	}

/**
 * Overridden method as discribed in {@link PgPolygonSet#setGlobalPolygonColor}.
 * For rulers we override this method to set also the colors of the hashings.
 */
	public void setGlobalPolygonColor(Color color) {
		super.setGlobalPolygonColor(color);
		m_majorHashExtentColor = color;
		// The minor color is derived from the major one. The defaults are overwritten too, so a
		// later init() keeps this color.
		m_minorHashExtentColor = PdColor.brighter(m_majorHashExtentColor);
		m_defhMajorColor		= color;
		m_defhMinorColor		= PdColor.brighter(color);
	}
	
/**
 * Set the label attributes of the major hash labels.
 * @param xOffset horizontal offset of the labels
 * @param yOffset vertical offset of the labels
 * @param horAlign horizontal alignment of the labels
 * @param verAlign vertical alignment of the labels
 */
    public void setHashLabel(int xOffset, int yOffset, int horAlign, int verAlign) {
    	setLabelAttribute(0, xOffset, yOffset, horAlign, verAlign, 1);
	}
		
/**
 * Set the direction of a ruler by its components.
 * Note that this vector is internally normalized.
 * @param nx x component
 * @param ny y component
 * @param nz z component
 */
	public void setDirection(double nx, double ny, double nz) {
		m_v.set(nx, ny, nz);
		m_v.normalize();
	// recompute up vector also if 3D
		if (m_dim > 2)
			m_u.cross(m_v, m_n);
	}

}
