package jv.thirdParty.ruler;

import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PvCameraEvent;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;

/**
 * This geometry contains axes which give a coordinate frame in 3-dimensional or
 * 2-dimensional space
 */

public final class PgAxes extends PgGeometry implements PvCameraListenerIf {

	/**
	 * Axes mode for NO axes shown.
	 */
	public static final int AXES_NONE = -1;
	/**
	 * Axes mode for 3D axes rulers cross in the center of a bounding box
	 */
	public static final int AXES_3DCENTRAL = 0;
	/**
	 * Axes mode for 3D axes with origin at one corner of the bounding box.
	 */
	public static final int AXES_3DCORNER = 1;
	/**
	 * Axes mode for 3D bounding box on the visible surface normal to the view
	 * vector.
	 */
	public static final int AXES_3DBOUNDINGBOX = 2;
	/**
	 * Axes mode for 2D axes in x-y plane with origin in the center.
	 */
	public static final int AXES_2DXY_CENTER = 3;
	/**
	 * Axes mode for 2D axes in y-z plane with origin in the center.
	 */
	public static final int AXES_2DYZ_CENTER = 4;
	/**
	 * Axes mode for 2D axes in z-x plane with origin in the center.
	 */
	public static final int AXES_2DZX_CENTER = 5;
	/**
	 * Axes mode for 2D axes in x-y plane with origin in the corner.
	 */
	public static final int AXES_2DXY_CORNER = 6;
	/**
	 * Axes mode for 2D axes in y-z plane with origin in the corner.
	 */
	public static final int AXES_2DYZ_CORNER = 7;
	/**
	 * Axes mode for 2D axes in z-x plane with origin in the corner.
	 */
	public static final int AXES_2DZX_CORNER = 8;
	/**
	 * Axes mode for 2D bounding box on the visible surface normal to the view
	 * vector.
	 */
	public static final int AXES_2DBOUNDINGBOX = 9;

	/**
	 * Default coordinate transformation is the inverse geometry adjust matrix.
	 */
	public static final int COORD_ADJUST = 0;
	/**
	 * Coordinate transformation is the composite scene matrix which is
	 * corresponding to the geometry matrix if no history matrix is present.
	 */
	public static final int COORD_SCENE = 1;
	/**
	 * Coordinate transformation is the composite model matrix.
	 */
	public static final int COORD_MODEL = 2;
	/**
	 * No adjustment of the coordinate transformation, i.e. default ambient
	 * coordinate system.
	 */
	public static final int COORD_AMBIENT = 3;

	/**
	 * The coordinate system is used to transform the geometry to the ambient
	 * coordinate system.
	 */
	protected int m_coordSystem;

	/**
	 * Array index of hashing of the x-ruler in normal direction.
	 */
	protected final int XN = 0;
	/**
	 * Array index of hashing of the x-ruler in up direction.
	 */
	protected final int XUP = 1;
	/**
	 * Array index of hashing of the y-ruler in normal direction.
	 */
	protected final int YN = 2;
	/**
	 * Array index of hashing of the y-ruler in up direction.
	 */
	protected final int YUP = 3;
	/**
	 * Array index of hashing of the z-ruler in normal direction.
	 */
	protected final int ZN = 4;
	/**
	 * Array index of hashing of the z-ruler in up direction.
	 */
	protected final int ZUP = 5;

	/**
	 * Array index of minimum/begin/first/starting value.
	 */
	protected final int MIN = 0;
	/**
	 * Array index of maximum/end/last value.
	 */
	protected final int MAX = 1;

	/**
	 * Array index for x-component of vector.
	 */
	protected static final int X = 0;
	/**
	 * Array index for y-component of vector.
	 */
	protected static final int Y = 1;
	/**
	 * Array index for z-component of vector.
	 */
	protected static final int Z = 2;

	/**
	 * Code for hashing in direction of the axis normal.
	 */
	protected final int N = 0;
	/**
	 * Code for hashing in direction of the axis up direction.
	 */
	protected final int U = 1;
	/**
	 * Code for hashing in opposite direction of the axis normal.
	 */
	protected final int NEGN = -1;
	/**
	 * Code for hashing in opposite direction of the axis up direction.
	 */
	protected final int NEGU = -2;

	// constants for auto alignment
	/**
	 * Default scale of axes to be adjusted.
	 */
	protected final double defScale = 1.0;
	/**
	 * Length offset of text.
	 */
	protected final int xoff = 7;
	/**
	 * Heigth offset of text.
	 */
	protected final int yoff = 3;
	/**
	 * Standard alignment for a ruler.
	 */
	protected final int STD_ALIGN[] = { 1, 0, xoff, yoff };
	/**
	 * Standard alignment for x-ruler.
	 */
	protected final int STD_ALIGN_X[] = { 1, 0, 0, yoff };
	/**
	 * Standard alignment for y-ruler.
	 */
	protected final int STD_ALIGN_Y[] = { 1, 2, -xoff, -yoff };
	/**
	 * Standard alignment for z-ruler.
	 */
	protected final int STD_ALIGN_Z[] = { 1, 2, -xoff, 0 };

	/*----------------------------------------------------------------------------------------------------------------------------------------{ CAMERA_TYPE
	 * }
	 */
	/**
	 * Current camera type.
	 */
	protected int m_cameraType = PvDisplayIf.CAMERA_PERSPECTIVE;

	/*-----------------------------------------------------------------------------------------------------------------------------------------{ DISPLAY
	 * }
	 */

	/**
	 * Display of the axes.
	 */
	protected PvDisplayIf m_display;

	/*----------------------------------------------------------------------------------------------------------------------------------------{ LAYOUT
	 * }
	 */

	/**
	 * Current drawing mode.
	 */
	protected int m_mode;
	/**
	 * Space dimension mode of geometry.
	 */
	protected int m_dimMode = 2;
	/**
	 * Number of internal axes/rulers.
	 */
	protected int m_numAxis;

	/**
	 * Axes internally used for rulers.
	 */
	protected PgRuler m_axis[];

	/*---------------------------------------------------------------------------------------------------------------------------------------{ LABELS
	 * }
	 */

	/**
	 * Default names for axes.
	 */
	private final String m_defAxisLabel[] = { "x", "y", "z" };

	/**
	 * The individual hashings may be switched on/off for each axis in normal
	 * and in up direction.
	 */
	protected boolean m_showHashingFlags[] = new boolean[6];

	/**
	 * Layout mode of hashes.
	 */
	protected int m_hashMode;
	/**
	 * Flag showing or hiding major hashings.
	 */
	protected boolean m_bShowAllMajors;
	/**
	 * Flag showing or hiding minor hashings.
	 */
	protected boolean m_bShowAllMinors;
	/**
	 * Flag showing or hiding labels.
	 */
	protected boolean m_bShowLabels;
	/**
	 * Flag showing the names of the axes.
	 */
	protected boolean m_bShowRulerNames;

	/**
	 * Flag for automatic adjustment of the bounds.
	 */
	protected boolean m_bAutoBounds;
	/**
	 * Flag for automatic adjustment of the hashings.
	 */
	protected boolean m_bAutoHashing;
	/**
	 * Flag for automatic layout of the axes.
	 */
	protected boolean m_bAutoLayout;

	/**
	 * Unit for fixed hashing adjust mode.
	 */
	protected double m_scale;

	/**
	 * Number of major hashings for partitioned hash mode.
	 */
	protected PuInteger m_numMajorHashings;
	/**
	 * Number of minor hashings for partitioned hash mode.
	 */
	protected PuInteger m_numMinorHashings;
	/**
	 * Entered unit for fixedmode as part of bounding box.
	 */
	protected PuDouble m_majorHashUnits;
	/**
	 * Entered unit for fixedmode as part of bounding box.
	 */
	protected PuDouble m_minorHashUnits;

	/*--------------------------------------------------------------------------------------------------------------------------------------{ BOUNDS
	 * }
	 */
	/**
	 * Bounding box for axes given by opposite corners.
	 */
	protected PdVector m_bndbox[];
	/**
	 * Displayed bounding box for axes given by opposite corners.
	 */
	protected PdVector m_bndboxDisp[];

	/**
	 * Minimum values to be displayed. Values may be adjusted by user.
	 */
	protected PuDouble m_bndMin[];
	/**
	 * Maximum values to be displayed. Values may be adjusted by user.
	 */
	protected PuDouble m_bndMax[];

	/**
	 * View direction of the camera.
	 */
	protected PdVector m_viewVect;

	/*--------------------------------------------------------------------------------------------------------------------------------------{ CONSTRUCT
	 * }
	 */

	/**
	 * Constructor for n-dimensional space. Note that axes are defined
	 * internally for three-dimensional space.
	 */
	public PgAxes(int numAxis) {
		super(numAxis);
		setTag(7);
		setName(PsConfig.getMessage(15019));
		m_viewVect = new PdVector(0., 0., -1.);
		m_bndbox = PdVector.realloc(null, 2, 3);
		m_bndboxDisp = PdVector.realloc(null, 2, 3);
		// Always three rulers, whatever numAxis is, so the later m_numAxis > 2 checks always hold.
		m_numAxis = 3;
		m_axis = new PgRuler[m_numAxis];
		PdVector dir = new PdVector(m_numAxis);
		PdVector normal = new PdVector(m_numAxis);

		int u, n;
		for (u = 0; u < m_numAxis; u++) {
			m_axis[u] = new PgRuler(m_numAxis);
			dir.setConstant(0.);
			dir.setEntry(u, 1.);
			m_axis[u].setDirection(dir);
			// Ruler u points along axis u with its normal along the next axis: x normal y, y
			// normal z, z normal x. The grid pairs XN/YUP, YN/ZUP and ZN/XUP depend on this.
			n = (u + 1) % m_numAxis;
			normal.setConstant(0.);
			normal.setEntry(n, 1.);
			m_axis[u].setNormal(normal);
		}
		m_majorHashUnits = new PuDouble(PsConfig.getMessage(24191), this);
		m_minorHashUnits = new PuDouble(PsConfig.getMessage(24192), this);
		m_numMajorHashings = new PuInteger(PsConfig.getMessage(24193), this);
		m_numMinorHashings = new PuInteger(PsConfig.getMessage(24194), this);
		// init must come last, since it uses the rulers and the hash unit fields created above.
		init();
	}

	/**
	 * Return current hashing mode for axes hashing.
	 * 
	 * @return integer value of hashing mode.
	 * @see #setHashMode
	 */
	public int getHashMode() {
		return m_hashMode;
	}

	/**
	 * Set hashing mode.
	 * 
	 * @param mode
	 *            integer value of hashing mode.
	 * @see #getHashMode
	 */
	public void setHashMode(int mode) {
		// Set new mode.
		m_hashMode = mode;
		// Pass the new value to axes.
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].setHashMode(mode);
	}

	// ------------------------------------------------------------------------------------------------{ Axes
	// Mode
	// }
	// -----------

	/**
	 * Returns the axes mode.
	 */
	public int getMode() {
		return m_mode;
	}

	/**
	 * Sets the axes mode.
	 */
	public void setMode(int mode) {
		// An unchanged mode returns at once. So setMode(AXES_3DCENTRAL) in the first init does
		// nothing, because m_mode starts at 0.
		if (m_mode == mode)
			return;
		m_mode = mode;

		// Re-applies the last displayed box, which reaches the working box and bound fields only
		// with auto bounds.
		if (this.m_bndboxDisp != null)
			setBounds(m_bndboxDisp);

		// Sets the default hash labels for all rulers; only the xy modes override the y ruler
		// below.
		m_axis[0].setHashLabel(0, 3, 1, 2);
		m_axis[1].setHashLabel(0, 3, 1, 2);
		if (m_numAxis > 2)
			m_axis[2].setHashLabel(-5, 0, 2, 1);

		// m_dimMode selects tick lengths in setHashingsForUninvolvedAxes. It is 3 only for the 3D
		// modes, and 2 for the 2D modes and unknown modes including AXES_NONE.
		switch (m_mode) {
		case AXES_2DXY_CENTER:
		case AXES_2DXY_CORNER:
			m_axis[0].setHashLabel(0, 3, 1, 2);
			m_axis[1].setHashLabel(-3, 0, 2, 1);
			m_dimMode = 2;
			break;
		case AXES_2DYZ_CENTER:
		case AXES_2DYZ_CORNER:
			m_dimMode = 2;
			break;
		case AXES_2DZX_CENTER:
		case AXES_2DZX_CORNER:
			m_dimMode = 2;
			break;
		case AXES_2DBOUNDINGBOX:
			m_dimMode = 2;
			break;
		case AXES_3DCENTRAL:
		case AXES_3DCORNER:
		case AXES_3DBOUNDINGBOX:
			m_dimMode = 3;
			break;
		default:
			m_dimMode = 2;
			break;
		}
		int k;
		// All bound fields are re-enabled here, even while auto bounds is on. Then the max field
		// of the flattened axis is disabled, because update() keeps that max equal to its min in
		// 2D modes.
		for (k = 0; k < m_numAxis; k++) {
			m_bndMin[k].setEnabled(true);
			m_bndMax[k].setEnabled(true);
		}

		switch (m_mode) {
		case AXES_2DXY_CENTER:
		case AXES_2DXY_CORNER:
			m_bndMax[Z].setEnabled(false);
			break;
		case AXES_2DYZ_CENTER:
		case AXES_2DYZ_CORNER:
			m_bndMax[X].setEnabled(false);
			break;
		case AXES_2DZX_CENTER:
		case AXES_2DZX_CORNER:
			m_bndMax[Y].setEnabled(false);
			break;
		case AXES_2DBOUNDINGBOX:
			break;
		case AXES_3DCENTRAL:
		case AXES_3DCORNER:
		case AXES_3DBOUNDINGBOX:
		default:
			break;
		}
		// Corner mode uses a different drawing order for the rulers.
		int drawingOrder = 1;
		// The drawing order reaches only rulers already in the display, and only on a mode change;
		// setDisplay does not apply it.
		if (m_mode == AXES_3DCORNER)
			drawingOrder = 2;
		if (m_display != null) {
			for (int u = 0; u < m_numAxis; u++) {
				if (m_display.containsGeometry(m_axis[u]))
					m_display.setDrawingOrder(drawingOrder, m_axis[u]);
			}
		}
	}

	/**
	 * Set the bounding box of the axes.
	 * 
	 * @param bounds
	 *            two opposite corners of the bounding box.
	 */
	public void setBounds(PdVector bounds[]) {
		// Null is ignored. The displayed box is always updated, but the working box and the bound
		// fields change only while auto bounds is on, so manual edits survive later calls. Only
		// the first two corners of bounds are read.
		if (bounds == null)
			return;
		PdVector.copy(m_bndboxDisp, 0, bounds, 0, 2);
		if (!m_bAutoBounds)
			return;
		PdVector.copy(m_bndbox, 0, bounds, 0, 2);

		double min, max, dx, dxmin, dxmax;
		for (int u = 0; u < m_numAxis; u++) {
			min = m_bndbox[MIN].getEntry(u);
			max = m_bndbox[MAX].getEntry(u);
			dx = max - min;
			// A flat or inverted side uses width 1 for the field ranges.
			if (dx < 1e-10)
				dx = 1.;
			dxmin = dx / 10.;
			dxmax = dx / 100.;
			// Fields may range five widths beyond each side, with steps of a hundredth and a tenth
			// of the width. Example: min 0 and max 2 give a range of -10 to 12 with steps 0.02 and
			// 0.2.
			m_bndMin[u].setBounds(min - 5 * dx, max + 5 * dx, dxmax, dxmin);
			m_bndMin[u].setValue(m_bndbox[MIN].getEntry(u));
			m_bndMax[u].setBounds(min - 5 * dx, max + 5 * dx, dxmax, dxmin);
			m_bndMax[u].setValue(m_bndbox[MAX].getEntry(u));
		}
	}

	/*-----------------------------------------------------------------------------------------------------------------------------------{ ALAYOUT MODES
	 * }
	 */

	/**
	 * Returns the enable/disabled flag of the auto bounds parameter.
	 */
	public boolean isEnabledAutoBounds() {
		return m_bAutoBounds;
	}

	/**
	 * Sets the enable/disabled flag of the auto bounds parameter.
	 */
	public void setEnabledAutoBounds(boolean enabled) {
		m_bAutoBounds = enabled;
		// Bound fields are editable only while auto bounds is off.
		for (int u = 0; u < m_numAxis; u++) {
			m_bndMin[u].setEnabled(!m_bAutoBounds);
			m_bndMax[u].setEnabled(!m_bAutoBounds);
		}
		// Turning auto bounds on restores the working box from the displayed box, which discards
		// manual edits.
		if (m_bAutoBounds) {
			setBounds(m_bndboxDisp);
		}
		constructAxes();
	}

	// ---------------------------------------------------------------------------------------{ Auto configure info
	// }
	// ----------------

	/**
	 * Returns the enable/disabled flag of the auto configure parameter.
	 */
	public boolean isEnabledAutoHashing() {
		return m_bAutoHashing;
	}

	/**
	 * Sets the enable/disabled flag of the auto configure parameter.
	 */
	public void setEnabledAutoHashing(boolean enabled) {
		// Only sets the flag; it takes effect at the next configure.
		m_bAutoHashing = enabled;
	}

	/**
	 * Dummy.
	 */
	public boolean isEnabledAutoConfigure() {
		return isEnabledAutoHashing();
	}

	/**
	 * Dummy.
	 */
	public void setEnabledAutoConfigure(boolean enabled) {
		setEnabledAutoHashing(enabled);
	}

	/**
	 * Dummy.
	 */
	public void setAutoConfigure(boolean enabled) {
		setEnabledAutoHashing(enabled);
	}

	/**
	 * Adjusts bounds and hash units to the given bounding box and view
	 * direction.
	 */
	public void configure(PdVector box[], PdVector viewVect) {
		// The box and view vector are taken only with auto bounds. Otherwise the sizes below come
		// from the working box, as last set in auto mode or edited through the bound fields.
		if (m_bAutoBounds) {
			setBounds(box);
			if (viewVect != null)
				m_viewVect.copy(viewVect);
		}
		if (!m_bAutoHashing)
			return;
		double size = 0.;
		double xsize = (m_bndbox[MAX].getEntry(X) - m_bndbox[MIN]
				.getEntry(X));
		double ysize = (m_bndbox[MAX].getEntry(Y) - m_bndbox[MIN]
				.getEntry(Y));
		double zsize = (m_bndbox[MAX].getEntry(Z) - m_bndbox[MIN]
				.getEntry(Z));
		// This is a plain maximum of the three side lengths; zero or negative sides are not
		// filtered out. A box whose largest side is below 1e-7 leaves the hashing unchanged.
		size = maximum(xsize, ysize, zsize);
		if (size < 1e-7)
			return;
		double hashPerHalfScreen = 8;
		// A zero unit would never move by doubling or halving, so it is reset to 1 first.
		if (m_scale == 0)
			m_scale = 1.0;
		// Doubles or halves the unit until the largest box side lies between 4 and 16 units, i.e.
		// between half and twice the 8 hashes per half screen. The unit is capped at 1e6 going up
		// and 1e-4 going down. Example: size 100 from unit 1 doubles to 2, 4 and 8, then stops
		// because 100 is not above 16*8 = 128. If the size is already in range, the method returns
		// here and the hash units are left unchanged.
		if (size > 2 * hashPerHalfScreen * m_scale)
			do {
				m_scale = 2 * m_scale;
			} while (size > 2 * hashPerHalfScreen * m_scale && m_scale < 1e6);
		else if (size < hashPerHalfScreen / 2 * m_scale)
			do {
				m_scale = m_scale / 2.0;
			} while (size < hashPerHalfScreen / 2 * m_scale && m_scale > 1e-4);
		else
			return;

		// Rounds the unit down to its leading digit. Example: 64 becomes 60 and 0.25 becomes 0.2.
		// Values lying exactly on a decade, such as 10 or 0.1, match no branch and are kept.
		if (1 < m_scale && m_scale < 10) {
			m_scale = (int) m_scale;
		} else if (10 < m_scale && m_scale < 100) {
			m_scale = m_scale - (int) m_scale % 10;
		} else if (100 < m_scale && m_scale < 1000) {
			m_scale = m_scale - (int) m_scale % 100;
		} else if (1000 < m_scale && m_scale < 10000) {
			m_scale = m_scale - (int) m_scale % 1000;
		} else if (10000 < m_scale && m_scale < 100000) {
			m_scale = m_scale - (int) m_scale % 10000;
		} else if (.1 < m_scale && m_scale < 1) {
			m_scale = (int) (10 * m_scale) / 10.;
		} else if (.01 < m_scale && m_scale < .1) {
			m_scale = (int) (100 * m_scale) / 100.;
		} else if (.001 < m_scale && m_scale < .01) {
			m_scale = (int) (1000 * m_scale) / 1000.;
		}
		// Then snaps to round steps: (3,7) gives 5, (7,15) gives 10, (30,70) gives 50 and (80,120)
		// gives 100. Example continuing from above: 8 becomes 10, so a box of size 100 ends with
		// major unit 10 and minor unit 2.5.
		if (3 < m_scale && m_scale < 7)
			m_scale = 5;
		else if (7 < m_scale && m_scale < 15)
			m_scale = 10;
		else if (30 < m_scale && m_scale < 70)
			m_scale = 50;
		else if (80 < m_scale && m_scale < 120)
			m_scale = 100;
		// The unit field ranges follow the new unit; for unit 10 the major field allows 0 to 100
		// and the minor field 0 to 20. setFixedHashings below may change these bounds again.
		m_majorHashUnits.setBounds(0.0, 10 * m_scale);
		m_minorHashUnits.setBounds(0.0, 2 * m_scale);
		// Here the minor unit is a quarter of the major unit, while init uses a half.
		setFixedHashings(m_scale, m_scale / 4);
	}

	/**
	 * Recompute unit and partitioned hashings.
	 */
	protected void constructAxes() {
		// With auto layout, hash offsets are cleared and the per-axis flags re-applied before
		// every layout, since the mode layouts set offsets only for some view directions.
		if (m_bAutoLayout) {
			for (int u = 0; u < m_numAxis; u++) {
				m_axis[u].setHashOffsetInNormalDir(0., 0., 0.);
				m_axis[u].setHashOffsetInUpDir(0., 0., 0.);
			}
			m_axis[0].showHashingsInUpDir(m_showHashingFlags[XUP]);
			m_axis[0].showHashingsInNormalDir(m_showHashingFlags[XN]);
			m_axis[1].showHashingsInUpDir(m_showHashingFlags[YUP]);
			m_axis[1].showHashingsInNormalDir(m_showHashingFlags[YN]);
			if (m_numAxis > 2) {
				m_axis[2].showHashingsInUpDir(m_showHashingFlags[ZUP]);
				m_axis[2].showHashingsInNormalDir(m_showHashingFlags[ZN]);
			}
		}
		switch (m_mode) {
		case AXES_2DXY_CENTER:
				if (m_bAutoLayout)
					setVisibleAxes(true, true, false);
				modeCentral();
			if (m_bAutoLayout)
				setNameAlignments(STD_ALIGN_X, STD_ALIGN_Y, STD_ALIGN);
			break;
		case AXES_2DYZ_CENTER:
			if (m_bAutoLayout)
				setVisibleAxes(false, true, true);
			modeCentral();
			if (m_bAutoLayout) {
				setNameAlignments(STD_ALIGN, STD_ALIGN, STD_ALIGN_Z);
				setHashingsForUninvolvedAxes(N, N, U);
			}
			break;
		case AXES_2DZX_CENTER:
			if (m_bAutoLayout)
				setVisibleAxes(true, false, true);
			modeCentral();
			if (m_bAutoLayout) {
				setNameAlignments(STD_ALIGN, STD_ALIGN, STD_ALIGN_Z);
				setHashingsForUninvolvedAxes(U, N, N);
			}
			break;
		case AXES_2DXY_CORNER:
				if (m_bAutoLayout)
					setVisibleAxes(true, true, false);
				modeCorner();
			if (m_bAutoLayout)
				setNameAlignments(STD_ALIGN_X, STD_ALIGN_Y, STD_ALIGN);
			break;
		case AXES_2DYZ_CORNER:
			if (m_bAutoLayout)
				setVisibleAxes(false, true, true);
			modeCorner();
			if (m_bAutoLayout) {
				setNameAlignments(STD_ALIGN, STD_ALIGN, STD_ALIGN_Z);
				setHashingsForUninvolvedAxes(N, N, U);
			}
			break;
		case AXES_2DZX_CORNER:
			if (m_bAutoLayout)
				setVisibleAxes(true, false, true);
			modeCorner();
			if (m_bAutoLayout) {
				setNameAlignments(STD_ALIGN, STD_ALIGN, STD_ALIGN_Z);
				setHashingsForUninvolvedAxes(U, N, N);
			}
			break;
		case AXES_3DCENTRAL:
			if (m_bAutoLayout)
				setVisibleAxes(true, true, true);
			modeCentral();
			break;
		case AXES_3DCORNER:
			if (m_bAutoLayout)
				setVisibleAxes(true, true, true);
			modeCorner();
			break;
		case AXES_3DBOUNDINGBOX:
			if (m_bAutoLayout)
				setVisibleAxes(true, true, true);
			modeBoundingBox();
			break;
		// Unknown modes, including AXES_NONE, are laid out as 3D central axes.
		default:
			if (m_bAutoLayout)
				setVisibleAxes(true, true, true);
			modeCentral();
			break;
		}
	}

	/**
	 * Turn the visibility of axes on or off.
	 */
	protected void setVisibleAxes(boolean showAxis0, boolean showAxis1,
			boolean showAxis2) {
		// Camera types 1, 2 and 3 hide the z, y and x ruler, matching the xy, zx and yz modes
		// chosen in setCameraType.
		switch (m_cameraType) {
		case PvDisplayIf.CAMERA_ORTHO_XY:
			showAxis2 = false;
			break;
		case PvDisplayIf.CAMERA_ORTHO_XZ:
			showAxis1 = false;
			break;
		case PvDisplayIf.CAMERA_ORTHO_YZ:
			showAxis0 = false;
			break;
		default:
			break;
		}
		// Hiding a ruler also clears both grid flags that use it. These flags stay cleared after
		// the ruler is shown again.
		if (!showAxis0) {
			showXYGrid(showAxis0);
			showZXGrid(showAxis0);
		}
		if (!showAxis1) {
			showXYGrid(showAxis1);
			showYZGrid(showAxis1);
		}
		if (!showAxis2) {
			showYZGrid(showAxis2);
			showZXGrid(showAxis2);
		}
		m_axis[0].setVisible(showAxis0);
		m_axis[1].setVisible(showAxis1);
		if (m_numAxis <= 2)
			return;
		m_axis[2].setVisible(showAxis2);
	}

	/**
	 * Returns the rulers of the axes.
	 */
	public PgRuler[] getAxes() {
		return m_axis;
	}

	/**
	 * Layout of the axes crossing at a central origin.
	 */
	protected void modeCentral() {
		// Bounding box of geometries given with respect to global origin.
		// determine origin point for bounding box close to local areas of
		// interest
		PdVector origin = new PdVector(0., 0., 0.);
		double omin, omax;
		int u;
		// Each origin component is 0 when the box straddles or touches 0, otherwise the box bound
		// nearest 0. Example: x in [2,5] gives 2, y in [-5,-1] gives -1 and z in [-1,3] gives 0.
		for (u = 0; u < 3; u++) {
			omin = m_bndbox[MIN].getEntry(u);
			omax = m_bndbox[MAX].getEntry(u);
			if (omin < 0. && omax > 0.)
				origin.setEntry(u, 0);
			else if (omax < 0.)
				origin.setEntry(u, omax);
			else if (omin > 0.)
				origin.setEntry(u, omin);
		}
		// In 2D modes the flattened coordinate is pinned to its box minimum, the same value that
		// update() copies to its maximum.
		if (m_mode == AXES_2DXY_CENTER) {
			origin.setEntry(Z, m_bndbox[MIN].getEntry(Z));
		} else if (m_mode == AXES_2DYZ_CENTER) {
			origin.setEntry(X, m_bndbox[MIN].getEntry(X));
		} else if (m_mode == AXES_2DZX_CENTER) {
			origin.setEntry(Y, m_bndbox[MIN].getEntry(Y));
		} else if (m_mode == AXES_2DXY_CORNER) {
			origin.setEntry(Z, m_bndbox[MIN].getEntry(Z));
		} else if (m_mode == AXES_2DYZ_CORNER) {
			origin.setEntry(X, m_bndbox[MIN].getEntry(X));
		} else if (m_mode == AXES_2DZX_CORNER) {
			origin.setEntry(Y, m_bndbox[MIN].getEntry(Y));
		}
		for (u = 0; u < m_numAxis; u++) {
			m_axis[u].setOrigin(origin);
			// Shift to axis origin. This is necessary for y- and z-rulers to be
			// adjusted to x-axis origin.
			m_axis[u].m_origin.setEntry(u, 0.);
			// Ruler parameters are absolute coordinates along that axis, bounded by the box.
			m_axis[u].setMinMax(m_bndbox[MIN].getEntry(u),
					m_bndbox[MAX].getEntry(u));
		}
		PgRuler xaxis = m_axis[0];
		PgRuler yaxis = m_axis[1];
		PgRuler zaxis = null;
		if (m_numAxis > 2)
			zaxis = m_axis[2];
		// Show planes of parallel hashes.
		if (m_showHashingFlags[XN] && m_showHashingFlags[YUP]) {
			xaxis.setMinorHashSize(
					(yaxis.getMaxParameter() - origin.getEntry(Y)),
					(yaxis.getMinParameter() - origin.getEntry(Y)), N);
			yaxis.setMinorHashSize(
					(xaxis.getMaxParameter() - origin.getEntry(X)),
					(xaxis.getMinParameter() - origin.getEntry(X)), U);
			xaxis.setMajorHashSize(
					(yaxis.getMaxParameter() - origin.getEntry(Y)),
					(yaxis.getMinParameter() - origin.getEntry(Y)), N);
			yaxis.setMajorHashSize(
					(xaxis.getMaxParameter() - origin.getEntry(X)),
					(xaxis.getMinParameter() - origin.getEntry(X)), U);
		}
		if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP]) {
			yaxis.setMinorHashSize(
					(zaxis.getMaxParameter() - origin.getEntry(Z)),
					(zaxis.getMinParameter() - origin.getEntry(Z)), N);
			zaxis.setMinorHashSize(
					(yaxis.getMaxParameter() - origin.getEntry(Y)),
					(yaxis.getMinParameter() - origin.getEntry(Y)), U);
			yaxis.setMajorHashSize(
					(zaxis.getMaxParameter() - origin.getEntry(Z)),
					(zaxis.getMinParameter() - origin.getEntry(Z)), N);
			zaxis.setMajorHashSize(
					(yaxis.getMaxParameter() - origin.getEntry(Y)),
					(yaxis.getMinParameter() - origin.getEntry(Y)), U);
		}
		if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP]) {
			zaxis.setMinorHashSize(
					(xaxis.getMaxParameter() - origin.getEntry(X)),
					(xaxis.getMinParameter() - origin.getEntry(X)), N);
			xaxis.setMinorHashSize(
					(zaxis.getMaxParameter() - origin.getEntry(Z)),
					(zaxis.getMinParameter() - origin.getEntry(Z)), U);
			zaxis.setMajorHashSize(
					(xaxis.getMaxParameter() - origin.getEntry(X)),
					(xaxis.getMinParameter() - origin.getEntry(X)), N);
			xaxis.setMajorHashSize(
					(zaxis.getMaxParameter() - origin.getEntry(Z)),
					(zaxis.getMinParameter() - origin.getEntry(Z)), U);
		}
		// setting names and alignments according to camera view direction
		// orientation
		double nx = m_viewVect.getEntry(X);
		double ny = m_viewVect.getEntry(Y);
		double nz = m_viewVect.getEntry(Z);
		// Name alignment is chosen by the quadrant of the view vector's x and y. A positive z
		// component sets the first z entry to 0 and its last to 14 (twice xoff).
		if (nx <= 0 && ny <= 0) {
			int yaxisAlign[] = { 1, 2, -xoff, yoff };
			int xaxisAlign[] = { 1, 0, xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			if (nz > 0)
				zaxisAlign[0] = PgRuler.RULER_NAME_ALIGN_LEFT;
			if (nz > 0)
				zaxisAlign[3] = xoff * 2;
			setNameAlignments(yaxisAlign, xaxisAlign, zaxisAlign);
		} else if (nx <= 0 && ny > 0) {
			int xaxisAlign[] = { 1, 0, xoff, yoff };
			int yaxisAlign[] = { 0, 2, -xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			if (nz > 0)
				zaxisAlign[0] = PgRuler.RULER_NAME_ALIGN_LEFT;
			if (nz > 0)
				zaxisAlign[3] = xoff * 2;
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
		} else if (nx > 0 && ny <= 0) {
			int xaxisAlign[] = { 0, 0, xoff, yoff };
			int yaxisAlign[] = { 1, 2, -xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			if (nz > 0)
				zaxisAlign[0] = PgRuler.RULER_NAME_ALIGN_LEFT;
			if (nz > 0)
				zaxisAlign[3] = xoff * 2;
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
		} else {
			int yaxisAlign[] = { 0, 2, -xoff, yoff };
			int xaxisAlign[] = { 0, 0, xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			if (nz > 0)
				zaxisAlign[0] = PgRuler.RULER_NAME_ALIGN_LEFT;
			if (nz > 0)
				zaxisAlign[3] = xoff * 2;
			setNameAlignments(yaxisAlign, xaxisAlign, zaxisAlign);
		}
		// Adds short ticks for rulers without grid flags: x and z toward their normal, y toward
		// its up direction.
		setHashingsForUninvolvedAxes(N, U, N);
	}

	/**
	 * Layout of the axes along edges of the bounding box.
	 */
	protected void modeBoundingBox() {
		// Bounding box of geometries.
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].setMinMax(m_bndbox[MIN].getEntry(u),
					m_bndbox[MAX].getEntry(u));
		PgRuler xaxis = m_axis[0];
		PgRuler yaxis = m_axis[1];
		PgRuler zaxis = null;
		if (m_numAxis > 2)
			zaxis = m_axis[2];
		double xrange = xaxis.getMaxParameter() - xaxis.getMinParameter();
		double yrange = yaxis.getMaxParameter() - yaxis.getMinParameter();
		double zrange = 0;
		if (m_numAxis > 2)
			zrange = zaxis.getMaxParameter() - zaxis.getMinParameter();
		// Show planes of parallel hashes.
		if (m_showHashingFlags[XN] && m_showHashingFlags[YUP]) {
			// Hash sizes run from 0 to the full range of the other axis, so each grid spans one
			// whole face starting at the ruler.
			xaxis.setMinorHashSize(0, yrange, N);
			yaxis.setMinorHashSize(0, xrange, U);
			xaxis.setMajorHashSize(0, yrange, N);
			yaxis.setMajorHashSize(0, xrange, U);
		}
		if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP]) {
			yaxis.setMinorHashSize(0, zrange, N);
			zaxis.setMinorHashSize(0, yrange, U);
			yaxis.setMajorHashSize(0, zrange, N);
			zaxis.setMajorHashSize(0, yrange, U);
		}
		if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP]) {
			zaxis.setMinorHashSize(0, xrange, N);
			xaxis.setMinorHashSize(0, zrange, U);
			zaxis.setMajorHashSize(0, xrange, N);
			xaxis.setMajorHashSize(0, zrange, U);
		}
		// The name offset is 10: twice the ceiling of 5 times defScale.
		int offset = 2 * (int) Math.ceil(defScale * 5.);
		double nx = m_viewVect.getEntry(X);
		double ny = m_viewVect.getEntry(Y);
		// Rulers sit on box edges picked by the signs of the view x and y. Each ruler's own
		// coordinate is 0 in its origin, and its range comes from setMinMax above. Offsets of a
		// full negative range move a grid across the box by that range. zaxis is used without a
		// null check, which holds because m_numAxis is always 3.
		if (nx <= 0 && ny <= 0) {
			xaxis.setOrigin(0, m_bndbox[MAX].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MAX].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));

			zaxis.setOrigin(m_bndbox[MAX].getEntry(X),
					m_bndbox[MIN].getEntry(Y), 0);
			int yaxisAlign[] = { 2, 2, -offset, offset };
			int xaxisAlign[] = { 2, 0, offset, offset };
			int zaxisAlign[] = { 2, 2, -offset, offset };
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
			if (m_showHashingFlags[XN] && m_showHashingFlags[YUP]) {
				xaxis.setHashOffsetInNormalDir(0, -yrange, 0);
				yaxis.setHashOffsetInUpDir(-xrange, 0, 0);
			}
			if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP])
				zaxis.setHashOffsetInNormalDir(-xrange, yrange, 0);
			setHashingsForUninvolvedAxes(NEGN, NEGU, U);
		} else if (nx <= 0 && ny > 0) {
			xaxis.setOrigin(0, m_bndbox[MIN].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MAX].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));
			zaxis.setOrigin(m_bndbox[MIN].getEntry(X),
					m_bndbox[MIN].getEntry(Y), 0);
			int xaxisAlign[] = { 2, 2, -offset, offset };
			int yaxisAlign[] = { 2, 0, offset, offset };
			int zaxisAlign[] = { 2, 2, -offset, offset };
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
			if (m_showHashingFlags[XN] && m_showHashingFlags[YUP])
				yaxis.setHashOffsetInUpDir(-xrange, 0, 0);
			if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP])
				zaxis.setHashOffsetInUpDir(xrange, 0, 0);
			setHashingsForUninvolvedAxes(N, NEGU, N);
		} else if (nx > 0 && ny <= 0) {
			xaxis.setOrigin(0, m_bndbox[MAX].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MIN].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));
			zaxis.setOrigin(m_bndbox[MAX].getEntry(X),
					m_bndbox[MAX].getEntry(Y), 0);
			int xaxisAlign[] = { 2, 2, -offset, offset };
			int yaxisAlign[] = { 2, 0, offset, offset };
			int zaxisAlign[] = { 2, 2, -offset, offset };
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
			if (m_showHashingFlags[XN] && m_showHashingFlags[YUP])
				xaxis.setHashOffsetInNormalDir(0, -yrange, 0);
			if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP])
				zaxis.setHashOffsetInNormalDir(-xrange, 0, 0);
			if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP])
				zaxis.setHashOffsetInUpDir(-xrange, -yrange, 0);
			setHashingsForUninvolvedAxes(NEGN, U, NEGN);
		} else {
			xaxis.setOrigin(0, m_bndbox[MIN].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MIN].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));
			zaxis.setOrigin(m_bndbox[MIN].getEntry(X),
					m_bndbox[MAX].getEntry(Y), 0);
			int xaxisAlign[] = { 2, 0, offset, offset };
			int yaxisAlign[] = { 2, 2, -offset, offset };
			int zaxisAlign[] = { 2, 2, -offset, offset };
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
			if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP])
				zaxis.setHashOffsetInNormalDir(0, -yrange, 0);
			if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP])
				zaxis.setHashOffsetInUpDir(0, -yrange, 0);
			setHashingsForUninvolvedAxes(N, U, NEGU);
		}
	}

	/**
	 * Layout of the axes with origin at a corner of the bounding box.
	 */
	protected void modeCorner() {
		// Bounding box of geometries given with respect to global origin.
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].setMinMax(m_bndbox[MIN].getEntry(u),
					m_bndbox[MAX].getEntry(u));
		PgRuler xaxis = m_axis[0];
		PgRuler yaxis = m_axis[1];
		PgRuler zaxis = null;
		if (m_numAxis > 2)
			zaxis = m_axis[2];
		// Adjust hashings.
		double xrange = xaxis.getMaxParameter() - xaxis.getMinParameter();
		double yrange = yaxis.getMaxParameter() - yaxis.getMinParameter();
		double zrange = 0;
		if (m_numAxis > 2)
			zrange = zaxis.getMaxParameter() - zaxis.getMinParameter();
		// Show planes of parallel hashes.
		if (m_showHashingFlags[XN] && m_showHashingFlags[YUP]) {
			xaxis.setMinorHashSize(0., yrange, N);
			yaxis.setMinorHashSize(0., xrange, U);
			xaxis.setMajorHashSize(0., yrange, N);
			yaxis.setMajorHashSize(0., xrange, U);
		}
		if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP]) {
			yaxis.setMinorHashSize(0., zrange, N);
			zaxis.setMinorHashSize(0., yrange, U);
			yaxis.setMajorHashSize(0., zrange, N);
			zaxis.setMajorHashSize(0., yrange, U);
		}
		if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP]) {
			zaxis.setMinorHashSize(0., xrange, N);
			xaxis.setMinorHashSize(0., zrange, U);
			zaxis.setMajorHashSize(0., xrange, N);
			xaxis.setMajorHashSize(0., zrange, U);
		}
		double nx = m_viewVect.getEntry(X);
		double ny = m_viewVect.getEntry(Y);
		// The corner is picked by the signs of the view x and y. When both are non-positive, all
		// rulers start at the minimum corner. The other quadrants move x, y or both to the maximum
		// and add offsets so the grids still cover the box.
		if (nx <= 0 && ny <= 0) {
			xaxis.setOrigin(0, m_bndbox[MIN].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MIN].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));
			zaxis.setOrigin(m_bndbox[MIN].getEntry(X),
					m_bndbox[MIN].getEntry(Y), 0);
			int yaxisAlign[] = { 1, 1, -xoff, yoff };
			int xaxisAlign[] = { 1, 0, xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			setNameAlignments(yaxisAlign, xaxisAlign, zaxisAlign);
			setHashingsForUninvolvedAxes(N, U, U);
		} else if (nx <= 0 && ny > 0) {
			xaxis.setOrigin(0, m_bndbox[MAX].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MIN].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));
			zaxis.setOrigin(m_bndbox[MIN].getEntry(X),
					m_bndbox[MAX].getEntry(Y), 0);
			int xaxisAlign[] = { 1, 0, xoff, yoff };
			int yaxisAlign[] = { 0, 1, -xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
			if (m_showHashingFlags[XN] && m_showHashingFlags[YUP])
				xaxis.setHashOffsetInNormalDir(0, -yrange, 0);
			if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP])
				zaxis.setHashOffsetInUpDir(0, -yrange, 0);
			setHashingsForUninvolvedAxes(NEGN, U, N);
		} else if (nx > 0 && ny <= 0) {
			xaxis.setOrigin(0, m_bndbox[MIN].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MAX].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));
			zaxis.setOrigin(m_bndbox[MAX].getEntry(X),
					m_bndbox[MIN].getEntry(Y), 0);
			int xaxisAlign[] = { 0, 0, xoff, yoff };
			int yaxisAlign[] = { 1, 1, -xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			setNameAlignments(xaxisAlign, yaxisAlign, zaxisAlign);
			if (m_showHashingFlags[XN] && m_showHashingFlags[YUP])
				yaxis.setHashOffsetInUpDir(-xrange, 0, 0);
			if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP])
				zaxis.setHashOffsetInNormalDir(-xrange, 0, 0);
			setHashingsForUninvolvedAxes(N, NEGU, NEGN);
		} else {
			xaxis.setOrigin(0, m_bndbox[MAX].getEntry(Y),
					m_bndbox[MIN].getEntry(Z));
			yaxis.setOrigin(m_bndbox[MAX].getEntry(X), 0,
					m_bndbox[MIN].getEntry(Z));
			zaxis.setOrigin(m_bndbox[MAX].getEntry(X),
					m_bndbox[MAX].getEntry(Y), 0);
			int yaxisAlign[] = { 0, 1, -xoff, yoff };
			int xaxisAlign[] = { 0, 0, xoff, yoff };
			int zaxisAlign[] = { 1, 0, -yoff, -xoff };
			setNameAlignments(yaxisAlign, xaxisAlign, zaxisAlign);
			if (m_showHashingFlags[XN] && m_showHashingFlags[YUP]) {
				xaxis.setHashOffsetInNormalDir(0, -yrange, 0);
				yaxis.setHashOffsetInUpDir(-xrange, 0, 0);
			}
			if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP])
				zaxis.setHashOffsetInNormalDir(-xrange, 0, 0);
			if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP])
				zaxis.setHashOffsetInUpDir(0, -yrange, 0);
			setHashingsForUninvolvedAxes(NEGN, NEGU, NEGU);
		}
	}

	/**
	 * Set the flag for hiding or showing all major hashings.
	 */
	public void showMajorHashings(boolean show) {
		m_bShowAllMajors = show;
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].showMajorHashings(m_bShowAllMajors);
	}

	/**
	 * Get the flag for hiding or showing all major hashings.
	 */
	public boolean isShowingMajorHashings() {
		return m_bShowAllMajors;
	}

	/**
	 * Set the flag for hiding or showing minor hashings.
	 */
	public void showMinorHashings(boolean show) {
		m_bShowAllMinors = show;
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].showMinorHashings(m_bShowAllMinors);
	}

	/**
	 * Get the flag for hiding or showing minor hashings.
	 */
	public boolean isShowingMinorHashings() {
		return m_bShowAllMinors;
	}

	/**
	 * Get current hashings flags.
	 */
	public boolean[] getHashingFlags() {
		// Returns the internal array, so writes to it change the flags directly.
		return m_showHashingFlags;
	}

	/**
	 * Set hashings flags for each of the 6 sides.
	 */
	public void setHashingsFlags(boolean[] showHashingFlags) {
		// Needs at least six entries ordered XN, XUP, YN, YUP, ZN, ZUP. Values are copied and
		// extra entries ignored; they take effect on the next constructAxes.
		if (showHashingFlags == null || showHashingFlags.length < 6) {
			PsDebug.warning("flags array to small");
			return;
		}
		for (int u = 0; u < 6; u++)
			m_showHashingFlags[u] = showHashingFlags[u];
	}

	/**
	 * Set parameters for partitioned hashing.
	 */
	public void setPartitionedHashing(int majorDivisions, int minorDivisions) {
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].setPartitionedHashing(majorDivisions, minorDivisions);
		m_numMajorHashings.setValue(majorDivisions);
		m_numMinorHashings.setValue(minorDivisions);
	}

	/**
	 * Set parameters for fixed hashing.
	 */
	public void setFixedHashings(double majorUnit, double minorUnit) {
		// When a unit comes within 0.5 of its field's maximum, that field is widened to 0.1
		// through twice the unit. Example: maximum 60 and unit 59.6 give 0.1 to 119.2.
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].setFixedHashing(majorUnit, minorUnit);
		// Adjust bounds ;
		if (majorUnit >= m_majorHashUnits.getMax() - 0.5)
			m_majorHashUnits.setBounds(0.1, 2 * majorUnit);
		if (minorUnit >= m_minorHashUnits.getMax() - 0.5)
			m_minorHashUnits.setBounds(0.1, 2 * minorUnit);
		// Pass the changed values to their real variables.
		m_majorHashUnits.setValue(majorUnit);
		m_minorHashUnits.setValue(minorUnit);
	}

	/*---------------------------------------------------------------------------------------------------------------------------------{ PgRuler Hashings
	 * }
	 */

	/**
	 * Returns the flag for showing the xy component on an object.
	 */
	public boolean isShowingXYGrid() {
		if (m_showHashingFlags[XN] && m_showHashingFlags[YUP])
			return true;
		return false;
	}

	/**
	 * Set the flag for showing xy component on an object.
	 */
	public void showXYGrid(boolean show) {
		m_showHashingFlags[XN] = show;
		m_showHashingFlags[YUP] = show;
	}

	/**
	 * Returns the flag for showing the yz component on an object.
	 */
	public boolean isShowingYZGrid() {
		if (m_showHashingFlags[YN] && m_showHashingFlags[ZUP])
			return true;
		return false;
	}

	/**
	 * Set the flag for showing yz component on an object.
	 */
	public void showYZGrid(boolean show) {
		m_showHashingFlags[YN] = show;
		m_showHashingFlags[ZUP] = show;
	}

	/**
	 * Returns the flag for showing the zx component on an object.
	 */
	public boolean isShowingZXGrid() {
		if (m_showHashingFlags[ZN] && m_showHashingFlags[XUP])
			return true;
		return false;
	}

	/**
	 * Set the flag for showing zx component on an object.
	 */
	public void showZXGrid(boolean show) {
		m_showHashingFlags[ZN] = show;
		m_showHashingFlags[XUP] = show;
	}

	/*------------------------------------------------------------------------------------------------------------------{ Hashing labels attributes
	 * }
	 */

	/**
	 * Sets the label flag of hashes.
	 */
	public void showLabels(boolean bLabel) {
		m_bShowLabels = bLabel;
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].showLabels(m_bShowLabels);
	}

	/**
	 * Returns the label flag of hashes.
	 */
	public boolean isShowingLabels() {
		return m_bShowLabels;
	}

	/*-----------------------------------------------------------------------------------------------------------{ Camera Event Handling }
	 * -----------------------------------------------------------------------------------------------------------
	 */

	/**
	 * Sets the type of the camera.
	 */
	public void setCameraType(int type) {
		if (m_cameraType == type)
			return;
		m_cameraType = type;
		int axesMode = AXES_NONE;
		// Camera type 0 maps to the 3D bounding box, 1 to xy, 2 to zx and 3 to yz; any other type
		// sets AXES_NONE. Only the mode changes; the layout waits for the next update(this).
		switch (m_cameraType) {
		case PvDisplayIf.CAMERA_PERSPECTIVE:
			axesMode = AXES_3DBOUNDINGBOX;
			break;
		case PvDisplayIf.CAMERA_ORTHO_XY:
			axesMode = AXES_2DXY_CENTER;
			break;
		case PvDisplayIf.CAMERA_ORTHO_XZ:
			axesMode = AXES_2DZX_CENTER;
			break;
		case PvDisplayIf.CAMERA_ORTHO_YZ:
			axesMode = AXES_2DYZ_CENTER;
			break;
		default:
			break;
		}
		setMode(axesMode);
	}

	/**
	 * Updates the axes for a new camera position.
	 */
	public void dragCamera(PvCameraEvent event) {
		pickCamera(event);
	}

	/**
	 * Updates the axes for a new camera position.
	 */
	public void pickCamera(PvCameraEvent event) {
		// change in view vector due to camera - update axes
		m_viewVect.copy(event.getViewDir());
		// Passing the working box keeps the box as it is while the view vector and hash unit
		// follow the camera. With auto bounds, the displayed box is also overwritten by the
		// working box.
		configure(m_bndbox, m_viewVect);
		update(this);
	}

	/*------------------------------------------------------------------------------------------------------{ Intialization/Update/Adjustments }
	 * ------------------------------------------------------------------------------------------------------
	 */

	/**
	 * Initialize the parameters of the axes.
	 */
	public void init() {
		super.init();
		int u;
		for (u = 0; u < m_showHashingFlags.length; u++)
			m_showHashingFlags[u] = false;
		// Bound fields must exist before setMode and setEnabledAutoBounds below, which loop over
		// them. They are made once, so a panel showing them stays valid when init runs again.
		if (m_bndMin == null) {
			m_bndMin = new PuDouble[m_numAxis];
			m_bndMax = new PuDouble[m_numAxis];
			for (int i = 0; i < m_numAxis; i++) {
				m_bndMin[i] = new PuDouble(m_defAxisLabel[i] + "-Min", this);
				m_bndMax[i] = new PuDouble(m_defAxisLabel[i] + "-Max", this);
			}
		}
		setMode(AXES_3DCENTRAL);
		setEnabledAutoBounds(true);
		setCoordSystem(COORD_ADJUST);
		m_scale = defScale;
		m_bAutoHashing = true;
		m_bAutoLayout = true;
		for (u = 0; u < m_numAxis; u++)
			m_axis[u].init();
		// Hash labels are set again after ruler init, because setMode skips them when the mode is
		// unchanged.
		m_axis[0].setHashLabel(0, 3, 1, 2);
		m_axis[1].setHashLabel(0, 3, 1, 2);
		if (m_numAxis > 2)
			m_axis[2].setHashLabel(-5, 0, 2, 1);

		// Starts with major unit 1 and minor unit 0.5.
		setFixedHashings(m_scale, m_scale / 2.);
		setNames(m_defAxisLabel);
		showNames(true);
		m_majorHashUnits.init();
		// Field values, the hash mode and the show flags are read from the x ruler, which stands
		// for all three.
		m_majorHashUnits.setValue(m_axis[0].getMajorUnit());
		m_majorHashUnits.setBounds(0.1, 60, .1, 1.);
		m_minorHashUnits.init();
		m_minorHashUnits.setValue(m_axis[0].getMinorUnit());
		m_minorHashUnits.setBounds(0.1, 30, .1, 1.);
		m_numMajorHashings.init();
		m_numMajorHashings.setValue(m_axis[0].getNumMajorPartitions());
		m_numMajorHashings.setBounds(0, 60, 1, 2);
		m_numMinorHashings.init();
		m_numMinorHashings.setValue(m_axis[0].getNumMinorPartitions());
		m_numMinorHashings.setBounds(0, 30, 1, 2);
		m_hashMode = m_axis[0].getHashMode();
		m_bShowAllMajors = m_axis[0].isShowingMajorHashings();
		m_bShowAllMinors = m_axis[0].isShowingMinorHashings();
		m_bShowLabels = m_axis[0].isShowingLabels();
	}

	/**
	 * Reset the axes to remove previous changes.
	 */
	public void reset() {
		// Hashings are computed after constructAxes, so they use the new ranges.
		init();
		constructAxes();
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].computeHashings();
	}

	/**
	 * Update method is called only from event handling with source delegation
	 * parameter for modification !
	 */
	public boolean update(Object event) {

		// This is the rebuild path that every other branch ends in: layout first, then each ruler,
		// then the geometry itself.
		if (event == this) {
			constructAxes();
			for (int u = 0; u < m_numAxis; u++)
				m_axis[u].update(m_axis[u]);
			return super.update(this);
		} else if (event == m_majorHashUnits || event == m_minorHashUnits) {
			// user enters new hash units
			setFixedHashings(m_majorHashUnits.getValue(),
					m_minorHashUnits.getValue());
			return update(this);
		} else if (event == m_numMajorHashings
				|| event == m_numMinorHashings) {
			setPartitionedHashing(m_numMajorHashings.getValue(),
					m_numMinorHashings.getValue());
			return update(this);
		}

		// Events from none of the bound fields go to the superclass without a rebuild.
		int u;
		for (u = 0; u < m_numAxis; u++) {
			// An edited min above max drags max up, and vice versa, so each side keeps min <= max.
			// Edits go to the working box only, not to the displayed box.
			if (event == m_bndMin[u]) {
				double value = m_bndMin[u].getValue();
				m_bndbox[MIN].setEntry(u, value);

				if (value > m_bndMax[u].getValue()) {
					m_bndbox[MAX].setEntry(u, value);
					m_bndMax[u].setValue(value);
				}
				break;
			} else if (event == m_bndMax[u]) {
				double value = m_bndMax[u].getValue();
				m_bndbox[MAX].setEntry(u, value);
				if (value < m_bndMin[u].getValue()) {
					m_bndbox[MIN].setEntry(u, value);
					m_bndMin[u].setValue(value);
				}
				break;
			}
		}
		// Event does not belong to the bounds.
		if (u >= m_numAxis)
			return super.update(event);
		// In 2D modes the flattened axis stays degenerate: its max is forced to its min after any
		// bound edit.
		switch (m_mode) {
		case AXES_2DXY_CENTER:
			m_bndMax[Z].setValue(m_bndMin[Z].getValue());
			m_bndbox[MAX].setEntry(Z, m_bndMin[Z].getValue());
			break;
		case AXES_2DYZ_CENTER:
			m_bndMax[X].setValue(m_bndMin[X].getValue());
			m_bndbox[MAX].setEntry(X, m_bndMin[X].getValue());
			break;
		case AXES_2DZX_CENTER:
			m_bndMax[Y].setValue(m_bndMin[Y].getValue());
			m_bndbox[MAX].setEntry(Y, m_bndMin[Y].getValue());
			break;
		case AXES_2DXY_CORNER:
			m_bndMax[Z].setValue(m_bndMin[Z].getValue());
			m_bndbox[MAX].setEntry(Z, m_bndMin[Z].getValue());
			break;
		case AXES_2DYZ_CORNER:
			m_bndMax[X].setValue(m_bndMin[X].getValue());
			m_bndbox[MAX].setEntry(X, m_bndMin[X].getValue());
			break;
		case AXES_2DZX_CORNER:
			m_bndMax[Y].setValue(m_bndMin[Y].getValue());
			m_bndbox[MAX].setEntry(Y, m_bndMin[Y].getValue());
			break;
		case AXES_2DBOUNDINGBOX:
			break;
		case AXES_3DCENTRAL:
		case AXES_3DCORNER:
		case AXES_3DBOUNDINGBOX:
		default:
			break;
		}
		return update(this);
	}

	/**
	 * Change of coordinate system for this geometry. Possible values are :
	 * COORD_ADJUST use inverse geometry adjust matrix. COORD_SCENE use
	 * composite scene matrix that corresponds to geometry matrix if no history
	 * is present. COORD_MODEL use composite model matrix. COORD_AMBIENT no
	 * adjustment of coordinate frame.
	 */
	public void setCoordSystem(int type) {
		m_coordSystem = type;
	}

	/**
	 * Get current coordinate frame for this geometry.
	 * 
	 * @see #setCoordSystem
	 */
	public int getCoordSystem() {
		return m_coordSystem;
	}

	/**
	 * Sets the display of the axes.
	 */
	public void setDisplay(PvDisplayIf display) {
		m_display = display;
	}

	/**
	 * Returns whether the display shows the axes.
	 */
	public boolean isShowing() {
		// Without a display the axes count as hidden.
		if (m_display == null)
			return false;
		return m_display.isShowingAxes();
	}

	/**
	 * Show or hide the axes in the display.
	 */
	public void setShowing(boolean show) {
		// Does nothing when the display already matches or there is no display.
		if (show == isShowing())
			return;
		if (m_display != null)
			m_display.showAxes(show);
	}

	/**
	 * Returns the flag for automatic layout.
	 */
	public boolean isEnabledAutoLayout() {
		return m_bAutoLayout;
	}

	/**
	 * Sets the flag for automatic layout.
	 */
	public void setEnabledAutoLayout(boolean enabled) {
		// Only sets the flag; it takes effect at the next constructAxes.
		m_bAutoLayout = enabled;
	}

	/*--------------------------------------------------------------------------------------------------------------------------------{ Axes Names }
	 * ---------------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * Sets the titles of the axes.
	 */
	public void setTitles(String title[]) {
		setNames(title);
	}

	/**
	 * Returns the titles of the axes.
	 */
	public String[] getTitles() {
		return getNames();
	}

	/**
	 * Returns the titles of the axes.
	 */
	public String[] getLabels() {
		return getNames();
	}

	/**
	 * Sets the titles of the axes.
	 */
	public void setLabels(String label[]) {
		setNames(label);
	}

	/**
	 * Show or hide titles of the axes.
	 */
	public void showTitles(boolean show) {
		showNames(show);
	}

	/*----------------------------------------------------------------------------------------------------------------------------{ Axes Information }
	 * ----------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * Returns the number of axes.
	 */
	public int getNumRulers() {
		return m_numAxis;
	}

	/**
	 * Sets the number of axes, which stays fixed at three.
	 */
	public void setNumRulers(int numAxes) {
		// The argument has no effect; the count stays 3 because m_axis holds three rulers.
		m_numAxis = numAxes;
		m_numAxis = 3;
	}

	/*-------------------------------------------------------------------------------------------------------------------------------{ View Fixed Mode }
	 * -------------------------------------------------------------------------------------------------------------------------------
	 */
	/**
	 * Return state of showing fixed/partitioned hashing mode.
	 */
	public boolean isShowingFixedMode() {
		// Hash mode 0 is fixed hashing and 1 is partitioned, as set by showFixedMode.
		if (m_hashMode != PgRuler.HASH_FIXED)
			return false;
		return true;
	}

	/**
	 * Turn on/off fixed/partitioned hashing mode.
	 */
	public void showFixedMode(boolean show) {
		setHashMode(show ? PgRuler.HASH_FIXED : PgRuler.HASH_PARTITIONED);
	}

	/*-------------------------------------------------------------------------------------------------------------------------------{ Show Titles }
	 * -------------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * Returns the flag showing the names of the axes.
	 */
	public boolean isShowingNames() {
		return m_bShowRulerNames;
	}

	/**
	 * Show or hide the names of the axes.
	 */
	public void showNames(boolean show) {
		for (int u = 0; u < m_numAxis; u++)
			m_axis[u].showRulerName(show);
		m_bShowRulerNames = show;
	}

	/**
	 * Returns the names of the axes.
	 */
	public String[] getNames() {
		// Builds a new array on each call.
		String[] names = new String[m_numAxis];
		for (int u = 0; u < m_numAxis; u++)
			names[u] = m_axis[u].getRulerName();
		return names;
	}

	/**
	 * Sets the names of the axes.
	 */
	public void setNames(String names[]) {
		// Rejects null or too-short arrays with a warning; null or empty entries keep the current
		// name.
		if (names == null || names.length < m_numAxis) {
			PsDebug.warning("missing array or too few entries axis names.");
			return;
		}
		for (int u = 0; u < m_numAxis; u++)
			if (names[u] != null && !"".equals(names[u]))// fill in only valid names
				m_axis[u].setRulerName(names[u]);
	}

	// //////////////////////////////////////////////////////////////////
	// Utilities.
	// //////////////////////////////////////////////////////////////////

	/**
	 * Determine a non-zero minimum of three numbers.
	 */
	private double nonZeroMin(double d1, double d2, double d3) {
		// Returns the smallest positive value, or d3 when none is positive. Example: (0, 4, 2)
		// gives 2; (0, -1, 0) gives 0.
		double min = Double.MAX_VALUE;
		if (d1 > 0 && d1 < min)
			min = d1;
		if (d2 > 0 && d2 < min)
			min = d2;
		if (d3 > 0 && d3 < min)
			min = d3;
		if (min == Double.MAX_VALUE)
			min = d3;
		return min;
	}

	/**
	 * Determine the maximum of three numbers.
	 */
	private double maximum(double d1, double d2, double d3) {
		return Math.max(Math.max(d1, d2), d3);
	}

	/**
	 * Set alignments for rulers two or three cases.
	 */
	public void setNameAlignments(int xAligns[], int yAligns[], int zAligns[]) {
		// Each array needs at least four entries, passed in order to the ruler.
		m_axis[0].setNameAlignment(xAligns[0], xAligns[1], xAligns[2],
				xAligns[3]);
		m_axis[1].setNameAlignment(yAligns[0], yAligns[1], yAligns[2],
				yAligns[3]);
		if (m_numAxis > 2)
			m_axis[2].setNameAlignment(zAligns[0], zAligns[1], zAligns[2],
					zAligns[3]);
	}

	/**
	 * Show short hashings in the given direction on those axes whose own
	 * hashing flags are switched off.
	 */
	protected void setHashingsForUninvolvedAxes(int xparlHash, int yparlHash,
			int zparlHash) {
		// Set the offsets for hashing ruler.
		double xsize = m_bndbox[MAX].getEntry(X) - m_bndbox[MIN].getEntry(X);
		double ysize = m_bndbox[MAX].getEntry(Y) - m_bndbox[MIN].getEntry(Y);
		double zsize = 0;
		if (m_numAxis > 2)
			zsize = m_bndbox[MAX].getEntry(Z) - m_bndbox[MIN].getEntry(Z);
		// Tick length comes from the smallest positive side: 2.5% major and 1% minor in 2D, 5% and
		// 2.5% in 3D. Example: sides 10, 4 and 0 in 2D give 0.1 and 0.04.
		double xyzsize = nonZeroMin(xsize, ysize, zsize);
		double major, minor;
		if (m_dimMode < 3) {
			major = .025 * xyzsize;
			minor = .01 * xyzsize;
		} else {
			major = .050 * xyzsize;
			minor = .025 * xyzsize;
		}
		PgRuler axis0 = m_axis[0];
		PgRuler axis1 = m_axis[1];
		PgRuler axis2 = null;
		if (m_numAxis > 2)
			axis2 = m_axis[2];
		// Applies only to rulers with both own grid flags off. NEGN and NEGU flip the tick sign;
		// any other code adds no ticks.
		if (!m_showHashingFlags[XUP] && !m_showHashingFlags[XN])
			switch (xparlHash) {
			case N:
				axis0.setMajorHashSize(0., major, N);
				axis0.setMinorHashSize(0., minor, N);
				axis0.showHashingsInNormalDir(true);
				break;
			case NEGN:
				axis0.setMajorHashSize(0., -major, N);
				axis0.setMinorHashSize(0., -minor, N);
				axis0.showHashingsInNormalDir(true);
				break;
			case U:
				axis0.setMajorHashSize(0., major, U);
				axis0.setMinorHashSize(0., minor, U);
				axis0.showHashingsInUpDir(true);
				break;
			case NEGU:
				axis0.setMajorHashSize(0., -major, U);
				axis0.setMinorHashSize(0., -minor, U);
				axis0.showHashingsInUpDir(true);
				break;
			}
		if (!m_showHashingFlags[YUP] && !m_showHashingFlags[YN])
			switch (yparlHash) {
			case N:
				axis1.setMajorHashSize(0., major, N);
				axis1.setMinorHashSize(0., minor, N);
				axis1.showHashingsInNormalDir(true);
				break;
			case NEGN:
				axis1.setMajorHashSize(0., -major, N);
				axis1.setMinorHashSize(0., -minor, N);
				axis1.showHashingsInNormalDir(true);
				break;
			case U:
				axis1.setMajorHashSize(0., major, U);
				axis1.setMinorHashSize(0., minor, U);
				axis1.showHashingsInUpDir(true);
				break;
			case NEGU:
				axis1.setMajorHashSize(0., -major, U);
				axis1.setMinorHashSize(0., -minor, U);
				axis1.showHashingsInUpDir(true);
				break;
			}
		if (m_numAxis > 2 && !m_showHashingFlags[ZUP]
				&& !m_showHashingFlags[ZN])
			switch (zparlHash) {
			case N:
				axis2.setMajorHashSize(0., major, N);
				axis2.setMinorHashSize(0., minor, N);
				axis2.showHashingsInNormalDir(true);
				break;
			case NEGN:
				axis2.setMajorHashSize(0., -major, N);
				axis2.setMinorHashSize(0., -minor, N);
				axis2.showHashingsInNormalDir(true);
				break;
			case U:
				axis2.setMajorHashSize(0., major, U);
				axis2.setMinorHashSize(0., minor, U);
				axis2.showHashingsInUpDir(true);
				break;
			case NEGU:
				axis2.setMajorHashSize(0., -major, U);
				axis2.setMinorHashSize(0., -minor, U);
				axis2.showHashingsInUpDir(true);
				break;
			}
	}

}
