/*
 * Starts the program through javaview.main as from a command line and picks up the applet from the
 * displayable main frame it opens. start then waits, as in the applet tests, until loading ends.
 * The tests cover the default snail, lists of model files, keyframe patterns, standard input and a
 * missing file. They also cover display files and the menu bar's loading and method menu.
 * System.in and System.err are replaced only inside try blocks and always restored.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.object.PsMainFrame;
import jv.project.PgGeometryIf;
import jv.project.PvDisplayIf;

public class javaviewTest {
	/**
	 * Five vertices, one quadrilateral and one triangle; the tests check the count of 5.
	 */
	static final String CUBE = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nf 1 2 3 4\nf 1 2 5\n";

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@After
	public void closeFrames() {
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	String file(String name, String text) throws IOException {
		File file = new File(m_dir.getRoot(), name);
		// The full path is returned for use in command-line arguments.
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	/** Start the program as from the command line and wait until it has loaded. */
	static javaview start(String... args) throws InterruptedException {
		javaview.main(args);
		PsMainFrame frame = null;
		// Frames of earlier tests are disposed and so not displayable; the new main frame is the
		// one found.
		for (Frame f : Frame.getFrames())
			if (f instanceof PsMainFrame && f.isDisplayable())
				frame = (PsMainFrame)f;
		// The applet is the first component of the main frame.
		javaview app = (javaview)frame.getComponent(0);
		for (int i=0; i<200 && app.getComponentCount() == 0; i++)
			Thread.sleep(50);
		synchronized (app) {
			return app;
		}
	}
	static PgGeometryIf[] geometries(javaview app) {
		return app.getViewer().getDisplay().getGeometries();
	}

	@Test
	public void startWithoutModelShowsColouredSnail() throws Exception {
		javaview app = start();
		PgGeometryIf[] geoms = geometries(app);
		assertEquals(1, geoms.length);
		PgElementSet snail = (PgElementSet)geoms[0];
		assertEquals("Snail", snail.getName());
		assertTrue(snail.isShowingElementColors());
		assertSame(snail, app.getViewer().getGeometry());
		// A menu bar is present by default, unlike with menuBar=hide below.
		assertNotNull(((Frame)app.getParent()).getMenuBar());
	}

	@Test
	public void modelFilesAreLoadedAndNamedInTitle() throws Exception {
		String cube = file("cube.obj", CUBE);
		String mpl = file("plot.mpl", "PLOT3D(POINTS([1,1,1],[2,2,-2]));");
		// Two files separated by ';' load in order. "0 0 255" is pure blue, so it compares equal
		// to Color.blue.
		javaview app = start("model="+cube+";"+mpl, "Background=0 0 255", "menuBar=hide");
		PgGeometryIf[] geoms = geometries(app);
		assertEquals(2, geoms.length);
		assertEquals(5, ((PgPointSet)geoms[0]).getNumVertices());
		assertEquals(2, ((PgPointSet)geoms[1]).getNumVertices());
		Frame frame = (Frame)app.getParent();
		// The title ends with the second file, the last one in the model list.
		assertTrue(frame.getTitle(), frame.getTitle().endsWith(": "+mpl));
		assertNull(frame.getMenuBar());
		assertEquals(java.awt.Color.blue, app.getViewer().getDisplay().getBackgroundColor());
	}

	@Test
	public void keyframePatternLoadsAnimation() throws Exception {
		// Files frame.1.jvx to frame.3.jvx each hold one point with x equal to k.
		for (int k=1; k<=3; k++)
			file("frame."+k+".jvx", "<jvx-model><geometries><geometry><pointSet><points><p>"+k+" 0 0</p>"
				+"</points></pointSet></geometry></geometries></jvx-model>");
		javaview app = start("model="+m_dir.getRoot()+"/frame.*.jvx", "Animation.LastKey=3", "Animation.Dialog=hide");
		PgPointSet dyn = (PgPointSet)geometries(app)[0];
		// After loading, the shown point has x = 1, that is, the first keyframe; the delta of 0
		// demands an exact match.
		assertEquals(1., dyn.getVertex(0).getEntry(0), 0.);
	}

	@Test
	public void standardInputIsRead() throws Exception {
		InputStream in = System.in;
		try {
			// The cube text replaces standard input; the original is restored in finally even if
			// the test fails.
			System.setIn(new ByteArrayInputStream(CUBE.getBytes()));
			javaview app = start("file=stdin", "format=obj");
			assertEquals(5, ((PgPointSet)geometries(app)[0]).getNumVertices());
		} finally {
			System.setIn(in);
		}
	}

	@Test
	public void missingFileWarnsAndFallsBackToSnail() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Auto-flush makes the captured bytes complete by the time the buffer is read.
		System.setErr(new PrintStream(buf, true));
		try {
			javaview app = start("model="+m_dir.getRoot()+"/missing.obj");
			assertEquals("Snail", ((PgElementSet)geometries(app)[0]).getName());
		} finally {
			System.setErr(err);
		}
		// The check runs after standard error is restored, so a failure message still reaches the
		// console.
		assertTrue(buf.toString(), buf.toString().contains("missing.obj"));
	}

	@Test
	public void displayFilePlacesWindowAndSavesItsPosition() throws Exception {
		// The display file places the window at 100,50 with size 300 by 200. Reading the options
		// back from the display must give the same values.
		javaview app = start("displayFile="+file("a.jvd", "<jv-disp><displays><display>"
			+"<window><x>100</x><y>50</y><width>300</width><height>200</height></window></display></displays></jv-disp>"));
		assertEquals(new java.awt.Point(100, 50), app.getParent().getLocation());
		jv.loader.PvDisplayOption saved = new jv.loader.PvDisplayOption();
		saved.setOptions(app.getViewer().getDisplay());
		assertEquals(new java.awt.Point(100, 50), saved.getWindowPosition());
		assertEquals(new java.awt.Dimension(300, 200), saved.getWindowSize());
		// The frames of the first start are closed by hand, so the second start finds only its own
		// frame.
		closeFrames();
		// A display entry without a window element still gives a visible window.
		app = start("displayFile="+file("b.jvd", "<jv-disp><displays><display/></displays></jv-disp>"));
		assertTrue(app.getParent().isVisible());
	}

	@Test
	public void menuBarLoadsFileAndFollowsSelectedGeometry() throws Exception {
		javaview app = start();
		jv.viewer.PvViewer viewer = app.getViewer();
		// Menu 1 is the method menu, following the order File, Method, Inspector, Help; item 0 is
		// the snail's first method menu.
		java.awt.Menu methods = ((Frame)app.getParent()).getMenuBar().getMenu(1);
		java.awt.MenuItem snailMethods = methods.getItem(0);
		// The cube is added beside the snail and selected. The method menu is rebuilt, so item 0
		// is a different object.
		assertTrue(viewer.loadGeometry(file("cube.obj", CUBE)));
		PvDisplayIf disp = viewer.getDisplay();
		assertEquals(2, disp.getNumGeometries());
		assertEquals("cube", ((PgPointSet)viewer.getGeometry()).getName());
		assertNotSame(snailMethods, methods.getItem(0));
		// Loading a file that does not exist returns false.
		assertFalse(viewer.loadGeometry(m_dir.getRoot()+"/none.obj"));
	}
}
