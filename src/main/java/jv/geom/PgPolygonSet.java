/*
 * Point set plus a list of polylines, each a PiVector of vertex indices, with optional colours and
 * normals in arrays parallel to the polygon array. setNumPolygons keeps m_numPolygons and
 * m_maxNumPolygons equal and reallocates all parallel arrays at once. The colour and normal arrays
 * stay null until they are set or assured. Removing vertices runs through reindexVertices, which
 * renumbers the polygons and compacts them and their data with the shared reindexCells helper.
 * getNumEdges counts edges and reverse serves flipping.
 */
package jv.geom;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Point set with polygons: polylines through vertices of the point set, with colors and
 * normals.
 */
public class PgPolygonSet extends PgPointSet {
	/** States holding the show flags. */
	private static final int	SHOW_POLYGONS		= 20;
	private static final int	SHOW_POLYGON_COLORS	= 21;

	/**
	 * Number of polygons in use; setNumPolygons keeps it equal to m_maxNumPolygons.
	 */
	protected int			m_numPolygons;
	/** Length of the polygon arrays. */
	protected int			m_maxNumPolygons;
	/** Number of vertices of new polygons, or -1 if polygons differ in length. */
	protected int			m_dimOfPolygons;
	/** Polygons as indices of their vertices. */
	protected PiVector[]	m_polygon;
	/** Per polygon data, each null if missing. */
	protected Color[]		m_polygonColor;
	protected PdVector[]	m_polygonNormal;
	protected PdColor		m_globalPolygonColor;
	protected PuDouble		m_globalPolygonSize;

	/** Constructor of an empty polygon set with vertices of given dimension. */
	public PgPolygonSet(int dim) {
		super(dim);
		// New polygons start as segments of two vertices until setDimOfPolygons changes this.
		m_dimOfPolygons	= 2;
		m_polygon		= new PiVector[0];
		m_geomItem.addElement("Polygon");
		m_globalPolygonColor	= new PdColor(PsConfig.getMessage(true, 24000, "Polygon Color"), this);
		m_globalPolygonSize		= newGlobalSize(PsConfig.getMessage(true, 24000, "Polygon Size"), 1.);
		if (getClass() == PgPolygonSet.class)
			init();
	}
	public void init() {
		super.init();
		m_globalPolygonColor.setColor(Color.black);
		m_globalPolygonSize.init();
		showPolygons(true);
	}
	protected void copyData(PgGeometry src) {
		super.copyData(src);
		if (!(src instanceof PgPolygonSet))
			return;
		PgPolygonSet ps		= (PgPolygonSet)src;
		m_numPolygons		= ps.m_numPolygons;
		m_maxNumPolygons	= ps.m_maxNumPolygons;
		m_dimOfPolygons		= ps.m_dimOfPolygons;
		// Assigns the source's array references, so afterwards both geometries share the same
		// polygon, colour and normal arrays.
		m_polygon			= ps.m_polygon;
		m_polygonColor		= ps.m_polygonColor;
		m_polygonNormal		= ps.m_polygonNormal;
		m_globalPolygonColor.setColor(ps.getGlobalPolygonColor());
		m_globalPolygonSize.setValue(ps.getGlobalPolygonSize());
	}
	public PgJvxSrc getJvx() {
		PgJvxSrc jvx = super.getJvx();
		jvx.setType(PgJvxSrc.POLYGON_SET);
		return jvx;
	}

	public int getNumPolygons() {
		return m_numPolygons;
	}
	/** Set the number of polygons, keeping the leading polygons and their data. */
	public void setNumPolygons(int num) {
		m_numPolygons		= num;
		m_maxNumPolygons	= num;
		// realloc keeps the leading polygons and fills new slots with new vectors of
		// m_dimOfPolygons entries, or 0 entries when that is -1. Colour and normal arrays are
		// resized only if present, so missing data stays null.
		m_polygon = realloc(m_polygon, num, m_dimOfPolygons);
		if (m_polygonColor != null)
			m_polygonColor = PdColor.realloc(m_polygonColor, num);
		if (m_polygonNormal != null)
			m_polygonNormal = PdVector.realloc(m_polygonNormal, num, m_dim);
	}
	/** Set the number of vertices of new polygons, -1 if they differ. */
	public void setDimOfPolygons(int dim) {
		m_dimOfPolygons = dim;
	}
	public PiVector[] getPolygons() {
		return m_polygon;
	}
	public PiVector getPolygon(int ind) {
		return m_polygon[ind];
	}
	/** Copy indices, tags and name of given vector into polygon ind. */
	public void setPolygon(int ind, PiVector polygon) {
		m_polygon[ind].copy(polygon);
	}
	public Color[] getPolygonColors() {
		return m_polygonColor;
	}
	public void setPolygonColors(Color[] colors) {
		m_polygonColor = colors;
	}
	/** Allocate polygon colors of the global polygon color if missing. */
	public void assurePolygonColors() {
		if (m_polygonColor != null)
			return;
		// Sized by m_maxNumPolygons so the colour array has the polygon array's full length.
		m_polygonColor = new Color[m_maxNumPolygons];
		Arrays.fill(m_polygonColor, getGlobalPolygonColor());
	}
	public PdVector[] getPolygonNormals() {
		return m_polygonNormal;
	}
	public Color getGlobalPolygonColor() {
		return m_globalPolygonColor.getColor();
	}
	public void setGlobalPolygonColor(Color color) {
		m_globalPolygonColor.setColor(color);
	}
	public double getGlobalPolygonSize() {
		return m_globalPolygonSize.getValue();
	}
	public void setGlobalPolygonSize(double size) {
		m_globalPolygonSize.setValue(size);
	}
	public boolean isShowingPolygons() {
		return getState(SHOW_POLYGONS);
	}
	public void showPolygons(boolean flag) {
		setState(SHOW_POLYGONS, flag);
	}
	public boolean isShowingPolygonColors() {
		return getState(SHOW_POLYGON_COLORS);
	}
	public void showPolygonColors(boolean flag) {
		setState(SHOW_POLYGON_COLORS, flag);
	}

	/** Number of vertices and of edges of the polygons. */
	public int[] getFVector() {
		// Shared edges count once, e.g. polylines 0-1-2 and 2-1 give edges {0,1} and {1,2}, so 2.
		return new int[] {m_numVertices, getNumEdges(m_polygon, m_numPolygons, false)};
	}
	/** Flip vertex normals, direction of polygons and polygon normals. */
	public void flipOrientation() {
		super.flipOrientation();
		for (int i=0; i<m_numPolygons; i++) {
			reverse(m_polygon[i]);
			// Normals are optional, hence the null check; negating each normal and reversing the
			// indices together turn the polyline around.
			if (m_polygonNormal != null)
				m_polygonNormal[i].multScalar(-1.);
		}
	}
	/** Drop removed vertices from the polygons, and polygons left with less than two vertices. */
	protected void reindexVertices(int[] map) {
		super.reindexVertices(map);
		// Partial mode keeps every polygon with two or more surviving vertices; the returned count
		// then trims all parallel arrays to the kept polygons.
		setNumPolygons(reindexCells(map, true, m_numPolygons, m_polygon, m_polygonColor, m_polygonNormal));
	}

	/** Resize an array of index vectors, adding vectors of given size. */
	protected static PiVector[] realloc(PiVector[] vec, int num, int size) {
		// Arrays.copyOf truncates or pads with null, and the loop fills every null slot, so no
		// entry below num is null afterwards.
		PiVector[] res = Arrays.copyOf(vec, num);
		for (int i=0; i<num; i++) {
			if (res[i] == null)
				res[i] = new PiVector(Math.max(size, 0));
		}
		return res;
	}
	/** Key of the edge between two vertices, the same in both directions. */
	protected static long edgeKey(int a, int b) {
		// For non-negative indices the smaller one fills the high 32 bits and the larger the low
		// bits, e.g. edgeKey(5, 2) and edgeKey(2, 5) both give (2<<32)|5.
		return ((long)Math.min(a, b)<<32) | Math.max(a, b);
	}
	/** Number of distinct edges of the leading num cells, closed or open. */
	protected static int getNumEdges(PiVector[] cell, int num, boolean bClosed) {
		HashSet<Long> edges = new HashSet<Long>();
		for (int c=0; c<num; c++) {
			int size = cell[c].getSize();
			// Closed cells also take the edge from the last vertex back to the first via the
			// modulo; open cells stop one short, so a single vertex adds no edge.
			for (int j=0; j<(bClosed ? size : size-1); j++)
				edges.add(edgeKey(cell[c].m_data[j], cell[c].m_data[(j+1)%size]));
		}
		return edges.size();
	}
	/** Reverse the order of the entries. */
	protected static void reverse(PiVector vec) {
		int[] data = vec.m_data;
		// Two indices walk inward and swap; an odd middle entry stays in place.
		for (int i=0, j=data.length-1; i<j; i++, j--) {
			int tmp = data[i];
			data[i] = data[j];
			data[j] = tmp;
		}
	}
	/**
	 * Renumber the vertices of the leading num cells after removal of vertices, and move the
	 * kept cells and their data to the front.
	 * @param map new index of each old vertex, or -1 if removed.
	 * @param bPartial keep cells with at least two vertices left, else only cells with all.
	 * @param data arrays of data per cell, or null.
	 * @return number of kept cells.
	 */
	protected static int reindexCells(int[] map, boolean bPartial, int num, PiVector[] cell, Object[]... data) {
		int[] cellMap = new int[num];
		int numKept = 0;
		for (int c=0; c<num; c++) {
			int size = cell[c].getSize(), n = 0;
			for (int j=0; j<size; j++) {
				// Surviving indices are written back over the same array from the front, with n
				// trailing behind j, so the cell shrinks in place.
				if (map[cell[c].m_data[j]] >= 0)
					cell[c].m_data[n++] = map[cell[c].m_data[j]];
			}
			cell[c].setSize(n);
			// E.g. map {0,-1,1,2} turns cell {0,1,2,3} into {0,1,2}: partial mode keeps it since n
			// is 3, full mode drops it since n is not 4; kept cells are numbered 0, 1, 2 in order.
			cellMap[c] = (bPartial ? n>=2 : n==size) ? numKept++ : -1;
		}
		compact(cell, cellMap);
		// Each data array is compacted with the same cellMap so colours and normals stay aligned
		// with their cells.
		for (int i=0; i<data.length; i++)
			compact(data[i], cellMap);
		return numKept;
	}
}
