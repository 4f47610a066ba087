package jv.loader;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsMultiLineLabel;
import jv.objectGui.PsSlotLayout;
import jv.project.PjProject_IP;
import jv.project.PvDisplayIf;

/**
 * PjImportModel_IPmed is a simple panel allowing to select an import 
 * of an object from a given object list.
 * The import panel displays possible choices and help pages about them.
 * For a more advanced import panel use the PjImportModel_IP.
 *  
 */
 
public final class PjImportModel_IPmed extends PjProject_IP
								 implements ActionListener, ItemListener {
	
	/**
	 * Instance field, replaced in setParent by the parent's row count unless that count is -1.
	 */
	protected int NUM_ROWS = 6;
	
	// Own variables

	/** Parent project as PjImportModel.	*/
	protected PjImportModel m_pjImport;

	/** List of entries (models, geometries, figures).	*/
	protected List m_lEntry;

	/** Panel holding the list of entries.	*/
	protected PsPanel m_pEntry;
	
	/** Selected entry.	*/
	protected TextField m_tSelectedEntry;
	
	/** Model should be loaded into camera after loaded, added to scene list immediately otherwise. */
	protected Checkbox m_cLoadCamera;

	/** Model object should be fitted into field of view after loaded. */
	protected Checkbox m_cAutoFit;

	/** Panel holding description message.	*/
	protected PsPanel m_pNotice;

	/** Area for text label about structure.	*/
	protected PsMultiLineLabel m_mNotice;

	/** show information about model, author */
	protected CheckboxGroup m_gHelp;

	/** show information about model */
	protected Checkbox m_cShowInfo;

	/** show author of model */
	protected Checkbox m_cShowAuthor;

	/** Area for text label about structure.	*/
	protected PsMultiLineLabel m_mGeomInfo;

	/**
	 * Default constructor of class PjImportModel_IPmed.
	 * The <code>init()</code> method is called, if the class
	 * is an instance of class PjImportModel_IPmed. 
	 */
	public PjImportModel_IPmed() {
		// only call init() for this class, not a derivation
		if (getClass() == PjImportModel_IPmed.class)
			init();
	}

	/**
	 * Implementation of interface ItemListener.
	 * Invoked when one of the list entries is touched.
	 * @param e ItemEvent to react upon.
	 */

	public void itemStateChanged(ItemEvent e) {
		Object o=e.getSource();
		if (o == m_lEntry && m_lEntry.getItemCount()>0) {
			// new entry of the list selected
			String entry = m_lEntry.getSelectedItem();
			this.setText(m_tSelectedEntry, entry);
			loadSelectedModel(entry);
		} else if (o == m_cLoadCamera) {
			boolean state = m_cLoadCamera.getState();
			m_pjImport.setEnabledLoadCamera(state);
			// Auto fit is usable only while loading into the camera is off.
			this.setEnabled(m_cAutoFit, !state); 
			// Switching camera loading on reloads the current selection; an empty text field loads
			// nothing.
			if (state) {
				// set selected model directly into display of camera.
				loadSelectedModel(m_tSelectedEntry.getText());
			}
		} else if (o == m_cAutoFit) {
			// fit the display to the current object.
			boolean state = m_cAutoFit.getState();
			m_pjImport.setEnabledAutoFit(state);
			// Switching auto fit on fits and repaints the display immediately, not only on the
			// next load.
			if (state) {
				PvDisplayIf display = m_pjImport.getDisplay();
				display.fit();
				display.update(display);
			}
		} else if (o == m_cShowInfo) {
			updateNotice();
		} else if (o == m_cShowAuthor) {
			updateNotice();
		}
	}

	/**
	 * Get notification about setting of parent PjImportModel. 
	 * Called after the parent PjImportModel is set.
	 * If overloaded always call overloaded method too.
	 * @param parent PjImportModel parent of this panel.
	 */
	public void setParent(PsUpdateIf parent){
		super.setParent(parent);
		m_pjImport = (PjImportModel)parent;

		String title = m_pjImport.getTitle();
		if (title != null)
			setTitle(title);
		// Without a notice, the notice label is removed from its panel.
		if (m_pjImport.getNotice()==null) {
			// if no notice available remove notice field
			m_pNotice.remove(m_mNotice);
			m_pNotice.validate();
		}
		int rows = m_pjImport.getNumRows();
		if (rows != -1)
			NUM_ROWS = rows;
		// The list is built here rather than in init because its row count comes from the parent.
		// Until then m_lEntry is null, and update checks m_pjImport first.
		m_lEntry = new List(NUM_ROWS, false);
		m_lEntry.addActionListener(this);
		m_lEntry.addItemListener(this);
		m_pEntry.add(m_lEntry);
		m_pEntry.validate();
	}

	//////////////////////////////////////////////////////////////
	// Implementation of import panel
	//////////////////////////////////////////////////////////////

	/**
	 * Implementation of interface PsUpdateIf.
	 * @param e Object causing update.
	 * @return boolean true on successfull update.
	 */
	public boolean update(Object e) {
		if (m_pjImport==null) {
			PsDebug.warning("missing parent, setParent not called");
			return false;
		} else if (e==m_pjImport) {
			updateNotice();
			String[] models = m_pjImport.getModelNames();
			if (models == null) {
				PsDebug.warning("missing model names in project");
				return false;
			}
			int nItems  = m_lEntry.getItemCount();
			// Detect if full update.
			int i = 0;
			// Compares list items with model names position by position. The list is rebuilt if a
			// name differs or the list has another length. Example: items a, b, c with models a, b
			// give the list a, b.
			int nUpdates = models.length;
			// get index of selected Filename and update selection.
			String selFileName = m_pjImport.getSelectedFileName();
			for (; i<nUpdates; i++) {
				if (i < nItems) {
					String item = m_lEntry.getItem(i);
					if (item.equals(selFileName)) {
						// The saved file name is highlighted only when it lies before the first
						// mismatch; after a rebuild nothing is highlighted here.
						m_lEntry.select(i);
						this.setText(m_tSelectedEntry, selFileName);
					}
					if (item == null || !item.equals(models[i])) {
						break;
					}
				} else
					// not as many items as updates.
					break;
			} // partial update possible
			if (i != nUpdates || nItems != nUpdates) {
				// full update desired.
				m_lEntry.removeAll();
				for (i=0; i<nUpdates; i++) {
					m_lEntry.addItem(models[i]);
				}
			}
			boolean state = m_pjImport.isEnabledLoadCamera();
			PsPanel.setState(m_cLoadCamera, state);
			PsPanel.setState(m_cAutoFit, m_pjImport.isEnabledAutoFit());
			// Same rule as the check box handler: auto fit is disabled while camera loading is on.
			this.setEnabled(m_cAutoFit, !state);
			return true;
		} else
			return super.update(e);
	}

	/**
	 * Implementation of interface ActionListener.
	 * Invoked when an action occurs.
	 * @param e Action event to respond to.
	 */
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		if (o == m_tSelectedEntry) {
			String entry = m_tSelectedEntry.getText();
			loadSelectedModel(entry);
		}
	}

	////////////////////////////////////////////////////////////////
	// User Interface
	////////////////////////////////////////////////////////////////

	/**
	 * Initialisation of this panel.
	 * Set up the GUI elements of the panel like buttons etc.
	 */
	public void init(){
		super.init();
		this.setInsetSize(5);
		// The top section goes North and the help area Center, so the help area takes the
		// remaining space.
		this.setLayout(new BorderLayout());

		PsPanel cellCenterPanel = new PsPanel();
		cellCenterPanel.addTitle(PsConfig.getMessage(24109));

		// Add notice.
		m_pNotice = new PsPanel();
		m_mNotice = new PsMultiLineLabel();
		m_pNotice.add(m_mNotice);
		cellCenterPanel.add(m_pNotice);
		cellCenterPanel.addLine(1);
		PsPanel check = new PsPanel(new GridLayout(1, 2));
		// Add option to use camera.
		m_cLoadCamera = new Checkbox(PsConfig.getMessage(true, 24000, "Load Camera"), true);
		m_cLoadCamera.addItemListener(this);
		check.add(m_cLoadCamera);
		// Add option to auto fit object.
		m_cAutoFit = new Checkbox(PsConfig.getMessage(true, 24000, "Auto Fit"), false);
		m_cAutoFit.addItemListener(this);
		check.add(m_cAutoFit);
		cellCenterPanel.add(check);
		
		// create panel for the list, the list itself is added in setParent
		m_pEntry = new PsPanel(new GridLayout(1, 1));

		cellCenterPanel.add(m_pEntry);
		
		// add label and selected model
		Container currPanel = new PsPanel(new PsSlotLayout(3));
		currPanel.add("1", new Label(PsConfig.getMessage(24116)+": ", Label.LEFT));
		m_tSelectedEntry = new TextField(25);
		m_tSelectedEntry.addActionListener(this);
		currPanel.add("2", m_tSelectedEntry);
		cellCenterPanel.add(currPanel);
		add(cellCenterPanel, "North");
		
		// Complete layout by help area option.
		PsPanel helpPanel = new PsPanel();
		helpPanel.addLine(1);
		PsPanel subPanel = new PsPanel();
		String subTitle = PsConfig.getMessage(true, 24000, "Information about JVX-model");
		subPanel.addSubTitle(subTitle);

		PsPanel pp = new PsPanel(new GridLayout(1, 2));
		m_gHelp = new CheckboxGroup();
		subTitle = PsConfig.getMessage(true, 24000, "Model Info");
		m_cShowInfo = new Checkbox(subTitle, m_gHelp, true);
		m_cShowInfo.addItemListener(this);
		pp.add(m_cShowInfo);
		subTitle = PsConfig.getMessage(true, 24000, "Author");
		m_cShowAuthor = new Checkbox(subTitle, m_gHelp, false);
		m_cShowAuthor.addItemListener(this);
		pp.add(m_cShowAuthor);
		subPanel.add(pp);
		PsPanel infoArea = new PsPanel();
		m_mGeomInfo = new PsMultiLineLabel();
		infoArea.add(m_mGeomInfo);
		subPanel.add(infoArea);
		
		helpPanel.add(subPanel);
		add(helpPanel, "Center");
	}
	/**
	 * Records the name before loading so update can highlight it again. The path is base directory
	 * plus entry, with no category, and empty entries are ignored.
	 */
	private void loadSelectedModel(String entry) {
		if ("".compareTo(entry) == 0)
			return;
		m_pjImport.setSelectedFileName(entry);
		String filename = m_pjImport.getBaseDir()+entry;
		m_pjImport.setConfirm(2);
		m_pjImport.load(filename);
		m_pjImport.fireAction(ActionEvent.ACTION_PERFORMED, "OK");
	}

	private void updateNotice() {
		// update notice of project
		String oldNotice = m_pjImport.getNotice();
		String displayed = m_mNotice.getText();
		if (oldNotice != null && !(oldNotice.equals(displayed))) {
			m_mNotice.setText(oldNotice);
			m_mNotice.validate();
		}
		// update help options
		oldNotice = m_pjImport.getInfo();
		//check if information is available
		this.setEnabled(m_cShowInfo, !PuString.isEmpty(oldNotice));
		String authorNotice = m_pjImport.getAuthor();
		this.setEnabled(m_cShowAuthor, !PuString.isEmpty(authorNotice));
		
		displayed = m_mGeomInfo.getText();

		// show available help options
		String newNotice = "";

		// A missing info or author text leaves newNotice empty, which clears the help label.
		if (m_cShowInfo.getState())
			if (oldNotice != null) newNotice = oldNotice;
			else;
		else
			if (authorNotice != null) newNotice = authorNotice;
			else;
		if (newNotice != null && !(newNotice.equals(displayed))) {
			m_mGeomInfo.setText(newNotice);
			m_mGeomInfo.validate();
		}
	}
}
