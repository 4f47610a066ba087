/*
 * Holds a colour as doubles in m_data; getColor reads it as a java.awt.Color and setColor writes
 * one back and refreshes the info panels. PdColor_IP edits the same array through setEntry. The
 * static helpers work on java.awt.Color alone: they parse text, convert HSV, brighten, dim and
 * resize colour arrays.
 */
package jv.number;

import java.awt.Color;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsUpdateIf;

/**
 * Colour as a vector of components in [0,1], red, green, blue and an optional alpha, with an
 * info panel; and static helpers on java.awt.Color.
 */
public class PdColor extends PsObject {
	/** Names of the colours that parseColor knows, and the colours. */
	private static final String[]	COLOR_NAME	= {"black", "blue", "cyan", "darkGray", "gray",
		"green", "lightGray", "magenta", "orange", "pink", "red", "white", "yellow"};
	/**
	 * Parallel to COLOR_NAME, so the colour at an index belongs to the name at the same index, and
	 * both arrays must be changed together.
	 */
	private static final Color[]	COLOR		= {Color.black, Color.blue, Color.cyan, Color.darkGray,
		Color.gray, Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red,
		Color.white, Color.yellow};

	/** Components in [0,1]. */
	public double[]	m_data	= new double[3];

	public PdColor() {
	}
	public PdColor(String name, PsUpdateIf parent) {
		setName(name);
		setParent(parent);
	}

	/** Set the number of components: 3 for RGB, 4 with alpha. */
	public void setSize(int size) {
		// The size decides whether getColor reads an alpha: with 3 components the colour is
		// opaque.
		m_data = jv.vecmath.PuData.realloc(m_data, size);
	}
	public void setEntry(int i, double value) {
		m_data[i] = value;
	}
	/** Set red, green and blue in [0,1]. */
	public void set(double red, double green, double blue) {
		m_data[0] = red;
		m_data[1] = green;
		m_data[2] = blue;
	}
	/** Colour of the components, each clamped to [0,1]. */
	public Color getColor() {
		// Alpha starts at 1, so a 3-component colour is opaque. Components past the fourth are
		// ignored and each one read is clamped, e.g. {1.2, 0.5, -0.1} gives red 1, green 0.5, blue
		// 0 and alpha 1.
		float[] c = new float[4];
		c[3] = 1.f;
		for (int i=0; i<Math.min(4, m_data.length); i++)
			c[i] = (float)Math.max(0., Math.min(1., m_data[i]));
		return new Color(c[0], c[1], c[2], c[3]);
	}
	/** Take over the components of the colour and refresh the panels; null changes nothing. */
	public void setColor(Color color) {
		if (color == null)
			return;
		// getRGBComponents returns red, green, blue and alpha, so a 3-component vector takes the
		// first three and drops alpha, and a 4-component one keeps alpha too.
		float[] c = color.getRGBComponents(null);
		for (int i=0; i<m_data.length; i++)
			m_data[i] = c[i];
		// Only the panels are refreshed; the parent is not told.
		updatePanels(null);
	}

	/**
	 * Colour of a name such as "red", of "r g b" or "r,g,b" with components 0 to 255, or of a
	 * hexadecimal "#rrggbb" or "0xrrggbb".
	 * @return colour, or null with a warning for a string of another form.
	 */
	public static Color parseColor(String str) {
		if (str == null) {
			PsDebug.warning("missing color string");
			return null;
		}
		// Names are matched without regard to case after trimming, so "RED" and " red " give the
		// same colour.
		str = str.trim();
		for (int i=0; i<COLOR_NAME.length; i++) {
			if (COLOR_NAME[i].equalsIgnoreCase(str))
				return COLOR[i];
		}
		try {
			if (str.startsWith("#") || str.toLowerCase().startsWith("0x"))
				return new Color(Integer.parseInt(str.substring(str.startsWith("#") ? 1 : 2), 16));
			// Splits at runs of blanks and commas, so "200, 100 50" yields three parts; any other
			// count falls through to the warning.
			String[] rgb = str.split("[\\s,]+");
			if (rgb.length == 3)
				return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
		} catch (IllegalArgumentException e) {
			// includes NumberFormatException, and components outside 0 to 255
		}
		PsDebug.warning("wrong format of color = "+str);
		return null;
	}
	/** Colour of hue, saturation and value, each 0 to 255. */
	public static Color hsv2rgb(int hue, int saturation, int value) {
		return Color.getHSBColor(hue/255.f, saturation/255.f, value/255.f);
	}
	/** Brighter colour, half way to white, or null for null. */
	public static Color brighter(Color color) {
		if (color == null)
			return null;
		// Each component moves half way to 255 with integer division, e.g. red 100 becomes 177;
		// the result is opaque.
		return new Color((color.getRed()+255)/2, (color.getGreen()+255)/2, (color.getBlue()+255)/2);
	}
	/** Colour with its components multiplied by given factor in [0,1]. */
	public static Color getDimmedColor(Color color, double factor) {
		return new Color((int)(factor*color.getRed()), (int)(factor*color.getGreen()), (int)(factor*color.getBlue()));
	}
	/** Resize an array of colours, keeping the leading ones; added entries are null. */
	public static Color[] realloc(Color[] colors, int size) {
		Color[] res = new Color[size];
		if (colors != null)
			System.arraycopy(colors, 0, res, 0, Math.min(size, colors.length));
		return res;
	}
}
