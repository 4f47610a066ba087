package jv.project;

/**
 * Listener of the cameras of a display.
 */
public interface PvCameraListenerIf {
	/** A camera was picked, i.e. a camera move starts or ends. */
	public void pickCamera(PvCameraEvent event);
	/** A camera is being dragged. */
	public void dragCamera(PvCameraEvent event);
}
