/*
 * Checks that vectors and colours written as child elements of an XML node parse back to equal
 * values, and how null or unparsable input is treated.
 */
package jv.loader;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

import jv.rsrc.PsXmlNode;
import jv.vecmath.PdVector;

public class PsXmlLoaderTest {

	@Test
	public void vectorsAndColorsReadBackFromTheirElements() {
		PsXmlNode node = new PsXmlNode("camera");
		PdVector pos = new PdVector(1., -2.5, 3e-7);
		pos.setName("eye");
		// Only the vector written with the flag set keeps its name on reading; the one written
		// without it reads back with a null name.
		PsXmlLoader.addVector(node, "position", pos, true);
		PsXmlLoader.addVector(node, "range", pos, false);
		PsXmlLoader.addColor(node, "color", new Color(10, 20, 30));
		// A null colour adds no element and returns null.
		assertNull(PsXmlLoader.addColor(node, "none", null));
		assertFalse(node.hasChild("none"));

		PdVector back = PsXmlLoader.parsePdVector(node, "position", new String[] {"tag", "name"});
		assertArrayEquals(pos.m_data, back.m_data, 0);
		assertEquals("eye", back.getName());
		back = PsXmlLoader.parsePdVector(node.getChild("range"), null);
		assertArrayEquals(pos.m_data, back.m_data, 0);
		assertNull(back.getName());
		assertEquals(new Color(10, 20, 30), PsXmlLoader.parseColorRGB(node, "color"));
		assertNull(PsXmlLoader.parseColorRGB(node, "none"));

		// Content that does not parse as numbers ("1 x") gives null rather than a partial vector.
		assertNull(PsXmlLoader.parsePdVector(new PsXmlNode("v", "1 x"), null));
	}
}
