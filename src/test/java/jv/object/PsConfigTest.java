/*
 * Tests the static configuration in PsConfig: message lookup with fallbacks, fonts for another
 * operating system, code base decoding, version data and archive checks. The state is shared
 * across tests because it is static.
 */
package jv.object;

import static org.junit.Assert.*;

import org.junit.Test;

public class PsConfigTest {

	@Test
	public void messageFallsBackToDefaultTableAndThenToKey() {
		PsConfig.setLanguage("en");
		// The key is found through the default resource table, so the text equals that table's
		// entry and not the key itself.
		String text = PsConfig.getMessage(24162);
		assertNotNull(text);
		assertNotEquals("24162", text);
		assertEquals(PsResource.getString("24162"), text);
		// A key found in no table is returned as its own digits.
		assertEquals("99999", PsConfig.getMessage(99999));
		// With the flag true the message wins and the default is used only for unknown keys; with
		// the flag false the default is always returned.
		assertEquals(text, PsConfig.getMessage(true, 24162, "Camera"));
		assertEquals("Camera", PsConfig.getMessage(true, 99999, "Camera"));
		assertEquals("Camera", PsConfig.getMessage(false, 24162, "Camera"));
	}

	@Test
	public void fontOfAnotherOsLeavesTheCachedFont() {
		java.awt.Font font = PsConfig.getFont(PsConfig.FONT_TEXT);
		// Setting a font for an operating system other than the running one reports success but
		// leaves the cached font of this system untouched.
		assertTrue(PsConfig.setFont(PsConfig.m_osId == PsConfig.OS_WIN ? PsConfig.OS_IRIX : PsConfig.OS_WIN, PsConfig.FONT_TEXT, "Serif", java.awt.Font.BOLD, 30));
		assertSame(font, PsConfig.getFont(PsConfig.FONT_TEXT));
	}

	@Test
	public void setCodeBaseDecodesBlanksAndAddsSeparator() {
		char sep = PsConfig.getFileSeparator();
		// For a file URL each %20 is decoded to a blank, double ones included, and the file
		// separator is appended. The http URL below keeps its escapes and its slash.
		PsConfig.setCodeBase("file:/my%20dir%20%20two");
		assertEquals("file:/my dir  two"+sep, PsConfig.getCodeBase());
		PsConfig.setCodeBase("http://host/a%20b/");
		assertEquals("http://host/a%20b/", PsConfig.getCodeBase());
	}

	@Test
	public void versionStringAndDtdVersions() {
		assertEquals("3.60.001", PsConfig.getVersion());
		assertArrayEquals(new int[] {1, 1, 3}, PsConfig.getVersion(PsConfig.VERSION_DTD_JVD));
		assertNull(PsConfig.getVersion(PsConfig.VERSION_DTD_JVF));
	}

	@Test
	public void hasArchiveIsFalseForMissingOrInvalidArchives() {
		// An index of -1, an archive that is not present and the count itself as an index all
		// answer false.
		assertFalse(PsConfig.hasArchive(-1));
		assertFalse(PsConfig.hasArchive(PsConfig.ARCHIVE_VGP));
		assertFalse(PsConfig.hasArchive(PsConfig.NUM_OF_ARCHIVES));
	}
}
