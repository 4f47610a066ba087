/*
 * AWT file dialog that passes title and mode through to FileDialog and reports whether the user
 * picked a file, since a cancelled dialog leaves the file name null.
 */
package jv.loader;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * File dialog for loading (mode 0) or saving (mode 1) a file.
 */
public class PgFileDialog extends FileDialog {
	public PgFileDialog(Frame frame, String title, int mode) {
		super(frame, title, mode);
	}
	/** True if the dialog was closed with a file chosen. */
	public boolean isFileSelected() {
		return getFile() != null && getDirectory() != null;
	}
}
