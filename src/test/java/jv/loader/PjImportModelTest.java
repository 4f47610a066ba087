/*
 * Builds a small model tree on disk and drives the import project through the viewer's project
 * panel. The root list names one category, and that category's list names two OBJ files. Selecting
 * the project fills the panel's entry list from the category. Each picked entry is then loaded
 * into the viewer's display. Removal of old geometry is switched on, so after two picks only the
 * second model remains, and the project's file name points at it.
 */
package jv.loader;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.geom.PgPointSet;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

public class PjImportModelTest {
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Test
	public void panelListsModelDirectoryAndLoadsPickedEntry() throws Exception {
		File root = m_dir.getRoot();
		// The root list names the single category; the trailing slash is part of the name, as
		// getCategory returns it unchanged.
		Files.write(new File(root, PjImportModel.DIR_LIST).toPath(), "shapes/\n".getBytes());
		File shapes = m_dir.newFolder("shapes");
		Files.write(new File(shapes, PjImportModel.DIR_LIST).toPath(), "a.obj\nb.obj\n".getBytes());
		// a.obj is a triangle with 3 vertices and b.obj a quad with 4, so the vertex count of the
		// selected geometry tells which file was loaded last.
		Files.write(new File(shapes, "a.obj").toPath(), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes());
		Files.write(new File(shapes, "b.obj").toPath(), "v 0 0 0\nv 2 0 0\nv 0 2 0\nv 2 2 0\nf 1 2 4 3\n".getBytes());

		PvViewer viewer = new PvViewer(null, new Frame());
		PjImportModel model = new PjImportModel();
		model.setBase(root.getPath()+"/");
		// With removal enabled, a new pick replaces the displayed geometry, which the count of one
		// below checks.
		model.setEnabledRemoveGeometry(true);
		viewer.addProject(model);
		viewer.selectProject(model);
		PjImportModel_IP panel = (PjImportModel_IP)viewer.getPanel(PvViewer.PANEL_PROJECT);
		assertEquals("shapes/", model.getCategory());
		assertArrayEquals(new String[] {"a.obj", "b.obj"}, panel.m_lEntry.getItems());

		PvDisplayIf display = viewer.getDisplay();
		// The ItemEvent is fired by hand because java.awt.List.select changes the selection
		// without notifying item listeners.
		for (int i=0; i<2; i++) {
			panel.m_lEntry.select(i);
			panel.itemStateChanged(new ItemEvent(panel.m_lEntry, ItemEvent.ITEM_STATE_CHANGED, null, ItemEvent.SELECTED));
		}
		assertEquals("the second pick replaces the first", 1, display.getNumGeometries());
		assertEquals(4, ((PgPointSet)display.getSelectedGeometry()).getNumVertices());
		assertEquals(new File(shapes, "b.obj").getPath(), model.getFileName());
	}
}
