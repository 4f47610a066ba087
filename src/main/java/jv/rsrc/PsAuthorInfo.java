/*
 * Keeps a table of author fields indexed by code, edits it through the accessors, and converts it
 * to and from an XML element. The profession names the element of each author on both sides, so
 * reading only finds authors written under the same profession.
 */
package jv.rsrc;

import jv.number.PuString;
import jv.object.PsDebug;
import jv.object.PsObject;

/**
 * Personal and copyright information of a list of authors, e.g. of a model or of a licence.
 * Each author has the info fields first name, last name, organization, address, email and
 * copyright, indexed by code 0 to 5. Its panel is PsAuthorInfo_IP.
 */
public class PsAuthorInfo extends PsObject {
	/** Element names of the info fields in XML, by code. */
	private static final String[]	CODE	= {"firstname", "lastname", "organization", "address", "email", "copyright"};

	/** Profession of the authors, e.g. "Author" or "Licensee"; in lower case the XML element of an author. */
	protected String		m_profession		= "Author";
	/** Number of authors the panel offers; 1 disables choosing another author. */
	protected int			m_maxNumAuthors		= 10;
	/** Index of the author shown first. */
	protected int			m_selectedAuthor	= 0;
	/** Info fields of each author, m_info[author][code], entries may be null. */
	protected String[][]	m_info				= new String[0][];

	/** Number of info fields of an author. */
	public static int getNumCodes() {
		return CODE.length;
	}
	public int getNumAuthors() {
		return m_info.length;
	}
	/** Set the number of authors, keeping the info of the first ones; new authors have no info. */
	public void setNumAuthors(int num) {
		// Shrinking drops the last authors, and growing adds rows of six nulls; for example, going
		// from 2 to 4 authors keeps rows 0 and 1 as the same arrays and adds two empty rows.
		String[][] info = new String[num][];
		for (int i=0; i<num; i++)
			info[i] = i<m_info.length ? m_info[i] : new String[CODE.length];
		m_info = info;
	}
	public int getMaxNumAuthors() {
		return m_maxNumAuthors;
	}
	public void setMaxNumAuthors(int num) {
		m_maxNumAuthors = num;
	}
	public int getSelectedAuthor() {
		return m_selectedAuthor;
	}
	public String getProfession() {
		return m_profession;
	}
	public void setProfession(String profession) {
		m_profession = profession;
	}
	/** Info field of given code of given author, or null. */
	public String getInfo(int author, int code) {
		// Indices are not checked: author must be below getNumAuthors and code below getNumCodes,
		// or the array access throws.
		return m_info[author][code];
	}
	public void setInfo(int author, int code, String info) {
		m_info[author][code] = info;
	}
	/** Copy the authors and their info of given object; profession and maximum stay. */
	public void copy(PsAuthorInfo info) {
		String[][] data = new String[info.m_info.length][];
		for (int i=0; i<data.length; i++)
			data[i] = info.m_info[i].clone();
		m_info = data;
	}
	/**
	 * Authors as XML element "authors" with one child per author, named after the profession in
	 * lower case, holding the non-empty info fields.
	 */
	public PsXmlNode getXmlNode() {
		PsXmlNode node = new PsXmlNode("authors");
		for (int i=0; i<m_info.length; i++) {
			PsXmlNode author = node.addChild(m_profession.toLowerCase());
			for (int j=0; j<CODE.length; j++) {
				// Null and empty fields are left out, so an author without info still gets an
				// element, but one with no children.
				if (!PuString.isEmpty(m_info[i][j]))
					author.addChild(CODE[j], m_info[i][j]);
			}
		}
		return node;
	}
	/** Set the authors from an element of the form getXmlNode writes. */
	public void setXmlNode(PsXmlNode node) {
		if (node == null) {
			PsDebug.warning("missing node");
			return;
		}
		// Only children named after the current profession count; their number becomes the new
		// number of authors, and all previous info is replaced.
		PsXmlNode[] author = PsXmlSrc.getRsrcNodes(node, m_profession.toLowerCase());
		m_info = new String[author.length][CODE.length];
		for (int i=0; i<author.length; i++) {
			for (int j=0; j<CODE.length; j++)
				m_info[i][j] = PsXmlSrc.getRsrc(author[i], CODE[j]);
		}
	}
}
