/*
 * Keeps the settings of one light source of a display, with its display as parent, and turns
 * lighting model ids into names and back. The setters store values as given and never check them.
 * The position and interest setters keep the caller's vector itself, so later changes to that
 * vector move the light.
 */
package jv.viewer;

import java.awt.Color;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.project.PvDisplayIf;
import jv.project.PvLightIf;
import jv.vecmath.PdVector;

/**
 * Light source of a display: type, position and interest, colour, intensity, spot angle,
 * exponent, falloff and corona, and whether it is switched on and shown. The display is its
 * parent. Types as in the display file: 0 ambient, 1 direction, 2 point, 3 spot, 4 shadow,
 * 5 head, 6 sky.
 */
public class PvLight extends PsObject implements PvLightIf {
	/** Names of the lighting models of a display, indexed by the model id. */
	public static final String[]	LIGHTING_MODEL	= {"one-sided", "two-sided"};

	/**
	 * Set only by the constructor; no setter exists, so a light keeps its type for life.
	 */
	protected int		m_type;
	/**
	 * Position and interest start as 3-vectors. A setter replaces the vector object rather than
	 * copying entries into it.
	 */
	protected PdVector	m_position	= new PdVector(3);
	protected PdVector	m_interest	= new PdVector(3);
	protected Color		m_color		= Color.white;
	protected boolean	m_bSwitchedOn	= true;
	protected boolean	m_bVisible;
	/**
	 * Defaults: a new light is switched on but not shown, with intensity .8 and exponent 10.
	 * Angle, corona and falloff start at 0.
	 */
	protected double	m_intensity	= .8;
	protected double	m_angle;
	protected double	m_corona;
	protected double	m_exponent	= 10.;
	protected double	m_falloff;

	/** Light of given type in given display. */
	public PvLight(PvDisplayIf display, int type) {
		setParent(display);
		m_type = type;
	}

	/** Name of given lighting model, or null with a warning for an unknown id. */
	public static String getLightingModelAsString(int model) {
		// Both ends are excluded: with two models, ids -1 and 2 both give the warning and null.
		if (model < 0 || model >= LIGHTING_MODEL.length) {
			PsDebug.warning("unknown lighting model = "+model);
			return null;
		}
		return LIGHTING_MODEL[model];
	}
	/** Id of the lighting model of given name, or 0 with a warning for an unknown name. */
	public static int getLightingModelAsInt(String name) {
		for (int i=0; i<LIGHTING_MODEL.length; i++) {
			// The match ignores case, so "Two-Sided" gives 1. A null name matches nothing, because
			// equalsIgnoreCase(null) is false, and so falls through to the warning.
			if (LIGHTING_MODEL[i].equalsIgnoreCase(name))
				return i;
		}
		PsDebug.warning("unknown lighting model = "+name);
		// An unknown name falls back to the first model, "one-sided", so callers always get a
		// usable index.
		return 0;
	}

	public int getLightType() {
		return m_type;
	}
	public PdVector getPosition() {
		return m_position;
	}
	public void setPosition(PdVector position) {
		m_position = position;
	}
	public PdVector getInterest() {
		return m_interest;
	}
	public void setInterest(PdVector interest) {
		m_interest = interest;
	}
	public Color getColor() {
		return m_color;
	}
	public void setColor(Color color) {
		m_color = color;
	}
	public boolean isSwitchedOn() {
		return m_bSwitchedOn;
	}
	public void setSwitchedOn(boolean flag) {
		m_bSwitchedOn = flag;
	}
	public boolean isVisible() {
		return m_bVisible;
	}
	public void setVisible(boolean flag) {
		m_bVisible = flag;
	}
	public double getIntensity() {
		return m_intensity;
	}
	public void setIntensity(double intensity) {
		m_intensity = intensity;
	}
	public double getAngle() {
		return m_angle;
	}
	public void setAngle(double angle) {
		m_angle = angle;
	}
	public double getCorona() {
		return m_corona;
	}
	public void setCorona(double corona) {
		m_corona = corona;
	}
	public double getExponent() {
		return m_exponent;
	}
	public void setExponent(double exponent) {
		m_exponent = exponent;
	}
	public double getFalloff() {
		return m_falloff;
	}
	public void setFalloff(double falloff) {
		m_falloff = falloff;
	}
}
