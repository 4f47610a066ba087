/*
 * Starts a geometry viewer either as an applet on a web page or as a standalone application
 * through main. main builds the frame and viewer, takes window size and position from a display
 * configuration file or the Size and Position parameters, and then calls init. init sets up the
 * viewer, splash image and background colour, then starts a thread that runs run. run reads the
 * parameters to load an animation, model files, a stream, inline geometry text or a default
 * surface. It then lays out the display, applies display options and starts the viewer, while
 * paint draws a splash screen of version text and status messages.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Date;

import jv.anim.PsAnimation;
import jv.anim.PsKeyframe;
import jv.geom.PgElementSet;
import jv.loader.PgLoader;
import jv.loader.PjImportModel;
import jv.loader.PvDisplayLoader;
import jv.loader.PvDisplayOption;
import jv.number.PdColor;
import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsMainFrame;
import jv.object.PsUtil;
import jv.objectGui.PsSlotLayout;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PjProject;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.project.PvPickListenerIf;
import jv.rsrc.PsJavaView;
import jv.viewer.PvViewer;

/**
 * Implements Runnable so that init can move the slow loading work onto its own thread. The fields
 * below are shared by that thread, the AWT paint calls and main.
 */
public final class javaview extends Applet implements Runnable {

	/**
	 * Set only by main, so it stays null when running as an applet; run reads standard input only
	 * when it is non-null.
	 */
	protected PsMainFrame	m_frame = null;
	/**
	 * Defaults come from main and can be replaced by the first option of a display file, then by
	 * the Position and Size parameters.
	 */
	protected Point			m_framePosition = null;
	protected Dimension		m_frameSize		= null;
	
 	protected PvViewer		m_viewer;
 	protected PvDisplayIf	m_disp;
 	/**
 	 * The first source to set this wins: main's display file, then the loader's option in
 	 * loadModelFromStream, then the display file read late in run. The later two check for null
 	 * before assigning.
 	 */
 	protected PvDisplayOption m_dispOption 		= null;
 	/**
 	 * Parsed in init and used by paint for the splash background. run applies it to the display
 	 * before loading and again after the display options are configured, so the parameter is set
 	 * last.
 	 */
 	protected Color			m_backgroundColor	= null;
 	
	// program variables:
	private boolean				m_bProfile			= false;
	/**
	 * Lines of the splash text that paint draws below the version; drawMessage replaces the whole
	 * array.
	 */
	private String[] 			m_drawString 		= { PsConfig.getMessage(28009) };
	/**
	 * Loaded in init and dropped at the end of run, so paint shows it only while loading.
	 */
	private Image				m_imageLaunch 		= null;
	/**
	 * Shared by every instance in the same VM. Each instance copies the value before incrementing
	 * it, so the first instance logs as jv[0], the second as jv[1].
	 */
	private static int			m_appletCnt			= 0;
	private int					m_appletCntOwn		= 0;
	private PgGeometryIf		m_geom;

    /**
     * Does nothing before init has created a viewer or after destroy has cleared it.
     */
    public void stop(){
        if (m_viewer != null) {
        	System.out.println("jv["+m_appletCntOwn+"] Stop");
            m_viewer.stop();
        }
    }
	
    /**
     * Reads an animation from a numbered file pattern and adds the dynamic geometry of each
     * keyframe to the display, selecting the first. It wires every keyframe to a new PsAnimation
     * as a time listener and configures that animation from the Animation.* parameters. Returns
     * false when no keyframes are read.
     */
    private boolean loadAnimation(String p_file, PvViewer p_viewer) {
    	PgLoader loader 	= new PgLoader();
    	loader.setAnimated(false);
    	int    iFirstKey	= 1;
    	int    iLastKey		= 1;
    	int    fixedLength	= 0;
    	// The dotted Animation.* names take priority, and the plain FirstKey and LastKey names are
    	// fallbacks; fixedLen has no fallback.
    	String strKey		= p_viewer.getParameter("Animation.FirstKey");
    	String strLastKey	= p_viewer.getParameter("Animation.LastKey");
    	String strFixedLen	= p_viewer.getParameter("Animation.fixedLen");
    	if (strKey == null)
    		strKey          = p_viewer.getParameter("FirstKey");
    	if (strLastKey == null)
    		strLastKey 		= p_viewer.getParameter("LastKey");
        // A single try covers all three parses, so a failure keeps values already parsed. For
        // example, FirstKey=3 and LastKey=x give the range 3 to 1, and a fixed length of 0.
        try {
	    	if (strKey != null)
	    		iFirstKey = Integer.parseInt(strKey);
	    	if (strLastKey != null)
	    		iLastKey = Integer.parseInt(strLastKey);
	    	if (strFixedLen != null)
	    		fixedLength = Integer.parseInt(strFixedLen);
    	} catch(NumberFormatException e) {
    		PsDebug.warning("wrong format in FirstKey="+strKey+", or in LastKey="+strLastKey);
    	}
		PsKeyframe[] keys = loader.readAnimation(null,iFirstKey,iLastKey,p_file, fixedLength);
		if (keys == null || keys.length == 0) {
			PsDebug.warning("failed loading animation = "+p_file);
			return false;
		}
		
		int len = keys.length;
		for (int i=0; i<len; i++)
			m_disp.addGeometry(keys[i].getDynamic());
		m_disp.selectGeometry(keys[0].getDynamic());
		
		// show the animation tools:
		String  fName = PsUtil.getFileName(p_file);
		PsAnimation ani = new PsAnimation();
		ani.setName(fName);
		ani.enableKeys(true);
		for (int i=0; i<len; i++)
			ani.addTimeListener(keys[i]);
	 
		// finish animation panel:
		String	strShow	= p_viewer.getParameter("Animation.Dialog");
		if (strShow == null)
			strShow = p_viewer.getParameter("Animation");
		// The panel is shown when the parameter is absent or equals show. Any other value leaves
		// it hidden.
		if ((strShow == null) || (strShow.equalsIgnoreCase("show")))
			ani.getAnimationPanel().setVisible(true);

		// animation parameters:
		String strType	= p_viewer.getParameter("Animation.SpeedType");
		// FastForward maps to 2, FastRewind to 3, Rewind to 1, and any other text to 0. When the
		// parameter is absent, setSpeedType is not called.
		if (strType != null) {
			if (strType.equalsIgnoreCase("FastForward"))
				ani.setSpeedType(2);
			else
			if (strType.equalsIgnoreCase("FastRewind"))
				ani.setSpeedType(3);
			else
			if (strType.equalsIgnoreCase("Rewind"))
				ani.setSpeedType(1);
			else
				ani.setSpeedType(0);
		}
		String strSleep	= p_viewer.getParameter("Animation.FramesPerSecond");
		if (strSleep != null) {
    		try {
	    		// Converts frames per second to a sleep time in ms by integer division, for
	    		// example 25 gives 40 and 3 gives 333; 0 is refused with the warning.
	    		ani.setSleepInterval(1000/Integer.parseInt(strSleep));
	    	} catch(NumberFormatException | ArithmeticException e) {
	    		PsDebug.warning("wrong format in Animation.FramesPerSecond");
	    	}
		}
		String strIncr	= p_viewer.getParameter("Animation.TimeStepIncr");
		if (strIncr != null) {
    		try {
	    		// A non-numeric value makes the Double constructor throw NumberFormatException,
	    		// which leaves the increment unchanged.
	    		ani.setTimeStepIncr(new Double(strIncr));
	    	} catch(NumberFormatException e) {
	    		PsDebug.warning("wrong format in Animation.TimeStepIncr");
	    	}
		}
		String strPageIncr	= p_viewer.getParameter("Animation.TimePageIncr");
		if (strPageIncr != null) {
    		try {
	    		ani.setTimePageIncr(new Double(strPageIncr));
	    	} catch(NumberFormatException e) {
	    		PsDebug.warning("wrong format in Animation.TimePageIncr");
	    	}
		}

		// start animation?
		String strStart	= p_viewer.getParameter("Animation.Start");
		// Playback starts automatically only for the value show; otherwise the user starts it from
		// the panel.
		if (strStart != null) {
    		if (strStart.equalsIgnoreCase("show"))
    			ani.start();
		}
 		ani.update(ani);

 		return true;
    }
    
	/**
	 * Called once at the end of run, after validate, so the viewer starts only when loading and
	 * layout are finished.
	 */
	public void startFromThread(){
		if (m_viewer != null)
			m_viewer.start();
	}

	/**
	 * Creates an import project for one model file, adds and selects it in the viewer, and
	 * configures it from parameters. In a browser the file name is only stored on the project, and
	 * no load call is made here. In an application the file is loaded at once and the project is
	 * removed again.
	 */
	private boolean loadModels(String p_file, PvViewer p_viewer, boolean p_animated, boolean p_bDispFileSet) {
		PjImportModel	model = new PjImportModel();
		if (p_animated)
			model.setAnimated(p_animated);
		// Auto-fit and auto-centring are switched off when a display file is given, for Maple,
		// Mathematica, mgs and jvd files, or when a camera Distance or Interest parameter is
		// given. This keeps the supplied view instead of refitting.
		if (	
				(p_bDispFileSet)	||
				(p_file.endsWith("mgs"))	||
				(p_file.endsWith("m"))	||
				(p_file.endsWith("mpl"))	||
				(p_file.endsWith("jvd"))	||
				(m_viewer.getParameter("Distance") != null )	||
				(m_viewer.getParameter("Interest")!= null)
				)
		{ 
			model.setEnabledAutoFit(false); 	
			m_disp.setAutoCenter(false);
		}
		// load the camera of Maple and Mathematica files:
		if (	(p_file.endsWith("mgs"))    ||
				(p_file.endsWith("m"))	||
				(p_file.endsWith("mpl")) )
			model.setEnabledLoadCamera(true);
		
		m_viewer.addProject(model);
		m_viewer.selectProject(model);
		drawMessage("Loading "+p_file+" ...");
			
		model.setFileName(p_file);
		// The panel branch runs only when project.panel (or ProjectPanel) equals Show. That branch
		// adds the display to the layout itself, which is why run then skips adding it again.
		if (!PsConfig.isApplication()) {
			String	strPanel = p_viewer.getParameter("project.panel");
			if (strPanel == null)
				strPanel	= p_viewer.getParameter("ProjectPanel");
			if (strPanel != null && "Show".equalsIgnoreCase(strPanel)) {
				String	strTitle = p_viewer.getParameter("project.title");
				if (strTitle != null)
					model.setTitle(strTitle);
				String	strNotice = p_viewer.getParameter("project.notice");
				if (strNotice != null)
					model.setNotice(strNotice);
				String	strLoadCamera = p_viewer.getParameter("project.import.loadCamera");
				if (strLoadCamera != null)
					model.setEnabledLoadCamera(strLoadCamera.equalsIgnoreCase("enable"));
				String	strAutoFit = p_viewer.getParameter("project.import.autoFit");
				if (strAutoFit != null)
					model.setEnabledAutoFit(strAutoFit.equalsIgnoreCase("enable"));
				String	strBaseDir = p_viewer.getParameter("project.import.baseDir");
				if (strBaseDir != null)
					model.setBase(PsConfig.getCodeBase()+strBaseDir);
				String	strNumRows = p_viewer.getParameter("project.panel.numRows");
				if (strNumRows != null) {
		    		try {
			    		model.setNumRows(Integer.parseInt(strNumRows));
			    	} catch(NumberFormatException e) {
			    		PsDebug.warning("wrong integer format in project.panel.numRows");
			    	}
				}
				String	strPanelType = p_viewer.getParameter("project.panel.type");
				if (strPanelType == null)
					strPanelType	= p_viewer.getParameter("projectpaneltype");
				// Small puts the display in the centre and the project panel to the south, with
				// info panel type 1. Medium uses an 8-slot layout (display 5 slots, panel 3) with
				// info panel type 2 and an optional model list. Any other type uses the same slots
				// without changing the panel type.
				if ("Small".equalsIgnoreCase(strPanelType)) {
					model.setTypeOfInfoPanel(1);
					setLayout(new BorderLayout());
					add((Component)m_disp, "Center");
					add(m_viewer.getPanel(PvViewer.PANEL_PROJECT), "South");
				} else if ("Medium".equalsIgnoreCase(strPanelType)) {
					String	strModels = p_viewer.getParameter("project.import.models");
					if (strModels != null) {
						// The model list is semicolon-separated, for example "a.jvx;b.jvx" gives
						// two names.
						String[] items = PuString.splitString(strModels, ';');
						model.setModelNames(items);
					}
					String	strSelect = p_viewer.getParameter("project.import.select");
					if (strSelect != null) {
						// The selected model replaces the file name set above, prefixed with the
						// project's base directory.
						model.setFileName(model.getBaseDir()+strSelect);
						model.setSelectedFileName(strSelect);
					}
					model.setTypeOfInfoPanel(2);
					setLayout(new PsSlotLayout(8));
					add("5", (Component)m_disp);
					add("3", m_viewer.getPanel(PvViewer.PANEL_PROJECT));
				} else {
					setLayout(new PsSlotLayout(8));
					add("5", (Component)m_disp);
					add("3", m_viewer.getPanel(PvViewer.PANEL_PROJECT));
				}
			}
		} else  {
			// application
			// to avoid the special geometry data structure to stay in memory,
			// run the model loading to transfer the model and then remove it again from the project list
			model.setEnabledRemoveGeometry(true);
			// A failed load returns false before the title or the recorded file name are changed.
			boolean bLoaded = model.load(p_file);
			if (!bLoaded)
				return false;
			m_frame.setTitle(PsConfig.getProgram()+" v"+PsConfig.getVersion()+": "+p_file);
			PsJavaView.setFullFileName(4, p_file);
			// The file name is cleared before the project is removed, matching the enabled
			// geometry removal above.
			model.setFileName(null);
			m_viewer.removeProject(model);
		}
		return true;
	}

	/**
	 * Returns at once for a missing graphics context or an empty area. Otherwise it fills the
	 * background and draws the program name at y=40, the homepage at y=55, and the message lines
	 * from y=80, each 15 pixels lower.
	 */
	public void paint(Graphics g) {
		Dimension size = getSize();
		if ((g == null) || (size == null) || (size.width <= 0) || (size.height <= 0))
			return;
		if (m_backgroundColor != null)
			g.setColor(m_backgroundColor);
		else
			g.setColor(Color.white);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(Color.blue);
		g.drawString(PsConfig.getProgram()+" v."+PsConfig.getVersion(), 20, 40);
		g.drawString(PsConfig.getHomepage(), 20, 55);
		if (m_drawString != null) {
			// The field is read once and copied, so a drawMessage call from the loading thread
			// cannot swap the array during the loop.
			String[] message = m_drawString.clone();
			for (int i=0; i<message.length; i++)
				g.drawString(message[i], 20, 80+i*15);
		}
		if (m_imageLaunch != null) {
			int width  = m_imageLaunch.getWidth(null);
			int height = m_imageLaunch.getHeight(null);
			// The image is skipped until it reports a positive size, and also when it is larger
			// than the applet.
			if ((width <= 0) || (height <= 0))
				return;
			if ((width > size.width)||(height > size.height)) {
				return;
			}
			// Centres the image. For example, a 200x100 image in a 400x500 applet is drawn at
			// (100, 200).
			g.drawImage(m_imageLaunch, (size.width-width)/2, (size.height-height)/2, null);
		}
	}

	/**
	 * Parses geometry from an open reader with a PgLoader and adds every non-null result to the
	 * display. Returns false for a null reader or when the loader returns null; an empty result
	 * array still counts as success.
	 */
	private boolean loadModelFromStream(BufferedReader reader, String readerName, String format, boolean animated) {
		if (reader == null) {
			PsDebug.warning("missing stream = "+readerName);
			return false;
		}
		// With no format given, the stream is read as jvx.
		if (format == null) {
			PsDebug.warning("Format of geometry model not supplied, assuming JVX format.\n\tAdd command line parameter: format=jvx");
			format = "jvx";
		}
		PsDebug.message("Reading from stream = "+readerName+", format = "+format, false);
    	PgLoader loader 	= new PgLoader();
		if (animated)
			loader.setAnimated(animated);
		PgGeometry[] geoms = loader.loadGeometry(null, reader, format);
		if (geoms == null) {
			PsDebug.warning("failed reading from stream = "+readerName);
			return false;
		}
		for (int i=0; i<geoms.length; i++) {
			if (geoms[i] != null)
				m_disp.addGeometry(geoms[i]);
		}
		// The loader's display option is kept only if main's display file has not already set one.
		if  (m_dispOption == null) {
			m_dispOption =  loader.getDisplayOption();
		}
		return true;
	}
	
	/**
	 * Destroys the viewer and clears the references so they can be collected. PsConfig.reset and
	 * runGC are static calls and are not limited to this instance.
	 */
	public void destroy() {
        if (m_viewer != null) {
        	System.out.println("jv["+m_appletCntOwn+"] Destroy");
            m_viewer.destroy();
        }
        m_frame			= null;
    	m_framePosition 	= null;
    	m_frameSize 		= null;
        m_viewer 	= null;
        m_disp		= null;
        m_dispOption = null;
		PsConfig.reset();	// empty all caches
		PsConfig.runGC();
	}
	
	public PvViewer getViewer() {
		return m_viewer;
	}
	
	/**
	 * Returns false while run has not yet obtained the display.
	 */
	public boolean removePickListener( PvPickListenerIf p_listener) {
		if (m_disp == null)
			return false;
		return m_disp.removePickListener(p_listener);
	}
	
	/**
	 * Splits on newline characters, so "Loading a\nb" becomes two splash lines at y=80 and y=95.
	 * repaint only schedules paint and does not draw here.
	 */
	private void drawMessage( String p_str) {
		if (p_str == null)
			return;
		m_drawString	= PuString.splitString(p_str,'\n');
		repaint();
	}
	
	// program methods:
	public static void main(String p_args[]) {
		// Builds the application in this order: frame, viewer, default placement at (375,5) with
		// 640x512, then overrides from the display file and parameters. init is called by hand
		// because no browser calls it.
		javaview app		= new javaview();
		PsMainFrame frame 	= new PsMainFrame(app,p_args);
		app.m_frame		= frame;
		app.m_viewer = new PvViewer(app,frame);
		app.m_framePosition = new Point(375,5);
		app.m_frameSize = new Dimension(640,512);
		String	strDisplayFile = app.m_viewer.getParameter("displayFile");
		if (strDisplayFile != null) {
			PvDisplayLoader loader = new PvDisplayLoader();
			// Only the first display option is used; it supplies both window position and window
			// size.
			PvDisplayOption[] disp = loader.read(strDisplayFile);
			if ((disp == null) || (disp.length == 0) || (disp[0] == null)) {
				PsDebug.warning("reading of display configuration failed, file = "+strDisplayFile);
			} else {
				app.m_dispOption = disp[0];
				app.m_framePosition = disp[0].getWindowPosition();
				app.m_frameSize = disp[0].getWindowSize();
			}
		} else {
			String	strOSName = System.getProperty("os.name");
			if ((strOSName != null) && strOSName.toLowerCase().startsWith("win"))
				;
		}
		// Size and Position share one try, so a bad Size number also skips Position parsing.
		try {
			String	strSize	= app.m_viewer.getParameter("Size");
			if (strSize != null) {
				// A value such as "800x600" splits into width 800 and height 600. Any other number
				// of parts only logs a warning.
				String[] args = PuString.splitString(strSize, 'x');
				if ((args != null) && (args.length == 2)) {
					int iWidth  = Integer.parseInt(args[0]);
					int iHeight = Integer.parseInt(args[1]);
					app.m_frameSize = new Dimension(iWidth, iHeight);
					// Keeps the display option in line with the new size, since run later
					// configures the display from that option.
					if (app.m_dispOption != null)
						app.m_dispOption.setWindowSize(app.m_frameSize);
				} else
					PsDebug.warning("wrong format in size of display = "+strSize);
			}
			String	strPosition	= app.m_viewer.getParameter("Position");
			if (strPosition != null) {
				String[] args = PuString.splitString(strPosition, 'x');
				if ((args != null) && (args.length == 2)) {
					int iX  = Integer.parseInt(args[0]);
					int iY = Integer.parseInt(args[1]);
					app.m_framePosition = new Point(iX, iY);
					if (app.m_dispOption != null)
						app.m_dispOption.setWindowPosition(app.m_framePosition);
				} else
					PsDebug.warning("wrong format in size of display = "+strPosition);
			}
		} catch(NumberFormatException e) {
    		PsDebug.warning("wrong format in size/position of display");
    	}
    	String	strMenu	= app.m_viewer.getParameter("menuBar");
    	// The menu bar is added unless menuBar equals hide, in any case.
    	if ((strMenu == null) || (!strMenu.equalsIgnoreCase("hide")))
			frame.setMenuBar(app.m_viewer.newMenuBar(frame));
		frame.pack();
		// init starts the loading thread, so the frame is placed and shown while that thread may
		// still be loading.
		app.init();
		try {	
			Thread.sleep(50);
		} catch (InterruptedException e) {}
		// A position can be null only when the display file supplied none; the frame then gets
		// just its inner size.
		if (app.m_framePosition != null)
			frame.setInnerBounds(new Rectangle(app.m_framePosition, app.m_frameSize));
		else
			frame.setInnerSize(app.m_frameSize);
		frame.setVisible(true);
		frame.toFront();
	}
	
	/**
	 * Waits for run to obtain the display, checking every 100 ms up to 5000/100 = 50 times, about
	 * five seconds. An interrupt ends the wait early; after that, the listener is dropped with a
	 * warning if there is still no display.
	 */
	public void addPickListener( PvPickListenerIf p_listener) {
		try {
			int iSleep		= 100;
			int iTimeOut	= 5000;
			int iTimes		= iTimeOut/iSleep;
			int iCount	= 0;
			while ((m_disp == null) && (iCount < iTimes)) {
				Thread.sleep(iSleep);
				iCount++;
			}
		} catch (InterruptedException e) {
		}
		if (m_disp == null) {
			PsDebug.warning("missing display, could not register pick listener.");
			return;
		}
		m_disp.addPickListener(p_listener);		
	}
	
	public String getAppletInfo() {
		return "Name: " + this.getClass().getName() + "\r\n" +
 			   "Author: "+ "Alex Example\r\n" +
			   "Version: "+ "5.00\r\n" + 
			   "Applet/Application for loading most JavaView projects,\r\n" +
			   "and showing JVX/Maple/Mathematica/DXF/WRL/etc models" + "\r\n";
	}
	
	/**
	 * Returns a fixed 400x500, whatever the parameters say.
	 */
	public Dimension getPreferredSize() {
		Dimension dim = new Dimension();
		dim.width  = 400;
		dim.height = 500;
		return dim;
	}

	/**
	 * Reads a resource next to this class fully into memory in 1024-byte chunks, then builds an
	 * image from the bytes. It waits up to one second for decoding. Returns null for a missing
	 * resource, a read error, a timeout, an interrupt or a decoding error.
	 */
	private Image getImage(String path) {
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] buf = new byte[1024];
	    int count;
	    try {
	    	do {
	    		count = in.read(buf);
		    	if (count != -1)
		    		out.write(buf, 0, count);
	    	} while (count != -1);
			in.close();
	    } catch(IOException e) {
	    	// The stream is closed on the error path too, and a failure in close is ignored.
	    	try {in.close();} catch(IOException ex) {}
	    	return null;
	    }
		Image img = Toolkit.getDefaultToolkit().createImage(out.toByteArray());
		if (img != null) {
			// force loading by tracking:
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(img, 0);
			try {
				if( !tracker.waitForAll( 1000 )) 
					img = null;
		    } catch( InterruptedException ie ) { 
		    	img = null; 
		    }
			if (tracker.isErrorAny())
				img = null;
			out = null;
		}
		return img;
	}
	
    /**
     * Only logs the instance number before the default finalisation.
     */
    public void finalize() throws Throwable {
    	System.out.println("jv["+m_appletCntOwn+"] Finalize");
    	super.finalize();
    }

    /**
     * Does the whole loading sequence on the thread started by init. It holds both this instance's
     * lock and the lock on the frame shared through PsConfig, so several instances in one VM load
     * one after another. It returns without doing anything if there is no viewer.
     */
    public synchronized void run() {
 		if( m_viewer == null )
 			return;
		Frame	frame = PsConfig.getFrame();
		synchronized (frame) {			// wait until previous applets are finished
			m_viewer.showPanel(PvViewer.PANEL_NONE);
			
			// debugging:
			String	strProfile	= m_viewer.getParameter("Profile");
			if (strProfile != null)
				m_bProfile  = strProfile.equals("show");
	
			double doubStart = 0;
			if (m_bProfile)
				doubStart = (new Date()).getTime();
			
			String strDisplayFile = m_viewer.getParameter("displayFile");
			// In a browser, a relative display file gets the code base prefixed. Names starting
			// with http:, ftp: or file: are left as they are.
			if ((strDisplayFile != null) && (!PsConfig.isApplication())) {
				boolean bHttp	= strDisplayFile.startsWith("http:");
				boolean bFtp 	= strDisplayFile.startsWith("ftp:");
				boolean bFile 	= bHttp || bFtp || strDisplayFile.startsWith("file:");
				if ( !bFile ) {				
					strDisplayFile  = PsConfig.getCodeBase()+strDisplayFile;	// set full URL
				}
			}
			// Once this is set, addPickListener stops waiting.
			m_disp = m_viewer.getDisplay();
			if (m_backgroundColor != null)
				m_disp.setBackgroundColor(m_backgroundColor);
			if (strDisplayFile != null)
				m_disp.setAutoCenter(false);
			boolean bModelPanel = true;
			
			// Animate-parameter:
			String	strAnimate	= m_viewer.getParameter("Animate");
			boolean	bAnimate   	= false;
			if (strAnimate != null) {
				if (strAnimate.equalsIgnoreCase("show")) {
					PsDebug.message("Argument: animation parameter ...", false);
					bAnimate = true;
				}
			}
	
			// Debug-parameter:
			int 	iDebug 	= 0;
			String	strDebug = m_viewer.getParameter("Debug");
			if (strDebug != null) {
				if (strDebug.equalsIgnoreCase("Show"))
					iDebug = 1;
			}
	
	
			// Model's parameter:
			String	strModel	= m_viewer.getParameter("Model");
			if (strModel == null)
				strModel	= m_viewer.getParameter("INPUT_FILE");							// old parameter name
			String[] fileNames        = new String[1];
			if (strModel != null) {
				if (strModel.indexOf(";") > -1) {
					fileNames = PuString.splitString(strModel, ';');
				} else {
					fileNames[0] = strModel;
				}
				for (int i=0; i<fileNames.length; i++) {
					if (PsConfig.isApplication()) 
						fileNames[i] = PsUtil.assureFileSeparator(fileNames[i], false);
					if (!PsUtil.isAbsolutePath(fileNames[i])) {
						if (PsConfig.isApplication())
							fileNames[i] = PsConfig.getUserBase()+fileNames[i];  
						else
							fileNames[i] = PsConfig.getCodeBase()+fileNames[i];
					}
					// Only the first model is recorded as the current file name.
					if (i == 0) 
						PsJavaView.setFullFileName(4, fileNames[i]);
					if (fileNames.length == 0)
						PsDebug.message("Argument: model   = "+fileNames[i], false);
					else
						PsDebug.message("Argument: model["+i+"] = "+fileNames[i], false);
				}
			} else {
	 			// use the model selected for the import project:
				String	strBaseDir = m_viewer.getParameter("project.import.baseDir");
				String  modelFile = PsConfig.getCodeBase();
				if (strBaseDir != null)
					modelFile += strBaseDir;
				String	strSelect = m_viewer.getParameter("project.import.select");
				if (strSelect != null)
					fileNames[0] = modelFile+strSelect;
			}
			String	 strInpFile = fileNames[0];	// make a reference for other methods even in this case if no actual model argument (model=)
	
			// report other commands:
			String	strProject	= m_viewer.getParameter("Project");
			if ( (strProject != null) && (strInpFile != null) )
				PsDebug.message("Argument: project = "+strProject, false);
			String	strFile	= m_viewer.getParameter("file");
			if ( (strFile != null) && (strProject != null) && (strInpFile != null) )
				PsDebug.message("Argument: file    = "+strFile, false);
			
	
			// start main action ...
			// load a model or an animation:
			boolean bLoaded	 = false;			// flag for error dialog at the end
			boolean bProject = false;
			// A name containing ".*." or ".0*." is treated as a keyframe pattern, such as
			// "wave.*.jvx". Only the first file name is loaded then.
			if ( (strInpFile != null) && (( strInpFile.indexOf(".*.") > -1) || (strInpFile.indexOf(".0*.") > -1)) ) {
				bLoaded = loadAnimation(strInpFile, m_viewer);
			} else
	        // read JVX-file or various others per Loader:
			if (strInpFile != null) {
				// bLoaded becomes true if any one of the files loads.
				for (int i=0; i<fileNames.length; i++)
					bLoaded |= loadModels(fileNames[i], m_viewer, bAnimate, strDisplayFile != null);
	
				// check whether the project panel replaces the model panel:
				if (!PsConfig.isApplication()) {
		                	String	strPanel = m_viewer.getParameter("project.panel");
					if (strPanel == null)
						strPanel	= m_viewer.getParameter("ProjectPanel");				
					if (strPanel != null)
						if ("Show".equalsIgnoreCase(strPanel))
							bModelPanel = false;	// avoid model panel, project panel IS model panel here
				}
	        	
			// read model from standard input or a named stream:
			} else if ((strFile!= null) && (strFile.equalsIgnoreCase("stdin")) && (m_frame != null)) {
	       		String  strName = m_viewer.getParameter("stdin");
	       		BufferedReader reader = null;
	       		if (strName != null)
	       			reader = PsUtil.open(strName);
	       		else {
	       			strName = "System.in";
	       			reader = new BufferedReader(new InputStreamReader(System.in));
	       		}
	
	        	String  strFormat    = m_viewer.getParameter("format");
				bLoaded           = loadModelFromStream(reader, strName, strFormat, bAnimate);
				// A named stream is closed after reading; standard input stays open.
				if (reader != null && m_viewer.getParameter("stdin") != null)
					try { reader.close(); } catch (IOException e) { }
			
			} else 
	        // check for predefined geometries as parameter (as string in the HTML file):
			{
				// Each pair gives a parameter name and the format used to parse its text. They are
				// checked in this order, and only the first present one is used, even if it fails
				// to load.
				String[][] params = {{"input","mgs"},{"mathematica","mgs"},{"maple","mpl"},{"javaview","jvx"}};
				for (int j=0; j<params.length; j++) {
		  			String  strParam = m_viewer.getParameter(params[j][0]);
		  			if( strParam != null ) {
			  			if (iDebug != 0)
			  				PsDebug.message("Argument: "+strParam, false);
						BufferedReader reader = new BufferedReader(new StringReader(strParam));
			        	bLoaded = loadModelFromStream( reader, params[j][0], params[j][1], bAnimate);
						if (!bLoaded)
							PsDebug.warning("Geometry as parameter encountered, type = "+params[j][0]+"\n\tbut loading of geometry failed");
			   			break;
		   			}
				}
		  	}
			
			// handle additional project:
			if ( strProject != null ) {
				// The project is created from the class named by the parameter. It receives the
				// displayed geometry only when a model file was loaded.
				PjProject project = (PjProject)PsUtil.newInstance( strProject );
				bProject = (project != null);
				if ( !bProject ) {
					PsDebug.warning("cannot find project = "+strProject);
				} else {
					m_viewer.addProject(project);
					m_viewer.selectProject(project);
					if (bLoaded && strInpFile != null) {
								// copy display geometry to loaded project
						project.setGeometry(m_viewer.getGeometry());
					}
					m_viewer.showPanel(PvViewer.PANEL_PROJECT);
				}
			}
			
			// default geometry:
			if ( !(bLoaded||bProject) ) {        
				PgElementSet geom = new PgElementSet(3);
				geom.setName("Snail");
				geom.computeSnail(20,15,2.0);
				geom.makeVertexNormals();
				geom.makeElementNormals();
				geom.makeElementColorsFromXYZ();
				geom.showElementColors(true);
				m_disp.addGeometry(geom);
				m_disp.selectGeometry(geom);
			}
		
			// add gadgets:
			if (bModelPanel) {
				setLayout(new BorderLayout());
				add((Component)m_disp,"Center");
			}
			
			// display layout settings:
			if ((strDisplayFile != null) && (m_dispOption == null)) {
				PvDisplayLoader loader = new PvDisplayLoader();
				PvDisplayOption[] disp = loader.read(strDisplayFile);
				if ((disp == null) || (disp.length == 0) || (disp[0] == null)) {
					PsDebug.warning("reading of display configuration failed, file = "+strDisplayFile);
				} else {
					m_dispOption = disp[0];
				}
			}
			// set Display DisplayOptions:
			if (m_dispOption != null) {
				m_dispOption.configure(m_disp);
				if (m_backgroundColor != null)
					m_disp.setBackgroundColor(m_backgroundColor);
			// no display option but local geometry to be handled.
			} else {
				// Without options, the camera is switched to the XY orthographic view when no
				// geometry has more than two coordinates per vertex. Null entries are ignored, and
				// an empty display keeps its camera.
				PgGeometryIf[] geoms = m_disp.getGeometries();
				if (geoms != null && geoms.length > 0) {
					int dim = 2;
					for (int i=0; i<geoms.length; i++) {
						if (geoms[i] != null && geoms[i].getDimOfVertices() > 2) {
							dim = 3;
							break;
						}
					}
					// set 2D view for 2D models:
					if (dim == 2)
						m_disp.selectCamera(PvCameraIf.CAMERA_ORTHO_XY);
				}
			}
			// Reports elapsed milliseconds since the start of run, using wall-clock time from
			// Date.
			if (m_bProfile) {
				double doubStop	= (new Date()).getTime();
				PsDebug.message("Launching JavaView: time = "+(doubStop-doubStart)+" ms", false);
			}
			// Lays out the components added above before the viewer starts.
			validate();
			startFromThread();
		}
		// free some memory:
		m_imageLaunch = null;
   }

    /**
     * Records this instance's number, requests a splash repaint, and creates the viewer when main
     * has not. m_frame is then null in a browser. It then moves the loading work onto a new thread
     * running run, so init returns quickly.
     */
    public void init() {
        m_appletCntOwn = m_appletCnt;
        m_appletCnt ++;
        repaint();
        
		// get viewer if not already set:
		if( m_viewer == null )
			m_viewer = new PvViewer(javaview.this,m_frame);

     	// get launch image:
     	m_imageLaunch = getImage("images/JavaViewLaunch_tiny.jpg");

		// background color for splash screen:
	    String strParam 	= null;
		// Background takes priority over BGCOLOR; the value is parsed by PdColor.parseColor.
		if (   ((strParam 	= m_viewer.getParameter("Background") ) != null) 
			|| ((strParam 	= m_viewer.getParameter("BGCOLOR") ) != null) )
		{
			m_backgroundColor = PdColor.parseColor(strParam);
    	}
    	// continue from a thread:
    	Thread thread = new Thread(this,PsConfig.getProgram()+": inititialize applet ["+m_appletCnt+"]");
    	// The loading thread runs at normal priority, and its name carries the counter after this
    	// instance's increment.
    	thread.setPriority(Thread.NORM_PRIORITY);
     	thread.start();
    }

}
