/*
 * Parses Mathematica Graphics3D text with a StreamTokenizer by recursive descent. skip and
 * skipItem walk over arbitrary bracketed text until they meet a Graphics3D head; readList and
 * readItem then interpret its contents, collecting the points and current colour of each primitive
 * into m_items and the view options into m_viewPoint and m_viewVertical. After the walk, read
 * turns each non-empty kind into one geometry with newJvx and derives a camera from all vertices
 * with newDisplayOption; load only stores what read returns.
 */
package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jv.geom.PgPointSet;
import jv.number.PdColor;
import jv.object.PsDebug;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Reader of Mathematica graphics text, the formats mgs and m, e.g.
 * <pre>
 * Graphics3D[{RGBColor[1,0,0], Polygon[{{0,0,0},{1,0,0},{0,1,0}}],
 *     {RGBColor[0,0,1], Line[{{0,0,0},{0,0,1}}]}, Point[{1,1,1.*^-1}]},
 *   ViewPoint -> {1.3,-2.4,2.}, ViewVertical -> {0,0,1}, Boxed -> False]
 * </pre>
 * The primitives Polygon, Line and Point take a list of points {x,y,z}, Point also a single
 * point, and each also a list of such arguments. RGBColor[r,g,b] colours the primitives after
 * it in its list, and a nested list restores the colour when it ends. Other heads, symbols and
 * options are skipped, as is the text around the Graphics3D expressions. The polygons become
 * one element set, the lines one polygon set and the points one point set, with a colour per
 * item if RGBColor was given for some. The camera of the display option looks at the centre of
 * the bounding box from the view point, scaled by the longest side of the box, with the view
 * vertical as up direction. There is no writer.
 */
public final class PgMathLoader implements PgLoaderIf {
	/** Heads of the primitives read, and the type of geometry each gives. */
	private static final String[]	PRIMITIVE	= {"Polygon", "Line", "Point"};
	/**
	 * Parallel to PRIMITIVE: a kind index is a position in both arrays, so this order decides that
	 * polygons become an element set and lines a polygon set.
	 */
	private static final int[]		TYPE		= {PgJvxSrc.ELEMENT_SET, PgJvxSrc.POLYGON_SET, PgJvxSrc.POINT_SET};

	/** Points and colours of the items of one kind of primitive read. */
	private static final class Items {
		/**
		 * One entry per item, a single point for Point and a list of points otherwise, in the
		 * order read and matching m_colors index for index.
		 */
		final Vector<PdVector[]>	m_points	= new Vector<PdVector[]>();
		/** Colour of each item, null where none was given. */
		final Vector<Color>			m_colors	= new Vector<Color>();
	}

	protected boolean			m_bIsAnimation;
	protected PgJvxSrc[]		m_geomArr;
	protected PvDisplayOption	m_displayOption;
	/** Items read, per kind of PRIMITIVE. */
	private Items[]				m_items;
	private PdVector			m_viewPoint;
	private PdVector			m_viewVertical;

	/**
	 * Read the geometries of the Graphics3D expressions of the text, and their camera as display
	 * option; null with a warning if an expression is malformed or holds no primitive.
	 */
	public PgJvxSrc[] read(BufferedReader in) {
		// Fresh collections and defaults on every call, so nothing from a previous read carries
		// over; the view values stay in use when the text gives no ViewPoint or ViewVertical.
		m_items			= new Items[] {new Items(), new Items(), new Items()};
		m_viewPoint		= new PdVector(1.3, -2.4, 2.);
		m_viewVertical	= new PdVector(0., 0., 1.);
		m_displayOption	= null;
		StreamTokenizer st = new StreamTokenizer(in);
		// StreamTokenizer treats '/' as a comment character by default, which would drop the rest
		// of the text line after a '/' in the graphics; as an ordinary character it is just
		// skipped.
		st.ordinaryChar('/');
		try {
			// The whole text is one comma separated list ending at end of input, so a bracket
			// mismatch anywhere surfaces as an IOException here.
			skip(st, StreamTokenizer.TT_EOF);
		} catch (IOException e) {
			PsDebug.warning("wrong Mathematica graphics, "+e.getMessage());
			return null;
		}
		Vector<PgJvxSrc> geoms = new Vector<PgJvxSrc>();
		for (int kind=0; kind<PRIMITIVE.length; kind++) {
			if (!m_items[kind].m_points.isEmpty())
				geoms.addElement(newJvx(kind));
		}
		if (geoms.isEmpty()) {
			PsDebug.warning("missing geometries");
			return null;
		}
		// Built only after success, so a failed read leaves getDisplayOption null.
		m_displayOption = newDisplayOption(geoms);
		return geoms.toArray(new PgJvxSrc[geoms.size()]);
	}

	/** Read the next token, which must be c. */
	private static void expect(StreamTokenizer st, int c) throws IOException {
		if (st.nextToken() != c)
			throw new IOException("'"+(char)c+"' expected in line "+st.lineno());
	}
	/** Check that the current token is the bracket close ending a list. */
	private static void checkClose(StreamTokenizer st, int close) throws IOException {
		if (st.ttype != close)
			throw new IOException("unbalanced brackets or missing ',' in line "+st.lineno());
	}
	/** Read a number, also in the exponent form 1.5*^-3. */
	private static double readNumber(StreamTokenizer st) throws IOException {
		double value = PgLoader.parseDouble(st);
		// Example 1.*^-1: the number 1.0 is read, the characters '*' and '^' follow, then the
		// exponent -1; a number without '*' has its next token pushed back for the caller.
		if (st.nextToken() != '*') {
			st.pushBack();
			return value;
		}
		expect(st, '^');
		// Scaling the decimal form with BigDecimal gives the double nearest 0.1 for the example,
		// rather than the product of 1.0 and a rounded power of ten; the exponent is truncated to
		// int.
		return BigDecimal.valueOf(value).scaleByPowerOfTen((int)PgLoader.parseDouble(st)).doubleValue();
	}
	/** Read a list of numbers {…} as vector, or a list of such lists, nested, as vector of them. */
	private static Object readNested(StreamTokenizer st) throws IOException {
		expect(st, '{');
		// One token of look-ahead decides the shape: if the first entry is a list, all entries are
		// read as lists, otherwise all as numbers.
		boolean bLists = st.nextToken() == '{';
		st.pushBack();
		Vector<Object> items = new Vector<Object>();
		do {
			items.addElement(bLists ? readNested(st) : Double.valueOf(readNumber(st)));
		} while (st.nextToken() == ',');
		checkClose(st, '}');
		if (bLists)
			return items;
		PdVector vec = new PdVector(items.size());
		for (int i=0; i<vec.getSize(); i++)
			vec.m_data[i] = ((Double)items.elementAt(i)).doubleValue();
		return vec;
	}
	/** Point {x,y,z} as read by readNested. */
	private static PdVector toPoint(Object point) throws IOException {
		// Rejects lists and vectors of any other length, e.g. a two dimensional {1,2}, so every
		// vertex read has exactly three coordinates.
		if (!(point instanceof PdVector) || ((PdVector)point).getSize() != 3)
			throw new IOException("point of 3 coordinates expected");
		return (PdVector)point;
	}
	/** Points of a list of points as read by readNested. */
	private static PdVector[] toPoints(Object list) throws IOException {
		if (!(list instanceof Vector))
			throw new IOException("list of points expected");
		Vector<?> vec = (Vector<?>)list;
		PdVector[] points = new PdVector[vec.size()];
		for (int i=0; i<points.length; i++)
			points[i] = toPoint(vec.elementAt(i));
		return points;
	}

	/**
	 * Skip the comma separated items up to the bracket close, or to the end of the text for
	 * TT_EOF, reading the Graphics3D expressions among them.
	 * @throws IOException if brackets do not match.
	 */
	private void skip(StreamTokenizer st, int close) throws IOException {
		do {
			skipItem(st);
		} while (st.nextToken() == ',');
		checkClose(st, close);
	}
	/** Skip the tokens up to the next ',' or closing bracket outside brackets, which is pushed back. */
	private void skipItem(StreamTokenizer st) throws IOException {
		// Brackets opened here are consumed whole by the recursion, so a ',' inside them never
		// ends this item.
		while (st.nextToken() != ',' && st.ttype != ']' && st.ttype != '}' && st.ttype != StreamTokenizer.TT_EOF) {
			if (st.ttype == '[')
				skip(st, ']');
			else if (st.ttype == '{')
				skip(st, '}');
			else if (st.ttype == StreamTokenizer.TT_WORD && "Graphics3D".equals(st.sval)) {
				if (st.nextToken() == '[')
					readList(st, ']', null);
				else
					st.pushBack();
			}
		}
		// The terminating token is pushed back so that skip reads it again as separator or as its
		// closing bracket.
		st.pushBack();
	}
	/** Read the comma separated graphics items up to the bracket close, starting with given colour. */
	private void readList(StreamTokenizer st, int close, Color color) throws IOException {
		do {
			color = readItem(st, color);
		} while (st.nextToken() == ',');
		checkClose(st, close);
	}
	/**
	 * Read a graphics item: a list, a primitive, a colour, an option, or something skipped.
	 * @return colour of the items after it.
	 */
	private Color readItem(StreamTokenizer st, Color color) throws IOException {
		// A nested list inherits the colour, but RGBColor inside it changes only its own items,
		// since the colour returned here is the one passed in.
		if (st.nextToken() == '{') {
			readList(st, '}', color);
			return color;
		}
		if (st.ttype == StreamTokenizer.TT_WORD) {
			String name = st.sval;
			if (st.nextToken() == '[') {
				int kind = Arrays.asList(PRIMITIVE).indexOf(name);
				if ("RGBColor".equals(name)) {
					PdColor rgb = new PdColor();
					for (int i=0; i<3; i++) {
						if (i > 0)
							expect(st, ',');
						// Only the first three arguments are read as components; a fourth one is
						// left to the skip below.
						rgb.setEntry(i, readNumber(st));
					}
					color = rgb.getColor();
				} else if (kind >= 0)
					readPrimitive(st, kind, color);
				// Skips the remaining arguments up to the matching ']', e.g. options after the
				// point list of a primitive, or all arguments of an unknown head, which may still
				// hold a Graphics3D.
				skip(st, ']');
				return color;
			}
			// Recognises an option name -> value; the tokenizer returns '-' as a token of its own
			// because '>' does not continue a number.
			if (st.ttype == '-' && st.nextToken() == '>') {
				if ("ViewPoint".equals(name))
					m_viewPoint = toPoint(readNested(st));
				else if ("ViewVertical".equals(name))
					m_viewVertical = toPoint(readNested(st));
				else
					skipItem(st);
				return color;
			}
		}
		st.pushBack();
		skipItem(st);
		return color;
	}
	/** Read the first argument of a primitive of given kind as items of given colour. */
	private void readPrimitive(StreamTokenizer st, int kind, Color color) throws IOException {
		Object arg = readNested(st);
		// Depth counts the list levels leading to the first number: a point gives 0, a list of
		// points 1, a list of lists of points 2.
		int depth = 0;
		for (Object list=arg; list instanceof Vector; list=((Vector<?>)list).firstElement())
			depth++;
		// An item is a point for Point, else a list of points.
		int itemDepth = TYPE[kind]==PgJvxSrc.POINT_SET ? 0 : 1;
		// Example: Polygon[{{0,0,0},{1,0,0},{0,1,0}}] has depth 1, not above 1, so the whole
		// argument is one polygon; Point[{{0,0,0},{1,1,1}}] has depth 1, above 0, so it gives two
		// points.
		List<?> items = depth > itemDepth ? (List<?>)arg : Collections.singletonList(arg);
		for (int i=0; i<items.size(); i++) {
			m_items[kind].m_points.addElement(itemDepth==0 ? new PdVector[] {toPoint(items.get(i))} : toPoints(items.get(i)));
			m_items[kind].m_colors.addElement(color);
		}
	}

	/** Geometry of the items of given kind, each with its own vertices. */
	private PgJvxSrc newJvx(int kind) {
		Items items = m_items[kind];
		int numItems = items.m_points.size();
		PgJvxSrc geom = new PgJvxSrc(3);
		geom.setType(TYPE[kind]);
		// Vertices are not shared between items: two triangles give six vertices and the cells
		// {0,1,2} and {3,4,5}, even where points coincide.
		int numVertices = 0;
		for (int i=0; i<numItems; i++)
			numVertices += items.m_points.elementAt(i).length;
		geom.setNumVertices(numVertices);
		PiVector[] cells = new PiVector[numItems];
		for (int i=0, v=0; i<numItems; i++) {
			PdVector[] points = items.m_points.elementAt(i);
			cells[i] = new PiVector(points.length);
			for (int j=0; j<points.length; j++, v++) {
				cells[i].m_data[j] = v;
				geom.setVertex(v, points[j]);
			}
		}
		Color[] colors = items.m_colors.toArray(new Color[numItems]);
		boolean bColored = false;
		for (int i=0; i<numItems; i++)
			bColored |= colors[i] != null;
		switch (TYPE[kind]) {
		case PgJvxSrc.ELEMENT_SET:
			geom.setDimOfElements(-1);
			geom.setNumElements(numItems);
			for (int i=0; i<numItems; i++)
				geom.setElement(i, cells[i]);
			if (bColored) {
				// Items read before any RGBColor take the global element colour, so every element
				// has a colour once any was given.
				geom.setElementColors(fill(colors, geom.getGlobalElementColor()));
				geom.showElementColors(true);
			}
			break;
		case PgJvxSrc.POLYGON_SET:
			geom.setDimOfPolygons(-1);
			geom.setNumPolygons(numItems);
			for (int i=0; i<numItems; i++)
				geom.setPolygon(i, cells[i]);
			if (bColored) {
				geom.setPolygonColors(fill(colors, geom.getGlobalPolygonColor()));
				geom.showPolygonColors(true);
			}
			break;
		default:
			// For point sets each item is exactly one vertex, so the item colours line up with the
			// vertices.
			if (bColored) {
				geom.setVertexColors(fill(colors, geom.getGlobalVertexColor()));
				geom.showVertexColors(true);
			}
		}
		geom.showVertices(TYPE[kind]==PgJvxSrc.POINT_SET);
		return geom;
	}
	/** The colours with missing ones replaced by given colour. */
	private static Color[] fill(Color[] colors, Color color) {
		for (int i=0; i<colors.length; i++) {
			if (colors[i] == null)
				colors[i] = color;
		}
		return colors;
	}
	/**
	 * Display option with a camera looking at the centre of the bounding box of the geometries
	 * from the view point, scaled by the longest side of the box (1 if the box is a point), with
	 * the view vertical as up direction.
	 */
	private PvDisplayOption newDisplayOption(Vector<PgJvxSrc> geoms) {
		PgPointSet all = new PgPointSet(3);
		for (int i=0; i<geoms.size(); i++) {
			PgJvxSrc geom = geoms.elementAt(i);
			int num = all.getNumVertices();
			all.setNumVertices(num+geom.getNumVertices());
			for (int j=0; j<geom.getNumVertices(); j++)
				all.setVertex(num+j, geom.getVertex(j));
		}
		PdVector[] box = all.getBndBox();
		// Example: a box from (0,0,0) to (2,1,0) gives size 2, interest (1,0.5,0) and, for the
		// view point (1.3,-2.4,2), position (3.6,-4.3,4).
		double size = 0.;
		for (int k=0; k<3; k++)
			size = Math.max(size, box[1].m_data[k]-box[0].m_data[k]);
		PdVector interest = all.getCenterOfBndBox();
		PdVector position = new PdVector(3);
		// A box of one point has size 0; scaling by 1 instead keeps the position apart from the
		// interest, so the view direction is defined.
		position.blendBase(interest, size==0. ? 1. : size, m_viewPoint);
		// The roll turns the up direction of the camera, the z-axis made orthogonal to the view,
		// into the view vertical made orthogonal to the view.
		PdVector view = PdVector.subNew(interest, position);
		PdVector zUp = new PdVector(0., 0., 1.).orthogonalPart(null, view);
		double roll = PdVector.angleWithOrientation(m_viewVertical.orthogonalPart(null, view), zUp, view);
		PvDisplayOption opt = new PvDisplayOption();
		opt.setNumCameras(1);
		opt.setCameraInterest(0, interest);
		opt.setCameraPosition(0, position);
		opt.setCameraRoll(0, roll*180./Math.PI);
		opt.setCameraFieldOfView(0, .5);
		return opt;
	}

	/** Read the geometries, see read; false if reading fails. */
	public boolean load(BufferedReader in) {
		// read clears the display option first and returns null on failure, so after a failed load
		// both getters return null.
		m_geomArr = read(in);
		return m_geomArr != null;
	}
	/** There is no writer of Mathematica graphics: warns and returns false. */
	public boolean write(Writer out, PgJvxSrc[] geoms) throws IOException {
		PsDebug.warning("writing Mathematica graphics is not supported");
		return false;
	}
	public PgJvxSrc[] getGeometries() {
		return m_geomArr;
	}
	/** Display option with the camera read by load, or null. */
	public PvDisplayOption getDisplayOption() {
		return m_displayOption;
	}
	public void setAnimation(boolean animation) {
		m_bIsAnimation = animation;
	}
	public boolean isAnimation() {
		return m_bIsAnimation;
	}
}
