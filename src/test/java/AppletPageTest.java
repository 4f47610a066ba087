/*
 * Runs the javaview applet inside an AppletPage whose code base is a temporary folder. The folder
 * holds two-level model lists and two OBJ files: a triangle with 3 vertices and a quadrilateral
 * with 4. open writes these files, passes the code base and the test's name=value parameters, and
 * waits until the applet has loaded. The tests then check that the Small project panel lies below
 * the display. They also check that the medium panel lists the models and that picking one
 * replaces the shown geometry.
 */
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.geom.PgPointSet;
import jv.project.PvDisplayIf;
import jv.viewer.PvViewer;

public class AppletPageTest {
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/**
	 * Every frame is disposed after each test, so windows from one test never reach the next.
	 */
	@After
	public void closeFrames() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	void file(String name, String text) throws Exception {
		File file = new File(m_dir.getRoot(), name);
		// Parent folders are made first, because names such as models/shapes/a.obj are nested.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	/** Open the applet in the page with given parameters and wait until it has loaded. */
	javaview open(String... params) throws Exception {
		// The top list names the subfolder and the subfolder's list names the two files; the
		// models are found this way.
		file("models/models.lst", "shapes/\n");
		file("models/shapes/models.lst", "a.obj\nb.obj\n");
		file("models/shapes/a.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
		file("models/shapes/b.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nv 1 1 1\nf 1 2 4 3\n");
		String[] args = new String[params.length+1];
		// The code base comes first; the test's parameters follow in their given order.
		args[0] = "codebase="+m_dir.getRoot();
		System.arraycopy(params, 0, args, 1, params.length);
		javaview app = (javaview)new AppletPage(args).open(new javaview());
		// The applet adds components once loading is done. Polling up to 200 times at 50 ms gives
		// it at most 10 seconds.
		for (int i=0; i<200 && app.getComponentCount() == 0; i++)
			Thread.sleep(50);
		// Entering the applet's monitor makes open wait while another thread still holds it.
		synchronized (app) {
			return app;
		}
	}
	static int numVertices(PvDisplayIf display) {
		return ((PgPointSet)display.getSelectedGeometry()).getNumVertices();
	}

	@Test
	public void smallPanelBelowDisplayWithModelFromCodeBase() throws Exception {
		javaview app = open("Model=models/shapes/a.obj", "project.panel=Show", "project.panel.type=Small",
			"project.import.baseDir=models/");
		PvDisplayIf display = app.getViewer().getDisplay();
		assertEquals(3, numVertices(display));
		BorderLayout layout = (BorderLayout)app.getLayout();
		// The display fills the centre and the Small panel takes the south edge.
		assertSame(display, layout.getLayoutComponent(BorderLayout.CENTER));
		Component panel = layout.getLayoutComponent(BorderLayout.SOUTH);
		assertTrue(panel instanceof jv.loader.PjImportModel_IP);
	}

	@Test
	public void mediumPanelListsModelsAndLoadsPickedOne() throws Exception {
		javaview app = open("project.panel=Show", "project.panel.type=medium", "project.import.baseDir=models/shapes/",
			"project.import.models=a.obj;b.obj", "project.import.select=a.obj");
		PvDisplayIf display = app.getViewer().getDisplay();
		assertEquals(3, numVertices(display));
		java.awt.List list = null;
		// The project panel is searched in depth for the list of model names.
		for (Component c : ((java.awt.Container)app.getViewer().getPanel(PvViewer.PANEL_PROJECT)).getComponents())
			list = findList(c, list);
		assertArrayEquals(new String[] {"a.obj", "b.obj"}, list.getItems());
		assertEquals("a.obj", list.getSelectedItem());
		list.select(1);
		((java.awt.event.ItemListener)app.getViewer().getPanel(PvViewer.PANEL_PROJECT)).itemStateChanged(
			new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, "b.obj", ItemEvent.SELECTED));
		assertEquals(4, numVertices(display));
		// The quadrilateral replaced the triangle rather than being added beside it.
		assertEquals(1, display.getNumGeometries());
	}
	static java.awt.List findList(Component c, java.awt.List found) {
		if (c instanceof java.awt.List)
			return (java.awt.List)c;
		if (c instanceof java.awt.Container)
			for (Component child : ((java.awt.Container)c).getComponents())
				found = findList(child, found);
		return found;
	}
}
