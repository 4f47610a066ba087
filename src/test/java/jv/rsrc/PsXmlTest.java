/*
 * Tests the XML source classes. A built document is written, parsed and written again, and the two
 * texts must match. Special characters in attributes and content must survive. Lookups return
 * values from the nearest level, and malformed input is refused.
 */
package jv.rsrc;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import jv.loader.PsXmlLoader;

public class PsXmlTest {
	/**
	 * Parses the text through the loader and answers null if the XML is malformed.
	 */
	private static PsXmlSrc parse(String text) {
		return PsXmlLoader.read(new BufferedReader(new StringReader(text)));
	}

	@Test
	public void writtenDocumentReadsBackTheSame() {
		// Markup characters, both quote kinds, CR LF, a tab and outer blanks, which must survive
		// escaping as both an attribute and content.
		String special = " <a & \"b\" 'c'>\r\n\tend ";
		PsXmlSrc src = new PsXmlSrc();
		src.setDocName("doc");
		// The DTD cannot be fetched: reading must not try.
		src.setDocType("http://unreachable.invalid/doc.dtd");
		PsXmlNode root = new PsXmlNode("doc");
		src.setRootNode(root);
		PsXmlNode a = root.addChild("a");
		a.addAttribute("k", special);
		a.addChild("t", special);
		a.addChild("b").addChild("c", 2.5);
		root.addChild("d");
		String text = PsXmlSrc.write(src);

		PsXmlSrc back = parse(text);
		// Writing the parsed document must give the first text exactly.
		assertEquals(text, PsXmlSrc.write(back));
		PsXmlNode a2 = back.getRootNode().getChild("a");
		assertEquals(special, a2.getAttribute("k"));
		assertEquals(special, a2.getChild("t").getContent());
		assertEquals(2.5, PsXmlSrc.getRsrcAsDouble(a2.getChild("b"), "c"), 0);
		// An empty element has null content, not an empty string.
		assertNull(back.getRootNode().getChild("d").getContent());
	}

	@Test
	public void lookupsTakeTheNearestLevel() {
		// getRsrc takes the direct child "2" over the nested "1", and getRsrcNodes counts only the
		// two direct q children.
		PsXmlNode root = parse("<r><p><q>1</q><s>x</s></p><q>2</q><q>3</q></r>").getRootNode();
		assertEquals("2", PsXmlSrc.getRsrc(root, "q"));
		assertEquals(2, PsXmlSrc.getRsrcNodes(root, "q").length);
		assertEquals(1, PsXmlSrc.getRsrcAsInteger(root.getChild("p"), "q"));
		assertEquals(0, PsXmlSrc.getRsrcNodes(root, "none").length);
		// Non-numeric content reads as 0, as does a missing element.
		assertEquals(0, PsXmlSrc.getRsrcAsDouble(root, "s"), 0);
		assertEquals(0, PsXmlSrc.getRsrcAsInteger(root, "none"));
		// assureChild returns an existing child, or creates and attaches a new one.
		PsXmlNode p = PsXmlSrc.assureChild(root, "p");
		assertSame(root.getChild("p"), p);
		assertSame(PsXmlSrc.assureChild(root, "n"), root.getChild("n"));
	}

	@Test
	public void malformedXmlIsRefused() {
		// Mismatched closing tags make parsing fail and give null.
		assertNull(parse("<a><b></a>"));
	}
}
