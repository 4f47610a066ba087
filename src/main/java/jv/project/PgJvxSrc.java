/*
 * Geometry data in flat form that loaders fill and that getJvx and setJvx carry between
 * geometries, tagged with one of the type constants.
 */
package jv.project;

import jv.geom.PgElementSet;

/**
 * Geometry data as loaders fill it and getJvx/setJvx carry it: vertices, polygons and
 * elements with their attributes, and the type of geometry they form. It is also a geometry
 * that displays show, e.g. a ruler.
 */
public class PgJvxSrc extends PgElementSet {
	/** Types of geometry. */
	public static final int	POINT_SET	= 30;
	public static final int	POLYGON		= 31;
	public static final int	POLYGON_SET	= 32;
	public static final int	ELEMENT_SET	= 33;

	/** Type of geometry, e.g. POINT_SET. */
	protected int	m_type;

	/** Constructor of three-dimensional data. */
	public PgJvxSrc() {
		this(3);
	}
	public PgJvxSrc(int dim) {
		super(dim);
		// init runs only for an exact PgJvxSrc; subclasses skip it here and must call it
		// themselves if they need it.
		if (getClass() == PgJvxSrc.class)
			init();
	}
	public int getType() {
		return m_type;
	}
	public void setType(int type) {
		m_type = type;
	}
}
