/*
 * Tests the geometry info panel. Opening shows array fields joined by semicolons, accept splits
 * the edited text back into the info object, and reopening from the viewer menu refills the panel
 * from the info and drops unaccepted edits.
 */
package jv.rsrc;

import static org.junit.Assert.*;

import org.junit.Test;

public class PsGeometryInfo_IPTest {

	@Test
	public void panelShowsInfoAndAcceptWritesEditsBack() {
		PsGeometryInfo info = new PsGeometryInfo();
		info.m_primary = "53A05";
		info.m_secondary = new String[] {"53C42", "49Q05"};
		info.m_keyword = new String[] {"snail", "surface"};
		info.m_abstract = "A shell.";
		PsGeometryInfo_IP panel = (PsGeometryInfo_IP)info.getInfoPanel();
		// Secondary codes and keywords are shown joined by ";".
		assertEquals("53C42;49Q05", panel.m_tSecondary.getText());
		assertEquals("snail;surface", panel.m_tKeywords.getText());
		assertEquals("A shell.", panel.m_tAbstract.getText());

		// The trailing ";" produces an empty last keyword on accept, as checked below.
		panel.m_tKeywords.setText("torus;knot;");
		panel.m_tSoftware.setText("Viewer");
		panel.accept();
		assertArrayEquals(new String[] {"torus", "knot", ""}, info.m_keyword);
		assertEquals("Viewer", info.m_software);
		// A field left unedited keeps its value through accept.
		assertEquals("53A05", info.m_primary);
	}

	@Test
	public void cancelledEditIsGoneOnReopening() {
		jv.geom.PgElementSet geom = new jv.geom.PgElementSet(3);
		geom.getGeometryInfo().m_abstract = "kept";
		jv.viewer.PvViewer viewer = new jv.viewer.PvViewer(null, new java.awt.Frame());
		viewer.setGeometry(geom);
		java.awt.MenuItem item = viewer.newMenuBar(null).getMenu(2).getItem(2);	// Inspector > Geometry Info
		PsGeometryInfo_IP panel = (PsGeometryInfo_IP)geom.getGeometryInfo().getInfoPanel();
		panel.m_tAbstract.setText("discarded");	// and Cancel
		// Invoking the menu action reopens the panel, which reloads the stored abstract over the
		// unaccepted text.
		item.getActionListeners()[0].actionPerformed(null);
		assertEquals("kept", panel.m_tAbstract.getText());
		// Frames opened by the viewer are disposed so they do not outlive the test.
		for (java.awt.Frame frame : java.awt.Frame.getFrames())
			frame.dispose();
	}
}
