/*
 * Represents one XML element as a mutable tree node that the writer in PsXmlSrc walks recursively.
 * Children are kept in insertion order and may repeat a type, and lookups return the first match
 * through a linear scan. The addChild variants return the new child, so calls can be chained, as
 * in root.addChild("switches").addAttribute(...).
 */
package jv.rsrc;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Element of an XML tree: its type (the tag name), attributes, text content and child elements.
 * PsXmlSrc holds the tree and writes it, PsXmlLoader reads it.
 */
public class PsXmlNode {
	/** Tag name. */
	protected String		m_type;
	/** Text content, or null. */
	protected String		m_content;
	/** Attribute values under their names, in the order they were added. */
	protected LinkedHashMap<String, String>	m_attribute	= new LinkedHashMap<String, String>();
	/** Child elements in document order. */
	protected Vector<PsXmlNode>	m_children	= new Vector<PsXmlNode>();

	/** Element of given type without content. */
	public PsXmlNode(String type) {
		this(type, null);
	}
	/** Element of given type and text content. */
	public PsXmlNode(String type, String content) {
		m_type		= type;
		m_content	= content;
	}
	public String getType() {
		return m_type;
	}
	/** Text content, or null if the element has none. */
	public String getContent() {
		return m_content;
	}
	/** Set an attribute; a null value is not written. */
	public void addAttribute(String name, String value) {
		// Putting a name again replaces its value but keeps its first position, because
		// LinkedHashMap keeps the original insertion order for existing keys.
		m_attribute.put(name, value);
	}
	/** Value of the attribute with given name, or null. */
	public String getAttribute(String name) {
		return m_attribute.get(name);
	}
	/**
	 * Append given element as the last child.
	 * @return the child, or null if it is null; then nothing is added.
	 */
	public PsXmlNode addChild(PsXmlNode child) {
		if (child != null)
			m_children.addElement(child);
		return child;
	}
	/** Append a new empty child element of given type and return it. */
	public PsXmlNode addChild(String type) {
		return addChild(new PsXmlNode(type));
	}
	/** Append a new child element of given type and content and return it. */
	public PsXmlNode addChild(String type, String content) {
		return addChild(new PsXmlNode(type, content));
	}
	/** Append a new child element holding a number and return it. */
	public PsXmlNode addChild(String type, double value) {
		// String.valueOf gives, for example, 1.0 for one and 1.0E-4 for 0.0001, a form that
		// Double.parseDouble in PsXmlSrc.getRsrcAsDouble reads back.
		return addChild(type, String.valueOf(value));
	}
	/** Append a new child element holding a number and return it. */
	public PsXmlNode addChild(String type, int value) {
		return addChild(type, String.valueOf(value));
	}
	/** First child element of given type, or null. */
	public PsXmlNode getChild(String type) {
		for (int i=0; i<m_children.size(); i++) {
			// The scan runs from the front, so with duplicate types the earlier child wins and
			// later ones can be reached only through PsXmlSrc.getRsrcNodes.
			if (m_children.elementAt(i).m_type.equals(type))
				return m_children.elementAt(i);
		}
		return null;
	}
	/** True if a child element has given type. */
	public boolean hasChild(String type) {
		return getChild(type) != null;
	}
}
