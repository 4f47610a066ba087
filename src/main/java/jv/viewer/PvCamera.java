package jv.viewer;

import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PuReflect;

/**
 *	PvCamera is responsible for all matrices including projection,
 *	view and model transformations.
 *  This class is shared between the default view of the viewer and the
 *  individual view attribute of each object.
 *	<b>Distances:</b>
 *		PvCamera organizes rendering in three optional niveaus:
 *      World -> camera transformation -> projection transformation
 * <br> World: world coordinates unspecified, left hand based 3D coord syst
 * <br> Camera: x to right, y up, -z to front
 * <br> Projection: x to right, y up, z to front, parallel projections
 *                  x and y cover [-SIZE/2,SIZE/2], z-buffer is 0..Z_STRETCH_FAC*1000
 * <br> px; from the SIZE dimensions the nb of pixels can be estimated
 * The possible distances are:
 *             m_heightOff  (screen height)
 * Left of interest is positive x (mouse positive x);
 * Up in mouse coords is positive up (mouse neg y)
 * 
 * @see PvViewer
 * 
 */
public final class PvCamera extends PsObject implements PvCameraIf {

	/**
	 * Magnification for the z-axis relative to x- and y-axis.
	 */
	protected static int	Z_STRETCH_FAC = 100;
	/**
	 * Computed once at class load as 100000; later changes to Z_STRETCH_FAC do not reach it.
	 */
	protected static int	Z_STRETCH = 1000*Z_STRETCH_FAC;


	 /**
     * Initial view size. This value relates to an initial zoom factor of 1.
     * So all dimensions of the reference cube will fit from [-SIZE/2,SIZE/2]
     * provided that the near clip plane has distance SIZE.
	 */
	protected static double SIZE = 10.;

	// Transformation matrices.

	/** Current interest point, computed in getInterest(). */
	private PdVector  	m_interest	= new PdVector(3);
	/** Camera position vector for orthographic and perspective projection
	 *  computed in getPosition() and setPosition(). */
	private PdVector  	m_position		= new PdVector(3);
	/** Current view direction, i.e. direction interest-viewpoint; normalized. */
	private PdVector  	m_viewDir		= new PdVector(3);
	/** Current up direction, normalized. */
	private PdVector  	m_upVector		= new PdVector(3);
	/** Current horizontal direction, i.e. cross product of view and up
	 * vector. Temporary array, values valid after calling computeView() */
	private PdVector  	m_wDir			= new PdVector(3);
	/** Current vertical direction, crossproduct of view direction and
	 * horizontal direction. Temporary array, values valid after
	 * callingcomputeView() */
	private PdVector  	m_zUp			= new PdVector(3);
	/** Default upVector, normalized. */
	private PdVector  	m_defaultUpVector	= new PdVector(3);
	/** Default roll angle in degrees, usually set to 0. */
	protected double  			m_defRoll		= 0;
	/** Current roll angle in degrees around view axis. */
	protected PuDouble  		m_roll;
	/** Field of view by box size determined by value depth = focus*SIZE:
	 *  focus = 0 is orthographic; infinite value / distance to viewpoint equals
	 *  0 is perspective. */
	protected double  			m_defFieldOfView = 0.5;
	/** Current field of view by box size determined by value depth = focus*SIZE:
	 *  focus = 0 is orthographic; infinite value / distance to viewpoint equals
	 *  0 is perspective. */
	protected PuDouble  		m_fieldOfView;
	/** Current near clip plane as a multiple of the distance to the viewpoint,
	 *  negative is between viewpoint and interest, positive value behind interest */
	protected PuDouble  		m_nearClip;
	/** Default near clip plane as multiple of the distance to the viewpoint. */
	private double   			m_defNearClip = SIZE;
	/** Current far clip plane as a multiple of the distance to the viewpoint. */
	protected PuDouble  		m_farClip;
	/** Default far clip plane as a multiple of the distance to the viewpoint. */
	private double   			m_defFarClip = -SIZE;
	/** Default flag to enable clipping by near and far clip planes. */
	protected boolean 			m_bDefEnableClip;
	/** Flag to enable clipping by near and far clip planes. */
	protected boolean 			m_bEnableClip;
	/** Default view local transform. */
	public PdMatrix     m_defView = new PdMatrix(4);
	/** Default view inverse local transform. */
	public PdMatrix     m_defViewInv = new PdMatrix(4);
	/** Default projection local transform with stretch. */
	public PdMatrix     m_defTrans = new PdMatrix(4);
	/** Default projection inverse local transform with stretch. */
	public PdMatrix     m_defTransInv = new PdMatrix(4);
	/** Current non-stretched projection local transform, including
	 *  computing pixel dimensions. */
	protected PdMatrix  	m_projNon	= new PdMatrix(4);
	/** Current non-stretched projection inverse local transform, specifying
	 *  world dimensions of device dimensions. */
	protected PdMatrix  	m_projNonInv = new PdMatrix(4);
	/** Current non-stretched transform including viewing transform and projection. */
	public PdMatrix  	m_transNon= new PdMatrix(4);
	/** Current inverse non-stretched transform including viewing transform and projection. */
	public PdMatrix  	m_transNonInv = new PdMatrix(4);
	/** Current projection local transform including z-stretch. */
	protected PdMatrix  	m_proj	= new PdMatrix(4);
	/** Current projection local inverse transform including z-stretch. */
	protected PdMatrix  	m_projInv = new PdMatrix(4);
	/** Current view local transform. */
	public PdMatrix  	m_view 	= new PdMatrix(4);
	/** Current view local inverse transform. */
	public PdMatrix  	m_viewInv = new PdMatrix(4);
	/** Current stretched total transformation including viewing transform and
	 *  projection. */
	public PdMatrix  	m_trans	= new PdMatrix(4);
	/** Current inverse stretched total transformation including viewing
	 * transform and projection. */
	public PdMatrix  	m_transInv = new PdMatrix(4);
	/** Temporary used in computations of increments for animations etc. */
	protected PdMatrix  	m_incrView = new PdMatrix(4);
	/** Temporary used in computations of increments for animations etc. */
	protected PdMatrix  	m_incrViewInv = new PdMatrix(4);
	/** Current interaction mode determining which mouse operation is conducted. */
	protected int 			m_mode;
	/** Temporary flag whether view is updated by right or left multiplication
	 *  with the incremental view transform. */
	private boolean   		m_bRightIncr = false;
	/** Temporary projection mode, copy from viewer. */
	protected int 			m_projMode;
	/** Temporary heightOffscreen, which can be larger than screen. */
	protected double  			m_heightOff;
	/** Temporary widthOffscreen, which can be larger than screen. */
	protected double  			m_widthOff;
	/** Temporary screen height for picking computations. */
	protected int 			m_heightPick;
	/** Temporary screen width for picking computations. */
	protected int 			m_widthPick;
	/** Temporary fit to whole image. */
	protected double  			m_fit = -1;
	/** Temporary accumulated scaling factor for incremental scaling. */
	protected double  			m_scaleTotal = 1;
	/** Temporary scaling value, exponential of mouse coordinates, for incremental scaling. */
	protected double  			m_scaleValue;
	/** Temporary translation value from mouse x coordinate. Used by mouse move utilities. */
	protected double  			m_xTransValue;
	/** Temporary translation value from mouse y coordinate. Used by mouse move utilities. */
	protected double  			m_yTransValue;
	/** Temporary translation value in z, sum of x and y values.
	 * Used by mouse move utilities */
	protected double  			m_zTransValue;
	/** Temporary previous mouse direction, projected to a sphere. */
	protected PdVector  	m_vecAlt	= new PdVector(3);
	/** Temporary current mouse direction, projected to a sphere. */
	protected PdVector  	m_vec = new PdVector(3);
	/** Temporary rotation axis of last rotation. */
	protected PdVector  	m_rotAxis = new PdVector(3);
	/** Result of picking below mouse. To be continued. */
	protected PdVector  	m_pick = new PdVector(4);
	/** Temporary mouse position for computation of difference to current mouse position.
	 *  have range [-1,1] in x and y to use aspect ratio. */
	private double[]  		m_prevNormLoc = new double[2];
	/** Temporary current mouse position for computation of difference to previous
	 *  mouse position.
	 *  have range [-1,1] in x and y to use aspect ratio. */
	private double[]  		m_currNormLoc = new double[2];

	/**
	 * Mouse changes via this camera are applied to applet display m_display.
	 */
	protected PvDisplay 	m_display;

	/** Optional scaling for bounding box display. Used for pseudo natural
	 *  size proportions. */
	protected PdVector   	m_boxRatio;
	/** Flag whether m_boxRatio is applied. */
	protected boolean		m_bBoxRatio = false;
	/* Cube corners, used by getBounds() */
	private PdVector[]  m_allBnd	= PdVector.realloc(null, 8, 3);


	/**
	 * @return current roll angle in degrees.
	 */
	public double getRoll()	{
		// Roll is the signed angle around the view direction from the default up vector, projected
		// onto the view plane, to the current up vector. This call also refreshes m_roll.
		PdVector viewDir = getViewDir();
		m_zUp = m_defaultUpVector.orthogonalPart(m_zUp, viewDir);
		PdVector upVector = getUpVector();
		m_roll.setValue(180*PdVector.angleWithOrientation(upVector, m_zUp, viewDir)/Math.PI);
		return m_roll.getValue();
	}

	/**
	 * Set window roll angle.
	 */
	public void setRoll(double roll)	{
		if(m_roll.getValue() != roll)	{
			m_roll.setValue(roll);
		}

		// recompute vertical direction if possible
		PdVector viewDir = getViewDir();
		m_zUp = m_defaultUpVector.orthogonalPart(m_zUp, viewDir);
		// This fails when the default up vector is parallel to the view. Swapping its y and z
		// entries, e.g. (0,0,1) to (0,1,0), gives another candidate. If that also fails, the roll
		// value is stored but the view is left unchanged.
		if(!m_zUp.normalize())	{
			// try exchange of y and z vector
			PdVector defaultUpVector = PdVector.copyNew(m_defaultUpVector);
			double temp = defaultUpVector.getEntry(2);
			defaultUpVector.setEntry(2, defaultUpVector.getEntry(1));
			defaultUpVector.setEntry(1, temp);
			m_zUp = defaultUpVector.orthogonalPart(m_zUp, viewDir);
			if(!m_zUp.normalize())	{
				return;
			}
		}
		// compute horizontal direction
		m_wDir.cross(m_zUp, viewDir);

		double rad = roll * (Math.PI/180.);
		// up = cos(r)*zUp + sin(r)*wDir, so roll 0 keeps zUp and roll 90 gives wDir.
		m_upVector.blend(Math.cos(rad), m_zUp, Math.sin(rad), m_wDir);
		computeView ();
	}


	public boolean isEnabledClip() {
		return m_bEnableClip;
	}


       /**
         * fit the window 'fraction', each dimension of the viewing box rectangle
         * fits into a the width or height 'fraction' in [-SIZE/2,SIZE/2].
	 * Define layer with respect to box size.
	 */
	public void fit(double fraction) {
		// The factor 1.1 leaves a margin; a fraction equal to SIZE gives scale 1/1.1.
		setScale(SIZE / (1.1 * fraction));
	}


	/**
	 * Animation method. Augment current transformation by incremental
	 * transformations.
	 */
	protected void mouseAnimate () {
		// apply incremental transformation
		if(m_bRightIncr)	{
			// The inverse is multiplied on the opposite side so m_viewInv stays the inverse of
			// m_view: (V*I)^-1 = I^-1*V^-1.
			m_view.rightMult(m_incrView);
			m_viewInv.leftMult(m_incrViewInv);
		} else {
			m_view.leftMult(m_incrView);
			m_viewInv.rightMult(m_incrViewInv);
		}
		computeTrans();
	}


	/**
	 * Computes the view transformation from the vectors upVector, viewDir.
	 * Precondition: computed views are right-handed, where x to the right,
	 * +y up, +z into the viewer.
	 * Note, a camera vector basis refers to the right handed system:
	 *     (m_wDir, m_zUp, -m_viewDir).
	 */
	private void computeView ()	{
		// The interest point is read before the rotation rows are rewritten. setInterest at the
		// end rebuilds the translation column from it under the new rotation.
		PdVector interest = getInterest();
		m_viewDir.normalize();

		// compute other camera direction vectors
		m_zUp = m_upVector.orthogonalPart(m_zUp, m_viewDir);
		// If the up vector is parallel to the view direction, its orthogonal part is zero. Nudging
		// entries 1 and 2 of m_upVector itself breaks the tie, so the stored up vector changes.
		if(!m_zUp.normalize())	{
			m_upVector.m_data[1] += 1;
			m_zUp = m_upVector.orthogonalPart(m_zUp, m_viewDir);
			if(!m_zUp.normalize())	{
				m_upVector.m_data[2] += 1;
				m_zUp = m_upVector.orthogonalPart(m_zUp, m_viewDir);
				if(!m_zUp.normalize())	{
					// change values
					m_upVector.m_data[2] += 1;
					m_zUp = m_upVector.orthogonalPart(m_zUp, m_viewDir);
				}
			}
		}
		// With rows (m_wDir, m_zUp, -m_viewDir), this cross product order gives a right-handed
		// camera basis.
		m_wDir.cross(m_viewDir, m_zUp);

		// compute camera transformations
		// get current scale
		double scale = getScale();
		// Rows of m_view are the orthonormal basis times the scale. Since (s*R)^-1 = R^T/s, the
		// inverse takes the same vectors as columns divided by s. Example: scale 2 gives rows of
		// length 2 and columns of length 0.5.
		for(int i = 0; i < 3; i++)  {
			m_view.m_data[0][i] =  scale*m_wDir.m_data[i];
			m_view.m_data[1][i] =  scale*m_zUp.m_data[i];
			m_view.m_data[2][i] = -scale*m_viewDir.m_data[i];

			m_viewInv.m_data[i][0] =  m_wDir.m_data[i]/scale;
			m_viewInv.m_data[i][1] =  m_zUp.m_data[i]/scale;
			m_viewInv.m_data[i][2] = -m_viewDir.m_data[i]/scale;
			m_viewInv.m_data[i][3] = -m_view.m_data[i][3];
		}
		setInterest(interest);
	}


	/**
	 * Abort animation.
	 */
	protected void mouseReleased (int mX, int mY) {
		// Re-seeds the reference values so that the next drag starts from the release point.
		mousePressed(mX, mY);
	}


	/**
	 * Set camera properties. Position is in world coordinates,
	 * viewDir is a direction from position to interest.
	 */
	public void setFullPosition(PdVector interest, PdVector position,PdVector upVector) {
		// The interest is set first because computeView reads it back from m_viewInv. The distance
		// is applied after computeView, which keeps the old scale, and getRoll then syncs m_roll.
		// If interest equals position, the distance is 0.
		setInterest(interest);
		m_upVector.copyArray(upVector);
		m_upVector.normalize();
		m_viewDir.sub(interest, position);
		double dist = m_viewDir.length();

		computeView();
		setDist(dist);
		this.getRoll();
	}


	/**
	 * Update method.
	 */
	public boolean update(Object event) {
		if(event == m_fieldOfView)	{
			// setFieldOfView returns early here, because m_fieldOfView already holds this value,
			// so the projection is recomputed explicitly on the next line.
			setFieldOfView(m_fieldOfView.getValue());
			computeProjection();
			return super.update(null);
		} else
		if(event == m_roll)	{
			setRoll(m_roll.getValue());
			return super.update(null);
		} else
		if(event == m_nearClip)	{
			// These two branches keep near >= far. Moving near below far drags far with it, and
			// the next branch does the reverse. Defaults are near 10 and far -10.
			if(m_nearClip.getValue() < m_farClip.getValue())	{
				m_farClip.setValue(m_nearClip.getValue());
			}
			return super.update(null);
		} else
		if(event == m_farClip)	{
			if(m_farClip.getValue() > m_nearClip.getValue())	{
				m_nearClip.setValue(m_farClip.getValue());
			}
			return super.update(null);
		} else {
			return super.update(event);
		}

	}


	/**
	 * Get transformation matrix corresponding to flag type.
	 * @return associated matrix.
	 * @param type matrix type identifier
	 */
	public PdMatrix getTransMatrix (int type) {
		// Returns the live matrix, not a copy. Unknown types give a warning and null.
		switch(type)	{
		case PvDisplayIf.MATRIX_TRANS:
			return m_trans;
		case PvDisplayIf.MATRIX_PROJVIEW:
			return m_trans;
		case PvDisplayIf.MATRIX_PROJECT:
			return m_proj;
		case PvDisplayIf.MATRIX_VIEW:
			return m_view;
		case PvDisplayIf.MATRIX_INV_TRANS:
			return m_transInv;
		case PvDisplayIf.MATRIX_INV_PROJVIEW:
			return m_transInv;
		case PvDisplayIf.MATRIX_INV_PROJECT:
			return m_projInv;
		case PvDisplayIf.MATRIX_INV_VIEW:
			return m_viewInv;
		case PvDisplayIf.MATRIX_TRANS_NON:
			return m_transNon;
		case PvDisplayIf.MATRIX_PROJVIEW_NON:
			return m_transNon;
		case PvDisplayIf.MATRIX_PROJECT_NON:
			return m_projNon;
		case PvDisplayIf.MATRIX_INV_TRANS_NON:
			return m_transNonInv;
		case PvDisplayIf.MATRIX_INV_PROJVIEW_NON:
			return m_transNonInv;
		case PvDisplayIf.MATRIX_INV_PROJECT_NON:
			return m_projNonInv;
		default:
			PsDebug.warning("unknown matrix type.");
		}
		return null;
	}

	/**
	 * Set transformation matrix corresponding to flag type. Recompute
	 * corresponding transformations.
	 * @param type matrix type identifier
	 */
	public void setTransMatrix (int type, PdMatrix matrix) {
		switch(type)	{
		// m_trans and m_transInv are rebuilt by every computeTrans, so a matrix stored under these
		// types lasts only until the next recompute.
		case PvDisplayIf.MATRIX_TRANS:
			m_trans.copy(matrix);
			m_defTrans.copy(matrix);
			break;
		case PvDisplayIf.MATRIX_PROJVIEW:
			m_trans.copy(matrix);
			m_defTrans.copy(matrix);
			break;
		case PvDisplayIf.MATRIX_PROJECT:
			m_proj.copy(matrix);
			computeTrans();
			break;
		case PvDisplayIf.MATRIX_VIEW:
			m_view.copy(matrix);
			m_defView.copy(matrix);
			computeTrans();
			break;
		case PvDisplayIf.MATRIX_INV_TRANS:
			m_transInv.copy(matrix);
			m_defTransInv.copy(matrix);
			break;
		case PvDisplayIf.MATRIX_INV_PROJVIEW:
			m_transInv.copy(matrix);
			m_defTransInv.copy(matrix);
			computeTrans();
			break;
		case PvDisplayIf.MATRIX_INV_PROJECT:
			m_projInv.copy(matrix);
			computeTrans();
			break;
		case PvDisplayIf.MATRIX_INV_VIEW:
			m_viewInv.copy(matrix);
			m_defViewInv.copy(matrix);
			computeTrans();
			break;
		default:
			PsDebug.warning("unknown matrix type.");
		}
	}


	/**
	 * Get current interest point in world coordinates.
	 */
	public PdVector getInterest() {
		// The interest point is the translation column of m_viewInv. The result is the shared
		// m_interest field and is overwritten by the next call.
		if(m_bBoxRatio && m_boxRatio != null)	{	// remove box ratio
			for(int i = 0; i < 3; i++)			{
				m_interest.m_data[i] = m_viewInv.m_data[i][3]/m_boxRatio.m_data[i];
			}
		} else {
			for(int i = 0; i < 3; i++)			{
				m_interest.m_data[i] = m_viewInv.m_data[i][3];
			}
		}
		return m_interest;
	}


	/**
	 * set current interest point in world coordinates.
	 */
	public void setInterest(PdVector interest) {
		int dim = interest.getSize();
		// The translation is t = -R*p, so the interest point maps to the camera origin. interest
		// needs at least 3 entries.
		for(int i = 0; i < 3; i++)	{
			m_view.m_data[i][3] = 0;
			for(int j = 0; j < dim; j++)	{
				if(m_bBoxRatio && m_boxRatio != null) {		// add box ratio
					m_view.m_data[i][3] += -m_view.m_data[i][j]*interest.m_data[j]*m_boxRatio.m_data[j];
				}
				else
					m_view.m_data[i][3] += -m_view.m_data[i][j]*interest.m_data[j];
			}
			m_viewInv.m_data[i][3] = interest.m_data[i];
			if(m_bBoxRatio && m_boxRatio != null)		// add box ratio, as getInterest removes it
				m_viewInv.m_data[i][3] *= m_boxRatio.m_data[i];
		}
		computeTrans();
	}


	/**
	 * adjust projection matrix to change of image size
	 */
	protected void resizeImage(double widthOff, double heightOff)
	{
		// Non-positive sizes are ignored. The warning only appears once a valid size has been
		// stored, so zero sizes before the first resize stay silent.
		if(widthOff <= 0 || heightOff <= 0)	{
			if(m_heightOff > 0)	{
				PsDebug.warning("target image has dimensions=0");
			}
			return;
		}
		m_widthOff  = widthOff;
		m_heightOff = heightOff;
		computeProjection();
	}


	/**
	 * Enable/disable clipping by clip planes.
	 * @param bEnableClip flag to enable clipping.
	 */
	public void setEnabledClip (boolean bEnableClip)	{
		m_bEnableClip = bEnableClip;
	}


	/**
	 * Get current near clip plane on toplevel.
	 * Negative is between viewpoint and interest,
	 * positive behind interest.
	 * @return near clip plane value.
	 */
	public double getNearClip() {
		return m_nearClip.getValue();
	}


	/**
	 * Set current near clip plane on toplevel.
	 * Negative is between viewpoint and interest,
	 * positive behind interest.
	 * @param nearClip near clip plane value.
	 */
	public void setNearClip(double nearClip) {
		m_nearClip.setValue(nearClip);
	}


	/**
	 * get bounds of geometry display.
	 */
	public PdVector[] getBounds()	{
		PdVector[] geomBnd = null;
		if(m_display != null && m_display.m_scene != null)	{
			geomBnd = m_display.m_scene.getBounds();
		}
		if (geomBnd == null) return null;

		// set up all 8 cube corners
		m_allBnd[0].set(geomBnd[0].m_data[0], geomBnd[0].m_data[1], geomBnd[0].m_data[2]);
		m_allBnd[1].set(geomBnd[1].m_data[0], geomBnd[0].m_data[1], geomBnd[0].m_data[2]);
		m_allBnd[2].set(geomBnd[1].m_data[0], geomBnd[1].m_data[1], geomBnd[0].m_data[2]);
		m_allBnd[3].set(geomBnd[0].m_data[0], geomBnd[1].m_data[1], geomBnd[0].m_data[2]);
		m_allBnd[4].set(geomBnd[0].m_data[0], geomBnd[0].m_data[1], geomBnd[1].m_data[2]);
		m_allBnd[5].set(geomBnd[1].m_data[0], geomBnd[0].m_data[1], geomBnd[1].m_data[2]);
		m_allBnd[6].set(geomBnd[1].m_data[0], geomBnd[1].m_data[1], geomBnd[1].m_data[2]);
		m_allBnd[7].set(geomBnd[0].m_data[0], geomBnd[1].m_data[1], geomBnd[1].m_data[2]);
		int totVrt = 8;
		double vrtList[] = new double[3];
		// compute image space coordinates of all vertex points
		geomBnd[0].setConstant(Double.MAX_VALUE);
		geomBnd[1].setConstant(Double.NEGATIVE_INFINITY);
		for(int k = 0; k < totVrt; k++)	{
			for(int i = 0; i < 3; i++)		{
				vrtList[i] = 0;
				for(int j = 0; j < 3; j++)	{
					// Only rows 0..2 of m_trans are used, so there is no division by w.
					vrtList[i] += m_trans.m_data[i][j]*m_allBnd[k].m_data[j];
				}
				// add 0.5 to round pixel values to integers.
				vrtList[i] = (int)(vrtList[i]+0.5+ m_trans.m_data[i][3]);
				// Scale z values down from the internal representation.
				if(i == 2)	{
					vrtList[2] /= Z_STRETCH;
				}
				if(vrtList[i] < geomBnd[0].m_data[i])	{
					geomBnd[0].m_data[i] = vrtList[i];
				}
				if(vrtList[i] > geomBnd[1].m_data[i])	{
					geomBnd[1].m_data[i] = vrtList[i];
				}
			}
		}
		return geomBnd;
	}


	/**
	 * Get current projection mode.
	 * @return projection mode.
	 */
	public int getProjectionMode() {
		return m_projMode;
	}

	/**
	 * Set current projection mode.
	 * @param mode projection mode.
	 */
	public void setProjectionMode(int mode) {
		m_projMode = mode;
	}

	/** Put transformations back to defaults */
	public void reset()	{
		m_bEnableClip	= m_bDefEnableClip;
		m_view.copy(m_defView);
		m_viewInv.copy(m_defViewInv);

		// Reset bounds the field of view by 5, while init bounds it by 3.
		m_fieldOfView.setDefBounds(0., 5., 0.01, 0.1);
		m_fieldOfView.setDefValue(m_defFieldOfView);
		m_fieldOfView.init();

		computeProjection();
	}

	/**
	 * Mouse press method. Set start values for rotation, ....
	 */
	protected void mousePressed (int mX, int mY) {

		// Normalized coordinates lie in [-1,1], so with SIZE/2 a drag across the full height
		// covers SIZE units. m_vecAlt is the mouse point lifted to the unit sphere by inverse
		// stereographic projection.
		PvDisplay.normalizedCoords(m_prevNormLoc, mX, mY, m_widthPick, m_heightPick);

		// reinitialize parameters for scale
		m_scaleValue = Math.exp(m_prevNormLoc[0]+m_prevNormLoc[1]);
		m_xTransValue = m_prevNormLoc[0]*SIZE/2;
		m_yTransValue = m_prevNormLoc[1]*SIZE/2;
		m_zTransValue = m_xTransValue+ m_yTransValue;

		// memorize mouse direction, projected to sphere around center of box
		m_vecAlt.invStereoProj(m_prevNormLoc[0], m_prevNormLoc[1]);
	}


	/**
	 * Mouse drag method, i.e. update camera parameters according to current
	 * mouse position.
	 */
	protected void mouseDragged (int mX, int mY, boolean bConstrain, int button) {

		PvDisplay.normalizedCoords(m_currNormLoc, mX, mY, m_widthPick, m_heightPick);
		// Exact equality: an event at the same normalized position produces no increment and
		// leaves the references untouched.
		if (( m_currNormLoc[0] == m_prevNormLoc[0]) &&
			( m_currNormLoc[1] == m_prevNormLoc[1]))	{
			return;		// too small movement, no incremental update required
		}

		// set when rotating around the horizontal axis with mouse button 2 in mode 17
		int sign = 0;

		m_incrView.setIdentity();
		m_incrViewInv.setIdentity();

		if(m_mode == PvDisplayIf.MODE_SCALE )	{			// dolly in
			// The factor is exp of the change of x+y since the last event. Example: moving 0.1 to
			// the right gives e^0.1 ≈ 1.105. The running product is kept in m_scaleTotal.
			double scale = Math.exp(m_currNormLoc[0]+m_currNormLoc[1])/m_scaleValue;

			m_incrView.m_data[0][0] = scale;
			m_incrView.m_data[1][1] = scale;
			m_incrView.m_data[2][2] = scale;

			m_incrViewInv.m_data[0][0] = 1./scale;
			m_incrViewInv.m_data[1][1] = 1./scale;
			m_incrViewInv.m_data[2][2] = 1./scale;

			m_scaleTotal *= scale;
			m_scaleValue = Math.exp(m_currNormLoc[0]+m_currNormLoc[1]);
		} else
		if(m_mode == PvDisplayIf.MODE_TRANS || m_projMode != CAMERA_PERSPECTIVE) {	// translate in screen plane
			double xTransValue = m_currNormLoc[0]*SIZE/2;
			double yTransValue = m_currNormLoc[1]*SIZE/2;
			double xTrans = xTransValue- m_xTransValue;
			double yTrans = yTransValue- m_yTransValue;
			m_incrView.m_data[0][3] = xTrans;
			m_incrView.m_data[1][3] = yTrans;

			m_incrViewInv.m_data[0][3] = - xTrans;
			m_incrViewInv.m_data[1][3] = - yTrans;
			m_xTransValue = xTransValue;
			m_yTransValue = yTransValue;
		} else
		if( m_mode == PvDisplayIf.MODE_ORBIT) {				// tumbling perspective view

			m_vec.invStereoProj(m_currNormLoc[0],m_currNormLoc[1]);
			if (bConstrain)
			{
				int h = 0; if (button == 2) h = 1;

				if (m_vecAlt.getEntry(h)!= 0.0)
				{
					m_vecAlt.setEntry(h,0.0);
					m_vecAlt.normalize();
				}
				m_vec.setEntry(h,0.0);
				m_vec.normalize();
			}

			double dot = PdVector.dot(m_vec, m_vecAlt);
			if (dot < -1 || dot > 1)
				return;

			// The arc between the two sphere points gets a gain of 1.5. The range check above
			// keeps acos from getting rounding results just outside [-1,1], which would give NaN.
			double angle = 1.5*Math.acos(dot);
			// Returning before m_vecAlt is updated lets tiny movements accumulate against the old
			// reference instead of being lost.
			if(angle < 1e-10)					// compute rotation angle
				return;
			m_rotAxis.cross(m_vecAlt, m_vec);	// compute axis of rotation
			m_vecAlt.copy(m_vec);
			if(m_rotAxis.length() < 1e-10)		// angle around view dir is 0
				return;

			// compute small rotation matrix
			boolean bReturnValue=PuReflect.makeRotation(m_incrView,m_rotAxis,angle);
			if (!bReturnValue) return;
			m_incrViewInv.transpose(m_incrView);
		} else
		if( m_mode == PvDisplayIf.MODE_VERTICAL) {	// tumble perspective view around main axes
			// find mouse direction, projected to window sphere
			m_vec.invStereoProj(m_currNormLoc[0],m_currNormLoc[1]);

			// crop height information
			int ind = -1;
			int h = -1;

			// Button 1 zeroes x of both sphere points, so their cross product lies on the x axis.
			// Button 2 zeroes y, and its rotation is put on the z axis. Only the sign of entry h
			// survives, giving a unit axis.
			if(button == 1)	{
				ind = 0; h = 0;	sign = 0;
			} else if(button == 2)	{
				ind = 2; h = 1;	sign = 1;
			} else {
				return;
			}

			m_vec.setEntry(h,0);
			if(!m_vec.normalize())	{// skip rotation
				return;
			}
			// compute large rotation angle
			if (m_vecAlt.getEntry(h) != 0) 	{
				m_vecAlt.setEntry(h,0);
				if(!m_vecAlt.normalize())	{
					m_vecAlt.copy(m_vec);
					return;
				}
			}
			double dot = PdVector.dot(m_vec, m_vecAlt);
			if (dot < -1 || dot > 1)
				return;
			double angle = 1.5*Math.acos(dot);

			if(angle < 1e-10)	 {
				m_vecAlt.copy(m_vec);
				return;
			}

			// modify angle if z component is less than 0
			if(sign != 0 && m_upVector.getEntry(2) < 0.)
				angle = -angle;

			// compute rotation axis
			m_rotAxis.cross(m_vecAlt, m_vec);

			// restrict to main axes
			if(m_rotAxis.getEntry(h) < 0.)
				m_rotAxis.setEntry(ind,-1);
			else
				m_rotAxis.setEntry(ind,1);

			m_rotAxis.setEntry((ind+1)%3,0.0);
			m_rotAxis.setEntry((ind+2)%3,0.0);

			m_vecAlt.copy(m_vec);

			// compute small rotation matrix
			boolean bReturnValue=PuReflect.makeRotation(m_incrView,m_rotAxis,angle);
			if (!bReturnValue) return;
			m_incrViewInv.transpose(m_incrView);

			if(sign != 0)	{
				// keep interest point fixed under the rotation
				PdVector interest = getInterest();
				PdVector trans = new PdVector(3);
				trans.leftMultAffin(m_incrView, interest, false);
				trans.sub(interest,trans);
				for(int i = 0;i < 3; i++ ) {
					m_incrView.setEntry(i,3,trans.getEntry(i));
				}
				trans.leftMultAffin(m_incrViewInv, interest, false);
				trans.sub(interest,trans);
				for(int i = 0;i < 3; i++ ) {
					m_incrViewInv.setEntry(i,3,trans.getEntry(i));
				}
			}

		} else
		if( m_mode == PvDisplayIf.MODE_TRANS_Z) {	// translate in z direction
			double xTransValue = m_currNormLoc[0]*SIZE/2;
			double yTransValue = m_currNormLoc[1]*SIZE/2;
			double zTransValue = xTransValue+ yTransValue;
			double zTrans = zTransValue- m_zTransValue;
			m_incrView.m_data[2][3] = zTrans;
			m_incrViewInv.m_data[2][3] = - zTrans;
			m_xTransValue = xTransValue;
			m_yTransValue = yTransValue;
			m_zTransValue = zTransValue;
		} else {
			return;	// do not update
		}


		// apply local transformation for local zooming and orthographic view
		m_bRightIncr = m_display.isEnabledLocalTransform() ||
			(m_mode == PvDisplayIf.MODE_VERTICAL && sign != 0);

		// apply incremental transformation
		if(m_bRightIncr)	{
			m_view.rightMult(m_incrView);
			m_viewInv.leftMult(m_incrViewInv);
		} else {
			m_view.leftMult(m_incrView);
			m_viewInv.rightMult(m_incrViewInv);
		}
		// recompute transformations
		computeTrans();

		// recompute up vector, used for roll specification
		if(m_mode != PvDisplayIf.MODE_SCALE && m_mode != PvDisplayIf.MODE_TRANS &&
			m_projMode == CAMERA_PERSPECTIVE) {
			if(m_mode == PvDisplayIf.MODE_ORBIT) {
				getRoll();
			} else if(m_mode == PvDisplayIf.MODE_VERTICAL && sign == 0){
				getRoll();
			}
		}
	}


	/**
	 * Constructor.
	 * @param display PvDisplay this viewer is responsible for.
	 * @param projMode default projection mode.
	 */
	public PvCamera (PvDisplay display, int projMode)	{
		m_display	= display;			// set display
		m_projMode 	= projMode;

		// initialize user objects
		m_fieldOfView= new PuDouble(PsConfig.getMessage(24338), this);
		// for parallel views there makes no sense to have field of view.
		if(m_projMode != CAMERA_PERSPECTIVE)
			m_defFieldOfView = 0.;
		m_roll		= new PuDouble(PsConfig.getMessage(24219), this);
		m_nearClip 	= new PuDouble(PsConfig.getMessage(24220), this);
		m_farClip 	= new PuDouble(PsConfig.getMessage(24221), this);
		init();
	}


	/**
	 * Get current interaction mode.
	 * @return current interaction mode.
	 */
	protected int getMode()	{
		return m_mode;
	}


	/**
	 * get Up vector.
	 */
	public PdVector getUpVector()   {
		// Returns the shared m_upVector field, rewritten from row 1 of m_view.
		double scale = getScale();
		for(int i = 0; i < 3; i++)	{
			m_upVector.m_data[i] = m_view.m_data[1][i]/scale;
		}
		return m_upVector;
	}


	/**
	 * set Up vector.
	 */
	public void setUpVector(PdVector vec)	{
		m_upVector.copyArray(vec);
		computeView();
	}


	/**
	 * Set current interaction mode.
	 * @param mode current interaction mode.
	 */
	protected void setMode(int mode)   {
		m_mode = mode;
	}


	/**
	 * get scale of view.
	 */
	public double getScale () {
		// All rotation rows have length equal to the scale, so row 2 suffices.
		double scale = Math.sqrt(m_view.m_data[2][0]*m_view.m_data[2][0] +
				m_view.m_data[2][1]*m_view.m_data[2][1] +
				m_view.m_data[2][2]*m_view.m_data[2][2]);
		return scale;
	}


	/**
	 * Set scale of view.
	 * @param newScale new absolute scale; value larger than current scale
	 * zooms in.
	 */
	public void setScale (double newScale) {
		// This is the ratio to the current scale; going from 2 to 3 gives 1.5. The translation
		// column of m_view is scaled too, while that of m_viewInv, the interest point, stays
		// fixed.
		double scale = newScale/getScale();

		for(int i = 0; i < 3; i++)	{
			for(int j = 0; j < 3; j++)	{
				m_view.m_data[i][j] *= scale;
				m_viewInv.m_data[i][j] /= scale;
			}
			m_view.m_data[i][3] *= scale;
		}
		computeTrans();
	}


	/**
	 * get view direction, normalized.
	 */
	public PdVector getViewDir() {
		double scale = getScale();

		if(m_bBoxRatio && m_boxRatio != null)
			for(int i = 0; i < 3; i++)	{
				m_viewDir.m_data[i] = -m_view.m_data[2][i]/scale
					/m_boxRatio.m_data[i];
			}
		else
			for(int i = 0; i < 3; i++)	{
				m_viewDir.m_data[i] = -m_view.m_data[2][i]/scale;
			}
		return m_viewDir;
	}


	/**
	 * Set view direction, normalized. Keep roll.
	 */
	public void setViewDir (PdVector vec) {
		// The roll is captured first because computeView rebuilds the up vector from the old one.
		double roll = getRoll();

		if(m_bBoxRatio && m_boxRatio != null)
			for(int i = 0; i < 3; i++)	{
				m_viewDir.m_data[i] = vec.m_data[i]*m_boxRatio.m_data[i];
			}
		else
			m_viewDir.copyArray(vec);
		computeView();

		setRoll(roll);
	}


	/**
	 * Set current picking device size.
	 */
	protected void resizeImagePick(int widthPick, int heightPick) {
		if(widthPick <= 0 || heightPick <= 0)	{
			if(m_heightPick > 0 )	{
				PsDebug.warning("picking device has a dimension==0");
			}
			return;
		}
		m_widthPick  = widthPick;
		m_heightPick = heightPick;
	}


	/**
	 * Get current distance to interest point.
	 */
	public double getDist() {
		// Distance and scale are reciprocal through SIZE: scale 1 means distance 10, scale 2 means
		// 5. setDist needs a nonzero distance.
		double sc = getScale();
		double dist = SIZE/sc;
		return dist;
	}


	/**
	 * Set current distance to interest point.
	 */
	public void setDist (double dist) {
		double sc = SIZE/dist;
		setScale(sc);
	}


	/**
	 * Get current far clip plane.
	 * @return far clip plane value.
	 */
	public double getFarClip() {
		return m_farClip.getValue();
	}


	/**
	 * Get current field of view in terms of focus=depth range/SIZE,
	 * where depth range is range from to near to far clip plane.
	 * focus = 0 is orthographic; infinite value / distance to viewpoint equals
	 * 0 is perspective.
	 * @return field of view.
	 */
	public double getFieldOfView () {
		return m_fieldOfView.getValue();
	}


	/**
	 * set field of view.
	 */
	public void setFieldOfView (double fieldOfView)   {
		if(m_fieldOfView.getValue() == fieldOfView)
			return;

		m_fieldOfView.setValue(fieldOfView);
		computeProjection();
	}


	/**
	 * Set current far clip plane.
	 * @param farClip far clip plane value.
	 */
	public void setFarClip(double farClip) {
		m_farClip.setValue(farClip);
	}


	/**
	 * Animation method. Augment current transformation by incremental
	 * transformations.
	 */
	protected void mouseAnimateGeometry () {
		// create small increment transformation
		PuReflect.makeRotation(m_incrView,new PdVector(0,0,1),0.02*Math.PI);
		m_incrViewInv.transpose(m_incrView);
		// apply incremental transformation
		if(m_display.isEnabledLocalTransform())	{
			m_view.rightMult(m_incrView);
			m_viewInv.leftMult(m_incrViewInv);
		} else {
			m_view.leftMult(m_incrView);
			m_viewInv.rightMult(m_incrViewInv);
		}
		computeTrans();
	}


	/**
	 * Compute complete transformation matrix m_trans and its inversion from
	 * projection matrix, view matrix and box ratio.
	 */
	private void computeTrans()	{
		// The forward product applies view then projection, and the inverse applies them in
		// reverse order, so each pair stays mutually inverse.
		m_trans.mult(m_proj, m_view);
		m_transInv.mult(m_viewInv, m_projInv);
		m_transNon.mult(m_projNon, m_view);
		m_transNonInv.mult(m_viewInv, m_projNonInv);

		// add box ratio to transformation by multiplying box ratio
		if (m_bBoxRatio && m_boxRatio != null)  {
			// Scaling columns 0..2 equals right multiplication by diag(boxRatio), so the ratio
			// acts on world coordinates before the view. The inverses get the matching row
			// division. A zero ratio entry divides by zero.
			for(int i = 0; i < 4; i++)	{
				for(int j = 0; j < 3; j++)	{
					m_trans.m_data[i][j] *= m_boxRatio.getEntry(j);
					m_transNon.m_data[i][j] *= m_boxRatio.getEntry(j);
				}
			}
			// add to inverse transformations
			for(int i = 0; i < 3; i++)	{
				for(int j = 0; j < 4; j++)	{
					m_transInv.m_data[i][j] /= m_boxRatio.getEntry(i);
					m_transNonInv.m_data[i][j] /= m_boxRatio.getEntry(i);
				}
			}
		}
	}


	/**
	 * get camera position for orthographic projection and perspective projection
	 */
	public PdVector getPosition()   {
		double dist = getDist();
		PdVector interest = getInterest();
		PdVector viewDir = getViewDir();
		for(int i = 0; i < 3; i++)	{
			// Example: interest at the origin, dist 10 and view (0,0,-1) give position (0,0,10).
			m_position.m_data[i] = interest.m_data[i]- dist*viewDir.m_data[i];
		}
		return m_position;
	}


	/**
	 * set camera position for orthographic projection and perspective projection
	 */
	public void setPosition(PdVector position)   {
		double roll = getRoll();
		m_viewDir.sub(getInterest(), position);
		if (m_bBoxRatio && m_boxRatio != null)
			for (int i = 0; i < 3; i++)
				m_viewDir.m_data[i] *= m_boxRatio.m_data[i];
		double dist = m_viewDir.length();

		computeView ();
		setDist(dist);
		setRoll(roll);
	}


	/**
	 * Compute stretch of viewing box and projection matrices.
	 */
	private void computeProjection() {
		// Nothing is computed until resizeImage has stored a positive size; until then the
		// projection matrices keep the identity set by init.
		if(m_widthOff <= 0 || m_heightOff <= 0)	{
			return;
		}

		// compute matrix
		double minWindowDim = Math.min(m_widthOff,m_heightOff);
		// Pixels per world unit are taken from the smaller window side, so [-SIZE/2,SIZE/2] fits
		// both ways. Example: 800x600 gives 60, with center (399.5, 299.5). Y is negated so that
		// world up is screen up.
		double scale = (minWindowDim)/SIZE;

		m_proj.m_data[0][0] =scale;
		m_proj.m_data[1][1] =-scale;
		m_proj.m_data[0][3] =(m_widthOff-1)/2.0;
		m_proj.m_data[1][3] =(m_heightOff-1)/2.0;

		// compute inverse matrix
		m_projInv.m_data[0][0] = 1./m_proj.m_data[0][0];
		m_projInv.m_data[1][1] = 1./m_proj.m_data[1][1];
		m_projInv.m_data[0][3] = - m_proj.m_data[0][3]/m_proj.m_data[0][0];
		m_projInv.m_data[1][3] = - m_proj.m_data[1][3]/m_proj.m_data[1][1];

		// compute perspective part
		double depth = m_fieldOfView.getValue()/SIZE;
		// Perspective part. This makes w = 1 - depth*z, and the x and y offsets are scaled by the
		// same factor, so after division by w the image center stays fixed and only the distance
		// from it changes. Example: field of view 0.5 gives depth 0.05.
		m_proj.m_data[0][2] = - depth * m_proj.m_data[0][3];
		m_proj.m_data[1][2] = - depth * m_proj.m_data[1][3];
		m_proj.m_data[3][2] = - depth;
		// compute stretch in z direction
		m_proj.m_data[2][2] = Z_STRETCH;

		// compute inverse perspective part
		m_projInv.m_data[2][2] = 1./Z_STRETCH;
		m_projInv.m_data[3][2] = depth/Z_STRETCH;


		// compute non-perspective projection matrices
		m_projNon.copy(m_proj);
		// Parallel versions drop every depth term, so m_transNon maps without perspective
		// division. m_projInv never sets [0][2] or [1][2], so only the w-row entry is cleared in
		// the inverse.
		m_projNon.m_data[0][2] = 0;
		m_projNon.m_data[1][2] = 0;
		m_projNon.m_data[3][2] = 0;

		m_projNonInv.copy(m_projInv);
		m_projNonInv.m_data[3][2] = 0;

		computeTrans();
	}


	/**
	 * Do or do not apply boxRatio.
	 */
	protected void setEnabledBoxRatio(boolean status)	{
		PdVector interest = getInterest();	// kept in world coordinates
		m_bBoxRatio = status;
		setInterest(interest);
		computeView();
    }

	/**
	 * Set box ratio.
	 * @param vecRatio box ratio
	 */
	protected void setBoxRatio(PdVector vecRatio)   {
		// The vector is stored by reference, so later changes to vecRatio take effect only at the
		// next recompute.
		PdVector interest = getInterest();	// kept in world coordinates
		m_boxRatio = vecRatio;
		setInterest(interest);
		computeView();
	}


	/**
	 * Init viewing transformation.
	 */
	public void init()	{
		super.init();
		// initialize parameters
		m_fieldOfView.setDefBounds(0., 3., 0.01, 0.1);
		m_fieldOfView.setDefValue(m_defFieldOfView);
		m_fieldOfView.init();
		m_roll.setDefBounds(-180., 180., 1., 10.);
		m_roll.setDefValue(m_defRoll);
		m_roll.init();

		// The bounds span twice the default range on each side: near -30..50 and far -50..50 for
		// the defaults 10 and -10.
		m_nearClip.setDefBounds(m_defNearClip - 2*(m_defNearClip - m_defFarClip),
								m_defNearClip + 2*(m_defNearClip - m_defFarClip), 0.1, 1);
		m_nearClip.setDefValue(m_defNearClip);
		m_nearClip.init();
		m_farClip.setDefBounds(m_defFarClip - 2*(m_defNearClip - m_defFarClip),
								m_defNearClip + 2*(m_defNearClip - m_defFarClip), 0.1, 1);
		m_farClip.setDefValue(m_defFarClip);
		m_farClip.init();
		m_bEnableClip = false;


		m_vecAlt.set(0,0,1);
		m_pick.set(0,0,0,1);

		m_projNon.setIdentity();
		m_projNonInv.setIdentity();
		m_proj.setIdentity();
		m_projInv.setIdentity();
		m_view.setIdentity();
		m_viewInv.setIdentity();
		m_incrView.setIdentity();
		m_incrViewInv.setIdentity();
		m_trans.setIdentity();
		m_transInv.setIdentity();
		computeProjection();

		// set default view
		switch(m_projMode)	{
		case CAMERA_PERSPECTIVE:
			m_viewDir.set(0.1, 0.6, -0.4);
			m_defaultUpVector.set(0, 0, 1);
			break;
		case CAMERA_ORTHO_XY:
			m_viewDir.set(0, 0, -1);
			m_defaultUpVector.set(0, 1, 0);
			break;
		case CAMERA_ORTHO_XZ:
			m_viewDir.set(0, 1, 0);
			m_defaultUpVector.set(0, 0, 1);
			break;
		case CAMERA_ORTHO_YZ:
			m_viewDir.set(-1, 0, 0);
			m_defaultUpVector.set(0, 0, 1);
			break;
		default:
			PsDebug.error("unknown projection mode = " + m_projMode, this);
		}
		m_upVector.copy(m_defaultUpVector);
		// The interest must be in m_viewInv before computeView reads it back.
		setInterest(new PdVector (0., 0., 0.));	// compute matrices

		computeView();
		// Makes this state the one that reset restores.
		saveAsDefault();
	}


	/**
	 * Save current camera setting as default setting (camera views) of
	 * this viewer.
	 */
	public void saveAsDefault()	{
		m_bDefEnableClip = m_bEnableClip;
		m_defView.copy(m_view);
		m_defViewInv.copy(m_viewInv);
		m_defFieldOfView = m_fieldOfView.getValue();
	}
}
