/*
 * Base of named objects that form an update chain: update refreshes the object's inspector panels
 * and then passes the object itself to its parent. Inspector panels are found by reflection from
 * the class name plus a suffix. Each new panel gets this object as parent and a first update, and
 * is kept in m_inspectors. Panels made through assureInspector are also kept by name, so they are
 * made only once and can be moved to another object or removed.
 */
package jv.object;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class of the objects of the program. An object has a name and a parent that
 * receives its update events, and it keeps the inspector panels made for it: the panel
 * class of an object is named after the class of the object plus a suffix, e.g.
 * PvCamera_IP is the info panel of PvCamera, and is looked up along the superclasses.
 */
public class PsObject implements PsUpdateIf {
	/** Name of the object. */
	protected String		m_name;
	/** Parent receiving update events of this object. */
	protected PsUpdateIf	m_parent;
	/** Inspector panels of this object, updated on each change. */
	protected Vector		m_inspectors	= new Vector();
	/** Inspector panels kept under their name, e.g. "Info". */
	protected Hashtable		m_namedInspectors	= new Hashtable();

	public PsObject() {
	}

	/** Initialize this object after startup or reset. */
	public void init() {
	}

	public String getName() {
		return m_name;
	}
	public void setName(String name) {
		m_name = name;
	}
	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}

	/**
	 * Update after a change: refresh all inspector panels other than the sender, then tell
	 * the parent that this object changed.
	 * @param event object that changed or caused the change, may be null.
	 * @return result of the parent, or true without parent.
	 */
	public boolean update(Object event) {
		updatePanels(event);
		// The parent is skipped when it sent the event itself, so an update does not bounce
		// straight back to where it came from.
		if (m_parent != null && m_parent != event)
			return m_parent.update(this);
		return true;
	}
	/** Refresh all inspector panels of this object other than the sender. */
	protected void updatePanels(Object sender) {
		// Iterates over a copy, so a panel may add or remove inspectors while it is being updated.
		// The sender is skipped because the change came from it.
		Enumeration e = ((Vector)m_inspectors.clone()).elements();
		while (e.hasMoreElements()) {
			PsUpdateIf panel = (PsUpdateIf)e.nextElement();
			if (panel != sender)
				panel.update(this);
		}
	}

	/**
	 * Create an object of the class named after the class of this object, or of one of its
	 * superclasses, plus given suffix.
	 * @return new object, or null if no such class exists.
	 */
	public Object newInstance(String suffix) {
		// Walks up from the runtime class and stops before PsObject; for a PuDouble it tries
		// PuDouble plus the suffix, then PuNumber plus the suffix.
		for (Class c = getClass(); c != null && c != PsObject.class; c = c.getSuperclass()) {
			String name = c.getName()+suffix;
			try {
				// forName only tests that the class exists; PsUtil.newInstance makes the object
				// from the name.
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				continue;
			}
			return PsUtil.newInstance(name);
		}
		return null;
	}

	/**
	 * Create a new inspector panel, e.g. with suffix "_IP" or "_MP", whose parent is this object.
	 * @return new panel, or null with a warning if this object has no such panel.
	 */
	public PsPanel newInspector(String suffix) {
		Object obj = newInstance(suffix);
		// Also covers a class that exists but is not a PsPanel, which is reported like a missing
		// one.
		if (!(obj instanceof PsPanel)) {
			PsDebug.warning("missing inspector "+suffix+" of class = "+getClass().getName());
			return null;
		}
		PsPanel panel = (PsPanel)obj;
		panel.setParent(this);
		// The first update, with this object as event, fills the panel before it is registered.
		panel.update(this);
		// Panels made here are kept in m_inspectors but not by name; only assureInspector also
		// keeps them by name.
		m_inspectors.addElement(panel);
		return panel;
	}
	/** Get the info panel, made with suffix "_IP" on first call and kept as inspector "Info". */
	public PsPanel getInfoPanel() {
		return assureInspector("Info", "_IP");
	}
	/** Inspector kept under given name, made with given suffix on first call. */
	protected PsPanel assureInspector(String name, String suffix) {
		PsPanel panel = (PsPanel)m_namedInspectors.get(name);
		if (panel == null) {
			panel = newInspector(suffix);
			if (panel != null)
				m_namedInspectors.put(name, panel);
		}
		return panel;
	}
	/**
	 * Take the inspector kept under given name from given object: this object becomes its parent
	 * and its own inspector of that name is dropped.
	 */
	public void moveInspector(String name, PsObject from) {
		PsPanel panel = (PsPanel)from.m_namedInspectors.remove(name);
		if (panel == null)
			return;
		from.m_inspectors.removeElement(panel);
		// This object's own panel of that name is dropped before the moved one is stored;
		// otherwise removeInspector would find and remove the moved panel.
		removeInspector(name);
		m_namedInspectors.put(name, panel);
		m_inspectors.addElement(panel);
		// The panel gets a new parent and is refreshed, so it shows this object instead of the old
		// one.
		panel.setParent(this);
		panel.update(this);
	}
	/** Drop the inspector kept under given name, e.g. "Info", and take it off the screen. */
	public void removeInspector(String name) {
		PsPanel panel = (PsPanel)m_namedInspectors.remove(name);
		if (panel == null)
			return;
		m_inspectors.removeElement(panel);
		// getParent here is the AWT container that holds the panel, not the inspected object.
		if (panel.getParent() != null)
			panel.getParent().remove(panel);
	}
}
