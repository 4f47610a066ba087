/*
 * Holds the keys of one animated geometry and a single dynamic geometry built lazily from the
 * first key. setTime records the time and, once the dynamic geometry exists, copies the matching
 * key's data into it, so getDynamic and setTime may be called in either order.
 */
package jv.anim;

import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeMap;

import jv.object.PsDebug;
import jv.project.PgGeometry;

/**
 * One animated geometry: key geometries at given times, and the dynamic geometry shown in the
 * displays, which takes over the data of the key of the current time whenever the time
 * changes. Keys are not interpolated: the key with the largest time not after the current
 * time is shown, or the first key if the time is before it.
 */
public class PsKeyframe {
	/** Key geometries sorted by their time. */
	protected TreeMap<Double, PgGeometry>	m_keys	= new TreeMap<Double, PgGeometry>();
	protected double						m_time;
	/** Geometry shown in the displays, made on first request. */
	protected PgGeometry					m_dynamic;

	/** Add a key geometry at given time; keys may be added in any order of time. */
	public void addKey(double time, PgGeometry key) {
		m_keys.put(Double.valueOf(time), key);
	}
	/** Times of the keys in increasing order. */
	public NavigableSet<Double> getTimes() {
		// navigableKeySet is a live view, but PsAnimation copies it into its own set when a
		// listener is added, so keys added later do not widen the animation's range.
		return m_keys.navigableKeySet();
	}
	/**
	 * Geometry shown in the displays, of the class of the first key, holding the data of the
	 * key of the current time.
	 * @return dynamic geometry, or null with a warning if it cannot be made.
	 */
	public PgGeometry getDynamic() {
		if (m_dynamic == null) {
			PgGeometry first = m_keys.firstEntry().getValue();
			try {
				// Needs a public constructor of the key's class that takes the dimension of
				// vertices; there must be at least one key.
				m_dynamic = first.getClass().getConstructor(int.class).newInstance(Integer.valueOf(first.getDimOfVertices()));
			} catch (Exception e) {
				PsDebug.warning("could not create dynamic geometry of class = "+first.getClass().getName()+", "+e.toString());
				return null;
			}
			showKey();
		}
		return m_dynamic;
	}
	/** Set the current time and let the dynamic geometry show the key of that time. */
	public void setTime(double time) {
		m_time = time;
		if (m_dynamic != null)
			showKey();
	}
	/** Take over the data of the key of the current time into the dynamic geometry and update it. */
	private void showKey() {
		// With keys at 0, 1 and 2, time 1.5 shows the key at 1, and time -1 finds no floor entry
		// and shows the key at 0.
		Map.Entry<Double, PgGeometry> entry = m_keys.floorEntry(Double.valueOf(m_time));
		if (entry == null)
			entry = m_keys.firstEntry();
		m_dynamic.setJvx(entry.getValue().getJvx());
		m_dynamic.update(m_dynamic);
	}
}
