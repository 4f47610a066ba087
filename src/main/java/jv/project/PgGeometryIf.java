package jv.project;

import jv.object.PsUpdateIf;

/**
 * Geometry as the displays and panels see it, whatever its kind.
 * A display that shows a geometry registers itself with addDisplay and is told of each
 * change of the geometry by display.update(geometry).
 */
public interface PgGeometryIf extends PsUpdateIf {
	/**
	 * Names of the ambient spaces offered in each ambient space mode 0 to 11. Modes 1 and 2 are
	 * two-dimensional, modes 3 to 5, 6 to 8 and 9 to 11 are of dimension 3, 4 and 5; within
	 * them entry 0 is Euclidean, 1 hyperbolic and 2 spherical space.
	 */
	public static final String[][] AMBIENT_SPACES = {
		{"Euclidean"},
		{"Euclidean", "Hyperbolic"},
		{"Euclidean", "Hyperbolic"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
		{"Euclidean", "Hyperbolic", "Spherical"},
	};
	/** Names of the projections of the ambient space of each ambient space mode 0 to 11. */
	public static final String[][] AMBIENT_PROJECTIONS = {
		{"Orthogonal"},
		{"Orthogonal"},
		{"Klein", "Poincare", "Upper Half Space"},
		{"Orthogonal"},
		{"Klein", "Poincare", "Upper Half Space"},
		{"Stereographic", "Orthogonal"},
		{"Orthogonal"},
		{"Klein", "Poincare", "Upper Half Space"},
		{"Stereographic", "Orthogonal"},
		{"Orthogonal"},
		{"Klein", "Poincare", "Upper Half Space"},
		{"Stereographic", "Orthogonal"},
	};

	/** Number of coordinates of the vertices. */
	public int getDimOfVertices();
	/** Whether the geometry is painted. */
	public boolean isVisible();
	/**
	 * Register a display showing this geometry.
	 * @return false if the display was registered already.
	 */
	public boolean addDisplay(PvDisplayIf display);
	/**
	 * Unregister a display no longer showing this geometry.
	 * @return false if the display was not registered.
	 */
	public boolean removeDisplay(PvDisplayIf display);
}
