package jv.project;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Panel;

import jv.object.PsDialog;
import jv.object.PsViewerIf;

/**
* The viewer manages projects, displays, dialogs and panels.
* Projects can be added, removed or selected for activation.
*/

public interface PvViewerIf extends
	PsViewerIf
{
/**
 * Stop all activities of the viewer.
 */
public void stop();
/**
 * Show a dialog, opening it if necessary.
 *
 * @param id the id of the dialog to show.
 */
public boolean showDialog(int id);
/**
 * Get a reference to a specific project given its registration number.
 *
 * @param id registration number of the project.
 * @return project with given id.
 */
public PjProject getProject(String id);
/**
 * Select a specific project given its id.
 *
 * @param id registration number of the project.
 * @return whether project was selected.
 */
public boolean selectProject(String id);
/**
 * Get the active display where 3D scenes are shown.
 *
 * @return  display object.
 */
public PvDisplayIf getDisplay();
/**
 * Select a specific display as active display.
 *
 * @param display the display to select.
 * @return  whether display was found.
 */
public boolean selectDisplay(PvDisplayIf display);
/**
 * Get displays of the viewer.
 *
 * @return  displays.
 */
public PvDisplayIf[] getDisplays();
/**
 * Access a certain dialog.
 *
 * @param id identifier of dialog.
 * @return dialog.
 */
public PsDialog getDialog(int id);
/**
 * Hide a dialog.
 *
 * @param id id of dialog to hide.
 */
public boolean hideDialog(int id);
/**
 * Get Applet (or surrounding panel) containing the panel.
 *
 * @return  applet this panel is part of.
 */
public Applet getApplet();

/**
 * Destroy Viewer window and all its components.
 */
public void destroy();
/**
 * Get Frame where this viewer is included.
 *
 * @return  frame enclosing viewer panel.
 */
public Frame getFrame();
/**
 * Check whether a certain project is known.
 *
 * @param name  name of the project.
 * @return whether PvProject was found in set.
 */
public boolean hasProject(String name);
/**
 * Remove a specific project given its id.
 *
 * @param id registration number of the project.
 * @return whether PvProject was removed from set.
 */
public boolean removeProject(String id);
/**
 * Check for the presence of a certain display object.
 *
 * @param d the display to search for.
 * @return whether the display was found in set.
 */
public boolean hasDisplay(PvDisplayIf d);
/**
 * Remove a specific display given its reference.
 *
 * @param d the display to be removed.
 * @return whether the display was removed from set.
 */
public boolean removeDisplay(PvDisplayIf d);
/**
 * Set a new geometry for display in the viewer.
 * @param geom		any 3D geometry object.
 */
public void setGeometry(PgGeometryIf geom);

/**
 * Access the current recent geometry file name.
 *
 * @return the current recent geometry file name.
 */
public String getRecentGeometryFile();
/**
 * Set or reset the current recent geometry file name.
 *
 * @param name new recent geometry file name.
 */
public void setRecentGeometryFile(String name);
/**
 * Start all activities of the viewer.
 */
public void start();
/**
 * Set a new project for the viewer adding it to the ongoing projects.
 *
 * @param id registration number of the project.
 * @param name project name.
 * @param info further information about the project.
 * @return whether PvProject was inserted successfully.
 */
public boolean addProject(String id, String name, String[] info);
/**
 * Set a new project for the viewer adding it to the ongoing projects.
 *
 * @param project new project.
 * @return whether PvProject was inserted successfully.
 */
public boolean addProject(PjProject project);
/**
 * Get an item of information given its name.
 *
 * @param name item name.
 * @return the item's value.
 */
public String getParameter(String name);
/**
 * Returns a new unique display id.
 *
 * @return	new key for display map.
 */
public String newDisplay();
/**
 * Allows to access a certain Display with a given unique id.
 *
 * @param id	key of display in map.
 * @return the display with the given id.
 */
public PvDisplayIf newDisplay(String id);
/**
 * Creates a PvDisplayIf.
 * Note: if you want to have a unique identifier to access the display externally
 * you should register the display with the addDisplay method.
 *
 * @param id	String to uniquely identify the display you create.
 * @param addDialog	Whether a new dialog window should be opened where the display is embedded.
 * @param appFlag	additional display flag.
 */
public PvDisplayIf newDisplay(String id, boolean addDialog, boolean appFlag);
/**
 * Allows to access a certain Display with a given unique id.
 *
 * @param id	identification string for dialog.
 * @param doubleBuffer	whether double buffering should be used
 * @return the display with the given id.
 */
public PvDisplayIf newDisplay(String id, boolean doubleBuffer);
/**
 * Link a user defined viewing panel.
 *
 * @param key_id	key of 3D viewer in map.
 * @param aDisplay	viewer to be registered.
 */
public boolean addDisplay(String key_id, PvDisplayIf aDisplay);
/**
 * Show a certain panel.
 * @param panel		id of panel.
 */
public boolean showPanel(int panel);
/**
 * Enable or disable  a certain panel.
 * @param panel		id of panel.
 * @return a flag showing whether the enabling was successful.
 */
public boolean setEnabledPanel(int panel, boolean enable);
/**
 * Search for a certain panel.
 * @param panel		id of panel.
 * @return the panel.
 */
public Panel getPanel(int panel);
}
