/*
 * Holds the state shared by all geometries and the list of displays registered with it, and relays
 * changes to them. update runs the inherited handling and then pushes the geometry to every
 * registered display except the sender. getJvx and setJvx carry data through a PgJvxSrc by means
 * of copyData.
 */
package jv.project;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsObject;
import jv.rsrc.PsGeometryInfo;

/**
 * Base class of the geometries: name, dimension of the vertices, visibility, tags and states,
 * and the displays showing the geometry. Subclasses keep their show flags as states.
 */
public class PgGeometry extends PsObject implements PgGeometryIf {
	/** Number of coordinates of the vertices. */
	protected int		m_dim;
	protected boolean	m_bVisible	= true;
	/** Tags of the geometry, e.g. 7 for helper geometries such as axes and rulers. */
	protected BitSet	m_tag		= new BitSet();
	/** States of the geometry, e.g. 150 to ignore depth cueing, and the show flags. */
	protected BitSet	m_state		= new BitSet();
	/** Displays showing this geometry, or null if none. */
	protected Vector	m_displayList;
	/** Description of the geometry, made on first request. */
	protected PsGeometryInfo	m_geometryInfo;

	/** Constructor of a geometry with vertices of given dimension. */
	public PgGeometry(int dim) {
		m_dim = dim;
	}

	/** Description of the geometry, e.g. classification and abstract, edited in its info panel. */
	public PsGeometryInfo getGeometryInfo() {
		// Created on first request, so a geometry nobody asks about never allocates one.
		if (m_geometryInfo == null)
			m_geometryInfo = new PsGeometryInfo();
		return m_geometryInfo;
	}
	public int getDimOfVertices() {
		return m_dim;
	}
	public boolean isVisible() {
		return m_bVisible;
	}
	public void setVisible(boolean flag) {
		m_bVisible = flag;
	}
	public boolean hasTag(int tag) {
		return m_tag.get(tag);
	}
	public void setTag(int tag) {
		m_tag.set(tag);
	}
	public boolean getState(int state) {
		return m_state.get(state);
	}
	public void setState(int state, boolean flag) {
		m_state.set(state, flag);
	}

	public boolean addDisplay(PvDisplayIf display) {
		// The first registration creates the list, and later ones reject a display that is already
		// present, so each display appears at most once.
		if (m_displayList == null)
			m_displayList = new Vector();
		else if (m_displayList.contains(display))
			return false;
		m_displayList.addElement(display);
		return true;
	}
	public boolean removeDisplay(PvDisplayIf display) {
		if (m_displayList == null || !m_displayList.removeElement(display))
			return false;
		// An emptied list is dropped back to null, so "no displays" is always null and never an
		// empty vector.
		if (m_displayList.isEmpty())
			m_displayList = null;
		return true;
	}
	/** Displays showing this geometry, or null if none. */
	public Vector getDisplayList() {
		return m_displayList;
	}
	/** Enumeration of a copy of the display list, or null if no display shows this geometry. */
	public Enumeration getDisplays() {
		if (m_displayList == null)
			return null;
		// Callers iterate a clone, so a display may add or remove itself during update without
		// disturbing the loop.
		return ((Vector)m_displayList.clone()).elements();
	}

	/** Take over the data of given geometry; arrays are shared, not copied. */
	protected void copyData(PgGeometry src) {
		// Tags, displays and the geometry info are not taken over; the state bits are cloned so
		// that the two geometries switch their flags independently.
		setName(src.getName());
		m_dim		= src.m_dim;
		m_bVisible	= src.m_bVisible;
		m_state		= (BitSet)src.m_state.clone();
	}
	/** Data of this geometry, sharing its arrays. */
	public PgJvxSrc getJvx() {
		// The new source gets this geometry's dimension before copyData, which then sets name,
		// visibility and states from this object.
		PgJvxSrc jvx = new PgJvxSrc(m_dim);
		((PgGeometry)jvx).copyData(this);
		return jvx;
	}
	/** Take over the data of given source, sharing its arrays. */
	public void setJvx(PgJvxSrc jvx) {
		copyData(jvx);
	}

	/**
	 * Update after a change: refresh panels and parent as PsObject does, and tell each display
	 * showing this geometry, other than the sender, with display.update(this).
	 */
	public boolean update(Object event) {
		boolean res = super.update(event);
		Enumeration e = getDisplays();
		while (e != null && e.hasMoreElements()) {
			PvDisplayIf display = (PvDisplayIf)e.nextElement();
			// The display that sent the event is skipped, so a change coming from a display is not
			// echoed back to it.
			if (display != event)
				display.update(this);
		}
		return res;
	}
}
