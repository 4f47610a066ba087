/*
 * Stand-in for the web browser that hosts javaview as an applet: it does the page's part and no
 * more. It is not a browser; it gives the applet its parameters, code base and document base,
 * puts it into a window and calls init() and start() as a browser would.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Page showing a javaview applet. Arguments are the applet parameters as key=value, keys in any
 * case, as the param tags of a page; `codebase=DIR` sets the directory of the page, which is the
 * code base and document base (the working directory if not given), and `width=`/`height=` the
 * size of the applet (400x500 if not given).
 */
public class AppletPage implements AppletStub, AppletContext {
	protected Map<String, String>		m_params	= new HashMap<>();
	protected Map<String, InputStream>	m_streams	= new HashMap<>();
	protected URL		m_base;
	protected Applet	m_applet;
	protected Frame		m_frame;

	public AppletPage(String[] args) throws MalformedURLException {
		for (String arg : args) {
			int pos = arg.indexOf('=');
			if (pos > 0)
				m_params.put(arg.substring(0, pos).toLowerCase(), arg.substring(pos+1));
		}
		String dir = m_params.remove("codebase");
		m_base = new File(dir == null ? "." : dir).getAbsoluteFile().toURI().toURL();
	}

	/** Put the applet into a window of the page's size, then call init() and start(). */
	public Applet open(Applet applet) {
		m_applet = applet;
		applet.setStub(this);
		m_frame = new Frame("Applet page: "+m_base);
		m_frame.add(applet);
		appletResize(getSize("width", 400), getSize("height", 500));
		m_frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_applet.stop();
				m_applet.destroy();
				m_frame.dispose();
			}
		});
		m_frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}
	private int getSize(String key, int def) {
		String value = m_params.get(key);
		return value == null ? def : Integer.parseInt(value);
	}

	public static void main(String[] args) throws MalformedURLException {
		new AppletPage(args).open(new javaview());
	}

	// AppletStub
	public boolean isActive() {
		// A browser's applet is active only between start() and stop(); here it counts as active
		// whenever the window is displayable, even before init().
		return m_frame != null && m_frame.isDisplayable();
	}
	public URL getDocumentBase() {
		return m_base;
	}
	public URL getCodeBase() {
		return m_base;
	}
	public String getParameter(String name) {
		return name == null ? null : m_params.get(name.toLowerCase());
	}
	public AppletContext getAppletContext() {
		return this;
	}
	public void appletResize(int width, int height) {
		m_applet.setSize(width, height);
		m_frame.setSize(width+m_frame.getInsets().left+m_frame.getInsets().right,
			height+m_frame.getInsets().top+m_frame.getInsets().bottom);
	}

	// AppletContext
	public AudioClip getAudioClip(URL url) {
		// Always gives null, unlike a browser, which hands back a playable clip for the address.
		return null;
	}
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}
	public Applet getApplet(String name) {
		return m_applet != null && name != null && name.equals(getParameter("name")) ? m_applet : null;
	}
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(m_applet));
	}
	/** A page has no other documents to go to; the address is only reported. */
	public void showDocument(URL url) {
		showStatus("show document "+url);
	}
	public void showDocument(URL url, String target) {
		showDocument(url);
	}
	public void showStatus(String status) {
		// Status text goes to standard output instead of a browser's status bar.
		System.out.println(status);
	}
	public void setStream(String key, InputStream stream) {
		m_streams.put(key, stream);
	}
	public InputStream getStream(String key) {
		return m_streams.get(key);
	}
	public Iterator<String> getStreamKeys() {
		return m_streams.keySet().iterator();
	}
}
