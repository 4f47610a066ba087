/*
 * Method menu owned by a geometry. After the inherited handler runs the chosen method, the
 * geometry is updated with the menu as event, and the menu then refreshes itself from the
 * geometry.
 */
package jv.project;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import jv.object.PsConfig;
import jv.object.PsObject;
import jv.objectGui.PsMethodMenu;

/**
 * Menus of the methods a geometry applies to itself. The geometry is the parent of its menu
 * and is updated after each method chosen in the menus.
 */
public class PgGeometry_Menu extends PsMethodMenu {
	/** Build the menus of given geometry, which becomes the parent of this menu. */
	public void init(PsObject object) {
		setParent(object);
	}
	/** Viewer of the program, or null. */
	public PvViewerIf getViewer() {
		return (PvViewerIf)PsConfig.getViewer();
	}
	/** Apply the method of the chosen item, then update the geometry and the menu. */
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		// Order matters: the method changes the geometry first, the geometry then passes the
		// change to its displays, and only after that does the menu refresh. init must have set
		// the parent before any item is chosen.
		m_parent.update(this);
		update(m_parent);
	}
	/** Apply the method of the switched item, then update the geometry and the menu. */
	public void itemStateChanged(ItemEvent event) {
		super.itemStateChanged(event);
		m_parent.update(this);
		update(m_parent);
	}
}
