/*
 * Keeps program-wide resources in static fields, so every instance reads and changes the same file
 * names, author information and backup switch. Only the title, set through setName, belongs to an
 * instance. read merges an XML resource file into these fields and leaves every value the file
 * lacks untouched. write serialises them back with PsXmlSrc in the order title, files, switches,
 * authors. File names are addressed by the indices of FILE, and the slot array has exactly that
 * length, so any index outside 0 to 5 throws.
 */
package jv.rsrc;

import java.io.IOException;
import java.io.PrintWriter;

import jv.loader.PsXmlLoader;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsUtil;

/**
 * Resources of the program, shared by all instances: the full names of its files by index,
 * 0 codebase, 1 licence, 2 resource file, 3 working directory, 4 current geometry file,
 * 5 image; the author information; the switch for backups in workshops. An instance reads
 * and writes them as XML resource file. Its panel is PsJavaView_IP.
 */
public class PsJavaView extends PsObject {
	/** Element names of the files in the resource file, by index. */
	private static final String[]	FILE	= {"codebase", "license", "resource", "working", "geometry", "image"};

	/**
	 * There is one slot per entry of FILE, so the XML element name and the array index must stay
	 * in step; a new kind of file needs an entry in both.
	 */
	protected static String[]		m_fullFileName	= new String[FILE.length];
	protected static PsAuthorInfo	m_authorInfo;
	protected static boolean		m_bWorkshopBackup;

	/** Full name of the file with given index, or null. */
	public static String getFullFileName(int index) {
		return m_fullFileName[index];
	}
	public static void setFullFileName(int index, String name) {
		m_fullFileName[index] = name;
	}
	/** Name without directory of the file with given index, or null. */
	public static String getFileName(int index) {
		return PsUtil.getFileName(m_fullFileName[index]);
	}
	/** Directory with trailing separator of the file with given index, or null. */
	public static String getDirectory(int index) {
		String name = m_fullFileName[index];
		// Strips the file name from the end of the full name. For example, /data/model.jvx with
		// file name model.jvx gives /data/, provided PsUtil.getFileName returns the trailing part
		// of the string.
		return name == null ? null : name.substring(0, name.length()-getFileName(index).length());
	}
	/** Author information of the program, or null. */
	public static PsAuthorInfo getAuthorInfo() {
		return m_authorInfo;
	}
	public static void setAuthorInfo(PsAuthorInfo info) {
		m_authorInfo = info;
	}
	/** Flag whether workshops keep a backup for Undo and Cancel. */
	public static boolean isEnabledWorkshopBackup() {
		return m_bWorkshopBackup;
	}
	public static void setEnabledWorkshopBackup(boolean flag) {
		m_bWorkshopBackup = flag;
	}

	/**
	 * Read the resources from a resource file written by write(String); what the file does
	 * not hold stays.
	 * @return false with a warning if the file cannot be read or is no resource file.
	 */
	public boolean read(String fileName) {
		PsXmlSrc xml = PsXmlLoader.read(fileName);
		if (xml == null)
			return false;
		PsXmlNode root = xml.getRootNode();
		if (!root.getType().equals("jv-rsrc")) {
			PsDebug.warning("missing <jv-rsrc> element, not a resource file = "+fileName);
			return false;
		}
		if (root.hasChild("title"))
			setName(root.getChild("title").getContent());
		PsXmlNode files = root.getChild("files");
		// The files != null test in the condition skips the whole loop when the file has no files
		// element, and each missing child leaves its slot as it was.
		for (int i=0; files != null && i<FILE.length; i++) {
			if (files.hasChild(FILE[i]))
				m_fullFileName[i] = files.getChild(FILE[i]).getContent();
		}
		PsXmlNode node = root.getChild("switches");
		if (node != null && node.getAttribute("workshopBackup") != null)
			m_bWorkshopBackup = node.getAttribute("workshopBackup").equals("show");
		node = root.getChild("authors");
		if (node != null) {
			// Author information is created only when the file has an authors element and none
			// exists yet; otherwise the existing object receives the node.
			if (m_authorInfo == null)
				m_authorInfo = new PsAuthorInfo();
			m_authorInfo.setXmlNode(node);
		}
		return true;
	}
	/**
	 * Write the resources as XML resource file.
	 * @return false with a warning if the file cannot be written.
	 */
	public boolean write(String fileName) {
		PsXmlSrc xml = new PsXmlSrc();
		xml.setDocName("jv-rsrc");
		PsXmlNode root = new PsXmlNode("jv-rsrc");
		xml.setRootNode(root);
		root.addChild("title", getName());
		PsXmlNode files = root.addChild("files");
		for (int i=0; i<FILE.length; i++)
			files.addChild(FILE[i], m_fullFileName[i]);
		// Written as show or hide, matching read, which treats only show as on.
		root.addChild("switches").addAttribute("workshopBackup", m_bWorkshopBackup ? "show" : "hide");
		if (m_authorInfo != null)
			root.addChild(m_authorInfo.getXmlNode());
		PrintWriter out = PsUtil.writeFile(fileName);
		if (out == null)
			return false;
		boolean success = false;
		try {
			success = PsXmlSrc.write(out, xml);
		} catch (IOException e) {
			PsDebug.warning("could not write = "+fileName+", "+e.toString());
		}
		out.close();
		return success;
	}
}
