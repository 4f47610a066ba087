/*
 * Tests that the label and material inspector panels of a point set write widget values back into
 * it, and that a material change reaches an attached display through update. Each widget is
 * changed first, and then the panel's listener is called by hand with that widget as the source,
 * because no AWT event queue delivers the events.
 */
package jv.geom;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.lang.reflect.Proxy;

import org.junit.Test;

import jv.project.PvDisplayIf;

public class PgPointSetPanelsTest {

	@Test
	public void labelPanelWritesLabelSettings() {
		PgPointSet ps = new PgPointSet(3);
		PgPointSet_LP lp = (PgPointSet_LP)ps.newInspector("_LP");
		lp.m_fontSize.setValue(20.);
		lp.update(lp.m_fontSize);
		assertEquals(20., ps.getLabelSize(0), 0.);
		lp.m_offsetX.setValue(-7);
		lp.update(lp.m_offsetX);
		assertEquals(-7, ps.getLabelAttribute(0).getEntry(0));
		// Index 2 of the style choice is the italic entry, matching the item text that goes with
		// the event.
		lp.m_cStyle.select(2);
		lp.itemStateChanged(new ItemEvent(lp.m_cStyle, ItemEvent.ITEM_STATE_CHANGED, "Italic", ItemEvent.SELECTED));
		assertEquals(Font.ITALIC, ps.getLabelStyle(0));
		assertEquals(lp.m_cFont.getSelectedItem(), ps.getLabelFont(0));
	}

	@Test
	public void materialPanelWritesShowFlagsAndTheDisplayIsTold() {
		PgPointSet ps = new PgPointSet(3);
		PgPointSet_MenuTest.Recorder rec = new PgPointSet_MenuTest.Recorder();
		// The display is a recording proxy; its last update call is checked below.
		ps.addDisplay((PvDisplayIf)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {PvDisplayIf.class}, rec));
		PgPointSet_MP mp = (PgPointSet_MP)ps.newInspector("_MP");
		assertTrue(mp.m_cVertex.getState());
		mp.m_cVertex.setState(false);
		mp.itemStateChanged(new ItemEvent(mp.m_cVertex, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.DESELECTED));
		assertFalse(ps.isShowingVertices());
		// The display is told about the change, with the point set as the argument to update.
		assertSame(ps, rec.argsOf("update")[0]);
		mp.m_cLabels.setState(true);
		mp.itemStateChanged(new ItemEvent(mp.m_cLabels, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
		assertTrue(ps.isShowingIndices());
	}
}
