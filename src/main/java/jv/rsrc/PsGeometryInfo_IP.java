package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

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
 * Panel for input of and editing geometry description and classification data. This panel
 * contains labels and textfields to provide input of geometry description and classification
 * data.<br>
 * This dialog panel allows to edit the field values in an PsGeometryInfo object.<br>
 *
 * This dialog allows to input and edit the following fields of PsGeometryInfo:
 * <ul>
 * <li>m_abstract	abstract describing model with short sentences.
 * <li>m_detail		detailed description of geometry.
 * <li>m_primary	primary subject class.
 * <li>m_secondary	secondary subject classes.
 * <li>m_keyword	keywords specifying geometry.
 * <li>m_software	description of software used.
 * <li>m_zentralblatt	link to Zentralblatt description of model.
 * </ul>
 *
 * @see		PsGeometryInfo
 */
public final class PsGeometryInfo_IP extends PsPanel {

	// Instance Variables
	/**
	 * Link to the geometry data fields to be modified by the dialog.
	 */
	protected PsGeometryInfo m_geometryInfo;

	/**
	 * Header labels for classification.
	 */
	protected Label m_lClassification;

	/**
	 * Header label for description.
	 */
	protected Label m_lDescription;

	/**
	 * Abstract of geometry.
	 */
	protected Label m_lAbstract;

	/**
	 * Abstract text area.
	 */
	protected TextArea m_tAbstract;

	/**
	 * Detailed description.
	 */
	protected Label m_lDetail;

	/**
	 * Detailed description text area.
	 */
	protected TextArea m_tDetail;

	/**
	 * Primary classification.
	 */
	protected Label m_lPrimary;

	/**
	 * Primary classification text field.
	 */
	protected TextField m_tPrimary;

	/**
	 * Secondary classification.
	 */
	protected Label m_lSecondary;

	/**
	 * Secondary classification text field.
	 */
	protected TextField m_tSecondary;

	/**
	 * Keywords description of geometry.
	 */
	protected Label m_lKeywords;

	/**
	 * Keywords text field.
	 */
	protected TextField m_tKeywords;

   /**
    * Label for text field.
    */
	protected Label m_lZentralblatt;

	/**
	 * Zentralblatt description of geometry.
	 */
	protected TextField m_tZentralblatt;

   /**
    * Label for text field.
    */
	protected Label m_lSoftware;

	/**
	 * Description of software used.
	 */
	protected TextField m_tSoftware;

//-----------------------------------------------------------------------------
// Constructor                                                                     *
//-----------------------------------------------------------------------------

	/**
	 * Constructor of input panel.<br>
	 * Create a panel to input and edit the following variables:
	 * <ul>
	 * <li>m_abstract	abstract text.
	 * <li>m_detail	detailed description of geometry.
	 * <li>m_primary	primary classification.
	 * <li>m_secondary	secondary classification.
	 * <li>m_keyword	keywords description of geometry.
	 * <li>m_software	description of softwares used.
	 * <li>m_zentralblatt	link to Zentralblatt description of model.
	 * </ul>
	 */
	public PsGeometryInfo_IP() {
		this.setInsetSize(0);
		this.setLayout(new BorderLayout());

		// Create Components of the pop up form.
		// Classification.
		m_lClassification = new Label(PsConfig.getMessage(24182));
		m_lClassification.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));

		m_lPrimary		= new Label(PsConfig.getMessage(24183));
		m_tPrimary		= new TextField();
		m_lSecondary	= new Label(PsConfig.getMessage(24184));
		m_tSecondary	= new TextField();
		m_lKeywords		= new Label(PsConfig.getMessage(24185));
		m_tKeywords		= new TextField();


		// Description.
		m_lDescription = new Label(PsConfig.getMessage(24186));
		m_lDescription.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		m_lAbstract = new Label(PsConfig.getMessage(24187));
		m_tAbstract = new TextArea(2, 30);
		// The text stays empty until setParent picks a wording from isDetailTextOnly().
		m_lDetail = new Label("");
		m_tDetail	= new TextArea(6, 30);
		m_lZentralblatt	= new Label(PsConfig.getMessage(24189));
		m_tZentralblatt	= new TextField();
		m_lSoftware = new Label(PsConfig.getMessage(24190));
		m_tSoftware	= new TextField();

		// The class is final, so this check always holds and init() runs from the constructor.
		if(getClass() == PsGeometryInfo_IP.class) this.init();
	}

	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The parent must be a non-null PsGeometryInfo, because both the cast and the
		// isDetailTextOnly() call below depend on it.
		m_geometryInfo = (PsGeometryInfo)parent;
		// Display detail name according to format of it.
		if(m_geometryInfo.isDetailTextOnly()) {
			this.setText(m_lDetail,PsConfig.getMessage(24330));
		}
		else {
			this.setText(m_lDetail,PsConfig.getMessage(24188));
		}
	}

	/**
	 * Return notice to be displayed when dialog is opened.
	 *
	 * @return		notice string to be displayed.
	 *					return null if you don't want to show a notice.
	 */
	public String getNotice() {
		return PsConfig.getMessage(28012);
	}

	/**
	 * Return dialog size.
	 * @return dialog size.
	 */
   	public Dimension getDialogSize() {
		return new Dimension(600, 650);
	}

	/**
	 * Return preferred number of user interface buttons for the dialog.
	 *
	 * @return		bit value, 1 Cancel, 4 Ok needed.
	 */
   	public int getDialogButtons() {
		// 5 is 1 Cancel + 4 Ok.
		return PsDialog.BUTTON_OK+PsDialog.BUTTON_CANCEL;
	}

	/**
	 * Accept all values into table.
	 */
	public void accept() {
		// The fields of the info object are written directly. No update is triggered here.
		m_geometryInfo.m_abstract		= m_tAbstract.getText();
		m_geometryInfo.m_detail			= m_tDetail.getText();
		m_geometryInfo.m_primary		= m_tPrimary.getText();
		// Secondary classes and keywords are edited as one line with ';' between entries. update()
		// joins them with the same ';', so both separators must stay equal for a round trip.
		m_geometryInfo.m_secondary		= PuString.splitString(m_tSecondary.getText(), ';');
		m_geometryInfo.m_keyword		= PuString.splitString(m_tKeywords.getText(), ';');
		m_geometryInfo.m_software		= m_tSoftware.getText();
		m_geometryInfo.m_zentralblatt	= m_tZentralblatt.getText();
	}

	/**
	 * Update displays.
	 * @param event		source initiating update and destination update is global.
	 *
	 * @return		true if update was successfull, false otherwise.
	 */
	public boolean update(Object event) {
		if(m_geometryInfo == null) {
			PsDebug.warning("missing geometryInfo");
			return false;
		}
		// Only the event of the linked info object refills the fields. That event is handled fully
		// here and returns true without calling super.update.
		if (event == m_geometryInfo) {
			// Update Primary/Secondary Classifications.
			this.setText(m_tPrimary, m_geometryInfo.m_primary);
			this.setText(	m_tSecondary, PuString.mergeStrings(
									m_geometryInfo.m_secondary, ';'));
			this.setText(	m_tKeywords, PuString.mergeStrings(
									m_geometryInfo.m_keyword, ';'));

			// Update Description.
			this.setText(m_tAbstract, m_geometryInfo.m_abstract);
			this.setText(m_tDetail, m_geometryInfo.m_detail);
			this.setText(m_tZentralblatt, m_geometryInfo.m_zentralblatt);
			this.setText(m_tSoftware, m_geometryInfo.m_software);
			return true;
		}
		return super.update(event);
	}

//-----------------------------------------------------------------------------
// create all subpanels and add them and main container
//-----------------------------------------------------------------------------
	public void init() {
		super.init();
		// This replaces the BorderLayout set in the constructor.
		this.setLayout(new PsStackLayout(1));

		// Classification.
		Container pClassification = new Panel(new PsSlotLayout(5));
		Container pHead = new Panel(new BorderLayout());
		pHead.add(m_lClassification, "North");
		pClassification.add("1", pHead);

		PsPanel pClassify = new PsPanel(new PsStackLayout(3));
		// GridLayout fills row by row, so both labels form the first row and their fields sit
		// directly below them in the second.
		Container pTwo = new Panel(new GridLayout(2,2));
		pTwo.add(m_lPrimary);
		pTwo.add(m_lSecondary);
		pTwo.add(m_tPrimary);
		pTwo.add(m_tSecondary);
		pClassify.add(pTwo);
		// pHead is reused for the keyword label and field.
		pHead = new Panel(new GridLayout(2,1));
		pHead.add(m_lKeywords);
		pHead.add(m_tKeywords);
		pClassify.add(pHead);
		pClassify.addLine(1);
		pClassification.add("4", pClassify);
		this.add(pClassification);

		// Description.
		Container pDescription = new Panel(new PsSlotLayout(5));
		pHead = new Panel(new BorderLayout());
		// North keeps the heading at the top of its slot.
		pHead.add(m_lDescription, "North");
		pDescription.add("1", pHead);

		PsPanel pDescriptor = new PsPanel(new PsStackLayout(3));
		Container pTexts = new Panel(new PsStackLayout(3));
		pTexts.add(m_lAbstract);
		pTexts.add(m_tAbstract);
		pDescriptor.add(pTexts);
		pTexts = new Panel(new PsStackLayout(3));
		pTexts.add(m_lDetail);
		pTexts.add(m_tDetail);
		pDescriptor.add(pTexts);
		pTwo = new Panel(new GridLayout(2,1));
		pTwo.add(m_lZentralblatt);
		pTwo.add(m_tZentralblatt);
		pDescriptor.add(pTwo);
		pTwo = new Panel(new GridLayout(2,1));
		pTwo.add(m_lSoftware);
		pTwo.add(m_tSoftware);
		pDescriptor.add(pTwo);
		pDescriptor.addLine(1);
		pDescription.add("4", pDescriptor);
		this.add(pDescription);
	}

	public String getDialogTitle() {
		return PsConfig.getMessage(28013);
	}
}
