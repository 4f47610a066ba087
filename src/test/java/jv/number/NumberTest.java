/*
 * Tests number and colour objects together with their inspector panels. A value set in code is
 * clamped to its bounds and tells no parent. An edit in the panel is parsed, clamped and written
 * back to the field, and then reported to the parent once with the number itself as the event.
 * Unparsable text is discarded and tells no parent.
 */
package jv.number;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import jv.object.PsObject;
import jv.object.PsPanel;

public class NumberTest {
	/** Parent recording the update events it receives. */
	static class Parent extends PsObject {
		/**
		 * Events in the order received, so the test can check both count and identity.
		 */
		List<Object> m_events = new ArrayList<>();
		public boolean update(Object event) {
			m_events.add(event);
			return true;
		}
	}

	@Test
	public void valuesClampToBoundsAndPanelEditsNotifyParent() {
		Parent parent = new Parent();
		PuDouble d = new PuDouble("Size", parent);
		d.setBounds(0., 10.);
		// 12 lies above the upper bound 10, so the stored value is 10.
		d.setValue(12.);
		assertEquals(10., d.getValue(), 0.);
		PuInteger n = new PuInteger("Count", parent);
		// The default value -3 lies below the default minimum 1; init applies the defaults and
		// clamps the value to 1.
		n.setDefBounds(1, 5, 1, 2);
		n.setDefValue(-3);
		n.init();
		assertEquals(1, n.getValue());
		assertTrue("setValue alone tells no parent", parent.m_events.isEmpty());

		PuNumber_IP panel = (PuNumber_IP)d.getInfoPanel();
		assertEquals("10.0", panel.m_text.getText());
		// Text -4 parses but lies below the bound 0, so the value becomes 0, the field shows "0.0"
		// and the parent gets one event.
		panel.m_text.setText("-4");
		panel.actionPerformed(null);
		assertEquals(0., d.getValue(), 0.);
		assertEquals(1, parent.m_events.size());
		assertSame(d, parent.m_events.get(0));
		assertEquals("0.0", panel.m_text.getText());
		// Unparsable text leaves the value unchanged, sends no event and restores the field to the
		// current value.
		panel.m_text.setText("abc");
		panel.actionPerformed(null);
		assertEquals(1, parent.m_events.size());
		assertEquals("0.0", panel.m_text.getText());
	}

	@Test
	public void newInspectorFindsPanelOfSuperclass() {
		// The inspector is found through the superclass, so the integer gets the generic number
		// panel.
		PsPanel panel = new PuInteger("Count", null).newInspector("_IP");
		assertTrue(panel instanceof PuNumber_IP);
		assertNull(new PuInteger("Count", null).newInspector("_XY"));
	}

	@Test
	public void parseColorAcceptsNamesTriplesAndHex() {
		// Colours are accepted by name, as three components separated by blanks or commas, and as
		// hex with "#" or "0x".
		assertEquals(Color.red, PdColor.parseColor("Red"));
		assertEquals(new Color(10, 20, 30), PdColor.parseColor("10 20 30"));
		assertEquals(new Color(10, 20, 30), PdColor.parseColor("10, 20,30"));
		assertEquals(new Color(0x12, 0x34, 0x56), PdColor.parseColor("#123456"));
		assertEquals(new Color(0x12, 0x34, 0x56), PdColor.parseColor("0x123456"));
		// Two components, a component above 255 or an unknown name each give null.
		assertNull(PdColor.parseColor("10 20"));
		assertNull(PdColor.parseColor("300 0 0"));
		assertNull(PdColor.parseColor("purplish"));
	}

	@Test
	public void colorPanelSliderSetsComponentAndNotifies() {
		Parent parent = new Parent();
		PdColor color = new PdColor("Color", parent);
		color.setColor(Color.blue);
		PdColor_IP panel = (PdColor_IP)color.getInfoPanel();
		assertEquals(255, panel.m_slider[2].getValue());
		panel.m_slider[0].setValue(255);
		// Scrollbar.setValue fires no event, so the adjustment is passed by hand. Blue with red
		// raised to 255 gives (255, 0, 255), which is magenta.
		panel.adjustmentValueChanged(new java.awt.event.AdjustmentEvent(panel.m_slider[0], 0, 0, 255));
		assertEquals(Color.magenta, color.getColor());
		assertSame(color, parent.m_events.get(0));
	}
}
