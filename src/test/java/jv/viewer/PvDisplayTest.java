/*
 * Tests PvDisplay through its public calls and synthetic AWT events: fitting the camera from the
 * camera panel, switching to an orthographic camera, margin and box-ratio handling, two-way
 * syncing between camera and panel, marking and unmarking vertices with the mouse, and orbiting by
 * dragging. Most tests build the same red one-element square in a 200x100 display, then map world
 * points to pixels with the MATRIX_TRANS matrix to aim clicks or check where things land.
 */
package jv.viewer;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

import jv.geom.PgElementSet;
import jv.project.PvCameraEvent;
import jv.project.PvCameraIf;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

public class PvDisplayTest {

	/** Red square (0,0,0) to (2,4,0) as one element, shown in a display of 200x100 pixels. */
	private static PvDisplay displayWithSquare(boolean bAutoCenter) {
		PgElementSet geom = new PgElementSet(3);
		geom.setNumVertices(4);
		// Vertex 0 is never set, so the corner at the origin relies on new vertices starting at
		// zero.
		geom.getVertex(1).set(2., 0., 0.);
		geom.getVertex(2).set(2., 4., 0.);
		geom.getVertex(3).set(0., 4., 0.);
		geom.setDimOfElements(4);
		geom.setNumElements(1);
		geom.setElement(0, new PiVector(0, 1, 2, 3));
		geom.setGlobalElementColor(Color.red);
		PvDisplay disp = new PvDisplay();
		disp.setSize(200, 100);
		disp.setAutoCenter(bAutoCenter);
		disp.addGeometry(geom);
		return disp;
	}

	@Test
	public void fitFromTheCameraPanelAndSelectCamera() {
		PvDisplay disp = displayWithSquare(false);
		PvCamera_IP ip = (PvCamera_IP)disp.getCameraPanel();
		ip.actionPerformed(new ActionEvent(ip.m_bFit, ActionEvent.ACTION_PERFORMED, ""));
		// Fit centers the camera on the square's box, so the interest is its middle: ((0+2)/2,
		// (0+4)/2, 0) = (1, 2, 0).
		assertArrayEquals(new double[] {1., 2., 0.}, disp.getCamera().getInterest().m_data, 1e-12);

		assertTrue(disp.selectCamera(PvDisplayIf.CAMERA_ORTHO_XY));
		assertEquals(PvCameraIf.CAMERA_ORTHO_XY, disp.getCamera().getProjectionMode());
		PdMatrix trans = disp.getTransMatrix(PvDisplayIf.MATRIX_TRANS);
		// A bottom row of (0,0,0,1) means the transform is affine, with no perspective divide, as
		// an orthographic camera needs.
		assertArrayEquals(new double[] {0., 0., 0., 1.}, trans.m_data[3], 0.);
		// The orthographic camera is fitted too: the square lies inside the window, its center in the middle.
		PdVector pix = new PdVector(3);
		// Each corner is mapped to pixel coordinates and must fall inside the 200x100 window.
		for (int i=0; i<4; i++) {
			pix.leftMultAffin(trans, ((PgElementSet)disp.getGeometries()[0]).getVertex(i), true);
			assertTrue(pix.toString(), pix.m_data[0] >= 0. && pix.m_data[0] < 200. && pix.m_data[1] >= 0. && pix.m_data[1] < 100.);
		}
		BufferedImage img = (BufferedImage)disp.getImage();
		// Pixel (100,50) is the window's middle, where the square's center must be drawn; the
		// near-corner pixel (2,2) shows white background, so the square does not fill the window.
		assertEquals(Color.red.getRGB(), img.getRGB(100, 50));
		assertEquals(Color.white.getRGB(), img.getRGB(2, 2));
		assertFalse(disp.selectCamera(PvDisplayIf.CAMERA_MODEL));
	}

	@Test
	public void fitLeavesAMarginAndBoxRatioKeepsTheInterest() {
		PvDisplay disp = new PvDisplay();
		disp.setSize(200, 100);
		PvCameraIf cam = disp.getCamera();
		((PvCamera)cam).fit(20.);
		// The 1.1 factor is the fit margin: the expected scale is 10/22 ≈ 0.4545 rather than 10/20
		// = 0.5.
		assertEquals(10./(1.1*20.), cam.getScale(), 1e-12);

		cam.setViewDir(new PdVector(1., 2., -3.));
		PdVector interest = new PdVector(1., 2., 3.);
		cam.setInterest(interest);
		PdVector mid = new PdVector(3);	// the interest is shown in the middle of the window
		// This pixel position is taken before the box ratio is enabled, to compare against
		// afterwards.
		mid.leftMultAffin(disp.getTransMatrix(PvDisplayIf.MATRIX_TRANS), interest, true);
		disp.setBoxRatio(new PdVector(1., 2., 4.));
		disp.setEnabledBoxRatio(true);
		// Stretching the axes by (1,2,4) must not move the interest, nor may the later change of
		// view direction.
		assertArrayEquals(interest.m_data, cam.getInterest().m_data, 1e-12);
		cam.setViewDir(new PdVector(0., 1., -1.));
		assertArrayEquals(interest.m_data, cam.getInterest().m_data, 1e-12);
		PdVector pix = new PdVector(3);
		pix.leftMultAffin(disp.getTransMatrix(PvDisplayIf.MATRIX_TRANS), interest, true);
		// Even with the box ratio on and a new view direction, the interest still maps to the same
		// pixel, within 1e-9.
		assertEquals(mid.m_data[0], pix.m_data[0], 1e-9);
		assertEquals(mid.m_data[1], pix.m_data[1], 1e-9);
	}

	@Test
	public void cameraPanelFollowsTheSelectedCamera() {
		PvDisplay disp = displayWithSquare(false);
		PvCamera_IP ip = (PvCamera_IP)disp.getCameraPanel();
		// Choosing the top view must keep the same panel object rather than replacing it.
		ip.itemStateChanged(new java.awt.event.ItemEvent(ip.m_rTop, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, ip.m_rTop, java.awt.event.ItemEvent.SELECTED));
		assertSame(ip, disp.getCameraPanel());
		// Setting the panel's field and calling update pushes the value into the camera; the lines
		// below test the other direction, camera to panel.
		ip.m_dist.setValue(10.);
		ip.update(ip.m_dist);
		assertEquals(10., disp.getCamera().getDist(), 1e-12);
		disp.getCamera().setInterest(new PdVector(1., 1., 0.));
		disp.getCamera().update(disp.getCamera());
		assertEquals(1., ip.m_interest.getEntry(0), 0.);
	}

	/**
	 * Sends a single left-button event with click count 1 at (x, y) straight to the display.
	 */
	private static void mouse(PvDisplay disp, int id, int x, int y) {
		disp.dispatchEvent(new MouseEvent(disp, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void clickMarksNearestVertexAndRectangleUnmarks() {
		PvDisplay disp = displayWithSquare(true);
		PgElementSet geom = (PgElementSet)disp.getGeometries()[0];
		disp.selectGeometry(geom);
		PdVector pix = new PdVector(3);
		pix.leftMultAffin(disp.getTransMatrix(PvDisplayIf.MATRIX_TRANS), geom.getVertex(2), true);
		// Aims 2 pixels right of and 2 pixels above vertex 2's pixel, so the mark must come from
		// picking the nearest vertex, not an exact hit.
		int x = (int)Math.round(pix.m_data[0])+2, y = (int)Math.round(pix.m_data[1])-2;
		disp.setMajorMode(PvDisplayIf.MODE_MARK);
		mouse(disp, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(disp, MouseEvent.MOUSE_RELEASED, x, y);
		assertTrue(geom.hasTagVertex(2, 1));
		assertFalse(geom.hasTagVertex(1, 1));
		// A single mark drops the display back to orbit mode.
		assertEquals(PvDisplayIf.MODE_ORBIT, disp.getMajorMode());

		geom.getVertex(0).setTag(1);
		// Key 'u' switches to unmark mode; the press at (0,0) and release at (200,100) then span
		// the whole window, clearing every tag.
		disp.keyPressed(new KeyEvent(disp, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_U, 'u'));
		mouse(disp, MouseEvent.MOUSE_PRESSED, 0, 0);
		mouse(disp, MouseEvent.MOUSE_RELEASED, 200, 100);
		assertFalse(geom.hasTagVertex(0, 1) || geom.hasTagVertex(2, 1));
		assertEquals(PvDisplayIf.MODE_ORBIT, disp.getMajorMode());
	}

	@Test
	public void mouseDragInOrbitModeTurnsTheCamera() {
		PvDisplay disp = displayWithSquare(true);
		// A one-element array lets the anonymous listener count drags.
		final int[] drags = new int[1];
		disp.addCameraListener(new PvCameraListenerIf() {
			public void pickCamera(PvCameraEvent event) {
			}
			public void dragCamera(PvCameraEvent event) {
				drags[0]++;
			}
		});
		disp.setMajorMode(PvDisplayIf.MODE_ORBIT);
		// A copy keeps the starting direction for comparison after the drag.
		PdVector before = PdVector.copyNew(disp.getCamera().getViewDir());
		disp.dispatchEvent(new MouseEvent(disp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 50, 1, false, MouseEvent.BUTTON1));
		// One drag of 30 pixels right and 10 up must turn the view direction noticeably, keep it
		// unit length and fire exactly one dragCamera event.
		disp.dispatchEvent(new MouseEvent(disp, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 130, 40, 1, false, MouseEvent.BUTTON1));
		PdVector after = disp.getCamera().getViewDir();
		assertTrue(after.toString(), PdVector.dist(before, after) > .1);
		assertEquals(1., after.length(), 1e-12);
		assertEquals(1, drags[0]);
	}
}
