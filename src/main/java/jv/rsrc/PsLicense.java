/*
 * Holds the license data and licensee details in static fields, so every instance reads and writes
 * the same values, and moves them to and from an XML document. read parses a file and passes it to
 * setXml, which fills the fields; write serializes the tree built by getXml. showInfoPanel opens
 * an inspector panel that is kept in m_lic_IP until update receives that panel as its event. The
 * panel's import and export buttons reach actionPerformed, which picks a file and calls read or
 * write.
 */
package jv.rsrc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import jv.loader.PgFileDialog;
import jv.loader.PsXmlLoader;
import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsUtil;

/**
* The license of JavaView and its licensee are managed in the Java class PsLicense.
*/
public final class PsLicense extends PsObject implements ActionListener{

	// Constants
	protected static String	m_fileName		= "jv-lic";
	protected static String	m_ext			= "lic";
	protected static String	m_dir			= null;
	protected static String	m_version		= "1.00.000";
	protected static String	m_versionType	= "release";
	protected 	   String 	m_title			= "JavaView License File";
		
	// Licensee data.
	protected static String		m_licenseType;
	protected static String		m_licenseUsage;
	protected static String		m_licenseId;
	protected static String		m_licenseExpire;

	protected static PsAuthorInfo	m_licenseeInfo;
	protected PsLicense_IP 		m_lic_IP;

	// Constructor.
	public PsLicense() {
		// m_dir is static, so the codebase default is taken only while no directory has been
		// chosen yet.
		if (m_dir == null)
			m_dir= PsConfig.getCodeBase();

		// These assignments overwrite the shared static license data each time an instance is
		// built, including values loaded earlier through setXml.
		m_licenseType		= "evaluation";
		m_licenseUsage		= "single";
		m_licenseId			= "1000.1000.1000.1000";
		m_licenseExpire		= "permanent"; 

		m_licenseeInfo= new PsAuthorInfo();
		m_licenseeInfo.setProfession("Licensee");
		m_licenseeInfo.setMaxNumAuthors(1);
		// Only an object of exactly this class runs init from the constructor.
		if (this.getClass() == loadClass("jv.rsrc.PsLicense"))
			this.init();
	}
	/** Override update. */
	public boolean update(Object event) {
		if (m_lic_IP == event) {
			// Code 4 commits the edits in the author panel; codes 1, 128 and 32 pass without
			// action; any other code logs a warning, and the panel reference is cleared in every
			// case.
			if (m_lic_IP.getUserAction() == 4) {
				if (m_lic_IP.m_authorIP != null)
					m_lic_IP.m_authorIP.accept();
			}
			else if (m_lic_IP.getUserAction() == 1
				|| m_lic_IP.getUserAction() == 128
				|| m_lic_IP.getUserAction() == 32)
				;
			else
				PsDebug.warning("unknown user action");
			m_lic_IP= null;
			return true;
		}
		else	// Call super method.
			return super.update(event);
	}
	/** Control Events. */
	public void actionPerformed( ActionEvent event) {
		int id= event.getID();
		// The chosen directory is kept with a trailing separator, so m_dir + m_fileName forms a
		// full path for read and for later dialogs.
		if (id == 128) {	// Import
			PgFileDialog fd= new PgFileDialog( PsConfig.getFrame(), PsConfig.getMessage( true, 24000, "Import"), 0);
			fd.setFile(m_fileName +"."+ m_ext);
			if (m_dir != null)
				fd.setDirectory(m_dir);
			else
				fd.setDirectory( PsConfig.getCodeBase());
			fd.show();
	 		if (fd.getDirectory() != null && fd.getFile() != null) {
	 			m_dir= fd.getDirectory();
	 			if (!m_dir.endsWith("/") && !m_dir.endsWith("\\"))
 	 				m_dir= m_dir + PsConfig.getFileSeparator();
	 			m_fileName= fd.getFile();
				// The boolean result of read is not checked; the panel is refreshed even when the
				// file could not be read.
				read( m_dir + m_fileName);
				m_lic_IP.update( this);
			}
		}
		else if (id == 32) {	// Export
			PgFileDialog fd= new PgFileDialog( PsConfig.getFrame(), PsConfig.getMessage( true, 24000, "Export"), 1);
			fd.setFile(m_fileName +"."+ m_ext);
			if (m_dir != null)
				fd.setDirectory(m_dir);
			else
				fd.setDirectory( PsConfig.getCodeBase());
			fd.show();
 			// A dialog closed without a choice leaves the directory, the file name and the file on
 			// disk unchanged.
 			if (fd.getDirectory() == null || fd.getFile() == null)
 				return;
 			m_dir= fd.getDirectory();
 			if (!m_dir.endsWith("/") && !m_dir.endsWith("\\"))
 				m_dir= m_dir + PsConfig.getFileSeparator();
			m_fileName= fd.getFile();
			write( m_dir + m_fileName);
		}
	}
	/** Load java class with a given name. */
	private static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error, so callers such as the constructor
			// need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/** Initialize this object after startup or reset. */
	public void init()	{ }
	/** Read file. */
	public boolean read(String fileName)	{
		if (fileName == null) {
			PsDebug.warning("missing argument file name.");
			return false;
		}
		else {
			// A null result from the loader is reported and returns false, leaving all fields as
			// they were.
			PsXmlSrc lic= PsXmlLoader.read( fileName);
			if (lic == null) {
				PsDebug.warning("could not read lic file = " + fileName);
				return false;
			}
			setXml(lic);
		}
		return true;
	}
	/** Get the licencee information object. */
	protected PsAuthorInfo getLicenseeInfo()	{
		return m_licenseeInfo;
	}
	/** Get the licence type. */
	public String getLicenseType()	{
		return m_licenseType;
	}
	/** Return this object as Xml source.
	* @return XmlSrc Xml type structure embedding this object.
	*/
	public PsXmlSrc getXml() {
		PsXmlSrc xml= new PsXmlSrc();

		// Set the doc type and name.
		xml.setDocName("jv-lic");
		xml.setDocType ("http://www.javaview.de/rsrc/jv-lic.dtd");

		// Make root node.
		PsXmlNode root= new PsXmlNode( "jv-lic");
		xml.setRootNode(root);

		// Make meta information.
		PsXmlNode[] rsrcNode= new PsXmlNode[2];
		rsrcNode[0]= root.addChild("meta");
		// Two separate meta children are added, one carrying the generator attribute and one the
		// time of export.
		rsrcNode[0].addAttribute("generator", PsConfig.getProgram() +" v."+ PsConfig.getVersion());
		rsrcNode[1]= root.addChild("meta");
		rsrcNode[1].addAttribute("date", (new Date()).toString());

		rsrcNode[0]= root.addChild("version", m_version);
		rsrcNode[0].addAttribute("type",	m_versionType);

		root.addChild("title",	m_title);

		// Store licence data.
		rsrcNode[0]= PsXmlSrc.assureChild(root, "license");
		rsrcNode[0].addAttribute("type",	m_licenseType);
		rsrcNode[0].addAttribute("usage",	m_licenseUsage);
		rsrcNode[0].addChild("license-id",		m_licenseId);
		rsrcNode[0].addChild("license-expire",	m_licenseExpire);
		// Only the licensee child of the author info's XML node goes into the license element,
		// which is the same element setXml reads back.
		rsrcNode[0].addChild(m_licenseeInfo.getXmlNode().getChild("licensee"));
		return xml;
	}
	/** Define this object from XmlSrc source.
	* @param xml Xml information for this object.
	*/
	public void setXml(PsXmlSrc xml) {
		if (xml == null) {
			PsDebug.warning("missing license.");
			return;
		}
		PsXmlNode root= xml.getRootNode();
		if (root == null) {
			PsDebug.warning("missing root node.");
			return;
		}
		// Check for correct file type
		if (root.getType() == null || !root.getType().equalsIgnoreCase( "jv-lic")) {
			PsDebug.warning("missing <jv-lic> element,"
				+ "\nthis is not a valid JavaView license file.");
			return;
		}

		// Read version.
		PsXmlNode rsrc= PsXmlSrc.getRsrcNode(root, "version");
		if (rsrc != null) {
			m_version= rsrc.getContent();
			m_versionType= rsrc.getAttribute("type");
		}

		// The title is read whether or not a version node exists, while the license fields change
		// only when a license node is present.
		m_title= PsXmlSrc.getRsrc( root, "title");

		// Read licence data.
		rsrc= PsXmlSrc.getRsrcNode(root, "license");
		if (rsrc != null) {
			m_licenseType	= rsrc.getAttribute("type");
			m_licenseUsage	= rsrc.getAttribute("usage");
			m_licenseId		= PsXmlSrc.getRsrc( rsrc, "license-id");
			m_licenseExpire	= PsXmlSrc.getRsrc( rsrc, "license-expire");
			// The licensee node is wrapped in a new authors node before it is passed to
			// setXmlNode.
			PsXmlNode nInfo= new PsXmlNode("authors");
			nInfo.addChild( rsrc.getChild("licensee"));
			m_licenseeInfo.setXmlNode(nInfo);
		}
	}
	/** Write license to a given file.
	* @param fileName FileName of the file to write to.
	* @return result indicating success.
	*/
	public boolean write(String fileName) {
		if (fileName == null) {
			PsDebug.warning("missing argument file name.");
			return false;
		} 
		PsXmlSrc xml= getXml();
		if (xml == null)
			return true;
		PrintWriter out= PsUtil.writeFile(fileName);
		if (out == null) {
			PsDebug.warning("could not write to file = " + fileName);
			return false;
		}
		// If PsXmlSrc.write throws, success stays false, so both warnings are logged and false is
		// returned; the writer is closed either way.
		boolean success= false;
		try {
			success= PsXmlSrc.write(out, xml);
		}
		catch (IOException e) {
			PsDebug.warning("could not write lic file = " + fileName);
		} 
		out.close();
		if (!success)
			PsDebug.warning("error during export.");
		return success;
	}
	/** Get the licencee. */
	public String getLicensee() {
		// With no authors the fixed text void is returned; otherwise the first two info fields of
		// author 0 are joined with a space.
		if (m_licenseeInfo.getNumAuthors() == 0)
			return "void";
		return m_licenseeInfo.getInfo(0, 0) +" "+ m_licenseeInfo.getInfo(0, 1);
	}
	/** Get the licence identifier. */
	public String getLicenseId()	{
		return m_licenseId;
	}
	/** Get the expiration date. */
	public final Date getLicenseDate()	{
		// The expiry text must split into exactly three parts on '-', or null is returned. The
		// deprecated Date(int,int,int) constructor counts years from 1900 and months from zero, so
		// a year part Y becomes Y - 1900 and a month part M becomes M - 1. A part that is not a
		// number makes parseInt throw NumberFormatException.
		String[] expire= PuString.splitString(m_licenseExpire, '-');
		if (expire == null || expire.length != 3) {
			PsDebug.warning("void expiration date = " + m_licenseExpire);
			return null;
		}
		int y= Integer.parseInt(expire[0]) - 1900;
		int m= Integer.parseInt(expire[1]) - 1;
		int d= Integer.parseInt(expire[2]);
		Date licenseDate= new Date(y, m, d);
		return licenseDate;		
	}
	/** Show Information Panel */
	public void showInfoPanel() {
		// setParent comes before update so the new panel is linked to this object when it fills
		// its fields. Registering this object as listener sends the panel's button events to
		// actionPerformed.
		m_lic_IP= new PsLicense_IP(); 
		m_lic_IP.setParent( this);
		m_lic_IP.update( this);
		m_lic_IP.setLocation(20, 5);
		m_lic_IP.setSize(m_lic_IP.getDialogSize());
		m_lic_IP.addActionListener( this);
		m_lic_IP.setVisible( true);
	}
}
