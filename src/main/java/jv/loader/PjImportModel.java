/*
 * Loads a file through PgLoader into the display of the project and keeps the resulting
 * geometries, so that the next load can remove them first. The base directory, category, model
 * names, selection and texts only hold state for the info panel chosen by getInfoPanel. Listeners
 * registered with addActionListener are told of actions through fireAction. start loads a file
 * name set beforehand, so setFileName must come before it.
 */
package jv.loader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.project.PgGeometry;
import jv.project.PjProject;
import jv.project.PvDisplayIf;

/**
 * Project importing models: it loads geometry files through PgLoader into its display and
 * offers its panel to pick models, either from the model lists of a base directory
 * (PjImportModel_IP) or from a list of model names (PjImportModel_IPmed).
 */
public class PjImportModel extends PjProject {
	/** Name of the model list file in each model directory. */
	public static final String	DIR_LIST	= "models.lst";

	protected String	m_fileName;
	/** Base directory of the models, ending with a separator or empty. */
	protected String	m_baseDir		= "";
	/** Sub-directory of the base directory, ending with '/' or empty. */
	protected String	m_category		= "";
	protected String[]	m_modelNames;
	protected String	m_selectedFileName;
	protected String	m_title;
	protected String	m_notice;
	protected String	m_author;
	protected String	m_info;
	/** Rows of the model list of the panel, -1 for its default. */
	protected int		m_numRows		= -1;
	/** Type of info panel: 1 small (PjImportModel_IP), 2 medium (PjImportModel_IPmed). */
	protected int		m_typeOfInfoPanel	= 1;
	protected int		m_confirm;
	protected boolean	m_bAnimated;
	protected boolean	m_bAutoFit			= true;
	protected boolean	m_bLoadCamera;
	protected boolean	m_bRemoveGeometry	= true;
	protected boolean	m_bVisibleReplaceChoice	= true;
	/** Geometries of the last load, replaced by the next load if removal is enabled. */
	protected PgGeometry[]	m_geometries;
	/**
	 * Raw Vector of ActionListener objects, cast back on each fireAction.
	 */
	protected Vector	m_listeners	= new Vector();

	public PjImportModel() {
		setName("Import Model");
	}

	/**
	 * Load the geometries of the file into the display. With removal enabled they replace those of
	 * the previous load; the display is fit to them unless auto-fit is off, and takes the
	 * camera of the file if loading the camera is enabled.
	 * @return false with a warning if nothing could be loaded.
	 */
	public boolean load(String fileName) {
		// Without a display nothing is read and the previous geometries stay.
		PvDisplayIf display = getDisplay();
		if (display == null) {
			PsDebug.warning("missing display, select the project first");
			return false;
		}
		PgLoader loader = new PgLoader();
		loader.setAnimated(m_bAnimated);
		PgGeometry[] geoms = loader.loadGeometry(null, fileName);
		if (geoms == null) {
			PsDebug.warning("loading failed, file = "+fileName);
			return false;
		}
		// Old geometries are removed only after the new file loaded, so a failed load leaves the
		// display unchanged.
		if (m_bRemoveGeometry && m_geometries != null) {
			for (int i=0; i<m_geometries.length; i++)
				display.removeGeometry(m_geometries[i]);
		}
		m_geometries = geoms;
		m_fileName = fileName;
		// Added in reverse order and each selected, so the first geometry of the file ends up as
		// the selected one; null entries of the result are skipped.
		for (int i=geoms.length-1; i>=0; i--) {
			if (geoms[i] == null)
				continue;
			display.addGeometry(geoms[i]);
			display.selectGeometry(geoms[i]);
		}
		// A camera from the file takes precedence and then the display is not fit; without one the
		// auto-fit setting decides.
		if (m_bLoadCamera && loader.getDisplayOption() != null)
			loader.getDisplayOption().configureCameras(display);
		else if (m_bAutoFit)
			display.fit();
		// The display is redrawn first, then this project is updated so that views of it can show
		// the new file.
		display.update(display);
		update(this);
		return true;
	}

	/** Load the file set by setFileName, if any, e.g. the model given to an applet. */
	public void start() {
		if (m_fileName != null)
			load(m_fileName);
	}

	/** Info panel of the type set by setTypeOfInfoPanel. */
	public PsPanel getInfoPanel() {
		// The suffix selects the inspector: _IPmed for type 2, _IP for any other value.
		return assureInspector("Info", m_typeOfInfoPanel==2 ? "_IPmed" : "_IP");
	}
	public void setTypeOfInfoPanel(int type) {
		m_typeOfInfoPanel = type;
	}

	public void addActionListener(ActionListener listener) {
		m_listeners.addElement(listener);
	}
	/** Send an action event of given id and command to the action listeners. */
	public void fireAction(int id, String command) {
		ActionEvent event = new ActionEvent(this, id, command);
		// Listeners are called one after another on the calling thread, in the order they were
		// added, all with the same event.
		for (int i=0; i<m_listeners.size(); i++)
			((ActionListener)m_listeners.elementAt(i)).actionPerformed(event);
	}
	/** Set the confirmation state of the next load, e.g. 2 when chosen in the panel. */
	public void setConfirm(int confirm) {
		m_confirm = confirm;
	}

	public String getFileName() {
		return m_fileName;
	}
	public void setFileName(String fileName) {
		m_fileName = fileName;
	}
	public String getBaseDir() {
		return m_baseDir;
	}
	/** Set the base directory of the models. */
	public void setBase(String baseDir) {
		// A null base is stored as empty, keeping the field non-null.
		m_baseDir = baseDir==null ? "" : baseDir;
	}
	public String getCategory() {
		return m_category;
	}
	public void setCategory(String category) {
		m_category = category;
	}
	public String[] getModelNames() {
		return m_modelNames;
	}
	public void setModelNames(String[] names) {
		m_modelNames = names;
	}
	public String getSelectedFileName() {
		return m_selectedFileName;
	}
	public void setSelectedFileName(String name) {
		m_selectedFileName = name;
	}
	public String getTitle() {
		return m_title;
	}
	public void setTitle(String title) {
		m_title = title;
	}
	public String getNotice() {
		return m_notice;
	}
	public void setNotice(String notice) {
		m_notice = notice;
	}
	public String getAuthor() {
		return m_author;
	}
	public String getInfo() {
		return m_info;
	}
	public int getNumRows() {
		return m_numRows;
	}
	public void setNumRows(int rows) {
		m_numRows = rows;
	}
	public void setAnimated(boolean flag) {
		m_bAnimated = flag;
	}
	public boolean isEnabledAutoFit() {
		return m_bAutoFit;
	}
	public void setEnabledAutoFit(boolean flag) {
		m_bAutoFit = flag;
	}
	public boolean isEnabledLoadCamera() {
		return m_bLoadCamera;
	}
	public void setEnabledLoadCamera(boolean flag) {
		m_bLoadCamera = flag;
	}
	public boolean isEnabledRemoveGeometry() {
		return m_bRemoveGeometry;
	}
	/** Enable that a load replaces the geometries of the previous load. */
	public void setEnabledRemoveGeometry(boolean flag) {
		m_bRemoveGeometry = flag;
	}
	public boolean isVisibleReplaceChoice() {
		return m_bVisibleReplaceChoice;
	}
}
