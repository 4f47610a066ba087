package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.loader.PgFileDialog;
import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsPanel;
import jv.object.PsStackLayout;
import jv.object.PsUpdateIf;
import jv.objectGui.PsSlotLayout;

//======================================================================
//	class definition
//======================================================================
/**
 *  Dialog to edit personal and copyright information of the author(s) and developers
 *  of a model.
 *
 * @see		PsAuthorInfo
 */
public final class PsAuthorInfo_IP extends PsPanel
												implements ActionListener,
														   ItemListener {

	// Instance Variables
	protected PsAuthorInfo m_authorInfo;

   /**
    * Panel for author affiliation.
    */
	protected Panel m_pAffiliation;

   /**
    * Label showing the profession of the author(s).
    */
	protected Label m_lAuthor;

   /**
    * Number of authors.
    */
	protected int m_numAuthors;

   /**
    * Maximum number of author names which can be specified.
    */
	protected static final int m_maxNumAuthors = 10;

   /**
    * Index of current author.
    */
	protected int m_currAuthorInd;

   /**
    * Choice for selecting of author in list of author and developers.
    */
	protected Choice m_cAuthorIndex;

   /**
   * Labels.
   */
	protected Label[] m_lInfo = new Label[PsAuthorInfo.getNumCodes()];

   /**
   * Text fields.
   */
	protected TextComponent[] m_tInfo = new TextComponent[PsAuthorInfo.getNumCodes()];

   /**
    * Store for varying text fields. This allows to store the info of each
    * author, even without explicit clicking of the Accept button.
    */
	protected String[][] m_infoStore = new String[PsAuthorInfo.getNumCodes()][];

//-----------------------------------------------------------------------------
// Constructor
//-----------------------------------------------------------------------------

  /**
   * Constructor of input panel.
   */
	public PsAuthorInfo_IP() {
		// Initialize all elements of Form.
		m_lInfo[0] = new Label(PsConfig.getMessage(24175));
		// The asterisk marks this field as required, because accept() drops every author slot
		// whose field 1 is empty.
		m_lInfo[1] = new Label(PsConfig.getMessage(24176) + "*");
		m_lInfo[2] = new Label(PsConfig.getMessage(24177));
		m_lInfo[3] = new Label(PsConfig.getMessage(24178));
		m_lInfo[4] = new Label(PsConfig.getMessage(24179));
		m_lInfo[5] = new Label(PsConfig.getMessage(24180));

		// Field 3 is a multi-line TextArea and all others are single-line TextFields. Each field
		// gets one store column per possible author, 10 in all.
		for(int  i = PsAuthorInfo.getNumCodes()-1; i >=0; i--) {
			if(i==3) m_tInfo[3] = new TextArea(4,10);
			else m_tInfo[i] = new TextField();
			m_infoStore[i] = new String[m_maxNumAuthors];
		}
		m_lAuthor = new Label("");			        // no text at first
		m_lAuthor.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));

		// add index choice.
		m_cAuthorIndex = new Choice();
		// The choice entries are "1" to "10", so choice index i is store column i in m_infoStore.
		for(int  i = 0; i < m_maxNumAuthors; i++) {
			m_cAuthorIndex.addItem(String.valueOf(i+1));
		}
		m_currAuthorInd = 0;
		m_cAuthorIndex.addItemListener(this);

		// The class is final, so this check always holds and init() runs from the constructor.
		if(getClass() == PsAuthorInfo_IP.class) this.init();
	}

//-----------------------------------------------------------------------------
// item listener method for list and options
//-----------------------------------------------------------------------------

   /**
    * Update depending on chosen item.
    */
	public void itemStateChanged(ItemEvent event) {
		// Choice events are ignored until setParent has linked an author info object.
		if(m_authorInfo == null) return;
		if(event.getSource() == m_cAuthorIndex) {
			// Store info and select new author info.
			for(int  i = PsAuthorInfo.getNumCodes()-1; i >=0; i--) {
				// Save the visible fields into the column of the author being left, so edits
				// survive a switch without Accept.
				m_infoStore[i][m_currAuthorInd] = m_tInfo[i].getText();
			}
			m_currAuthorInd = m_cAuthorIndex.getSelectedIndex();
			// Picking a slot beyond the current count grows the count to include it. setNumAuthors
			// then clears only the columns above the chosen slot.
			if(m_currAuthorInd >= m_numAuthors) this.setNumAuthors(m_currAuthorInd+1);
			for(int  i = PsAuthorInfo.getNumCodes()-1; i >=0; i--) {
				this.setText(m_tInfo[i], m_infoStore[i][m_currAuthorInd]);
			}
			return;
		}
	}

	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The parent must be a PsAuthorInfo, or this cast throws a ClassCastException.
		m_authorInfo = (PsAuthorInfo)parent;
	}

   /**
    * Return notice to be displayed when dialog is opened.
    *
	* return		notice string to be displayed.
	*					Return null if you don't want to show a notice.
    */
   public String getNotice() {
      return PsConfig.getMessage(28010);
   }

   /**
    * Return dialog size.
	* return	dialog size.
    */
	public Dimension getDialogSize() {
		return new Dimension(600, 500);
	}

   /**
    * Return preferred number of user interface buttons for the dialog.
    *
	* return			bit value, 1 Ok, 4 Cancel needed.
    */
	public int getDialogButtons() {
		// 133 is 128 + 4 + 1.
		return PsDialog.BUTTON_IMPORT+PsDialog.BUTTON_OK+PsDialog.BUTTON_CANCEL;
	}

	/**
	 * The visible fields are only copied into the store on a choice change, so the current author
	 * is saved here first.
	 */
	public void accept() {
		for(int  i = 0; i < PsAuthorInfo.getNumCodes(); i++) {
			m_infoStore[i][m_currAuthorInd] = m_tInfo[i].getText();
		}

		// Only slots with a non-empty field 1 count. For example, if slots 0 and 2 are filled and
		// slot 1 is empty, num is 2.
		int num = 0;
		for(int  i = 0; i < m_numAuthors; i++) {
			if(!PuString.isEmpty(m_infoStore[1][i])) num++;
		}
		// The count is set before any setInfo call below writes entries 0 to num-1.
		m_authorInfo.setNumAuthors(num);

		// j compacts the kept slots, so in the example above slot 2 is written as author 1.
		int j = 0;
		for(int  i = 0; i < m_numAuthors; i++) {
			 if(!PuString.isEmpty(m_infoStore[1][i])) {
				for(int  k = PsAuthorInfo.getNumCodes()-1; k >=0; k--) {
					m_authorInfo.setInfo(j, k, m_infoStore[k][i]);
				}
				j++;
			}
		}
	}

   /**
    * Update displays.
    * @param event			source initiating update and destination update is global.
    *
    * return		true if update was successfull, false otherwise.
    */
   public boolean update(Object event) {
		// Without a linked info object there is nothing to display.
		if(m_authorInfo == null) {
			PsDebug.warning("missing display");
			return false;
		}

		if (event == m_authorInfo) {
			// This clears the store columns from the new count up and resets the index to 0 if it
			// lies beyond the count.
			this.setNumAuthors(m_authorInfo.getNumAuthors());
			this.setText(m_lAuthor, m_authorInfo.getProfession());
			// The author choice is disabled when the info object allows only one author.
			m_cAuthorIndex.setEnabled(m_authorInfo.getMaxNumAuthors() != 1);

			// Copy data into global array, and then into this displays
			if(m_numAuthors>0) {
				m_currAuthorInd = m_authorInfo.getSelectedAuthor();
				if(m_currAuthorInd != m_cAuthorIndex.getSelectedIndex()) {
					m_cAuthorIndex.select(m_currAuthorInd);
				}
				for(int  i = PsAuthorInfo.getNumCodes()-1; i >=0; i--) {
					this.setText(m_tInfo[i], m_authorInfo.getInfo(m_currAuthorInd, i));

					for(int  j = 0; j < m_numAuthors; j++) {
						String info = m_authorInfo.getInfo(j, i);
						// Null entries become empty strings, so filled columns never hold null.
						if(info == null) info = "";
						m_infoStore[i][j] = info;
					}
				}
			}
			else {
				// With no authors, the fields are cleared and one empty slot is opened so a first
				// author can be entered.
				for(int  i = PsAuthorInfo.getNumCodes()-1; i >=0; i--) {
					this.setText(m_tInfo[i], "");
				}
				this.setNumAuthors(1);
			}
		}
		return super.update(event);
   }

	public void actionPerformed(ActionEvent event) {
		if(m_authorInfo == null) return;

		int id = event.getID();

		// Pressing the Accept button ?
		if(id  == PsDialog.BUTTON_OK) {
			this.accept();
			return;
		}
		else if (id == PsDialog.BUTTON_IMPORT) {
			// Try to get existing object to copy from.
			PsAuthorInfo authorInfo = PsJavaView.getAuthorInfo();
			// An already loaded global author info with at least one author is copied. Otherwise
			// the user is asked for a file to read.
			if(authorInfo != null && authorInfo.getNumAuthors()>0) {
				m_authorInfo.copy(PsJavaView.getAuthorInfo());
				m_authorInfo.update(m_authorInfo);
			}
			else {
				// object not yet loaded, create it new. Load PsJavaView to import.
				PsJavaView view = new PsJavaView();
				PgFileDialog fileDialog = new PgFileDialog(PsConfig.getFrame(),
									PsConfig.getMessage(true, 24000, "Import"),
									FileDialog.LOAD);
				fileDialog.setDirectory(PsJavaView.getDirectory(2));
				fileDialog.setFile(PsJavaView.getFileName(2));
				fileDialog.show();
				// A cancelled file dialog leaves everything unchanged.
				if(!fileDialog.isFileSelected()) return;
				String fileName = fileDialog.getDirectory() + fileDialog.getFile();
				if(view.read(fileName)) {
					// The file name is only remembered when reading succeeded.
					PsJavaView.setFullFileName(2, fileName);
					view.update(view);
				}
				// try again to get copy.
				authorInfo =  PsJavaView.getAuthorInfo();
				if(authorInfo != null && authorInfo.getNumAuthors()>0) {
					m_authorInfo.copy(PsJavaView.getAuthorInfo());
					m_authorInfo.update(m_authorInfo);
				}
			}
		}
	}

//-----------------------------------------------------------------------------
// private methods
//-----------------------------------------------------------------------------

	private void setNumAuthors(int num) {
		m_numAuthors = num;
		// An index outside the new count is reset to the first author, and the choice follows.
		if (m_currAuthorInd >= m_numAuthors) {
			m_currAuthorInd = 0;
			m_cAuthorIndex.select(m_currAuthorInd);
		}

		// Clear text in storage array for not filled columns.
		for(int  i = PsAuthorInfo.getNumCodes()-1; i >=0; i--) {
			// This clears the columns of slots no longer in use, so stale entries cannot reappear.
			// For example, num 3 clears columns 3 to 9, and num 0 clears all.
			for(int  j = m_numAuthors; j < m_maxNumAuthors; j++) {
				m_infoStore[i][j] = "";
			}
		}
	}

//-----------------------------------------------------------------------------
// create all subpanels and add them and main container
//-----------------------------------------------------------------------------
	/**
	 * Create all subpanels and add them and main container.
	 */
	public void init() {
		super.init();
		this.setLayout(new PsSlotLayout(5));
		this.setInsetSize(0);

		// Header with profession label.
		Container pAffiliation = new Panel(new BorderLayout());
		pAffiliation.add(m_lAuthor, "North");
		this.add("1", pAffiliation);

		PsPanel stack = new PsPanel(new PsStackLayout(1));
		stack.setInsetSizeHorizontal(0);

		// Top two row with index and first/name.
		PsPanel indexPanel  = new PsPanel(new PsSlotLayout(5));
		indexPanel.setInsetSizeHorizontal(0);
		indexPanel.add("1", new Label(PsConfig.getMessage(24120)));
		// Labels 0 and 1 are added in the same order as fields 0 and 1 in the row below. Keep both
		// orders equal.
		indexPanel.add("2", m_lInfo[0]);
		indexPanel.add("2", m_lInfo[1]);
		stack.add(indexPanel);

		PsPanel comboPanel  = new PsPanel(new PsSlotLayout(5));
		comboPanel.setInsetSizeHorizontal(0);
		comboPanel.add("1", m_cAuthorIndex);
		comboPanel.add("2", m_tInfo[0]);
		comboPanel.add("2", m_tInfo[1]);
		stack.add(comboPanel);

		// Separately all rows for organization to copyright
		for(int  i = 2; i < PsAuthorInfo.getNumCodes(); i++) {
			PsPanel pRow = new PsPanel(new PsSlotLayout(5));
			pRow.setInsetSizeHorizontal(0);
			Container pLabel = new Panel(new BorderLayout());
			// North keeps the label at the top of its row, next to the first line of the
			// multi-line field 3.
			pLabel.add(m_lInfo[i], "North");
			pRow.add("1", pLabel);
			pRow.add("4", m_tInfo[i]);
			stack.add(pRow);
		}
		stack.addLine(1);
		this.add("4", stack);
	}

	public String getDialogTitle() {
		return PsConfig.getMessage(28011);
	}
}
