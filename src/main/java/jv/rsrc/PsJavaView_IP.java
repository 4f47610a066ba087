package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.loader.PgFileDialog;
import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsStackLayout;
import jv.object.PsUpdateIf;
import jv.object.PsUtil;
import jv.objectGui.PsMultiLineLabel;
import jv.objectGui.PsSlotLayout;

/**
* Panel to control the JavaView resources and the JavaView author.
* The panel contains of the following groups:
*    - author: author information of JavaView,
*    - resource files: full names of the codebase, license and resource files,
*    - import/export files: names of the working directory, geometry and image files
*      which are used for import and export.
*    - switches: switches storing backup information for Undo and Cancel function.
*/
public final class PsJavaView_IP extends PsPanel implements ActionListener,
															TextListener {
	// Attributes
	protected PsJavaView	m_rsrcInfo;		// Associated Resource object.
	protected TextField		m_tTitle;
	protected PsPanel		m_pAuthor;
	protected PsAuthorInfo_IP			m_authorIP;
	protected Checkbox		m_cWorkshopBackup;
	protected Label[]		m_lInfo;
	protected TextField[]	m_tInfo;
	private boolean			m_bTemp= false;	// Indicates if author info panel is temporary.
	private boolean 		m_bInteractive = true;
	
	/** Inquire the wished buttons to appear in this Dialog window. */
	public int getDialogButtons() {
        return PsDialog.BUTTON_IMPORT+PsDialog.BUTTON_EXPORT+PsDialog.BUTTON_OK+PsDialog.BUTTON_CANCEL;
	}

        /**
         * Label and text field arrays are filled here, before init() places them into the layout,
         * so init() can rely on all six entries existing.
         */
        public PsJavaView_IP()
	{
		m_lInfo= new Label[6];
		m_tInfo= new TextField[6];
		m_lInfo[0]= new Label(PsConfig.getMessage(true, 24000, "Codebase"));
		m_lInfo[1]= new Label(PsConfig.getMessage(true, 24000, "License"));
		m_lInfo[2]= new Label(PsConfig.getMessage(true, 24000, "Resource"));
		m_lInfo[3]= new Label(PsConfig.getMessage(true, 24000, "Working"));
		m_lInfo[4]= new Label(PsConfig.getMessage(true, 24000, "Geometry"));
		m_lInfo[5]= new Label(PsConfig.getMessage(true, 24000, "Image"));
		// Fills the six text fields from the last index down to 0; the do-while needs at least one
		// entry.
		int i= m_tInfo.length-1;
		do
			m_tInfo[i]= new TextField();
		while (--i >= 0);
		// Only the working directory field (index 3) is listened to; textValueChanged ignores
		// every other source.
		m_tInfo[3].addTextListener( this);
		// Runs init() only for this exact class, so a subclass is not laid out before its own
		// constructor has run.
		if (this.getClass() == PsJavaView_IP.class)
			this.init();
	}

	/** Establish hiararchy of this object within the object tree. */
	public void setParent(PsUpdateIf pui) {
		// Throws ClassCastException if the parent is not a PsJavaView; null passes the cast and is
		// caught below.
		super.setParent(pui);
		m_rsrcInfo= (PsJavaView)pui;
		if (m_rsrcInfo == null) {
			PsDebug.warning("missing resource");
			return;
		}
		// Needs m_pAuthor from init(); clearing it first keeps repeated setParent calls from
		// stacking author panels.
		m_pAuthor.removeAll();
		// Determine the AuthorInfo object of JavaView.
		PsObject author= PsJavaView.getAuthorInfo();
		if (author != null) {
			m_authorIP= (PsAuthorInfo_IP)author.getInfoPanel();
			m_pAuthor.add(m_authorIP);
		}
		m_pAuthor.validate();
	}
	/** Return (long) notice of this panel belonging to this resource.
	* @return long notice of this panel.
	*/
	public String getNotice()	{
		return PsConfig.getMessage(28014);
	}
	/** Return preferred size of this dialog panel (for single windows around it).
	* @return size of panel.
	*/
	public Dimension getDialogSize()	{
		return new Dimension( 780, 600);
	}
	/** Update this panel (called on remote changes). */
	public boolean update(Object event)	{
		if (m_rsrcInfo == null) {
			PsDebug.warning("missing resource");
			return false;
		}
		// Only a change of the associated resource refreshes the fields; any other event goes to
		// the superclass.
		if (event == m_rsrcInfo) {
			PsPanel.setText(m_tTitle, m_rsrcInfo.getName());
			PsAuthorInfo linfo= PsJavaView.getAuthorInfo();
			// Author info made since setParent, e.g. by an import, gets its panel attached.
			if (linfo != null && m_authorIP == null) {
				setParent(m_rsrcInfo);
				validate();
			}
			if (linfo != null)
				m_authorIP.update(linfo);
			int i= 0;
			// Indices 0 to 5 match the field order codebase, license, resource, working, geometry,
			// image.
			do
				PsPanel.setText(m_tInfo[i], PsJavaView.getFullFileName(i));
			while (++i < 6);
			PsPanel.setState(m_cWorkshopBackup, PsJavaView.isEnabledWorkshopBackup());
			return true;
		}
		else
			return super.update(event);
	}
	/** Control Events. */
	public void actionPerformed( ActionEvent event)	{
		// Event ids act as button codes: 128 import, 32 export; 4 and 32 commit the fields, 4 and
		// 1 close the inspectors.
		int id= event.getID();
		// Call file dialog.
		if (id == PsDialog.BUTTON_IMPORT) {	// Import
			PgFileDialog fd= new PgFileDialog( PsConfig.getFrame(), PsConfig.getMessage( true, 24000, "Import"), FileDialog.LOAD);
			fd.setDirectory( PsJavaView.getDirectory( 2));
			fd.setFile(PsJavaView.getFileName( 2));
			fd.show();
			if (!fd.isFileSelected())
				return;
			// Plain concatenation, so the dialog directory is expected to end with a separator.
			String fileName= fd.getDirectory() + fd.getFile();
			if (m_rsrcInfo.read(fileName)) {
				PsJavaView.setFullFileName(2, fileName);
				// Passing the resource itself as event makes update() reload all fields from the
				// read file.
				m_rsrcInfo.update(m_rsrcInfo);
			}
			return;
		}
		if (id == PsDialog.BUTTON_CANCEL) {
			if (m_bTemp)
				PsJavaView.setAuthorInfo( null);
		}
		// Fields are written back before an export, so the exported file holds the current edits.
		if (id == PsDialog.BUTTON_OK || id == PsDialog.BUTTON_EXPORT)	{
			if (m_authorIP != null)
				m_authorIP.accept();
			m_rsrcInfo.setName( m_tTitle.getText());
			int i= 0;
			do
				PsJavaView.setFullFileName(i, m_tInfo[i].getText());
			while (++i < 6);
			PsJavaView.setEnabledWorkshopBackup(m_cWorkshopBackup.getState());
			if (id == PsDialog.BUTTON_EXPORT) {	// Export
				PgFileDialog fd= new PgFileDialog( PsConfig.getFrame(), PsConfig.getMessage(true, 24000, "Export"), FileDialog.SAVE);
				fd.setFile(PsJavaView.getFileName( 2));
				fd.setDirectory(PsJavaView.getDirectory( 2));
				fd.show();
				if (!fd.isFileSelected())
					return;
				String fileName= fd.getDirectory() + fd.getFile();
				if (m_rsrcInfo.write(fileName))
					PsJavaView.setFullFileName( 2, fileName);
				// Export returns here, so the inspectors stay open after writing.
				return;
			}
		}
		if (id == PsDialog.BUTTON_OK || id == PsDialog.BUTTON_CANCEL) {
			PsObject info= PsJavaView.getAuthorInfo();
			if (info != null)
				info.removeInspector("Info");
			m_rsrcInfo.removeInspector("Info");
			return;
		}
	}
	/** Initialize this panel and all included components. */
	public void init() {
		super.init();
		setLayout(new BorderLayout());
		setInsetSize(3);
		// North panel, designed for large text (headline).
		Label label= new Label(PsConfig.getMessage(24331), Label.CENTER);
		label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		add(label, "North");

		// Make scrollpane for central panel.
		Container scroll= new ScrollPane();

		PsPanel panel= new PsPanel(new PsStackLayout(3));
		panel.setInsetSize(15);

		PsPanel notice= new PsPanel();
		notice.setInsetSize(10);
		notice.setBorderType(BORDER_SUNKEN);
		notice.add(new PsMultiLineLabel(getNotice()));
		panel.add(notice);

		// Title row at top of central panel.
		PsPanel pTitle= new PsPanel(new PsSlotLayout(5));
		label= new Label( PsConfig.getMessage(24332));
		label.setFont( PsConfig.getFont(PsConfig.FONT_HEADER2));
		pTitle.add("1", label);
		m_tTitle= new TextField();
		pTitle.add("4", m_tTitle);
		panel.add(pTitle);

		// Panel containing author information's
		m_pAuthor= new PsPanel(new BorderLayout());
		m_pAuthor.setInsetSize(0);
		panel.add(m_pAuthor);
		
		int i= 0;
		// Group 1 for resources
		PsPanel group;
		PsPanel ilist;
		PsPanel iinfo;
		group= new PsPanel(new PsSlotLayout(5));
		group.setInsetSizeHorizontal(0);
		Panel pl;
		pl= new Panel(new BorderLayout());
		label= new Label( PsConfig.getMessage( true, 24000, "Resources"));
		label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		pl.add(label, "North");
		group.add("1", pl);
		ilist= new PsPanel(new PsStackLayout(1));
		ilist.setInsetSizeHorizontal(0);
		i= 0;
		// Codebase, license and resource (indices 0 to 2) are shown disabled; only indices 3 to 5
		// are editable.
		do {
			iinfo= new PsPanel(new PsSlotLayout(5));
			iinfo.setInsetSizeHorizontal(0);
			iinfo.add("1", m_lInfo[i]);
			iinfo.add("4", m_tInfo[i]);
			m_lInfo[i].setEnabled(false);
			m_tInfo[i].setEnabled(false);
			ilist.add(iinfo);
		} while (++i < 3);
		group.add("4", ilist);
		panel.add(group);
		
		// Group 2 for import/export
		group= new PsPanel(new PsSlotLayout(5));
		group.setInsetSizeHorizontal(0);
		pl= new Panel(new BorderLayout());
		label= new Label( PsConfig.getMessage( true, 24000, "Import/Export"));
		label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		pl.add(label, "North");
		group.add("1", pl);
		ilist= new PsPanel(new PsStackLayout(1));
		ilist.setInsetSizeHorizontal(0);
		// Continues with the import/export entries, indices 3 to 5.
		i= 3;
		do {
			iinfo= new PsPanel(new PsSlotLayout(5));
			iinfo.setInsetSizeHorizontal(0);
			iinfo.add("1", m_lInfo[i]);
			iinfo.add("4", m_tInfo[i]);
			ilist.add(iinfo);
		} while (++i < 6);
		group.add("4", ilist);
		panel.add(group);
		
		// Group 3 switches.
		group= new PsPanel(new PsSlotLayout(5));
		group.setInsetSizeHorizontal(0);
		pl= new Panel(new BorderLayout());
		label= new Label( PsConfig.getMessage( true, 24000, "Switches"));
		label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		pl.add(label, "North");
		group.add("1", pl);
		ilist= new PsPanel(new GridLayout( 2, 2));
		ilist.setInsetSizeHorizontal(0);
		m_cWorkshopBackup= new Checkbox( PsConfig.getMessage( true, 24000, "Undo/Cancel in Workshops"));
		ilist.add( m_cWorkshopBackup);
		group.add("4", ilist);
		panel.add(group);
		
		scroll.add(panel);
		add(scroll, "Center");
	}
	/** Text change in textfield */
	public void textValueChanged(TextEvent e) {
		if (!m_bInteractive)
			return;
		Object source= e.getSource();
		// Data directory
		if (m_tInfo == null || source != m_tInfo[3])
			return;
		String dir= m_tInfo[3].getText();
		// Check if field is empty
		if (PuString.isEmpty(dir))
			return;
		// Check if path ends with (back-)slash.
		if (!dir.endsWith(String.valueOf(PsConfig.getFileSeparator())))
			return;
		// Update geometry file to full path.
		String name= PsUtil.getFileName(m_tInfo[4].getText());
		// Each file field keeps the name from PsUtil.getFileName and gets the new directory as
		// prefix.
		String geometry= dir + name;
		PsPanel.setText(m_tInfo[4], geometry);
		// Update image file to full path.
		name= PsUtil.getFileName(m_tInfo[5].getText());
		String image= dir + name;
		PsPanel.setText(m_tInfo[5], image);
	}
	/** Inquire title which appears in the header of the dialog window. */
	public String getDialogTitle() {
		return PsConfig.getMessage(28015);
	}
}
