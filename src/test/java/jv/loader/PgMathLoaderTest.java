/*
 * Tests loading Mathematica Graphics3D text. Polygons, lines and points become an element set, a
 * polygon set and a point set, and RGBColor directives colour what follows them. ViewPoint and
 * ViewVertical give the camera of the display option. Malformed text gives no geometry and a
 * message on standard error.
 */
package jv.loader;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.project.PgGeometry;
import jv.project.PvCameraIf;
import jv.viewer.PvDisplay;

public class PgMathLoaderTest {
	private static BufferedReader text(String text) {
		return new BufferedReader(new StringReader(text));
	}

	@Test
	public void graphicsLoadWithColoursAndCamera() {
		PgLoader loader = new PgLoader();
		// A triple-nested list holds two polygons at once, so with the single polygon there are 9
		// vertices and 3 elements, the last using vertices 6 to 8. 1.*^-3 is Mathematica exponent
		// notation for .001.
		PgGeometry[] geom = loader.loadGeometry(null, text(
			"Graphics3D[{Polygon[{{0,0,0},{2,0,0},{0,1,0}}], RGBColor[1,0,0], EdgeForm[Thickness[.01]],\n"
			+"  Polygon[{{{0,0,1},{2,0,1},{2,1,1}},{{0,0,.5},{1,-0.,.5},{1,1,.5}}}],\n"
			+"  {RGBColor[0,0,1], Line[{{0,0,0},{0,0,1}}]}, PointSize[0.02], Point[{2,1,1.*^-3}]},\n"
			+"  Boxed -> False, ViewPoint -> {0., -2, 0}, ViewVertical -> {1, 0, 0}]"), "mgs");
		assertEquals(3, geom.length);
		PgElementSet es = (PgElementSet)geom[0];
		assertEquals(9, es.getNumVertices());
		assertEquals(3, es.getNumElements());
		assertArrayEquals(new int[] {6, 7, 8}, es.getElement(2).m_data);
		assertArrayEquals(new double[] {1., 1., .5}, es.getVertex(8).m_data, 0.);
		Color[] colors = es.getElementColors();
		assertEquals("no colour before RGBColor", es.getGlobalElementColor(), colors[0]);
		assertEquals(Color.red, colors[2]);
		PgPolygonSet ps = (PgPolygonSet)geom[1];
		assertArrayEquals(new int[] {0, 1}, ps.getPolygon(0).m_data);
		assertEquals(Color.blue, ps.getPolygonColors()[0]);
		PgPointSet pt = (PgPointSet)geom[2];
		assertEquals(PgPointSet.class, pt.getClass());
		assertTrue(pt.isShowingVertices());
		assertArrayEquals(new double[] {2., 1., .001}, pt.getVertex(0).m_data, 0.);
		assertEquals("the list ends the colour of its directive", Color.red, pt.getVertexColors()[0]);

		// Box [0,2]x[0,1]x[0,1]: the view point is scaled by its longest side 2 from its centre.
		PvDisplayOption opt = loader.getDisplayOption();
		assertArrayEquals(new double[] {1., .5, .5}, opt.getCameraInterest(0).m_data, 1e-12);
		// The view point (0,−2,0) times 2 gives (0,−4,0), and adding it to the centre (1,.5,.5)
		// gives (1,−3.5,.5).
		assertArrayEquals(new double[] {1., -3.5, .5}, opt.getCameraPosition(0).m_data, 1e-12);
		PvDisplay disp = new PvDisplay();
		// Configuring a real display passes on the position, and ViewVertical becomes the camera's
		// up vector.
		opt.configureCameras(disp);
		PvCameraIf camera = disp.getCamera();
		assertArrayEquals(new double[] {1., -3.5, .5}, camera.getPosition().m_data, 1e-9);
		assertArrayEquals("view vertical is up", new double[] {1., 0., 0.}, camera.getUpVector().m_data, 1e-9);
	}

	@Test
	public void malformedGraphicsGiveNoGeometry() {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf));
		try {
			String[][] cases = {
				{"Graphics3D[{Polygon[{{0,0,0},{1,0,0},{0,1,0}}]}", "unbalanced"},
				{"Graphics3D[{Point[{0,0,0}]]}]", "unbalanced"},
				{"Graphics3D[Point[{0,x,0}]]", "number expected"},
				{"Graphics3D[Line[{{0,0},{1,1}}]]", "point of 3 coordinates expected"},
				{"Graphics3D[{EdgeForm[]}, Boxed -> False]", "missing geometries"},
			};
			for (String[] c : cases) {
				buf.reset();
				// The format is passed explicitly as "m", since the text has no file name.
				assertNull(c[0], new PgLoader().loadGeometry(null, text(c[0]), "m"));
				assertTrue(buf.toString(), buf.toString().contains(c[1]));
			}
		} finally {
			System.setErr(err);
		}
	}
}
