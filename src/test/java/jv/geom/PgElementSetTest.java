/*
 * Tests element sets and their polygon relatives. A snail surface is built on a 20 by 15 grid. A
 * closed tetrahedron is used for neighbours, the f-vector, orientation flipping and vertex
 * removal. The same removal and flipping are checked on a polygon set and a single polygon. Each
 * geometry is built by hand so the expected indices can be traced step by step.
 */
package jv.geom;

import static org.junit.Assert.*;

import org.junit.Test;

import jv.vecmath.PiVector;

public class PgElementSetTest {

	@Test
	public void snailAsTheProgramBuildsIt() {
		PgElementSet geom = new PgElementSet(3);
		geom.setName("Snail");
		// A u by v grid gives u·v vertices and (u−1)(v−1) quad elements: 20·15 = 300 and 19·14 =
		// 266.
		geom.computeSnail(20, 15, 2.0);
		assertTrue(geom.makeVertexNormals());
		assertTrue(geom.makeElementNormals());
		geom.makeElementColorsFromXYZ();
		geom.showElementColors(true);

		assertEquals(20*15, geom.getNumVertices());
		assertEquals(19*14, geom.getNumElements());
		// Every vertex and element normal must have unit length.
		for (int i=0; i<geom.getNumVertices(); i++)
			assertEquals(1., geom.getVertexNormals()[i].length(), 1e-9);
		for (int i=0; i<geom.getNumElements(); i++) {
			assertEquals(1., geom.m_elementNormal[i].length(), 1e-9);
			assertNotNull(geom.getElementColors()[i]);
		}
		assertTrue(geom.isShowingElementColors());
	}

	/** Closed tetrahedron with outward faces. */
	static PgElementSet tetrahedron() {
		// Vertex 0 is left at its default position; only vertices 1 to 3 are set.
		PgElementSet geom = new PgElementSet(3);
		geom.setNumVertices(4);
		geom.getVertex(1).set(1., 0., 0.);
		geom.getVertex(2).set(0., 1., 0.);
		geom.getVertex(3).set(0., 0., 1.);
		geom.setNumElements(4);
		// Each edge appears in exactly two faces, in opposite directions, which makes the surface
		// closed and consistently oriented.
		int[][] faces = {{0, 2, 1}, {0, 1, 3}, {1, 2, 3}, {0, 3, 2}};
		for (int i=0; i<4; i++)
			geom.getElement(i).m_data = faces[i];
		return geom;
	}

	@Test
	public void neighboursFlipAndRemovalKeepElementsConsistent() {
		PgElementSet geom = tetrahedron();
		// Neighbour j of a face lies across the edge opposite its j-th vertex; for {0,2,1} that
		// gives faces 2, 1 and 3.
		geom.assureNeighbours();
		// Neighbour 0 of face {0,2,1} lies across edge 2-1, i.e. face {1,2,3}.
		assertArrayEquals(new int[] {2, 1, 3}, geom.getNeighbours()[0].m_data);
		// The f-vector counts vertices, edges and faces; the Euler characteristic is 4 − 6 + 4 =
		// 2.
		assertArrayEquals(new int[] {4, 6, 4}, geom.getFVector());
		assertEquals(2, geom.getEulerCharacteristic());

		geom.makeElementNormals();
		double z = geom.m_elementNormal[0].getEntry(2);
		// Flipping reverses {0,2,1} into {1,2,0} and negates the normal. It reorders the
		// neighbours to match, so {2,1,3} becomes {3,1,2}.
		geom.flipOrientation();
		assertArrayEquals(new int[] {1, 2, 0}, geom.getElement(0).m_data);
		assertEquals(-z, geom.m_elementNormal[0].getEntry(2), 0.);
		assertArrayEquals(new int[] {3, 1, 2}, geom.getNeighbours()[0].m_data);

		// Vertex 0 gets tag 2 and is removed. Every face that uses it goes, and only face {1,2,3}
		// is left, flipped to {3,2,1}. Its indices then shift down by one to {2,1,0}.
		geom.getVertex(0).setTag(2);
		geom.removeMarkedVertices();
		assertEquals(3, geom.getNumVertices());
		assertEquals(1, geom.getNumElements());
		assertArrayEquals(new int[] {2, 1, 0}, geom.getElement(0).m_data);
		// The old vertex 1 at (1,0,0) is now vertex 0.
		assertEquals(1., geom.getVertex(0).getEntry(0), 0.);
		// All three neighbours of the last face were removed, so every neighbour slot holds −1.
		assertArrayEquals(new int[] {-1, -1, -1}, geom.getNeighbours()[0].m_data);
	}

	@Test
	public void polygonsLoseRemovedVerticesAndShortPolygons() {
		// Removing vertex 2 turns {0,1,2,3} into {0,1,3}, renumbered as {0,1,2}. {1,2} is left
		// with one vertex and is dropped, and the red colour stays with the kept polygon.
		PgPolygonSet geom = new PgPolygonSet(2);
		geom.setNumVertices(4);
		geom.setNumPolygons(2);
		geom.setPolygon(0, new PiVector(0, 1, 2, 3));
		geom.setPolygon(1, new PiVector(1, 2));
		geom.assurePolygonColors();
		geom.getPolygonColors()[0] = java.awt.Color.red;
		// There are 4 vertices and 3 distinct edges, since edge 1–2 is shared by both polygons.
		assertArrayEquals(new int[] {4, 3}, geom.getFVector());
		geom.getVertex(2).setTag(2);
		geom.removeMarkedVertices();
		assertEquals(1, geom.getNumPolygons());
		assertArrayEquals(new int[] {0, 1, 2}, geom.getPolygon(0).m_data);
		assertEquals(java.awt.Color.red, geom.getPolygonColors()[0]);
	}

	@Test
	public void polygonFlipReversesItsVertices() {
		PgPolygon geom = new PgPolygon(3);
		geom.setNumVertices(3);
		geom.getVertex(2).set(1., 2., 3.);
		geom.assureVertexNormals();
		geom.getVertexNormals()[2].set(0., 0., 1.);
		// The vertex order is reversed, so vertex 2 becomes vertex 0; its normal moves with it and
		// is negated.
		geom.flipOrientation();
		assertArrayEquals(new double[] {1., 2., 3.}, geom.getVertex(0).m_data, 0.);
		assertArrayEquals(new double[] {0., 0., -1.}, geom.getVertexNormals()[0].m_data, 0.);
		// Three vertices give two edges.
		assertArrayEquals(new int[] {3, 2}, geom.getFVector());
	}
}
