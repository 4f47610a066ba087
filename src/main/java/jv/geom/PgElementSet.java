/*
 * Extends the polygon set by faces stored as vertex-index vectors, with optional per-element
 * colors, normals and per-corner texture coordinates. setNumElements keeps all of these parallel
 * to the element array. Neighbours are derived from the elements by matching shared edges and are
 * rebuilt whenever element order or numbering changes, as in flipOrientation and reindexVertices.
 * computeSnail builds a quadrilateral grid, and the normal and color methods derive per-vertex or
 * per-element data from the vertex coordinates. Show flags live in the state store of the base
 * classes under their own numbers.
 */
package jv.geom;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.P_Vector;

/**
 * Polygon set with elements: faces given by the indices of their vertices, with colors,
 * normals, texture coordinates per corner and neighbours.
 */
public class PgElementSet extends PgPolygonSet {
	/** States holding the show flags. */
	private static final int	SHOW_ELEMENTS					= 30;
	private static final int	SHOW_EDGES						= 31;
	private static final int	SHOW_ELEMENT_COLORS				= 32;
	private static final int	SHOW_ELEMENT_FROM_VERTEX_COLORS	= 33;

	/**
	 * Number of elements in use; after setNumElements the element array and the present
	 * per-element arrays hold this many entries.
	 */
	protected int			m_numElements;
	/** Number of vertices of new elements, or -1 if elements differ in size. */
	protected int			m_dimOfElements;
	/** Elements as indices of their vertices. */
	protected PiVector[]	m_element;
	/** Per element data, each null if missing. */
	protected Color[]		m_elementColor;
	protected PdVector[]	m_elementNormal;
	/** Texture coordinates of each corner of each element. */
	protected PdVector[][]	m_elementTexture;
	/**
	 * Neighbours of the elements, as set by assureNeighbours: entry j of an element is the
	 * element across its edge from vertex j+1 to vertex j+2, or -1 at the boundary.
	 */
	protected PiVector[]	m_neighbour;
	protected PdColor		m_globalElementColor;
	protected PdColor		m_globalEdgeColor;
	protected PuDouble		m_globalEdgeSize;

	/** Constructor of an empty element set with vertices of given dimension. */
	public PgElementSet(int dim) {
		// PgPointSet's constructor runs init only for its own exact class, and the check below
		// does the same here. init therefore runs once, after the global colors and size of this
		// class exist, and a subclass is left to call it.
		super(dim);
		m_dimOfElements	= 3;
		m_element		= new PiVector[0];
		m_neighbour		= new PiVector[0];
		// Label items Edge and Element follow Vertex and Name from PgPointSet.
		m_geomItem.addElement("Edge");
		m_geomItem.addElement("Element");
		m_globalElementColor	= new PdColor(PsConfig.getMessage(true, 24000, "Element Color"), this);
		m_globalEdgeColor		= new PdColor(PsConfig.getMessage(true, 24000, "Edge Color"), this);
		m_globalEdgeSize		= newGlobalSize(PsConfig.getMessage(true, 24000, "Edge Size"), 1.);
		if (getClass() == PgElementSet.class)
			init();
	}
	public void init() {
		super.init();
		m_globalElementColor.setColor(Color.orange);
		m_globalEdgeColor.setColor(Color.black);
		m_globalEdgeSize.init();
		showVertices(false);
		showElements(true);
		showEdges(true);
	}
	protected void copyData(PgGeometry src) {
		super.copyData(src);
		// A source of another class passes on only the data of the base classes.
		if (!(src instanceof PgElementSet))
			return;
		PgElementSet es		= (PgElementSet)src;
		m_numElements		= es.m_numElements;
		m_dimOfElements		= es.m_dimOfElements;
		// Arrays are taken over by reference, so both sets share elements, per-element data and
		// neighbours until one side replaces an array, for example by setNumElements. The global
		// values below are copied by value into this set's own objects.
		m_element			= es.m_element;
		m_elementColor		= es.m_elementColor;
		m_elementNormal		= es.m_elementNormal;
		m_elementTexture	= es.m_elementTexture;
		m_neighbour			= es.m_neighbour;
		m_globalElementColor.setColor(es.getGlobalElementColor());
		m_globalEdgeColor.setColor(es.getGlobalEdgeColor());
		m_globalEdgeSize.setValue(es.getGlobalEdgeSize());
	}
	public PgJvxSrc getJvx() {
		PgJvxSrc jvx = super.getJvx();
		jvx.setType(PgJvxSrc.ELEMENT_SET);
		return jvx;
	}

	public int getNumElements() {
		return m_numElements;
	}
	/** Set the number of elements, keeping the leading elements and their data. */
	public void setNumElements(int num) {
		m_numElements	= num;
		m_element	= realloc(m_element, num, m_dimOfElements);
		// Neighbours are resized with the elements so that index i refers to the same element in
		// both.
		m_neighbour	= realloc(m_neighbour, num, m_dimOfElements);
		if (m_elementColor != null)
			m_elementColor = PdColor.realloc(m_elementColor, num);
		if (m_elementNormal != null)
			m_elementNormal = PdVector.realloc(m_elementNormal, num, 3);
		if (m_elementTexture != null)
			m_elementTexture = Arrays.copyOf(m_elementTexture, num);
	}
	/** Set the number of vertices of new elements, -1 if they differ. */
	public void setDimOfElements(int dim) {
		m_dimOfElements = dim;
	}
	public PiVector[] getElements() {
		return m_element;
	}
	public PiVector getElement(int ind) {
		return m_element[ind];
	}
	/** Copy indices, tags and name of given vector into element ind. */
	public void setElement(int ind, PiVector element) {
		m_element[ind].copy(element);
	}
	public Color[] getElementColors() {
		return m_elementColor;
	}
	public void setElementColors(Color[] colors) {
		m_elementColor = colors;
	}
	/** Set the normals of the elements, or null for none. */
	public void setElementNormals(PdVector[] normals) {
		m_elementNormal = normals;
	}
	/** Texture coordinates of each corner of each element, or null. */
	public PdVector[][] getElementTextures() {
		return m_elementTexture;
	}
	public void setElementTextures(PdVector[][] textures) {
		m_elementTexture = textures;
	}
	/** Allocate texture coordinates for each corner of each element if missing. */
	public void assureElementTextures() {
		// The outer array is made only when missing; each corner set is then resized to the
		// element's size with 2 coordinates.
		if (m_elementTexture == null)
			m_elementTexture = new PdVector[m_numElements][];
		for (int i=0; i<m_numElements; i++) {
			int size = m_element[i].getSize();
			if (m_elementTexture[i] == null || m_elementTexture[i].length != size)
				m_elementTexture[i] = PdVector.realloc(m_elementTexture[i], size, 2);
		}
	}
	/** Neighbours of the elements, see m_neighbour. */
	public PiVector[] getNeighbours() {
		return m_neighbour;
	}
	/** Compute the neighbours of the elements from their edges, see m_neighbour. */
	public void assureNeighbours() {
		// Maps the key of an edge to the element and slot that met it first and still waits for a
		// partner.
		HashMap<Long, int[]> open = new HashMap<Long, int[]>();
		for (int i=0; i<m_numElements; i++) {
			int[] el = m_element[i].m_data;
			int[] nb = new int[el.length];
			// The data arrays of the existing neighbour vectors are replaced, so m_neighbour must
			// hold m_numElements vectors, as setNumElements keeps it.
			m_neighbour[i].m_data = nb;
			for (int j=0; j<el.length; j++) {
				// Slot j faces the edge opposite corner j. For a triangle {a,b,c}, slot 0 takes
				// edge b-c, slot 1 edge c-a and slot 2 edge a-b. Elements meet only when edgeKey
				// gives the same key for the edge from both sides.
				Long key = Long.valueOf(edgeKey(el[(j+1)%el.length], el[(j+2)%el.length]));
				// Removing the entry lets each key match at most two elements; a third element on
				// the same edge opens a new entry.
				int[] other = open.remove(key);
				if (other == null) {
					nb[j] = -1;
					open.put(key, new int[] {i, j});
				} else {
					nb[j] = other[0];
					m_neighbour[other[0]].m_data[other[1]] = i;
				}
			}
		}
	}
	public Color getGlobalElementColor() {
		return m_globalElementColor.getColor();
	}
	public void setGlobalElementColor(Color color) {
		m_globalElementColor.setColor(color);
	}
	public Color getGlobalEdgeColor() {
		return m_globalEdgeColor.getColor();
	}
	public void setGlobalEdgeColor(Color color) {
		m_globalEdgeColor.setColor(color);
	}
	public double getGlobalEdgeSize() {
		return m_globalEdgeSize.getValue();
	}
	public boolean isShowingElements() {
		return getState(SHOW_ELEMENTS);
	}
	public void showElements(boolean flag) {
		setState(SHOW_ELEMENTS, flag);
	}
	public boolean isShowingEdges() {
		return getState(SHOW_EDGES);
	}
	public void showEdges(boolean flag) {
		setState(SHOW_EDGES, flag);
	}
	public boolean isShowingElementColors() {
		return getState(SHOW_ELEMENT_COLORS);
	}
	public void showElementColors(boolean flag) {
		setState(SHOW_ELEMENT_COLORS, flag);
	}
	/** Show elements colored by interpolating the colors of their vertices. */
	public void showElementFromVertexColors(boolean flag) {
		setState(SHOW_ELEMENT_FROM_VERTEX_COLORS, flag);
	}

	/**
	 * Make a snail shell: a tube of growing radius winding turns times around the z-axis and
	 * sinking, as a grid of uLines lines along the tube times vLines lines around it, with a
	 * quadrilateral between neighbouring lines.
	 */
	public void computeSnail(int uLines, int vLines, double turns) {
		// uLines-1 and vLines-1 are divisors below, so both counts must exceed 1.
		setNumVertices(uLines*vLines);
		setDimOfElements(4);
		setNumElements((uLines-1)*(vLines-1));
		for (int i=0; i<uLines; i++) {
			// t runs from 0 at i=0 to 2π·turns at the last line; with turns 2 the scale grows from
			// 2^-2=0.25 to 1.
			double t = 2.*Math.PI*turns*i/(uLines-1);
			// The tube doubles its size with each turn and ends with size 1.
			double scale = Math.pow(2., t/(2.*Math.PI)-turns);
			for (int j=0; j<vLines; j++) {
				double v = 2.*Math.PI*j/(vLines-1);
				// For fixed t the points form a circle of radius scale around (scale, -3·scale) in
				// the plane of r and z, so at v=π the tube touches the axis.
				double r = scale*(1.+Math.cos(v));
				m_vertex[i*vLines+j].set(r*Math.cos(t), r*Math.sin(t), scale*(Math.sin(v)-3.));
				if (i > 0 && j > 0) {
					int ind = i*vLines+j;
					// Corners (i-1,j-1), (i,j-1), (i,j) and (i-1,j) of the grid. With vLines 4,
					// i=1 and j=1 give ind 5 and element 0 with vertices {0,4,5,1}.
					m_element[(i-1)*(vLines-1)+j-1].m_data = new int[] {ind-vLines-1, ind-1, ind, ind-vLines};
				}
			}
		}
	}
	/** Normal of a polygon through given vertices by the area weighted sum of Newell. */
	private void getNormal(int[] vert, PdVector normal) {
		// Each edge from p to q adds to the three components. The result points by the right-hand
		// rule of the vertex order, and its length is twice the area of a planar polygon.
		normal.setConstant(0.);
		for (int j=0; j<vert.length; j++) {
			double[] p = m_vertex[vert[j]].m_data;
			double[] q = m_vertex[vert[(j+1)%vert.length]].m_data;
			normal.m_data[0] += (p[1]-q[1])*(p[2]+q[2]);
			normal.m_data[1] += (p[2]-q[2])*(p[0]+q[0]);
			normal.m_data[2] += (p[0]-q[0])*(p[1]+q[1]);
		}
	}
	/**
	 * Make unit vertex normals from the normals of the elements at each vertex.
	 * @return false for vertices not of dimension 3.
	 */
	public boolean makeVertexNormals() {
		if (m_dim != 3) {
			PsDebug.warning("vertices not of dimension 3");
			return false;
		}
		assureVertexNormals();
		for (int i=0; i<m_numVertices; i++)
			m_vertexNormal[i].setConstant(0.);
		PdVector normal = new PdVector(3);
		for (int i=0; i<m_numElements; i++) {
			getNormal(m_element[i].m_data, normal);
			for (int j=0; j<m_element[i].getSize(); j++) {
				PdVector vn = m_vertexNormal[m_element[i].m_data[j]];
				// Element normals are summed before normalizing, so larger elements weigh more at
				// a vertex.
				vn.add(vn, normal);
			}
		}
		for (int i=0; i<m_numVertices; i++)
			m_vertexNormal[i].normalize();
		return true;
	}
	/**
	 * Make unit element normals.
	 * @return false for vertices not of dimension 3.
	 */
	public boolean makeElementNormals() {
		if (m_dim != 3) {
			PsDebug.warning("vertices not of dimension 3");
			return false;
		}
		if (m_elementNormal == null)
			m_elementNormal = PdVector.realloc(null, m_numElements, 3);
		for (int i=0; i<m_numElements; i++) {
			getNormal(m_element[i].m_data, m_elementNormal[i]);
			m_elementNormal[i].normalize();
		}
		return true;
	}
	/** Element colors from the position of their centers in the bounding box, see colorFromXYZ. */
	public void makeElementColorsFromXYZ() {
		PdVector[] box = getBndBox();
		if (box == null)
			return;
		if (m_elementColor == null)
			m_elementColor = new Color[m_numElements];
		PdVector center = new PdVector(m_dim);
		for (int i=0; i<m_numElements; i++) {
			center.setConstant(0.);
			for (int j=0; j<m_element[i].getSize(); j++)
				center.add(center, m_vertex[m_element[i].m_data[j]]);
			center.multScalar(1./m_element[i].getSize());
			m_elementColor[i] = colorFromXYZ(center, box);
		}
	}

	/** Number of vertices, edges and elements. */
	public int[] getFVector() {
		return new int[] {m_numVertices, getNumEdges(m_element, m_numElements, true), m_numElements};
	}
	/** Flip vertex normals, polygons, and elements with their data and neighbours. */
	public void flipOrientation() {
		super.flipOrientation();
		for (int i=0; i<m_numElements; i++) {
			// Reversing the corner order flips the element. Normals are negated and the corner
			// textures inverted along with the corners.
			reverse(m_element[i]);
			if (m_elementNormal != null)
				m_elementNormal[i].multScalar(-1.);
			if (m_elementTexture != null && m_elementTexture[i] != null)
				P_Vector.invert(m_elementTexture[i], m_elementTexture[i].length);
		}
		// Reversal changes which edge each neighbour slot faces, so the neighbours are computed
		// anew.
		assureNeighbours();
	}
	/** Drop elements with removed vertices, and renumber the others. */
	protected void reindexVertices(int[] map) {
		super.reindexVertices(map);
		// reindexCells returns the number of elements kept, and setNumElements then cuts the
		// arrays to it. Neighbours must follow, because element indices changed.
		setNumElements(reindexCells(map, false, m_numElements, m_element, m_elementColor, m_elementNormal, m_elementTexture));
		assureNeighbours();
	}
}
