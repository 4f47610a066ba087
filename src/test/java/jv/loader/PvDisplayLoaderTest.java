/*
 * Tests how display options travel between XML files and a display. Reading a file yields one
 * option object per display element, and configure copies it onto a PvDisplay. setOptions captures
 * a display's state, and write turns options back into text. The round trip must reproduce the
 * same text. Missing, malformed or foreign files give null, with a message on standard error.
 */
package jv.loader;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.BitSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.project.PvLightIf;
import jv.viewer.PvDisplay;
import jv.viewer.PvLight;

public class PvDisplayLoaderTest {
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/**
	 * Writes the text into a new temporary file and returns its path, so each call yields a
	 * distinct file.
	 */
	private String file(String text) throws IOException {
		File file = m_dir.newFile();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
		return file.getPath();
	}

	@Test
	public void readFileConfiguresDisplay() throws IOException {
		// The near clip of 5 and far clip of -5 are given in reverse order on purpose, to show
		// that they are stored as read and not swapped.
		String name = file("<jv-disp><displays><display name=\"Test\" axes=\"show\">"
			+"<axes><ruler ticksMinor=\"hide\"><color>0 0 0</color></ruler><ruler visible=\"hide\"><color>0 0 0</color></ruler></axes>"
			+"<cameras select=\"X-Y\"><camera projection=\"X-Y\"><position>1 2 13</position><interest>1 2 3</interest>"
			+"<fieldOfView>0</fieldOfView><clipping enable=\"show\"><near>5</near><far>-5</far></clipping></camera></cameras>"
			+"<lights lightingModel=\"two-sided\" select=\"1\"><light type=\"ambient\"><color>10 20 30</color><intensity>.5</intensity></light>"
			+"<light name=\"Key\" type=\"spot\" visible=\"show\"><position>0 0 10</position><interest>0 0 0</interest>"
			+"<color>255 255 255</color><intensity>1</intensity></light></lights>"
			+"<background><color>0 0 255</color></background></display></displays></jv-disp>");
		PvDisplayOption[] opts = new PvDisplayLoader().read(name);
		assertEquals(1, opts.length);
		// The first ruler has no visible attribute and counts as shown; only its minor ticks are
		// hidden.
		assertTrue(opts[0].isShowingRuler(0));
		assertFalse(opts[0].isShowingRulerTicksMinor(0));
		assertFalse(opts[0].isShowingRuler(1));

		PvDisplay disp = new PvDisplay();
		opts[0].configure(disp);
		assertEquals(Color.blue, disp.getBackgroundColor());
		PvCameraIf cam = disp.getCamera();
		assertEquals(PvCameraIf.CAMERA_ORTHO_XY, cam.getProjectionMode());
		assertArrayEquals(new double[] {1., 2., 3.}, cam.getInterest().m_data, 1e-12);
		assertArrayEquals(new double[] {1., 2., 13.}, cam.getPosition().m_data, 1e-12);
		assertTrue(cam.isEnabledClip());
		assertEquals(5., cam.getNearClip(), 0.);
		assertEquals(-5., cam.getFarClip(), 0.);
		// The two light elements give two lights, and select="1" makes the second, named spot
		// light the selected one.
		assertEquals(2, disp.getNumLights());
		PvLightIf light = disp.getSelectedLight();
		assertEquals("Key", light.getName());
		assertEquals(3, light.getLightType());
		assertTrue(light.isVisible());
		// getLight answers the first light, the ambient one with colour 10 20 30, not the selected
		// spot.
		assertEquals(new Color(10, 20, 30), disp.getLight().getColor());
		assertEquals(1, disp.getLightingModel());
		assertTrue(disp.isShowingAxes());
		assertFalse(disp.getAxes().getAxes()[1].isVisible());

		PvDisplayOption saved = new PvDisplayOption();	// the ambient light had no position
		saved.setOptions(disp);
		String text = new PvDisplayLoader().write(new PvDisplayOption[] {saved});
		assertTrue(text, text.contains("<position>0.0 0.0 0.0</position>"));
		// The proxy forwards every call to disp, so it reports the same state but is no PvDisplay
		// instance. setOptions then takes the background colour but no axes.
		PvDisplayIf other = (PvDisplayIf)Proxy.newProxyInstance(PvDisplayIf.class.getClassLoader(),
			new Class[] {PvDisplayIf.class}, (proxy, method, args) -> method.invoke(disp, args));
		saved.setOptions(other);	// a display that is no PvDisplay has no axes
		assertNull(saved.getAxes());
		assertEquals(Color.blue, saved.getBackgroundColor());
	}

	@Test
	public void writtenOptionsReadBackTheSame() {
		PvDisplay disp = new PvDisplay();
		disp.setSize(300, 200);
		disp.setBackgroundColor(Color.green);
		disp.showAxes(true);
		disp.addLight(new PvLight(disp, 3));
		disp.getCamera().setNearClip(7.);
		disp.setTransformationMode(PvDisplayIf.TRANSFORM_MODEL);
		PvDisplayOption opt = new PvDisplayOption();
		opt.setOptions(disp);
		opt.showRuler(1, false);

		PvDisplayLoader loader = new PvDisplayLoader();
		loader.setGeometryOption(new BitSet());	// no meta section with its date
		String text = loader.write(new PvDisplayOption[] {opt});
		// Reading from a reader on the written text skips the file system.
		PvDisplayOption back = loader.read(new BufferedReader(new StringReader(text)))[0];
		back.setAxes(opt.getAxes());	// the axes themselves are not in the file
		// Byte-for-byte equality of the second write checks that every written field is also read.
		assertEquals(text, loader.write(new PvDisplayOption[] {back}));
		assertEquals(7., back.getCameraNearClip(0), 0.);
		assertFalse(back.isShowingRuler(1));
		assertEquals(PvDisplayIf.TRANSFORM_MODEL, back.getTransformMode());
	}

	@Test
	public void missingOrMalformedFileGivesNoOptions() throws IOException {
		// Standard error is redirected to capture the loader's messages and is restored in the
		// finally block, so later tests print normally.
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf));
		try {
			PvDisplayLoader loader = new PvDisplayLoader();
			assertNull(loader.read(new File(m_dir.getRoot(), "missing.jvd").getPath()));
			assertTrue(buf.toString(), buf.toString().contains("could not open"));
			// An unclosed document fails to parse, and a document with another root element is
			// rejected; both read as null.
			assertNull(loader.read(file("<jv-disp><displays>")));
			assertTrue(buf.toString(), buf.toString().contains("failed to parsing XML"));
			assertNull(loader.read(file("<jv-geometry/>")));
			assertTrue(buf.toString(), buf.toString().contains("missing <jv-disp> element"));
			// A camera with no projection attribute still loads: the message is logged, the
			// projection falls back to perspective and the position is kept.
			PvDisplayOption opt = loader.read(file("<jv-disp><displays><display><cameras><camera>"
				+"<position>0 0 20</position></camera></cameras></display></displays></jv-disp>"))[0];
			assertTrue(buf.toString(), buf.toString().contains("unknown selected camera type = null"));
			assertEquals(PvCameraIf.CAMERA_PERSPECTIVE, opt.getCameraProjection(0));
			assertEquals(20., opt.getCameraPosition(0).m_data[2], 0.);
		} finally {
			System.setErr(err);
		}
	}
}
