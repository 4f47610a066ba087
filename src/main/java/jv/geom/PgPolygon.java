/*
 * Open polyline through the point set's vertices in their stored order. It tags its JVX data as a
 * polygon. When flipped, it reverses every per-vertex array together, so colours, normals and
 * textures stay with their vertices.
 */
package jv.geom;

import jv.project.PgJvxSrc;
import jv.vecmath.P_Vector;

/**
 * Polygon through the vertices of the point set in their order.
 */
public class PgPolygon extends PgPointSet {
	/** Constructor of an empty polygon with vertices of given dimension. */
	public PgPolygon(int dim) {
		super(dim);
		if (getClass() == PgPolygon.class)
			init();
	}
	public PgJvxSrc getJvx() {
		PgJvxSrc jvx = super.getJvx();
		jvx.setType(PgJvxSrc.POLYGON);
		return jvx;
	}
	/** Number of vertices and of edges. */
	public int[] getFVector() {
		// A chain of n vertices has n-1 edges, e.g. 5 vertices give 4 edges; the max keeps an
		// empty polygon at 0 edges.
		return new int[] {m_numVertices, Math.max(m_numVertices-1, 0)};
	}
	/** Reverse the order of the vertices and their data, and flip the vertex normals. */
	public void flipOrientation() {
		super.flipOrientation();
		P_Vector.invert(m_vertex, m_numVertices);
		P_Vector.invert(m_vertexColor, m_numVertices);
		P_Vector.invert(m_vertexNormal, m_numVertices);
		P_Vector.invert(m_vertexTexture, m_numVertices);
	}
}
