/*
 * Holds a set of vertices with optional parallel per-vertex arrays for colors, normals, texture
 * coordinates and vector fields. It also keeps label settings per label item, global colors and
 * sizes, and show flags stored as numbered states. setNumVertices keeps the parallel arrays the
 * same length, and removeMarkedVertices compacts them together before reindexVertices lets
 * subclasses renumber their references. Further methods derive data from the coordinates: bounding
 * box and center, colors from position, height or vector length, and texture coordinates from a
 * box, cylinder or sphere. Others apply display matrices or homogeneous projection to the
 * vertices.
 */
package jv.geom;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.project.PvDisplayIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Set of points: vertices with tags, colors, normals, texture coordinates, vector fields and
 * labels, global colors and sizes, and show flags. Vertex tag 1 marks a vertex, tag 2 marks it
 * for removal.
 */
public class PgPointSet extends PgGeometry {
	/** States holding the show flags. */
	private static final int	SHOW_VERTICES				= 0;
	private static final int	SHOW_VERTEX_COLORS			= 1;
	private static final int	SHOW_VERTEX_NORMALS			= 2;
	private static final int	SHOW_VERTEX_NORMAL_ARROW	= 3;
	private static final int	SHOW_VERTEX_TEXTURE			= 4;
	private static final int	SHOW_VERTEX_LABELS			= 5;
	private static final int	SHOW_VERTEX_OUTLINE			= 6;
	private static final int	SHOW_TAGGED_VERTICES		= 7;
	private static final int	SHOW_VECTOR_FIELD			= 8;
	private static final int	SHOW_VECTOR_ARROWS			= 9;
	private static final int	SHOW_BNDBOX					= 10;
	private static final int	SHOW_INDICES				= 11;
	private static final int	SHOW_NAME					= 12;
	/**
	 * Not a show flag, but kept in the same state store as the flags above.
	 */
	private static final int	DEFAULT_LABEL				= 13;
	/** Number of label items: vertex, edge, polygon, element, tetra, name and title. */
	private static final int	NUM_LABEL_ITEMS				= 7;

	/**
	 * Number of vertices in use; setNumVertices sets it and m_maxNumVertices to the same value.
	 */
	protected int			m_numVertices;
	/** Length of the vertex arrays. */
	protected int			m_maxNumVertices;
	/**
	 * Coordinates of the vertices, each with m_dim entries.
	 */
	protected PdVector[]	m_vertex;
	/** Per vertex data, each null if missing. */
	protected Color[]		m_vertexColor;
	/**
	 * Vertex normals have m_dim entries like the vertices, while texture coordinates always have
	 * 2.
	 */
	protected PdVector[]	m_vertexNormal;
	protected PdVector[]	m_vertexTexture;
	/** Vector fields, each with a vector per vertex, or null if none. */
	protected PdVector[][]	m_vectorField;
	protected PgTexture		m_texture;

	/** Names of the geometry items that carry labels, as listed in the label panel. */
	protected Vector		m_geomItem;
	/**
	 * Label attributes of each label item: horizontal and vertical offset, horizontal and
	 * vertical alignment, and the index of the font in PsConfig.getFont.
	 */
	protected PiVector[]	m_labelAttribute;
	/** Font names of the labels, null for the font of the attributes. */
	protected String[]		m_labelFont;
	/**
	 * Style, size and color of the labels, indexed by label item like m_labelAttribute, each of
	 * length NUM_LABEL_ITEMS.
	 */
	protected int[]			m_labelStyle;
	protected double[]		m_labelSize;
	protected Color[]		m_labelColor;

	protected PdColor		m_globalVertexColor;
	protected PdColor		m_globalVertexNormalColor;
	protected PdColor		m_globalVectorColor;
	/**
	 * Sizes made by newGlobalSize, each reset to its default by init.
	 */
	protected PuDouble		m_globalVertexSize;
	protected PuDouble		m_globalVertexNormalLength;
	protected PuDouble		m_globalVertexNormalSize;
	protected PuDouble		m_globalVectorLength;
	protected PuDouble		m_globalVectorSize;

	/** Constructor of an empty point set with vertices of given dimension. */
	public PgPointSet(int dim) {
		super(dim);
		// getVertices returns an empty array, not null, before the first setNumVertices.
		m_vertex	= new PdVector[0];
		m_geomItem	= new Vector();
		m_geomItem.addElement("Vertex");
		m_geomItem.addElement("Name");
		// The label arrays are only allocated here; init fills every entry.
		m_labelAttribute	= new PiVector[NUM_LABEL_ITEMS];
		m_labelFont			= new String[NUM_LABEL_ITEMS];
		m_labelStyle		= new int[NUM_LABEL_ITEMS];
		m_labelSize			= new double[NUM_LABEL_ITEMS];
		m_labelColor		= new Color[NUM_LABEL_ITEMS];
		m_globalVertexColor			= new PdColor(PsConfig.getMessage(true, 24000, "Vertex Color"), this);
		m_globalVertexNormalColor	= new PdColor(PsConfig.getMessage(true, 24000, "Normal Color"), this);
		m_globalVectorColor			= new PdColor(PsConfig.getMessage(true, 24000, "Vector Color"), this);
		m_globalVertexSize			= newGlobalSize(PsConfig.getMessage(true, 24000, "Vertex Size"), 2.);
		m_globalVertexNormalLength	= newGlobalSize(PsConfig.getMessage(true, 24000, "Normal Length"), 1.);
		m_globalVertexNormalSize	= newGlobalSize(PsConfig.getMessage(true, 24000, "Normal Size"), 1.);
		m_globalVectorLength		= newGlobalSize(PsConfig.getMessage(true, 24000, "Vector Length"), 1.);
		m_globalVectorSize			= newGlobalSize(PsConfig.getMessage(true, 24000, "Vector Size"), 1.);
		// Runs init only for this exact class. init is overridden, and an override called from
		// here would run before the subclass's fields are set, as PgElementSet.init needs
		// m_globalElementColor; subclasses therefore call it from their own constructor.
		if (getClass() == PgPointSet.class)
			init();
	}
	/** New global size of this geometry in [0,10] with given default. */
	protected PuDouble newGlobalSize(String name, double defValue) {
		PuDouble size = new PuDouble(name, this);
		size.setDefBounds(0., 10., .1, 1.);
		size.setDefValue(defValue);
		return size;
	}

	/** Reset global colors, sizes, labels and show flags to their defaults. */
	public void init() {
		super.init();
		m_globalVertexColor.setColor(Color.red);
		m_globalVertexNormalColor.setColor(Color.blue);
		m_globalVectorColor.setColor(Color.green);
		m_globalVertexSize.init();
		m_globalVertexNormalLength.init();
		m_globalVertexNormalSize.init();
		m_globalVectorLength.init();
		m_globalVectorSize.init();
		for (int i=0; i<NUM_LABEL_ITEMS; i++) {
			m_labelAttribute[i]	= new PiVector(5);
			m_labelFont[i]		= null;
			m_labelStyle[i]		= Font.PLAIN;
			// Label size starts at the size of the text font.
			m_labelSize[i]		= PsConfig.getFont(PsConfig.FONT_TEXT).getSize();
			m_labelColor[i]		= Color.black;
		}
		// Only these three states are set; the other show flags keep the values they had.
		showVertices(true);
		showVectorField(true);
		setDefaultLabelEnabled(true);
	}

	protected void copyData(PgGeometry src) {
		super.copyData(src);
		if (!(src instanceof PgPointSet))
			return;
		// Arrays, including the label arrays, are taken over by reference, so both sets share them
		// until one side replaces an array, as setNumVertices does. The global colors and sizes
		// below are copied by value.
		PgPointSet ps		= (PgPointSet)src;
		m_numVertices		= ps.m_numVertices;
		m_maxNumVertices	= ps.m_maxNumVertices;
		m_vertex			= ps.m_vertex;
		m_vertexColor		= ps.m_vertexColor;
		m_vertexNormal		= ps.m_vertexNormal;
		m_vertexTexture		= ps.m_vertexTexture;
		m_vectorField		= ps.m_vectorField;
		m_texture			= ps.m_texture;
		m_labelAttribute	= ps.m_labelAttribute;
		m_labelFont			= ps.m_labelFont;
		m_labelStyle		= ps.m_labelStyle;
		m_labelSize			= ps.m_labelSize;
		m_labelColor		= ps.m_labelColor;
		m_globalVertexColor.setColor(ps.m_globalVertexColor.getColor());
		m_globalVertexNormalColor.setColor(ps.m_globalVertexNormalColor.getColor());
		m_globalVectorColor.setColor(ps.m_globalVectorColor.getColor());
		m_globalVertexSize.setValue(ps.m_globalVertexSize.getValue());
		m_globalVertexNormalLength.setValue(ps.m_globalVertexNormalLength.getValue());
		m_globalVertexNormalSize.setValue(ps.m_globalVertexNormalSize.getValue());
		m_globalVectorLength.setValue(ps.m_globalVectorLength.getValue());
		m_globalVectorSize.setValue(ps.m_globalVectorSize.getValue());
	}
	public PgJvxSrc getJvx() {
		PgJvxSrc jvx = super.getJvx();
		jvx.setType(PgJvxSrc.POINT_SET);
		return jvx;
	}

	//////////////////////////////////////// vertices

	public int getNumVertices() {
		return m_numVertices;
	}
	/** Set the number of vertices, keeping the leading vertices and their data. */
	public void setNumVertices(int num) {
		// Both counts become num. Optional arrays that are null stay null, and the others get num
		// entries.
		m_numVertices		= num;
		m_maxNumVertices	= num;
		m_vertex = PdVector.realloc(m_vertex, num, m_dim);
		if (m_vertexColor != null)
			m_vertexColor = PdColor.realloc(m_vertexColor, num);
		if (m_vertexNormal != null)
			m_vertexNormal = PdVector.realloc(m_vertexNormal, num, m_dim);
		if (m_vertexTexture != null)
			m_vertexTexture = PdVector.realloc(m_vertexTexture, num, 2);
	}
	/** Change the dimension of vertices and vertex normals, keeping leading coordinates. */
	public void setDimOfVertices(int dim) {
		// Uses m_maxNumVertices as the length. Colors and texture coordinates do not depend on the
		// dimension and stay as they are.
		m_dim = dim;
		m_vertex = PdVector.realloc(m_vertex, m_maxNumVertices, dim);
		if (m_vertexNormal != null)
			m_vertexNormal = PdVector.realloc(m_vertexNormal, m_maxNumVertices, dim);
	}
	public PdVector[] getVertices() {
		return m_vertex;
	}
	public PdVector getVertex(int ind) {
		return m_vertex[ind];
	}
	/** Copy coordinates, tags and name of given vector into vertex ind. */
	public void setVertex(int ind, PdVector vertex) {
		// Copies into the existing vertex object rather than storing the argument.
		m_vertex[ind].copy(vertex);
	}
	public boolean hasTagVertex(int ind, int tag) {
		return m_vertex[ind].hasTag(tag);
	}

	public Color[] getVertexColors() {
		return m_vertexColor;
	}
	public void setVertexColors(Color[] colors) {
		m_vertexColor = colors;
	}
	public boolean hasVertexColors() {
		return m_vertexColor != null;
	}
	private void assureVertexColors() {
		// Sized by m_maxNumVertices; entries stay null until a make method or a caller sets them.
		if (m_vertexColor == null)
			m_vertexColor = new Color[m_maxNumVertices];
	}
	public PdVector[] getVertexNormals() {
		return m_vertexNormal;
	}
	public void setVertexNormals(PdVector[] normals) {
		m_vertexNormal = normals;
	}
	public boolean hasVertexNormals() {
		return m_vertexNormal != null;
	}
	/** Allocate vertex normals if missing. */
	public void assureVertexNormals() {
		if (m_vertexNormal == null)
			m_vertexNormal = PdVector.realloc(null, m_maxNumVertices, m_dim);
	}
	/** Texture coordinates of the vertices, or null. */
	public PdVector[] getVertexTextures() {
		return m_vertexTexture;
	}
	public PgTexture getTexture() {
		return m_texture;
	}
	public void setTexture(PgTexture texture) {
		m_texture = texture;
	}
	/** Remove texture image and vertex texture coordinates. */
	public void removeTexture() {
		// Drops the image and the coordinates together and turns off the flag that shows them.
		m_texture		= null;
		m_vertexTexture	= null;
		showVertexTexture(false);
	}

	/** Vector fields, each with a vector per vertex, or null if none. */
	public PdVector[][] getVectorFields() {
		return m_vectorField;
	}
	public int getNumVectorFields() {
		return m_vectorField==null ? 0 : m_vectorField.length;
	}
	/** Set the number of vector fields, keeping the leading ones. */
	public void setNumVectorFields(int num) {
		// A count of 0 leaves no array, so getNumVectorFields gives 0. Otherwise Arrays.copyOf
		// keeps the leading fields and pads with null fields, which getNumVectors counts as 0
		// vectors until setNumVectors fills them.
		m_vectorField = num==0 ? null : java.util.Arrays.copyOf(m_vectorField==null ? new PdVector[0][] : m_vectorField, num);
	}
	public PdVector[] getVectors(int field) {
		return m_vectorField[field];
	}
	public int getNumVectors(int field) {
		return m_vectorField[field]==null ? 0 : m_vectorField[field].length;
	}
	/** Allocate num vectors of given dimension in given field, keeping leading vectors. */
	public void setNumVectors(int field, int num, int dim) {
		// The field index must be below the count set by setNumVectorFields.
		m_vectorField[field] = PdVector.realloc(m_vectorField[field], num, dim);
	}
	public void removeAllVectorFields() {
		m_vectorField = null;
	}

	//////////////////////////////////////// labels

	/** Label attributes of given label item, see m_labelAttribute. */
	public PiVector getLabelAttribute(int item) {
		return m_labelAttribute[item];
	}
	public void setLabelAttribute(int item, int xOffset, int yOffset, int horAlign, int verAlign, int font) {
		// Replaces the data array with the five values in the order described at m_labelAttribute.
		m_labelAttribute[item].m_data = new int[] {xOffset, yOffset, horAlign, verAlign, font};
	}
	/** Font name of the labels of given item, or null for the font of the attributes. */
	public String getLabelFont(int item) {
		return m_labelFont[item];
	}
	public void setLabelFont(int item, String name) {
		m_labelFont[item] = name;
	}
	/** Font style of the labels, e.g. Font.BOLD. */
	public int getLabelStyle(int item) {
		return m_labelStyle[item];
	}
	public void setLabelStyle(int item, int style) {
		m_labelStyle[item] = style;
	}
	public double getLabelSize(int item) {
		return m_labelSize[item];
	}
	public void setLabelSize(int item, double size) {
		m_labelSize[item] = size;
	}
	public Color getLabelColor(int item) {
		return m_labelColor[item];
	}
	public void setLabelColor(int item, Color color) {
		m_labelColor[item] = color;
	}

	//////////////////////////////////////// global colors and sizes

	public Color getGlobalVertexColor() {
		return m_globalVertexColor.getColor();
	}
	public void setGlobalVertexColor(Color color) {
		m_globalVertexColor.setColor(color);
	}
	public double getGlobalVertexSize() {
		return m_globalVertexSize.getValue();
	}
	public void setGlobalVertexSize(double size) {
		m_globalVertexSize.setValue(size);
	}

	//////////////////////////////////////// show flags

	public boolean isShowingVertices() {
		return getState(SHOW_VERTICES);
	}
	public void showVertices(boolean flag) {
		setState(SHOW_VERTICES, flag);
	}
	public boolean isShowingVertexColors() {
		return getState(SHOW_VERTEX_COLORS);
	}
	public void showVertexColors(boolean flag) {
		setState(SHOW_VERTEX_COLORS, flag);
	}
	public boolean isShowingVertexNormals() {
		return getState(SHOW_VERTEX_NORMALS);
	}
	public void showVertexNormals(boolean flag) {
		setState(SHOW_VERTEX_NORMALS, flag);
	}
	public boolean isShowingVertexNormalArrow() {
		return getState(SHOW_VERTEX_NORMAL_ARROW);
	}
	public void showVertexNormalArrow(boolean flag) {
		setState(SHOW_VERTEX_NORMAL_ARROW, flag);
	}
	public boolean isShowingVertexTexture() {
		return getState(SHOW_VERTEX_TEXTURE);
	}
	public void showVertexTexture(boolean flag) {
		setState(SHOW_VERTEX_TEXTURE, flag);
	}
	public boolean isShowingVertexLabels() {
		return getState(SHOW_VERTEX_LABELS);
	}
	public void showVertexLabels(boolean flag) {
		setState(SHOW_VERTEX_LABELS, flag);
	}
	public boolean isShowingVertexOutline() {
		return getState(SHOW_VERTEX_OUTLINE);
	}
	public void showVertexOutline(boolean flag) {
		setState(SHOW_VERTEX_OUTLINE, flag);
	}
	/** Whether marked vertices are shown as marked. */
	public boolean isShowingTaggedVertices() {
		return getState(SHOW_TAGGED_VERTICES);
	}
	public void showTaggedVertices(boolean flag) {
		setState(SHOW_TAGGED_VERTICES, flag);
	}
	public boolean isShowingVectorFields() {
		return getState(SHOW_VECTOR_FIELD);
	}
	public void showVectorField(boolean flag) {
		setState(SHOW_VECTOR_FIELD, flag);
	}
	public boolean isShowingVectorArrows() {
		return getState(SHOW_VECTOR_ARROWS);
	}
	/** Same as isShowingVectorArrows. */
	public boolean isShowingVectorArrow() {
		return isShowingVectorArrows();
	}
	public void showVectorArrows(boolean flag) {
		setState(SHOW_VECTOR_ARROWS, flag);
	}
	public void showBndBox(boolean flag) {
		setState(SHOW_BNDBOX, flag);
	}
	/** Whether vertices without name are labelled with their index. */
	public boolean isShowingIndices() {
		return getState(SHOW_INDICES);
	}
	public void showIndices(boolean flag) {
		setState(SHOW_INDICES, flag);
	}
	public boolean isShowingName() {
		return getState(SHOW_NAME);
	}
	public void showName(boolean flag) {
		setState(SHOW_NAME, flag);
	}
	public boolean isDefaultLabelEnabled() {
		return getState(DEFAULT_LABEL);
	}
	public void setDefaultLabelEnabled(boolean flag) {
		setState(DEFAULT_LABEL, flag);
	}

	//////////////////////////////////////// methods

	/** Bounding box as minimum and maximum corner, or null if there are no vertices. */
	public PdVector[] getBndBox() {
		if (m_numVertices == 0) {
			PsDebug.warning("missing vertices");
			return null;
		}
		// Both corners start as copies of the first vertex, so the box does not alias it. With
		// vertices (0,2) and (1,-1) the box becomes (0,-1) to (1,2).
		PdVector[] box = {PdVector.copyNew(m_vertex[0]), PdVector.copyNew(m_vertex[0])};
		for (int i=1; i<m_numVertices; i++) {
			for (int k=0; k<m_dim; k++) {
				box[0].m_data[k] = Math.min(box[0].m_data[k], m_vertex[i].m_data[k]);
				box[1].m_data[k] = Math.max(box[1].m_data[k], m_vertex[i].m_data[k]);
			}
		}
		return box;
	}
	/** Center of the bounding box, or null if there are no vertices. */
	public PdVector getCenterOfBndBox() {
		PdVector[] box = getBndBox();
		if (box == null)
			return null;
		// Blends in place into the fresh copy box[0], giving the midpoint without touching any
		// vertex.
		box[0].blend(.5, box[0], .5, box[1]);
		return box[0];
	}
	/** Move the vertices so that the center of the bounding box is at given point. */
	public void setCenterOfBndBox(PdVector center) {
		PdVector shift = getCenterOfBndBox();
		if (shift == null)
			return;
		// shift becomes the target minus the current center and is then added to every vertex.
		shift.sub(center, shift);
		for (int i=0; i<m_numVertices; i++)
			m_vertex[i].add(m_vertex[i], shift);
	}
	/** Center of mass of the vertices. */
	public PdVector getCenter() {
		PdVector center = new PdVector(m_dim);
		for (int i=0; i<m_numVertices; i++)
			center.add(center, m_vertex[i]);
		// An empty set yields the zero vector instead of dividing by zero.
		if (m_numVertices > 0)
			center.multScalar(1./m_numVertices);
		return center;
	}
	/** Project the vertices radially onto the sphere of given center and radius. */
	public void projectToSphere(PdVector center, double radius) {
		PdVector dir = new PdVector(m_dim);
		for (int i=0; i<m_numVertices; i++) {
			dir.sub(m_vertex[i], center);
			// Vertices for which normalize returns false are left where they are.
			if (dir.normalize())
				m_vertex[i].blendBase(center, radius, dir);
		}
	}
	/** Flip the orientation, here the vertex normals. */
	public void flipOrientation() {
		// Without vertex normals the loop does nothing.
		for (int i=0; m_vertexNormal!=null && i<m_numVertices; i++)
			m_vertexNormal[i].multScalar(-1.);
	}
	/**
	 * Remove the vertices tagged for removal (tag 2) with their data; elements or polygons
	 * referring to them are adjusted by subclasses.
	 */
	public void removeMarkedVertices() {
		// map gives each kept vertex its new index and each removed one -1. With tag 2 on vertex 1
		// of 4, map is {0,-1,1,2} and num is 3.
		int[] map = new int[m_numVertices];
		int num = 0;
		for (int i=0; i<m_numVertices; i++)
			map[i] = m_vertex[i].hasTag(2) ? -1 : num++;
		// Nothing is marked: no compaction and no call to reindexVertices.
		if (num == m_numVertices)
			return;
		// map[i] never exceeds i, so moving entries forward in place overwrites only entries
		// already moved or removed; compact skips arrays that are null.
		compact(m_vertex, map);
		compact(m_vertexColor, map);
		compact(m_vertexNormal, map);
		compact(m_vertexTexture, map);
		for (int f=0; f<getNumVectorFields(); f++) {
			// Fields with fewer vectors than vertices are left untouched, neither compacted nor
			// cut.
			if (getNumVectors(f) < map.length)
				continue;
			compact(m_vectorField[f], map);
			m_vectorField[f] = PdVector.realloc(m_vectorField[f], num);
		}
		// Cuts the compacted arrays to num before subclasses renumber their references with the
		// same map.
		setNumVertices(num);
		reindexVertices(map);
	}
	/**
	 * Renumber references to vertices after removal of vertices.
	 * @param map new index of each old vertex, or -1 if removed.
	 */
	protected void reindexVertices(int[] map) {
	}
	/** Move each entry i of data with map[i] >= 0 to index map[i]; data may be null. */
	protected static void compact(Object[] data, int[] map) {
		for (int i=0; data!=null && i<map.length; i++) {
			if (map[i] >= 0)
				data[map[i]] = data[i];
		}
	}
	/** Number of vertices, edges, faces etc.; here the number of vertices. */
	public int[] getFVector() {
		return new int[] {m_numVertices};
	}
	/** Alternating sum of the f-vector. */
	public int getEulerCharacteristic() {
		int[] fvector = getFVector();
		int euler = 0;
		for (int i=0; i<fvector.length; i++)
			euler += (i%2==0 ? 1 : -1)*fvector[i];
		return euler;
	}

	/** Position of value within [min,max] as a number in [0,1], 0 if the interval is empty. */
	protected static double relative(double value, double min, double max) {
		// Value 3 in [2,6] gives 0.25; a zero-width interval gives 0 instead of dividing by zero.
		return max>min ? (value-min)/(max-min) : 0.;
	}
	/** Color whose red, green and blue are the first three coordinates relative to the box. */
	protected static Color colorFromXYZ(PdVector pos, PdVector[] box) {
		float[] rgb = new float[3];
		// For fewer than three coordinates the remaining channels stay 0. Each channel lies in
		// [0,1] for positions within the box.
		for (int k=0; k<Math.min(3, pos.getSize()); k++)
			rgb[k] = (float)relative(pos.m_data[k], box[0].m_data[k], box[1].m_data[k]);
		return new Color(rgb[0], rgb[1], rgb[2]);
	}
	/** Vertex colors from the position in the bounding box, see colorFromXYZ. */
	public void makeVertexColorsFromXYZ() {
		PdVector[] box = getBndBox();
		if (box == null)
			return;
		assureVertexColors();
		for (int i=0; i<m_numVertices; i++)
			m_vertexColor[i] = colorFromXYZ(m_vertex[i], box);
	}
	/** Vertex colors from blue at the lowest to red at the highest z-coordinate. */
	public void makeVertexColorsFromZ() {
		makeVertexColors(getHeights(), false);
	}
	/** Vertex colors of hue from blue at the lowest to red at the highest z-coordinate. */
	public void makeVertexColorsFromZHue() {
		makeVertexColors(getHeights(), true);
	}
	/**
	 * Vertex colors of hue from blue at the shortest to red at the longest vector of the
	 * first vector field.
	 * @return false if there is no vector per vertex.
	 */
	public boolean makeColorFromVectorLength() {
		// The first field must hold at least one vector per vertex.
		if (getNumVectorFields() == 0 || getNumVectors(0) < m_numVertices) {
			PsDebug.warning("missing vector field");
			return false;
		}
		double[] length = new double[m_numVertices];
		for (int i=0; i<m_numVertices; i++)
			length[i] = m_vectorField[0][i].length();
		makeVertexColors(length, true);
		return true;
	}
	/** Z-coordinate of each vertex, or its last coordinate if of lower dimension. */
	private double[] getHeights() {
		double[] height = new double[m_numVertices];
		for (int i=0; i<m_numVertices; i++)
			height[i] = m_vertex[i].m_data[Math.min(2, m_dim-1)];
		return height;
	}
	/** Replace each value by its position within the least and the largest value, see relative. */
	private static void toUnitRange(double[] value) {
		// An empty array leaves min and max at their starting values and changes nothing.
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (int i=0; i<value.length; i++) {
			min = Math.min(min, value[i]);
			max = Math.max(max, value[i]);
		}
		for (int i=0; i<value.length; i++)
			value[i] = relative(value[i], min, max);
	}
	/** Vertex colors from blue at the least to red at the largest value, by hue or by blending. */
	private void makeVertexColors(double[] value, boolean bHue) {
		toUnitRange(value);
		assureVertexColors();
		for (int i=0; i<m_numVertices; i++) {
			float t = (float)value[i];
			// Blending gives (0,0,1) blue at t=0, (1,0,0) red at t=1 and (0.5,0,0.5) in the
			// middle. In the hue case the hue falls linearly from 170 at t=0 to 0 at t=1.
			m_vertexColor[i] = bHue ? PdColor.hsv2rgb((int)(170*(1.-t)), 255, 255) : new Color(t, 0.f, 1.f-t);
		}
	}

	private void assureVertexTextures() {
		if (m_vertexTexture == null)
			m_vertexTexture = PdVector.realloc(null, m_maxNumVertices, 2);
	}
	/** Texture coordinates from the coordinates i and j relative to the bounding box. */
	public void makeVertexTextureFromBndBox(int i, int j) {
		PdVector[] box = getBndBox();
		if (box == null)
			return;
		assureVertexTextures();
		for (int v=0; v<m_numVertices; v++) {
			// i and j must be coordinate indices below m_dim.
			m_vertexTexture[v].set(relative(m_vertex[v].m_data[i], box[0].m_data[i], box[1].m_data[i]),
				relative(m_vertex[v].m_data[j], box[0].m_data[j], box[1].m_data[j]));
		}
	}
	/**
	 * Texture coordinates of a cylinder around the axis through center: the angle around the
	 * axis and the height along it relative to the heights of the vertices.
	 */
	public void makeVertexTextureFromCylinder(PdVector center, PdVector axis) {
		makeVertexTextureAroundAxis(center, axis, false);
	}
	/**
	 * Texture coordinates of a sphere around center with the last coordinate axis as pole:
	 * longitude and latitude.
	 */
	public void makeVertexTextureFromSphere(PdVector center) {
		PdVector pole = new PdVector(m_dim);
		// Unit vector along the last coordinate.
		pole.setEntry(m_dim-1, 1.);
		makeVertexTextureAroundAxis(center, pole, true);
	}
	/** Texture coordinates of a cylinder or sphere, see there. */
	private void makeVertexTextureAroundAxis(PdVector center, PdVector axis, boolean bSphere) {
		// frame[0] is the unit axis; frame[1] and frame[2] become the two directions that measure
		// the angle around it.
		PdVector[] frame = {PdVector.copyNew(axis), new PdVector(m_dim), new PdVector(m_dim)};
		frame[0].normalize();
		// Complete the axis by coordinate directions orthogonal to it and to each other.
		for (int k=0, found=1; k<m_dim && found<3; k++) {
			PdVector dir = frame[found];
			dir.setConstant(0.);
			dir.setEntry(k, 1.);
			for (int l=0; l<found; l++)
				dir.orthogonalPart(dir, frame[l]);
			// A coordinate direction is taken only if its part orthogonal to the frame so far is
			// longer than 0.5. With axis z in 3D, x and y are taken; with axis x, the x direction
			// leaves a zero part and is skipped. In dimension 2, frame[2] stays zero.
			if (dir.length() > .5) {
				dir.normalize();
				found++;
			} else
				dir.setConstant(0.);
		}
		double[] height = new double[m_numVertices];
		PdVector dir = new PdVector(m_dim);
		assureVertexTextures();
		for (int v=0; v<m_numVertices; v++) {
			dir.sub(m_vertex[v], center);
			// atan2 gives an angle in [-π, π], which is mapped below to a texture coordinate from
			// 0 to 1.
			double angle = Math.atan2(PdVector.dot(dir, frame[2]), PdVector.dot(dir, frame[1]));
			height[v] = PdVector.dot(dir, frame[0]);
			if (bSphere)
				height[v] = dir.length()>0. ? 1.-Math.acos(height[v]/dir.length())/Math.PI : 1.;
			m_vertexTexture[v].setEntry(0, (angle+Math.PI)/(2.*Math.PI));
		}
		// Cylinder heights are brought to [0,1] only after all vertices are known.
		if (!bSphere)
			toUnitRange(height);
		for (int v=0; v<m_numVertices; v++)
			m_vertexTexture[v].setEntry(1, height[v]);
	}

	/**
	 * Apply the modeling matrix of the first display showing this point set to the vertices
	 * and reset that matrix to the identity.
	 * @return false if no display shows this point set or its matrix does not fit.
	 */
	public boolean applyModelingMatrix() {
		return applyDisplayMatrix(PvDisplayIf.MATRIX_MODEL);
	}
	/**
	 * Apply the ambient matrix of the first display showing this point set to the vertices
	 * and reset that matrix to the identity.
	 * @return false if no display shows this point set or its matrix does not fit.
	 */
	public boolean applyAmbientMatrix() {
		return applyDisplayMatrix(PvDisplayIf.MATRIX_AMBIENT);
	}
	private boolean applyDisplayMatrix(int type) {
		if (m_displayList == null) {
			PsDebug.warning("missing display");
			return false;
		}
		PvDisplayIf display = (PvDisplayIf)m_displayList.firstElement();
		PdMatrix mat = display.getTransMatrix(type);
		// An affine map in homogeneous form needs size m_dim+1, for example 4 for vertices in 3D.
		if (mat == null || mat.getSize() != m_dim+1) {
			PsDebug.warning("missing matrix of size "+(m_dim+1));
			return false;
		}
		for (int i=0; i<m_numVertices; i++)
			m_vertex[i].leftMultAffin(mat, m_vertex[i], true);
		// Setting the display matrix back to the identity keeps the transformation from being
		// applied twice, once in the vertices and once by the display.
		mat.setIdentity();
		display.setTransMatrix(type, mat);
		return true;
	}
	/**
	 * Project from the ambient space whose points have homogeneous coordinates: divide by the
	 * last coordinate, where not zero, and drop it.
	 */
	public void projectFromAmbientSpace() {
		if (m_dim < 2) {
			PsDebug.warning("dimension too low = "+m_dim);
			return;
		}
		for (int i=0; i<m_numVertices; i++) {
			// With w the last coordinate, (2,4,2) becomes (1,2,1) and then (1,2). A vertex with w
			// equal to 0 keeps its coordinates and loses only the last one.
			double w = m_vertex[i].m_data[m_dim-1];
			if (w != 0.)
				m_vertex[i].multScalar(1./w);
		}
		// Keeps the leading m_dim-1 coordinates of every vertex and normal.
		setDimOfVertices(m_dim-1);
	}
}
