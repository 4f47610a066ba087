package jv.project;

import jv.object.PsObject;

/**
 * Project of the viewer: an object working on a geometry, with its own panels.
 */
public class PjProject extends PsObject {
	/** Geometry of the project. */
	protected PgGeometryIf	m_geometry;

	/** Set the geometry of the project. */
	public void setGeometry(PgGeometryIf geometry) {
		m_geometry = geometry;
	}
}
