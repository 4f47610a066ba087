/*
 * Draws a set of geometries on an AWT canvas and routes mouse and key input either to the selected
 * camera or to vertex marking. Geometries register through addGeometry and later call
 * update(geometry). That call recomputes the bounding box of the visible non-helper point sets and
 * repaints, and fit and center use the same box to place the cameras. Painting projects every
 * vertex through the selected camera's MATRIX_TRANS matrix and gathers vertices, edges, polygons
 * and faces as Items. It then sorts them by mean depth and draws them in that order, normally into
 * an offscreen image. Most other settings are plain fields stored and returned through their
 * accessors.
 */
package jv.viewer;

/*
 * Stand-in: the painting of this display is a plain renderer, not a rebuilt one. It clears to
 * the background colour and draws the vertices, polygons, edges and filled elements of the
 * visible geometries projected through the current camera, in their global or per-item colours,
 * back to front by depth (painter's order). No lighting, textures, z-buffer, depth cue or
 * clipping; images, bounding box, frame, grid, title and the model and ambient matrices are
 * held but not painted or applied.
 */

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygon;
import jv.geom.PgPolygonSet;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PvCameraEvent;
import jv.project.PvCameraIf;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvGeometryListenerIf;
import jv.project.PvLightIf;
import jv.project.PvPickListenerIf;
import jv.project.PvViewerIf;
import jv.thirdParty.ruler.PgAxes;
import jv.thirdParty.ruler.PgRuler;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PuReflect;

/**
 * Display showing geometries through one camera per projection mode: perspective and the
 * three orthographic views. Mouse drags in the camera modes move the selected camera, in the
 * mark and unmark modes they mark vertices of the selected geometry; each geometry shown
 * tells the display of its changes with update(geometry).
 */
public class PvDisplay extends Canvas implements PvDisplayIf {
	/** Distance in pixels within which a click picks a vertex. */
	private static final int	PICK_SIZE	= 5;
	/** Scene of the display, whose bounds are the bounding box of the geometries. */
	protected Scene			m_scene		= new Scene();
	/** Clip bounds of the x-, y- and z-axis. */
	protected PuDouble[]	m_clipBoundMin	= new PuDouble[3];
	protected PuDouble[]	m_clipBoundMax	= new PuDouble[3];
	/** Axis 0 to 2 of the clip bounds shown, or -1 if none, and its default. */
	protected int			m_clipBoundsType	= -1;
	protected int			m_defClipBoundsType	= -1;
	/** Default camera and default scene flags, e.g. 0x100000000 clip bounds, 0x400000000 clip. */
	protected int			m_cameraDefault;
	protected long			m_sceneDefaults;

	/**
	 * The viewer and the parent are both told of changes in update(Object); the parent is told
	 * only when it is a different object from the viewer.
	 */
	protected PvViewerIf	m_viewer;
	protected PsUpdateIf	m_parent;
	protected Frame			m_frame;
	/**
	 * Geometries are kept in the order they were added, without duplicates, because addGeometry
	 * refuses one already present.
	 */
	protected Vector		m_geometries		= new Vector();
	/**
	 * Always one of m_geometries or null, because removeGeometry clears it when its geometry goes.
	 */
	protected PgGeometryIf	m_selGeometry;
	/**
	 * The listener vectors never hold duplicates, since each add method checks contains first.
	 */
	protected Vector		m_geometryListeners	= new Vector();
	protected Vector		m_pickListeners		= new Vector();
	protected Vector		m_cameraListeners	= new Vector();
	/** Pick listener asking for pick events in front of the others, or null. */
	protected PvPickListenerIf	m_pickFocus;
	/** Cameras indexed by projection mode, null if removed. */
	protected PvCamera[]	m_cameras	= new PvCamera[4];
	/**
	 * The selected camera, one of m_cameras. It is set by init in the constructor and is never
	 * null afterwards, because removeCamera refuses the selected one.
	 */
	protected PvCamera		m_camera;
	protected Vector		m_lights	= new Vector();
	protected PvLightIf		m_selLight;
	protected int			m_lightingModel;
	protected PgAxes		m_axes;
	/** Bounding box of the visible geometries other than helpers, or null if none. */
	protected PdVector[]	m_bndBox;
	/**
	 * Null until setBoxRatio is first called.
	 */
	protected PdVector		m_boxRatio;
	protected double		m_bndBoxSize	= 1.;
	protected Color			m_bndBoxColor	= Color.black;
	protected Color			m_backgroundColor	= Color.white;
	protected Color			m_foregroundColor	= Color.black;
	protected Image			m_backgroundImage;
	protected Image			m_foregroundImage;
	protected String		m_backgroundImageFile;
	protected String		m_foregroundImageFile;
	protected int			m_backgroundImageFit	= IMAGE_RESIZE;
	protected int			m_foregroundImageFit	= IMAGE_RESIZE;
	protected int			m_imageFitMode;
	/**
	 * Bit set of paint requests; paint does nothing unless every bit of PAINT_ALL is set.
	 */
	protected long			m_paintTag	= PAINT_ALL;
	protected String		m_sceneTitle;
	/** Modeling and ambient matrices with their inverses. */
	protected PdMatrix		m_model		= new PdMatrix(4);
	protected PdMatrix		m_modelInv	= new PdMatrix(4);
	protected PdMatrix		m_ambient	= new PdMatrix(4);
	protected PdMatrix		m_ambientInv	= new PdMatrix(4);
	/** Ambient space mode 0 to 11, see PgGeometryIf.AMBIENT_SPACES, and its projection. */
	protected int			m_ambientSpace	= 3;
	protected int			m_ambientProjection;
	protected int			m_majorMode;
	/** Mode to return to after a mouse action in mark or unmark mode, and where it started. */
	protected int			m_prevMajorMode;
	/**
	 * The mouse-down position: the first corner of the mark rectangle, or the click point used by
	 * markVertices.
	 */
	protected int			m_markX, m_markY;
	protected int			m_transformationMode;
	/** Mouse button of the current drag. */
	protected int			m_button;
	/**
	 * Axis and angle used by incrementAutoRotation; a null axis disables auto rotation.
	 */
	protected PdVector		m_autoRotAxis;
	protected double		m_autoRotAngle;
	/** Offscreen image of the double buffer. */
	protected BufferedImage	m_image;

	/**
	 * Display flags with their start values; each is read and written through its own accessor
	 * pair below.
	 */
	protected boolean		m_bShowBackgroundImage;
	protected boolean		m_bShowForegroundImage;
	protected boolean		m_bShowDepthcue		= true;
	protected boolean		m_bShowFrame;
	protected boolean		m_bShowCopyright;
	protected boolean		m_bShowEdgesOnce;
	protected boolean		m_bShowEdgeAura;
	protected boolean		m_bShowMagnet;
	protected boolean		m_bShowGrid;
	protected boolean		m_bShowTitle;
	protected boolean		m_bShowBndBox;
	protected boolean		m_bShowAllViews;
	protected boolean		m_bShowCamera;
	protected boolean		m_bShowInterest;
	protected boolean		m_bEnableClip;
	protected boolean		m_bEnableClipBounds;
	protected boolean		m_bLocalTransform;
	protected boolean		m_bDirectSelect;
	protected boolean		m_bBoxRatio;
	protected boolean		m_bAdaptiveSize;
	protected boolean		m_bPainters		= true;
	protected boolean		m_bAntiAlias;
	protected boolean		m_bUpdate		= true;
	protected boolean		m_bAnimation;
	protected boolean		m_bDoubleBuffer	= true;
	protected boolean		m_bZBuffer;
	protected boolean		m_b3DLook;
	protected boolean		m_bAutoCenter	= true;

	/** Scene of a display. */
	public class Scene {
		/** Copy of the bounding box of the geometries as minimum and maximum corner, or null. */
		public PdVector[] getBounds() {
			if (m_bndBox == null)
				return null;
			// Copies are returned so callers cannot change the box that fitCameras relies on.
			return new PdVector[] {PdVector.copyNew(m_bndBox[0]), PdVector.copyNew(m_bndBox[1])};
		}
	}

	public PvDisplay() {
		setName(PsConfig.getMessage(24037));
		String[] axis = {"x", "y", "z"};
		for (int i=0; i<3; i++) {
			// Each clip bound is a PuDouble named, for example, y-Max, with this display passed as
			// its parent.
			m_clipBoundMin[i] = new PuDouble(axis[i]+"-Min", this);
			m_clipBoundMax[i] = new PuDouble(axis[i]+"-Max", this);
		}
		// All four cameras exist before init runs, which resets every camera and selects the
		// perspective one, so m_camera is set before any paint or mouse event.
		for (int i=0; i<m_cameras.length; i++)
			m_cameras[i] = newCamera(i);
		// The display handles its own mouse, motion and key events through the methods below.
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		init();
	}
	private PvCamera newCamera(int projMode) {
		// Each camera is built for one projection mode and named from CAMERA_NAME, with this
		// display as its parent.
		PvCamera camera = new PvCamera(this, projMode);
		camera.setName(CAMERA_NAME[projMode]);
		camera.setParent(this);
		// A new camera gets the current window size at once, which is 0 by 0 while the canvas has
		// not yet been laid out.
		resizeCamera(camera);
		return camera;
	}
	private void resizeCamera(PvCamera camera) {
		camera.resizeImage(getWidth(), getHeight());
		camera.resizeImagePick(getWidth(), getHeight());
	}
	/** Reset the cameras, select the perspective camera, and reset modeling and ambient matrices. */
	public void init() {
		// Only cameras still present are reset; a removed one is rebuilt fresh when selectCamera
		// next asks for it.
		for (PvCamera camera : getExistingCameras())
			camera.init();
		selectCamera(CAMERA_PERSPECTIVE);
		resetTransformModel();
	}
	/** Nothing runs in the background of this display. */
	public void start() {
	}
	public void stop() {
	}
	/** Set the bounds and tell the cameras the new window size. */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Every camera's image and pick image follow the canvas size, so a resize must reach all
		// of them.
		for (PvCamera camera : getExistingCameras())
			resizeCamera(camera);
	}
	public void setSizeWithinFrame(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		setSize(width, height);
		// pack lets the frame resize around the new preferred size.
		if (m_frame != null)
			m_frame.pack();
	}

	/**
	 * Mouse position in coordinates where the shorter side of the window spans [-1,1], x to the
	 * right and y up from the center.
	 */
	public static void normalizedCoords(double[] loc, int x, int y, int width, int height) {
		double size = Math.min(width, height);
		// Example: a 400 by 200 window gives size 200, so pixel (300,0) maps to (1,1) and (0,200)
		// to (-2,-1); the longer side spans [-2,2].
		loc[0] = (2.*x-width)/size;
		loc[1] = (height-2.*y)/size;
	}

	/**
	 * Repaint after a change of the event, recompute the bounding box after a change of a
	 * geometry, and tell the viewer and the parent.
	 * @return false while updates are disabled.
	 */
	public boolean update(Object event) {
		if (!m_bUpdate)
			return false;
		// Only a change of a geometry of this display other than a helper moves the bounding box;
		// any other event just repaints.
		if (event instanceof PgGeometryIf && containsGeometry((PgGeometryIf)event) && !isHelper(event))
			recomputeBndBox();
		repaint();
		// The viewer and the parent are skipped when they sent the event themselves, and the
		// parent also when it is the viewer, so no one gets its own change back or a second
		// notice.
		if (m_viewer instanceof PsUpdateIf && m_viewer != event)
			((PsUpdateIf)m_viewer).update(this);
		if (m_parent != null && m_parent != event && m_parent != m_viewer)
			m_parent.update(this);
		return true;
	}
	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}
	public PvViewerIf getViewer() {
		return m_viewer;
	}
	public void setViewer(PvViewerIf viewer) {
		m_viewer = viewer;
	}
	public Frame getFrame() {
		return m_frame;
	}
	public void setFrame(Frame frame) {
		m_frame = frame;
	}
	public boolean isEnabledUpdate() {
		return m_bUpdate;
	}
	public void setEnabledUpdate(boolean flag) {
		// While the flag is false, update(Object) returns at once without repainting or notifying
		// anyone.
		m_bUpdate = flag;
	}

	//////////////////////////////////////// geometries

	/** Whether the geometry is a helper such as the axes, marked by tag 7. */
	private static boolean isHelper(Object geom) {
		return geom instanceof PgGeometry && ((PgGeometry)geom).hasTag(7);
	}
	/** Add the geometry, register with it, and fit the cameras if auto center is on. */
	public boolean addGeometry(PgGeometryIf geom) {
		if (geom == null) {
			PsDebug.warning("missing geometry");
			return false;
		}
		// A geometry already present returns false without registering with it a second time.
		if (m_geometries.contains(geom))
			return false;
		m_geometries.addElement(geom);
		geom.addDisplay(this);
		// Adding a helper keeps the current view, while any other geometry refits all cameras when
		// auto centering is on; fit recomputes the bounding box itself.
		if (m_bAutoCenter && !isHelper(geom))
			fit();
		else
			recomputeBndBox();
		repaint();
		return true;
	}
	public boolean removeGeometry(PgGeometryIf geom) {
		// Returns false for a geometry not in the display, without unregistering anything.
		if (!m_geometries.removeElement(geom))
			return false;
		geom.removeDisplay(this);
		// Clears the selection if it pointed at this geometry, so m_selGeometry stays within
		// m_geometries.
		if (geom == m_selGeometry)
			m_selGeometry = null;
		recomputeBndBox();
		repaint();
		return true;
	}
	public void removeGeometries() {
		// Works on a copy, because removeGeometry changes m_geometries while the loop runs.
		PgGeometryIf[] geoms = getGeometries();
		for (int i=0; i<geoms.length; i++)
			removeGeometry(geoms[i]);
	}
	public boolean containsGeometry(PgGeometryIf geom) {
		return m_geometries.contains(geom);
	}
	public int getNumGeometries() {
		return m_geometries.size();
	}
	public PgGeometryIf[] getGeometries() {
		PgGeometryIf[] geoms = new PgGeometryIf[m_geometries.size()];
		m_geometries.copyInto(geoms);
		return geoms;
	}
	public PgGeometryIf[] getVisibleGeometries() {
		Vector visible = new Vector();
		// Keeps the order of m_geometries; visibility is checked anew on every call.
		for (int i=0; i<m_geometries.size(); i++) {
			if (((PgGeometryIf)m_geometries.elementAt(i)).isVisible())
				visible.addElement(m_geometries.elementAt(i));
		}
		PgGeometryIf[] geoms = new PgGeometryIf[visible.size()];
		visible.copyInto(geoms);
		return geoms;
	}
	public PgGeometryIf getSelectedGeometry() {
		return m_selGeometry;
	}
	/** Select a geometry of this display; false for any other. */
	public boolean selectGeometry(PgGeometryIf geom) {
		if (!containsGeometry(geom))
			return false;
		m_selGeometry = geom;
		// Selecting notifies through update(this), which repaints and tells the viewer and the
		// parent.
		update(this);
		return true;
	}
	/** The painter orders by depth, so the drawing order of geometries has no effect. */
	public void setDrawingOrder(int mode, PgGeometryIf geom) {
	}
	/**
	 * Auto centering affects only later calls of addGeometry.
	 */
	public void setAutoCenter(boolean flag) {
		m_bAutoCenter = flag;
	}

	//////////////////////////////////////// bounding box, fit and center

	/** First three coordinates of a vector, zero if it has less. */
	private static PdVector to3d(PdVector vec) {
		PdVector res = new PdVector(3);
		// Copies into a fresh vector, so recomputeBndBox can widen the box in place without
		// touching the geometry's own bounds. Missing coordinates stay 0, so (2,5) becomes
		// (2,5,0).
		System.arraycopy(vec.m_data, 0, res.m_data, 0, Math.min(3, vec.getSize()));
		return res;
	}
	/**
	 * Recompute the bounding box of the visible point sets other than helpers, in their first
	 * three coordinates, and fit the axes if shown.
	 */
	public void recomputeBndBox() {
		PdVector[] box = null;
		PgGeometryIf[] geoms = getVisibleGeometries();
		for (int i=0; i<geoms.length; i++) {
			// Helpers, geometries that are not point sets, and point sets without vertices are
			// skipped, so a display holding only these gets a null box.
			if (isHelper(geoms[i]) || !(geoms[i] instanceof PgPointSet) || ((PgPointSet)geoms[i]).getNumVertices() == 0)
				continue;
			PdVector[] bnd = ((PgPointSet)geoms[i]).getBndBox();
			PdVector min = to3d(bnd[0]), max = to3d(bnd[1]);
			// The first contributing geometry seeds the box, and later ones widen it coordinate by
			// coordinate; boxes [0,1]^3 and [-1,.5]^3 give [-1,1]^3.
			if (box == null) {
				box = new PdVector[] {min, max};
				continue;
			}
			for (int k=0; k<3; k++) {
				box[0].m_data[k] = Math.min(box[0].m_data[k], min.m_data[k]);
				box[1].m_data[k] = Math.max(box[1].m_data[k], max.m_data[k]);
			}
		}
		m_bndBox = box;
		// The axes are configured only while shown, from the new box, which may be null, and from
		// the selected camera's view direction.
		if (isShowingAxes()) {
			m_axes.configure(m_bndBox, m_camera.getViewDir());
			m_axes.update(m_axes);
		}
	}
	/** Fit each camera to the bounding box: its center as interest and its diagonal in view. */
	public boolean fit() {
		return fitCameras(true);
	}
	/** Move the interest of each camera to the center of the bounding box. */
	public void center() {
		fitCameras(false);
	}
	/**
	 * Factor on the diagonal of the bounding box given to PvCamera.fit, which scales the diagonal
	 * to 1/1.1 of the window; the perspective enlarges the near part of the box further.
	 */
	private static final double	FIT_MARGIN	= 1.32;
	private boolean fitCameras(boolean bScale) {
		// The box is recomputed first so the cameras follow the current geometries; with no box
		// nothing changes and false is returned.
		recomputeBndBox();
		if (m_bndBox == null)
			return false;
		PdVector center = new PdVector(3);
		center.blend(.5, m_bndBox[0], .5, m_bndBox[1]);
		// Example: a box from (0,0,0) to (2,2,1) gives center (1,1,.5), diagonal 3 and fit(3.96).
		// A box of a single point has diagonal 0 and only moves the interest.
		double size = PdVector.dist(m_bndBox[0], m_bndBox[1]);
		for (PvCamera camera : getExistingCameras()) {
			camera.setInterest(center);
			if (bScale && size > 0.)
				camera.fit(FIT_MARGIN*size);
		}
		repaint();
		return true;
	}
	public double getBndBoxSize() {
		return m_bndBoxSize;
	}
	public void setBndBoxSize(double size) {
		m_bndBoxSize = size;
	}
	public Color getBndBoxColor() {
		return m_bndBoxColor;
	}
	public void setBndBoxColor(Color color) {
		m_bndBoxColor = color;
	}
	public boolean isShowingBndBox() {
		return m_bShowBndBox;
	}
	public void showBndBox(boolean flag) {
		m_bShowBndBox = flag;
	}
	public PdVector getBoxRatio() {
		return m_boxRatio;
	}
	/** Set the box ratio of the cameras. */
	public void setBoxRatio(PdVector ratio) {
		// An identical object is ignored, so passing the same vector again after changing its
		// contents does not reach the cameras.
		if (ratio == m_boxRatio)
			return;
		m_boxRatio = ratio;
		for (PvCamera camera : getExistingCameras())
			camera.setBoxRatio(ratio);
	}
	public boolean isEnabledBoxRatio() {
		return m_bBoxRatio;
	}
	/** Apply the box ratio in the cameras or not. */
	public void setEnabledBoxRatio(boolean flag) {
		// The cameras are told only when the flag actually changes.
		if (flag == m_bBoxRatio)
			return;
		m_bBoxRatio = flag;
		for (PvCamera camera : getExistingCameras())
			camera.setEnabledBoxRatio(flag);
	}

	//////////////////////////////////////// axes

	public PgAxes getAxes() {
		return m_axes;
	}
	public boolean isShowingAxes() {
		// The axes count as shown only while they are among the geometries, not merely once they
		// are created.
		return m_axes != null && containsGeometry(m_axes);
	}
	/** Add the axes as a geometry listening to the cameras, or remove them. */
	public void showAxes(boolean flag) {
		if (flag == isShowingAxes())
			return;
		// Removing keeps m_axes, so showing the axes again reuses the same object.
		if (!flag) {
			removeCameraListener(m_axes);
			removeGeometry(m_axes);
			return;
		}
		if (m_axes == null) {
			m_axes = new PgAxes(3);
			m_axes.setDisplay(this);
		}
		// The axes are registered as a camera listener, so fireCameraEvent reaches them on picks
		// and drags.
		addCameraListener(m_axes);
		addGeometry(m_axes);
	}

	//////////////////////////////////////// cameras

	public PvCameraIf getCamera() {
		return m_camera;
	}
	public PvCameraIf getCamera(int index) {
		// Indices out of range and indices of removed cameras both give null with a warning.
		if (!hasCamera(index)) {
			PsDebug.warning("missing camera = "+index);
			return null;
		}
		return m_cameras[index];
	}
	public PvCameraIf[] getCameras() {
		return getExistingCameras();
	}
	/** Cameras not removed, by projection mode. */
	private PvCamera[] getExistingCameras() {
		Vector cameras = new Vector();
		// The result is ordered by projection mode, with removed slots left out.
		for (int i=0; i<m_cameras.length; i++) {
			if (m_cameras[i] != null)
				cameras.addElement(m_cameras[i]);
		}
		PvCamera[] res = new PvCamera[cameras.size()];
		cameras.copyInto(res);
		return res;
	}
	public boolean hasCamera(int index) {
		return index >= 0 && index < m_cameras.length && m_cameras[index] != null;
	}
	/**
	 * Select the camera of given projection mode 0 to 3, making it again if it was removed. The
	 * info panel of the camera selected before goes on with the selected one.
	 */
	public boolean selectCamera(int index) {
		if (index < 0 || index >= m_cameras.length) {
			PsDebug.warning("unknown camera = "+index);
			return false;
		}
		// A removed camera is rebuilt with the current window size before it is selected.
		if (m_cameras[index] == null)
			m_cameras[index] = newCamera(index);
		PvCamera previous = m_camera;
		m_camera = m_cameras[index];
		// The inspector panel named Info moves from the previous camera only when the camera
		// actually changes.
		if (previous != null && previous != m_camera)
			m_camera.moveInspector("Info", previous);
		repaint();
		return true;
	}
	/** Remove a camera other than the selected one. */
	public boolean removeCamera(int index) {
		// The selected camera cannot be removed, which keeps m_camera valid.
		if (!hasCamera(index) || m_cameras[index] == m_camera)
			return false;
		m_cameras[index] = null;
		return true;
	}
	/** Info panel of the selected camera. */
	public PsPanel getCameraPanel() {
		return m_camera.getInfoPanel();
	}
	/** Modeling and ambient matrices are those of the display, the others of the camera. */
	public PdMatrix getTransMatrix(int mode) {
		// Modes other than the four listed go to the selected camera, so the answer changes with
		// selectCamera.
		switch (mode) {
		case MATRIX_MODEL:		return m_model;
		case MATRIX_INV_MODEL:	return m_modelInv;
		case MATRIX_AMBIENT:	return m_ambient;
		case MATRIX_INV_AMBIENT:	return m_ambientInv;
		default:				return m_camera.getTransMatrix(mode);
		}
	}
	public void setTransMatrix(int mode, PdMatrix tmat) {
		switch (mode) {
		// Values are copied into the display's own matrices, so the caller may reuse tmat
		// afterwards.
		case MATRIX_MODEL:		m_model.copy(tmat);		break;
		case MATRIX_INV_MODEL:	m_modelInv.copy(tmat);	break;
		case MATRIX_AMBIENT:	m_ambient.copy(tmat);	break;
		case MATRIX_INV_AMBIENT:	m_ambientInv.copy(tmat);	break;
		default:				m_camera.setTransMatrix(mode, tmat);
		}
	}
	/** Reset the modeling and ambient matrices to the identity. */
	public void resetTransformModel() {
		m_model.setIdentity();
		m_modelInv.setIdentity();
		m_ambient.setIdentity();
		m_ambientInv.setIdentity();
	}
	public double getNearClip() {
		// The near and far clip belong to the selected camera, not to the display.
		return m_camera.getNearClip();
	}
	public void setNearClip(double value) {
		m_camera.setNearClip(value);
	}
	public double getFarClip() {
		return m_camera.getFarClip();
	}
	public void setFarClip(double value) {
		m_camera.setFarClip(value);
	}
	/** Enable the clip planes of the selected camera. */
	public void enableClip(boolean flag) {
		// Only the selected camera is changed; m_bEnableClip is a separate flag of the display.
		m_camera.setEnabledClip(flag);
	}
	public void setAutoRotation(PdVector axis, double angle) {
		m_autoRotAxis	= axis;
		m_autoRotAngle	= angle;
	}
	/** Rotate the selected camera by the auto rotation; false if none is set. */
	public boolean incrementAutoRotation() {
		// makeRotation writes the rotation straight into the camera's m_incrView; a zero axis
		// returns false before anything is written, leaving the camera alone.
		if (m_autoRotAxis == null || !PuReflect.makeRotation(m_camera.m_incrView, m_autoRotAxis, m_autoRotAngle))
			return false;
		// A rotation matrix is orthogonal, so its transpose is its inverse.
		m_camera.m_incrViewInv.transpose(m_camera.m_incrView);
		m_camera.mouseAnimate();
		m_camera.update(m_camera);
		return true;
	}

	//////////////////////////////////////// lights

	public boolean addLight(PvLightIf light) {
		if (m_lights.contains(light))
			return false;
		m_lights.addElement(light);
		return true;
	}
	public boolean removeLight(PvLightIf light) {
		// The selection is dropped together with its light, so m_selLight stays among m_lights.
		if (light == m_selLight)
			m_selLight = null;
		return m_lights.removeElement(light);
	}
	public void removeLights() {
		m_lights.removeAllElements();
		m_selLight = null;
	}
	public boolean hasLight(PvLightIf light) {
		return m_lights.contains(light);
	}
	/** First light, or null if there is none. */
	public PvLightIf getLight() {
		return m_lights.isEmpty() ? null : (PvLightIf)m_lights.firstElement();
	}
	public PvLightIf[] getLights() {
		PvLightIf[] lights = new PvLightIf[m_lights.size()];
		m_lights.copyInto(lights);
		return lights;
	}
	public int getNumLights() {
		return m_lights.size();
	}
	public boolean selectLight(PvLightIf light) {
		if (!hasLight(light))
			return false;
		m_selLight = light;
		return true;
	}
	public PvLightIf getSelectedLight() {
		return m_selLight;
	}
	public int getLightingModel() {
		return m_lightingModel;
	}
	public void setLightingModel(int model) {
		m_lightingModel = model;
	}
	/** There is no panel for lights; null with a warning. */
	public PsPanel getLightPanel() {
		PsDebug.warning("missing light panel");
		return null;
	}
	/** There is no information panel of the display; null with a warning. */
	public PsPanel getInfoPanel() {
		PsDebug.warning("missing info panel");
		return null;
	}

	//////////////////////////////////////// listeners

	public void addGeometryListener(PvGeometryListenerIf lis) {
		if (!m_geometryListeners.contains(lis))
			m_geometryListeners.addElement(lis);
	}
	public boolean hasGeometryListener(PvGeometryListenerIf listener) {
		return m_geometryListeners.contains(listener);
	}
	public boolean removeGeometryListener(PvGeometryListenerIf listener) {
		return m_geometryListeners.removeElement(listener);
	}
	public void addPickListener(PvPickListenerIf lis) {
		if (!m_pickListeners.contains(lis))
			m_pickListeners.addElement(lis);
	}
	public boolean hasPickListener(PvPickListenerIf listener) {
		return m_pickListeners.contains(listener);
	}
	public boolean removePickListener(PvPickListenerIf listener) {
		return m_pickListeners.removeElement(listener);
	}
	public void requestPickFocus(PvPickListenerIf listener) {
		// Only one listener can hold the focus; a new request replaces the previous one.
		m_pickFocus = listener;
	}
	public void releasePickFocus() {
		m_pickFocus = null;
	}
	public void addCameraListener(PvCameraListenerIf lis) {
		if (!m_cameraListeners.contains(lis))
			m_cameraListeners.addElement(lis);
	}
	public boolean hasCameraListener(PvCameraListenerIf listener) {
		return m_cameraListeners.contains(listener);
	}
	public boolean removeCameraListener(PvCameraListenerIf listener) {
		return m_cameraListeners.removeElement(listener);
	}
	/** Tell the camera listeners that the selected camera was picked or dragged. */
	private void fireCameraEvent(boolean bDrag) {
		PvCameraEvent event = new PvCameraEvent(m_camera);
		// Listeners are walked on a clone, so a listener that adds or removes listeners during the
		// call does not disturb the walk.
		Enumeration e = ((Vector)m_cameraListeners.clone()).elements();
		while (e.hasMoreElements()) {
			PvCameraListenerIf lis = (PvCameraListenerIf)e.nextElement();
			if (bDrag)
				lis.dragCamera(event);
			else
				lis.pickCamera(event);
		}
	}

	//////////////////////////////////////// mouse and keys

	public int getMajorMode() {
		return m_majorMode;
	}
	public void setMajorMode(int mode) {
		// The previous mode is saved only when a mark mode is entered from another mode, so
		// pressing m and then u still returns to the original mode.
		if (isMarkMode(mode) && !isMarkMode(m_majorMode))
			m_prevMajorMode = m_majorMode;
		m_majorMode = mode;
	}
	private static boolean isMarkMode(int mode) {
		return mode == MODE_MARK || mode == MODE_UNMARK;
	}
	/** Whether the major mode is one the cameras carry out. */
	private boolean isCameraMode() {
		return m_majorMode == MODE_ORBIT || m_majorMode == MODE_SCALE || m_majorMode == MODE_TRANS
			|| m_majorMode == MODE_TRANS_Z || m_majorMode == MODE_VERTICAL;
	}
	public void mousePressed(MouseEvent e) {
		// The press position is stored in every mode, because a mark drag needs it on release.
		m_markX = e.getX();
		m_markY = e.getY();
		if (!isCameraMode())
			return;
		// The button is kept for the drags that follow, since mouseDragged passes the stored value
		// rather than reading it from its event.
		m_button = e.getButton();
		m_camera.setMode(m_majorMode);
		m_camera.mousePressed(e.getX(), e.getY());
		fireCameraEvent(false);
	}
	public void mouseDragged(MouseEvent e) {
		if (!isCameraMode())
			return;
		m_camera.mouseDragged(e.getX(), e.getY(), false, m_button);
		// Each drag step notifies through the camera's update before the camera listeners hear of
		// the drag.
		m_camera.update(m_camera);
		fireCameraEvent(true);
	}
	public void mouseReleased(MouseEvent e) {
		if (isMarkMode(m_majorMode)) {
			// Marking runs on release with the stored press point, and the mode then falls back to
			// the one saved in setMajorMode, so one drag marks once.
			markVertices(m_markX, m_markY, e.getX(), e.getY(), m_majorMode == MODE_MARK);
			m_majorMode = m_prevMajorMode;
		}
		// The camera test here sees the restored mode, not the mark mode.
		if (!isCameraMode())
			return;
		m_camera.mouseReleased(e.getX(), e.getY());
		fireCameraEvent(false);
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseMoved(MouseEvent e) {
	}
	/** Keys m and u switch to mark and unmark mode. */
	public void keyPressed(KeyEvent e) {
		// Only the characters m and u matter; other keys are ignored.
		if (e.getKeyChar() == 'm')
			setMajorMode(MODE_MARK);
		else if (e.getKeyChar() == 'u')
			setMajorMode(MODE_UNMARK);
	}
	/**
	 * Set (bMark) or clear the mark, tag 1, of the vertices of the selected point set that lie
	 * in the rectangle of the given corners, or of the vertex nearest to a click within
	 * PICK_SIZE pixels.
	 */
	private void markVertices(int x0, int y0, int x1, int y1, boolean bMark) {
		if (!(m_selGeometry instanceof PgPointSet))
			return;
		PgPointSet ps = (PgPointSet)m_selGeometry;
		// Projects with the selected camera's transform, the same one painting uses, so pixel
		// positions match the picture.
		PdVector[] pix = project(ps, m_camera.getTransMatrix(MATRIX_TRANS));
		// Example: a press at (100,100) and release at (103,98) stays within 5 pixels and counts
		// as a click, while a release at (120,130) gives a rectangle.
		boolean bClick = Math.abs(x1-x0) <= PICK_SIZE && Math.abs(y1-y0) <= PICK_SIZE;
		// This is a squared pixel distance, 25, so only a vertex within 5 pixels of the release
		// point can be picked.
		double nearest = PICK_SIZE*PICK_SIZE;
		int ind = -1;
		for (int i=0; i<pix.length; i++) {
			double x = pix[i].m_data[0], y = pix[i].m_data[1];
			double dist = (x-x1)*(x-x1)+(y-y1)*(y-y1);
			// Among vertices within reach, the one nearest the release point is picked; on a tie
			// the later index wins, because <= replaces the earlier choice.
			if (bClick && dist <= nearest) {
				nearest = dist;
				ind = i;
			} else if (!bClick && x >= Math.min(x0, x1) && x <= Math.max(x0, x1) && y >= Math.min(y0, y1) && y <= Math.max(y0, y1))
				setMark(ps.getVertex(i), bMark);
		}
		if (ind >= 0)
			setMark(ps.getVertex(ind), bMark);
		// The point set is updated once, after all vertices have been changed.
		ps.update(ps);
	}
	private static void setMark(PdVector vertex, boolean bMark) {
		if (bMark)
			vertex.setTag(1);
		else
			vertex.clearTag(1);
	}
	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}

	//////////////////////////////////////// painting

	public void update(Graphics g) {
		// Skipping the clearing that Canvas.update does by default goes straight to paint, and
		// paintScene fills the whole background itself.
		paint(g);
	}
	/** Paint the scene, through the offscreen image if double buffering is on. */
	public void paint(Graphics g) {
		if (!hasPaintTag(PAINT_ALL))
			return;
		// Without double buffering the scene is drawn straight onto g. Otherwise it is drawn into
		// m_image first, and nothing is drawn while the canvas has no size.
		if (!m_bDoubleBuffer)
			paintScene(g, getWidth(), getHeight());
		else if (getImage() != null)
			g.drawImage(m_image, 0, 0, null);
	}
	/** Paint the scene into the offscreen image and return it, or null if the display has no size. */
	public Image getImage() {
		int width = getWidth(), height = getHeight();
		if (width <= 0 || height <= 0)
			return null;
		// The offscreen image is reused while the size stays the same and is rebuilt on any change
		// of width or height.
		if (m_image == null || m_image.getWidth() != width || m_image.getHeight() != height)
			m_image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = m_image.getGraphics();
		paintScene(g, width, height);
		// The image's own graphics context is released after each frame.
		g.dispose();
		return m_image;
	}
	private void paintScene(Graphics g, int width, int height) {
		if (m_bAntiAlias)
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(m_backgroundColor);
		// The background is filled first, so the sorted items paint over it.
		g.fillRect(0, 0, width, height);
		// One transform, that of the selected camera, projects every geometry.
		PdMatrix trans = m_camera.getTransMatrix(MATRIX_TRANS);
		ArrayList<Item> items = new ArrayList<Item>();
		PgGeometryIf[] geoms = getVisibleGeometries();
		for (int i=0; i<geoms.length; i++) {
			// Axes are drawn through their visible rulers rather than as one geometry.
			if (geoms[i] instanceof PgAxes) {
				PgRuler[] rulers = ((PgAxes)geoms[i]).getAxes();
				for (int j=0; j<rulers.length; j++) {
					if (rulers[j].isVisible())
						addItems(items, rulers[j], trans);
				}
			} else if (geoms[i] instanceof PgPointSet)
				addItems(items, (PgPointSet)geoms[i], trans);
		}
		// Items are sorted by ascending mean depth, so later items in the list are drawn over
		// earlier ones.
		Collections.sort(items);
		for (int i=0; i<items.size(); i++)
			items.get(i).paint(g);
	}
	/** Colour of item ind if per-item colours are given and set, else the global colour. */
	private static Color getColor(Color[] colors, int ind, Color global) {
		return colors != null && colors[ind] != null ? colors[ind] : global;
	}
	/** Vertices of the point set projected by trans to pixel coordinates and depth. */
	private static PdVector[] project(PgPointSet ps, PdMatrix trans) {
		PdVector[] pix = new PdVector[ps.getNumVertices()];
		for (int i=0; i<pix.length; i++) {
			// to3d gives each vertex its own copy, which leftMultAffin then overwrites in place
			// with pixel x, pixel y and depth, leaving the geometry's vertices untouched.
			pix[i] = to3d(ps.getVertex(i));
			pix[i].leftMultAffin(trans, pix[i], true);
		}
		return pix;
	}
	/** Add the shown elements, polygons and vertices of the point set, projected by trans. */
	private static void addItems(ArrayList<Item> items, PgPointSet ps, PdMatrix trans) {
		int num = ps.getNumVertices();
		PdVector[] pix = project(ps, trans);
		if (ps instanceof PgElementSet) {
			PgElementSet es = (PgElementSet)ps;
			Color[] colors = es.isShowingElementColors() ? es.getElementColors() : null;
			// The loop condition also stops at once when neither elements nor edges are shown.
			// Below, a null fill draws edges only and a null line draws faces only.
			for (int i=0; i<es.getNumElements() && (es.isShowingElements() || es.isShowingEdges()); i++) {
				// Faces are closed outlines, with the element colour as fill and the global edge
				// colour as line.
				items.add(new Item(pix, es.getElement(i).m_data, es.getElement(i).getSize(),
					es.isShowingElements() ? getColor(colors, i, es.getGlobalElementColor()) : null,
					es.isShowingEdges() ? es.getGlobalEdgeColor() : null, true));
			}
		}
		if (ps instanceof PgPolygonSet && ((PgPolygonSet)ps).isShowingPolygons()) {
			PgPolygonSet pls = (PgPolygonSet)ps;
			Color[] colors = pls.isShowingPolygonColors() ? pls.getPolygonColors() : null;
			for (int i=0; i<pls.getNumPolygons(); i++)
				items.add(new Item(pix, pls.getPolygon(i).m_data, pls.getPolygon(i).getSize(), null, getColor(colors, i, pls.getGlobalPolygonColor()), false));
		}
		// A single PgPolygon adds a segment between each pair of consecutive vertices in the
		// vertex colour, so n vertices give n-1 segments.
		for (int i=1; i<num && ps instanceof PgPolygon; i++)
			items.add(new Item(pix, new int[] {i-1, i}, 2, null, ps.getGlobalVertexColor(), false));
		// The diameter is twice the global vertex size, rounded; 2.5 gives 5 pixels and .2 gives
		// 0, which hides the vertices.
		int size = (int)Math.round(2.*ps.getGlobalVertexSize());
		if (!ps.isShowingVertices() || size <= 0)
			return;
		Color[] colors = ps.isShowingVertexColors() ? ps.getVertexColors() : null;
		for (int i=0; i<num; i++) {
			Item item = new Item(pix, new int[] {i}, 1, getColor(colors, i, ps.getGlobalVertexColor()), null, false);
			// A positive m_size is what marks the item as a vertex in paint.
			item.m_size = size;
			items.add(item);
		}
	}
	/** Projected vertex, polyline or face with its mean depth. */
	private static final class Item implements Comparable<Item> {
		int[]		m_x, m_y;
		double		m_z;
		Color		m_fill, m_line;
		boolean		m_bClosed;
		/** Diameter of a vertex, 0 for a polyline or face. */
		int			m_size;

		Item(PdVector[] pix, int[] ind, int num, Color fill, Color line, boolean bClosed) {
			// Coordinates are rounded to pixels, and m_z adds up depth/num for each vertex, so
			// depths .1, .2 and .6 give .3.
			m_x = new int[num];
			m_y = new int[num];
			for (int j=0; j<num; j++) {
				double[] p = pix[ind[j]].m_data;
				m_x[j] = (int)Math.round(p[0]);
				m_y[j] = (int)Math.round(p[1]);
				m_z += p[2]/num;
			}
			m_fill		= fill;
			m_line		= line;
			m_bClosed	= bClosed;
		}
		/** Nearer items, of larger depth, come later. */
		public int compareTo(Item item) {
			return Double.compare(m_z, item.m_z);
		}
		void paint(Graphics g) {
			if (m_size > 0) {
				g.setColor(m_fill);
				// The oval is centered on the vertex; size 5 at (50,50) fills from (48,48).
				g.fillOval(m_x[0]-m_size/2, m_y[0]-m_size/2, m_size, m_size);
				return;
			}
			// Faces are filled before their outline is drawn, so the edge stays visible.
			if (m_fill != null) {
				g.setColor(m_fill);
				g.fillPolygon(m_x, m_y, m_x.length);
			}
			if (m_line != null) {
				g.setColor(m_line);
				if (m_bClosed)
					g.drawPolygon(m_x, m_y, m_x.length);
				else
					g.drawPolyline(m_x, m_y, m_x.length);
			}
		}
	}
	public boolean hasPaintTag(long tag) {
		// Every bit of tag must be set: with 0b0110 set, tag 0b0010 gives true and 0b0011 gives
		// false.
		return (m_paintTag & tag) == tag;
	}
	/** Set or clear paint requests; setting one repaints. */
	public void setPaintTag(long tag, boolean flag) {
		if (flag) {
			// Setting a tag repaints, but clearing one does not.
			m_paintTag |= tag;
			repaint();
		} else
			m_paintTag &= ~tag;
	}

	//////////////////////////////////////// colours and images

	public Color getBackgroundColor() {
		return m_backgroundColor;
	}
	public void setBackgroundColor(Color color) {
		// The colour is read at each paint, so a change shows with the next repaint.
		m_backgroundColor = color;
	}
	public Color getForegroundColor() {
		return m_foregroundColor;
	}
	public void setForegroundColor(Color color) {
		m_foregroundColor = color;
	}
	public Image getBackgroundImage() {
		return m_backgroundImage;
	}
	public void setBackgroundImage(Image image) {
		m_backgroundImage = image;
	}
	public String getBackgroundImageFile() {
		return m_backgroundImageFile;
	}
	public void setBackgroundImageFile(String name) {
		m_backgroundImageFile = name;
	}
	public int getBackgroundImageFit() {
		return m_backgroundImageFit;
	}
	public void setBackgroundImageFit(int mode) {
		m_backgroundImageFit = mode;
	}
	public boolean isShowingBackImage() {
		return m_bShowBackgroundImage;
	}
	public boolean isShowingBackgroundImage() {
		return m_bShowBackgroundImage;
	}
	public void showBackgroundImage(boolean flag) {
		m_bShowBackgroundImage = flag;
	}
	public Image getForegroundImage() {
		return m_foregroundImage;
	}
	public void setForegroundImage(Image image) {
		m_foregroundImage = image;
	}
	public String getForegroundImageFile() {
		return m_foregroundImageFile;
	}
	public void setForegroundImageFile(String name) {
		m_foregroundImageFile = name;
	}
	public int getForegroundImageFit() {
		return m_foregroundImageFit;
	}
	public void setForegroundImageFit(int mode) {
		m_foregroundImageFit = mode;
	}
	public boolean isShowingForegroundImage() {
		return m_bShowForegroundImage;
	}
	public void showForegroundImage(boolean flag) {
		m_bShowForegroundImage = flag;
	}
	public int getImageFitMode() {
		return m_imageFitMode;
	}
	public void setImageFitMode(int mode) {
		m_imageFitMode = mode;
	}
	public String getSceneTitle() {
		return m_sceneTitle;
	}
	public void setSceneTitle(String title) {
		m_sceneTitle = title;
	}

	//////////////////////////////////////// transformation, ambient space and clipping

	public int getTransformationMode() {
		return m_transformationMode;
	}
	public void setTransformationMode(int mode) {
		m_transformationMode = mode;
	}
	public boolean isEnabledLocalTransform() {
		return m_bLocalTransform;
	}
	public void setEnabledLocalTransform(boolean flag) {
		m_bLocalTransform = flag;
	}
	public int getAmbientSpace() {
		return m_ambientSpace;
	}
	public void setAmbientSpace(int mode) {
		m_ambientSpace = mode;
	}
	public int getAmbientProjection() {
		return m_ambientProjection;
	}
	public void setAmbientProjection(int mode) {
		m_ambientProjection = mode;
	}
	/** Dimension of the ambient space: 2 for modes 1 and 2, 3 to 5 for modes 3 to 11; mode 0 counts as 1. */
	public int getAmbientDim() {
		// Examples: mode 0 gives 1, mode 2 gives min(3,2) = 2, mode 5 gives 5/3+2 = 3, mode 6
		// gives 4 and mode 11 gives 5.
		return m_ambientSpace < 3 ? Math.min(m_ambientSpace+1, 2) : m_ambientSpace/3+2;
	}
	public boolean isEnabledClip() {
		return m_bEnableClip;
	}
	public void setEnabledClip(boolean flag) {
		m_bEnableClip = flag;
	}
	public boolean isEnabledClipBounds() {
		return m_bEnableClipBounds;
	}
	public void setEnabledClipBounds(boolean flag) {
		m_bEnableClipBounds = flag;
	}
	/** Whether clipping or clipping to the bounds is enabled. */
	public boolean isClip() {
		return m_bEnableClip || m_bEnableClipBounds;
	}
	public int getClipBoundsType() {
		return m_clipBoundsType;
	}
	public void setClipBoundsType(int type) {
		m_clipBoundsType = type;
	}
	/** Lower and upper clip bound of axis 0 to 2. */
	public double[] getClipBounds(int type) {
		// type must be 0 to 2; other values throw from the array access.
		return new double[] {m_clipBoundMin[type].getValue(), m_clipBoundMax[type].getValue()};
	}
	/** Set the clip bounds of axis 0 to 2, widening their ranges if needed; null is ignored. */
	public void setClipBounds(int type, double[] bounds) {
		if (bounds == null)
			return;
		setClipBound(m_clipBoundMin[type], bounds[0]);
		setClipBound(m_clipBoundMax[type], bounds[1]);
	}
	private static void setClipBound(PuDouble bound, double value) {
		// Example: a range of [0,1] and a value of 1.5 widen the range to [0,1.5] before the value
		// is set; values inside the range leave it alone.
		if (value < bound.getMin() || value > bound.getMax())
			bound.setBounds(Math.min(value, bound.getMin()), Math.max(value, bound.getMax()));
		bound.setValue(value);
	}

	//////////////////////////////////////// flags

	public boolean isShowingDepthcue() {
		return m_bShowDepthcue;
	}
	public void showDepthcue(boolean flag) {
		m_bShowDepthcue = flag;
	}
	public boolean isShowingFrame() {
		return m_bShowFrame;
	}
	public void showFrame(boolean flag) {
		m_bShowFrame = flag;
	}
	public boolean isShowingCopyright() {
		return m_bShowCopyright;
	}
	public void showCopyright(boolean flag) {
		m_bShowCopyright = flag;
	}
	public boolean isShowingEdgesOnce() {
		return m_bShowEdgesOnce;
	}
	public void showEdgesOnce(boolean flag) {
		m_bShowEdgesOnce = flag;
	}
	public boolean isShowingEdgeAura() {
		return m_bShowEdgeAura;
	}
	public void showEdgeAura(boolean flag) {
		m_bShowEdgeAura = flag;
	}
	public boolean isShowingMagnet() {
		return m_bShowMagnet;
	}
	public void showMagnet(boolean flag) {
		m_bShowMagnet = flag;
	}
	public boolean isShowingGrid() {
		return m_bShowGrid;
	}
	public void showGrid(boolean flag) {
		m_bShowGrid = flag;
	}
	public boolean isShowingTitle() {
		return m_bShowTitle;
	}
	public void showTitle(boolean flag) {
		m_bShowTitle = flag;
	}
	public boolean isShowingAllViews() {
		return m_bShowAllViews;
	}
	public void showAllViews(boolean flag) {
		m_bShowAllViews = flag;
	}
	public boolean isShowingCamera() {
		return m_bShowCamera;
	}
	public void showCamera(boolean flag) {
		m_bShowCamera = flag;
	}
	public void showInterest(boolean flag) {
		m_bShowInterest = flag;
	}
	public boolean isEnabledDirectSelect() {
		return m_bDirectSelect;
	}
	public void setEnabledDirectSelect(boolean flag) {
		m_bDirectSelect = flag;
	}
	public boolean isEnabledAdaptiveSize() {
		return m_bAdaptiveSize;
	}
	public void setEnabledAdaptiveSize(boolean flag) {
		m_bAdaptiveSize = flag;
	}
	public boolean isEnabledPainters() {
		return m_bPainters;
	}
	public void setEnabledPainters(boolean flag) {
		m_bPainters = flag;
	}
	public boolean isEnabledAntiAlias() {
		return m_bAntiAlias;
	}
	public void setEnabledAntiAlias(boolean flag) {
		m_bAntiAlias = flag;
	}
	public boolean isEnabledAnimation() {
		return m_bAnimation;
	}
	public void setEnabledAnimation(boolean flag) {
		m_bAnimation = flag;
	}
	public boolean isEnabledDoubleBuffer() {
		return m_bDoubleBuffer;
	}
	public void setEnabledDoubleBuffer(boolean flag) {
		m_bDoubleBuffer = flag;
	}
	public boolean isEnabledZBuffer() {
		return m_bZBuffer;
	}
	public void setEnabledZBuffer(boolean flag) {
		m_bZBuffer = flag;
	}
	public boolean isEnabled3DLook() {
		return m_b3DLook;
	}
	public void setEnabled3DLook(boolean flag) {
		m_b3DLook = flag;
	}
}
