package jv.object;

/**
 * Interface shared by all objects and panels that take part in the update mechanism:
 * a child reports a change with update(event) to its parent.
 */
public interface PsUpdateIf {
	/**
	 * Update the receiver after the change of event.
	 * @return true if the event was handled.
	 */
	public boolean update(Object event);
	/** Name of the object. */
	public String getName();
	/** Assign the parent which receives the update events of this object. */
	public void setParent(PsUpdateIf parent);
}
