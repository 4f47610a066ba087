package jv.loader;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsStackLayout;
import jv.object.PsUpdateIf;
import jv.objectGui.PsMultiLineLabel;
import jv.objectGui.PsSlotLayout;
import jv.project.PjProject_IP;

/**
 * PjImportModel is an implementation of a panel to choose and load a model, 
 * geometry or figure from a possibly hierarchical file tree.
 *  
 */
 
public final class PjImportModel_IP extends PjProject_IP
								 implements ActionListener, ItemListener {
	
	/**
	 * Row count of both selection lists. It is read in init, so a change only affects panels built
	 * afterwards.
	 */
	protected static int NUM_ROWS = 10;
	
	// Own variables

	/** Parent project as PjImportModel.	*/
	protected PjImportModel m_pjImport;

	/** List of sud directories in current directory.	*/
	protected String[] m_subDir;
	
	/** List of sub-categories.	*/
	protected List m_lCategory;
	
	/** List of entries (models, geometries, figures).	*/
	protected List m_lEntry;
	
	/** Selected entry.	*/
	protected TextField m_tSelectedEntry;
	
	/** Show current directory.	*/
	protected Label m_lCurrDir;

	/** Panel holding check boxes.	*/
	protected PsPanel m_pReplaceChoice;

	/** Project close mode.	*/
	protected Checkbox m_cClose;
	
	/** Project add mode.	*/
	protected Checkbox m_cAdd;

	/** show information about model, author */
	protected CheckboxGroup m_gHelp;

	/** show information about model */
	protected Checkbox m_cShowInfo;

	/** show author of model */
	protected Checkbox m_cShowAuthor;

	/** Area for text label about structure.	*/
	protected PsMultiLineLabel m_mGeomInfo;

	/**
	 * Default constructor of class PsImportModel_IP.
	 * The <code>init()</code> method is called, if the class
	 * is an instance of class PsImportModel_IP. 
	 */
	public PjImportModel_IP() {
		// only call init() for this class, not a derivation
		if (getClass() == PjImportModel_IP.class)
			init();
	}

	/**
	 * Implementation of interface ItemListener.
	 * Invoked when the state of the list etc. changes.
	 * @param e ItemEvent to react upon.
	 */

	public void itemStateChanged(ItemEvent e) {
		Object o=e.getSource();
		// Selecting an entry loads it at once, unless the name is one of the sub-directories read
		// with the current model list; then the panel descends into that directory.
		if (o == m_lEntry && m_lEntry.getItemCount()>0) {
			String entry = m_lEntry.getSelectedItem();
			boolean isDirSelected=false;
			if (m_subDir != null) {
				for (int i=0; i<m_subDir.length; i++) {
					if (m_subDir[i].equals(entry)) {
						isDirSelected=true;
						break;
					}
				}
			}
			if (!isDirSelected) {
				this.setText(m_tSelectedEntry, entry);
				// Categories set by this panel end with '/', so base directory, category and entry
				// concatenate directly into a path.
				String filename = m_pjImport.getBaseDir()+m_pjImport.getCategory()+entry;
				m_pjImport.setConfirm(2);
				m_pjImport.load(filename);
				m_pjImport.fireAction(ActionEvent.ACTION_PERFORMED, "OK");
			} else {
				// Categories are reloaded from the current directory before the category changes,
				// so the entry name is in the category list when selectCategory looks it up.
				String dirItemPath = m_pjImport.getBaseDir()+m_pjImport.getCategory()+PjImportModel.DIR_LIST;
				readCategories(dirItemPath); 
				// Example: category "a/" and entry "b" give "a/b/". selectCategory then strips the
				// last component and appends "b/" again, keeping "a/b/".
				m_pjImport.setCategory(m_pjImport.getCategory()+entry+'/');
				selectCategory(entry+'/');	
			}
		} else if (o == m_lCategory) {
			String category = m_lCategory.getSelectedItem();
			if (category.equals("..")) {
				selectCategory(category);			
			} else {
				selectCategory(category+'/');			
			}
		} else if (o == m_cClose || o == m_cAdd) {
			// Both boxes share one group, so the state of the close box alone decides removal.
			m_pjImport.setEnabledRemoveGeometry(m_cClose.getState());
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
		readCategories(m_pjImport.getBaseDir()+PjImportModel.DIR_LIST);
		
		// Check whether pre-set category exists and fall back if not.
		String category = m_pjImport.getCategory();
		// A pre-set category that is not in the list falls back to the second item if there are at
		// least two, else to the first.
		if (getIndex(m_lCategory, category) == -1) {
			if (m_lCategory.getItemCount()>1)
				category = m_lCategory.getItem(1)+'/';
			else if (m_lCategory.getItemCount()==1)
				category = m_lCategory.getItem(0)+'/';
			else {
				// With no categories the method returns before the close/add boxes are added or
				// removed.
				PsDebug.warning("missing categories");
				return;
			}
			m_pjImport.setCategory(category);
		}
		selectCategory(category);
		if (m_pjImport.isVisibleReplaceChoice()) {
			addProjectCheckboxes();
		}
		else {
			// remove checkboxes
			m_pReplaceChoice.removeAll();
		}
		m_pReplaceChoice.validate();
	}
	
	/**
	 * Set selection of close command (true) or add command (false).
	 */
	public void setClosing(boolean state) {
		m_cClose.setState(state);
	}
	
	/**
	 * Add label and check boxes to choose whether the current project is closed or added to.
	 */
	public void addProjectCheckboxes() {
		// Three components mean the label and both boxes are already present, so repeated
		// setParent calls do not add them twice.
		if (m_pReplaceChoice.getComponentCount()==3)
			return;
		String title = PsConfig.getMessage(true, 24000, "Current Project");
		m_pReplaceChoice.add("1", new Label(title, Label.LEFT));
		CheckboxGroup cg = new CheckboxGroup();
		title = PsConfig.getMessage(true, 24000, "Close");
		// m_cClose is created only here, so isClosing and setClosing require this method to have
		// run.
		m_cClose = new Checkbox(title, cg, true);
		m_cClose.addItemListener(this);
		m_pReplaceChoice.add("1", m_cClose);
		title = PsConfig.getMessage(true, 24000, "Add");
		m_cAdd = new Checkbox(title, cg, false);
		m_cAdd.addItemListener(this);
		m_pReplaceChoice.add("1", m_cAdd);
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
		if (m_project==null) {
			PsDebug.warning("missing parent, setParent not called");
			return false;
		} else if (e==m_project) {

			updateNotice();
			
			String category = m_pjImport.getCategory();
			if (category == null) {
				PsDebug.warning("missing model category in project");
				return false;
			}
			// Detect if change. If selection already up to date simply return.
			String curSelection = m_lCategory.getSelectedItem();
			// The list holds bare names and the category holds a path, so the last component of
			// the category, "b" of "a/b/", is compared and selected. This early return also skips
			// syncing the close/add boxes.
			String name = category.endsWith("/") ? category.substring(0, category.length()-1) : category;
			name = name.substring(name.lastIndexOf('/')+1);
			if (name.equals(curSelection))
				return true;
			
			// Show the currently selected directory
			selectCategory(name+'/');
			
			PsPanel.setState(m_cClose, m_pjImport.isEnabledRemoveGeometry());
			PsPanel.setState(m_cAdd,  !m_pjImport.isEnabledRemoveGeometry());
			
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
		if (o == m_lEntry || o == m_tSelectedEntry) {
			String entry = m_tSelectedEntry.getText();
			// Empty input is ignored, and sub-directory names typed into the text field are not
			// loaded.
			if ("".compareTo(entry) == 0)
				return;
			if (m_subDir != null) {
				for (int i=0; i<m_subDir.length; i++) {
					if (m_subDir[i].equals(entry)) return;
				}
			}
			String filename = m_pjImport.getBaseDir()+m_pjImport.getCategory()+entry;
			// Same load sequence as selecting a file entry in itemStateChanged.
			m_pjImport.setConfirm(2);
			m_pjImport.load(filename);
			m_pjImport.fireAction(ActionEvent.ACTION_PERFORMED, "OK");
		}
	}

	/**
	 * Get indicator for closing the current project.
	 * @return boolean, true if current project is to be closed.
	 */
	public boolean isClosing(){
		return m_cClose.getState();
	}

	/**
	 * select the given category CategoryName.
	 * @param categoryName String path and name of the new category
	 */
	private void selectCategory(String categoryName) {
		// ".." moves up one level. Example: "a/b/c/" becomes "a/b/", with sibling categories read
		// from "a/". A single level such as "a/" stays "a/", and an empty category is left
		// unchanged.
		if (categoryName.equals("..")) {
			// go one level up
			String category = m_pjImport.getCategory();
			if (PuString.isEmpty(category)) return;
			// cut last component from category.
			category = category.substring(0, category.length()-1);
			int index = category.lastIndexOf('/');
			if (index != -1) {
				category = category.substring(0, index);
			}
			String referDir= category.substring(0, category.lastIndexOf('/')+1);
			String subDirFile=m_pjImport.getBaseDir()+referDir+PjImportModel.DIR_LIST;
			readCategories(subDirFile); 
			m_pjImport.setCategory(category+'/'); 
			String file=m_pjImport.getBaseDir()+m_pjImport.getCategory()+PjImportModel.DIR_LIST;
			readModels(file);
			return;
		}
		int index = getIndex(m_lCategory, categoryName);
		if (index == -1) {
			PsDebug.warning("category not found in list.");
			return;
		}
		m_lCategory.select(index); // Highlight new entry.
		// The new name replaces the last component of the current category. Example: current
		// "a/b/" and name "c/" give "a/c/"; an empty category gives just "c/".
		String category = m_pjImport.getCategory();
		if (category.length() > 0)
			category = category.substring(0, category.length()-1);
		String referDir = category.substring(0, category.lastIndexOf('/')+1);
		m_pjImport.setCategory(referDir+categoryName);
		String file = m_pjImport.getBaseDir()+m_pjImport.getCategory()+PjImportModel.DIR_LIST;
		readModels(file);
	}
	/**
	 * Returns the position of entryName in list, ignoring one trailing '/' because list items are
	 * bare names. Returns -1 for a null name, an empty list or no match.
	 */
	private int getIndex(List list, String entryName) {
		String[] items = list.getItems();
		if (items == null || items.length == 0 || entryName == null)
			return -1;
		if (entryName.endsWith("/"))
			entryName = entryName.substring(0, entryName.length()-1);
		for (int i=0; i<items.length; i++) {
			if (items[i] != null && entryName.equals(items[i]))
				return i;
		}
		return -1;
	}

	/**
	 * returns selected file name.
	 */
	public String getSelection() {
		return m_tSelectedEntry.getText();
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

		PsPanel topPanel = new PsPanel();
		topPanel.addTitle(PsConfig.getMessage(24109));

		// create the panel for the two lists and the label
		Container listPanel = new Panel(new PsSlotLayout(3));
		// Captions go into categoryPanel and their widgets into entryPanel, added in the same
		// order so the two columns pair up.
		Container categoryPanel = new Panel(new PsStackLayout(2));
		listPanel.add("1", categoryPanel);
		Container entryPanel = new Panel(new PsStackLayout(2));
		listPanel.add("2", entryPanel);
		// add labels to the category and entry panel
		categoryPanel.add(new Label(PsConfig.getMessage(24114)));
		entryPanel.add(new Label(PsConfig.getMessage(24117)));
		// Add selection lists to the panel.
		m_lCategory = new List(NUM_ROWS, false);
		m_lCategory.addItemListener(this);
		categoryPanel.add(m_lCategory);
		m_lEntry = new List(NUM_ROWS, false);
		// The entry list reports both selection, which loads at once in itemStateChanged, and
		// action, which loads the text field's contents in actionPerformed.
		m_lEntry.addActionListener(this);
		m_lEntry.addItemListener(this);
		entryPanel.add(m_lEntry);

		// Add label to show current directory.
		categoryPanel.add(new Label(PsConfig.getMessage(24115)+": ", Label.LEFT));
		m_lCurrDir      = new Label();
		entryPanel.add(m_lCurrDir);
		// add selected model
		 categoryPanel.add(new Label(PsConfig.getMessage(24116)+": ", Label.LEFT));
		m_tSelectedEntry = new TextField(25);
		m_tSelectedEntry.addActionListener(this);
		entryPanel.add(m_tSelectedEntry);
		topPanel.add(listPanel);
		add(topPanel);

		// create the check boxes to show "close" or "add" actions of the model
		m_pReplaceChoice = new PsPanel(new PsSlotLayout(3));
		// Left empty here; setParent fills it or clears it depending on the parent.
		add(m_pReplaceChoice);
		
		// Complete layout by help area option.
		PsPanel panel = new PsPanel();
		panel.addLine(1);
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
		panel.add(subPanel);
		add(panel);

	}

	/**
	 * Read models listed in file 'fileName'.
	 * Add them to the entry list.
	 * Then read sub-directories.
	 */
	private void readModels(String fileName) {
		// The directory label is set before reading, so it shows the new path even when reading
		// fails.
		this.setText(m_lCurrDir, m_pjImport.getBaseDir()+m_pjImport.getCategory());
		try {
			// When no models are read or reading fails, m_subDir keeps the directories of the
			// previous list.
			if (!PgLoader.readAll(m_lEntry, fileName))
				return;  // no models to load
			m_subDir = PgLoader.readDirs(fileName);
		} catch (IOException e) {
            PsDebug.warning("failed reading model list\n\t file = "+fileName);
		}
	}

	/**
	 * Read sub-categories listed in file 'fileName'.
	 * Add them to the categories list.
	 */
	private void readCategories(String fileName) {
		try {
			if (!PgLoader.readDirs(m_lCategory, fileName))
				return;  // no categories to load
		} catch (IOException e) {
			PsDebug.warning("failed reading model list\n\t file = "+fileName);
		}
	}

	/**
	 * Fills the help area with the project's info or author text, following the checked option.
	 * Each option is enabled only when its text is non-empty.
	 */
	private void updateNotice() {
		// update notice of project
		String oldNotice = m_pjImport.getInfo();
		
		//check if information is available
		this.setEnabled(m_cShowInfo, !PuString.isEmpty(oldNotice));
		String authorNotice = m_pjImport.getAuthor();
		this.setEnabled(m_cShowAuthor, !PuString.isEmpty(authorNotice));
		
		String displayed = m_mGeomInfo.getText();

		// show available help options
		String newNotice = "";

		// A missing info or author text leaves newNotice empty, which clears the label if it
		// showed something else.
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
