package jv.project;

/**
 * Listener of picks in a display.
 */
public interface PvPickListenerIf {
}
