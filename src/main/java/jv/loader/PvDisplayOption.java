/*
 * Holds a snapshot of viewer display settings so they can be moved between a display and a loader.
 * The show flags are tags of the P_Vector base. Cameras, lights and axis rulers each use parallel
 * arrays indexed by their slot, and colors, images, clip bounds, window geometry and descriptive
 * text sit in plain fields. setOptions reads every setting from a PvDisplayIf into this object,
 * and configure writes them back to a display, calling configureCameras on the way. Indexed
 * setters grow their arrays on demand through the assure*Index helpers, while indexed getters read
 * the arrays directly, so an entry or a count must be set before it is read.
 */
package jv.loader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

import jv.number.PdColor;
import jv.object.PsDebug;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.project.PvLightIf;
import jv.rsrc.PsAuthorInfo;
import jv.thirdParty.ruler.PgAxes;
import jv.thirdParty.ruler.PgRuler;
import jv.vecmath.P_Vector;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuData;
import jv.vecmath.PuVectorGeom;
import jv.viewer.PvDisplay;
import jv.viewer.PvLight;

/**
 * The SHOW_ constants are tag numbers for hasTag, setTag and clearTag in the base class. Each
 * option reads and writes the tag with its own number, so two constants with equal values act as
 * one flag.
 */
public final class PvDisplayOption extends P_Vector{

  /*
   * Constants
   */
  public static final int SHOW_ANTIALIAS                     = 1;
  public static final int SHOW_AUTOCENTER                    = 2;
  public static final int SHOW_AUTOFIT                       = 3;
  public static final int SHOW_AUTOROTATE                    = 4;
  public static final int SHOW_AXES                          = 5;
  /**
   * Its value only has to differ from the other SHOW_ tags. It lies outside the run 1 to 38 used
   * by most options.
   */
  public static final int SHOW_AXES_AUTO_CONFIGURE        = 41; 
  public static final int SHOW_AXES_NAME                     = 9;
  public static final int SHOW_AXES_NUMBERS                  = 6;
  /**
   * SHOW_AXES_LABEL is the same tag as SHOW_AXES_NUMBERS. Setting either one changes both, and
   * both reach the per-ruler number flags through the check in setOption.
   */
  public static final int SHOW_AXES_LABEL = SHOW_AXES_NUMBERS;
  /**
   * No method of this class reads or writes this tag.
   */
  public static final int SHOW_AXES_TITLE          = 999991111;
  public static final int SHOW_BACKGROUND_IMAGE              = 10;
  public static final int SHOW_BORDER                        = 11;
  public static final int SHOW_BOUNDING_BOX                  = 12;
  public static final int SHOW_CENTER                        = 13;
  public static final int SHOW_CROSS                         = 14;
  public static final int SHOW_DEPTHCUE                      = 15;
  public static final int SHOW_DOUBLEBUFFER                  = 16;
  public static final int SHOW_DRAWING                       = 17;
  public static final int SHOW_EDGE_AURA                     = 18;
  public static final int SHOW_FOREGROUND_IMAGE              = 19;
  public static final int SHOW_FRAME                         = 20;
  public static final int SHOW_INFO                          = 21;
  public static final int SHOW_LIGHTING                      = 22;
  public static final int SHOW_MAGNET                        = 23;
  public static final int SHOW_SINGLE                        = 24;
  public static final int SHOW_SORTING                       = 25;
  public static final int SHOW_VISIBLE                       = 26;
  public static final int SHOW_XY_GRID                       = 27;
  public static final int SHOW_XZ_GRID                       = 28;
  public static final int SHOW_YZ_GRID                       = 29;
  public static final int SHOW_ZBUFFER                       = 30;
  public static final int SHOW_LOCAL_TRANSFORM               = 31;
  public static final int SHOW_DIRECT_SELECT                 = 32;
  public static final int SHOW_TITLE                         = 33;
  public static final int SHOW_COPYRIGHT                     = 34;
  public static final int SHOW_BOX_RATIO                     = 35;
  public static final int SHOW_CLIP_BOUNDS                   = 36;
  public static final int SHOW_3DLOOK                        = 37;
  public static final int SHOW_ADAPTIVE_SIZE                 = 38;

  /*
   * Authors information
   */
  protected String m_version       = "0.99";
  protected String m_versionType   = "dump";
  protected String m_title;
  protected PsAuthorInfo m_authorInfo;
  protected String m_abstract;

  /*
   * Parameter
   */
  protected int            m_dim;
  /**
   * Only setOptions fills this from a PvDisplay, or a caller through setAxes. configure does not
   * use it and instead edits the axes object it gets from the display.
   */
  protected PgAxes         m_axes;
  /**
   * Defaults to x, y and z. setAxesLabel stores a clone, while setOptions stores the array exactly
   * as the axes return it.
   */
  protected String[ ]      m_axesLabel;
  protected String[ ]      m_axesTitle;
  /**
   * A PgAxes mode constant. In configure, AXES_NONE hides the axes even when SHOW_AXES is on.
   * getDimAxes maps this mode to 2 or 3 dimensions.
   */
  protected int            m_axesType;
  /**
   * Handed to axes.setHashingsFlags in configure whenever it is non-null. The constructor sets six
   * false entries, and setAxesHash replaces them with a clone.
   */
  protected boolean[]      m_axesShowHashingFlags; 

  /*
   * Rulers
   */
  protected int        m_numRulers;
  protected boolean[]  m_bShowRuler;
  protected int[]      m_rulerMode;
  protected String[]   m_rulerName;
  protected boolean[]  m_bShowRulerName;
  protected boolean[]  m_bShowRulerNumbers;
  protected boolean[]  m_bShowRulerHashingsNormal;
  protected boolean[]  m_bShowRulerHashingsUp;
  protected boolean[]  m_bShowRulerTicksMajor;
  protected boolean[]  m_bShowRulerTicksMinor;

  /*
   * Transformation mode
   */
  protected int      m_transformMode;
  protected boolean  m_bDirectSelect;

  /*
   * MajorMode related attributes.
   */
  protected int   m_majorMode;

  /*
   * Camera attributes
   */
  protected int         m_numCameras;
  /**
   * Holds a projection mode, not an array index: setOptions fills it from
   * camera.getProjectionMode(), and configureCameras passes it to display.selectCamera.
   */
  protected int         m_currentCamera;
  protected String[]    m_cameraName;
  /**
   * Each entry is the key used to find the display camera in configureCameras and configure. If
   * two slots hold the same projection, both write to the same display camera and the later slot's
   * values win.
   */
  protected int[]       m_cameraProjection;
  /**
   * Camera position and interest vectors are allocated with m_dim entries by setNumCameras.
   * setCameraPosition and setCameraInterest copy into these vectors, so the caller's vector is not
   * kept.
   */
  protected PdVector[]  m_cameraPosition;
  protected PdVector[]  m_cameraInterest;
  protected double[]    m_cameraRoll;
  protected double[]    m_cameraFieldOfView;
  protected boolean[]   m_cameraEnableClip;
  protected double[]    m_cameraNearClip;
  protected double[]    m_cameraFarClip;

  /*
   * Light attributes
   */
  protected int            m_lightingModel;
  protected int            m_numLights;
  /**
   * An index into the light arrays. configure selects the light whose loop index equals it, so a
   * value outside 0 to m_numLights-1 selects no light.
   */
  protected int            m_selectedLight;
  protected String[]       m_lightName;
  protected int[]          m_lightType;
  /**
   * Unlike the camera vectors, setLightPosition and setLightInterest store the caller's vector
   * reference. Later changes to that vector show up here.
   */
  protected PdVector[]     m_lightPosition;
  protected PdVector[]     m_lightInterest;
  protected Color[]        m_lightColor;
  protected boolean[]      m_lightSwitchedOn;
  protected boolean[]      m_lightVisible;
  protected double[]       m_lightIntensity;
  protected double[]       m_lightAngle;
  protected double[]       m_lightCorona;
  protected double[]       m_lightExponent;
  protected double[]       m_lightFalloff;

  /*
   * Background parameter
   */
  protected Color  m_backgroundColor;
  protected int    m_backgroundImageFit;
  protected String m_backgroundImageFile;
  protected Image  m_backgroundImage;

  /*
   * Foreground parameter
   */
  protected Color  m_foregroundColor;
  protected int    m_foregroundImageFit;
  protected String m_foregroundImageFile;
  protected Image  m_foregroundImage;

  /*
   * Window parameter
   */
  protected Point      m_windowPosition;
  protected Dimension  m_windowSize;
  /**
   * The array position and array size are only stored and returned. configure and setOptions never
   * touch them.
   */
  protected int         m_arrayPosition;
  protected Dimension   m_arraySize;

  /*
   * Misc parameter
   */
  protected PiVector    m_axesEdge;
  protected Color[]    m_rulerColor;
  protected double[]    m_rulerSize;
  protected Color      m_bndBoxColor;
  protected double     m_bndBoxSize;
  protected PdVector   m_bndBoxRatio;
  /**
   * Either null, meaning no bounds, or two vectors of three entries. Vector 0 holds the lower
   * bound and vector 1 the upper bound for axes x, y and z.
   */
  protected PdVector[] m_clipBounds;
  /**
   * -1 means no type has been chosen. The first successful setClipBounds call changes it to 0.
   */
  protected int        m_clipBoundsType;

  /**
   * View center.
   */
  protected PdVector m_viewCenter;

  /*
   * Constructor (set defaults).
   */
  public PvDisplayOption () {
    /*
     * Initialize flags.
     */
    setOption (SHOW_ANTIALIAS,        false);
    setOption (SHOW_AUTOCENTER,       false);
    setOption (SHOW_AUTOFIT,          false);
    setOption (SHOW_AUTOROTATE,       false);
    setOption (SHOW_AXES,             false);
    setOption (SHOW_AXES_AUTO_CONFIGURE,true);
    // m_numRulers is still 0 at this point, so the ruler loops inside setOption for
    // SHOW_AXES_NUMBERS and SHOW_AXES_NAME do nothing. Only the tags are set.
    setOption (SHOW_AXES_NUMBERS,     true);
    setOption (SHOW_AXES_NAME,        true);
    setOption (SHOW_BACKGROUND_IMAGE, false);
    setOption (SHOW_BOUNDING_BOX,     false);
    setOption (SHOW_BOX_RATIO,        false);
    setOption (SHOW_BORDER,           true);
    setOption (SHOW_CENTER,           false);
    setOption (SHOW_CLIP_BOUNDS,      false);
    setOption (SHOW_COPYRIGHT,        false);
    setOption (SHOW_CROSS,            false);
    setOption (SHOW_DEPTHCUE,         true);
    setOption (SHOW_DIRECT_SELECT,    false);
    setOption (SHOW_DOUBLEBUFFER,     true);
    setOption (SHOW_DRAWING,          true);
    setOption (SHOW_EDGE_AURA,        false);
    setOption (SHOW_FOREGROUND_IMAGE, false);
    setOption (SHOW_FRAME,            false);
    setOption (SHOW_INFO,             false);
    setOption (SHOW_LIGHTING,         false);
    setOption (SHOW_LOCAL_TRANSFORM,  false);
    setOption (SHOW_MAGNET,           false);
    setOption (SHOW_SINGLE,           false);
    setOption (SHOW_SORTING,          true);
    setOption (SHOW_TITLE,            false);
    setOption (SHOW_VISIBLE,          true);
    setOption (SHOW_XY_GRID,          false);
    setOption (SHOW_XZ_GRID,          false);
    setOption (SHOW_YZ_GRID,          false);
    setOption (SHOW_ZBUFFER,          false);
    setOption (SHOW_3DLOOK,           false);

    // Must be set before any call to setNumCameras, because the camera position and interest
    // vectors are allocated with m_dim entries.
    m_dim = 3;
    m_majorMode = PvDisplayIf.MODE_ORBIT;
    m_transformMode = PvDisplayIf.TRANSFORM_CAMERA;
    m_axesLabel = new String[] {"x", "y", "z"};
    m_axesType = PgAxes.AXES_3DBOUNDINGBOX;
    // Six hashing flags, all false, so axes set up by configure start with none of these hashings.
    m_axesShowHashingFlags = new boolean[6];
    m_bndBoxSize = 1.;
    // -1 marks that no clip bounds type has been chosen yet. setClipBounds promotes it to 0 when
    // it first stores a range.
    m_clipBoundsType = -1;
    m_lightingModel  = 0;
    m_backgroundImageFit = PvDisplayIf.IMAGE_RESIZE;
    m_foregroundImageFit = PvDisplayIf.IMAGE_RESIZE;
    // Initial array placement: position 1 in a 1 by 1 layout. Nothing else in this class reads
    // these values.
    m_arrayPosition = 1;
    m_arraySize = new Dimension(1,1);
  }

  /*
   * Return value.
   */
  public Image getBackgroundImage      () {
    return m_backgroundImage;
  }
  public void setBackgroundImage       ( Image image  ) {
    m_backgroundImage = image;
  }
  public double getLightFalloff        (int i)           {
    // Indexed getters read the array directly, with no range check. Before any light exists the
    // array is null, and an index at or past getNumLights() throws. Callers must stay below the
    // count.
    return m_lightFalloff[i];
  }
  public boolean isEnabledCameraClip   (int index) {
    return m_cameraEnableClip[index];
  }
  public void setLightFalloff          (int i, double d)      {
    // A negative index only logs a warning, and the write is dropped. An index past the end grows
    // every light array to index+1 first, so setting light 4 while 2 lights exist raises the count
    // to 5.
    if (!assureLightIndex(i)) return;
    m_lightFalloff[i] = d;
  }

  /*
   * Access version of loader
   */
  public String getVersion ( ) {
    return m_version;
  }

  /*
   * Access version of loader
   */
  public void setVersion ( String version ) {
    m_version = version;
  }

  /*
   * Return value.
   */
  public double getLightCorona         (int i)           {
    return m_lightCorona[i];
  }
  public void setLightCorona           (int i, double d) {
    if (!assureLightIndex(i)) return;
    m_lightCorona[i] = d;
  }
  public boolean isShowingRulerTicksMajor(int i){
    return m_bShowRulerTicksMajor[i];
  }
  public void showRulerTicksMajor        (int i, boolean b){
    // Same grow-on-write rule as the light setters, through assureRulerIndex. Note that growing
    // the ruler count also resets per-ruler flags; see setNumRulers.
    if (!assureRulerIndex(i) ) return;
    m_bShowRulerTicksMajor[i] = b;
  }
  public Color getBackgroundColor      ( ) {
    return m_backgroundColor;
  }
  public void setBackgroundColor       ( Color color  ) {
    m_backgroundColor = color;
  }
  public boolean isLightVisible        (int index)       {
    return m_lightVisible[index];
  }
  public void setLightVisible          (int index, boolean visible) {
    if (!assureLightIndex(index)) return;
    m_lightVisible[index] = visible;
  }

  public PgAxes getAxes() {
      return m_axes;
  }
  public void setAxes( PgAxes axes) {
      m_axes = axes;
  }
  public int getNumLights              () {
      return m_numLights;
    }
  public void setNumLights             (int n)           {
      // A negative count is rejected with a warning, and the arrays are left as they were.
      if (n < 0) {
        PsDebug.warning("number = "+n+" < 0");
        return;
      }
      // An unchanged count returns early, so existing arrays and values are not reallocated.
      if (n == m_numLights) return;
      m_numLights = n;
      // Every light array is reallocated to the new length together. This keeps the invariant that
      // all of them have m_numLights entries.
      m_lightName       = PuData.realloc(m_lightName,      m_numLights);
      m_lightType       = PuData.realloc(m_lightType,      m_numLights);
      m_lightPosition   = PdVector.realloc(m_lightPosition,  m_numLights);
      m_lightInterest   = PdVector.realloc(m_lightInterest,  m_numLights);
      m_lightColor      = PdColor.realloc(m_lightColor,      m_numLights);
      // Unlike the other light arrays, the switched-on, visible, intensity and exponent arrays
      // pass an extra value (true, false, .8 and 10.) to realloc.
      m_lightSwitchedOn = PuData.realloc(m_lightSwitchedOn,m_numLights, 
          true);
      m_lightVisible    = PuData.realloc(m_lightVisible,   m_numLights, 
          false);
      m_lightIntensity  = PuData.realloc(m_lightIntensity, m_numLights, .8);
      m_lightAngle      = PuData.realloc(m_lightAngle,     m_numLights);
      m_lightCorona     = PuData.realloc(m_lightCorona,    m_numLights);
      m_lightExponent   = PuData.realloc(m_lightExponent,  m_numLights,10.);
      m_lightFalloff    = PuData.realloc(m_lightFalloff,   m_numLights);
    }

  /**
   * Get the transformation matrix of the specified camera, i.e. 
   * its world orientation matrix.
   */
  public PdMatrix getCameraMatrix( int i) {

      /* 
       * Get the camera position and interest point and compute vector 
       * between. Normalise it to get the Z-axis. 
       */
      PdVector interest = getCameraInterest ( i);
      // Both vectors come from the camera arrays without an index check, so camera i must already
      // exist.
      PdVector pos = getCameraPosition ( i );

      // The viewing direction runs from the position to the interest point. For a camera at
      // (0,0,5) looking at the origin, z becomes (0,0,-1) after normalizing.
      PdVector z = PdVector.subNew(interest, pos);
      z.normalize();

      /*
       * Compute an orthonormal vector to the Z-axis as a start for a
       * Y-axis and adjust the Y-axis based on roll parameter.
       */
      PdVector up = new PdVector(0.,0.,1.);
      // x is filled later by the cross product. The candidate up vector starts as the world z axis
      // (0,0,1).
      PdVector x = new PdVector(3);
      // The up vector's part orthogonal to the view direction becomes the candidate y axis. When
      // the camera looks straight along (0,0,±1), this part is zero and normalize fails.
      PdVector y = up.orthogonalPart( null, z);
      // Fallback chain for a degenerate up vector. For z = (0,0,-1), (0,0,1) fails, then up
      // becomes (0,1,1), whose orthogonal part (0,1,0) normalizes to y. The later steps only raise
      // the z component again.
      if (!y.normalize()) {
          up.m_data[1] += 1.;
          y = up.orthogonalPart( null, z);
          if (!y.normalize()) {
              up.m_data[2] += 1.;
              y = up.orthogonalPart( null, z);
              if (!y.normalize()) {
                  up.m_data[2] += 1.;
                  y = up.orthogonalPart( null, z);
              }
          }
      }

      // A copy of y is kept so the rotation can read the unrotated axis while writing the rolled
      // result into y.
      up.copy(y);
      // Rotates y about the view axis z by the camera roll, converting degrees to radians: a roll
      // of 90 gives PI/2.
      PuVectorGeom.rotatePointAroundVector(y, up, z, m_cameraRoll[i]*Math.PI/180.);

      /* 
       * Compute X-axis.
       */
      x.cross( z, y);

      /*
       * Construct matrix.
       */
      PdMatrix trans = new PdMatrix(4);
      // Each axis row is scaled by the camera distance. For position (0,0,5) and interest at the
      // origin, l = 5, x = z cross y = (1,0,0), and the rows become (5,0,0), (0,5,0), (0,0,5) and
      // (0,0,0).
      double l = PdVector.dist(pos,interest); 
      int i0;
      // Rows 0 to 2 hold the scaled x, y and -z axes. Row 3 holds the interest point as the
      // translation, so the matrix is laid out for row vectors.
      for(i0=0; i0<3; i0++){
          trans.m_data[0][i0] =  l*x.m_data[i0];
          trans.m_data[1][i0] =  l*y.m_data[i0];
          trans.m_data[2][i0] = -l*z.m_data[i0];
          trans.m_data[3][i0] =  interest.m_data[i0];
      }
      // Only the homogeneous corner is set. The other entries of the fourth column are left as
      // PdMatrix(4) created them.
      trans.m_data[3][3] = 1.;
      return trans;
  }

  /*
   * Set the camera position based on a given transformation matrix.
   */
  public void setCameraMatrix( int i, PdMatrix trans) {
      /*
       * Extract the position and the orientation form the transform.
       */
      PdVector x = new PdVector(3);
      // Reads the matrix in the layout written by getCameraMatrix: axis rows 0 to 2 and the
      // translation in row 3.
      PdVector y = new PdVector(3);
      PdVector z = new PdVector(3);
      PdVector t = new PdVector(3);
      PdVector dummy = new PdVector(3);
      int i0;
      for(i0=0; i0<3; i0++){
          x.m_data[i0] =  trans.m_data[0][i0];
          y.m_data[i0] =  trans.m_data[1][i0];
          // Row 2 stores -l times the unit view direction, so negating it gives the vector from
          // position to interest with its length. For the example rows, z = (0,0,-5).
          z.m_data[i0] = -trans.m_data[2][i0];
          t.m_data[i0] =  trans.m_data[3][i0];
          // dummy collects column 2 of the matrix, the third entries of the four rows. Only its
          // first two entries survive the next step.
          dummy.m_data[i0] = trans.m_data[i0][2];
      }
      PdVector interest = t;
      // Zeroing the third entry projects the column onto its first two entries before normalizing.
      dummy.setEntry(2, 0.);
      dummy.normalize();
      // The roll comes from acos, so the stored roll always lies in [0,180] degrees.
      double roll = Math.acos(dummy.getEntry(1))*180./Math.PI;
      // The position is the interest point minus the scaled view vector. With interest at the
      // origin and z = (0,0,-5), the position is (0,0,5), matching the example in getCameraMatrix.
      PdVector pos = PdVector.subNew(interest, z);
      /*
       * Store all extracted data.
       */
      setCameraPosition( i, pos);
      setCameraInterest( i, interest);
      setCameraRoll( i, roll);
  }
  public double getCameraFieldOfView   ( int i)          {
      return m_cameraFieldOfView[i];
    }
  public void setCameraFieldOfView     ( int i, double angle)   {
      if (!assureCameraIndex(i)) return;
      m_cameraFieldOfView[i] =  angle;
    }
  public Color getAmbientLight(){
      int i;
      // The first light of type 0 is treated as the ambient light. Only the first match is used.
      for (i=0; i<m_numLights; i++) {
        if (getLightType(i) == 0) {
          // The ambient color is the light's color dimmed by its intensity.
          return PdColor.getDimmedColor( getLightColor(i), getLightIntensity(i) );
        }
      }
      // With no lights, or none of type 0, ambient light reads as black.
      return Color.black;
  }

  public void setAmbientLight( Color color ) {
      int i;
      // Only the first type-0 light receives the color. Its intensity is left unchanged.
      for (i=0; i<m_numLights; i++) {
        if (getLightType(i) == 0) {
          setLightColor(i, color);
          return;
        }
      }
      // No light is created here, so the color is dropped. A type-0 light has to be added first
      // with setLightType.
      PsDebug.warning("missing ambient light, allocate before usage.");
  }

  public PdVector getBoxRatio() {
    return m_bndBoxRatio;
  }
  public void setBoxRatio( PdVector ratio ) {
    m_bndBoxRatio = ratio;
  }

  /*
   * Access abstract of the loader
   */
  public String getAbstract ( ) {
    return m_abstract;
  }

  public int getCameraProjection (int i){
    return m_cameraProjection[i];
  }
  public void setCameraProjection( int i, int type){
    if (!assureCameraIndex(i)) return;
    m_cameraProjection[i] = type;
  }
  /*
   * Access abstract of the loader
   */
  public void setAbstract ( String abstr ) {
    m_abstract  = abstr;
  }
  
  /*
   * Return value.
   */
  public Point getWindowPosition() {
    return m_windowPosition;
  } 
  public boolean isLightSwitchedOn  (int i) {
     return m_lightSwitchedOn[i];
  }
  public void setWindowPosition  ( Point pos ) {
    m_windowPosition = pos;
  } 
  public void setWindowPosition  ( int x, int y) {
    setWindowPosition ( new Point(x,y) );
  } 
  public Dimension getWindowSize() {
    return m_windowSize;
  } 
  public void setWindowSize( Dimension size ) {
    m_windowSize = size;
  } 
  public int getBackgroundImageFit() {
    return m_backgroundImageFit;
  }
  public void setBackgroundImageFit( int fit ) {
    m_backgroundImageFit = fit;
  }
  public void setWindowSize( int x, int y) {
    setWindowSize ( new Dimension(x,y) );
  } 

  /**
   * Access the labels of the axes.
   */
  public String[] getAxesLabel ( ) {
      return m_axesLabel;
  }

  /**
   * Update the labels of the axes; use a copy.
   */
  public void setAxesLabel( String names[]) {
      if (names == null ) {
        m_axesLabel = null;
        return;
      }
      m_axesLabel = names.clone();
  }

  /**
   * Set the array position.
   */
  public void setArrayPosition( int position ) {
      m_arrayPosition = position;
  }

  /**
   * Get the array position.
   */
  public int getArrayPosition( ) {
      return m_arrayPosition;
  }

  /**
   * Set the array size.
   */
  public void setArraySize( Dimension size ) {
      m_arraySize = size;
  }

  /**
   * Get the array size.
   */
  public Dimension getArraySize( ) {
      return m_arraySize;
  }
   
  /**
   * Get a ClipBounds type.
   */
  public int getClipBoundsType(){
      return m_clipBoundsType;
  }

  /**
   * Access a ClipBounds type.
   */
  public void setClipBoundsType( int type){
      m_clipBoundsType = type;
  }

  /**
   * Return name of a specified camera. 
   */
  public String getCameraName          (int index) {
    return m_cameraName[index];
  }
  public void setCameraName            (int index, String name) {
    if (!assureCameraIndex(index)) return;
    m_cameraName[index] = name;
  }
  /*
   * Return name of a specified light. 
   */
  public String getLightName           (int index) {
    return m_lightName[index];
  }
  public void setLightName             (int index, String name) {
    if (!assureLightIndex(index)) return;
    m_lightName[index] = name;
  }
  public void setEnabledCameraClip     (int index, boolean clip) {
    if (!assureCameraIndex(index)) return;
    m_cameraEnableClip[index] = clip;
  }
  public double getCameraNearClip      (int index) {
    return m_cameraNearClip[index];
  }
  public void setCameraNearClip        (int index, double dist) {
    if (!assureCameraIndex(index)) return;
    m_cameraNearClip[index] = dist;
  }
  public Image getForegroundImage      ( ) {
    return m_foregroundImage;
  }
  public void setForegroundImage       ( Image image  ) {
    m_foregroundImage = image;
  }
  public int getLightingModel          ( ) {
    return m_lightingModel;
  }
  public void setLightingModel         ( int model ) {
    m_lightingModel = model;
  }
  
  /*
   * Return value.
   */
  public Color getForegroundColor      ( ) {
    return m_foregroundColor;
  }
  public void setForegroundColor       ( Color color  ) {
    m_foregroundColor = color;
  }
  public Color getLightColor           (int index)       {
    return m_lightColor[index];
  }
  public void setLightColor            (int index, Color color) {
    if (!assureLightIndex(index)) return;
    m_lightColor[index] = color;
  }
  public double getLightIntensity      (int index)       {
    return m_lightIntensity[index];
  }
  public void setLightIntensity        (int index, double d)   {
    if (!assureLightIndex(index)) return;
    m_lightIntensity[index] = d;
  }
  /*
   * Return value.
   */
  public String getLightingModelAsString () {
    return PvLight.getLightingModelAsString ( m_lightingModel );
  }
  public void setLightingModelAsString  ( String name ) {
    m_lightingModel = PvLight.getLightingModelAsInt (name);
  }

  /*
   * Access author information of loader
   */
  public PsAuthorInfo getAuthorInfo ( ) {
    return m_authorInfo;
  }

  /*
   * Access author information of loader
   */
  public void setAuthorInfo ( PsAuthorInfo authour ) {
    m_authorInfo = authour;
  }

  public boolean isShowingRulerNumbers(int i){
    return m_bShowRulerNumbers[i];
  }
  public void showRulerNumbers        (int i, boolean b){
    if (!assureRulerIndex(i) ) return;
    m_bShowRulerNumbers[i] = b;
  }
  public void setAxesType             (int t){
    m_axesType = t;
  }
  public int getAxesType              (){
    return m_axesType;
  }
  public double getCameraRoll          (int index) {
    return m_cameraRoll[index];
  }
  public void setCameraRoll            (int index, double roll) {
    if (!assureCameraIndex(index)) return;
    m_cameraRoll[index] = roll;
  }
  
  public double[] getClipBounds          (int index) {
      double range[] = null;
      // Returns null when no bounds are stored or the axis index is past the stored vectors.
      // Otherwise it returns a new two-element array of {lower, upper} for that axis.
      if (m_clipBounds != null && m_clipBounds[0].getSize() > index) {
          range = new double[2];
          range[0] = m_clipBounds[0].getEntry(index);
          range[1] = m_clipBounds[1].getEntry(index);
      }
      return range;
  }
  
  public void setClipBounds            (int index, double range[]) {

      // Only axes 0 to 2 are accepted, matching the three-entry bound vectors.
      if (index < 0 || 2 < index ) {
          PsDebug.warning("index out of range [0,2], index = "+index);
          return;
      }
      // A null range clears the bounds of all three axes, not only this one. In setOptions, a null
      // for a later axis therefore drops bounds already copied for earlier axes.
      if (range == null) {
          m_clipBounds = null;
          return;
      }
      // Only entries 0 and 1 are read, so longer arrays are accepted and any extra entries are
      // ignored.
      if (range.length < 2) {
          PsDebug.warning("range array too small");
          return;
      }
      // On first use, two vectors of three entries are created. The lower bounds start at negative
      // infinity and the upper bounds at Double.MAX_VALUE, so axes without a range do not clip.
      if (m_clipBounds == null) {
          m_clipBounds = PdVector.realloc(m_clipBounds,2, 3);
          m_clipBounds[0].setConstant(Double.NEGATIVE_INFINITY);
          m_clipBounds[1].setConstant(Double.MAX_VALUE);
      }
      m_clipBounds[0].setEntry(index, range[0]);
      m_clipBounds[1].setEntry(index, range[1]);
      // Storing a range while no type is chosen switches the type to 0. An explicit type set
      // earlier with setClipBoundsType is kept.
      if (m_clipBoundsType == -1) {
          m_clipBoundsType = 0;
      }
  }
  

  /*
   * Return value.
   */
  public boolean getOption             (int option)    {
    return hasTag ( option );
  }
  public void setOption                (int option, boolean flag) {
    // The flag itself is a base-class tag, set or cleared.
    if (flag) setTag   ( option );
    else      clearTag ( option );
    // The two axes options also push their value into every existing ruler, overwriting per-ruler
    // name and number flags. With zero rulers the loops do nothing.
    if        (option == SHOW_AXES_NUMBERS)  {
      for (int ruler=0; ruler<m_numRulers; ruler++ ){
        showRulerNumbers (ruler, flag );
      }
    } else if (option == SHOW_AXES_NAME)  {
      for (int ruler=0; ruler<m_numRulers; ruler++ ){
        showRulerName (ruler, flag );
      }
    }
  }

  /**
   * Access the edge of the axes.
   */
  public PiVector getAxesEdge              ( ) {
      return m_axesEdge;
  }

  /**
   * Update the edge of the axes.
   */
  public void setAxesEdge     ( PiVector edge) {
      m_axesEdge = edge;
  }
  public int getCurrentCamera          ( ) {
    return m_currentCamera;
  }
  public void setCurrentCamera         ( int index  ) {
    m_currentCamera = index;
  }
  public Color getBndBoxColor      ( ) {
    return m_bndBoxColor;
  }
  public void setBndBoxColor       ( Color color  ) {
    m_bndBoxColor = color;
  }
  public int getSelectedLight          ( ) {
    return m_selectedLight;
  }
  public void setSelectedLight         ( int index  ) {
    m_selectedLight = index;
  }
  public boolean isShowingRuler(int i){
    return m_bShowRuler[i];
  }
  public void showRuler(int i, boolean b){
    if (!assureRulerIndex(i) ) return;
    m_bShowRuler[i] = b;
  }
  public void setLightSwitchedOn   (int index, boolean switch_on){
    if (!assureLightIndex(index) ) return;
    m_lightSwitchedOn[index] = switch_on;
  }
  public boolean isShowingRulerHashingsUp(int i){
    return m_bShowRulerHashingsUp[i];
  }
  public void showRulerHashingsUp(int i, boolean b){
    if (!assureRulerIndex(i) ) return;
    m_bShowRulerHashingsUp[i] = b;
  }
  public String getForegroundImageFile      ( ) {
    return m_foregroundImageFile;
  }
  public void setForegroundImageFile       ( String filename  ) {
    m_foregroundImageFile = filename;
  }
  public String getRulerName(int i){
    return m_rulerName[i];
  }
  public void setRulerName(int i, String name){
    if (!assureRulerIndex(i) ) return;
    m_rulerName[i] = name;
  }
  public boolean isShowingRulerName(int i){
    return m_bShowRulerName[i];
  }
  public void showRulerName(int i, boolean b){
    if (!assureRulerIndex(i) ) return;
    m_bShowRulerName[i] = b;
  }
  public double getCameraFarClip   (int index) {
    return m_cameraFarClip[index];
  }
  public void setCameraFarClip     (int index, double dist) {
    if (!assureCameraIndex(index)) return;
    m_cameraFarClip[index] = dist;
  }
  public PdVector getCameraPosition    (int index){
    return m_cameraPosition[index];
  }
  public void setCameraPosition        (int i, PdVector v){
      if (!assureCameraIndex(i)) return;
    m_cameraPosition[i].copy(v);
  }
  public PdVector getLightPosition     (int i){
    return m_lightPosition[i];
  }
  public void setLightPosition         (int i, PdVector v){
    if (!assureLightIndex(i)) return;
    m_lightPosition[i] = v;
  }
  public int getForegroundImageFit() {
    return m_foregroundImageFit;
  }
  public void setForegroundImageFit( int fit ) {
    m_foregroundImageFit = fit;
  }
  public Color getRulerColor(int i){
    return m_rulerColor[i];
  }
  public void setRulerColor(int i, Color c){
    if (!assureRulerIndex(i) ) return;
    m_rulerColor[i] = c;
  }
  
  /**
   * Apply the cameras of these options to the display and select the current camera.
   */
  public void configureCameras( PvDisplayIf display ) {
    int i;
    /*
     * Set camera properties.
     */
    for ( i=0; i<m_numCameras; i++ ){
      // Runs once per stored camera slot, in slot order.
      PvCameraIf camera = null;
      
      /*
       * Select camera to modify by projection.
       */
      if ( ! (display.hasCamera(m_cameraProjection[i])) ) {
        /*
         * Not all cameras need be available in the display.
         */
        display.selectCamera(m_cameraProjection[i]);
      }
      // If the display lacked a camera for this projection, selectCamera was called first.
      // getCamera is then expected to return that camera.
      camera = display.getCamera(m_cameraProjection[i]); 

      /*
       * Set values.
       */
      if (m_cameraName    [i] !=    null)  camera.setName    ( m_cameraName[i] );
      // Interest is set before position, and both come from the stored vectors. An unset name is
      // skipped so the display camera keeps its own name.
      camera.setInterest      ( m_cameraInterest [i] );
      camera.setPosition      ( m_cameraPosition [i] );
      camera.setFieldOfView   ( m_cameraFieldOfView [i] );
      camera.setRoll          ( m_cameraRoll[i]  );
      camera.setEnabledClip ( isEnabledCameraClip(i) );
      camera.setNearClip      ( getCameraNearClip  (i) );
      camera.setFarClip       ( getCameraFarClip   (i) );
      // update is called after all values are set so the camera can act on the new settings
      // together.
      camera.update(camera);
    }
    // m_currentCamera is a projection mode, so this selects the display camera with that
    // projection rather than a slot index.
    display.selectCamera    ( getCurrentCamera() );
  }
  /**
   * Configure a display from the options.
   */
  public void configure( PvDisplayIf display ) {

    // A null display is rejected with a warning, and nothing is changed.
    if (display == null) {
        PsDebug.warning("missing display");
        return;
    }

    /*
     * Disable painting and udpating during configure.
     */
    display.setPaintTag( PvDisplayIf.PAINT_ALL , false );
    // Painting and updating are switched off first so the many setter calls below do not each
    // trigger a repaint. Updating is re-enabled before the geometry and lights, and painting at
    // the end.
    display.setEnabledUpdate( false );

    int i;

    /*
     * Set generic properties.
     */
    if (getBndBoxColor() != null)
        display.setBndBoxColor (getBndBoxColor() );
    // A null bounding box, background or foreground color is skipped and the display keeps its own
    // color. The size and box ratio are always passed on.
    display.setBndBoxSize ( getBndBoxSize () );
    display.setBoxRatio (getBoxRatio ());

    display.setEnabledAntiAlias (getOption    (SHOW_ANTIALIAS ));
    display.setEnabledAnimation(getOption    (SHOW_AUTOROTATE));
    if (getBackgroundColor() != null)
        display.setBackgroundColor(getBackgroundColor());
    display.setBackgroundImageFit (m_backgroundImageFit);
    display.setBackgroundImageFile(getBackgroundImageFile());
    display.setBackgroundImage(getBackgroundImage());
    display.showBackgroundImage (getOption(SHOW_BACKGROUND_IMAGE));
    display.setPaintTag( PvDisplayIf.PAINT_BORDER,                        getOption(SHOW_BORDER          ) );
    display.setEnabledBoxRatio (getOption(SHOW_BOX_RATIO    ));
    display.setPaintTag( PvDisplayIf.PAINT_CENTER,                    getOption(SHOW_CENTER          ) );
    display.setEnabledClipBounds (getOption(SHOW_CLIP_BOUNDS));
    display.showCopyright (getOption(SHOW_COPYRIGHT      ));
    display.setPaintTag( PvDisplayIf.PAINT_CROSS,                       getOption(SHOW_CROSS           ) );
    display.showDepthcue(       getOption(SHOW_DEPTHCUE        ) );
    display.setEnabledDirectSelect (getOption(SHOW_DIRECT_SELECT  ));
    display.setEnabledDoubleBuffer(getOption(SHOW_DOUBLEBUFFER    ));
    // SHOW_DRAWING sets the PAINT_ALL tag here. The last line of configure sets PAINT_ALL to true.
    display.setPaintTag( PvDisplayIf.PAINT_ALL,                        getOption(SHOW_DRAWING         ) );
    display.showEdgeAura(       getOption(SHOW_EDGE_AURA       ) );
    if (getForegroundColor() != null)
        display.setForegroundColor(getForegroundColor());
    display.setForegroundImageFit(m_foregroundImageFit);
    display.setForegroundImageFile(getForegroundImageFile());
    display.setForegroundImage(getForegroundImage());
    display.showForegroundImage(getOption(SHOW_FOREGROUND_IMAGE));
    display.setPaintTag( PvDisplayIf.PAINT_INFO,                      getOption(SHOW_INFO            ) );
    display.setEnabledLocalTransform(getOption(SHOW_LOCAL_TRANSFORM ));
    display.showMagnet(         getOption(SHOW_MAGNET          ) );
    display.setPaintTag( PvDisplayIf.PAINT_SINGLE,                     getOption(SHOW_SINGLE      ) );
    display.setEnabledPainters (getOption(SHOW_SORTING     ));
    display.showTitle(          getOption(SHOW_TITLE           ) );
    display.setEnabledZBuffer(getOption(SHOW_ZBUFFER          ));
    display.setEnabledBoxRatio (getOption(SHOW_BOX_RATIO     ));
    display.setEnabledClipBounds (getOption(SHOW_CLIP_BOUNDS    ));
    display.setEnabled3DLook (getOption(SHOW_3DLOOK          ));
    display.setEnabledAdaptiveSize (getOption(SHOW_ADAPTIVE_SIZE  ));
    display.setMajorMode (getMajorMode () );
    display.setTransformationMode (getTransformMode () );
    display.setClipBoundsType(getClipBoundsType () );
    // Clip bounds are copied per axis. An axis without a stored range passes null from
    // getClipBounds.
    for (i=0; i<3; i++){
        display.setClipBounds (i, getClipBounds (i));
    }

    /*
     * Disable auto centering unless centering or fitting is requested.
     */
    if (!getOption(SHOW_AUTOCENTER) && !getOption(SHOW_AUTOFIT))
        display.setAutoCenter (false);

    // Cameras are set before the display is centered or fitted, so center and fit below start from
    // the configured views.
    configureCameras(display);

    /*
     * Set geometry.
     */
    display.setEnabledUpdate(true);
    // These calls run after updates are enabled again. Only the XY grid flag is passed to
    // showGrid.
    display.showBndBox(       getOption(SHOW_BOUNDING_BOX) );
    display.showFrame (       getOption(SHOW_FRAME       ) );
    display.showGrid(     getOption(SHOW_XY_GRID     ) );


    /*
     * set Light properties
     */
    PvLight light    = null;
    PvLight selected = null;
    // Existing display lights are removed. A new PvLight is then built from each stored slot, so
    // the display ends with exactly m_numLights lights in slot order.
    display.removeLights();
    for (i=0; i<m_numLights; i++ ){
      light = new PvLight ( display, getLightType(i) ) ;
      if (m_lightName[i] != null)  light.setName       ( m_lightName[i] );
      light.setPosition   ( getLightPosition(i) );
      light.setInterest   ( getLightInterest(i) );
      light.setColor      ( getLightColor(i)    );
      light.setSwitchedOn( isLightSwitchedOn(i) );
      light.setVisible(    isLightVisible(i)    );
      light.setIntensity  ( getLightIntensity(i)  );
      light.setAngle      ( getLightAngle(i)      );
      light.setCorona     ( getLightCorona(i)     );
      light.setExponent   ( getLightExponent(i)   );
      light.setFalloff    ( getLightFalloff(i)    );
      display.addLight  (light);
      // The selected light is found by slot index. If m_selectedLight matches no slot, selected
      // stays null and the display's light selection is left unchanged.
      if (i == m_selectedLight) {
        selected = light;
      }
    }
    /*
     * Select a light.
     */
    if (selected != null) {
      display.selectLight(selected);
    }
    // The lighting model is set after the lights are added.
    display.setLightingModel(getLightingModel() );


    /*
     * Set size and position of window.
     */
    Component frame = display.getFrame();
    // The window position applies only when the display has a frame. The size is applied through
    // setSizeWithinFrame whenever a size is stored, frame or not.
    if ( frame != null ) {
        Point pos = getWindowPosition () ; 
        if ( pos != null )  frame.setLocation(pos);
    }
    Dimension size = getWindowSize ();
    if ( size != null ) {
        display.setSizeWithinFrame(size.width, size.height);
    }

    /*
     * Set title.
     */
    if ( getTitle() != null ) display.setName ( getTitle() );

    // Center and fit run after cameras, window size and title are set. Fit runs after center when
    // both flags are on.
    if ( getOption (SHOW_AUTOCENTER) ) display.center();
    if ( getOption (SHOW_AUTOFIT   ) ) display.fit();

    /* 
     * Save default camera settings.
     */
    for ( i=0; i<m_numCameras; i++ ) {
      // Each configured camera, including any centered or fitted view, is saved as its default.
      // Resetting a camera later returns to these values.
      PvCameraIf camera = display.getCamera(m_cameraProjection[i]); 
      camera.saveAsDefault();
    }

    /*
     * Set stuff only available in PvDislay object...:-(
     */
    if (display instanceof PvDisplay) {
        boolean visible;
        PvDisplay disp = (PvDisplay) display;
        
        /*
         * Use all flags of the existing axes.
         */
        visible = (m_axesType != PgAxes.AXES_NONE && getOption(SHOW_AXES));
        // The axes show only when SHOW_AXES is on and the axes type is not AXES_NONE.
        disp.showAxes ( visible );
        if (visible){
            PgAxes axes = disp.getAxes();
            // The axes are rebuilt only if the display already has an axes object and at least one
            // ruler is stored. Otherwise the display's axes keep their settings.
            if (axes != null && m_numRulers > 0){
                axes.reset();
                if (m_axesShowHashingFlags != null)
                    axes.setHashingsFlags ( m_axesShowHashingFlags );
                // The ruler count is set on the axes before their rulers are fetched, so the loop
                // below can index rulers up to m_numRulers.
                axes.setNumRulers (m_numRulers);
                if (m_axesLabel != null)
                    axes.setNames (m_axesLabel);
                axes.showNames  ( getOption (SHOW_AXES_NAME   ));
                axes.showLabels ( getOption (SHOW_AXES_LABEL  ));
                axes.setMode (m_axesType);
                axes.setEnabledAutoHashing
                ( getOption (SHOW_AXES_AUTO_CONFIGURE));
                
                /*
                 * Set all flags of the rulers.
                 */
                PgRuler rulers[] = axes.getAxes();
                if (rulers != null){
                    for (i=0; i<m_numRulers; i++){
                        String name = getRulerName(i);
                        // A null or empty stored name leaves the ruler's own name in place. Every
                        // other ruler attribute is always written.
                        if (name != null && !("".equals(name)) )
                            rulers[i].setRulerName     ( getRulerName  (i) );
                        rulers[i].showRulerName             ( isShowingRulerName(i)           );
                        rulers[i].showLabels                ( isShowingRulerNumbers (i)       );
                        rulers[i].setHashMode               ( getRulerMode(i)                 );
                        rulers[i].setGlobalPolygonColor     ( getRulerColor(i)                );
                        rulers[i].setGlobalPolygonSize      ( getRulerSize (i)                );
                        rulers[i].showHashingsInNormalDir   ( isShowingRulerHashingsNormal(i) );
                        rulers[i].showHashingsInUpDir       ( isShowingRulerHashingsUp(i)     );
                        rulers[i].showMajorHashings         ( isShowingRulerTicksMajor(i)     );
                        rulers[i].showMinorHashings         ( isShowingRulerTicksMinor(i)     );
                        rulers[i].setVisible                ( isShowingRuler(i)               );
                    }
                }
            }
        }
    }

    /*
     * Enabling painting and updating again.
     */
    display.setPaintTag( PvDisplayIf.PAINT_ALL , true );
  }

  /**
   * Get number of dimensions in the axes.
   */
  public int getDimAxes() {
      // Defaults to 3 dimensions. Only the seven 2D axes modes listed below give 2, so
      // AXES_3DBOUNDINGBOX, the constructor default, gives 3.
      int dim = 3;
      switch (m_axesType) {
      case PgAxes.AXES_2DXY_CENTER:
      case PgAxes.AXES_2DYZ_CENTER:
      case PgAxes.AXES_2DZX_CENTER:
      case PgAxes.AXES_2DXY_CORNER:
      case PgAxes.AXES_2DYZ_CORNER:
      case PgAxes.AXES_2DZX_CORNER:
      case PgAxes.AXES_2DBOUNDINGBOX: dim = 2; break;
      }
      return dim;
  }

  /**
   * Return the mode of a ruler.
   */
  public int getRulerMode(int ruler){
    return m_rulerMode[ruler];
  }

  /**
   * Specify the mode of a ruler.
   */
  public void setRulerMode(int ruler, int mode){
    if (!assureRulerIndex(ruler) ) return;
    m_rulerMode[ruler] = mode;
  }

  /**
   * Extend size of arrays to indexed element.
   */
  private boolean assureRulerIndex(int index) {
      // Negative indices are refused, so the caller's setter returns without writing.
      if (index < 0) {
          PsDebug.warning("index = "+index+" < 0");
          return false;
      }
      if (index < m_numRulers ) return true;
      // Grows all ruler arrays to index+1. setNumRulers then resets the name and number flags and
      // the size of every ruler, including the existing ones.
      setNumRulers( index+1 );
      return true;
  }

  /*
   * Read the options from a display.
   */
  public void setOptions ( PvDisplayIf display ) {
    
    // A null display is rejected with a warning, and this object stays unchanged.
    if (display == null) {
      PsDebug.warning("missing display");
      return;
    }

    PvCameraIf cameras[];

    // Flags are read in roughly the same order configure writes them, so the two methods mirror
    // each other.
    setOption (SHOW_ANTIALIAS,           display.isEnabledAntiAlias());
    setOption (SHOW_AUTOROTATE,          display.isEnabledAnimation());
    setOption (SHOW_AXES,                display.isShowingAxes() );

    setBackgroundColor   ( display.getBackgroundColor () );
    setOption (SHOW_BACKGROUND_IMAGE,    display.isShowingBackgroundImage() );
    setBackgroundImageFit( display.getBackgroundImageFit() );
    setBackgroundImageFile ( display.getBackgroundImageFile () );
    setBackgroundImage   ( display.getBackgroundImage () );
    setOption (SHOW_BOUNDING_BOX,        display.isShowingBndBox() );
    setOption (SHOW_BORDER,              display.hasPaintTag ( PvDisplayIf.PAINT_BORDER ) );
    setOption (SHOW_BOX_RATIO,           display.isEnabledBoxRatio ()  );
    setOption (SHOW_CENTER,              display.hasPaintTag ( PvDisplayIf.PAINT_CENTER ) );
    setOption (SHOW_CLIP_BOUNDS,         display.isEnabledClipBounds ());
    setOption (SHOW_COPYRIGHT,           display.isShowingCopyright ());
    setOption (SHOW_CROSS,               display.hasPaintTag ( PvDisplayIf.PAINT_CROSS ));
    setOption (SHOW_DEPTHCUE,            display.isShowingDepthcue() );
    setOption (SHOW_DIRECT_SELECT,       display.isEnabledDirectSelect() );
    setOption (SHOW_DOUBLEBUFFER,        display.isEnabledDoubleBuffer() );
    setOption (SHOW_DRAWING,             display.hasPaintTag ( PvDisplayIf.PAINT_ALL ) );
    setOption (SHOW_EDGE_AURA,           display.isShowingEdgeAura() );
    setForegroundColor   ( display.getForegroundColor () );
    setOption (SHOW_FOREGROUND_IMAGE,    display.isShowingForegroundImage() );
    setForegroundImageFit( display.getForegroundImageFit() );
    setForegroundImageFile ( display.getForegroundImageFile () );
    setForegroundImage   ( display.getForegroundImage () );
    setOption (SHOW_FRAME,               display.isShowingFrame() );
    setOption (SHOW_INFO,                display.hasPaintTag ( PvDisplayIf.PAINT_INFO ));
    setOption (SHOW_LOCAL_TRANSFORM,     display.isEnabledLocalTransform () );
    setOption (SHOW_MAGNET,              display.isShowingMagnet());
    setOption (SHOW_SINGLE,              display.hasPaintTag ( PvDisplayIf.PAINT_SINGLE ) );
    setOption (SHOW_SORTING,             display.isEnabledPainters() );
    setOption (SHOW_TITLE,               display.isShowingTitle () );
    setOption (SHOW_XY_GRID,             display.isShowingGrid() );
    setOption (SHOW_ZBUFFER,             display.isEnabledZBuffer() );
    setOption (SHOW_3DLOOK,              display.isEnabled3DLook () );
    setOption (SHOW_ADAPTIVE_SIZE,       display.isEnabledAdaptiveSize () );
    setMajorMode (display.getMajorMode() );
    setTransformMode (display.getTransformationMode() );
    setBndBoxColor (display.getBndBoxColor() );
    setBndBoxSize (display.getBndBoxSize() );
    setBoxRatio (display.getBoxRatio() );
    setClipBoundsType (display.getClipBoundsType () );
    // Each axis goes through setClipBounds. A null from the display clears all stored bounds, and
    // a stored range may change the clip type set just above from -1 to 0.
    for (int i=0; i<3; i++)
      setClipBounds (i, display.getClipBounds (i));

    /*
     * Cameras.
     */
    cameras = display.getCameras ();
    int i;
    // The camera count follows the display's camera array. Each slot's name, projection, vectors,
    // field of view, roll and clip values are then copied in the same order.
    int num = cameras.length;
    setNumCameras (num);
    for ( i=0; i<num; i++ ){
      setCameraName(       i, cameras[i].getName());
      setCameraProjection( i, cameras[i].getProjectionMode ());
      setCameraPosition  ( i, cameras[i].getPosition () );
      setCameraInterest  ( i, cameras[i].getInterest () );
      setCameraFieldOfView(i, cameras[i].getFieldOfView ());
      setCameraRoll      ( i, cameras[i].getRoll () );
      setEnabledCameraClip(i, cameras[i].isEnabledClip () );
      setCameraNearClip  ( i, cameras[i].getNearClip () );
      setCameraFarClip   ( i, cameras[i].getFarClip ()  );
    }
    PvCameraIf camera = display.getCamera ();
    if (camera != null) {
      // The current camera is stored as its projection mode, which configureCameras later passes
      // back to selectCamera.
      setCurrentCamera( camera.getProjectionMode ());
    }

    /*
     * Lights.
     */
    setLightingModel (display.getLightingModel () );
    PvLightIf lights[] = display.getLights();
    PvLightIf selectedLight = display.getSelectedLight();
    // The count comes from getNumLights, and the loop indexes the lights array up to that count.
    num = display.getNumLights();
    setNumLights (num);
    for (i=0; i<num; i++ ){
      setLightName       ( i, lights[i].getName           () );
      setLightPosition   ( i, lights[i].getPosition       () );
      setLightInterest   ( i, lights[i].getInterest       () );
      setLightColor      ( i, lights[i].getColor          () );
      setLightType       ( i, lights[i].getLightType      () );
      setLightSwitchedOn ( i, lights[i].isSwitchedOn      () );
      setLightVisible    ( i, lights[i].isVisible         () );
      setLightIntensity  ( i, lights[i].getIntensity      () );
      setLightAngle      ( i, lights[i].getAngle          () );
      setLightCorona     ( i, lights[i].getCorona         () );
      setLightExponent   ( i, lights[i].getExponent       () );
      setLightFalloff    ( i, lights[i].getFalloff        () );
      // The selected light is matched by object identity. If no light matches, m_selectedLight
      // keeps its earlier value.
      if (lights[i] == selectedLight) m_selectedLight = i;
    }

    /*
     * Set size and position of window.
     */
    Component frame = display.getFrame();
    if (frame != null) {
        // Without a frame the stored position is cleared, so a later configure leaves the frame
        // location alone.
        setWindowPosition ( frame.getLocation () ) ; 
    } else {
        setWindowPosition ( null );
    }
    setWindowSize     ( display.getSize      () );
    setTitle          ( display.getName      () );
    // Only a PvDisplay has axes, as in configure.
    setAxes           ( display instanceof PvDisplay ? ((PvDisplay) display).getAxes() : null );

    // Axes settings are read only when the display is a PvDisplay that returned axes. Otherwise
    // the stored axes fields keep their previous values.
    PgAxes axes = getAxes();
    if ( axes != null ) {
    	// Labels and hashing flags are stored as the axes return them, without the clone that
    	// setAxesLabel and setAxesHash make.
    	m_axesLabel           = axes.getNames();
    	m_axesShowHashingFlags = axes.getHashingFlags();
    	setAxesType       ( axes.getMode         () );
    	setOption         ( SHOW_AXES_AUTO_CONFIGURE, axes.isEnabledAutoHashing() );
    	setOption         ( SHOW_AXES_LABEL,     axes.isShowingLabels() );
    	setOption         ( SHOW_AXES_NAME,      axes.isShowingNames () );
    	// The global name and label flags are set before the ruler count changes, so any rulers
    	// created by setNumRulers start with those flags. The loop below then overwrites them per
    	// ruler.
    	setNumRulers      ( axes.getNumRulers () );
    	PgRuler[] rulers  = axes.getAxes      () ;
    	if ( rulers != null ) {
            // Copies each ruler's attributes into the slot with the same index. The setters keep
            // the ruler arrays at m_numRulers entries.
            for (i=0; i<m_numRulers; i++ ){
                setRulerName         ( i, rulers[i].getRulerName            ());
                showRulerName        ( i, rulers[i].isShowingRulerName      () );
                showRulerNumbers     ( i, rulers[i].isShowingLabels         () );
                setRulerMode         ( i, rulers[i].getHashMode             () );
                setRulerColor        ( i, rulers[i].getGlobalPolygonColor   () );
                setRulerSize         ( i, rulers[i].getGlobalPolygonSize    () );
                showRulerHashingsNormal(i,rulers[i].isShowingHashingsInNormalDir() );
                showRulerHashingsUp  ( i, rulers[i].isShowingHashingsInUpDir() );
                showRulerTicksMajor  ( i, rulers[i].isShowingMajorHashings  () );
                showRulerTicksMinor  ( i, rulers[i].isShowingMinorHashings  () );
                showRuler            ( i, rulers[i].isVisible               () );
            }
    	}
    }
  }

  /*
   * Return value.
   */
  public boolean isShowingRulerTicksMinor(int i){
    return m_bShowRulerTicksMinor[i];
  }

  public void showRulerTicksMinor(int i, boolean b){
    if (!assureRulerIndex(i) ) return;
    m_bShowRulerTicksMinor[i] = b;
  }

  /*
   * Access title of loader
   */
  public String getTitle ( ) {
    return m_title;
  }

  /*
   * Access title of loader
   */
  public void setTitle ( String title ) {
    m_title = title;
  }

  /*
   * Return value.
   */
  public String getBackgroundImageFile() {
    return m_backgroundImageFile;
  }
  public void setBackgroundImageFile( String filename ) {
    m_backgroundImageFile = filename;
  }

  /*
   * Access version type of loader
   */
  public String getVersionType ( ) {
    return m_versionType;
  }

  /*
   * Access version type of loader
   */
  public void setVersionType ( String type ) {
    m_versionType = type;
  }

  public PdVector getCameraInterest    (int i){
    return m_cameraInterest[i];
  }
   
  public void setCameraInterest        (int i, PdVector v){
    if (!assureCameraIndex(i)) return;
    // Copies into the stored vector allocated by setNumCameras. The caller's vector is not kept.
    m_cameraInterest[i].copy(v);
  }
  public int getLightType              (int i)           {
    return m_lightType[i];
  }
  public void setLightType             (int i, int type) {
    if (!assureLightIndex(i)) return;
    m_lightType[i] = type;
  }
  public PdVector getLightInterest     (int i){
    return m_lightInterest[i];
  }
  public void setLightInterest         (int i, PdVector v){
    if (!assureLightIndex(i)) return;
    // Stores the caller's vector itself rather than copying it, as setLightPosition does.
    m_lightInterest[i] = v;
  }
  public int getNumCameras        ( ) {
      return m_numCameras;
    }
  public void setNumCameras       (int n)           {
      // A negative count only logs a warning, and an equal count returns before any reallocation.
      if (n < 0) {
        PsDebug.warning("num = "+n+" < 0");
        return;
      }
      if (n == m_numCameras) return;
      m_numCameras = n;
      m_cameraName        = PuData.realloc(m_cameraName,         m_numCameras);
      m_cameraProjection  = PuData.realloc(m_cameraProjection,   m_numCameras);
      // Camera vectors are sized by m_dim, which the constructor sets to 3. This is what lets
      // setCameraPosition and setCameraInterest copy into them.
      m_cameraPosition    = PdVector.realloc(m_cameraPosition ,    m_numCameras, m_dim);
      m_cameraInterest    = PdVector.realloc(m_cameraInterest ,    m_numCameras, m_dim);
      m_cameraFieldOfView = PuData.realloc(m_cameraFieldOfView,  m_numCameras);
      m_cameraRoll        = PuData.realloc(m_cameraRoll,         m_numCameras);
      m_cameraEnableClip  = PuData.realloc(m_cameraEnableClip,   m_numCameras);
      m_cameraNearClip    = PuData.realloc(m_cameraNearClip,     m_numCameras);
      m_cameraFarClip     = PuData.realloc(m_cameraFarClip,      m_numCameras);
    }
  public boolean isShowingRulerHashingsNormal(int i){
    return m_bShowRulerHashingsNormal[i];
  }
  public void showRulerHashingsNormal(int i, boolean b){
    if (!assureRulerIndex(i) ) return;
    m_bShowRulerHashingsNormal[i] = b;
  }
  public double getBndBoxSize      ( ) {
    return m_bndBoxSize;
  }
  public void setBndBoxSize       ( double size  ) {
    m_bndBoxSize = size;
  }
  public int getNumRulers        ( ) {
      return m_numRulers;
    }
  public void setNumRulers       (int n)           {
      if (n < 0) {
        PsDebug.warning("num = "+n+" < 0");
        return;
      }
      if (n == m_numRulers) return;
      m_numRulers = n;
      // All ruler arrays are reallocated together so each keeps m_numRulers entries.
      m_rulerMode              = PuData.realloc(m_rulerMode, m_numRulers);
      m_rulerColor             = PdColor.realloc(m_rulerColor, m_numRulers);
      m_rulerSize              = PuData.realloc(m_rulerSize, m_numRulers);
      m_rulerName              = PuData.realloc(m_rulerName, m_numRulers);
      m_bShowRulerName         = PuData.realloc(m_bShowRulerName, m_numRulers);
      m_bShowRulerNumbers      = PuData.realloc(m_bShowRulerNumbers, m_numRulers);
      m_bShowRulerHashingsNormal= PuData.realloc(m_bShowRulerHashingsNormal, m_numRulers);
      m_bShowRulerHashingsUp   = PuData.realloc(m_bShowRulerHashingsUp, m_numRulers);
      m_bShowRulerTicksMajor   = PuData.realloc(m_bShowRulerTicksMajor, m_numRulers);
      m_bShowRulerTicksMinor   = PuData.realloc(m_bShowRulerTicksMinor, m_numRulers);
      m_bShowRuler             = PuData.realloc(m_bShowRuler, m_numRulers);
      // Runs over every ruler, not just new ones. Each ruler's name and number flags reset from
      // the global axes options and its size resets to 1. Growing from 2 to 4 rulers therefore
      // overwrites those values for rulers 0 and 1 as well.
      for (int i=0; i<m_numRulers; i++){
          showRulerName    ( i, getOption(PvDisplayOption.SHOW_AXES_NAME   ) );
          showRulerNumbers ( i, getOption(PvDisplayOption.SHOW_AXES_NUMBERS) );
          m_rulerSize[i] = 1.;
      } 
    }
  public int getTransformMode ( ) {
    return m_transformMode;
  }
  public void setTransformMode   ( int mode  ) {
    m_transformMode = mode;
  }
  public int getMajorMode ( ) {
    return m_majorMode;
  }
  public void setMajorMode       ( int mode  ) {
    m_majorMode = mode;
  }

  
  /**
   * Extend size of arrays to indexed element.
   */
  private boolean assureCameraIndex(int index) {
      // Same rule as the other assure helpers: a negative index is refused, an index inside the
      // range passes, and an index at or past the count grows the camera arrays to index+1.
      if (index < 0) {
          PsDebug.warning("index = "+index+" < 0");
          return false;
      }
      if (index < m_numCameras ) return true;
      setNumCameras( index+1 );
      return true;
  }

  /**
   * Extend size of arrays to indexed element.
   */
  private boolean assureLightIndex(int index) {
      if (index < 0) {
          PsDebug.warning("index = "+index+" < 0");
          return false;
      }
      if (index < m_numLights ) return true;
      setNumLights( index+1 );
      return true;
  }

  /*
   * Same as getCameraFieldOfView.
   */
  public double getCameraAngle( int i) {
      // Field of view and camera angle are the same stored value.
      return getCameraFieldOfView (i);
  }

  /*
   * Same as setCameraFieldOfView.
   */
  public void setCameraAngle( int i, double angle) {
      setCameraFieldOfView ( i, angle );
  }

  public double getLightAngle(int i)        {
    return m_lightAngle[i];
  }
  public void setLightAngle  (int i, double a)          {
    if (!assureLightIndex(i)) return;
    m_lightAngle[i] = a;
  }
  public double getLightExponent(int i)        {
      return m_lightExponent[i];
  }
  public void setLightExponent(int i, double _x) {
    if (!assureLightIndex(i)) return;
    m_lightExponent[i] = _x;
  }
  public double getRulerSize(int i){
    return m_rulerSize[i];
  }
  public void setRulerSize(int i, double size){
    if (!assureRulerIndex(i) ) return;
    m_rulerSize[i] = size;
  }

  public boolean[] getAxesHash() {
      return m_axesShowHashingFlags;
  }
  /*
   * Update the tick types array; use a copy.
   */
  public void setAxesHash( boolean flags[]) {
      // A null array is ignored and the old flags are kept, unlike setAxesLabel, where null clears
      // the labels.
      if (flags == null ) return;
      m_axesShowHashingFlags = flags.clone();
  }
}
