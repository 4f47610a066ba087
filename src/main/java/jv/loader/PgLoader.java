/*
 * Front end to the format loaders. The file extension picks a PgLoaderIf, which reads text into
 * PgJvxSrc data that is then copied into given or newly built geometries; writing runs this path
 * in reverse. Every load resets the display option field, so it always belongs to the last load.
 * readAnimation repeats loading over numbered files to fill keyframes. The static helpers parse
 * numbers for the tokenizer-based loaders and fill AWT lists from model list files.
 */
package jv.loader;

import java.awt.List;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Vector;

import jv.anim.PsKeyframe;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygon;
import jv.geom.PgPolygonSet;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;

/**
 * Loading of geometries by the loader of their format: JVX (jvx), Wavefront OBJ (obj), Maple
 * (mpl) and Mathematica graphics (mgs, m), and display options of JVD files (jvd); writing of
 * geometries in formats whose loader can write; animations from keyframe files; model list
 * files.
 */
public class PgLoader {
	/** Display option read by the last load, or null. */
	protected PvDisplayOption	m_displayOption;
	protected boolean			m_bAnimated;

	/** Set whether the loaders load animations. */
	public void setAnimated(boolean flag) {
		m_bAnimated = flag;
	}
	/** Display option read by the last load, or null if it read none. */
	public PvDisplayOption getDisplayOption() {
		return m_displayOption;
	}

	/** Loader of given format, case ignored, or null with a warning for another format. */
	private static PgLoaderIf getLoader(String format) {
		// A new loader per call, so its stored geometries and animation flag belong to that load
		// alone.
		if ("jvx".equalsIgnoreCase(format))
			return new PgJvxLoader();
		if ("obj".equalsIgnoreCase(format))
			return new PgObjLoader();
		if ("mpl".equalsIgnoreCase(format))
			return new PgMapleLoader();
		if ("mgs".equalsIgnoreCase(format) || "m".equalsIgnoreCase(format))
			return new PgMathLoader();
		PsDebug.warning("unknown format = "+format);
		return null;
	}
	/** Extension of the file name, the text after its last '.', as format. */
	private static String getFormat(String fileName) {
		// E.g. "model.v2.obj" gives "obj"; a name without '.' is returned whole, which then fails
		// as an unknown format unless it is exactly a format name.
		return fileName.substring(fileName.lastIndexOf('.')+1);
	}

	/**
	 * Load the geometries of a file or URL in the format of its extension, see
	 * loadGeometry(PgGeometry[], BufferedReader, String). Geometries without a name are
	 * named after the file.
	 */
	public PgGeometry[] loadGeometry(PgGeometry[] geom, String fileName) {
		BufferedReader reader = PsUtil.open(fileName);
		if (reader == null)
			return null;
		PgGeometry[] res;
		try {
			// The reader is closed in finally even if loading throws; close failures are ignored
			// since the data has already been read.
			res = loadGeometry(geom, reader, getFormat(fileName));
		} finally {
			try { reader.close(); } catch (IOException e) { }
		}
		// Naming runs after loading, so only geometries the file left unnamed take the file's base
		// name.
		for (int i=0; res!=null && i<res.length; i++) {
			if (res[i] != null && res[i].getName() == null)
				res[i].setName(PsUtil.getFileBaseName(fileName));
		}
		return res;
	}
	/**
	 * Load the geometries of given format from the reader, and keep the display option read.
	 * Each geometry read becomes a point set, polygon, polygon set or element set after its
	 * type; one of another type gives a null entry and a warning. A JVD file gives a display
	 * option and no geometry.
	 * @param geom geometries taking the data, one per geometry read, or null for new ones.
	 * @return geometries, or null with a warning for an unknown format or a failed load.
	 */
	public PgGeometry[] loadGeometry(PgGeometry[] geom, BufferedReader reader, String format) {
		// Reset first so a failing or geometry-free load never leaves an earlier option behind.
		m_displayOption = null;
		if ("jvd".equalsIgnoreCase(format)) {
			PvDisplayOption[] opts = new PvDisplayLoader().read(reader);
			if (opts == null)
				return null;
			m_displayOption = opts[0];
			// An empty, non-null array tells callers the load succeeded even though no geometry
			// was read.
			return new PgGeometry[0];
		}
		PgLoaderIf loader = getLoader(format);
		if (loader == null)
			return null;
		loader.setAnimation(m_bAnimated);
		if (!loader.load(reader)) {
			PsDebug.warning("failed loading geometries of format = "+format);
			return null;
		}
		m_displayOption = loader.getDisplayOption();
		PgJvxSrc[] jvx = loader.getGeometries();
		// Given targets must match the file one to one, e.g. 2 targets and 3 geometries read fail
		// without changing any target.
		if (geom != null && geom.length != jvx.length) {
			PsDebug.warning("read "+jvx.length+" geometries instead of "+geom.length);
			return null;
		}
		PgGeometry[] res = new PgGeometry[jvx.length];
		for (int i=0; i<jvx.length; i++) {
			res[i] = geom!=null ? geom[i] : newGeometry(jvx[i]);
			// newGeometry gives null for an unknown type; that entry stays null and the others are
			// still filled.
			if (res[i] != null)
				res[i].setJvx(jvx[i]);
		}
		return res;
	}
	/** New geometry of the type of the data, or null with a warning for another type. */
	private static PgGeometry newGeometry(PgJvxSrc jvx) {
		int dim = jvx.getDimOfVertices();
		// The PgJvxSrc type set by the loader picks the class, e.g. POLYGON_SET, which PgJvxLoader
		// sets for a file with lines but no faces.
		switch (jvx.getType()) {
		case PgJvxSrc.POINT_SET:	return new PgPointSet(dim);
		case PgJvxSrc.POLYGON:		return new PgPolygon(dim);
		case PgJvxSrc.POLYGON_SET:	return new PgPolygonSet(dim);
		case PgJvxSrc.ELEMENT_SET:	return new PgElementSet(dim);
		default:
			PsDebug.warning("unknown type of geometry = "+jvx.getType());
			return null;
		}
	}

	/**
	 * Write the geometries to a file in the format of its extension; OBJ writes the first
	 * geometry only.
	 * @return false with a warning for a format whose loader cannot write, or if writing fails.
	 */
	public boolean write(String fileName, PgGeometry[] geom) {
		PgLoaderIf loader = getLoader(getFormat(fileName));
		if (loader == null)
			return false;
		PgJvxSrc[] jvx = new PgJvxSrc[geom.length];
		for (int i=0; i<geom.length; i++)
			jvx[i] = geom[i].getJvx();
		// The text is built in memory first, so the file is opened and overwritten only after the
		// loader has produced all of it.
		StringWriter text = new StringWriter();
		try {
			if (!loader.write(text, jvx))
				return false;
		} catch (IOException e) {
			PsDebug.warning("failed writing = "+fileName+", "+e.toString());
			return false;
		}
		PrintWriter out = PsUtil.writeFile(fileName);
		if (out == null)
			return false;
		out.write(text.toString());
		out.close();
		// PrintWriter swallows I/O errors, so checkError after close is the only way to see a
		// failed write.
		if (out.checkError()) {
			PsDebug.warning("failed writing = "+fileName);
			return false;
		}
		return true;
	}

	/**
	 * Read the frames of an animation: the files named by the pattern with its last '*'
	 * replaced by each key number from firstKey to lastKey, padded with leading zeros to
	 * fixedLength digits if it is not 0. The rest of the pattern is kept, e.g. "frame.0*.jvx"
	 * names "frame.01.jvx" for key 1. Geometry i of each frame becomes the key of keyframe i
	 * at the time of the key number.
	 * @param keys keyframes taking the keys, one per geometry of a frame, or null for new ones.
	 * @return keyframes, or null with a warning if a frame fails to load or has another
	 * number of geometries.
	 */
	public PsKeyframe[] readAnimation(PsKeyframe[] keys, int firstKey, int lastKey, String pattern, int fixedLength) {
		// Only the last '*' is replaced, so earlier stars remain in the file names.
		int star = pattern.lastIndexOf('*');
		if (star < 0 || lastKey < firstKey) {
			PsDebug.warning("missing '*' in pattern = "+pattern+", or no key from "+firstKey+" to "+lastKey);
			return null;
		}
		for (int key=firstKey; key<=lastKey; key++) {
			// E.g. key 7 with fixedLength 3 gives "007", and pattern "f*.jvx" gives "f007.jvx"; a
			// key with more digits than fixedLength is not cut.
			String number = fixedLength==0 ? String.valueOf(key) : String.format("%0"+fixedLength+"d", Integer.valueOf(key));
			// null targets make every frame build fresh geometries, which become the keys.
			PgGeometry[] geom = loadGeometry(null, pattern.substring(0, star)+number+pattern.substring(star+1));
			if (geom == null)
				return null;
			// The first frame fixes the number of keyframes; later frames must match it.
			if (keys == null) {
				keys = new PsKeyframe[geom.length];
				for (int i=0; i<geom.length; i++)
					keys[i] = new PsKeyframe();
			}
			if (geom.length != keys.length) {
				PsDebug.warning("frame of key "+key+" has "+geom.length+" geometries instead of "+keys.length);
				return null;
			}
			for (int i=0; i<geom.length; i++)
				keys[i].addKey(key, geom[i]);
		}
		return keys;
	}

	/**
	 * Read a number from the tokenizer as the loaders set it up: a number token, possibly
	 * after a '-' token, and followed by an exponent such as the word "e-3", or the word "e"
	 * with '+' and a number; or a word holding a number.
	 * @throws IOException if there is no number.
	 */
	public static double parseDouble(StreamTokenizer st) throws IOException {
		double sign = 1.;
		// A leading '-' token is taken as the sign of the number after it.
		if (st.nextToken() == '-') {
			sign = -1.;
			st.nextToken();
		}
		// A word token such as "1.5e3" or "NaN" is parsed whole by Double.parseDouble.
		if (st.ttype == StreamTokenizer.TT_WORD) {
			try {
				return sign*Double.parseDouble(st.sval);
			} catch (NumberFormatException e) {
				throw new IOException("number expected instead of = "+st.sval+" in line "+st.lineno());
			}
		}
		if (st.ttype != StreamTokenizer.TT_NUMBER)
			throw new IOException("number expected in line "+st.lineno());
		double value = sign*st.nval;
		// Anything but a word starting with e or E is pushed back, leaving the number without an
		// exponent.
		if (st.nextToken() != StreamTokenizer.TT_WORD || !st.sval.toLowerCase().startsWith("e")) {
			st.pushBack();
			return value;
		}
		String exp = st.sval.substring(1);
		if (exp.length() == 0) {
			// For a bare "e", an optional '+' is skipped and an integer exponent must follow, e.g.
			// tokens 2, "e", '+', 3 give exponent 3.
			if (st.nextToken() != '+')
				st.pushBack();
			if (st.nextToken() != StreamTokenizer.TT_NUMBER)
				throw new IOException("exponent expected in line "+st.lineno());
			// The exponent number is cast to int, so a fraction is truncated.
			exp = String.valueOf((int)st.nval);
		}
		try {
			// Scaling a BigDecimal shifts the decimal point exactly, e.g. 1.5 with "e-3" becomes
			// 0.0015 without a binary multiply by 10^-3.
			return BigDecimal.valueOf(value).scaleByPowerOfTen(Integer.parseInt(exp)).doubleValue();
		} catch (NumberFormatException e) {
			throw new IOException("wrong exponent = "+exp+" in line "+st.lineno());
		}
	}

	/**
	 * Entries of a model list file, one a line, empty lines skipped; a sub-directory ends
	 * with '/', which is dropped here.
	 * @param bDirs read the sub-directories only.
	 * @return entries, or null with a warning if the file cannot be opened.
	 */
	private static String[] readList(String fileName, boolean bDirs) throws IOException {
		BufferedReader in = PsUtil.open(fileName);
		if (in == null)
			return null;
		Vector<String> entries = new Vector<String>();
		try {
			for (String line=in.readLine(); line!=null; line=in.readLine()) {
				line = line.trim();
				// A trailing '/' marks a sub-directory, which is kept in both modes; other
				// non-empty lines count only when bDirs is false.
				if (line.endsWith("/"))
					entries.addElement(line.substring(0, line.length()-1));
				else if (line.length() > 0 && !bDirs)
					entries.addElement(line);
			}
		} finally {
			in.close();
		}
		return entries.toArray(new String[entries.size()]);
	}
	/**
	 * Fill the list with the models and the sub-directories, without their '/', of a model
	 * list file.
	 * @return false if the file lists nothing or cannot be opened; then the list is kept.
	 */
	public static boolean readAll(List list, String fileName) throws IOException {
		return fill(list, null, readList(fileName, false));
	}
	/**
	 * Fill the list with ".." to go up and the sub-directories of a model list file.
	 * @return false if the file lists no sub-directory or cannot be opened; then the list is kept.
	 */
	public static boolean readDirs(List list, String fileName) throws IOException {
		// ".." goes first so the list offers a way up; readDirs here is the static overload that
		// returns names.
		return fill(list, "..", readDirs(fileName));
	}
	/** Replace the items of the list by first, if not null, and the entries, unless there are none. */
	private static boolean fill(List list, String first, String[] entries) {
		// Returning before removeAll keeps the list's current items when nothing was read.
		if (entries == null || entries.length == 0)
			return false;
		list.removeAll();
		if (first != null)
			list.add(first);
		for (int i=0; i<entries.length; i++)
			list.add(entries[i]);
		return true;
	}
	/**
	 * Sub-directories of a model list file, without their '/'.
	 * @return names, or null with a warning if the file cannot be opened.
	 */
	public static String[] readDirs(String fileName) throws IOException {
		return readList(fileName, true);
	}
}
