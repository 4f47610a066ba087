package jv.project;

/**
 * Listener of changes of the geometries of a display.
 */
public interface PvGeometryListenerIf {
}
