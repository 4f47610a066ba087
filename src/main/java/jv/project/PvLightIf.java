/*
 * Read-only view of a light source that displays query for its type, placement, colour, on state
 * and spot parameters.
 */
package jv.project;

import java.awt.Color;

import jv.vecmath.PdVector;

/**
 * Light source of a display.
 */
public interface PvLightIf {
	public String getName();
	/** Type of the light, e.g. ambient or directional. */
	public int getLightType();
	public PdVector getPosition();
	public PdVector getInterest();
	public Color getColor();
	public boolean isSwitchedOn();
	/** Whether the light itself is shown in the display. */
	public boolean isVisible();
	public double getIntensity();
	/** Opening angle of a spot light. */
	public double getAngle();
	public double getCorona();
	public double getExponent();
	public double getFalloff();
}
