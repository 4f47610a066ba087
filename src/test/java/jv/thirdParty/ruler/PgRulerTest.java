/*
 * Tests the ruler geometry and the panels of rulers and axes. With fixed hashing the ruler builds
 * its vertices in a fixed order: the two end points of the line, a pair per label, then a pair per
 * major tick, then a pair per minor tick. Ticks run along the normal in the plane. The panels show
 * their choices, and after a reset, bound fields of the axes panel move the axes.
 */
package jv.thirdParty.ruler;

import static org.junit.Assert.*;

import org.junit.Test;

import jv.vecmath.PdVector;

public class PgRulerTest {

	@Test
	public void ticksAndLabelsForGivenBounds() {
		// From 0 to 10 with major step 5 and minor step 2.5: major ticks at 0, 5 and 10, minor
		// ticks at 2.5 and 7.5.
		PgRuler ruler = new PgRuler(3);
		ruler.setMinMax(0., 10.);
		ruler.setFixedHashing(5., 2.5);
		ruler.update(ruler);
		// Ruler line, 3 labels, and 3 major and 2 minor ticks in normal direction.
		assertEquals(9, ruler.getNumPolygons());
		// 2 line vertices + 3×2 label vertices + 3×2 major tick vertices + 2×2 minor tick vertices
		// = 18.
		assertEquals(18, ruler.getNumVertices());
		assertArrayEquals(new double[] {10., 0., 0.}, ruler.getVertex(1).m_data, 0.);
		String[] labels = {"0", "5", "10"};
		for (int i=0; i<3; i++) {
			assertEquals(labels[i], ruler.getVertex(2+2*i).getName());
			assertEquals(5.*i, ruler.getVertex(2+2*i).getEntry(0), 0.);
		}
		// Major tick at 5 from the ruler to 0.5 along the normal, minor tick at 7.5.
		assertArrayEquals(new double[] {5., .5, 0.}, ruler.getVertex(11).m_data, 1e-12);
		// Major ticks use vertices 8 to 13, so vertex 11 is the end of the tick at 5. Minor ticks
		// follow at 14 to 17 and have half the length, 0.25.
		assertArrayEquals(new double[] {7.5, .25, 0.}, ruler.getVertex(17).m_data, 1e-12);
		// The last polygon, the second minor tick, has a colour, so colours are assigned to every
		// polygon.
		assertNotNull(ruler.getPolygonColors()[8]);
	}

	@Test
	public void ticksOfATwoDimensionalRulerLieInItsPlane() {
		PgRuler ruler = new PgRuler(2);
		// An end point of (0, 4) makes the ruler run along +y, and the normal in the plane is -x.
		ruler.setEndPoint(new PdVector(new double[] {0., 4.}), null);
		ruler.setFixedHashing(2., 1.);
		ruler.update(ruler);
		// Major tick at 2 from the ruler to 0.5 along the normal, which is -x.
		assertArrayEquals(new double[] {-.5, 2.}, ruler.getVertex(11).m_data, 1e-12);
	}

	@Test
	public void panelsShowAllTheirChoices() {
		PgRuler_CP rulerPanel = (PgRuler_CP)new PgRuler(3).newInspector("_CP");
		assertSame(rulerPanel.m_pFixed, rulerPanel.m_pHashType.getComponent(0));	// the step size is selected
		assertEquals(2, rulerPanel.m_pFixed.getComponentCount());
		PgAxes_CP axesPanel = (PgAxes_CP)new PgAxes(3).newInspector("_CP");
		// The y and z coordinate choices share one container.
		assertSame(axesPanel.m_cCoord[1].getParent(), axesPanel.m_cCoord[2].getParent());
	}

	@Test
	public void boundFieldsOfThePanelMoveTheAxesAfterReset() {
		PgAxes axes = new PgAxes(3);
		PgAxes_CP panel = (PgAxes_CP)axes.newInspector("_CP");
		jv.number.PuDouble xMax = axes.m_bndMax[0];	// shown in the panel
		// Reset is triggered through the button's event before the bounds are edited.
		panel.actionPerformed(new java.awt.event.ActionEvent(panel.m_bReset, java.awt.event.ActionEvent.ACTION_PERFORMED, ""));
		// Automatic bounds are switched off, so the edited bound field decides the axis range.
		axes.setEnabledAutoBounds(false);
		xMax.setValue(3.);
		axes.update(xMax);
		assertEquals(3., axes.getAxes()[0].getMaxParameter(), 1e-12);
	}
}
