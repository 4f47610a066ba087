/*
 * Holds an XML document as a DOCTYPE name, an optional system identifier and a root PsXmlNode, and
 * turns it into indented text. The lookup helpers search only the direct children of a given node
 * and build on each other: getRsrc takes the content of the first match from getRsrcNode, which
 * takes it from getRsrcNodes, and the number readers parse that content. Writing walks the tree
 * depth first, escaping text and attribute values on the way.
 */
package jv.rsrc;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jv.object.PsDebug;

/**
 * XML document: document name and type written into its DOCTYPE line, and the root element.
 * The static methods look up resources below an element and write a document as text.
 */
public class PsXmlSrc {
	/** Name in the DOCTYPE line, normally the type of the root element, or null for no DOCTYPE. */
	protected String	m_docName;
	/** System identifier (URL of the DTD) in the DOCTYPE line, or null. */
	protected String	m_docType;
	protected PsXmlNode	m_root;

	public void setDocName(String name) {
		m_docName = name;
	}
	public void setDocType(String type) {
		m_docType = type;
	}
	public PsXmlNode getRootNode() {
		return m_root;
	}
	public void setRootNode(PsXmlNode root) {
		m_root = root;
	}

	/** Child of given type of the node, added if the node has none. */
	public static PsXmlNode assureChild(PsXmlNode node, String type) {
		PsXmlNode child = node.getChild(type);
		// Reuses the first existing child, so repeated calls with the same type never create
		// duplicates.
		if (child == null)
			child = node.addChild(type);
		return child;
	}
	/**
	 * Children of given type of the node, in document order.
	 * @return found elements, an empty array if there are none, or null for a missing node.
	 */
	public static PsXmlNode[] getRsrcNodes(PsXmlNode node, String type) {
		if (node == null) {
			PsDebug.warning("missing node");
			return null;
		}
		Vector<PsXmlNode> found = new Vector<PsXmlNode>();
		// Looks only one level deep; grandchildren of the same type are not found.
		for (int i=0; i<node.m_children.size(); i++) {
			if (node.m_children.elementAt(i).m_type.equals(type))
				found.addElement(node.m_children.elementAt(i));
		}
		return found.toArray(new PsXmlNode[found.size()]);
	}
	/** First of the elements found by getRsrcNodes, or null. */
	public static PsXmlNode getRsrcNode(PsXmlNode node, String type) {
		PsXmlNode[] nodes = getRsrcNodes(node, type);
		return nodes == null || nodes.length == 0 ? null : nodes[0];
	}
	/** Content of the element found by getRsrcNode, or null. */
	public static String getRsrc(PsXmlNode node, String type) {
		PsXmlNode rsrc = getRsrcNode(node, type);
		return rsrc == null ? null : rsrc.getContent();
	}
	/** Content of the element found by getRsrcNode as number; 0 if missing or not a number. */
	public static double getRsrcAsDouble(PsXmlNode node, String type) {
		String rsrc = getRsrc(node, type);
		if (rsrc == null)
			return 0.;
		try {
			// Leading and trailing white space is trimmed first, so content " 2.5 " gives 2.5,
			// while "abc" falls to the catch below and gives 0.
			return Double.parseDouble(rsrc.trim());
		} catch (NumberFormatException e) {
			PsDebug.warning("not a number, "+type+" = "+rsrc);
			return 0.;
		}
	}
	/** Content of the element found by getRsrcNode as number without fraction; 0 if missing or not a number. */
	public static int getRsrcAsInteger(PsXmlNode node, String type) {
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return (int)getRsrcAsDouble(node, type);
	}

	/**
	 * Write the document as XML text.
	 * @return false for a missing document or root.
	 * @throws IOException if the writer fails.
	 */
	public static boolean write(PrintWriter out, PsXmlSrc xml) throws IOException {
		if (xml == null || xml.m_root == null) {
			PsDebug.warning("missing document or root node");
			return false;
		}
		out.println("<?xml version=\"1.0\"?>");
		// With name jv-rsrc and no type this writes <!DOCTYPE jv-rsrc>; a null name leaves the
		// line out altogether.
		if (xml.m_docName != null)
			out.println("<!DOCTYPE "+xml.m_docName
				+(xml.m_docType == null ? "" : " SYSTEM \""+xml.m_docType+"\"")+">");
		write(out, xml.m_root, "");
		// PrintWriter swallows I/O errors; checkError flushes and reports whether one happened,
		// and that result is turned into the declared IOException.
		if (out.checkError())
			throw new IOException("could not write");
		return true;
	}
	/** The document as XML text, or null for a missing document or root. */
	public static String write(PsXmlSrc xml) {
		StringWriter text = new StringWriter();
		try {
			if (write(new PrintWriter(text), xml))
				return text.toString();
		} catch (IOException e) {
		}
		return null;
	}
	/** Write an element and its children, each on a line indented by a further tab. */
	private static void write(PrintWriter out, PsXmlNode node, String indent) {
		out.print(indent+"<"+node.m_type);
		Iterator<Map.Entry<String, String>> it = node.m_attribute.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> att = it.next();
			// Attributes with null values are skipped, which is how addAttribute with null keeps
			// an attribute out of the output.
			if (att.getValue() != null)
				out.print(" "+att.getKey()+"=\""+escape(att.getValue(), true)+"\"");
		}
		// An element with neither content nor children is written self-closing, for example
		// <files/>, with its attributes kept inside the tag.
		if (node.m_content == null && node.m_children.isEmpty()) {
			out.println("/>");
			return;
		}
		out.print(">");
		// Content and children can both be present. The content follows the opening tag on the
		// same line, the children come on the following lines one tab deeper, and the closing tag
		// returns to this element's indentation.
		if (node.m_content != null)
			out.print(escape(node.m_content, false));
		if (!node.m_children.isEmpty()) {
			out.println();
			for (int i=0; i<node.m_children.size(); i++)
				write(out, node.m_children.elementAt(i), indent+"\t");
			out.print(indent);
		}
		out.println("</"+node.m_type+">");
	}
	/**
	 * Replace the characters that XML would read otherwise by references: &amp;, &lt;, &gt;,
	 * carriage return, and in attribute values also quote, line feed and tab.
	 */
	private static String escape(String str, boolean bAttribute) {
		StringBuffer sb = new StringBuffer(str.length());
		for (int i=0; i<str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&':	sb.append("&amp;");	break;
			case '<':	sb.append("&lt;");	break;
			case '>':	sb.append("&gt;");	break;
			// A carriage return is always encoded, because parsers turn a literal CR or CR LF into
			// a line feed.
			case '\r':	sb.append("&#13;");	break;
			// Quote, line feed and tab are kept as they are in text but encoded in attribute
			// values. An XML parser turns white space in attribute values into spaces, and a
			// literal quote would end the value.
			case '"':	sb.append(bAttribute ? "&quot;" : "\"");	break;
			case '\n':	sb.append(bAttribute ? "&#10;" : "\n");	break;
			case '\t':	sb.append(bAttribute ? "&#9;" : "\t");	break;
			default:	sb.append(c);
			}
		}
		return sb.toString();
	}
}
