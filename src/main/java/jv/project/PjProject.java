/*
 * Holds the geometry and the display a project works with. The setters only store references, and
 * start is a hook for subclasses.
 */
package jv.project;

import jv.object.PsObject;

/**
 * Project of the viewer: an object working on a geometry, with its own panels.
 */
public class PjProject extends PsObject {
	/** Geometry of the project. */
	protected PgGeometryIf	m_geometry;
	/** Display the project works in. */
	protected PvDisplayIf	m_display;

	/** Set the geometry of the project. */
	public void setGeometry(PgGeometryIf geometry) {
		// Only stores the reference; no display is registered with the geometry here.
		m_geometry = geometry;
	}
	/** Start the project, e.g. when the viewer starts; the base class has nothing to start. */
	public void start() {
	}
	public PvDisplayIf getDisplay() {
		return m_display;
	}
	/** Set the display the project works in. */
	public void setDisplay(PvDisplayIf display) {
		m_display = display;
	}
}
