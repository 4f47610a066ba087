/*
 * Turns JVX text into geometry data. read parses the XML, checks the root and geometries elements,
 * and builds one PgJvxSrc per geometry element through parseGeometry and its parse helpers. A
 * malformed geometry throws IOException inside the helpers, and read catches it so the whole file
 * yields null instead of a partial array. load keeps the result for getGeometries; the animation
 * flag is only stored.
 */
package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;

import jv.number.PdColor;
import jv.object.PsDebug;
import jv.project.PgJvxSrc;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Reader of JVX files, the program's own XML format of geometries. A file has the form
 * <pre>
 * &lt;jvx-model&gt;
 *   &lt;geometries&gt;
 *     &lt;geometry name="Square"&gt;
 *       &lt;pointSet dim="3" point="show"&gt;
 *         &lt;points&gt;&lt;p&gt;0 0 0&lt;/p&gt; ...&lt;/points&gt;
 *         &lt;colors&gt;&lt;c&gt;255 0 0&lt;/c&gt; ...&lt;/colors&gt;
 *         &lt;normals&gt;&lt;n&gt;0 0 1&lt;/n&gt; ...&lt;/normals&gt;
 *       &lt;/pointSet&gt;
 *       &lt;lineSet line="show"&gt;
 *         &lt;lines&gt;&lt;l&gt;0 1 2&lt;/l&gt; ...&lt;/lines&gt;
 *       &lt;/lineSet&gt;
 *       &lt;faceSet face="show" edge="show"&gt;
 *         &lt;faces&gt;&lt;f&gt;0 1 2 3&lt;/f&gt; ...&lt;/faces&gt;
 *         &lt;colors&gt;&lt;c&gt;0 0 255&lt;/c&gt; ...&lt;/colors&gt;
 *         &lt;normals&gt;&lt;n&gt;0 0 1&lt;/n&gt; ...&lt;/normals&gt;
 *       &lt;/faceSet&gt;
 *     &lt;/geometry&gt;
 *   &lt;/geometries&gt;
 * &lt;/jvx-model&gt;
 * </pre>
 * Each geometry has a pointSet: the points with dim coordinates (3 if dim is missing) and
 * optionally a colour "r g b" (0 to 255) and a normal per point. The optional lineSet holds
 * polylines and the optional faceSet faces, both as blank separated indices of points from
 * 0; faces may have a colour and a normal each. A geometry with faces is an element set,
 * else one with lines a polygon set, else a point set. The attributes point, line, face and
 * edge show or hide points, lines, faces and edges; missing ones show all but the points of a
 * geometry with faces. Given colours are shown. There is no JVX writer.
 */
public final class PgJvxLoader implements PgLoaderIf {
	protected boolean		m_bIsAnimation;
	protected PgJvxSrc[]	m_geomArr;

	/** Read the geometries of a JVX file; null with a warning if it is no valid JVX file. */
	public PgJvxSrc[] read(BufferedReader in) {
		PsXmlSrc src = PsXmlLoader.read(in);
		if (src == null)
			return null;
		PsXmlNode root = src.getRootNode();
		if (root == null || !"jvx-model".equals(root.getType())) {
			PsDebug.warning("missing <jvx-model> element, this is not a valid JVX file.");
			return null;
		}
		PsXmlNode[] nodes = PsXmlSrc.getRsrcNodes(root.getChild("geometries"), "geometry");
		if (nodes == null || nodes.length == 0) {
			PsDebug.warning("missing geometries");
			return null;
		}
		PgJvxSrc[] geoms = new PgJvxSrc[nodes.length];
		// One bad geometry aborts the whole file, so callers never see a partly filled array.
		try {
			for (int i=0; i<nodes.length; i++)
				geoms[i] = parseGeometry(nodes[i]);
		} catch (IOException e) {
			PsDebug.warning("wrong JVX geometry, "+e.getMessage());
			return null;
		}
		return geoms;
	}
	/** Geometry of a geometry element. */
	private static PgJvxSrc parseGeometry(PsXmlNode node) throws IOException {
		PsXmlNode pointSet	= node.getChild("pointSet");
		PsXmlNode lineSet	= node.getChild("lineSet");
		PsXmlNode faceSet	= node.getChild("faceSet");
		if (pointSet == null)
			throw new IOException("missing pointSet");
		// Default dimension when the dim attribute is missing; a present but non-numeric value is
		// an error rather than a fallback to 3.
		int dim = 3;
		if (pointSet.getAttribute("dim") != null) {
			try {
				dim = Integer.parseInt(pointSet.getAttribute("dim").trim());
			} catch (NumberFormatException e) {
				throw new IOException("wrong dim = "+pointSet.getAttribute("dim"));
			}
		}
		// -1 accepts any number of points; the point count then fixes the count required for point
		// colours and normals.
		PdVector[] points = parseVectors(pointSet, "points", "p", -1);
		if (points == null)
			throw new IOException("missing points");
		PgJvxSrc geom = new PgJvxSrc(dim);
		// A missing name attribute leaves the name null, so PgLoader later names the geometry
		// after its file.
		geom.setName(node.getAttribute("name"));
		int numVertices = points.length;
		geom.setNumVertices(numVertices);
		for (int i=0; i<numVertices; i++) {
			// Every point must have exactly dim coordinates, e.g. "1 2" under dim 3 fails the
			// whole geometry.
			if (points[i].getSize() != dim)
				throw new IOException("point of other dimension than "+dim+" = "+points[i]);
			geom.setVertex(i, points[i]);
		}
		Color[] colors = parseColors(pointSet, numVertices);
		if (colors != null) {
			geom.setVertexColors(colors);
			geom.showVertexColors(true);
		}
		// Normals are optional: a missing list passes null, but a present list must have one n per
		// point.
		geom.setVertexNormals(parseVectors(pointSet, "normals", "n", numVertices));
		// Points show by default only when there is no faceSet.
		geom.showVertices(isShowing(pointSet, "point", faceSet == null));
		// The type is overwritten in the order point set, polygon set, element set, so the last
		// present section decides and a faceSet wins over a lineSet.
		geom.setType(PgJvxSrc.POINT_SET);
		if (lineSet != null) {
			PiVector[] lines = parseIndices(lineSet, "lines", "l");
			// -1 marks polylines of differing lengths, so each line keeps its own number of
			// indices.
			geom.setDimOfPolygons(-1);
			geom.setNumPolygons(lines.length);
			for (int i=0; i<lines.length; i++)
				geom.setPolygon(i, lines[i]);
			geom.showPolygons(isShowing(lineSet, "line", true));
			geom.setType(PgJvxSrc.POLYGON_SET);
		}
		if (faceSet != null) {
			PiVector[] faces = parseIndices(faceSet, "faces", "f");
			geom.setDimOfElements(-1);
			geom.setNumElements(faces.length);
			for (int i=0; i<faces.length; i++)
				geom.setElement(i, faces[i]);
			// Face colours are checked against the face count, not the vertex count.
			colors = parseColors(faceSet, faces.length);
			if (colors != null) {
				geom.setElementColors(colors);
				geom.showElementColors(true);
			}
			geom.setElementNormals(parseVectors(faceSet, "normals", "n", faces.length));
			geom.showElements(isShowing(faceSet, "face", true));
			geom.showEdges(isShowing(faceSet, "edge", true));
			geom.setType(PgJvxSrc.ELEMENT_SET);
		}
		return geom;
	}
	/** Whether the attribute is "show", or the default if it is missing. */
	private static boolean isShowing(PsXmlNode node, String attribute, boolean bDefault) {
		String value = node.getAttribute(attribute);
		// Any value other than show, case ignored, hides, e.g. "hide" or "no".
		return value == null ? bDefault : value.equalsIgnoreCase("show");
	}
	/**
	 * Items of the list child of the node, e.g. the p elements of points.
	 * @param num required number of items, or -1 for any number.
	 * @return items, or null if there is no list.
	 */
	private static PsXmlNode[] getItems(PsXmlNode node, String list, String item, int num) throws IOException {
		if (node.getChild(list) == null)
			return null;
		PsXmlNode[] items = PsXmlSrc.getRsrcNodes(node.getChild(list), item);
		// Only a non-negative num is enforced, e.g. 4 points with 3 colours fail.
		if (num >= 0 && items.length != num)
			throw new IOException("number of <"+item+"> in <"+list+"> is not "+num);
		return items;
	}
	/** Vectors of the items, see getItems; null if there is no list. */
	private static PdVector[] parseVectors(PsXmlNode node, String list, String item, int num) throws IOException {
		PsXmlNode[] items = getItems(node, list, item, num);
		if (items == null)
			return null;
		PdVector[] vec = new PdVector[items.length];
		for (int i=0; i<items.length; i++) {
			// A null result means the item text did not parse as numbers, and the geometry fails.
			vec[i] = PsXmlLoader.parsePdVector(items[i], null);
			if (vec[i] == null)
				throw new IOException("wrong numbers in <"+item+">");
		}
		return vec;
	}
	/** Vertex indices of the items, see getItems; an empty array if there is no list. */
	private static PiVector[] parseIndices(PsXmlNode node, String list, String item) throws IOException {
		PdVector[] vec = parseVectors(node, list, item, -1);
		PiVector[] ind = new PiVector[vec == null ? 0 : vec.length];
		for (int i=0; i<ind.length; i++) {
			ind[i] = new PiVector(vec[i].getSize());
			// Indices are read as doubles and cast, so a fraction such as 2.7 truncates to 2.
			for (int j=0; j<vec[i].getSize(); j++)
				ind[i].m_data[j] = (int)vec[i].m_data[j];
		}
		return ind;
	}
	/** Colours of the items of colors/c, see getItems; null if there is no list. */
	private static Color[] parseColors(PsXmlNode node, int num) throws IOException {
		PsXmlNode[] items = getItems(node, "colors", "c", num);
		if (items == null)
			return null;
		// getItems has already checked that there are exactly num items, so the loop covers all of
		// them.
		Color[] colors = new Color[num];
		for (int i=0; i<num; i++) {
			// Each c holds the text "r g b" for PdColor.parseColor; null means it could not be
			// parsed.
			colors[i] = PdColor.parseColor(items[i].getContent());
			if (colors[i] == null)
				throw new IOException("wrong colour in <c>");
		}
		return colors;
	}

	/** Read the geometries, see read; false if reading fails. */
	public boolean load(BufferedReader in) {
		// Stores null on failure, so getGeometries then returns null too.
		m_geomArr = read(in);
		return m_geomArr != null;
	}
	/** There is no JVX writer: warns and returns false. */
	public boolean write(Writer out, PgJvxSrc[] geoms) throws IOException {
		PsDebug.warning("writing JVX files is not supported");
		return false;
	}
	public PgJvxSrc[] getGeometries() {
		return m_geomArr;
	}
	public void setAnimation(boolean animation) {
		m_bIsAnimation = animation;
	}
	public boolean isAnimation() {
		return m_bIsAnimation;
	}
}
