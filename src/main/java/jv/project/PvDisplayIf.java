package jv.project;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jv.object.PsConfig;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
* A display allows to display geometries in a viewer window,
* providing direct access to several geometries. It allows picking
* and marking of geometry elements.
* <p>
* The display manages cameras and lights which can be added, selected
* and removed.
*/

public interface PvDisplayIf extends PsUpdateIf,
	KeyListener, MouseListener, MouseMotionListener
{
	// Constants to identify the major mouse mode.
	public static final int	MODE_ORBIT					= 0;
	/**
	 * Major mouse modes run from 0 to 17 without gaps. They are plain codes, not bits, so two
	 * modes cannot be held in one int. For example, MODE_SCALE | MODE_TRANS_Z = 1 | 4 = 5, which
	 * reads back as MODE_PICK. A further mode continues the sequence at 18 and must not reuse a
	 * value already taken.
	 */
	public static final int	MODE_SCALE					= 1;
	public static final int	MODE_SCALE_RECT				= 2;
	public static final int	MODE_TRANS					= 3;
	public static final int	MODE_TRANS_Z				= 4;
	public static final int	MODE_PICK					= 5;
	public static final int MODE_INITIAL_PICK 			= 6;
	public static final int MODE_HIGHLIGHT				= 7;
	public static final int MODE_DISPLAY_PICK			= 8;
	public static final int	MODE_MARK					= 9;
	public static final int	MODE_MARK_ELEMENTS			= 10;
	public static final int	MODE_UNMARK_ELEMENTS		= 11;
	public static final int	MODE_UNMARK					= 12;
	public static final int	MODE_ADD					= 13;
	public static final int	MODE_DELETE					= 14;
	public static final int MODE_DUPLICATE 				= 15;
	public static final int MODE_ADD_ELEMENT			= 16;
	public static final int MODE_VERTICAL				= 17;

	// Constants to identify the minor mouse mode or camera respectively.
	// they must agree with PvCameraIf definitions!
	public static final int	CAMERA_PERSPECTIVE		= 0;
	/**
	 * These values equal PvCameraIf.CAMERA_PERSPECTIVE through CAMERA_MODEL, 0 to 4, one for one.
	 * An int from either set can therefore be passed where the other is expected. Renumbering one
	 * side alone would silently select a different camera or projection.
	 */
	public static final int	CAMERA_ORTHO_XY	 		= 1;
    public static final int	CAMERA_ORTHO_XZ 		= 2;
	public static final int	CAMERA_ORTHO_YZ 		= 3;
	public static final int	CAMERA_MODEL	 		= 4;

	/**
	 * Labels for camera modes 0 to 3, in the same order as PvCameraIf.CAMERA_NAME. Like that array
	 * it has four entries, so it has no label for CAMERA_MODEL and indexing it with 4 throws
	 * ArrayIndexOutOfBoundsException. The messages are fetched once, when the interface is
	 * initialized, and the labels keep the strings returned at that point.
	 */
	public static final String[] CAMERA_NAME = {
		PsConfig.getMessage(24162),
		PsConfig.getMessage(24166),
		PsConfig.getMessage(24167),
		PsConfig.getMessage(24168),
		};

	// Constants to identify which transformation should be applied.
	public static final int TRANSFORM_CAMERA	= 0;
	/**
	 * Plain codes 0 to 2, not bits: camera, model and ambient light. These are the three targets
	 * named by setTransformationMode.
	 */
	public static final int TRANSFORM_MODEL		= 1;
	public static final int TRANSFORM_AMBIENT	= 2;

	// Constants to identify how to show background and foreground image respectively.
	public static final int IMAGE_CENTER		= 0;
	/**
	 * Plain codes 0 to 3, not bits; only one way of showing an image applies at a time.
	 */
	public static final int IMAGE_FIT			= 1;
	public static final int IMAGE_RESIZE		= 2;
	public static final int IMAGE_TESSELATE		= 3;

	// Identifiers for the different transformation matrices of the camera.
	public static final int MATRIX_TRANS		= 0;
	/**
	 * Apart from MATRIX_TRANS, each identifier here is a single bit from 1 to 1024, e.g.
	 * MATRIX_VIEW = 4 is bit 2 and MATRIX_INV_VIEW = 128 is bit 7. MATRIX_TRANS is 0 and occupies
	 * no bit, so a mask test (mode & MATRIX_TRANS) != 0 is always false; compare it with ==
	 * instead. For PROJVIEW, PROJECT, VIEW and MODEL the inverse identifier is 32 times the
	 * forward one, e.g. 4 * 32 = 128. That pattern does not hold for TRANS (0 and 16) or AMBIENT
	 * (512 and 1024), so look the inverse up by name rather than computing it.
	 */
	public static final int MATRIX_PROJVIEW		= 1;
	public static final int MATRIX_PROJECT		= 2;
	public static final int MATRIX_VIEW			= 4;
	public static final int MATRIX_MODEL		= 8;
	public static final int MATRIX_INV_TRANS	= 16;
	public static final int MATRIX_INV_PROJVIEW	= 32;
	public static final int MATRIX_INV_PROJECT	= 64;
	public static final int MATRIX_INV_VIEW		= 128;
	public static final int MATRIX_INV_MODEL	= 256;
	public static final int MATRIX_AMBIENT		= 512;
	public static final int MATRIX_INV_AMBIENT	= 1024;

	// Identifiers for the different non-destructed transformation matrices of the camera.
	public static final int MATRIX_TRANS_NON	= 2000;
	/**
	 * Consecutive codes 2000 to 2005, not bits, to be compared with == only. They lie above the
	 * largest single-bit identifier, 1024, so none equals a value above. Only six matrices have
	 * such a variant: TRANS, PROJVIEW and PROJECT together with their three inverses. There is
	 * none for VIEW, MODEL or AMBIENT.
	 */
	public static final int MATRIX_PROJVIEW_NON	= 2001;
	public static final int MATRIX_PROJECT_NON	= 2002;
	public static final int MATRIX_INV_TRANS_NON= 2003;
	public static final int MATRIX_INV_PROJVIEW_NON	= 2004;
	public static final int MATRIX_INV_PROJECT_NON	= 2005;

	// Constants to request which parts of the display to (re-)paint when calling the repaint method.
	// The values must be powers of 2 to enable ORing!
	public static final int PAINT_ALL								= 1;
	/**
	 * PAINT_ALL is the single bit 1, not the OR of the other flags; that union would be 0xFFFF.
	 * Requests combine by OR, e.g. PAINT_BACKGROUND | PAINT_AXES = 0x2 | 0x400 = 0x402. Each flag
	 * stays recoverable from such a sum because no two distinct flags share a bit.
	 */
	public static final int PAINT_BACKGROUND				= 2;
	public static final int PAINT_BORDER						= 4;
	public static final int PAINT_ZOOM							= 8;
	public static final int PAINT_CROSS							= 0x10;
	public static final int PAINT_BACKIMAGE					= 0x20;
	/**
	 * Same value 0x20 as PAINT_BACKIMAGE, so both names denote one request. Setting or querying
	 * either one affects the other.
	 */
	public static final int PAINT_BACKGROUND_IMAGE	= 0x20;
	/**
	 * The list is not in bit order: 0x2000, 0x8000 and 0x4000 appear apart from their neighbours.
	 * Check the full set for a free bit before adding a flag rather than taking the value after
	 * the last line.
	 */
	public static final int PAINT_CLEAR_SCREEN			= 0x2000;
	public static final int PAINT_FOREGROUND_IMAGE	= 0x8000;
	public static final int PAINT_ANTIALIAS					= 0x40;
	public static final int PAINT_BNDBOX						= 0x80;
	public static final int PAINT_INFO							= 0x100;
	public static final int PAINT_FRAME							= 0x200;
	public static final int PAINT_AXES							= 0x400;
	public static final int PAINT_SINGLE						= 0x800;
	public static final int PAINT_MAGNET						= 0x1000;
	/**
	 * Together these flags fill bits 0 to 15 with no gap, so the next free flag is 0x10000.
	 * setPaintTag and hasPaintTag take a long, and int flags widen to it without change up to bit
	 * 30. An int flag at bit 31, 0x80000000, is negative and sign-extends when widened, which
	 * would also set bits 32 to 63.
	 */
	public static final int PAINT_CENTER						= 0x4000;

 /**
 * Access the current title of the scene.
 *
 * @return the current title of the scene.
 */
public String getSceneTitle();
/**
 * Paint menu item to show background image.
 *
 * @return whether background image is painted.
 */
public boolean isShowingBackImage();
/**
 * Paint menu item to show background image.
 *
 * @return whether background image is painted.
 */
public boolean isShowingBackgroundImage();
/**
 * Enable/disable background image in the display.
 *
 * @param flag whether to paint the background image.
 */
public void showBackgroundImage(boolean flag);
/**
 * Determine if clipping is enabled.
 *
 * @return  whether clipping is enabled.
 */
public boolean	isEnabledClip();
/**
 * Are any clipping planes set.
 *
 * @return  whether clipping is enabled.
 */
public boolean isClip();
/**
 * Fit viewer frame to window size and request new layout.
 */
public boolean fit();
/**
 * Get showing depth cueing flag.
 *
 * @return	show depth cueing flag.
 */
public boolean isShowingDepthcue();
/**
 * Assign showing depth cueing.
 *
 * @param fl	show depth cueing flag.
 */
public void	showDepthcue(boolean fl);

/**
 * Set the size of the display within the enclosing frame.
 *
 * @param width		width of viewer window.
 * @param height	height of viewer window.
 */
public void	setSizeWithinFrame(int width, int height);
/**
 * Access the current scene background image.
 *
 * @return the current background image.
 */
public Image getBackgroundImage();
/**
 * Set or reset the current background image.
 *
 * @param image new background image.
 */
public void setBackgroundImage(Image image);

/**
 * Get the first light of this display.
 * @return first light.
 */
public PvLightIf getLight();
/**
 * Select a light.
 * @param light	the light to be selected.
 */
public boolean selectLight(PvLightIf light);
/**
 * Get the current background color of the scene.
 * Note: use setPaintTag to enable immediate repaint.
 *
 * @return current background color.
 */
public Color getBackgroundColor();
/**
 * Assign the background color of the scene.
 *
 * @param color background color.
 */
public void setBackgroundColor(Color color);

/**
 * Check if a certain request for repainting of the display has been set.
 * Cumulative requests can be queried with this call.
 */
public boolean	hasPaintTag(long tag);
/**
 * Determine if axes are shown.
 *
 * @return  whether axes are shown.
 */
public boolean	isShowingAxes();
/**
 * Set flag whether axes should be shown.
 *
 * @param flag whether axes should be shown.
 */
public void	showAxes(boolean flag);

/**
 * Determine number of lights associated.
 * @return number of lights associated.
 */
public int getNumLights();

/**
 * Enable or disable data updates.
 *
 * @param flag whether updates should be performed.
 */
public void setEnabledUpdate(boolean flag);
/**
 * Query the local transform flag.
 *
 * @return	transform mode.
 */
public boolean isEnabledLocalTransform();
/**
 * Get display intern geometry list.
 *
 * @return  geometry list.
 */
public PgGeometryIf[] getGeometries();
/**
 * Determine if a frame boundary is shown.
 *
 * @return  whether frame boundary is shown.
 */
public boolean	isShowingFrame();
/**
 * Set flag whether a frame boundary should be shown.
 *
 * @param flag whether a frame boundary should be shown.
 */
public void	showFrame(boolean flag);
/**
 * Get the enclosing frame of this display window if any.
 *
 * @return the frame.
 */
public Frame getFrame();
/**
 * Set the enclosing frame of this display window.
 *
 * @param frame  the enclosing frame of this display window.
 */
public void	setFrame(Frame frame);

/**
 * Determine if clipping to the bounding box is enabled.
 *
 * @return whether clipping to the bounding box is enabled.
 */
public boolean isEnabledClipBounds();
/**
 * Get the current graphics of the display.
 *
 * @return the current graphics.
 */
public Graphics getGraphics();

// Registration of special listeners that react to certain display (e.g. geometry) events.

/**
 * Check if geometry list listener is registered.
 * @param listener  geometry listener.
 * @return whether listener is registered.
 */
public boolean	hasGeometryListener(PvGeometryListenerIf listener);
/**
 * Remove geometry list listener.
 * @param listener  geometry listener.
 * @return whether listener was successfully removed from the set.
 */
public boolean	removeGeometryListener(PvGeometryListenerIf listener);
/**
 * Register Pick listener to react to pick events.
 * @param lis  pick listener for geometry.
 */
public void	addPickListener(PvPickListenerIf lis);
/**
 * Enable direct selection of top level geometry and direct modification from with in the viewer.
 *
 * @param flag	whether direct selection should be enabled.
 */
public void	setEnabledDirectSelect(boolean flag);
/**
 * Register key listener.
 * @param listener  key listener.
 */
public void	addKeyListener(KeyListener listener);
/**
 * Determine if the copyright label is displayed.
 *
 * @return  whether copyright label is displayed.
 */
public boolean	isShowingCopyright();
/**
 * Set flag whether copyright label should be displayed.
 *
 * @param flag whether copyright label should be displayed.
 */
public void	showCopyright(boolean flag);
/**
 * Get current ratio of the aspect of the bounding box.
 *
 * @return  current box ratio.
 */
public PdVector	getBoxRatio();
/**
 * Set ratio of the aspect of the bounding box.
 *
 * @param newBoxRatio  box ratio
 */
public void	setBoxRatio(PdVector newBoxRatio);
/**
 * Initialize the display.
 */
public void	init();
/**
 * Remove given geometry from display list but does not destroy it.
 *
 * @param geom geometry to be removed.
 * @return whether geometry was successfully removed.
 */
public boolean	removeGeometry(PgGeometryIf geom);
/**
 * Get a reference to the currently selected geometry object.
 * @return the currently selected geometry object.
 */
public PgGeometryIf	getSelectedGeometry();
/**
 * Enable manual setting of box ratio.
 *
 * @param flag	whether manual box ratio should be enabled.
 */
public void	setEnabledBoxRatio(boolean flag);
/**
 * Add an additional light to the set of lights in the scene.
 * @param light described by its principal data.
 * @return whether the light could be successfully added.
 */
public boolean addLight(PvLightIf light);
/**
 * Get panel for cameras.
 *
 * @return  camera panel.
 */
public PsPanel getCameraPanel();
/**
 * Get panel for light sources.
 *
 * @return  light source panel.
 */
public PsPanel getLightPanel();
/**
 * Determine if a direct selection is allowed.
 * @return whether a direct selection is allowed.
 */
public boolean isEnabledDirectSelect();
/**
 * Stop the display.
 */
public void stop();
/**
 * Allow visibility dependent scaling of the geometry if possible.
 *
 * @param flag	adaptive size flag.
 */
public void	setEnabledAdaptiveSize(boolean flag);
/**
 * Get mode how background image is shown.
 *
 * @return	mode for background image.
 */
public int getBackgroundImageFit();
/**
 * Set mode how background image is shown.
 *
 * @param mode	mode for background image.
 */
public void setBackgroundImageFit(int mode);
/**
 * Query whether painters are enabled.
 * @return whether painters are enabled.
 */
public boolean isEnabledPainters();
/**
 * Get back the viewer this display is attached to.
 * @return viewer.
 */
public PvViewerIf getViewer();
/**
 * Set the viewer this display is attached to.
 * @param viewer the viewer to attach.
 */
public void setViewer(PvViewerIf viewer);
/**
 * Get the clipping bounds mode.
 *
 * @return  clipping bounds mode.
 */
public int getClipBoundsType();
/**
 * Set the clipping bounds type.
 *
 * @param type	clipping bounds mode.
 */
public void setClipBoundsType(int type);
/**
 * Start the display.
 */
public void	start();
/**
 * Query the name of this display window.
 *
 * @return window title.
 */
public String getName();
/**
 * Set the name of this display window.
 *
 * @param name new window title.
 */
public void setName(String name);
/**
 * Paint menu item to show foreground image.
 *
 * @return whether foreground image is painted.
 */
public boolean isShowingForegroundImage();
/**
 * Allow to show scene foreground image.
 *
 * @param flag whether scene foreground image should be painted.
 */
public void  showForegroundImage(boolean flag);
/**
 * Enable clipping.
 *
 * @param flag whether to enable clipping.
 */
public void	 setEnabledClip(boolean flag);
/**
 * Enable clipping planes of the current camera.
 *
 * @param flag whether to enable clipping.
 */
public void	 enableClip(boolean flag);
/**
 * Get near clip value against z-buffer.
 *
 * @return  near clip value.
 */
public double getNearClip();
/**
 * Set near clip value against z-buffer.
 *
 * @param value  near clip value.
 */
public void	setNearClip(double value);
/**
 * Access the current scene foreground image.
 *
 * @return the current foreground image.
 */
public Image getForegroundImage();
/**
 * Set or reset the current foreground image.
 *
 * @param image new foreground image.
 */
public void setForegroundImage(Image image);
/**
 * Access the current back buffer image.
 *
 * @return the image.
 */
public Image	getImage();

/**
 * Release pick events from listener.
 */
public void releasePickFocus();
/**
 * Get current lighting model.
 *
 * @return	mode for updating lighting.
 */
public int getLightingModel();
/**
 * Set the lighting model of the display.
 *
 * @param flag	mode for updating lighting.
 */
public void setLightingModel(int flag);

/**
 * Determine if a certain extra camera is available.
 * @param index		index of extra camera.
 */
public boolean hasCamera(int index);
/**
 * Remove an extra camera from the display's set of cameras.
 * @param index		index of extra camera.
 */
public boolean removeCamera(int index);
/**
 * Get the current foreground color, of the scene.
 * Note: use setPaintTag to enable immediate repaint.
 *
 * @return current foreground color.
 */
public Color getForegroundColor();
/**
 * Assign the foreground color of the scene.
 *
 * @param color foreground color.
 */
public void setForegroundColor(Color color);

/**
 * Request repainting certain parts (defined by PAINT_.. constants).
 */
public void setPaintTag(long tag, boolean flag);
/**
 * Determine whether antialiasing shall be used.
 *
 * @return  whether antialiasing is used.
 */
public boolean isEnabledAntiAlias();
/**
 * Switch for rendering update of edges with or without hiding of edges per rotation.
 *
 * @return	whether edge once should be enabled.
 */
public boolean	isShowingEdgesOnce();
/**
 * Switch for rendering update of edges with or without hiding of edges per rotation.
 *
 * @param flag	whether edge once should be enabled.
 */
public void	showEdgesOnce(boolean flag);
/**
 * Enable or disable automatic centering.
 *
 * @param flag  whether auto center is used.
 */
public void setAutoCenter(boolean flag);
/**
 * Enable an additional local transformation of the display.
 *
 * @param flag	local transformation mode.
 */
public void setEnabledLocalTransform(boolean flag);
/**
 * Get number of geometries in display.
 *
 * @return  number of geometries.
 */
public int getNumGeometries();
/**
 * Get array of visible geometries within the geometry list.
 *
 * @return  array of visible geometries.
 */
public PgGeometryIf[] getVisibleGeometries();

/**
 * Register Camera listener to react to camera events.
 * @param lis  camera listener.
 */
public void addCameraListener(PvCameraListenerIf lis);
/**
 * Enable clipping to the bounding box.
 *
 * @param flag	whether clipping to the bounding box should be enabled.
 */
public void setEnabledClipBounds(boolean flag);
/**
 * Get current clipping bounds.
 *
 * @param type  bounding box method.
 * @return  current clipping bounds.
 */
public double[] getClipBounds(int type);
/**
 * Set the clipping bounds for a given clip bounding box calculation method.
 *
 * @param type  bounding box method.
 * @param bounds current bounding box.
 */
public void	setClipBounds(int type, double [] bounds);
/**
 * Is showing bounding box of geometries?
 *
 * @return	whether to show bounding box of geometries.
 */
public boolean isShowingBndBox();
/**
 * Show bounding box of geometries?
 *
 * @param flag	whether to show bounding box of geometries.
 */
public void showBndBox(boolean flag);
/**
 * Get panel for information text.
 *
 * @return  information panel.
 */
public PsPanel getInfoPanel();

/**
 * Determine if a certain geometry is found in the display.
 * @param geom	geometry to be searched.
 */
public boolean containsGeometry(PgGeometryIf geom);
/**
 * Request pick events in front of other listeners.
 *
 * @param listener  interested pick listener.
 */
public void requestPickFocus(PvPickListenerIf listener);
/**
 * Perform one step of the incremental auto rotation.
 *
 * @return                 whether an increment took place.
 */
public boolean incrementAutoRotation();
/**
 * Animate the display.
 *
 * @param flag	animation flag.
 */
public void	setEnabledAnimation(boolean flag);
/**
 * Get reference to the cameras of the display.
 *
 * @return  cameras of the display.
 */
public PvCameraIf[]	getCameras();
/**
 * Paint menu item to show edge aura.
 *
 * @return whether edge aura is shown.
 */
public boolean isShowingEdgeAura();
/**
 * Allow to show edge aura of the display.
 *
 * @param flag whether aura of the display should be shown.
 */
public void showEdgeAura(boolean flag);
/**
 * Get the current bounding box color of the scene.
 * Note: use setPaintTag to enable immediate repaint.
 *
 * @return current bounding box color.
 */
public Color getBndBoxColor();
/**
 * Set the bounding box color of the scene.
 *
 * @param color bounding box color.
 */
public void setBndBoxColor(Color color);
/**
 * Check if a certain light is registered to the display.
 * @param light		light of the display.
 */
public boolean hasLight(PvLightIf light);
/**
 * Remove a certain light from the display.
 * @param light		light to be removed.
 */
public boolean removeLight(PvLightIf light);
/**
 * Is double buffering enabled ?
 *
 * @return whether double buffering is enabled in the display.
 */
public boolean isEnabledDoubleBuffer();
/**
 * Is the z-buffer active ?
 *
 * @return whether z-buffer is activated in the display.
 */
public boolean isEnabledZBuffer();

/**
 * Get a reference to the currently selected light object.
 * @return the currently selected light object.
 */
public PvLightIf getSelectedLight();
/**
 * Get the current size of the display.
 *
 * @return current size of display.
 */
public Dimension getSize();
/**
 * Enable/disable painters.
 *
 * @param flag	whether painters should be enabled.
 */
public void	setEnabledPainters(boolean flag);
/**
 * Is showing grid of the display?
 *
 * @return whether to show grid.
 */
public boolean isShowingGrid();
/**
 * Show grid of the display?
 *
 * @param flag	whether to show grid.
 */
public void showGrid(boolean flag);
/**
 * Get foreground image file name.
 *
 * @return  foreground image file name.
 */
public String getForegroundImageFile();
/**
 * Set the name of the foreground image file.
 *
 * @param name  name of foreground image file.
 */
public void	setForegroundImageFile(String name);
/**
 * Make all geometries visible in the viewer by centering.
 */
public void center();
/**
 * Check if a certain pick listener has been registered.
 * @param listener  pick listener.
 * @return  whether PvPickListener was found in set.
 */
public boolean	hasPickListener(PvPickListenerIf listener);
/**
 * Remove picking listener.
 * @param listener  pick listener.
 */
public boolean removePickListener(PvPickListenerIf listener);
/**
 * Remove key listener.
 *
 * @param listener key listener.
 */
public void removeKeyListener(KeyListener listener);
/**
 * Get far clip value against z-buffer.
 *
 * @return  far clip value.
 */
public double getFarClip();
/**
 * Set far clip value against z-buffer.
 *
 * @param value  far clip value.
 */
public void	setFarClip(double value);
/**
 * Assign the selected geometry from outside this class by its reference.
 *
 * @param geom selected geometry.
 * @return whether the geometry was successfully assigned as selected geometry.
 */
public boolean selectGeometry(PgGeometryIf geom);

/**
 * Remove all geometries.
 */
public void removeGeometries();
/**
 * Enable 3-dimensional looking viewer window.
 *
 * @param flag	whether to enable 3-dimensional look.
 */
public void	setEnabled3DLook(boolean flag);
/**
 * Animation flag, whether it should be shown continuously or not.
 * @return	whether to animate the display.
 */
public boolean isEnabledAnimation();
/**
 * Reorder geometries by rearranging paintlist.
 *
 * @param mode	drawing order mode
 * @param geom	geometry to be reordered.
 */
public void setDrawingOrder(int mode, PgGeometryIf geom);
/**
 * Get mode how foreground image is shown.
 *
 * @return	mode for foreground image.
 */
public int getForegroundImageFit();
/**
 * Set mode how foreground image is shown.
 *
 * @param mode	mode for foreground image.
 */
public void setForegroundImageFit(int mode);
/**
 * Get the current camera of the display.
 * @return current and active camera.
 */
public PvCameraIf getCamera();
/**
 * Get a camera in the display by index.
 *
 * @param index of selected camera.
 */
public PvCameraIf getCamera(int index);
/**
 * Select a camera with a given index.
 * @param index		index of the camera to be selected.
 */
public boolean selectCamera(int index);
/**
 * Enable manual setting of box ratio.
 *
 * @return	whether manual box ratio is enabled.
 */
public boolean isEnabledBoxRatio();
/**
 * Get mode for shrinking or enlarging the geometry bounding box.
 *
 * @return	mode for fitting.
 */
public int getImageFitMode();
/**
 * Set mode for shrinking or enlarging the geometry bounding box.
 *
 * @param flag	mode for fitting.
 */
public void setImageFitMode(int flag);
/**
 * Return the lights of the display.
 *
 * @return lights of the display.
 */
public PvLightIf[] getLights();

/**
 * Handling events sent by display and geometries.
 *
 * @param event source of event.
 * @return  whether the event could be utilized.
 */
public boolean update(Object event);
/**
 * Query the flag for data updates.
 * @return whether data updates are enabled.
 */
public boolean isEnabledUpdate();
/**
 * Get the camera transformation matrix of the current camera.
 *
 * @param mode	projection mode
 * @return		transformation matrix
 */
public PdMatrix getTransMatrix(int mode);
/**
 * Replace the camera transformation matrix of the current camera.
 *
 * @param mode	projection mode
 * @param tmat	transformation matrix
 */
public void setTransMatrix(int mode, PdMatrix tmat);
/**
 * Get show title flag of viewer display.
 *
 * @return	show title flag.
 */
public boolean isShowingTitle();
/**
 * Set show title flag of viewer display.
 *
 * @param flag	show title flag.
 */
public void	showTitle(boolean flag);
/**
 * Get background image file name.
 *
 * @return  background image file name.
 */
public String getBackgroundImageFile();

/**
 * Set the name of the background image file.
 *
 * @param name  name of background image file.
 */
public void	setBackgroundImageFile(String name);
/**
 * Enable the antialias calculation within 3D viewer window.
 *
 * @param flag	Whether to enable anti-aliasing.
 */
public void	setEnabledAntiAlias(boolean flag);
/**
 * Check if a certain camera listener has been registered.
 * @param listener	camera listener.
 * @return	whether viewer camera listener was found in set.
 */
public boolean	hasCameraListener(PvCameraListenerIf listener);
/**
 * Remove camera listener.
 * @param listener	camera listener.
 */
public boolean removeCameraListener(PvCameraListenerIf listener);
/**
 * Register geometry listener to react to geometry changes.
 * @param lis	geometry listener for geometry.
 */
public void	addGeometryListener(PvGeometryListenerIf lis);
/**
 * Check whether 3-dimensional look is enabled.
 *
 * @return	whether 3-dimensional look is enabled.
 */
public boolean isEnabled3DLook();
/**
 * Add geometry to the display's set of geometries.
 * @param geom		geometry to be added to the display's list.
 * @return whether geometry was successfully added.
 */
public boolean	addGeometry(PgGeometryIf geom);
/**
 * Setup self rotation around given axis.
 *
 * @param axis		axis around which the rotation should take place.
 * @param angle		angle by which to turn in radiants.
 */
public void setAutoRotation(PdVector axis, double angle);
/**
 * Is showing magnet of the display?
 *
 * @return whether to show magnet.
 */
public boolean isShowingMagnet();
/**
 * Show magnet of the display?
 *
 * @param flag	whether to show magnet.
 */
public void showMagnet(boolean flag);
/**
 * Try to introduce dependency between current scaling and visibility data.
 *
 * @return  whether adaptive size is enabled.
 */
public boolean isEnabledAdaptiveSize();

/**
 * Get the size of bounding box.
 *
 * @return  size of bounding box.
 */
public double getBndBoxSize();
/**
 * Set size of bounding box.
 * @param size size of bounding box.
 */
public void setBndBoxSize(double size);
/**
 * Get the current transformation mode.
 *
 * @return	transformation mode.
 */
public int getTransformationMode();
/**
 * Set Mouse mode for transformation to rotate, scale or translate (any) of
 * camera, model or parallel ambient light.
 *
 * @param flag	transformation mode.
 */
public void setTransformationMode(int flag);
/**
 * Set the major mouse mode   --- needed for interactor of viewer window.
 *
 * @param mode major mouse mode.
 */
public void setMajorMode(int mode);
/**
 * Get the major mouse mode ---- needed for interactor of viewer window.
 *
 * @return the major mouse mode.
 */
public int getMajorMode();
/**
 * Enable or disable double buffering in the display.
 *
 * @param flag		whether to enable double buffering.
 */
public void setEnabledDoubleBuffer(boolean flag);
/**
 * Enable or disable z_buffering within the viewer/display.
 *
 * @param flag		whether to enable z-buffering.
 */
public void setEnabledZBuffer(boolean flag);

/**
 * Remove all light sources from the display's set of lights.
 */
public void removeLights();
/**
 * Assign the title of the scene.
 *
 * @param title the new title of the scene.
 */
public void setSceneTitle(String title);
}
