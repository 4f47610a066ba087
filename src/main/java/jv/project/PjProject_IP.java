/*
 * Info panel that keeps its parent as a typed project reference.
 */
package jv.project;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Info panel of a project.
 */
public class PjProject_IP extends PsPanel {
	/** Project shown in this panel. */
	protected PjProject	m_project;

	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The parent must be a PjProject; otherwise the cast throws after the parent has already
		// been set.
		m_project = (PjProject)parent;
	}
}
