/*
 * Tests the geometry loader across the OBJ, Maple, JVX and JVD text formats. It reads files
 * written to a temporary folder, writes geometry and reads it back, checks the error reports on
 * standard error, reads keyframe animations from numbered files, and reads model list files. The
 * format is taken from the file extension, or passed explicitly when reading from a reader.
 * Results are checked by vertex coordinates, element and polygon indices, colours and show flags.
 */
package jv.loader;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.List;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.anim.PsAnimation;
import jv.anim.PsKeyframe;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.vecmath.PiVector;

public class PgLoaderTest {
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	private String file(String name, String text) throws IOException {
		File file = new File(m_dir.getRoot(), name);
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		// Returns the path, so callers pass it on as a file name.
		return file.getPath();
	}
	private static void assertVertex(PgPointSet ps, int ind, double... coords) {
		assertArrayEquals(coords, ps.getVertex(ind).m_data, 1e-6);
	}

	@Test
	public void objFileLoads() throws IOException {
		// OBJ indices start at 1 and are shifted to 0, and a face index followed by a slash keeps
		// only its vertex index. Numbers in exponent form such as 2.5e-1 and -1E+1 parse, and lc
		// gives the line its colour.
		String name = file("square.obj", "# square\nv 0 0 0\nv 2.5e-1 -1E+1 0\nv 1 1 0\nv 0 1 0\nf 1 2 3\nf 1/1 3/2 4/3\nlc 1 0 0\nl 1 2\n");
		PgElementSet old = new PgElementSet(3);
		// An element set passed in is filled and returned, not replaced.
		PgGeometry[] geom = new PgLoader().loadGeometry(new PgGeometry[] {old}, name);
		assertSame(old, geom[0]);
		assertEquals(1, geom.length);
		PgElementSet es = (PgElementSet)geom[0];
		assertEquals("square", es.getName());
		assertEquals(4, es.getNumVertices());
		assertVertex(es, 1, .25, -10., 0.);
		assertEquals(2, es.getNumElements());
		assertArrayEquals(new int[] {0, 2, 3}, es.getElement(1).m_data);
		assertEquals(1, es.getNumPolygons());
		assertEquals(Color.red, es.getPolygonColors()[0]);
		assertTrue(es.isShowingElements());
	}

	@Test
	public void mapleFileLoads() throws IOException {
		PgLoader loader = new PgLoader();
		// Each Maple primitive becomes its own geometry: polygons an element set, curves a polygon
		// set and points a plain point set. COLOR sets the global element colour, and the title is
		// seen on the point set.
		PgGeometry[] geom = loader.loadGeometry(null, file("plot.mpl",
			"PLOT3D(POLYGONS([[0,0,0],[1,0,0],[0,.5e-1,0]],COLOR(RGB,1,0,0)),\n"
			+"CURVES([[0,0,0],[0,0,1]]),POINTS([1,1,1],[2,2,-2]),TITLE(\"Plot\"));"));
		assertEquals(3, geom.length);
		PgElementSet es = (PgElementSet)geom[0];
		assertEquals(3, es.getNumVertices());
		assertVertex(es, 2, 0., .05, 0.);
		assertEquals(Color.red, es.getGlobalElementColor());
		assertEquals(PgPolygonSet.class, geom[1].getClass());
		assertArrayEquals(new int[] {0, 1}, ((PgPolygonSet)geom[1]).getPolygon(0).m_data);
		PgPointSet ps = (PgPointSet)geom[2];
		assertEquals(PgPointSet.class, ps.getClass());
		assertVertex(ps, 1, 2., 2., -2.);
		assertEquals("Plot", ps.getName());
		assertNotNull(loader.getDisplayOption());
	}

	@Test
	public void mapleRangesKeepAllDigits() throws IOException {
		PgGeometry[] geom = new PgLoader().loadGeometry(null, file("grid.mpl",
			"PLOT3D(GRID(0..10,.5..2,[[0,1],[2,3]]));"));
		PgElementSet es = (PgElementSet)geom[0];
		assertVertex(es, 0, 0., .5, 0.);
		assertVertex(es, 3, 10., 2., 3.);
	}

	@Test
	public void objLoaderReadsSecondFileAfresh() {
		// The same loader reads twice. The first text's header and line must not carry over, so
		// the second text gives a plain element set with no polygons.
		PgObjLoader loader = new PgObjLoader();
		loader.read(new BufferedReader(new StringReader("mt 1 1\nv 0 0 0\nv 1 0 0\nl 1 2\n")));
		PgJvxSrc geo = loader.read(new BufferedReader(new StringReader("v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n")))[0];
		assertEquals(PgJvxSrc.ELEMENT_SET, geo.getType());
		assertEquals(0, geo.getNumPolygons());
	}

	@Test
	public void jvxFileLoads() throws IOException {
		// The first geometry has faces, so it loads as an element set with its given name. The
		// second has only lines, so it loads as a polygon set and, having no name, takes the
		// file's base name.
		PgGeometry[] geom = new PgLoader().loadGeometry(null, file("model.jvx",
			"<jvx-model><geometries>"
			+"<geometry name=\"Square\"><pointSet dim=\"3\" point=\"show\"><points><p>0 0 0</p><p>1 0 0</p><p>1 1 0</p><p>0 1 1.5</p></points>"
			+"<normals><n>0 0 1</n><n>0 0 1</n><n>0 0 1</n><n>0 0 1</n></normals></pointSet>"
			+"<lineSet><lines><l>0 2</l></lines></lineSet>"
			+"<faceSet edge=\"hide\"><faces><f>0 1 2 3</f></faces><colors><c>0 0 255</c></colors></faceSet></geometry>"
			+"<geometry><pointSet dim=\"2\"><points><p>1 2</p><p>3 4</p></points><colors><c>255 0 0</c><c>0 255 0</c></colors></pointSet>"
			+"<lineSet line=\"hide\"><lines><l>0 1</l></lines></lineSet></geometry>"
			+"</geometries></jvx-model>"));
		assertEquals(2, geom.length);
		PgElementSet es = (PgElementSet)geom[0];
		assertEquals("Square", es.getName());
		assertVertex(es, 3, 0., 1., 1.5);
		assertArrayEquals(new int[] {0, 1, 2, 3}, es.getElement(0).m_data);
		assertArrayEquals(new int[] {0, 2}, es.getPolygon(0).m_data);
		assertEquals(Color.blue, es.getElementColors()[0]);
		assertTrue(es.isShowingElementColors());
		assertArrayEquals(new double[] {0., 0., 1.}, es.getVertexNormals()[3].m_data, 0.);
		assertTrue(es.isShowingVertices());
		assertTrue(es.isShowingElements());
		assertFalse(es.isShowingEdges());
		PgPolygonSet ps = (PgPolygonSet)geom[1];
		assertEquals(PgPolygonSet.class, ps.getClass());
		assertEquals("model", ps.getName());
		assertEquals(2, ps.getDimOfVertices());
		assertVertex(ps, 1, 3., 4.);
		assertEquals(Color.green, ps.getVertexColors()[1]);
		assertTrue(ps.isShowingVertices());
		assertFalse(ps.isShowingPolygons());
	}

	@Test
	public void writtenObjAndMapleReadBackTheSame() {
		// A single quad with a global blue colour is written in each format and read back. The
		// colour is checked only for the Maple text.
		PgElementSet es = new PgElementSet(3);
		es.setNumVertices(4);
		es.getVertex(1).set(1., 0., 0.);
		es.getVertex(2).set(1., 1., .5);
		es.getVertex(3).set(0., 1., 0.);
		es.setDimOfElements(4);
		es.setNumElements(1);
		es.getElement(0).set(0, 1, 2, 3);
		es.setGlobalElementColor(Color.blue);
		PgLoader loader = new PgLoader();
		for (String name : new String[] {"quad.obj", "quad.mpl"}) {
			String fileName = new File(m_dir.getRoot(), name).getPath();
			assertTrue(loader.write(fileName, new PgGeometry[] {es}));
			PgGeometry[] geom = loader.loadGeometry(null, fileName);
			assertEquals(name, 1, geom.length);
			PgElementSet res = (PgElementSet)geom[0];
			assertEquals(name, 4, res.getNumVertices());
			for (int i=0; i<4; i++)
				assertArrayEquals(name, es.getVertex(i).m_data, res.getVertex(i).m_data, 1e-6);
			assertEquals(name, 1, res.getNumElements());
			assertArrayEquals(name, new int[] {0, 1, 2, 3}, res.getElement(0).m_data);
			if (name.endsWith("mpl"))
				assertEquals(Color.blue, res.getGlobalElementColor());
		}
	}

	@Test
	public void unknownFormatOrBrokenFileGivesNoGeometry() throws IOException {
		// Errors go to standard error, which is captured for each case and restored in finally.
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf));
		try {
			PgLoader loader = new PgLoader();
			String[][] cases = {
				{"x.dxf", "0\nEOF\n", "unknown format = dxf"},
				{"x.obj", "v 1 2 3\n(\n", "parsing broke abnormally"},
				{"x.mpl", "PLOT3D(POINTS([0,0,x]));", "number expected"},
				{"x.jvx", "<jvx-model><geometries><geometry><pointSet><points><p>1 2</p></points></pointSet></geometry></geometries></jvx-model>", "dimension"},
				{"x.jvx", "<jv-disp/>", "missing <jvx-model>"},
				{"x.jvx", "<jvx-model>", "could not parse XML"},
				{"x.jvx", "<jvx-model><geometries><geometry><pointSet><points><p>0 0 0</p></points><colors><c>1 1</c></colors></pointSet></geometry></geometries></jvx-model>", "wrong format of color"},
			};
			for (String[] c : cases) {
				buf.reset();
				// Each broken or unknown input gives null and a message that names the problem.
				assertNull(c[0], loader.loadGeometry(null, file(c[0], c[1])));
				assertTrue(buf.toString(), buf.toString().contains(c[2]));
			}
			buf.reset();
			// This header still yields an array, but its entry is null.
			assertNull(loader.loadGeometry(null, file("mesh.obj", "mt 1 3\nv 0 0 0\n"))[0]);
			assertTrue(buf.toString(), buf.toString().contains("unknown type of geometry = 34"));
			buf.reset();
			// Writing JVX is refused, and no file is left behind.
			assertFalse(loader.write(new File(m_dir.getRoot(), "y.jvx").getPath(), new PgGeometry[] {new PgPointSet(3)}));
			assertTrue(buf.toString(), buf.toString().contains("not supported"));
			assertFalse(new File(m_dir.getRoot(), "y.jvx").exists());
		} finally {
			System.setErr(err);
		}
	}

	@Test
	public void jvdGivesDisplayOptionOnly() {
		PgLoader loader = new PgLoader();
		// A JVD text holds only display settings, so it gives an empty array and puts the
		// background colour on the display option.
		PgGeometry[] geom = loader.loadGeometry(null, new BufferedReader(new StringReader(
			"<jv-disp><displays><display><background><color>0 255 0</color></background></display></displays></jv-disp>")), "jvd");
		assertEquals(0, geom.length);
		assertEquals(Color.green, loader.getDisplayOption().getBackgroundColor());
	}

	@Test
	public void animationKeysFollowTime() throws IOException {
		for (int key=1; key<=3; key++)
			file("frame.00"+key+".jvx", "<jvx-model><geometries><geometry><pointSet><points><p>"+key+" 0 0</p></points></pointSet>"
				+"</geometry></geometries></jvx-model>");
		PgLoader loader = new PgLoader();
		String dir = m_dir.getRoot().getPath()+File.separator;
		// Reading with null creates a keyframe array; passing that array in again fills and
		// returns the same one.
		PsKeyframe[] keys = loader.readAnimation(null, 1, 3, dir+"frame.0*.jvx", 2);
		assertEquals(1, keys.length);
		assertSame(keys, loader.readAnimation(keys, 1, 3, dir+"frame.*.jvx", 3));
		PsAnimation ani = new PsAnimation();
		ani.addTimeListener(keys[0]);
		PgPointSet dyn = (PgPointSet)keys[0].getDynamic();
		// The key read from file k has vertex x = k, so at time t the shown x equals t, in any
		// order of times.
		for (double t : new double[] {2., 3., 1.}) {
			ani.setTime(t);
			assertEquals(t, dyn.getVertex(0).m_data[0], 0.);
		}
		// Asking for frames 1 to 4 when only three files exist gives null.
		assertNull(loader.readAnimation(null, 1, 4, dir+"frame.*.jvx", 3));
	}

	@Test
	public void modelListGivesEntriesAndDirs() throws IOException {
		// Lines ending in / name directories. Blank lines are skipped and spaces trimmed, and
		// readAll lists both kinds with the slash stripped.
		String name = file("models.txt", "a.jvx\nsub/\n\n b.obj \nother/\n");
		List entries = new List();
		assertTrue(PgLoader.readAll(entries, name));
		assertArrayEquals(new String[] {"a.jvx", "sub", "b.obj", "other"}, entries.getItems());
		assertArrayEquals(new String[] {"sub", "other"}, PgLoader.readDirs(name));
		List dirs = new List();
		assertTrue(PgLoader.readDirs(dirs, name));
		// Filling a List puts ".." before the directories.
		assertArrayEquals(new String[] {"..", "sub", "other"}, dirs.getItems());
		String flat = file("flat.txt", "a.jvx\n");
		// With no directory lines, readDirs returns false and leaves the list as it was, while
		// readAll replaces the list's contents.
		assertFalse(PgLoader.readDirs(dirs, flat));
		assertEquals(3, dirs.getItemCount());
		assertTrue(PgLoader.readAll(entries, flat));
		assertArrayEquals(new String[] {"a.jvx"}, entries.getItems());
	}
}
