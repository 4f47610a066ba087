package jv.project;

import jv.object.PsUpdateIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
* Camera class to hold the camera parameters as position and interest for the camera object.
*/

public interface PvCameraIf extends PsUpdateIf
{
	/**
	 * Projection mode codes, numbered 0 to 4 without gaps. They are plain values, not bit flags.
	 * OR-ing two of them gives a third mode, e.g. CAMERA_ORTHO_XY | CAMERA_ORTHO_XZ = 1 | 2 = 3,
	 * which is CAMERA_ORTHO_YZ. Compare them with == and never combine them.
	 */
	public static final int	CAMERA_PERSPECTIVE		= 0;
	public static final int	CAMERA_ORTHO_XY	 		= 1;
    public static final int	CAMERA_ORTHO_XZ 		= 2;
	public static final int	CAMERA_ORTHO_YZ 		= 3;
	/**
	 * CAMERA_MODEL is the only mode without a label in CAMERA_NAME.
	 */
	public static final int	CAMERA_MODEL	 		= 4;

	/**
	 * Labels indexed by projection mode, covering 0 to 3 only. The array has four entries, so
	 * CAMERA_NAME[CAMERA_MODEL] throws ArrayIndexOutOfBoundsException. Check that a mode is below
	 * CAMERA_NAME.length before looking up its label. These strings are fixed, unlike the
	 * message-based labels with the same name in PvDisplayIf.
	 */
	public static final String[] CAMERA_NAME = {
		"Perspective",
		"X-Y",
		"X-Z",
		"Y-Z",
		};

/**
 * Determine if clipping is enabled.
 *
 * @return  whether clipping is enabled.
 */
public boolean	isEnabledClip();
/**
 * Get near clip value against z-buffer.
 *
 * @return  near clip value.
 */
public double	getNearClip();
/**
 * Get far clip value against z-buffer.
 *
 * @return  far clip value.
 */
public double	getFarClip();
/**
 * Get the camera's interest in local coordinates.
 *
 * @return  interest in local coordinates.
 */
public PdVector	getInterest();
/**
 * Get the camera's position in local coordinates.
 *
 * @return  position in local coordinates.
 */
public PdVector	getPosition();
/**
 * Set the camera's interest.
 *
 * @param interest interest in local coordinates.
 */
public void	setInterest(PdVector interest);
/**
 * Assign the camera's position.
 *
 * @param position position in local coordinates.
 */
public void	setPosition(PdVector position);
/**
 * Get the camera's up direction in local coordinates normalized.
 *
 * @return  up direction vector.
 */
public PdVector	getUpVector();
/**
 * Set the camera's up direction vector that is not necessarily normal to the view direction.
 *
 * @param up  up vector.
 */
public void	setUpVector(PdVector up);
/**
 * Get the projection mode of the camera.
 *
 * @return  projection mode (perspective, parallel).
 */
public int	getProjectionMode();
/**
 * Set the projection mode of the camera.
 *
 * @param mode  projection mode (perspective, parallel).
 */
public void setProjectionMode(int mode);
/**
 * Get distance of camera to the interest.
 *
 * @return  distance of camera.
 */
public double	getDist();
/**
 * Get current scale factor.
 *
 * @return  scale factor.
 */
public double	getScale();
/**
 * Assign the scale factor.
 *
 * @param scale  scale factor.
 */
public void	setScale(double scale);
/**
 * Get roll angle of the camera.
 *
 * @return  roll angle.
 */
public double	getRoll();
/**
 * Assign roll angle of the camera.
 *
 * @param angle  roll angle.
 */
public void	setRoll(double angle);
/**
 * Set the camera's distance from the interest.
 *
 * @param dist		distance of camera.
 */
public void	setDist(double dist);
/**
 * Get the camera's view direction in local coordinates normalized.
 *
 * @return  view direction vector.
 */
public PdVector	getViewDir();
/**
 * Assign the camera's view direction in local coordinates normalized.
 *
 * @param vec  view direction vector.
 */
public void	setViewDir(PdVector vec);
/**
 * Set the camera's complete position.
 *
 * @param pos position of the camera.
 * @param interest interest of the camera.
 * @param up up direction vector of the camera.
 */
public void setFullPosition(PdVector pos, PdVector interest, PdVector up);

/**
 * Set the field of view for perspective camera in degrees.
 *
 * @param angle			field of view in degrees.
 */
public void	setFieldOfView(double angle);
/**
 * Get the field of view for perspective cameras.
 *
 * @return  field of view in degrees.
 */
public double	getFieldOfView();
/**
 * Get the camera transformation matrix of the camera according to the projection mode.
 *
 * @param mode	projection mode
 * @return		transformation matrix
 */
public PdMatrix getTransMatrix(int mode);
/**
 * Replace the camera transformation matrix of the camera according to the projection mode.
 *
 * @param mode      projection mode
 * @param tmat      transformation matrix
 */
public void setTransMatrix(int mode, PdMatrix tmat);

/**
 * Enable or disable clipping.
 *
 * @param enable 	whether to enable clipping.
 */
public void	setEnabledClip(boolean enable);
/**
 * Assign near clip value against z-buffer.
 *
 * @param value  near clip value.
 */
public void	setNearClip(double value);
/**
 * Assign far clip value against z-buffer.
 *
 * @param value  far clip value.
 */
public void	setFarClip(double value);
/**
 * Assign the name of the camera.
 *
 * @param name  camera name.
 */
public void	setName(String name);
/**
 * Tell camera whether these settings are to be taken as defaults.
 */
public void	saveAsDefault();
}
