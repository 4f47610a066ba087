/*
 * Turns the DOM tree built by the platform's DocumentBuilder into the PsXmlNode tree of a
 * PsXmlSrc, copying the DOCTYPE name and system id and recursing through the elements in toNode.
 * The other static helpers read and write colours and vectors as blank separated text in child
 * nodes, so addColor pairs with parseColorRGB and addVector with parsePdVector.
 */
package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import jv.number.PdColor;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.vecmath.PdVector;

/**
 * Reads XML files into a PsXmlSrc with the XML parser of the Java platform; the DTD named in
 * the DOCTYPE is not loaded. Also helpers storing colours and vectors in XML elements.
 */
public final class PsXmlLoader {
	/**
	 * Read an XML file or URL.
	 * @return document, or null with a warning.
	 */
	public static PsXmlSrc read(String fileName) {
		BufferedReader reader = PsUtil.open(fileName);
		if (reader == null)
			return null;
		PsXmlSrc src = read(reader);
		// The document is already built, so a failure to close does not change the result.
		try { reader.close(); } catch (IOException e) { }
		return src;
	}
	/**
	 * Read an XML document. Text in an element that also has child elements is trimmed, text
	 * of an element without children is kept as it is, an element without text has no content.
	 * @return document, or null with a warning.
	 */
	public static PsXmlSrc read(BufferedReader reader) {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// setFeature throws ParserConfigurationException for a parser without this feature; it
			// is caught below, and then nothing is read.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones,
			// which end up as the SAXException caught below.
			builder.setErrorHandler(new DefaultHandler());	// report by exception, not on the console
			doc = builder.parse(new InputSource(reader));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			PsDebug.warning("could not parse XML, "+e.getMessage());
			return null;
		}
		PsXmlSrc src = new PsXmlSrc();
		DocumentType docType = doc.getDoctype();
		// Without a DOCTYPE the document name and type of the source are left unset.
		if (docType != null) {
			src.setDocName(docType.getName());
			src.setDocType(docType.getSystemId());
		}
		src.setRootNode(toNode(doc.getDocumentElement()));
		return src;
	}
	/** Element with its attributes, content and children as PsXmlNode. */
	private static PsXmlNode toNode(Element elem) {
		NodeList list = elem.getChildNodes();
		StringBuffer text = new StringBuffer();
		boolean bChildren = false;
		for (int i=0; i<list.getLength(); i++) {
			// CDATA sections are Text nodes as well and are joined with the plain text; comments
			// and processing instructions are dropped.
			if (list.item(i) instanceof Text)
				text.append(list.item(i).getNodeValue());
			else if (list.item(i) instanceof Element)
				bChildren = true;
		}
		// Example: <a> x <b/> y </a> gives the content "x  y" with both inner blanks kept, while
		// <c> 1 2 </c> keeps " 1 2 "; indentation alone between children gives no content.
		String content = bChildren ? text.toString().trim() : text.toString();
		PsXmlNode node = new PsXmlNode(elem.getTagName(), content.length() == 0 ? null : content);
		NamedNodeMap atts = elem.getAttributes();
		for (int i=0; i<atts.getLength(); i++)
			node.addAttribute(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
		for (int i=0; i<list.getLength(); i++) {
			// Children are recursed in document order; text nodes were already used for the
			// content.
			if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
				node.addChild(toNode((Element)list.item(i)));
		}
		return node;
	}

	/**
	 * Colour in the child of given type, with content "r g b" of components 0 to 255.
	 * @return colour, or null if there is no such child or, with a warning, for another content.
	 */
	public static Color parseColorRGB(PsXmlNode node, String type) {
		String rgb = PsXmlSrc.getRsrc(node, type);
		return rgb == null ? null : PdColor.parseColor(rgb);
	}
	/**
	 * Add a child of given type holding the colour as "r g b", components 0 to 255.
	 * @return the child, or null for a null colour; then nothing is added.
	 */
	public static PsXmlNode addColor(PsXmlNode node, String type, Color color) {
		if (color == null)
			return null;
		// Example: red gives "255 0 0"; the alpha of the colour is not stored.
		return node.addChild(type, color.getRed()+" "+color.getGreen()+" "+color.getBlue());
	}
	/**
	 * Vector in the child of given type, see parsePdVector(PsXmlNode, String[]).
	 * @return vector, or null if there is no such child or it holds no vector.
	 */
	public static PdVector parsePdVector(PsXmlNode node, String type, String[] names) {
		PsXmlNode child = PsXmlSrc.getRsrcNode(node, type);
		return child == null ? null : parsePdVector(child, names);
	}
	/**
	 * Vector whose entries are the content of the element, separated by blanks. Its name is
	 * taken from the first of the given attributes that the element has.
	 * @param names attribute names that may hold the name of the vector, or null.
	 * @return vector, or null with a warning if the content is not a list of numbers.
	 */
	public static PdVector parsePdVector(PsXmlNode node, String[] names) {
		String content = node.getContent() == null ? "" : node.getContent().trim();
		// Runs of whitespace separate entries, so " 1 2.5" and "3 " across a line break give (1,
		// 2.5, 3); empty content gives a vector of size 0, not null.
		String[] entry = content.length() == 0 ? new String[0] : content.split("\\s+");
		PdVector vec = new PdVector(entry.length);
		try {
			for (int i=0; i<entry.length; i++)
				vec.m_data[i] = Double.parseDouble(entry[i]);
		} catch (NumberFormatException e) {
			PsDebug.warning("wrong format of vector = "+content);
			return null;
		}
		// The first listed attribute present wins; the later ones are not consulted.
		for (int i=0; names != null && i<names.length; i++) {
			if (node.getAttribute(names[i]) != null) {
				vec.setName(node.getAttribute(names[i]));
				break;
			}
		}
		return vec;
	}
	/**
	 * Add a child of given type holding the entries of the vector separated by blanks.
	 * @param bName also write the name of the vector, if it has one, as attribute "name".
	 * @return the child.
	 */
	public static PsXmlNode addVector(PsXmlNode node, String type, PdVector vec, boolean bName) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<vec.getSize(); i++)
			sb.append(i == 0 ? "" : " ").append(vec.m_data[i]);
		PsXmlNode child = node.addChild(type, sb.toString());
		if (bName)
			child.addAttribute("name", vec.getName());
		return child;
	}
}
