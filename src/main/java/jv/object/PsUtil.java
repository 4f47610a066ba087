/*
 * Helpers that normalize paths, take them apart, open them for reading or writing and build
 * objects by reflection. Every method that opens or creates something reports failure through
 * PsDebug.warning and returns null instead of throwing, so callers must check the result.
 */
package jv.object;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import jv.number.PuString;

/**
 * Utilities for file names, reading and writing files and creating objects by class name.
 */
public final class PsUtil {
	/**
	 * Replace the separators '/' and '\' by the file separator of this system.
	 * @param bTrailing also append a separator if the name does not end with one.
	 */
	public static String assureFileSeparator(String name, boolean bTrailing) {
		if (name == null)
			return null;
		char sep = PsConfig.getFileSeparator();
		// Both kinds of separator map to the one character from PsConfig, so a mixed name like
		// a/b\c comes out uniform.
		name = name.replace('/', sep).replace('\\', sep);
		if (bTrailing && !name.endsWith(String.valueOf(sep)))
			name += sep;
		return name;
	}
	/** Name of a file without its directory, e.g. "dir/model.obj" gives "model.obj". */
	public static String getFileName(String path) {
		if (path == null)
			return null;
		// Looks for either separator, so names from both systems work; with no separator
		// lastIndexOf gives -1 and the whole path is returned.
		int pos = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(pos+1);
	}
	/** Name of a file without directory and extension, e.g. "dir/model.obj" gives "model". */
	public static String getFileBaseName(String path) {
		String name = getFileName(path);
		if (name == null)
			return null;
		int pos = name.lastIndexOf('.');
		// pos>0 keeps a leading dot, so ".profile" stays ".profile", while "model.tar.gz" gives
		// "model.tar".
		return pos>0 ? name.substring(0, pos) : name;
	}
	/**
	 * True for a path from the root, a drive ("c:\") or a URL ("http:", "file:").
	 */
	public static boolean isAbsolutePath(String path) {
		if (PuString.isEmpty(path))
			return false;
		if (path.charAt(0) == '/' || path.charAt(0) == '\\')
			return true;
		return path.indexOf(':') > 0;
	}
	/** True for names like "http://..." or "file:/..." rather than a file or a drive "c:\". */
	private static boolean isURL(String name) {
		int pos = name.indexOf(':');
		return pos > 1 && name.substring(0, pos).matches("[a-zA-Z][a-zA-Z0-9+.-]*");
	}
	/**
	 * Open a file or URL for reading.
	 * @return reader, or null with a warning if it cannot be opened.
	 */
	public static BufferedReader open(String name) {
		if (PuString.isEmpty(name)) {
			PsDebug.warning("missing file name");
			return null;
		}
		try {
			// URLs are read through their stream and other names as local files; both readers use
			// the platform default charset.
			if (isURL(name))
				return new BufferedReader(new InputStreamReader(new URL(name).openStream()));
			return new BufferedReader(new FileReader(name));
		} catch (IOException e) {
			PsDebug.warning("could not open = "+name+", "+e.toString());
			return null;
		}
	}
	/**
	 * Open a file for writing.
	 * @return writer, or null with a warning if the file cannot be written.
	 */
	public static PrintWriter writeFile(String name) {
		if (PuString.isEmpty(name)) {
			PsDebug.warning("missing file name");
			return null;
		}
		try {
			// FileWriter truncates an existing file of that name.
			return new PrintWriter(new FileWriter(name));
		} catch (IOException e) {
			PsDebug.warning("could not write = "+name+", "+e.toString());
			return null;
		}
	}
	/**
	 * Create an object of the class with given full name by its default constructor.
	 * @return new object, or null with a warning.
	 */
	public static Object newInstance(String className) {
		try {
			// A no-argument constructor is required; an unknown class, a missing constructor or an
			// exception thrown inside it all end in the catch with a null result.
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			PsDebug.warning("could not create instance of class = "+className+", "+e.toString());
			return null;
		}
	}
}
