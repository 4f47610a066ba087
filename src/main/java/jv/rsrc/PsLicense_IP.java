/*
 * Builds a dialog with four label rows and an empty area for the licensee panel, and fills them
 * when update receives a PsLicense. The value labels start empty and stay so until such an update
 * arrives. The licensee panel is put in place lazily, from the info panel of the licence's author
 * information.
 */
package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Label;

import jv.object.PsConfig;
import jv.object.PsDialog;
import jv.object.PsPanel;
import jv.object.PsStackLayout;
import jv.objectGui.PsSlotLayout;

/**
 * Dialog showing the licence: type, usage, identifier and expiry, and the licensee in the
 * panel of its author info. Import and Export are handled by the PsLicense listening to the
 * dialog, Ok and Cancel by its update.
 */
public class PsLicense_IP extends PsDialog {
	/** Panel of the licensee information. */
	public PsAuthorInfo_IP	m_authorIP;
	protected Label[]		m_lValue	= new Label[4];
	protected PsPanel		m_pAuthor;

	public PsLicense_IP() {
		super(PsConfig.getFrame(), PsConfig.getMessage(true, 24000, "License"), false);
		String[] name = {"License Type", "Usage", "License Id", "Expires"};
		PsPanel panel = new PsPanel(new PsStackLayout(3));
		panel.setInsetSize(10);
		// Row i shows name[i] beside m_lValue[i], so update must write the values in the order
		// type, usage, id, expiry.
		for (int i=0; i<m_lValue.length; i++) {
			PsPanel row = new PsPanel(new PsSlotLayout(5));
			row.add("1", new Label(PsConfig.getMessage(true, 24000, name[i])));
			m_lValue[i] = new Label();
			row.add("4", m_lValue[i]);
			panel.add(row);
		}
		m_pAuthor = new PsPanel(new BorderLayout());
		panel.add(m_pAuthor);
		add(panel, BorderLayout.CENTER);
		addButtons(BUTTON_IMPORT+BUTTON_EXPORT+BUTTON_OK+BUTTON_CANCEL);
	}
	public Dimension getDialogSize() {
		return new Dimension(620, 640);
	}
	/** Show the data of given licence; other events are ignored. */
	public boolean update(Object event) {
		if (!(event instanceof PsLicense))
			return super.update(event);
		PsLicense lic = (PsLicense)event;
		PsPanel.setText(m_lValue[0], lic.getLicenseType());
		PsPanel.setText(m_lValue[1], PsLicense.m_licenseUsage);
		PsPanel.setText(m_lValue[2], lic.getLicenseId());
		PsPanel.setText(m_lValue[3], PsLicense.m_licenseExpire);
		PsAuthorInfo info = lic.getLicenseeInfo();
		PsAuthorInfo_IP authorIP = (PsAuthorInfo_IP)info.getInfoPanel();
		// The panel is swapped only when the licence brings a different info panel, so repeated
		// updates with the same licensee just refresh its fields. validate lays out the newly
		// added component.
		if (authorIP != m_authorIP) {
			m_pAuthor.removeAll();
			m_authorIP = authorIP;
			m_pAuthor.add(m_authorIP, BorderLayout.CENTER);
			m_pAuthor.validate();
		}
		m_authorIP.update(info);
		return true;
	}
}
