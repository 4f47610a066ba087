/*
 * Carries the camera that moved to the camera listeners, which read its view direction through the
 * event.
 */
package jv.project;

import jv.vecmath.PdVector;

/**
 * Event sent to camera listeners when a camera moves.
 */
public class PvCameraEvent {
	/** Camera that moved. */
	protected PvCameraIf	m_camera;

	public PvCameraEvent(PvCameraIf camera) {
		m_camera = camera;
	}
	/** View direction of the camera. */
	public PdVector getViewDir() {
		// The camera is asked at call time, so a stored event reflects later moves as well.
		return m_camera.getViewDir();
	}
}
