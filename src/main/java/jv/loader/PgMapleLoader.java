/*
 * Reads Maple PLOT and PLOT3D graphics text into PgJvxSrc geometries and writes geometries back
 * out as Maple PLOT text. Reading starts at read(filename) or load and goes through read(reader),
 * which resets the geometry list and calls parse. parse scans the top-level tokens and hands each
 * PLOT or PLOT3D command to readGraphics. readGraphics reads the primitives with the parse
 * helpers, appends geometries through addGeometry, and then applies colors, styles and titles kept
 * in vectors indexed by geometry number. read(reader) then turns the list into an array and builds
 * a PvDisplayOption from the axes fields filled during parsing. Animation steps are counted while
 * readGraphics runs, and getAnimations splits them into per-step arrays after a read.
 */
package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import jv.number.PdColor;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.project.PvCameraIf;
import jv.thirdParty.ruler.PgAxes;
import jv.thirdParty.ruler.PgRuler;
import jv.vecmath.P_Vector;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Maple loader for Pointsets/Polygonsets and Trianglesets files.
 */

public final class PgMapleLoader implements PgLoaderIf {
	/**
	 * All graphics viewer specific variables are grouped in display option
	 * object to facilitate loading and saving of these data.
	 */
	protected PvDisplayOption	m_displayOption;
	protected PdVector          m_boundingBoxMin;
	protected PdVector          m_boundingBoxMax;
	/**
	 * Labels from an AXESLABELS option, two or three entries; read(reader) passes them to the
	 * display option and names the rulers with them.
	 */
	protected String []         m_axesLabels;
	/**
	 * Value of an AXESSTYLE option such as none, frame, box, boxed or normal; null when the file
	 * gives none, which selects the default axes in read(reader).
	 */
	protected String            m_axesStyle;
	/**
	 * Geometries in the order readGraphics creates them, across all PLOT commands of one read;
	 * getAnimations slices this vector into steps.
	 */
	protected Vector            m_geomVec;
	/**
	 * The color, style and title vectors hold, at index i, the Color[], style string or title
	 * string given inside the primitive that became geometry i, or null. readGraphics replaces
	 * them with empty vectors, and parsePlotOptions and addGeometry grow them.
	 */
	protected Vector            m_geomColor;
	protected Vector            m_geomStyle;
	protected Vector            m_geomTitle;
	/**
	 * Number of geometries appended so far, which is also the index the next geometry will get;
	 * options are stored under it before that geometry exists.
	 */
	protected int               m_numGeoms;
	protected int               m_numKeys;
	/**
	 * Geometries added since the counter was last reset by a closing ']' in animation mode; that
	 * count is then pushed to m_numGeomsPerStep.
	 */
	private int 	m_numGeomStep;
	
	/**
	 * Number of geometries in each animation step, one Integer per step in file order; created
	 * when ANIMATE is read.
	 */
	private Vector  m_numGeomsPerStep ; 
	/**
	 * Set by an ANIMATE word in readGraphics and cleared at the start of each read(reader).
	 */
	protected boolean	m_bIsAnimation = false; 
	/**
	 * Result of the last load, returned by getGeometries.
	 */
	protected PgJvxSrc[] m_geomArr;   // Array of loaded geometries
	/**
	 * Filled by getAnimations, one row of geometries per animation step.
	 */
	protected PgJvxSrc[][] m_animArr; // Geometries of each animation step
	
	/**
	 * Reads a list of rows such as [[1,2,3],[4,5,6]] into v row by row as Doubles and returns
	 * {rows, columns}, here {2, 3}. The next token returned must be the outer '['. Each row must
	 * be as wide as the one before it, so [[1,2],[3]] throws after the second row. On return the
	 * outer ']' is the current token.
	 */
	private static int[] parse2ArrayOfDoubles(StreamTokenizer st, Vector v) 
												throws IOException {
		int h, w, prevW;
		h = w = 0;
		st.nextToken(); // skip over '[' delimiting the whole array
		while(st.ttype != ']') {
			st.nextToken(); // skip over '[' delimiting an hLine
			h++;
			prevW = w;
			w = 0;
			while(st.ttype != ']') {
				w++;
				// The value is read while the '[' or ',' in front of it is the current token, as
				// everywhere in this loader; the nextToken after it lands on the ',' or ']' that
				// follows.
				v.addElement(new Double(PgLoader.parseDouble(st)));
				st.nextToken();
		    } 
			// Widths are compared only from the second row on, because prevW is still 0 during the
			// first row.
			if((h > 1) && (prevW != w)) { 
	    		throw new IOException("numVLines differ");
		    }
		    st.nextToken(); // skip over ']' delimiting an hLine
	    }
	    return new int[] {h, w};
	}

	/**
	 * Splits the reader into tokens and walks the top level. A PLOT or PLOT3D word starts
	 * readGraphics with vertex dimension 2 or 3, and readGraphics consumes the whole command up to
	 * its closing ')'. Other words only raise a warning. Brackets and braces outside commands are
	 * counted and must balance at the end of input. Any IOException is logged with the line and
	 * token and turned into false, whether it comes from readGraphics or from a stray number,
	 * string or '(' at top level.
	 */
	private boolean parse(BufferedReader reader) throws IOException {
		int cstack = 0; // counts '{' against '}'
		int bstack = 0; // counts '[' against ']'
		StreamTokenizer st = new StreamTokenizer(reader);
		// Brackets, parentheses and operators become single-character tokens, so the readers can
		// compare ttype with them.
		st.ordinaryChar('[');
		st.ordinaryChar(']');
		st.ordinaryChar('(');
		st.ordinaryChar(')');
		st.ordinaryChar('*'); // for 2*Pi
		st.ordinaryChar('^'); // for x^2
		// '/' must be made ordinary because the default StreamTokenizer syntax treats it as a
		// comment start, which would swallow the rest of a line such as x/2.
		st.ordinaryChar('/'); // for x/2
		st.ordinaryChar(','); // delimits vertices and triangles
		// '#' starts a comment that runs to the end of the line, so the header that write produces
		// is skipped on reading.
		st.commentChar('#');
		st.parseNumbers();
		st.eolIsSignificant(false);
		// Backslashes are read as whitespace and never reach the readers.
		st.whitespaceChars('\\', '\\');
		// Text in backquotes, double quotes or single quotes arrives as one token whose ttype is
		// the quote character and whose sval is the text; TEXT and parseString rely on this.
		st.quoteChar('`');
		st.quoteChar('\"');
		st.quoteChar('\'');
		int token;
		try {
			while ( true ) {
				token = st.nextToken();
				
				switch(token) {
				case StreamTokenizer.TT_WORD:
					// a command name
					if("PLOT".equals(st.sval)) {
						// readGraphics returns the vector it was given with the new geometries
						// appended, so m_geomVec stays the same object that addGeometry fills.
						m_geomVec = readGraphics(st, 2, m_geomVec);
						if(m_geomVec==null)
							throw new IOException("failed reading PLOT");
					} else
					if("PLOT3D".equals(st.sval)) {
						m_geomVec = readGraphics(st, 3, m_geomVec);
						if(m_geomVec==null)
							throw new IOException("failed reading PLOT3D");
					} else
						PsDebug.warning(new StringBuffer("Unknown command:")
														.append(st.sval).toString()); 
					break;
				case StreamTokenizer.TT_EOF: 
					if(cstack!=0)
						throw new IOException("'}' missing");
					if(bstack!=0)
						throw new IOException("']' missing");
					return true;
				case ',':
				case ';':
					break;
				case '[':
					bstack++;
					break;
				case ']':
					if(--bstack<0)
						throw new IOException("More ']' than '['");
					break;
				case '{':
					cstack++;
					break;
				case '}':
					if(--cstack<0)
						throw new IOException("More '}' than '{'");
					break;
				// Numbers, quoted strings and any other character at top level end parsing with
				// false.
				default:
					throw new IOException("parsing broke abnormally");
				}
		    }
		} catch(IOException e) {
			// Reports where the tokenizer stopped: its line number and the last token's sval and
			// ttype.
			PsDebug.warning(new StringBuffer("Exception thrown = ").append(e.toString())
			.append("\n\t").append("parsing broke abnormally in line=")
			.append(st.lineno()).append(",\n\t").append("reading st.sval=")
			.append(st.sval).append(",\n\t").append("st.ttype=")
			.append(st.ttype).toString());
		 	return false;
		} //catch
	} // parse
  	
  	/**
	 * Expected format: double '..' double
	 */
	private static double[] parseDoubleRange(StreamTokenizer st) 
												throws IOException {
  		// The caller pushes back the lower bound so parseDouble reads it again; the two nextToken
  		// calls then step over the two tokens between the bounds before the upper bound is read.
  		double double0 = PgLoader.parseDouble(st);
	  	st.nextToken();
  	    st.nextToken();
  	    double double1 = PgLoader.parseDouble(st);
	 	return new double[] { double0, double1 };
    } // parseDoubleRange(st)
	
 	/**
	 * Format: VIEW(x-range, y-range, z-range)
	 * ranges are optional;
	 * range: double '..' double OR DEFAULT
	 */
	private static double[][] parseView(StreamTokenizer st) throws IOException {
		// Each axis range is a bound pair or DEFAULT, and DEFAULT leaves that entry null. The
		// returned array has one entry per range read: VIEW(0..1) gives length 1, and
		// VIEW(DEFAULT,0..1,-1..1) gives length 3 with a null first entry. A range that is neither
		// stops reading with a warning and returns the entries so far.
		double[] xBnd = null;
      	double[] yBnd = null;
      	double[] zBnd = null;
      	st.nextToken(); // skip over VIEW
        st.nextToken(); // skip over '('
        st.nextToken(); // should be range 
      	// A number starts a range; it is pushed back so parseDoubleRange reads it as the lower
      	// bound.
      	if(st.ttype == StreamTokenizer.TT_NUMBER) {
      		st.pushBack();
        	xBnd = parseDoubleRange(st);
        } else
        if(st.sval != null && st.sval.equalsIgnoreCase("DEFAULT")) {
      	} else {
      	    PsDebug.warning(new StringBuffer("error in xBnds in VIEW at")
      	    												.append(st.lineno()).toString());
      	    return new double[][] { xBnd };
      	}
      	st.nextToken(); // e.g. ')'
      	// A ')' right after a range ends the view early with fewer entries.
      	if(st.ttype == ')')
      	    return new double[][] { xBnd };
      	st.nextToken(); // should be range or DEFAULT
      	if(st.ttype == StreamTokenizer.TT_NUMBER) {
      		st.pushBack();
        	yBnd = parseDoubleRange(st);
        } else
        if(st.sval != null && st.sval.equalsIgnoreCase("DEFAULT")) {
      	} else {
      	    PsDebug.warning(new StringBuffer("error in yBnds in VIEW at")
      	    	.append(st.lineno()).toString());
      	    return new double[][] { xBnd, yBnd };
      	}
      	st.nextToken(); // e.g. ')'
      	if(st.ttype == ')')
      	    return new double[][] { xBnd, yBnd };
      	st.nextToken(); // should be range or DEFAULT
      	if(st.ttype == StreamTokenizer.TT_NUMBER) {
      		st.pushBack();
        	zBnd = parseDoubleRange(st);
        } else
        if(st.sval != null && st.sval.equalsIgnoreCase("DEFAULT")) {
      	} else {
      	    PsDebug.warning(new StringBuffer("error in zBnds in VIEW at")
      	    	.append(st.lineno()).toString());
      	    return new double[][] { xBnd, yBnd, zBnd };
      	}
      	st.nextToken(); // e.g. ')'
  		if(st.ttype != ')') 
			PsDebug.warning(new StringBuffer("expected closing ')' in VIEW at")
								.append(st.lineno()).toString());
		return new double[][] { xBnd, yBnd, zBnd };
	} // parseView(st)


	/**
	 * Read geometry from a reader.
	 * Returns array of loaded geometries.
	 * The reader is expected to contain Maple Graphics.
	 */
	public PgJvxSrc[] read(BufferedReader reader) {
		// Clearing the flag here makes a read an animation only if this read meets ANIMATE.
		m_bIsAnimation=false;
		if(reader == null) {
			PsDebug.warning("missing reader");
			return null;
		}
		// Initialize member variables.
		m_geomVec = new Vector();
		// The count restarts together with the vector, since readGraphics and addGeometry use it
		// as the index of the next geometry in both.
		m_numGeoms = 0;
		// Parse reader.
		try {
			if(!parse(reader)) {
				PsDebug.warning("error during parsing of reader");
				return null;
			}
			// A file that parses but yields no geometry gives null, just as a parse failure does.
			if(m_numGeoms == 0) {
				PsDebug.warning("missing geometries");
				return null;
			}	
		} catch(IOException e) {
			PsDebug.warning("exception during parsing of reader");
			e.printStackTrace();
			return null;
		}
		// At this point ready to transfer to geometries.
		PgJvxSrc[] geoms;
		// Every element of m_geomVec is a PgJvxSrc added by addGeometry, and m_numGeoms equals its
		// size, so the array is filled exactly.
		geoms = new PgJvxSrc[m_numGeoms];
		Enumeration geomEnum;
		int dimG = 0;	

		int count = 0;
		
		for(geomEnum=m_geomVec.elements() ; geomEnum.hasMoreElements() ; ) {
			geoms[count] = (PgJvxSrc) geomEnum.nextElement();
			// dimG ends as the vertex dimension shared by all geometries, or -1 once two differ;
			// for example, CURVES in PLOT (2) together with a GRID (always 3) gives -1. Display
			// options are built only for a shared dimension of 2 or 3.
			if (dimG==0) {dimG=geoms[count].getDimOfVertices();}
			else if (dimG != geoms[count].getDimOfVertices()) {
				dimG = -1; // geometries of mixed dimension
			}
			switch (geoms[count].getType()) {
			case PgJvxSrc.POINT_SET: // point set
				// A point set has only vertices to draw, so they are switched on; element sets get
				// their neighbour information ensured.
				geoms[count].showVertices(true);
				break;
			case PgJvxSrc.ELEMENT_SET: // element set
				geoms[count].assureNeighbours();
				break;
			default:
				break;
			}
			count++;
		}
		// Set backgroundcolor and axes.
		if((dimG == 2) || (dimG == 3)) {
			// A new display option is created on each such read, with a white background, one
			// camera and no border.
			m_displayOption = new PvDisplayOption();
			m_displayOption.setBackgroundColor(Color.white);
			m_displayOption.setNumCameras(1);
			m_displayOption.clearTag(PvDisplayOption.SHOW_BORDER);
			if(dimG == 2) {
				// 2D scenes use the orthographic XY camera, looking from (0,0,1) at the origin.
				m_displayOption.setCameraProjection(0, PvCameraIf.CAMERA_ORTHO_XY);
				m_displayOption.setCameraInterest(0, new PdVector(0.0, 0.0, 0.0));
				m_displayOption.setCameraPosition(0, new PdVector(0.0, 0.0,1.0));
				m_displayOption.setCurrentCamera(PvCameraIf.CAMERA_ORTHO_XY);
				// 2D axes styles work as follows. none hides the axes. frame, box and boxed put
				// the axes at the corner, and box and boxed also show the bounding box. normal
				// centers the axes. Any other value keeps SHOW_AXES on but sets AXES_NONE. The
				// test for none is case-sensitive, while the others ignore case. Without
				// AXESSTYLE, centered axes are shown.
				if(m_axesStyle != null) {
					// show axes unless style is none
					m_displayOption.setOption(PvDisplayOption.SHOW_AXES, 
								!m_axesStyle.equals("none"));
					if(m_axesStyle.equalsIgnoreCase("frame")) 
						m_displayOption.setAxesType(PgAxes.AXES_2DXY_CORNER);
					else
					if(m_axesStyle.equalsIgnoreCase("box") ||
					   m_axesStyle.equalsIgnoreCase("boxed")) {
						m_displayOption.setAxesType(PgAxes.AXES_2DXY_CORNER);
						m_displayOption.setOption(PvDisplayOption.SHOW_BOUNDING_BOX, true);
					} else
					if(m_axesStyle.equalsIgnoreCase("normal")) 
						m_displayOption.setAxesType(PgAxes.AXES_2DXY_CENTER);
					else
						m_displayOption.setAxesType(PgAxes.AXES_NONE);
				} else {
					// Default situation
					m_displayOption.setOption(PvDisplayOption.SHOW_AXES, true);
					m_displayOption.setAxesType(PgAxes.AXES_2DXY_CENTER);
				}
			} else
			if(dimG == 3) {
					// 3D scenes use a perspective camera at (1.3, -2.4, 2.0) aimed at (0.5, 0.5,
					// 0.5), with clipping disabled and both clip distances set to 0.
					m_displayOption.setCameraPosition(0,
							new PdVector(1.3, -2.4, 2.0));
					m_displayOption.setCameraProjection(0,
							PvCameraIf.CAMERA_PERSPECTIVE);
					m_displayOption.setCameraInterest(0,
							new PdVector(0.5, 0.5, 0.5));
					m_displayOption.setEnabledCameraClip(0, false);
					m_displayOption.setCameraFieldOfView(0, 0.5);
					m_displayOption.setCameraRoll(0, 0.0);
					m_displayOption.setCurrentCamera(PvCameraIf.CAMERA_PERSPECTIVE);
					m_displayOption.setCameraNearClip(0, 0.0);
					m_displayOption.setCameraFarClip(0, 0.0);
				if(m_axesStyle != null) {
					// show axes unless style is none
					m_displayOption.setOption(PvDisplayOption.SHOW_AXES, 
								!m_axesStyle.equals("none"));
					// Same mapping as in 2D, with bounding-box axes for frame, box and boxed and
					// central axes for normal; without AXESSTYLE a 3D plot shows no axes.
					if(m_axesStyle.equalsIgnoreCase("frame")) 
						m_displayOption.setAxesType(PgAxes.AXES_3DBOUNDINGBOX);
					else
					if(m_axesStyle.equalsIgnoreCase("box") ||
					   m_axesStyle.equalsIgnoreCase("boxed")) {
						m_displayOption.setAxesType(PgAxes.AXES_3DBOUNDINGBOX);
						m_displayOption.setOption(PvDisplayOption.SHOW_BOUNDING_BOX, true);
					} else
					if(m_axesStyle.equalsIgnoreCase("normal")) 
						m_displayOption.setAxesType(PgAxes.AXES_3DCENTRAL);
					else
						m_displayOption.setAxesType(PgAxes.AXES_NONE);
				} else {
					// Default situation
						m_displayOption.setOption(PvDisplayOption.SHOW_AXES, false);
						m_displayOption.setAxesType(PgAxes.AXES_NONE);
				}
			}
			// Autofit is switched on for both dimensions, and the axes labels are passed on even
			// when null.
			m_displayOption.setOption(PvDisplayOption.SHOW_AUTOFIT,true);
			m_displayOption.setAxesLabel(m_axesLabels);
			// Rulers are set up only when an axes type other than none was chosen, one per
			// coordinate, since dimG is 2 or 3 here. A ruler is named from the label at the same
			// index if there is one, and its name is shown only when it ends up non-null.
			if(m_displayOption.getAxesType()!=PgAxes.AXES_NONE) { // Configure rulers for axes.
				// Set tick rulers to appear for axes in dimension dimG.
				m_displayOption.setNumRulers(dimG);
				for(int i=0 ; i<dimG ; i++) {
					if(m_axesLabels!=null && m_axesLabels[i]!=null)
						m_displayOption.setRulerName(i, m_axesLabels[i]);
					m_displayOption.setRulerMode(i, PgRuler.HASH_FIXED);
					m_displayOption.showRuler(i, true);
					m_displayOption.showRulerName(i, m_displayOption.getRulerName(i)!=null);
					m_displayOption.showRulerNumbers(i, true);
					m_displayOption.showRulerHashingsNormal(i, false);
					m_displayOption.showRulerHashingsUp(i, false);
					m_displayOption.showRulerTicksMajor(i, true);
					m_displayOption.showRulerTicksMinor(i, true);
				}
			}
		}
		
		return geoms;
	} // read(reader)
	
	public static PgJvxSrc[] read(String filename) {// Read geometry from a file.
		// Opens the file through PsUtil.open and reads it with a fresh loader, so no state from
		// other reads carries over. The reader is closed in the finally block even if read throws,
		// and a failing close is ignored.
		BufferedReader reader = PsUtil.open(filename);
		if(reader==null) {
			PsDebug.warning(new StringBuffer("could not open = ")
										.append(filename).toString());
			return null;
		}
		PgJvxSrc[] geoms;
		try {
			geoms = (new PgMapleLoader()).read(reader);
		} finally {
			// Close the reader.
			try {
				reader.close();
			} catch(IOException e) {
			}
		}
		// Set names of geoms if not yet set.
		if(geoms!=null) {
			// Any geometry still without a name is named from the file's base name followed by its
			// index in brackets, such as [2] for the third.
			for(int i=0 ; i<geoms.length ; i++) {
				if(geoms[i]!=null && geoms[i].getName()==null)
					geoms[i].setName(new StringBuffer(PsUtil.getFileBaseName(filename))
										.append("[").append(i).append("]").toString());
			}
		}
		return geoms;
	} // read()
	
		
	/**
	 * Splits the geometries of the last read into steps, taking them from m_geomVec in order by
	 * the per-step counts; counts {2, 1} give steps {g0, g1} and {g2}. Returns null unless an
	 * animation was read with recorded counts. The result is rebuilt and stored in m_animArr on
	 * each call.
	 */
	public PgJvxSrc[][] getAnimations() {
		if (isAnimation()) {
				if (m_numGeomsPerStep!=null) {
						int nKeys = m_numGeomsPerStep.size();
						m_animArr = new PgJvxSrc[nKeys][];
						int kGeom=0;
						for (int k=0;k<nKeys;k++) {
							int geomNum = ((Integer)m_numGeomsPerStep.elementAt(k)).intValue();
							m_animArr[k] = new PgJvxSrc[geomNum];
							for (int l=0;l <geomNum; l++) {
								m_animArr[k][l]=(PgJvxSrc)m_geomVec.elementAt(kGeom++);
							}
						}
				return m_animArr;
				} else return null;
		} else return null;
		
	} //getAnimations()
	
	public PvDisplayOption getDisplayOption() {
			return m_displayOption;
	} // getDisplayOption()
	
	/**Set the pointer ot the display option in this loader to the new display option
	 * object.
	 */
	public void setDisplayOption(PvDisplayOption nDisplayOption) {
			m_displayOption = nDisplayOption;
	} // setDisplayOption
	
	public void setAnimation(boolean b) {m_bIsAnimation = b; 
	} // setAnimation
	
	// Save the geometry into a file.
	public boolean write(Writer writer, PgJvxSrc[] geoms)
							throws IOException {
		// Writes all geometries as one Maple PLOT or PLOT3D command after a header of lines
		// starting with '#', which parse skips as comments. Returns false without writing anything
		// if the array is empty or holds a null.
		if(geoms==null || geoms.length==0) {
			PsDebug.warning("missing geometry");
			return false;
		}
		m_numGeoms = geoms.length;
		PgJvxSrc geom;
		int count;
		for(count=0 ; count<m_numGeoms ; count++) {
			if(geoms[count]==null) {
				PsDebug.warning(new StringBuffer("missing geometry[")
										.append(count).append("]").toString());
				return false;
			}
		}
		// Write file header.
		writer.write(new StringBuffer("# Produced with JavaView v.")
								.append(PsConfig.getVersion())
								.append("\n").toString());
		writer.write(new StringBuffer("# JavaView is ")
								.append(PsConfig.getCopyright()).append(", ")
								.append(PsConfig.getHomepage()).append("\n").toString());
		writer.write(new StringBuffer("# by ")
								.append(PsConfig.getAuthors()).append("\n").toString());
		writer.write("#    File Format           = Maple Graphics MPL\n");
		writer.write(new StringBuffer("#    Date                  = ")
								.append((new Date()).toString()).append("\n").toString());
		writer.write(new StringBuffer("#    Number of Geometries  = ")
							.append(m_numGeoms).append("\n").toString());
		for(count=0 ; count<m_numGeoms ; count++) {
			geom = geoms[count];
			writer.write(new StringBuffer("#    Geometry[")
								.append(String.valueOf(count))
								.append("]           = ")
								.append(geom.getName()).append("\n").toString());
			
			int numVertices = geom.getNumVertices();
			writer.write(new StringBuffer("#    Number of Vertices    = ")
							.append(numVertices).append("\n").toString());
			int numElements = geom.getNumElements();
			if(numElements>0)
				writer.write(new StringBuffer("#    Number of Elements    = ")
								.append(numElements).append("\n").toString());
			int numPolygons = geom.getNumPolygons();
			if(numPolygons>0)
				writer.write(new StringBuffer("#    Number of Polygons    = ")
								.append(numPolygons).append("\n").toString());
		}
		writer.write("# End of Header\n");
		// The first geometry's vertex dimension chooses PLOT3D or PLOT; only geometries of that
		// same dimension are written, and the others are skipped with a warning.
		int dim = geoms[0].getDimOfVertices();
		if(dim == 3) 
			writer.write("PLOT3D(");
		else
			writer.write("PLOT(");
		
		// first tells whether a comma is needed before the next primitive; a TITLE written for the
		// first geometry counts as an entry.
		boolean first = true;
		if(geoms[0].isShowingName()) {
			writer.write(new StringBuffer("TITLE(\"").append(geoms[0].getName())
														.append("\")").toString());
			first=false;
		}
		int numVertices, numElements, numPolygons;
		// style is set by each written CURVES or POLYGONS and is read again after the loop.
		String style = null;	
		for(count=0; count<m_numGeoms ;count++) {
			geom = geoms[count];
			if(geom.getDimOfVertices()!=geoms[0].getDimOfVertices()) {
				PsDebug.warning("found geometries with different dimension in same scene,"
								+ "geometries incompatible with first geometry are skipped");
				continue;
			}
			if(first)
				first = false;
			else
				writer.write(",\n");
			// Vertices are written as coordinates, not indices, so every polygon, element and
			// point repeats the coordinates of its vertices.
			PdVector[] vertices = geom.getVertices();
			// Write polygons.
			numVertices = geom.getNumVertices();
			numElements = geom.getNumElements();
			numPolygons = geom.getNumPolygons();
			// A geometry with polygons is written as CURVES, one bracketed point list per polygon,
			// followed by its colors, its thickness and its style; its elements are then not
			// written.
			if(numPolygons > 0) {
				writer.write("CURVES(");
				PiVector[] pgons = geom.getPolygons();
				
				for(int i=0; i<numPolygons; i++) {
					if(i>0) 
						writer.write(",\n");
					writer.write("[");
					
					int sz = pgons[i].getSize();
					for( int j=0; j<sz; j++) {
						if(j>0) 
							writer.write(",");
				  		writer.write(writeVertex(vertices[pgons[i].m_data[j]]));
					}
					writer.write("]");
				} // loop over polygons
				// This comma joins the last polygon to the COLOUR option inside CURVES.
				writer.write(",\n");						
				// Write colors.
 				if(geom.isShowingPolygonColors()) {
 					writeColors(writer, geom.getPolygonColors(), numPolygons);
				} else {
					writer.write(writeColor(geom.getGlobalPolygonColor()));
			  	}
				// Write thickness
				if( geom.getGlobalPolygonSize() > 1.) {
					// Thickness is written only above 1 and truncated to an integer, so a polygon
					// size of 2.7 gives THICKNESS(2).
					writer.write(new StringBuffer(",THICKNESS(")
									.append((int)geom.getGlobalPolygonSize()).append(")").toString());	
				}
				// Write style.
		  		if ( geom.isShowingPolygons() ) 
		  			style = "PATCH"; // or LINE or HIDDEN or POINT
		  		else 
		  			style = "POINT";
		  		// Shown polygons give PATCH, otherwise POINT; the style goes inside the primitive
		  		// only when several geometries are written.
		  		if( m_numGeoms > 1 )
		  			writer.write(new StringBuffer(",STYLE(")
										.append(style).append(")").toString());
				writer.write(")");
			 } else //write elements only if there are no polygons 
			if(numElements > 0) {
				// Elements become POLYGONS with the same layout. The color comes from per-element
				// colors if shown, else from the global element color when faces are shown, else
				// from the global edge color.
				writer.write("POLYGONS(");
				PiVector[] eles = geom.getElements();			
				for(int i=0; i<numElements; i++) {
					if(i>0) 
						writer.write(",\n");
					writer.write("[");
					int sz = eles[i].getSize();
					for( int j=0; j<sz; j++) {
						if(j>0) 
							writer.write(",");
				  		writer.write(writeVertex(vertices[eles[i].m_data[j]]));
					}
					writer.write("]");
				} // loop over elements
				writer.write(",\n");						
				// Write colors.
				if(geom.isShowingElementColors()) {
 					writeColors(writer, geom.getElementColors(), numElements);
				} else
			 	if(geom.isShowingElements()) {
					writer.write(writeColor(geom.getGlobalElementColor()));
				} else 
				if(!geom.isShowingElements()) {
					writer.write(writeColor(geom.getGlobalEdgeColor()));
				}
				// Write thickness
				if( geom.getGlobalEdgeSize() > 1.) {
					writer.write(new StringBuffer(",THICKNESS(")
									.append((int)geom.getGlobalEdgeSize()).append(")").toString());	
				}
				// Write style.
		  		if ( geom.isShowingElements() && geom.isShowingEdges() ) 
		  			style = "PATCH"; // or LINE or HIDDEN or POINT
		  		else
		  		if( geom.isShowingElements() && !geom.isShowingEdges() ) 
		  			style = "PATCHNOGRID"; // or .. or POINT
		  		else
		  		if( !geom.isShowingElements() && geom.isShowingEdges() ) 
		  			style = "LINE"; // or .. or POINT
		  		else 
		  			style = "POINT";
		  		// The style follows visibility: faces and edges give PATCH, faces alone
		  		// PATCHNOGRID, edges alone LINE, and neither POINT.
		  		if( m_numGeoms > 1 )
		  			writer.write(new StringBuffer(",STYLE(")
										.append(style).append(")").toString());
				writer.write(")");
			} 
			// Write points of PointSet.
			if(numVertices > 0) {
				// Vertices are written as POINTS only when shown, in addition to any CURVES or
				// POLYGONS, and a comma goes before them if such a primitive came first.
				if(geom.isShowingVertices()) {
					if((numPolygons>0)||(numElements>0))
						writer.write(",\n");
					writer.write("POINTS(");
					for(int i=0; i<numVertices; i++) {
						if(i>0) 
							writer.write(",\n");
				  		writer.write(writeVertex(vertices[i]));
					}
					writer.write(",\n");						
					// Write colors.
					if(geom.isShowingVertexColors()) {
						// Colors come from per-vertex colors if shown, else from the global vertex
						// color. After them, a vertex size above 1 becomes a circle symbol of
						// twice the truncated size, so size 3.5 gives SYMBOL(CIRCLE,6).
						writeColors(writer, geom.getVertexColors(), numVertices);
					} else 
						writer.write(writeColor(geom.getGlobalVertexColor()));
					// Write size.
					if(geom.getGlobalVertexSize()>1.)
						writer.write(new StringBuffer(",SYMBOL(CIRCLE,")
							.append(2*(int)geom.getGlobalVertexSize()).append(")").toString());
					else
						writer.write(",SYMBOL(CIRCLE)");
					writer.write(")");
				}
			}
		}// loop over geometries 
		// if only one geometry globally write/override style.
		if(m_numGeoms==1 && style!=null) {
			// With exactly one geometry, the style of its primitive is written here as a plot-wide
			// option; a geometry written only as POINTS leaves style null and gets none.
			writer.write(new StringBuffer(",STYLE(").append(style).append(")").toString());
		}
		// Scaling is always constrained, and a 3D scene also gets LIGHTMODEL(LIGHT_3).
		writer.write(",SCALING(CONSTRAINED)");
		// If the first geometry is 3d then globally shift to 3d
		if(dim == 3) {  
			writer.write(",LIGHTMODEL(LIGHT_3)"); 
		}
		//write "close bracket + semicolon"
		writer.write(");");
		return true;
	}	// write(writer, geoms)

	/**
	 * Load geometry from a file.
	 */
	public boolean load(BufferedReader reader) {
		// Keeps the geometries for getGeometries; false means read(reader) returned null.
		m_geomArr = read(reader);
		if(m_geomArr == null) {
			return false;
		}
		return true;
	}

	
	/**
	 * Expected format: AXESLABELS('text', 'text' {, 'text'})
	 */
	private static String[] parseAxesLabels(StreamTokenizer st) throws IOException {
		// The next token returned must be AXESLABELS. Returns the sval of two or three label
		// tokens, whether quoted or bare words, and a number as label gives null in its place. In
		// both cases the closing ')' is the current token on return. Any token other than ')' or
		// ',' after the second label gives null.
		st.nextToken(); // skip over AXESLABELS
		st.nextToken(); // skip over '('
		st.nextToken(); // should be 'text'
		String str0 = st.sval;
		st.nextToken(); // skip over ','
		st.nextToken(); // should be 'text'
		String str1 = st.sval;
		st.nextToken(); // e.g. ')' or ','
		if(st.ttype == ')') 
			return new String[] { str0, str1 };
		else
		if(st.ttype == ',') {
			st.nextToken(); // should be 'text'		
			String str2 = st.sval;
			st.nextToken(); // skip over ')' 
			return new String[] { str0, str1, str2 };
		}
		return null;
    }

	/**
	 *  For testing and warning: assuming colors
	 *  are local and array color COULD be used as well
	 */
	private static String writeColor(Color cl) {
		// Scales each 0..255 channel into [0,1] as a float, so Color(255,128,0) gives
		// COLOUR(RGB,1.0, 0.5019608, 0.0). A null color gives null after a warning.
		if(cl==null) {
			PsDebug.warning("missing color");
			return null;
		}
		StringBuffer s = new StringBuffer("COLOUR(RGB,"); // RGB is default
		s.append(new StringBuffer(String.valueOf(cl.getRed()/255.0f)).append(", ")
						.append(String.valueOf(cl.getGreen()/255.0f)).append(", ")
						.append(String.valueOf(cl.getBlue()/255.0f)).append(")").toString());
		return s.toString();
	}
	
	/**
	 * Output format is: [ double {',' double} ]
	 */
	private static String writeVertex(PdVector v) {
		int sz;
		// Writes the first two or three coordinates as floats in brackets; (1e-12, 2, 1e-12) gives
		// [1.0E-12,2.0,0.0], because only components after the first are set to 0 when their
		// magnitude is at most 1e-10. A vector shorter than 2 gives an empty string, a longer one
		// is cut to 3, and null gives null.
		if(v==null) {
			PsDebug.warning("missing vertex");
			return null;
		} else if((sz=v.getSize())<2) {
			PsDebug.warning("dimension of vertex smaller than 2, return emtpy string.");
			return "";
		} else if(sz>3){
			PsDebug.warning("dimension of vertex larger than 3, truncated.");
			sz=3;
		}
		StringBuffer s = new StringBuffer(new StringBuffer("[")
									.append(String.valueOf((float)v.m_data[0])).toString());
		for(int i=1 ; i<sz ; i++) {
			s.append(",");
			if(Math.abs(v.m_data[i])>1e-10)
				s.append((float)v.m_data[i]);
			else	
				s.append((float)0.);	
		}	
		s.append("]");
		return s.toString();
	}
	
	/**
	 * Expected format: double '..' double
	 */
	private static double[] parseRange(StreamTokenizer st) throws IOException {
		// Reads the lower bound, then the upper bound after the dots, with or without blanks:
		// 1..10, 1 .. 10 and 1. .. 10. all give {1, 10}. While the range is read, a token that
		// starts with '.' is a word, so the upper bound of 1..10 arrives as the word .10 with all
		// its digits, not as the fraction 0.1. The token that ends the range is pushed back for
		// the caller.
		st.ordinaryChar('.');
		// '.' must first lose the numeric role that parseNumbers gave it; otherwise a token
		// starting with '.' would still be read as a number rather than a word.
		st.wordChars('.', '.');
		st.nextToken();
		// A lower bound that starts with '.' holds the rest of the range too, as in .5..1.
		String word = st.ttype == StreamTokenizer.TT_WORD ? st.sval : "";
		// The search starts at index 1 so that the leading '.' of a bound such as .5 is not taken
		// for the dots. For .5..1 the word is split at index 2 into .5 and ..1, giving {0.5, 1}.
		int dots = word.indexOf("..", 1);
		if(dots > 0)
			st.sval = word.substring(0, dots);
		// The lower bound is pushed back so parseDouble reads it as its next token; when the dots
		// were split off, sval holds only the part before them.
		st.pushBack();
		double double0 = PgLoader.parseDouble(st);
		if(dots > 0)
			st.sval = word.substring(dots);
		else
			st.nextToken(); // the dots, followed by the upper bound if no blank separates them
		// Leading dots are stripped from the upper bound, so .10 becomes 10. If nothing is left,
		// the token was only the dots, as in 1 .. 10, and it is not pushed back, so parseDouble
		// reads the next token, 10.
		if(st.ttype == StreamTokenizer.TT_WORD)
			st.sval = st.sval.replaceFirst("^\\.+", "");
		if(st.ttype != StreamTokenizer.TT_WORD || st.sval.length() > 0)
			st.pushBack();
		double double1 = PgLoader.parseDouble(st);
		// '.' returns to numeric syntax. The nextToken then reads the token after the range under
		// the restored syntax, and the pushBack hands it to the caller's next nextToken.
		st.ordinaryChar('.');
		st.parseNumbers();
		st.nextToken();
		st.pushBack();
	    return new double[] { double0, double1 };
	}
	
	public PgGeometryIf[] getSpecializedGeometries() {
		return null;
	} // getSpecializedGeometries
	
	
	/**
	 * Appends a geometry and grows the three option vectors so that the new geometry's index,
	 * m_numGeoms-1, is valid even if no option was given for it; the step counter feeds the
	 * animation step counts.
	 */
	private void addGeometry(PgJvxSrc geom) {
		m_numGeomStep++;
		m_numGeoms++;
		m_geomVec.addElement(geom);
		m_geomColor.setSize(m_numGeoms);
		m_geomStyle.setSize(m_numGeoms);
		m_geomTitle.setSize(m_numGeoms);	
	} // addGeometry
	
	/**
	 * Skips one unrecognized item; the next token returned must be the item itself. If the token
	 * after it is ',' or ')', the item was a bare word and that delimiter is pushed back. If it is
	 * '(', everything up to the matching ')' is consumed, and the brackets, commas, '*' and '^'
	 * inside are returned, so FONT(HELVETICA,12) returns ",". Otherwise tokens are consumed up to
	 * a ',' or an unmatched ')' or ']', which is pushed back. End of file throws.
	 */
	private static String parseUnknown(StreamTokenizer st) throws IOException {
		String unknownExpr = "";
		st.nextToken(); // skip unknown command, ','
		st.nextToken(); // e.g. '('
		if(st.ttype == ',' || st.ttype ==')') {
			st.pushBack();
		} else
		if(st.ttype == '(') {
			int cst = 1;
			while(cst!=0) {
				st.nextToken();
				if(st.ttype == StreamTokenizer.TT_EOF) 
					throw new IOException("')' missing, premature end of file.");
				if(st.ttype=='(')
					++cst;
				else
				if(st.ttype==')')
					--cst;
				else
				if(st.ttype==StreamTokenizer.TT_WORD ||
					st.ttype==StreamTokenizer.TT_NUMBER ||
					st.ttype=='\'') 
					; // words, numbers and quoted strings are dropped
				else
				if(st.ttype=='[') 
					unknownExpr = unknownExpr.concat("[");
				else
				if(st.ttype==']') 
					unknownExpr = unknownExpr.concat("]");
				else
				if(st.ttype==',') 
					unknownExpr = unknownExpr.concat(",");
				else
				if(st.ttype=='*') 
					unknownExpr = unknownExpr.concat("*");
				else
				if(st.ttype=='^') 
					unknownExpr = unknownExpr.concat("^");		 	
			}
	    } else {
	    	int cst = 0;
	    	int cbr = 0;
	    	while( st.ttype != ',' && cst>=0 && cbr>=0 ) {
				st.nextToken();
	    		if(st.ttype=='(')
	    			++cst;
	    		else
	    		if(st.ttype==')')
	    			--cst;
	    		else
	    		if(st.ttype=='[')
	    			++cbr;
	    		else
	    		if(st.ttype==']')
	    			--cbr;
	    		else
	    		if(st.ttype==StreamTokenizer.TT_EOF)
					throw new IOException("premature end of file.");	
	    	}
	    	if( st.ttype == ',' || st.ttype ==')' || st.ttype ==']' )
	    		st.pushBack();
	    }
	    return unknownExpr;
	}
	
	/**
	 * Checks whether the next token names a COLOUR, COLOR, STYLE or TITLE option; if so, it stores
	 * the parsed value at index num, the index the geometry being read will get. It then moves one
	 * token past the option's closing ')', which is why callers continue without their own
	 * nextToken. On false nothing is consumed, but the vectors have still been grown to num+1.
	 */
	private boolean parsePlotOptions(StreamTokenizer st, int num) throws IOException {
		m_geomColor.setSize(num+1);
		m_geomStyle.setSize(num+1);
		m_geomTitle.setSize(num+1);
		if("COLOUR".equals(st.sval) || "COLOR".equals(st.sval)) {
			m_geomColor.setElementAt( parseColor(st), num);
		} else 
		if("STYLE".equals(st.sval)) 
			m_geomStyle.setElementAt( parseString(st,"STYLE"), num);
		else 
		if("TITLE".equals(st.sval)) 
			m_geomTitle.setElementAt( parseString(st,"TITLE"), num );
		else {
			return false;
		}
		st.nextToken();
		return true;
	} // parsePlotOptions
	
	// Implementation of interface methods.
	public void setGeometryOption(BitSet options) {
		// No geometry options are supported by this loader.
	} // setGeometryOption
	
	public boolean isEnabledOptimization() {return true;}
	
	/**
	 * Reads Array(a..n, [v1, ..., vn], ...) and returns the values. Only the upper bound n is
	 * used, as the count, truncated to an int, so Array(1..3,[0.2,0.4,0.6]) gives {0.2, 0.4, 0.6}.
	 * Further arguments are skipped with parseUnknown, and the closing ')' is current on return. A
	 * negative count or end of file within the values throws.
	 */
	private static double[] parseArray(StreamTokenizer st, int dim) throws IOException {
		double[] doubleArray;
		st.nextToken(); // skip over Array
		st.nextToken(); // skip over '('
		int sz = (int)parseRange(st)[1];
		if(sz < 0)
			throw new IOException("invalid array size");
		st.nextToken(); // skip over ','
		st.nextToken(); // skip over '['
		Vector values = new Vector();
		for(int cnt=0 ; cnt<sz ; cnt++) {
			if(st.ttype == StreamTokenizer.TT_EOF)
				throw new IOException("premature end of file.");
			values.addElement(new Double(PgLoader.parseDouble(st)));
			st.nextToken(); // skip over ','
		}
		doubleArray = new double[values.size()];
		for(int cnt=0 ; cnt<doubleArray.length ; cnt++) {
			doubleArray[cnt] = ((Double)values.elementAt(cnt)).doubleValue();
		}
		st.nextToken(); // e.g. ')'
		String unknownExpr = "";
		while(st.ttype != ')') {
			unknownExpr = unknownExpr.concat(parseUnknown(st));
			st.nextToken();	
		}
		return doubleArray;
	} // parseArray
	
	/**
	 * Reads NAME(value), with NAME as the next token, and returns the value's sval: the text of a
	 * word or quoted string, or null for a number. The token after the value, normally ')', is
	 * current on return.
	 */
	private static String parseString(StreamTokenizer st, String strName) throws IOException {
		st.nextToken(); // skip over the option name, e.g. STYLE or TITLE
		st.nextToken(); // skip over '('
		st.nextToken(); // the value
		String strString = st.sval; // word | quote string
		st.nextToken(); 
		return strString;
	}
	
	/**
	 * Reads exactly dim numbers from [x, y, ...] into a new vector, so [1,2,3] with dim 3 gives
	 * (1,2,3). The next token returned must be the '[', and the closing ']' is current on return.
	 */
	private static PdVector parsePoint(StreamTokenizer st, int dim) throws IOException {
		PdVector point = new PdVector(dim);
		st.nextToken(); // skip over [
		for(int cnt=0 ; cnt<dim ; cnt++) {
			point.m_data[cnt] = PgLoader.parseDouble(st);
			st.nextToken(); // skip over ',' ']'
		}
		return point;
	}
	
	private static PdVector parsePoint(StreamTokenizer st) throws IOException {
		PdVector point;
		int point_size = 10; // initial point size
		int cnt = 0;
		point = new PdVector(point_size);
		st.nextToken(); // skip over ',' '['
		while(st.ttype != '[') {
			if(cnt == point_size) {
				point_size *=2;
				point.setSize(point_size);
			} 
			point.m_data[cnt++] = PgLoader.parseDouble(st);
			st.nextToken();
		}
		point.setSize(cnt);
		return point;
	}
	
	/**
	 * Writes nbColors colors as one COLOUR(RGB, r,g,b, r,g,b, ...) option, one color per line,
	 * with channels scaled to [0,1]. With null or too few colors it warns, writes nothing and
	 * returns false.
	 */
	private static boolean writeColors(Writer writer, Color[] cl, int nbColors)
												throws IOException {
		if(cl==null || cl.length<nbColors) {
			PsDebug.warning("missing colors");
			return false;						
		}
		writer.write("COLOUR(RGB");
		for(int i=0 ; i<nbColors ; i++) 
			writer.write(new StringBuffer(",\n")
								.append(String.valueOf(cl[i].getRed()/255.0f)).append(",")
								.append(String.valueOf(cl[i].getGreen()/255.0f)).append(",")
								.append(String.valueOf(cl[i].getBlue()/255.0f)).toString());					 	
		writer.write(")"); 
	  	return true;
	}

	public PgJvxSrc[] getGeometries() {
		return m_geomArr;
	}
	
	/**
	 * Works like parse2ArrayOfDoubles, but each row holds points. With dim 3,
	 * [[[0,0,0],[1,0,0]],[[0,1,0],[1,1,0]]] adds four PdVectors to v row by row and returns {2,
	 * 2}. Rows must hold equal numbers of points, or it throws. An entry at row level that does
	 * not start with '[' is skipped by parseUnknown and still counted in no row.
	 */
	private static int[] parse2ArrayOfPoints(StreamTokenizer st, Vector v, int dim) 
												throws IOException {
		int h, w, prevW;
		h = w = 0; 
		st.nextToken(); // skip over '[' delimiting the whole array
		while(st.ttype != ']') {
			st.nextToken(); // skip over '[' delimiting an hLine
	    	// Peeks at the row token; after the pushBack the next nextToken returns it again.
	    	st.pushBack();
	    	if(st.ttype == '[') {
	    		h++;
			    prevW = w;
				w = 0;
	    	    // This returns the row's '[' again, and each parsePoint then reads the opening
	    	    // bracket of its own point.
	    	    st.nextToken(); // skip over '[' delimiting an point
			    while(st.ttype != ']') {
					v.addElement(parsePoint(st, dim));
					w++;
					st.nextToken(); // skip over ']' 
		    	} 
				if((h > 1) && (prevW != w)) {
		    		throw new IOException("numVLines differ");
			    }
		    } else { // unknown point or array
		    	parseUnknown(st);
		    }
		    st.nextToken(); // skip over ']' delimiting an hLine
	    }
	    return new int[] {h, w};
	}

	public boolean isAnimation() {
			return m_bIsAnimation ;
	} // isAnimation
	
	/**
	 * The next token returned must be COLOUR or COLOR. Returns the colors, or null if none were
	 * read. RGB takes either an Array of three values or a list of r,g,b triplets, each giving one
	 * color, so COLOUR(RGB, 1,0,0, 0,0,1) gives two colors. HUE takes one or more hues, each
	 * multiplied by 255 and truncated for PdColor.hsv2rgb at full saturation and value, so 0.5
	 * gives hue 127.
	 */
	private static Color[] parseColor(StreamTokenizer st) throws IOException {
		st.nextToken(); // skip over COLOR
		st.nextToken(); // skip over '('
		st.nextToken(); // color type, e.g. RGB
		if(st.sval == null) {
			// Only one token can be pushed back, so the rest of the option is skipped here, up to
			// the ')' that closes it.
			for(int cst=1; st.ttype!=')' || --cst>0; st.nextToken()) {
				if(st.ttype=='(')
					++cst;
				else
				if(st.ttype == StreamTokenizer.TT_EOF) 
					throw new IOException("')' missing, premature end of file.");
			}
			PsDebug.warning(new StringBuffer("failed parsing color at ")
							.append(st.lineno()).toString());
			return null;
		}
		double[] dArray = null;
		Vector colorList = new Vector();
		PdColor c = null;
		double chue;
		if(st.sval.equalsIgnoreCase("RGB")) {
			st.nextToken(); // skip over ','
		    // One PdColor is reused for every triplet, and each color is taken with getColor as
		    // soon as its three entries are set.
		    c = new PdColor();
		    c.setSize(3);
		    int dim = 3;
		    st.nextToken(); // int | double
		    st.pushBack(); 
		    // The first value token is peeked and pushed back, so parseArray or parseDouble sees
		    // it as its next token.
		    if(st.sval != null && st.sval.equalsIgnoreCase("Array")) {
		    	dArray = parseArray(st, 1);
		    	// An Array must hold exactly three values, which give one color.
		    	if(dArray==null || dArray.length!=dim) {
		    		PsDebug.warning(new StringBuffer("failed parsing color array at ")
										.append(st.lineno()).toString());
		    		return null;
		    	}
		    	c.set(dArray[0], dArray[1], dArray[2]);
		    	colorList.addElement( c.getColor());
				st.nextToken();
			} else
			if(st.ttype == StreamTokenizer.TT_NUMBER) {
				// read r,g,b components of first color
				for(int cnt = 0; cnt<dim; cnt++) {
					c.setEntry(cnt, PgLoader.parseDouble(st));
					st.nextToken(); // skip over ',' | ')'
				}
				colorList.addElement( c.getColor());
				// A ',' after the third value means more triplets follow; reading stops at the ')'
				// that closes the option, which stays current.
				if( st.ttype == ',' ) {
					while(st.ttype!=')') { // read all other colors
						for(int cnt = 0; cnt<dim; cnt++) {
							c.setEntry(cnt, PgLoader.parseDouble(st));
							st.nextToken(); // skip over ',' | ')'
						}
						colorList.addElement( c.getColor());
					}
				}
			}
		} else
		if(st.sval.equalsIgnoreCase("HUE")) {
			st.nextToken(); // skip over ','
			chue = PgLoader.parseDouble(st);
			Color cHue = PdColor.hsv2rgb((int)(chue*255.0),255,255);
			st.nextToken(); // skip over ','
			colorList.addElement( cHue);
			if( st.ttype == ',' ) {
				while(st.ttype!=')') { // read all other colors
					colorList.addElement( PdColor.hsv2rgb( (int)(PgLoader.parseDouble(st)*255.0),255,255) );
					st.nextToken(); // skip over ',' | ')'
				}
			}
		} else
		if(st.sval.equalsIgnoreCase("ZHUE")) {
			// These color types only warn and skip one token; they add no color, so the method
			// returns null.
			PsDebug.warning(new StringBuffer("Color option = ").append(st.sval)
									.append(" is not supported yet").toString() );  
			st.nextToken();
		} else
		if(st.sval.equalsIgnoreCase("ZGREYSCALE")) {
			PsDebug.warning(new StringBuffer("Color option = ").append(st.sval)
									.append(" is not supported yet").toString() );
			st.nextToken();
		} else
		if(st.sval.equalsIgnoreCase("XYZSHADING")) {
			PsDebug.warning(new StringBuffer("Color option = ").append(st.sval)
									.append(" is not supported yet").toString() );
			st.nextToken();
		} else
		if(st.sval.equalsIgnoreCase("XYSHADING")) {
			PsDebug.warning(new StringBuffer("Color option = ").append(st.sval)
									.append(" is not supported yet").toString() );
			st.nextToken();
		} else
		if(st.sval.equalsIgnoreCase("ZSHADING")) {
			PsDebug.warning(new StringBuffer("Color option = ").append(st.sval)
									.append(" is not supported yet").toString() );
			st.nextToken();
		} else {
			PsDebug.warning(new StringBuffer("failed parse color at ").append(st.lineno()).toString(),
							new StringBuffer(", unknown option ").append(st.sval).toString());
		}
		int nbColors = colorList.size();
		// An empty list gives null, and readGraphics then falls back to the color given in PLOT.
		if (nbColors == 0) return null;
		Color[] color = new Color[nbColors];
		for(int count=0 ; count<nbColors ; count++)
			color[count] = (Color)colorList.elementAt(count);
	  	return color;
	}
  	
  	/**
	 * Reads the primitives and options of a PLOT or PLOT3D command
	 * and appends the created geometries to the given vector.
	 */
	protected Vector readGraphics(StreamTokenizer st, int dim, Vector v) 
										throws IOException {
		// geomColor, geomStyle and geomTitle hold the options given directly in PLOT; they apply
		// to every geometry of this command that has no option of its own.
		Color geomColor = null;
		String geomStyle = null;
		String geomTitle = null;
		double[][] viewBnds = null;
		PgJvxSrc geom=null;
		String unknownExpr = "";
		// These collect the data of the primitive being read and are emptied once it becomes a
		// geometry.
		Vector rvertices = new Vector();
		Vector relements = new Vector();
		Vector rpolygons = new Vector();
		// The option vectors restart empty here but are indexed with geometry numbers counted over
		// the whole read; addGeometry and parsePlotOptions grow them so that those indices exist.
		m_geomColor = new Vector();
		m_geomStyle = new Vector();
		m_geomTitle = new Vector();
		int rstack = 0; // counts '[' against ']'
		int bstack = 0; // counts '(' against ')'
		int firstGeom = m_numGeoms; // geometries of earlier PLOT commands keep their options
		// Each pass reads one token. The command's own '(' raises bstack to 1, and each primitive
		// reader consumes its own parentheses, so the loop ends at the ')' that closes PLOT.
		do {
			st.nextToken(); // skip ',' 'command'
			if(st.ttype == ')')
				--bstack;
			else
			if(st.ttype == '(')
				++bstack;
			else 
			if(st.ttype == '[')
				++rstack;
			else
			if(st.ttype == ']') {
				// In animation mode each closing ']' ends one frame list and records how many
				// geometries were added since the counter was last reset.
				// PLOT(ANIMATE([CURVES(..)],[CURVES(..),POINTS(..)])) gives the counts 1 and 2.
				--rstack;
				if(isAnimation()) {
					m_numKeys++;
					m_numGeomsPerStep.addElement(new Integer(m_numGeomStep));
					m_numGeomStep=0;
				}
			}
			else
			if(st.ttype == ',') { 
			}
			else
			if(st.ttype == StreamTokenizer.TT_WORD) {
				// Each polygon [p1,...,pk] adds k new vertices and one element indexing them, so
				// vertices are never shared between polygons.
				// [[0,0],[1,0],[0,1]],[[1,0],[1,1],[0,1]] gives six vertices and the elements
				// {0,1,2} and {3,4,5}.
				if("POLYGONS".equals(st.sval)) {
					st.nextToken(); // skip over '('
					int vpos = 0;
					// Each pass peeks at the next token and reads an option, a point list, an
					// Array form or an unknown item. The nextToken at the end then moves to the
					// ',' or ')' after the item; an option's parser makes that move itself, hence
					// the continue.
					while(st.ttype != ')') {
						st.nextToken();
						st.pushBack();
						if(parsePlotOptions(st, m_numGeoms)) { 	
							continue;
						} //if
						else
						if(st.ttype == '[') { // array of points
							int psize = 0;
							st.nextToken(); // skip over '['
							while(st.ttype != ']') {
								rvertices.addElement(parsePoint(st, dim));
								psize++;	
								st.nextToken(); // skip over ',' ']'
							}
							PiVector trngl = new PiVector(psize);
							for(int cnt=0 ; cnt<psize ; cnt++) 
								trngl.setEntry(cnt, vpos+cnt);
							vpos += psize;
							relements.addElement(trngl);
						}
						else
						if("Array".equals(st.sval) || "hfarray".equals(st.sval)) { // array of points
						// while insides are arrays itself
						    while( "Array".equals(st.sval) ) {	
						    	int psize = 0;
								// Each Array(range, range, [points], ...) is one polygon; its
								// ranges are read and dropped, and trailing arguments are skipped
								// up to its ')'.
								st.nextToken(); // skip over '('
								st.nextToken(); // skip over '('
								parseRange(st); // not needed in JavaView
								st.nextToken(); // skip over ','
								parseRange(st); // not needed in JavaView
								st.nextToken(); // skip over ','
								st.nextToken(); // skip over '['
								while(st.ttype != ']') {
									rvertices.addElement(parsePoint(st, dim));
									psize++;	
									st.nextToken(); // skip over ',' ']'
								}
								st.nextToken(); // skip over ']' ')'
								while(st.ttype != ')') {
									unknownExpr = unknownExpr.concat(parseUnknown(st));
									st.nextToken();	
								}
							
								PiVector trngl = new PiVector(psize);
								for(int cnt=0 ; cnt<psize ; cnt++) 
									trngl.setEntry(cnt, vpos+cnt);
								vpos += psize;
								relements.addElement(trngl);
						    }
						} // if'array'
						else
						if(st.ttype != ',') {
							unknownExpr = unknownExpr.concat(parseUnknown(st));
						} //else
					st.nextToken(); // skip over ',' ")"
					} //while
					// A POLYGONS that read no element creates no geometry.
					if(relements.size()!=0) {
						geom = new PgJvxSrc();
						geom.setDimOfVertices(dim);
						geom.setNumVertices(rvertices.size());

						int count=0;
						Enumeration vEnum;
		
						for(vEnum=rvertices.elements() ; vEnum.hasMoreElements() ; ) {
							geom.setVertex(count++, (PdVector) vEnum.nextElement());
						}
		
						geom.setDimOfElements(-1);
						geom.setNumElements(relements.size());
		
						count=0;
						Enumeration eEnum;
		
						for(eEnum=relements.elements() ; eEnum.hasMoreElements() ;) {
							geom.setElement(count++, (PiVector) eEnum.nextElement());
						}
						geom.setType(PgJvxSrc.ELEMENT_SET); // element set
						addGeometry(geom);
						rvertices.removeAllElements();
						relements.removeAllElements();
					}
				} 	// POLYGONS()
				else 
				if("CURVES".equals(st.sval)) {
					// Same layout as POLYGONS, but each point list becomes a polygon of a polygon
					// set, and a geometry is created even when no list was read.
					st.nextToken(); // skip over '('
					int vpos = 0;
					double thickness = 0.0;
					while(st.ttype != ')') {
						st.nextToken();
						st.pushBack();
						if(parsePlotOptions(st, m_numGeoms)) { 	
							continue;
						} //if
						else
						if(st.ttype == '[') { 
							int psize = 0;						
							st.nextToken(); // skip over [
							while(st.ttype != ']') {
								rvertices.addElement(parsePoint(st, dim));
								psize++;	
								st.nextToken(); // skip over ',' ']'
							}
							// Start to store polygon into a list.
							PiVector polygn = new PiVector(psize);
							for(int cnt=0 ; cnt<psize ; cnt++) 
								polygn.setEntry(cnt, vpos+cnt); // index points correctly
							vpos += psize;
							rpolygons.addElement(polygn);
						} //else if
						// The following is for lines with different thickness.
						else
						if("THICKNESS".equals(st.sval)) {
							// THICKNESS(t) inside CURVES sets the line width, capped at 3, so
							// THICKNESS(5) gives 3.0 and THICKNESS(2) gives 2.0; a value of 0 or
							// less leaves the width unchanged.
							st.nextToken(); // skip over THICKNESS
							st.nextToken(); // skip over '('
							thickness = PgLoader.parseDouble(st);
							st.nextToken(); // skip over ')'
						} 
						else { 
							unknownExpr = unknownExpr.concat(parseUnknown(st));
						} //else 
						st.nextToken(); // skip over ',' ")"
					} // while
					geom = new PgJvxSrc();
					geom.setDimOfVertices(dim);
					geom.setNumVertices(rvertices.size());
	
					int count=0;
					Enumeration vEnum;
	
					for(vEnum=rvertices.elements() ; vEnum.hasMoreElements() ; ) {
						geom.setVertex(count++, (PdVector) vEnum.nextElement());
					}
	
					geom.setDimOfPolygons( -1 );
					geom.setNumPolygons(rpolygons.size());
	
					count=0;
					Enumeration pEnum;
	
					for(pEnum=rpolygons.elements() ; pEnum.hasMoreElements() ;) {
						geom.setPolygon(count++, (PiVector) pEnum.nextElement());
					}
					geom.setType(PgJvxSrc.POLYGON_SET); // polygon set
					if( thickness > 0.0 ) {
						// limit the thickness to suppress lines that are too thick
						geom.setGlobalPolygonSize( java.lang.Math.min(3.0,thickness) );
					}
					addGeometry(geom);
					// Clear vertices and polygons again.
					rvertices.removeAllElements();
					rpolygons.removeAllElements();
				} else 
				// Read points.
				if("POINTS".equals(st.sval)) { 
					// Each [x, y] or [x, y, z] item becomes one vertex of a point set, so
					// POINTS([0,0],[1,1]) in PLOT gives two vertices of dimension 2.
					st.nextToken(); // skip over '('
					while(st.ttype != ')') {
						st.nextToken();
						st.pushBack();
						if(parsePlotOptions(st, m_numGeoms)) {
							continue;
						} //if
						else
						if(st.ttype == '[') {
							rvertices.addElement(parsePoint(st, dim));
						} else {
							unknownExpr = unknownExpr.concat(parseUnknown(st));
						} //else
						st.nextToken(); // skip over ',' "[" ")"
					}
					geom = new PgJvxSrc();
					geom.setDimOfVertices(dim);
					geom.setNumVertices(rvertices.size());
			
					int count=0;
					Enumeration vEnum;
			
					for(vEnum=rvertices.elements() ; vEnum.hasMoreElements() ; ) {
						geom.setVertex(count++, (PdVector) vEnum.nextElement());
					}
					geom.setType(PgJvxSrc.POINT_SET); // point set
					addGeometry(geom);
					// Clear vertices again.
					rvertices.removeAllElements();
				} else
				// Read text but implemented in a limited way only
				if("TEXT".equals(st.sval)) { 
					// TEXT([pos], 'label') makes a point set with indices shown and vertex size 0.
					// The label becomes the name of the position vector and then of the geometry,
					// and it must come after the position.
					st.nextToken(); // skip over '('
					P_Vector txt = null;
					while(st.ttype != ')') {
						st.nextToken();
						st.pushBack();
						if(parsePlotOptions(st, m_numGeoms)) {
							continue;
						} //if
						else
							if(st.ttype == '[') {
								txt = parsePoint(st, dim);
								rvertices.addElement(txt); // text position
							} else
								if(st.ttype == '\'' || st.ttype=='\"' || st.ttype=='`') { // put the label string 
									// This returns the pushed-back quoted token again, whose sval
									// is the label text.
									st.nextToken();
								if(txt!=null)
									txt.setName(st.sval);
								else
									PsDebug.warning(new StringBuffer(
										"text position must occur before label, line = ")
											.append(st.lineno()).toString());
							} else { //try to be error tolerant
								unknownExpr = unknownExpr.concat(parseUnknown(st));
							} //else 
							st.nextToken(); // skip over ',' "[" ")"
					}
					geom = new PgJvxSrc();
					geom.setDimOfVertices(dim);
					geom.setNumVertices(rvertices.size());
			
					int count=0;
					Enumeration vEnum;
			
					for(vEnum=rvertices.elements() ; vEnum.hasMoreElements() ; ) {
						geom.setVertex(count++, (PdVector) vEnum.nextElement());
					}
					if(txt!=null)
						geom.setName(txt.getName());
					geom.setType(PgJvxSrc.POINT_SET); // point set
					geom.showIndices(true);
					geom.setGlobalVertexSize(0.0);
					addGeometry(geom);
					// Clear vertices again.
					rvertices.removeAllElements();
				} else
				// Read grid.
				if("GRID".equals(st.sval)) {
					// GRID(a..b, c..d, [[z...],...]) gives height values over a regular grid; its
					// vertices always have dimension 3, whatever PLOT dimension is in use.
					st.nextToken(); // skip over '('
					int dimX1 = 0;
					int dimX2 = 0;
					double rangeX1 = 0.0;
					double rangeX2 = 0.0;
					double rangeY1 = 0.0;
					double rangeY2 = 0.0;
					while(st.ttype != ')') {
						st.nextToken();
						st.pushBack();
						if(parsePlotOptions(st, m_numGeoms)) { 	
							continue;
						} //if
						else
						if(st.ttype == StreamTokenizer.TT_NUMBER) { // ranges of x and y
							// parseRange pushes back the ',' after the first range, so this
							// nextToken consumes it.
							double[] dRange = parseRange(st);
							rangeX1= dRange[0];
							rangeX2= dRange[1];
							st.nextToken(); // skip over ','
							dRange = parseRange(st);
							rangeY1 = dRange[0];
							rangeY2 = dRange[1];
						} else
						if("Array".equals(st.sval) || "hfarray".equals(st.sval)) { // array of points
							st.nextToken(); // (
							st.nextToken(); // (
							parseRange(st); // not needed in JavaView
							st.nextToken(); // skip over ','
							parseRange(st); // not needed in JavaView
							st.nextToken(); // skip over ','
							// In the Array form both ranges are read and dropped, and the values
							// come row by row from the list that follows.
							int[] hw = parse2ArrayOfDoubles(st, rvertices); 
							if(hw!=null) {
								dimX1 = hw[0];
								dimX2 = hw[1];
							}										
							st.nextToken();// read the last argument ')' 
		  					while(st.ttype != ')') {
								unknownExpr = unknownExpr.concat(parseUnknown(st));
								st.nextToken(); // skip over ',' "[" ")"
							}
						} else
						// List
			    		if(st.ttype == '[') { // array of points
			    			int[] hw = parse2ArrayOfDoubles(st, rvertices);
							if(hw!=null) {
								dimX1 = hw[0];
								dimX2 = hw[1];
							}
						} else { 
							// e.g. Color Color([SHADING rainbow])
							unknownExpr = unknownExpr.concat(parseUnknown(st));
						} //else 
						st.nextToken(); // skip over ',' "[" ")"
					} //while
					// Without a list no geometry is made; in this do-while, continue goes straight
					// to the bstack test.
					if((dimX1==0) || (dimX2==0)) // no grid data found
					continue;
					// GRID(0..1, 0..2, [[z00,z01,z02],[z10,z11,z12]]) has dimX1=2 rows and dimX2=3
					// columns, so deltaX1=1 and deltaX2=1. Row xind, column yind becomes vertex
					// yind+3*xind; for example, vertex 4 sits at (1, 1, z11).
					double deltaX1 = (rangeX2-rangeX1) / (dimX1-1);
					double deltaX2 = (rangeY2-rangeY1) / (dimX2-1);
					PgJvxSrc grid;
					int xind;
					int yind = 0;
					grid = new PgJvxSrc();
					grid.setDimOfVertices( 3 ); 
					grid.setNumVertices(dimX1*dimX2);
					for(xind=0 ; xind<dimX1 ; xind++) {
						for(yind=0 ; yind<dimX2 ; yind++) {
							Double d = (Double)rvertices.elementAt(yind + dimX2*xind);
							grid.getVertex(yind + dimX2*xind)
						    	.set(rangeX1 + xind*deltaX1, rangeY1 + yind*deltaX2, d.doubleValue());
						}
					}
					// One quad is made per cell. Cell (xind, yind) is element xind*(dimX2-1)+yind,
					// with corners xind*dimX2+yind, the same column in the next row, the next
					// column in the next row, and the next column in this row. In the example
					// above, cell (0,1) is element 1 with corners {1,4,5,2}.
					grid.setDimOfElements( 4 ); // quads
					grid.setNumElements((dimX1 -1 ) * (dimX2 -1 ));
					// Neighbour slots per quad: 0 is the cell in the next row (element +dimX2-1),
					// 1 the next column (+1), 2 the previous row and 3 the previous column. Slots
					// on the grid border are not set by this loop.
					PiVector[] neighb = grid.getNeighbours();
					int numElem = 0;
					for(xind=0 ; xind<dimX1-1 ; xind++) {
						for(yind=0 ; yind<dimX2-1 ; yind++) {
							// set neighbours
							if(xind<dimX1-2) neighb[numElem].m_data[0]=numElem+dimX2-1;
							if(yind<dimX2-2) neighb[numElem].m_data[1]=numElem+1;
							if(xind>0) neighb[numElem].m_data[2]=numElem-dimX2+1;
							if(yind>0) neighb[numElem].m_data[3]=numElem-1;
							// set elements
							grid.getElement(numElem++).set(
								xind*dimX2+yind,
								(xind+1)*dimX2+yind,
								(xind+1)*dimX2+yind+1,
								xind*dimX2+yind+1);
						}
					}
					// set geometry name 
					if (m_geomTitle.elementAt(m_numGeoms)==null) {
						// A grid without a TITLE of its own is titled Grid[n], stored at the index
						// it is about to get.
						m_geomTitle.setElementAt(new StringBuffer("Grid[").append(m_numGeoms).append("]").toString(), m_numGeoms);
					}
					grid.setType(PgJvxSrc.ELEMENT_SET); // element set
					addGeometry(grid);
					rvertices.removeAllElements();
				} else
				// Read mesh.
				if("MESH".equals(st.sval)) {
					// MESH gives the points themselves, [[p00,p01,...],[p10,...]], in PLOT's
					// vertex dimension. Quads and neighbours are built as for GRID, with dimX2
					// points per row, and the Array form carries three ranges that are read and
					// dropped.
					st.nextToken(); // skip over '('
					// List
					int dimX1 = 0;
					int dimX2 = 0;
					while(st.ttype != ')') {
						st.nextToken();
						st.pushBack();
						if(parsePlotOptions(st, m_numGeoms)) { 	
							continue;
						} //if
						else
						// array of points
						if("Array".equals(st.sval) || "hfarray".equals(st.sval)) { 
							st.nextToken(); // skip over Array
							st.nextToken(); // skip over '('
							parseRange(st); // not needed in JavaView
							st.nextToken(); // skip over ','
							parseRange(st); // not needed in JavaView
							st.nextToken(); // skip over ','
							parseRange(st); // not needed in JavaView
							st.nextToken(); // skip over ','
							int[] hw = parse2ArrayOfPoints(st, rvertices, dim); 
							if(hw!= null) {
								dimX1 = hw[0];
								dimX2 = hw[1];
							}										
							st.nextToken();
		  					while(st.ttype != ')') {
								unknownExpr = unknownExpr.concat(parseUnknown(st));
								st.nextToken();
							}
						} else
						// List
						if(st.ttype == '[') { // array of points
							int[] hw = parse2ArrayOfPoints(st, rvertices, dim);
							if(hw!= null) {
								dimX1 = hw[0];
								dimX2 = hw[1];
							}
						}
						else {
							unknownExpr = unknownExpr.concat(parseUnknown(st));
						} //else 						
						st.nextToken(); // skip over ',' "[" ")"
					} //while
					// Same early exit as for GRID when no point rows were read.
					if((dimX1==0) || (dimX2==0)) // no mesh data found
						continue;
					PgJvxSrc mesh;
					int xind;
					int yind = 0;
					mesh = new PgJvxSrc();
					mesh.setDimOfVertices( dim ); 
					mesh.setNumVertices(rvertices.size());
					int count=0;
					Enumeration vEnum;
					for(vEnum=rvertices.elements() ; vEnum.hasMoreElements() ; ) {
						mesh.setVertex(count++, (PdVector) vEnum.nextElement());
					}
					mesh.setDimOfElements( 4 ); // quads
					mesh.setNumElements((dimX1 -1 ) * (dimX2 -1 ));
					PiVector[] neighb = mesh.getNeighbours();
					int numElem = 0;
					for(xind=0 ; xind<dimX1-1 ; xind++) {
						for(yind=0 ; yind<dimX2-1 ; yind++) {
							// set neighbours
							if(xind<dimX1-2) neighb[numElem].m_data[0]=numElem+dimX2-1;
							if(yind<dimX2-2) neighb[numElem].m_data[1]=numElem+1;
							if(xind>0) neighb[numElem].m_data[2]=numElem-dimX2+1;
							if(yind>0) neighb[numElem].m_data[3]=numElem-1;
							// set elements
							mesh.getElement(numElem++).set(
							xind*dimX2+yind,
							(xind+1)*dimX2+yind,
							(xind+1)*dimX2+yind+1,
							xind*dimX2+yind+1
							);
						}
					}
					// set geometry name 
					if(m_geomTitle.elementAt(m_numGeoms)==null)
						m_geomTitle.setElementAt(new StringBuffer("Mesh[")
							.append(m_numGeoms).append("]").toString(), m_numGeoms);
					mesh.setType(PgJvxSrc.ELEMENT_SET); // element set
					addGeometry(mesh);
					rvertices.removeAllElements();
				}
				else
				if("ANIMATE".equals(st.sval)) {
					// ANIMATE only switches animation mode on; the following passes read its
					// frames, and each closing ']' ends one.
					m_bIsAnimation=true;
					m_numGeomsPerStep = new Vector();
				}
				else 						
				// Read color.
				if("COLOR".equals(st.sval) || "COLOUR".equals(st.sval)) {    
					// Only a single color is kept as the plot-wide color; a list of several is
					// dropped.
					st.pushBack();
					Color[] geomColorArr = parseColor(st);
					if((geomColorArr!=null) && (geomColorArr.length==1))
					geomColor = geomColorArr[0];
				} 
				else
				if("SCALING".equals(st.sval)) {
					st.pushBack();
					parseString(st,"SCALING");
				}
				else
				if("STYLE".equals(st.sval)) {
					st.pushBack();
					geomStyle = parseString(st,"STYLE");
				} 
				// The following is for lines with different thickness.
				else 
				if("THICKNESS".equals(st.sval)) {
					// A plot-wide THICKNESS is read and dropped; only THICKNESS inside CURVES sets
					// a width.
					st.nextToken(); // skip over '('
					PgLoader.parseDouble(st);
					st.nextToken(); // skip over ',' ")"
				} 
				else
				if("TITLE".equals(st.sval)) {  
					st.pushBack();
					geomTitle = parseString(st,"TITLE");
				}
				else 
				if("AXESLABELS".equals(st.sval)) {
	  				st.pushBack();
					// Labels and axes style are kept in fields for read(reader) to apply after
					// parsing.
					m_axesLabels = parseAxesLabels(st);
				} else 
				if("AXESSTYLE".equals(st.sval)) {  
					st.pushBack();
					m_axesStyle = parseString(st,"AXESSTYLE");
				} else 
				if("VIEW".equals(st.sval)) {  
					st.pushBack();
					// The view bounds are parsed to move past the option.
					viewBnds = parseView(st);
				} 	
				else {
					st.pushBack();
					// Any other word, including primitives not handled here, is skipped together
					// with its arguments.
					unknownExpr = unknownExpr.concat(parseUnknown(st));
				} //else		
			} // else if(st.ttype == StreamTokenizer.TT_WORD) ...
			else
				throw new IOException("Graphics primitive identifyer expected");
		} while(bstack>0);
		// Options are applied only to geometries created by this command, from firstGeom on, and
		// an option given inside the primitive wins over the one given in PLOT.
		for(int count=firstGeom ; count<v.size() ; count++) {
			geom = (PgJvxSrc) v.elementAt(count);
			if(geom==null) {
				continue;
			}
			// Set name of geometry.
			String title = (String) m_geomTitle.elementAt(count);
			if(title==null)
				title = geomTitle;
			if(title!=null) {
				geom.setName(title);
				if(geomTitle!=null)
					geom.showName(true);
			}
			else
			if(geom.getType()==PgJvxSrc.ELEMENT_SET)
				geom.setName(new StringBuffer("ElementSet[").append(count).append("]").toString());
			else
			if(geom.getType()==PgJvxSrc.POLYGON_SET)
				geom.setName(new StringBuffer("PolygonSet[").append(count).append("]").toString());
			else
			if(geom.getType()==PgJvxSrc.POINT_SET)
				geom.setName(new StringBuffer("PointSet[").append(count).append("]").toString());
			// Set colors.
			Color[] geomColorArr = (Color[]) m_geomColor.elementAt(count);
			Color singleColor = null;
			if(geomColorArr==null)
				singleColor = geomColor;
			else
			if(geomColorArr.length==1)
				singleColor = geomColorArr[0];
			// With several colors, an element set takes them as vertex colors if there is one per
			// vertex, else as element colors if there is one per element, and element colors are
			// switched on in any case. Polygon and point sets take them as polygon or vertex
			// colors.
			if((geomColorArr!=null) && (geomColorArr.length>1)) {
				if(geom.getType()==PgJvxSrc.ELEMENT_SET) {
					if(geomColorArr.length == geom.getNumVertices()) {
						geom.setVertexColors(geomColorArr);
						geom.showVertexColors(true);
						geom.showElementFromVertexColors(true);
					} else
					if(geomColorArr.length == geom.getNumElements())
						geom.setElementColors(geomColorArr);
					geom.showElementColors(true);
				} else
				if(geom.getType()==PgJvxSrc.POLYGON_SET) {
					geom.setPolygonColors(geomColorArr);
					geom.showPolygonColors(true);
				} else
				if(geom.getType()==PgJvxSrc.POINT_SET) {
					geom.setVertexColors(geomColorArr);
					geom.showVertexColors(true);
				}
			} else 
			if(singleColor!=null) {
				// A single color becomes the global element, polygon or vertex color, by geometry
				// type.
				if(geom.getType()==PgJvxSrc.ELEMENT_SET)
					geom.setGlobalElementColor(singleColor);
				else
				if(geom.getType()==PgJvxSrc.POLYGON_SET)
					geom.setGlobalPolygonColor(singleColor);
				else
				if(geom.getType()==PgJvxSrc.POINT_SET)
					geom.setGlobalVertexColor(singleColor);
			} else {
				if(geom.getType()==PgJvxSrc.ELEMENT_SET) {
					// no color was given, so derive element colors from the coordinates
					geom.makeElementColorsFromXYZ();
					geom.showElementColors(true);	
				}
			}
			// Set rendering style.
			String renderStyle = (String) m_geomStyle.elementAt(count);
			if(renderStyle==null)
				renderStyle = geomStyle;
			// Element set styles: no style, PATCH or PATCHCONTOUR hide vertices. HIDDEN paints
			// faces white and edges in the single color. PATCHNOGRID hides edges. LINE, WIREFRAME
			// and CONTOUR hide faces. POINT shows only vertices, and other values change nothing.
			if(geom.getType()==PgJvxSrc.ELEMENT_SET) {
				if(renderStyle==null || renderStyle.equalsIgnoreCase("PATCH") 
					                 || renderStyle.equalsIgnoreCase("PATCHCONTOUR") ) {
					geom.showVertices(false);
				} else
				if(renderStyle!=null && renderStyle.equalsIgnoreCase("HIDDEN")) {
					geom.setGlobalElementColor(Color.white);
					geom.showVertices(false);
					if(singleColor!=null)
						geom.setGlobalEdgeColor(singleColor); // makes edges show
				} else
				if(renderStyle.equalsIgnoreCase("PATCHNOGRID")) {
					geom.showEdges(false);
				} else
				if( renderStyle.equalsIgnoreCase("LINE") ||
							 renderStyle.equalsIgnoreCase("WIREFRAME") || 
							 renderStyle.equalsIgnoreCase("CONTOUR")) {
					geom.showElements(false);
					if(singleColor!=null)
						geom.setGlobalEdgeColor(singleColor);
				} else
				if(renderStyle.equalsIgnoreCase("POINT")) {
					geom.showElements(false);
					geom.showEdges(false);
					geom.showVertices(true);
					if(singleColor!=null)
						geom.setGlobalVertexColor(singleColor);
				}
			} else
			if(geom.getType()==PgJvxSrc.POLYGON_SET) {
				// Polygon sets show lines with no style or LINE, and only vertices with POINT;
				// other styles leave them as they are.
				if((renderStyle==null) || renderStyle.equalsIgnoreCase("LINE")) {
					geom.showPolygons(true);
					geom.showVertices(false);
				} else
				if(renderStyle.equalsIgnoreCase("POINT")) {
					geom.showPolygons(false);
					geom.showVertices(true);
					if(singleColor!=null)
						geom.setGlobalVertexColor(singleColor);
				}
			} else
			if(geom.getType()==PgJvxSrc.POINT_SET) {
				// Point sets show their vertices only with no style or POINT, and any other style
				// hides them.
				if(renderStyle==null || renderStyle.equalsIgnoreCase("POINT") )
					geom.showVertices(true);
				else
					geom.showVertices(false);
			}
		} // for count
		return v;
	} // readGraphics
} // PgMapleLoader
