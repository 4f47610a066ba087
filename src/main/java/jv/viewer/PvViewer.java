/*
 * Holds the displays of the program in a table keyed by id, and the projects in the order they
 * were added, each with a current or selected entry. The first call to getDisplay makes the first
 * display, if none exists yet. loadGeometry brings a file into that display through a temporary
 * import project. It adds and selects the project so that the project gets the current display,
 * then removes it again. newMenuBar builds the menus of the main window; update keeps the method
 * menu in step when the current display reports a change of selected geometry. The control window
 * shows one panel at a time, and setEnabledPanel can bar a panel from it.
 */
package jv.viewer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jv.loader.PgFileDialog;
import jv.loader.PgLoader;
import jv.loader.PjImportModel;
import jv.loader.PvDisplayLoader;
import jv.loader.PvDisplayOption;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsMainFrame;
import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.object.PsUtil;
import jv.objectGui.PsMethodMenu;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.project.PvViewerIf;
import jv.rsrc.PsGeometryInfo;
import jv.rsrc.PsGeometryInfo_IP;
import jv.rsrc.PsJavaView;
import jv.rsrc.PsLicense;

/**
 * Main viewer of the program: holds the displays, the projects and the panels, answers the
 * parameters of the program, and shows a panel at a time in its control window.
 */
public class PvViewer implements PvViewerIf, PsUpdateIf {
	/** Id of the info panel of the selected project. */
	public static final int	PANEL_PROJECT	= 10;
	/** Id of the empty panel: clears the control window, e.g. at the start of loading. */
	public static final int	PANEL_NONE		= 13;

	/**
	 * A non-null frame marks an application; getParameter uses this to choose between command-line
	 * arguments and applet parameters.
	 */
	protected Applet		m_applet;
	protected Frame			m_frame;
	/** Displays by id, and the current one. */
	protected Hashtable		m_displays	= new Hashtable();
	protected PvDisplayIf	m_display;
	/** Projects in the order added, and the selected one. */
	protected Vector		m_projects	= new Vector();
	protected PjProject		m_project;
	/** Window showing one panel at a time, made on first use. */
	protected Frame			m_control;
	/** Panels that are disabled by setEnabledPanel. */
	protected Vector		m_disabledPanels	= new Vector();
	/**
	 * The last file that loaded without error; the open dialog starts in its directory.
	 */
	protected String		m_recentGeometryFile;
	/** Menu holding the method menus of the selected geometry, and that geometry. */
	protected Menu			m_methodMenu;
	protected PgGeometryIf	m_methodGeometry;
	/** Resources and licence shown by the help menu, kept between its dialogs. */
	protected PsJavaView	m_resources;
	protected PsLicense		m_license;

	/**
	 * Viewer of an application when frame is given, else of the applet.
	 */
	public PvViewer(Applet applet, Frame frame) {
		m_applet = applet;
		m_frame = frame;
		// PsConfig is set up first, because the later steps and most methods read the program,
		// frame and code base from it.
		PsConfig.init(applet, this, frame);
		PsJavaView.setFullFileName(0, PsConfig.getCodeBase());
	}

	public String getName() {
		return PsConfig.getProgram();
	}
	/**
	 * The viewer is the top of the update chain, so it ignores any parent.
	 */
	public void setParent(PsUpdateIf parent) {
	}
	/** Displays tell the viewer of their changes: the method menu follows the selected geometry. */
	public boolean update(Object event) {
		// Before newMenuBar the menu is null, so nothing is filled. Example: the current display
		// reports an event after its selection changed from the snail to a cube; the stored
		// geometry differs, so the menu is refilled. Events from other displays are ignored. The
		// method always returns true.
		if (m_methodMenu != null && event == m_display && getGeometry() != m_methodGeometry)
			fillMethodMenu();
		return true;
	}

	/**
	 * Menu bar of the main window: loading and saving, the methods of the selected geometry, its
	 * inspectors and those of the display, the resources and the licence.
	 */
	public MenuBar newMenuBar(PsMainFrame frame) {
		MenuBar bar = new MenuBar();
		Menu menu = new Menu(PsConfig.getMessage(true, 24000, "File"));
		addItem(menu, "Open...", e -> openGeometry());
		addItem(menu, "Save Geometry...", e -> saveGeometry());
		addItem(menu, "Save Display...", e -> saveDisplay());
		bar.add(menu);
		// The menu must exist before fillMethodMenu, which clears it, and before update, which
		// tests it for null.
		m_methodMenu = new Menu(PsConfig.getMessage(true, 24000, "Method"));
		fillMethodMenu();
		bar.add(m_methodMenu);
		menu = new Menu(PsConfig.getMessage(true, 24000, "Inspector"));
		addItem(menu, "Material", e -> showGeometryPanel("_MP"));
		addItem(menu, "Labels", e -> showGeometryPanel("_LP"));
		addItem(menu, "Geometry Info", e -> showGeometryInfo());
		// getDisplay is called on each click, so the camera panel is that of whichever display is
		// current at that time.
		addItem(menu, "Camera", e -> showInDialog(getDisplay().getCameraPanel()));
		addItem(menu, "Axes", e -> showAxesPanel());
		bar.add(menu);
		menu = new Menu(PsConfig.getMessage(true, 24000, "Help"));
		// The help objects are made once per menu bar and kept in fields, so each click reopens
		// the same resources and licence.
		m_resources = new PsJavaView();
		m_license = new PsLicense();
		addItem(menu, "Resources", e -> showInDialog(m_resources.getInfoPanel()));
		addItem(menu, "License", e -> m_license.showInfoPanel());
		bar.add(menu);
		return bar;
	}
	private static void addItem(Menu menu, String name, ActionListener listener) {
		MenuItem item = new MenuItem(PsConfig.getMessage(true, 24000, name));
		item.addActionListener(listener);
		menu.add(item);
	}
	/** Fill the method menu with the menus of the method class of the selected geometry. */
	protected void fillMethodMenu() {
		// The menu is cleared first, so it stays empty when there is no geometry or no menu class.
		// The geometry is stored even when null, so update compares against it.
		m_methodMenu.removeAll();
		m_methodGeometry = getGeometry();
		if (!(m_methodGeometry instanceof PsObject))
			return;
		// The geometry is asked for its companion object of suffix "_Menu"; any result that is not
		// a PgGeometry_Menu is ignored.
		Object methods = ((PsObject)m_methodGeometry).newInstance("_Menu");
		if (!(methods instanceof jv.project.PgGeometry_Menu))
			return;
		jv.project.PgGeometry_Menu geomMenu = (jv.project.PgGeometry_Menu)methods;
		// Order matters: init binds the menu object to the geometry, update brings it up to date,
		// and only then are its menus taken.
		geomMenu.init((PsObject)m_methodGeometry);
		geomMenu.update(m_methodGeometry);
		Menu[] menus = geomMenu.getMenus();
		for (int i=0; i<menus.length; i++)
			m_methodMenu.add(menus[i]);
	}
	/** Ask for a geometry file and load it into the current display. */
	protected void openGeometry() {
		PgFileDialog fd = new PgFileDialog(PsConfig.getFrame(), PsConfig.getMessage(true, 24000, "Open"), FileDialog.LOAD);
		if (m_recentGeometryFile != null)
			fd.setDirectory(new java.io.File(m_recentGeometryFile).getParent());
		fd.setVisible(true);
		if (fd.isFileSelected())
			loadGeometry(fd.getDirectory()+fd.getFile());
	}
	/**
	 * Load a geometry file into the current display through an import project that is removed
	 * again afterwards, and show the file in the title of the main window.
	 * @return false if loading failed.
	 */
	public boolean loadGeometry(String fileName) {
		PjImportModel model = new PjImportModel();
		// Adding and then selecting the project hands it the current display, which is where the
		// model loads.
		addProject(model);
		selectProject(model);
		model.setEnabledRemoveGeometry(true);
		boolean bLoaded = model.load(fileName);
		if (bLoaded) {
			if (m_frame != null)
				m_frame.setTitle(PsConfig.getProgram()+" v"+PsConfig.getVersion()+": "+fileName);
			PsJavaView.setFullFileName(4, fileName);
			m_recentGeometryFile = fileName;
		}
		// The project is removed whether or not loading worked, so the viewer keeps no import
		// project afterwards.
		removeProject(model);
		return bLoaded;
	}
	/** Ask for a file and write the selected geometry in the format of its extension. */
	protected void saveGeometry() {
		PgGeometryIf geom = getGeometry();
		// The instanceof test also rejects null, when no display or no geometry is selected.
		if (!(geom instanceof PgGeometry)) {
			PsDebug.warning("missing geometry to save");
			return;
		}
		PgFileDialog fd = new PgFileDialog(PsConfig.getFrame(), PsConfig.getMessage(true, 24000, "Save Geometry"), FileDialog.SAVE);
		// The name is only a suggestion; the extension the user enters decides the format.
		fd.setFile(((PgGeometry)geom).getName()+".obj");
		fd.setVisible(true);
		if (fd.isFileSelected())
			new PgLoader().write(fd.getDirectory()+fd.getFile(), new PgGeometry[] {(PgGeometry)geom});
	}
	/** Ask for a file and write the configuration of the current display to it. */
	protected void saveDisplay() {
		PgFileDialog fd = new PgFileDialog(PsConfig.getFrame(), PsConfig.getMessage(true, 24000, "Save Display"), FileDialog.SAVE);
		fd.setFile("display.jvd");
		fd.setVisible(true);
		if (!fd.isFileSelected())
			return;
		// The display's current settings are captured into an option object, and that object is
		// written as text. If the text or the output file is null, nothing is written and no
		// message is given.
		PvDisplayOption option = new PvDisplayOption();
		option.setOptions(getDisplay());
		String text = new PvDisplayLoader().write(new PvDisplayOption[] {option});
		if (text == null)
			return;
		java.io.PrintWriter out = PsUtil.writeFile(fd.getDirectory()+fd.getFile());
		if (out == null)
			return;
		out.print(text);
		// Closing flushes the text to the file.
		out.close();
	}
	/** Show the inspector of given suffix of the selected geometry, e.g. "_MP". */
	protected void showGeometryPanel(String suffix) {
		PgGeometryIf geom = getGeometry();
		if (!(geom instanceof PsObject)) {
			PsDebug.warning("missing geometry");
			return;
		}
		showInDialog(((PsObject)geom).newInspector(suffix));
	}
	/** Show the description of the selected geometry; Ok stores the edits. */
	protected void showGeometryInfo() {
		PgGeometryIf geom = getGeometry();
		if (!(geom instanceof PgGeometry)) {
			PsDebug.warning("missing geometry");
			return;
		}
		PsGeometryInfo info = ((PgGeometry)geom).getGeometryInfo();
		final PsGeometryInfo_IP panel = (PsGeometryInfo_IP)info.getInfoPanel();
		panel.update(info);	// drop edits that were cancelled
		PsDialog dialog = showInDialog(panel);
		// The listener is attached after the dialog is shown, and only Ok stores the edits. Other
		// buttons leave the info as it was, and the update call on the next opening discards their
		// edits.
		dialog.addActionListener(e -> {
			if (e.getID() == PsDialog.BUTTON_OK)
				panel.accept();
		});
	}
	/** Show the axes of the current display and their panel. */
	protected void showAxesPanel() {
		PvDisplayIf display = getDisplay();
		display.showAxes(true);
		// The cast requires the current display to be a PvDisplay, as every display made by
		// newDisplay is.
		showInDialog(((PvDisplay)display).getAxes().newInspector("_CP"));
	}
	/** Show the panel in a dialog of its own, with the buttons it asks for. */
	protected PsDialog showInDialog(PsPanel panel) {
		if (panel == null)
			return null;
		// The panel is detached from whatever window held it before, such as the control window or
		// an earlier dialog.
		if (panel.getParent() != null)
			panel.getParent().remove(panel);
		PsDialog dialog = new PsDialog(PsConfig.getFrame(), panel, false);
		dialog.setVisible(true);
		// The dialog is returned so callers can attach listeners, as showGeometryInfo does.
		return dialog;
	}

	/**
	 * Value of a parameter: of the command-line argument name=value in an application, of the
	 * applet parameter else; the name in any case.
	 */
	public String getParameter(String name) {
		// A main frame takes precedence over the applet. An application whose frame is no
		// PsMainFrame gets null for every name.
		if (m_frame instanceof PsMainFrame)
			return ((PsMainFrame)m_frame).getParameter(name);
		if (m_applet != null && !PsConfig.isApplication())
			return m_applet.getParameter(name);
		return null;
	}
	public Applet getApplet() {
		return m_applet;
	}
	public Frame getFrame() {
		return m_frame;
	}

	/** Start the displays and the projects. */
	public void start() {
		// Displays start in the table's enumeration order, which is not the order they were added;
		// projects then start in the order they were added. stop only stops displays, not
		// projects.
		Enumeration e = m_displays.elements();
		while (e.hasMoreElements())
			((PvDisplayIf)e.nextElement()).start();
		for (int i=0; i<m_projects.size(); i++)
			((PjProject)m_projects.elementAt(i)).start();
	}
	public void stop() {
		Enumeration e = m_displays.elements();
		while (e.hasMoreElements())
			((PvDisplayIf)e.nextElement()).stop();
	}
	/** Stop the displays, close the windows and drop displays and projects. */
	public void destroy() {
		stop();
		if (m_control != null)
			m_control.dispose();
		m_displays.clear();
		m_display = null;
		m_projects.removeAllElements();
		m_project = null;
	}

	/** The current display; a display in the main window is made and added on first call. */
	public PvDisplayIf getDisplay() {
		// newDisplay registers the display through addDisplay, which already makes it current.
		// setFrame then ties it to the main frame, which is null in an applet.
		if (m_display == null) {
			m_display = newDisplay("Display", false, true);
			((PvDisplay)m_display).setFrame(m_frame);
		}
		return m_display;
	}
	public boolean selectDisplay(PvDisplayIf display) {
		// Only displays that are in the table can be selected; the test uses equals through
		// Hashtable.contains.
		if (!hasDisplay(display)) {
			PsDebug.warning("display not registered");
			return false;
		}
		m_display = display;
		return true;
	}
	public PvDisplayIf[] getDisplays() {
		// The order of the array follows the table's enumeration, not the order in which displays
		// were added.
		PvDisplayIf[] displays = new PvDisplayIf[m_displays.size()];
		Enumeration e = m_displays.elements();
		for (int i=0; e.hasMoreElements(); i++)
			displays[i] = (PvDisplayIf)e.nextElement();
		return displays;
	}
	public boolean hasDisplay(PvDisplayIf display) {
		return m_displays.contains(display);
	}
	public boolean addDisplay(String id, PvDisplayIf display) {
		if (id == null || display == null) {
			PsDebug.warning("missing id or display");
			return false;
		}
		// An id already in use maps to the new display from now on; the current display is changed
		// only when there was none.
		m_displays.put(id, display);
		display.setViewer(this);
		if (m_display == null)
			m_display = display;
		return true;
	}
	public boolean removeDisplay(PvDisplayIf display) {
		Enumeration e = m_displays.keys();
		while (e.hasMoreElements()) {
			Object id = e.nextElement();
			// Displays are found by identity. The method returns right after the removal, so the
			// enumeration is not used again. Removing the current display leaves none, and the
			// next getDisplay makes a fresh one.
			if (m_displays.get(id) == display) {
				m_displays.remove(id);
				if (m_display == display)
					m_display = null;
				return true;
			}
		}
		return false;
	}
	/** Make and add a display with a new id. */
	public String newDisplay() {
		// The id is numbered from the count: with two displays registered, the new id is
		// "Display_3".
		String id = "Display_"+(m_displays.size()+1);
		newDisplay(id);
		return id;
	}
	public PvDisplayIf newDisplay(String id) {
		return newDisplay(id, false, true);
	}
	public PvDisplayIf newDisplay(String id, boolean doubleBuffer) {
		PvDisplayIf display = newDisplay(id);
		// Double buffering is set after the display has been made and registered.
		display.setEnabledDoubleBuffer(doubleBuffer);
		return display;
	}
	/**
	 * Make and add a display of given id.
	 * @param addDialog show the display in a window of its own.
	 * @param appFlag unused, displays look the same in applets and applications.
	 */
	public PvDisplayIf newDisplay(String id, boolean addDialog, boolean appFlag) {
		PvDisplay display = new PvDisplay();
		display.setName(id);
		addDisplay(id, display);
		if (addDialog) {
			// With addDialog the display gets a window of its own, titled by the id, and the
			// window is packed and shown at once.
			Frame frame = new Frame(id);
			frame.add(display, BorderLayout.CENTER);
			display.setFrame(frame);
			frame.pack();
			frame.setVisible(true);
		}
		return display;
	}
	/** Show the geometry in the current display and select it. */
	public void setGeometry(PgGeometryIf geom) {
		PvDisplayIf display = getDisplay();
		// Adding only when absent lets callers reselect a geometry without adding it twice.
		if (!display.containsGeometry(geom))
			display.addGeometry(geom);
		display.selectGeometry(geom);
	}
	/** The selected geometry of the current display, or null. */
	public PgGeometryIf getGeometry() {
		// Reads the field rather than calling getDisplay, so asking for the geometry never makes a
		// display.
		return m_display==null ? null : m_display.getSelectedGeometry();
	}
	public String getRecentGeometryFile() {
		return m_recentGeometryFile;
	}
	public void setRecentGeometryFile(String name) {
		m_recentGeometryFile = name;
	}

	public boolean addProject(PjProject project) {
		if (project == null) {
			PsDebug.warning("missing project");
			return false;
		}
		// A project added again is not listed twice, but its parent is set again each time.
		if (!m_projects.contains(project))
			m_projects.addElement(project);
		project.setParent(this);
		return true;
	}
	/** Make a project of the class named id, with given name, and add it; info is not used. */
	public boolean addProject(String id, String name, String[] info) {
		// The id is taken as a class name; any object that is not a PjProject is refused with a
		// warning.
		Object project = PsUtil.newInstance(id);
		if (!(project instanceof PjProject)) {
			PsDebug.warning("not a project class = "+id);
			return false;
		}
		((PjProject)project).setName(name);
		return addProject((PjProject)project);
	}
	/** Project of given name, or null. */
	public PjProject getProject(String name) {
		for (int i=0; i<m_projects.size(); i++) {
			PjProject project = (PjProject)m_projects.elementAt(i);
			// The first project with that name wins; a null name matches none.
			if (name != null && name.equals(project.getName()))
				return project;
		}
		return null;
	}
	public boolean hasProject(String name) {
		return getProject(name) != null;
	}
	/** Select the project: it is initialised and gets the current display. */
	public boolean selectProject(PjProject project) {
		if (project == null || !m_projects.contains(project)) {
			PsDebug.warning("project not added");
			return false;
		}
		m_project = project;
		// init runs on every selection, not only the first. setDisplay then gets the current
		// display, making it if needed.
		project.init();
		project.setDisplay(getDisplay());
		return true;
	}
	public boolean selectProject(String name) {
		return selectProject(getProject(name));
	}
	public boolean removeProject(PjProject project) {
		// removeElement reports false for a project that is not listed, including null, and then
		// nothing else changes.
		if (!m_projects.removeElement(project))
			return false;
		if (m_project == project)
			m_project = null;
		return true;
	}
	public boolean removeProject(String name) {
		return removeProject(getProject(name));
	}

	/** The viewer keeps no dialogs by id: null. */
	public PsDialog getDialog(int id) {
		return null;
	}
	/** The viewer keeps no dialogs by id: false with a warning. */
	public boolean showDialog(int id) {
		return missingDialog(id);
	}
	public boolean hideDialog(int id) {
		return missingDialog(id);
	}
	private static boolean missingDialog(int id) {
		PsDebug.warning("missing dialog = "+id);
		return false;
	}

	/**
	 * Panel of given id: PANEL_PROJECT is the info panel of the selected project.
	 * @return panel, or null with a warning for another id or without project.
	 */
	public Panel getPanel(int id) {
		// PANEL_PROJECT is the only id answered, and only while a project is selected.
		if (id != PANEL_PROJECT || m_project == null) {
			PsDebug.warning("no panel of id = "+id);
			return null;
		}
		return m_project.getInfoPanel();
	}
	/**
	 * Show the panel of given id in the control window; PANEL_NONE empties the window.
	 * @return false with a warning for a panel this program has no class for.
	 */
	public boolean showPanel(int id) {
		// Emptying is checked before the disabled list, so it always works. It never creates the
		// control window.
		if (id == PANEL_NONE) {
			if (m_control != null)
				m_control.removeAll();
			return true;
		}
		// Vector.contains compares with equals, so a freshly boxed Integer finds the stored key.
		if (m_disabledPanels.contains(Integer.valueOf(id))) {
			PsDebug.warning("panel disabled = "+id);
			return false;
		}
		Panel panel = getPanel(id);
		if (panel == null)
			return false;
		// The window is made once. Closing it only hides it, so showPanel can show it again;
		// destroy disposes it.
		if (m_control == null) {
			m_control = new Frame(PsConfig.getProgram()+" - "+PsConfig.getMessage(true, 24000, "Control"));
			m_control.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					m_control.setVisible(false);
				}
			});
		}
		// Clearing before adding keeps exactly one panel in the window.
		m_control.removeAll();
		m_control.add(panel, BorderLayout.CENTER);
		m_control.pack();
		m_control.setVisible(true);
		return true;
	}
	/** Allow or refuse showing the panel of given id. */
	public boolean setEnabledPanel(int id, boolean enable) {
		Integer key = Integer.valueOf(id);
		// The key is removed first so the list never holds it twice; enabling is just that
		// removal.
		m_disabledPanels.removeElement(key);
		if (!enable)
			m_disabledPanels.addElement(key);
		return true;
	}
}
