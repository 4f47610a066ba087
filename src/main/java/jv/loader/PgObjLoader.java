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

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * The class PgObjLoader implements a loader for Wavefront OBJ format files.
 */
public final class PgObjLoader implements PgLoaderIf {
	/** Set of additional geometries to be written */
	protected BitSet m_geometryOption;
	protected boolean m_bHandleVectors;
	
	// Counters
	protected int m_numVertices, m_numNormals, m_numNormalIndices;
	protected int m_numTextures, m_numTextureIndices, m_numVertexVectors;
	protected int m_numPolygons, m_numElements, m_numMeshType;
	
	// Vertices
	protected java.util.Vector m_vVertex;
	protected java.util.Vector m_vVertexColor;
	protected PiVector 		   m_vVertexColorInd;
	protected java.util.Vector m_vNormal,  m_vNormalInd;
	protected java.util.Vector m_vTexture, m_vTextureInd;
	protected java.util.Vector m_vVertexVector;
	
	// MeshType Info, used for subdivision surfaces.
	protected int[]			   m_meshType;
	
	// Elements (triangles, line segments, subdivision)
	protected int m_dimOfElements=-1;
	protected java.util.Vector m_vElement;
	protected java.util.Vector m_vElementColor;
	protected PiVector 		   m_vElementColorInd;
	protected java.util.Vector m_vElementNormal;
	
	// Polygons (used to draw edges)
	protected int m_dimOfPolygons=-1;
	protected java.util.Vector m_vPolygon;
	protected java.util.Vector m_vPolygonColor;
	protected PiVector 		   m_vPolygonColorInd;
	
	// Animations
	protected boolean		   m_bIsAnimation;
	protected PgJvxSrc[]       m_geomArr;
	protected PgJvxSrc[][]     m_animArr;

	private static final String StrNL = "\n";
	/**
	 * These flags are static, so they are shared by all instances. write() sets them before
	 * calling writeElements and writePolygons, which read them to choose the index format.
	 * Changing the call order changes the output.
	 */
	protected static boolean m_bNormals=false;
	protected static boolean m_bVertexTextures=false;
	protected static boolean m_bElementTextures=false;
	protected static boolean m_bVertexVector=false;
	protected static boolean m_bPolygonNormals=false;

	/**
	 *  Transform all polygons into string in corresponding file format.
	 */
	protected static String writePolygons( int num_polygons, PiVector polygons[]) {
		StringBuffer	str;
		int				pno, ino;
		
		// Returns null when the count is zero or negative, or exceeds the array. A null polygon in
		// the loop also discards the whole output.
		if( num_polygons <= 0 || polygons == null || num_polygons > polygons.length )
			return null;
		
		str = new StringBuffer();
		str.append("# Polygon List\n");				
		str.append("# Number of Polygons = "+ num_polygons+"\n");
		
		for (pno = 0; pno < num_polygons; pno++) {
			str.append("l ").append(" ");
			if( polygons[pno] == null )
				return null;
			for( ino = 0; ino < polygons[pno].m_data.length; ino++ ) {
				// Indices are written 1-based. When m_bPolygonNormals is set, each index is
				// followed by "/" and the same number.
				int vno = polygons[pno].m_data[ino]+1;
				str.append(vno);
				if( m_bPolygonNormals )
					str.append("/"+vno);
				if( ino < polygons[pno].m_data.length -1)
					str.append(" ");
			}
			str.append("\n");
		}
		return str.toString();
	}
	
	/**
	 * Select those geometry element types which shall be written.
 	 * The following geometry types are supported for writing:
	 * - Vertices
  	 * - Elements
  	 * - Polygons
  	 * - Vertex Normals
  	 * - Polygon/Element Normals
  	 * - Vertex/Element Textures
 	 * - Vector Field defined in vertices.
	 */
	public void setGeometryOption(BitSet geo) {
		m_geometryOption= geo;
	}
	
	/**
	 * Check whether entire file shall be loaded or only its header.
	 */
	public boolean isEnabledOptimization() {
		// Always false: the whole file is parsed, never just a header.
		return false;
	}

	//##################################################################
	//######                     PARSING                        ########
	//##################################################################
	
	/**
	 * Zero-based index of an OBJ index: a positive index counts from 1, a negative one back
	 * from the end of the num entries read so far, so -1 is the last one.
	 */
	protected static int toIndex(double index, int num) {
		return index<0 ? num+(int)index : (int)index-1;
	}

	/**
	 * Parse the input stream and store the geometry data.
	 * Returns true upon success.
	 */
	protected boolean parse( BufferedReader in ) throws IOException {
		float	color[] = new float[3];
		// Scratch coordinate buffers. More than 4 numbers on a v, vn, vt or vd line throws, and
		// the whole parse returns false rather than the line being truncated.
		double	vtmp[] = new double[4];
		double	ntmp[] = new double[4];
		double	ttmp[] = new double[4];
		double	vvtmp[] = new double[4];
		// Scratch index buffers for one face or polygon line. A line with more than 200 indices
		// throws ArrayIndexOutOfBoundsException, which the catch below turns into a failed parse.
		int 	itmp[] = new int[200];
		int 	nitmp[] = new int[200];
		int 	titmp[] = new int[200];
		int 	pitmp[] = new int[200];
		
		// Initialize data components.
		// ###### Initialize data and index containers ######
		m_vVertex = 	 new java.util.Vector();
		m_vVertexColor=	 new java.util.Vector();
		m_vVertexColorInd= new PiVector();
		m_vNormal = 	 new java.util.Vector();
		m_vNormalInd =   new java.util.Vector();
		m_vTexture =	 new java.util.Vector();
		m_vTextureInd =	 new java.util.Vector();
		m_vVertexVector= new java.util.Vector();

		m_vElement = new java.util.Vector();
		m_vElementColor = new java.util.Vector();
		m_vElementColorInd = new PiVector();

		m_vPolygon = new java.util.Vector();
		m_vPolygonColor = new java.util.Vector();
		m_vPolygonColorInd = new PiVector();
		
		// Initialize parser.
		StreamTokenizer st = new StreamTokenizer(in);
		st.eolIsSignificant( true );
		// StreamTokenizer treats '/' as a comment character by default, which would drop
		// everything after the vertex index in "1/2/3". Making it ordinary returns each slash as
		// its own token, so the face parser can tell "v", "v/t", "v/t/n" and "v//n" apart.
		st.ordinaryChars('/','/');		// to enclose all number entries in texture or normal indices
		st.commentChar('#');
		st.commentChar('$');
		m_numVertices = 0;
		m_numNormals = 0;
		m_numTextures = 0;
		m_numElements = 0;
		m_numPolygons = 0;
		m_numVertexVectors = 0;
		m_numMeshType = 0;
	    try {
		    while (true) {
		    	int i;
		    	// A break here only leaves the switch. The end-of-file test after the switch is
		    	// what ends the loop. Any token that starts a line and is not a word, end of line
		    	// or EOF reaches the default branch and aborts the parse.
		    	switch( st.nextToken() ) {
				case StreamTokenizer.TT_EOF:
					// End of input reached. Terminate loop
				    break;
				case StreamTokenizer.TT_EOL:
					// Empty line. do nothing. 
				    break;
				case StreamTokenizer.TT_WORD: 
					// parse word for OBJ primitive such as v, vt, f.
					if( "mt".equals(st.sval)) {
						m_numMeshType = 0;
						// Holds at most 5 numbers. A sixth number after "mt" throws and fails the
						// parse. Only entries 0 and 1 are read later, in read().
						m_meshType = new int[5];
						while( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
							m_meshType[m_numMeshType] = (int)st.nval;
							m_numMeshType++;
						}
					} else if( "v".equals(st.sval)) {
						// parse vertex: read coordinates and add vertex into list.
						for (i=0;st.nextToken() == StreamTokenizer.TT_NUMBER;) {
							// The number is pushed back so that PgLoader.parseDouble reads it from
							// the tokenizer itself.
							st.pushBack();
							vtmp[i]=PgLoader.parseDouble(st);
							i++;
						}
						if (i > 0) {
							m_numVertices++;    // Vertices in pool
							PdVector all_vertex = new PdVector(i);
							all_vertex.copy(vtmp, i);
							m_vVertex.addElement(all_vertex);
						} else {
							PsDebug.warning("vertex with no coords in line="+st.lineno());
						}
					} else if( "vc".equals(st.sval)) {
						// parse vertex color: if the color has 3 components, read it and add to vertex color list.
						int k;
						for (k=0;st.nextToken() == StreamTokenizer.TT_NUMBER;) {
							st.pushBack();
							color[k] = (float)PgLoader.parseDouble(st);
							k++;
						}
						if (k == 3) {
							java.awt.Color col = new java.awt.Color(color[0], color[1], color[2]);
							if (m_vVertexColorInd.getSize() <= m_vVertexColor.size()+1)
								m_vVertexColorInd.setSize(m_vVertexColor.size()+1000);
							// Color k starts at the vertex count current when it was read, so it
							// applies from the next "v" onward. The index vector grows in steps of
							// 1000 while keeping room at position size()+1, so the end sentinel
							// set after parsing always fits. Example: colors read after 0 and 4
							// vertices, with 10 vertices in all, give indices 0, 4, 10.
							m_vVertexColorInd.setEntry(m_vVertexColor.size(), m_numVertices);
							m_vVertexColor.addElement(col);
						} else {
							PsDebug.warning("vertex color with wrong num coords in line="+st.lineno());
						}
					} else if( "vn".equals(st.sval)) {
						// parse vertex normal: read normal and add to normal list.
						for (i=0;st.nextToken() == StreamTokenizer.TT_NUMBER;) {
							st.pushBack();
							ntmp[i]=PgLoader.parseDouble(st);
							i++;
						}
						if (i > 0) {
							m_numNormals++;
							PdVector all_normals = new PdVector(i);
							all_normals.copy( ntmp, i );
							m_vNormal.addElement(all_normals);
						} else {
							PsDebug.warning("vertex normal with no coords in line="+st.lineno());
						}
					} else if( "vt".equals(st.sval)) {
						// parse texture coordinates: read coordinates and add to texture list.
						for (i=0;st.nextToken() == StreamTokenizer.TT_NUMBER;) {
							st.pushBack();
							ttmp[i++]=PgLoader.parseDouble(st);
						}
						if (i > 0) {
							m_numTextures++;
							PdVector all_textures= new PdVector(i);
							all_textures.copy(ttmp, i);
							m_vTexture.addElement(all_textures);
						} else {
							PsDebug.warning("vertex texture with no coords in line="+st.lineno());
						}
					} else if( "vd".equals(st.sval)) {
						// parse vertex vector field: read values and add to vertex vector field list.
						for (i=0;st.nextToken() == StreamTokenizer.TT_NUMBER;) {
							st.pushBack();
							vvtmp[i++]=PgLoader.parseDouble(st);
						}
						if (i > 0) {
							m_numVertexVectors++;     // Vector field in vertices in pool
							PdVector all_vectors = new PdVector(i);
							all_vectors.copy(vvtmp, i);
							m_vVertexVector.addElement(all_vectors);
						} else {
							PsDebug.warning("vertex user data with no values in line="+st.lineno());	
						}
					} else if( "f".equals(st.sval)||"fo".equals(st.sval)) {  // parse element 
						boolean	bm_vTextureInd=false, bm_vNormalInd=false;
						int		j = 0;
						if( st.nextToken() == '\\' ) {// Is this a RenderMan start command (in Wavefront Format) ?
							st.nextToken();
						} else {
							st.pushBack();
						}
						while (st.nextToken() == StreamTokenizer.TT_NUMBER ) {
							// OBJ indices are 1-based and are stored 0-based, so "f 1 2 3" becomes
							// {0,1,2}.
							itmp[j] = toIndex(st.nval, m_numVertices);
							st.nextToken();
							if (st.ttype == '/' ) {
								if (st.nextToken() == StreamTokenizer.TT_NUMBER) {
									bm_vTextureInd = true;
									titmp[j] = toIndex(st.nval, m_numTextures);
									st.nextToken();
									if (st.ttype == '/' ) {
										if( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
											bm_vNormalInd = true;
											nitmp[j] = toIndex(st.nval, m_numNormals);
										} else {
											PsDebug.warning("parse error of face in line="+st.lineno());
											break;
										}
									} else {
										st.pushBack();	// Number does not belong to index.
									}
								} else if (st.ttype == '/' ) {
									// The "v//n" form: two slashes with no texture index between
									// them.
									if( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
										bm_vNormalInd = true;
										nitmp[j] = toIndex(st.nval, m_numNormals);
									} else {
										PsDebug.warning("parse error of face in line="+st.lineno());
										break;
									}
								} else {
									PsDebug.warning("parse error in face/ = "+m_numElements+"/"+j);
									break;
								}
							} else {
									st.pushBack();	// Number does not belong to index.
							}
							j++;
						}
						if (j > 0) {
							m_numElements++;
							PiVector all_element = new PiVector(j);
							all_element.copy(itmp, j);
							m_vElement.addElement(all_element);
							if (bm_vTextureInd) {
								PiVector all_element_index = new PiVector(j);
								all_element_index.copy(titmp, j);
								m_vTextureInd.addElement(all_element_index);
							} else 
								m_vTextureInd.addElement(this);
							if (bm_vNormalInd) {
								PiVector all_element_index = new PiVector(j);
								all_element_index.copy(nitmp, j);
								m_vNormalInd.addElement(all_element_index);
							} else 
								m_vNormalInd.addElement(this);
						} else {
							PsDebug.warning("face with no vertex in line="+st.lineno());
						}
						// StreamTokenizer.TT_EOL has the value of '\n', so this stops at the end
						// of the current line. The general skip after the if-chain then finds
						// nothing left to skip. Unknown keywords such as "g" fall through to that
						// skip, so their arguments are ignored.
						while( st.ttype != '\n' && st.ttype != StreamTokenizer.TT_EOF) { // Do not parse rest of line 
							st.nextToken();
						}
					} else if( "l".equals(st.sval) || "lo".equals(st.sval)) { // polygon
						int		j = 0;
						while( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
							pitmp[j] = toIndex(st.nval, m_numVertices);
							st.nextToken();
							if (st.ttype == '/' ) {
								if (st.nextToken() == StreamTokenizer.TT_NUMBER) {
									titmp[j] = (int)st.nval-1;
									st.nextToken();
									if (st.ttype == '/' ) {
										if( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
											nitmp[j] = (int)st.nval-1;
										} else {
											PsDebug.warning("parse error of polygon in line="+st.lineno());
											break;
										}
									} else {
										st.pushBack();	// Number does not belong to index.
									}
								} else if (st.ttype == '/' ) {
									if( st.nextToken() == StreamTokenizer.TT_NUMBER ) {
										nitmp[j] = (int)st.nval-1;
									} else {
										PsDebug.warning("parse error of polygon in line="+st.lineno());
										break;
									}
								} else {
									PsDebug.warning("parse error in polygon/ = "+m_numPolygons+"/"+j);
									break;
								}
							} else {
									st.pushBack();	// Number does not belong to index.
							}
							j++;
						}
						if (j > 0) {
							m_numPolygons++;
							PiVector all_element = new PiVector(j);
							all_element.copy(pitmp, j);
							m_vPolygon.addElement(all_element);
						} else {
							PsDebug.warning("polygon with no vertex in line="+st.lineno());
						}
						while( st.ttype != '\n' && st.ttype != StreamTokenizer.TT_EOF) { // Do not parse rest of line 
							st.nextToken();
						}
					} else if( "g".equals(st.sval)) {    // parse group name (not yet supported) 
					} else if( "lc".equals(st.sval)) {   // parse polygon color: if the color has 3 components, read it and add to polygon color list. 
						for (i=0;st.nextToken() == StreamTokenizer.TT_NUMBER;) {
							st.pushBack();
							color[i] = (float)PgLoader.parseDouble(st);
							i++;
						}
						if (i == 3) {
							java.awt.Color col = new java.awt.Color(color[0], color[1], color[2]);
							if (m_vPolygonColorInd.getSize() <= m_vPolygonColor.size()+1)
								m_vPolygonColorInd.setSize(m_vPolygonColor.size()+1000);
							m_vPolygonColorInd.setEntry(m_vPolygonColor.size(), m_numPolygons);
							m_vPolygonColor.addElement(col);
						} else {
							PsDebug.warning("polygon color with wrong num coords in line="+st.lineno());
						}
					}

					// Do not parse rest of this line.
				    while( st.ttype != '\n' && st.ttype != StreamTokenizer.TT_EOF)
				    	st.nextToken();
					break;
					
				default:
					PsDebug.warning("parsing broke abnormally in line="+st.lineno()+" reading st.sval="+st.sval+", st.ttype="+st.ttype);
			    	return false;
		    	}
			    
		    	// Terminate also if end of file has reached.
				if( st.ttype == StreamTokenizer.TT_EOF )
						break;
			}
		} catch( Exception ex ) {
			// Any runtime exception during parsing, including the buffer overflows above, is
			// reported and yields false. No partial geometry is returned.
			PsDebug.warning("Exception thrown in line="+st.lineno()+", Exception = "+ex);
			return false;
		}
		// Set sentinels at end of color entries.
		if( m_vVertexColorInd.getSize() > 0 )
			m_vVertexColorInd.setEntry(m_vVertexColor.size(), m_numVertices);
		if( m_vElementColorInd.getSize() > 0 )
			m_vElementColorInd.setEntry(m_vElementColor.size(), m_numElements);
		if( m_vPolygonColorInd.getSize() > 0 )
			m_vPolygonColorInd.setEntry(m_vPolygonColor.size(), m_numPolygons);
	    return true;
	}
	
	/**
	 *  Transform array of vertices/normals/textures into string s with blanks inbeeded.
	 */
	protected static String writePdVectors( String obj, String com, int num_vertices, PdVector vertices[]) {
		StringBuffer	str;
		int				vec, ind;
		
		// Returns null when the count is zero or exceeds the array, and also on any null entry.
		// Partial text is never returned.
		if( num_vertices <= 0 || vertices == null || num_vertices > vertices.length )
			return null;

		str = new StringBuffer("# "+obj+" List\n");
		str.append("# Number of "+obj+"s = "+ num_vertices+"\n");
		
		for (vec = 0; vec < num_vertices; vec++) {
			str.append(com+" ");
			if( vertices[vec] == null )
				return null;
			for (ind=0;ind<vertices[vec].m_data.length; ind++) {
				// Magnitudes up to 1e-10 are written as 0.0, which avoids output such as 1.0E-12.
				// Other values are narrowed to float.
				if (Math.abs(vertices[vec].m_data[ind]) > 1.e-10)
					str.append((float)vertices[vec].m_data[ind]);
				else 
					str.append(0f);
				if( ind < vertices[vec].m_data.length-1)
					str.append(" ");
			}
			str.append("\n");
		}
		return str.toString();
	}

	/**
	 *  Transform array 2D array of vector data into string s with blanks inbeeded.
	 */
	protected static String writePdVectors( String obj, String com, int num_vertices, PdVector vertices[][]) {
		StringBuffer	str;
		int				vec, ind;
		
		if( num_vertices <= 0 || vertices == null || num_vertices > vertices.length )
			return null;

		str = new StringBuffer("# "+obj+" List\n");
		str.append("# Number of "+obj+"s = "+ num_vertices+"\n");
			// Loop over all vectors defined in vertex.
		for (vec = 0; vec < num_vertices; vec++) {
			if( vertices[vec] == null )
				return null;
			// Each inner vector gets its own line, so an element with three corners produces three
			// lines.
			for( int ivec=0; ivec<vertices[vec].length; ivec++) {
				PdVector	vertex = vertices[vec][ivec];
				if( vertex == null || vertex.m_data == null )
					return null;
				str.append(com+" ");
				for (ind=0;ind<vertex.m_data.length; ind++) {
					if (Math.abs(vertex.m_data[ind]) > 1.e-10)
						str.append((float)vertex.m_data[ind]);
					else 
						str.append(0f);
					if( ind < vertex.m_data.length-1)
						str.append(" ");
				}
				str.append("\n");
			}
		}
		return str.toString();
	}
	
	/**
	 * Reads geometry data from the reader object.
	 * The reader has to be formated into a BufferedReader object
	 * for efficiency reasons.
	 * To use other objects the BufferedReader class provides a
	 * helper constructor which accepts other reader objects.
	 * Returns null if error occures.
	 * Returns an array of geometry objects which contains at least one element.
	 */
	public PgJvxSrc[] read(BufferedReader in) {
		if( in == null ) {
			PsDebug.warning("missing reader");
			return null;
		}
		try {
			if( !parse(in) ) {
				PsDebug.warning("error during parsing of reader");
				return null;
			}
		} catch( IOException ex ) {
			PsDebug.warning("exception during parsing of reader");
			ex.printStackTrace();
			return null;
		}
		// form polygon/element count. Also used to determine type of geometry.
		PgJvxSrc	geo = new PgJvxSrc();
		// "mt 1 k" selects the type from k: 1 gives 32, 2 gives 33, 3 gives 34, and anything else
		// gives 30. With "mt 1" alone, entry 1 is still 0 and the type is 30. Otherwise faces take
		// precedence over polygons.
		if( m_numMeshType > 0 && m_meshType[0] == 1 ) {
				switch( m_meshType[1] ) {
				case 1: geo.setType(PgJvxSrc.POLYGON_SET); break;
				case 2: geo.setType(PgJvxSrc.ELEMENT_SET); break;
				case 3: geo.setType(34); break;
				default:geo.setType(PgJvxSrc.POINT_SET);
			}
		} else if( m_numElements > 0 )
			geo.setType(PgJvxSrc.ELEMENT_SET);
		else if( m_numPolygons > 0 )
			geo.setType(PgJvxSrc.POLYGON_SET);
		else 
			geo.setType(PgJvxSrc.POINT_SET);

		// Fill geometry object with data.
		if( m_numVertices >0 ) {
			// The dimension of all vertices is taken from the first vertex read.
			geo.setDimOfVertices(((PdVector)m_vVertex.elementAt(0)).getSize());
			geo.setNumVertices(m_numVertices);
			PdVector vertices[] = geo.getVertices();
	    	int j = 0;
		    for( Enumeration e = m_vVertex.elements() ; e.hasMoreElements() ;) 
		    	vertices[j++].copy((PdVector)e.nextElement());
		}
		// Normals are used only if there is exactly one per vertex. Any other count drops them
		// silently.
		if( m_numNormals >0 && m_numNormals == m_numVertices ) {
			geo.assureVertexNormals();
			PdVector vtn_arr[] = geo.getVertexNormals();
	    	int j = 0;
		    for( Enumeration e = m_vNormal.elements() ; e.hasMoreElements() ;) 
		    	vtn_arr[j++].copy((PdVector)e.nextElement());
		}
		if( m_bHandleVectors && m_numVertexVectors >0 ) {
			if( (m_numVertexVectors % m_numVertices) == 0 ) {
				// The number of vector fields is the number of vd lines divided by the vertex
				// count. Example: 300 vd lines and 100 vertices give 3 fields, and field i takes
				// vd lines i*100 to i*100+99 in file order. The inner loops consume the whole
				// enumeration, so the outer loop body runs once.
				int dim = m_numVertexVectors/m_numVertices;
				geo.setNumVectorFields(dim);
			    for( Enumeration e = m_vVertexVector.elements() ; e.hasMoreElements() ;) {
			    	for( int i=0; i<dim; i++) {
			    		int size = ((PdVector)m_vVertexVector.elementAt(i*m_numVertices)).getSize();
			    		geo.setNumVectors(i, m_numVertices, size);
			    		PdVector vec_arr[] = geo.getVectors(i);
			    		int l=0;
			    		// Parsed vectors are stored by reference, not copied as vertices and
			    		// elements are.
			    		for( int j=0; j<m_numVertices; j++)
			    			vec_arr[l++] = (PdVector)e.nextElement();
			    	}
		    	}
			} else {
			       PsDebug.warning("numVertexVectors%numVertices!=0");
			}
		}
		if( m_numElements >0 ) {
	        geo.setDimOfElements(m_dimOfElements);
			geo.setNumElements(m_numElements);
			PiVector elements[] = geo.getElements();
	    	int j = 0;
		    for( Enumeration e = m_vElement.elements() ; e.hasMoreElements() ;) 
		    	elements[j++].copy((PiVector)e.nextElement());
		}
		if( m_numTextures >0 ) {
			geo.assureElementTextures();
			PdVector eltx[][] = geo.getElementTextures();
    		PiVector elements[] = geo.getElements();
			// Texture coordinates are assigned per face corner through that corner's texture
			// index. Faces carrying the marker (no texture indices) keep their default texture
			// entries.
			for( int i=0; i< m_numElements; i++) {
				int	count = elements[i].getSize();
				Object obj = m_vTextureInd.elementAt(i);
				if( obj == this ) continue;
				PiVector textureIndices = (PiVector)obj;
				for( int j=0; j<count; j++) {
					eltx[i][j].copy( (PdVector)m_vTexture.elementAt(textureIndices.getEntry(j)) );
				}
			}
		}
		if( m_numPolygons >0 ) {
	        geo.setDimOfPolygons(m_dimOfPolygons);
			geo.setNumPolygons(m_numPolygons);
			PiVector polygons[] = geo.getPolygons();
	    	int j = 0;
		    for( Enumeration e = m_vPolygon.elements() ; e.hasMoreElements() ;) 
		    	polygons[j++].copy((PiVector)e.nextElement());
		}
		
		// Copy colors
		if( m_vVertexColor.size()>0) {
			Color vertex_colors[] = new Color[m_numVertices];
			// Color k covers the vertices from its start index up to the next color's one, and
			// vertices before the first color's start index also get the first color.
			for( int i=0, k=0; i<m_numVertices; i++) {
				while( k+1<m_vVertexColor.size() && i>=m_vVertexColorInd.getEntry(k+1) )
					k++;
				vertex_colors[i] = (Color)m_vVertexColor.elementAt(k);
			}
			geo.setVertexColors(vertex_colors);
		}
		if( m_vPolygonColor != null && m_vPolygonColor.size()>0) {
			geo.assurePolygonColors();
			Color polygon_colors[] = geo.getPolygonColors();
	    	int j = 0;
	    	Color col = (Color)m_vPolygonColor.firstElement();
	    	// Polygons before the first color's start index also get the first color. Each color j
	    	// then covers the range [ind[j], ind[j+1]), which ends at the sentinel written after
	    	// parsing.
	    	for( int i=0; i<m_vPolygonColorInd.getEntry(0); i++)
	    		polygon_colors[i] = col;
		    for( Enumeration e = m_vPolygonColor.elements() ; e.hasMoreElements() ;) {
		    	col = (Color)e.nextElement();
		    	for( int i=m_vPolygonColorInd.getEntry(j); i<m_vPolygonColorInd.getEntry(j+1); i++)
		    	   	polygon_colors[i] = col;
		    	j++;
		    }
		}
		// Sets the display flags by type. Type 33 also builds neighbour information.
		geomInitType(geo);
		return new PgJvxSrc[] {geo};
	}
	
	/**
	 * Reads geometry data from the filename.
	 * Returns null if error occures.
	 * Returns an array of geometry objects which contains at least one element.
	 */
	public PgJvxSrc[] read(String filename) {
		BufferedReader	in;
		PgJvxSrc[]	geoms;
		
		in = PsUtil.open(filename);
		if( in == null ) {
			PsDebug.warning("could not open = "+filename);
			return null;
		}
		try {
			geoms = read(in);
		} finally {
			// An error while closing the file is ignored after reading.
			try { 
				in.close();
			} catch( IOException ex ) { }
		}
		// The geometry is named after the file's base name.
		if( geoms != null && geoms.length > 0 && geoms[0] != null )
			geoms[0].setName(PsUtil.getFileBaseName(filename));
		return geoms;
	}
	
	/**
	 * Get the animation geometries if the loader supports animations (multiple geometries composed
	 * to a single structure).
	 */
	public PgJvxSrc[][] getAnimations() {
		return m_animArr;
	}

	/**
	 * Get the geometries read during load
	 */
	public PgJvxSrc[] getGeometries() {
		return m_geomArr;
	}

	/**
	 * Get the display options being read during load
	 */
	public PvDisplayOption getDisplayOption() {
		return null;
	}
	
	/**
	 * Set the display Options which shall be written to a file.
	 */
	public void setDisplayOption(PvDisplayOption dispOpt) {
	}
	
	/**
	 * Set whether this loader has to load/save animations or not.
	 */
	public void setAnimation(boolean animation) {
		m_bIsAnimation= animation;
	}
	
	/**
	 * writes GeometryData to the writer.
	 * Returns false if error occures.
	 */
	public boolean write(Writer out, PgJvxSrc[] geoms) throws IOException {
		boolean			bHasVertexNormals=true;
		boolean			bHasPolygonNormals=false;
		boolean			bHasVertexTextures=true;
		boolean			bHasVectors=true;
		
		if( geoms == null || geoms.length == 0 || geoms[0] == null ) {
			PsDebug.warning("missing geometry");
			return false;
		}
		// Only bits 3 to 6 are consulted. With no option set, vertex normals, textures and vectors
		// are written but polygon normals are not.
		if( m_geometryOption != null ) {
			bHasVertexNormals= m_geometryOption.get(3);	
			bHasPolygonNormals= m_geometryOption.get(4);
			bHasVertexTextures= m_geometryOption.get(5);	
			bHasVectors= m_geometryOption.get(6);	
		}

	    PgJvxSrc	geom = geoms[0];
	    out.write("# Produced with JavaView v."+PsConfig.getVersion()+"\n");
	    out.write("# JavaView is "+PsConfig.getCopyright()+", "+PsConfig.getHomepage()+"\n");
	    out.write("# by "+PsConfig.getAuthors()+"\n");
	    out.write("#     File Format = Wavefront OBJ\n");
	    out.write("#     Geometry    = "+geom.getName()+"\n");
	    out.write("#     Date        = "+(new Date()).toString()+"\n");
	    out.write("#\n");

 	   	int		numVertices = geom.getNumVertices();
 	   	out.write("#     Number of Vertices = "+numVertices+"\n");
	    int		numElements = geom.getNumElements();
 	   	if( numElements > 0)
   	   		out.write("#     Number of Elements = "+numElements+"\n");
	    int		numPolygons = geom.getNumPolygons();
 	   	if( numPolygons > 0 )
   	   		out.write("#     Number of Polygons = "+numPolygons+"\n");
 	    if( bHasVertexNormals && geom.getVertexNormals() != null )
	    	out.write("#     Additional: Vertex Normals\n");
   	   	if( bHasVertexTextures && geom.getVertexTextures() != null )
	    	out.write("#     Additional: Vertex Texture Coordinates\n");
   	   	else if( bHasVertexTextures && geom.getElementTextures() != null )
	    	out.write("#     Additional: Element Texture Coordinates\n");
   	   	// Only the first vector field is written, and only when it has one vector per vertex.
   	   	if( bHasVectors && m_bHandleVectors && geom.getNumVectorFields() != 0 && geom.getNumVectors(0) == geom.getNumVertices())
	    	out.write("#     Additional: Vertex Vector Field\n");
 	    out.write("#\n# End of Header\n");
 	    
	    String vertexStr = writePdVectors("Vertex", "v", numVertices, geom.getVertices());
	    if( vertexStr != null )
	    	out.write(vertexStr);
	    
	    // Write vertex vector field.
	    if( bHasVectors && m_bHandleVectors && geom.getNumVectorFields() != 0 && geom.getNumVectors(0) == geom.getNumVertices())
	    	out.write( writePdVectors("Vertex Data", "vd", geom.getVectors(0).length, geom.getVectors(0)));

	    // Write Vertex Normals and Vertex textures
	    String str;
	    // Reset before each write, so flags left over from a previous geometry cannot add index
	    // fields.
	    m_bNormals = false;
	    if( bHasVertexNormals && geom.getVertexNormals() != null ) {
	    	str = writePdVectors("Vertex Normal", "vn", numVertices, geom.getVertexNormals());
	    	if( str != null ) {
	    		out.write(str);
	    		m_bNormals = true;
	    	}
	    }
	    m_bVertexTextures=false;
	    m_bElementTextures = false;
	    if( bHasVertexTextures && geom.getVertexTextures() != null ) {
	    	str = writePdVectors("Vertex Texture", "vt", numVertices, geom.getVertexTextures());
	    	if( str != null ) {
	    		out.write(str);
	    		m_bVertexTextures=true;
	    	}
	    } else if( bHasVertexTextures && geom.getElementTextures() != null ) {
	    	// The 2D overload writes one "vt" line per element corner, in element order.
	    	// writeElements numbers them with a running counter that starts at 1.
	    	str = writePdVectors("Element Texture", "vt", numElements, geom.getElementTextures());
	    	if( str != null ) {
	    		out.write(str);
	    		m_bElementTextures = true;
	    	}
	    }

	    // Write elements/faces.
	    if( geom.getElements() != null ) {
	    	str = writeElements( numElements, geom.getElements());
	    	if( str != null ) 
	    		out.write(str);
	    }
	    
	    // Write polygon normals and polygons.
	    m_bPolygonNormals = false;
	    if( bHasPolygonNormals && geom.getPolygonNormals() != null ) {
	    	str = writePdVectors("Polygon Normal", "ln", numPolygons, geom.getPolygonNormals());
	    	if( str != null ) {
	    		out.write(str);
	    		m_bPolygonNormals = true;
	    	}
	    }
	    if( geom.getPolygons() != null ) {
	    	str = writePolygons(numPolygons, geom.getPolygons());
	    	if( str != null ) 
	    		out.write(str);
	    }
	    return true;
	}
	
	/**
	 * Load an geometry/animation from the reader.
	 * Returns with truth if successful. 
	 */
	public boolean load(BufferedReader in) {
		m_geomArr = read( in );
		if( m_geomArr == null )
			return false;
		return true;
	}
	
	/**
	 * Is this loader made for animations?
	 */
	public boolean isAnimation() {
		return m_bIsAnimation;
	}
	
	/**
	 * Initialize geometry type in geometry structure.
	 */
	private static void geomInitType( PgJvxSrc geo ) {
		switch( geo.getType() ) {
		case PgJvxSrc.POINT_SET:
			geo.showVertices(true);
			break;
		case PgJvxSrc.POLYGON_SET:
			geo.showVertices(true);
			geo.showPolygons(true);
			geo.showEdges(true);
			break;
		case PgJvxSrc.ELEMENT_SET:
			geo.assureNeighbours();
			geo.showEdges(true);
			geo.showElements(true);
			break;
		default: break;
		}
	}

	/**
	 * Returns array of geometry elements which are not represented by PgGeometry.
	 */
	public PgGeometryIf[] getSpecializedGeometries() {
		return null;
	}
	    
	/**
	 *  Transform face into string in corresponding file format.
	 */
	protected static String writeElements( int numFaces, PiVector elements[]) {
		StringBuffer	str;
		// texInd runs across all faces. Example: two triangles get texture indices 1,2,3 and
		// 4,5,6, matching the order of the element "vt" lines.
		int				i, ino, texInd=1;
		final String StrNlSlash = "//";
		
		if( numFaces <= 0 || elements == null || numFaces > elements.length )
			return null;
		
		str = new StringBuffer("# Face List\n");				
		str.append("# Number of Faces = "+ numFaces+"\n");
		
		for (i = 0; i < numFaces; i++) {
			str.append("f  ");
			if( elements[i] == null )
				return null;
			for( ino = 0; ino < elements[i].m_data.length; ino++ ) {
				// Corner format: "v/t/n" with textures and normals, "v/t" with textures only,
				// "v//n" with normals only, and "v" with neither. Vertex textures and normals
				// reuse the vertex index because one of each was written per vertex.
				int vno = elements[i].m_data[ino]+1;
				str.append(vno);
				if( m_bVertexTextures || m_bElementTextures )
					if( m_bVertexTextures )
						str.append("/"+vno);
					else
						str.append("/"+(texInd++));
				else if( !m_bVertexTextures && !m_bElementTextures && m_bNormals )
					str.append(StrNlSlash+vno);
				if( (m_bVertexTextures || m_bElementTextures) && m_bNormals )
					str.append("/"+vno);
				if( ino < elements[i].m_data.length -1)
					str.append(" ");
			}
			str.append(StrNL);
		}
		return str.toString();
	}
}
