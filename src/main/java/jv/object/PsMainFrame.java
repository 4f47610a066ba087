/*
 * Application window that hosts an applet in its centre and keeps the command-line arguments as a
 * key=value table for getParameter. Closing the window stops and destroys the applet and exits the
 * JVM.
 */
package jv.object;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * Main window of the program run as application: holds the applet and the command-line
 * arguments given as key=value. Closing the window ends the program.
 */
public class PsMainFrame extends Frame {
	protected Applet	m_applet;
	/** Arguments by lower case key. */
	protected Hashtable	m_args	= new Hashtable();

	public PsMainFrame(Applet applet, String[] args) {
		super(PsConfig.getProgram()+" v"+PsConfig.getVersion());
		m_applet = applet;
		setLayout(new BorderLayout());
		if (applet != null)
			add(applet, BorderLayout.CENTER);
		for (int i=0; args!=null && i<args.length; i++) {
			int pos = args[i].indexOf('=');
			// pos is -1 without '=' and 0 for an empty key such as "=5", and both are rejected.
			// Splitting at the first '=' keeps any later ones in the value, so "Size=a=b" gives
			// key "size" and value "a=b".
			if (pos < 1)
				PsDebug.warning("argument not of the form key=value, argument = "+args[i]);
			else
				m_args.put(args[i].substring(0, pos).toLowerCase(), args[i].substring(pos+1));
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (m_applet != null) {
					m_applet.stop();
					m_applet.destroy();
				}
				dispose();
				System.exit(0);
			}
		});
	}
	/** Value of the command-line argument key=value, key in any case, or null. */
	public String getParameter(String key) {
		return key==null ? null : (String)m_args.get(key.toLowerCase());
	}
	/** Size the frame such that the area inside its borders has the given size; null keeps the size. */
	public void setInnerSize(Dimension size) {
		if (size == null)
			return;
		Insets in = getInsets();
		// E.g. an inner size of 400 by 300 with insets of 30 at the top and 4 elsewhere gives a
		// frame of 408 by 338.
		setSize(size.width+in.left+in.right, size.height+in.top+in.bottom);
	}
	/** Place the frame and size it such that the area inside its borders has the given size. */
	public void setInnerBounds(Rectangle bounds) {
		setLocation(bounds.x, bounds.y);
		setInnerSize(bounds.getSize());
	}
}
