/*
 * Tests the point set menu by applying its methods by their localized labels and checking the
 * effect on a small point set. The methods cover vertex changes, marks, colours, textures, show
 * toggles, printed statistics, and methods that act through a display. A dynamic proxy backed by
 * Recorder stands in for a display and its camera, and it logs every call so that the arguments of
 * the last call to a method can be read back. One test uses a real display instead. setUp rebuilds
 * both the point set and the menu, and some tests call it again midway to start fresh.
 */
package jv.geom;

import static org.junit.Assert.*;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

import jv.object.PsConfig;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.viewer.PvDisplay;

public class PgPointSet_MenuTest {
	private PgPointSet		m_ps;
	private PgPointSet_Menu	m_menu;

	/** Point set (0,0,0), (2,0,0), (0,4,0), (0,0,6) with its menu. */
	@Before
	public void setUp() {
		m_ps = new PgPointSet(3);
		m_ps.setNumVertices(4);
		m_ps.getVertex(1).set(2., 0., 0.);
		m_ps.getVertex(2).set(0., 4., 0.);
		m_ps.getVertex(3).set(0., 0., 6.);
		m_menu = new PgPointSet_Menu();
		m_menu.init(m_ps);
	}
	private void apply(int key) {
		// Labels are looked up from message keys, so the tests follow the configured language.
		apply(PsConfig.getMessage(key));
	}
	private void apply(String label) {
		// A false result fails the test, with the label as the message.
		assertTrue(label, m_menu.applyMethod(label));
	}
	private void assertVertex(int ind, double... coords) {
		assertArrayEquals(coords, m_ps.getVertex(ind).m_data, 1e-12);
	}

	@Test
	public void methodsChangingVertices() {
		apply(21057);	// Move to Origin
		// The centre is that of the bounding box, (1,2,3), and not the mean, (.5,1,1.5), so vertex
		// 0 at the origin moves to (−1,−2,−3).
		assertVertex(0, -1., -2., -3.);
		PdVector center = m_ps.getCenter();
		// Every vertex ends at distance 1 from the centre taken after the move.
		apply(21058);	// Project to Sphere
		for (int i=0; i<4; i++)
			assertEquals(1., PdVector.dist(m_ps.getVertex(i), center), 1e-12);

		setUp();
		apply(21080);	// Increase Dimension
		assertEquals(4, m_ps.getDimOfVertices());
		// The added coordinate starts at 0.
		assertVertex(3, 0., 0., 6., 0.);
		m_ps.getVertex(1).setEntry(3, 2.);
		// Vertex 1, now (2,0,0,2), is divided by its last coordinate to give (1,0,0). Vertex 3,
		// whose last coordinate is 0, only loses that coordinate.
		apply(21220);	// Project from Ambient Space
		assertVertex(1, 1., 0., 0.);
		assertVertex(3, 0., 0., 6.);
		apply(21081);	// Decrease Dimension
		// Going from 3 to 2 dimensions cuts the last coordinate.
		assertVertex(3, 0., 0.);

		m_ps.setNumVectorFields(1);
		// One field of 4 vectors is made, each with 2 entries like the vertices now have.
		m_ps.setNumVectors(0, 4, 2);
		apply(21056);	// Remove Vector Fields
		assertNull(m_ps.getVectorFields());

		m_ps.assureVertexNormals();
		m_ps.getVertexNormals()[0].set(0., 1.);
		apply(21059);	// Flip Orientation
		assertArrayEquals(new double[] {0., -1.}, m_ps.getVertexNormals()[0].m_data, 0.);
	}

	@Test
	public void markMethods() {
		apply(21083);	// Mark All Vertices
		for (int i=0; i<4; i++)
			assertTrue(m_ps.hasTagVertex(i, 1));
		apply(21084);	// Unmark All Vertices
		for (int i=0; i<4; i++)
			assertFalse(m_ps.hasTagVertex(i, 1));
		// After unmarking all, only vertex 1 is marked, so inverting leaves vertices 0, 2 and 3
		// marked.
		m_ps.getVertex(1).setTag(1);
		apply(21087);	// Invert Vertex Marks
		assertFalse(m_ps.hasTagVertex(1, 1));
		assertTrue(m_ps.hasTagVertex(2, 1));
		// Removing the three marked vertices leaves only the old vertex 1 at (2,0,0).
		apply(21063);	// Remove Marked Vertices
		assertEquals(1, m_ps.getNumVertices());
		assertVertex(0, 2., 0., 0.);
	}

	@Test
	public void colorMethods() {
		// Colours follow coordinates scaled to the bounding box: the origin becomes black and
		// (2,0,0) becomes red.
		apply(21069);	// Color from XYZ
		assertEquals(Color.black, m_ps.getVertexColors()[0]);
		assertEquals(Color.red, m_ps.getVertexColors()[1]);
		assertTrue(m_ps.isShowingVertexColors() && m_ps.isShowingVertices());
		// The checkbox is found by its menu label and item label; making colours leaves it
		// unchecked.
		CheckboxMenuItem item = (CheckboxMenuItem)m_menu.getMenuItem(PsConfig.getMessage(21052), PsConfig.getMessage(21067));
		assertFalse(item.getState());
		apply(21070);	// Color from Z
		// z = 0 maps to blue and the largest z, 6, maps to red.
		assertEquals(Color.blue, m_ps.getVertexColors()[0]);
		assertEquals(Color.red, m_ps.getVertexColors()[3]);
		apply(21071);	// Hue from Z
		assertEquals(Color.red, m_ps.getVertexColors()[3]);
		assertNotEquals(Color.red, m_ps.getVertexColors()[0]);

		apply(21085);	// Remove Vertex Colors
		assertNull(m_ps.getVertexColors());
		assertFalse(m_ps.isShowingVertexColors());
		// With no vector field there is nothing to take lengths from, so colours stay hidden.
		apply(21068);	// Color from Vector Length, without vector field
		assertFalse(m_ps.isShowingVertexColors());
		m_ps.setNumVectorFields(1);
		m_ps.setNumVectors(0, 4, 3);
		for (int i=0; i<4; i++)
			m_ps.getVectors(0)[i].setEntry(0, i);
		apply(21068);
		assertTrue(m_ps.isShowingVertexColors());
		assertEquals(Color.red, m_ps.getVertexColors()[3]);

		m_ps.assureVertexNormals();
		m_ps.showVertexNormals(true);
		apply(21086);	// Remove Vertex Normals
		assertFalse(m_ps.hasVertexNormals() || m_ps.isShowingVertexNormals());
	}

	@Test
	public void chosenMethodUpdatesTheMenu() {
		CheckboxMenuItem item = (CheckboxMenuItem)m_menu.getMenuItem(PsConfig.getMessage(21052), PsConfig.getMessage(21067));
		assertFalse(item.isEnabled());	// Global Vertex Color without vertex colours
		// Going through actionPerformed rather than applyMethod also refreshes the menu, so the
		// item becomes enabled once vertex colours exist.
		m_menu.actionPerformed(new ActionEvent(m_menu, 0, PsConfig.getMessage(21070)));	// Color from Z
		assertTrue(item.isEnabled());
	}

	@Test
	public void textureMethods() {
		// Coordinates are scaled to the box [0,2]×[0,4], so (2,0,0) gets (1,0) and (0,4,0) gets
		// (0,1).
		apply(21073);	// Texture from XY
		assertNotNull(m_ps.getTexture());
		assertTrue(m_ps.isShowingVertexTexture());
		assertArrayEquals(new double[] {1., 0.}, m_ps.getVertexTextures()[1].m_data, 0.);
		assertArrayEquals(new double[] {0., 1.}, m_ps.getVertexTextures()[2].m_data, 0.);
		apply(21074);	// Texture from XZ
		assertArrayEquals(new double[] {0., 1.}, m_ps.getVertexTextures()[3].m_data, 0.);
		apply(21075);	// Texture from YZ
		assertArrayEquals(new double[] {1., 0.}, m_ps.getVertexTextures()[2].m_data, 0.);
		apply(21076);	// Cylindrical Texture around the z-axis through (1,2,3)
		// From the axis point (1,2,3), the origin lies in direction (−1,−2), and its angle is
		// mapped from [−π,π] to [0,1]. Vertices 0 and 3 share that angle and take heights 0 and 1
		// from z = 0 and z = 6.
		double u = (Math.atan2(-2., -1.)+Math.PI)/(2.*Math.PI);
		assertArrayEquals(new double[] {u, 0.}, m_ps.getVertexTextures()[0].m_data, 1e-12);
		assertArrayEquals(new double[] {u, 1.}, m_ps.getVertexTextures()[3].m_data, 1e-12);
		apply(21077);	// Spherical Texture around (1,2,3)
		// Vertex 3 sits at (−1,−2,3) from the centre, with length √14, so its polar angle is
		// acos(3/√14). Vertex 0 at (−1,−2,−3) mirrors it and gets 1−v.
		double v = 1.-Math.acos(3./Math.sqrt(14.))/Math.PI;
		assertArrayEquals(new double[] {u, v}, m_ps.getVertexTextures()[3].m_data, 1e-12);
		assertArrayEquals(new double[] {u, 1.-v}, m_ps.getVertexTextures()[0].m_data, 1e-12);
		apply(21079);	// Remove Texture
		assertNull(m_ps.getTexture());
		assertNull(m_ps.getVertexTextures());
		assertFalse(m_ps.isShowingVertexTexture());
	}

	@Test
	public void showMethodsToggleTheirFlag() {
		// Each key is paired by index with the flag its method toggles. One application must
		// invert the flag, whatever its value was before.
		int[] keys = {21060, 21064, 21066, 21067, 21072, 21082, 21204, 21221};
		BooleanSupplier[] flags = {m_ps::isShowingVectorArrows, m_ps::isShowingTaggedVertices,
			m_ps::isDefaultLabelEnabled, m_ps::isShowingVertexColors, m_ps::isShowingVertexNormalArrow,
			m_ps::isShowingVertexTexture, m_ps::isShowingVertexOutline, () -> m_ps.getState(150)};
		for (int i=0; i<keys.length; i++) {
			boolean before = flags[i].getAsBoolean();
			apply(keys[i]);
			assertEquals(PsConfig.getMessage(keys[i]), !before, flags[i].getAsBoolean());
		}
		m_ps.showVertices(false);
		// Showing labels also turns vertex display back on.
		apply(21065);	// Vertex Labels also show the vertices
		assertTrue(m_ps.isShowingVertexLabels() && m_ps.isShowingVertices());
	}

	@Test
	public void printFVectorOfTetrahedron() {
		// An element set is also accepted by the point set menu; the tetrahedron gives (4, 6, 4)
		// and an Euler characteristic of 2.
		m_ps = PgElementSetTest.tetrahedron();
		m_menu = new PgPointSet_Menu();
		m_menu.init(m_ps);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is captured and restored in finally, even if the method throws.
		System.setOut(new PrintStream(buf));
		try {
			apply(21055);	// Print F-Vector
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString(), buf.toString().contains(": (4, 6, 4)"));
		assertTrue(buf.toString(), buf.toString().contains(PsConfig.getMessage(33032)+": 2"));
	}

	/** Display or camera recording the calls made on it. */
	static class Recorder implements InvocationHandler {
		List<String>	m_calls	= new ArrayList<String>();
		List<Object[]>	m_args	= new ArrayList<Object[]>();
		PdMatrix		m_matrix;

		public Object invoke(Object proxy, Method method, Object[] args) {
			// equals and hashCode are answered by identity and are not logged, so collections
			// holding the proxy work and the log holds only real calls.
			if (method.getName().equals("equals"))
				return proxy == args[0];
			if (method.getName().equals("hashCode"))
				return System.identityHashCode(proxy);
			m_calls.add(method.getName());
			m_args.add(args);
			// getTransMatrix hands out the matrix the test has set. getCamera returns a camera
			// proxy that shares this recorder, so camera calls land in the same log.
			if (method.getName().equals("getTransMatrix"))
				return m_matrix;
			if (method.getName().equals("getCamera"))
				return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {PvCameraIf.class}, this);
			// Boolean methods answer false and all others answer null; a method with another
			// primitive return type would throw, because a proxy cannot return null for it.
			return method.getReturnType()==boolean.class ? Boolean.FALSE : null;
		}
		Object[] argsOf(String method) {
			// Gives the arguments of the most recent call; if the method was never called,
			// lastIndexOf gives −1 and get throws.
			return m_args.get(m_calls.lastIndexOf(method));
		}
	}

	@Test
	public void methodsActingThroughTheDisplay() {
		Recorder rec = new Recorder();
		PvDisplayIf disp = (PvDisplayIf)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {PvDisplayIf.class}, rec);
		m_ps.addDisplay(disp);

		// Choosing an item applies its method, then the display is told.
		m_menu.actionPerformed(new ActionEvent(m_menu, 0, PsConfig.getMessage(21061)+" (m)"));
		// The label still works with the shortcut suffix " (m)" appended.
		assertEquals(PvDisplayIf.MODE_MARK, rec.argsOf("setMajorMode")[0]);
		assertSame(m_ps, rec.argsOf("update")[0]);

		// This is a translation by 1 in x. Applying it moves vertex 0 to (1,0,0) and resets the
		// same matrix object, so entry (0,3) returns to 0.
		rec.m_matrix = new PdMatrix(4);
		rec.m_matrix.setIdentity();
		rec.m_matrix.setEntry(0, 3, 1.);
		apply(21088);	// Apply Modeling Matrix
		assertVertex(0, 1., 0., 0.);
		assertEquals(PvDisplayIf.MATRIX_MODEL, rec.argsOf("setTransMatrix")[0]);
		assertEquals(0., rec.m_matrix.getEntry(0, 3), 0.);

		// Conversion adds a new element set that shares the vertex array, selects it, and removes
		// the original from the display.
		apply("Convert to ElementSet");
		PgElementSet conv = (PgElementSet)rec.argsOf("addGeometry")[0];
		assertSame(m_ps.getVertices(), conv.getVertices());
		assertEquals(4, conv.getNumVertices());
		assertSame(conv, rec.argsOf("selectGeometry")[0]);
		assertSame(m_ps, rec.argsOf("removeGeometry")[0]);
	}

	@Test
	public void methodsActingThroughARealDisplay() {
		PvDisplay disp = new PvDisplay();
		disp.addGeometry(m_ps);
		// The expected position is computed with the camera's view matrix before the method runs.
		PdMatrix view = disp.getCamera().getTransMatrix(PvDisplayIf.MATRIX_VIEW);
		PdVector expected = new PdVector(3);
		expected.leftMultAffin(view, m_ps.getVertex(3), true);
		apply("Apply Camera Matrix");
		assertVertex(3, expected.m_data);
		assertArrayEquals(new double[] {0., 0., 1., 0.}, view.m_data[2], 0.);

		// The polygon shares the vertex array and takes the point set's place in the display, and
		// the point set no longer lists any display.
		apply("Convert to Polygon");
		assertTrue(disp.getSelectedGeometry() instanceof PgPolygon);
		assertSame(m_ps.getVertices(), ((PgPolygon)disp.getSelectedGeometry()).getVertices());
		assertEquals(1, disp.getNumGeometries());
		assertNull(m_ps.getDisplays());

		// setUp makes a new point set, which has to be added to the display again.
		setUp();
		disp.addGeometry(m_ps);
		apply("Convert to PolygonSet");
		assertEquals(PgPolygonSet.class, disp.getSelectedGeometry().getClass());
		assertFalse(disp.containsGeometry(m_ps));
	}
}
