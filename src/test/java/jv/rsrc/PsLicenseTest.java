/*
 * Tests licence reading, writing and the licence dialog. A licence file is read into a PsLicense
 * and written out, and reading the output must give the same type, id, expiry and licensee. Files
 * with another root or no XML at all leave the data unchanged. The dialog shows the shared licence
 * each time it is opened, and OK writes the edited licensee back and clears the dialog reference.
 */
package jv.rsrc;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PsLicenseTest {
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/**
	 * Writes the text to a named file in the temporary folder and returns its path; the same name
	 * may be overwritten.
	 */
	private String file(String name, String text) throws IOException {
		File file = new File(m_dir.getRoot(), name);
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		}
		return file.getPath();
	}
	/**
	 * The escaped ampersand must read back as a plain "&", and the licensee is the first and last
	 * name joined by a blank.
	 */
	private static final String LIC = "<jv-lic><license type=\"site\" usage=\"multi\">"
		+"<license-id>12.34</license-id><license-expire>2031-02-03</license-expire>"
		+"<licensee><firstname>Ada</firstname><lastname>Byron &amp; Co</lastname></licensee>"
		+"</license></jv-lic>";

	private static void assertLicence(PsLicense lic) {
		assertEquals("site", lic.getLicenseType());
		assertEquals("12.34", lic.getLicenseId());
		// The deprecated Date constructor takes years since 1900 and a zero-based month, so these
		// arguments match the expiry element.
		assertEquals(new Date(131, 1, 3), lic.getLicenseDate());
		assertEquals("Ada Byron & Co", lic.getLicensee());
	}

	@Test
	public void writtenLicenceReadsBackTheSame() throws IOException {
		PsLicense lic = new PsLicense();
		assertTrue(lic.read(file("in.lic", LIC)));
		assertLicence(lic);
		String out = new File(m_dir.getRoot(), "out.lic").getPath();
		assertTrue(lic.write(out));

		lic = new PsLicense();
		// A fresh licence starts as type "evaluation" with licensee "void", so the read below is
		// what sets the values.
		assertEquals("evaluation", lic.getLicenseType());
		assertEquals("void", lic.getLicensee());
		assertTrue(lic.read(out));
		assertLicence(lic);
	}

	@Test
	public void fileThatIsNoLicenceLeavesTheDataUnchanged() throws IOException {
		PsLicense lic = new PsLicense();
		lic.read(file("in.lic", LIC));
		lic.read(file("other.xml", LIC.replace("jv-lic", "other")));
		// Text that is not XML makes read return false, and none of the reads after the first
		// changes the data.
		assertFalse(lic.read(file("text.lic", "license type=free")));
		assertLicence(lic);
	}

	@Test
	public void licenceIsKeptWhenTheDialogIsOpenedAgain() throws IOException {
		jv.viewer.PvViewer viewer = new jv.viewer.PvViewer(null, new java.awt.Frame());
		java.awt.MenuItem item = viewer.newMenuBar(null).getMenu(3).getItem(1);	// Help > License
		new PsLicense().read(file("in.lic", LIC));	// the licence data is shared, as after an import
		try {
			// The dialog is opened twice to check that the licence is still shown after the first
			// dialog is closed with OK.
			for (int i=0; i<2; i++) {
				item.getActionListeners()[0].actionPerformed(null);
				PsLicense_IP dialog = null;
				// The visible licence dialog is found among all windows, as the menu action
				// returns none.
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof PsLicense_IP && w.isVisible())
						dialog = (PsLicense_IP)w;
				// Value label 2 shows the licence id; label 3 shows the expiry.
				assertEquals("12.34", dialog.m_lValue[2].getText());
				dialog.buttonPressed(PsLicense_IP.BUTTON_OK);
				dialog.dispose();
			}
		} finally {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
		}
	}

	@Test
	public void dialogShowsLicenceAndOkStoresEditedLicensee() throws IOException {
		PsLicense lic = new PsLicense();
		lic.read(file("in.lic", LIC));
		PsLicense_IP dialog = new PsLicense_IP();
		// The dialog and licence are linked both ways by hand, so that OK can find the licence to
		// write into.
		lic.m_lic_IP = dialog;
		dialog.setParent(lic);
		dialog.update(lic);
		assertEquals("2031-02-03", dialog.m_lValue[3].getText());
		assertEquals("Ada", dialog.m_authorIP.m_tInfo[0].getText());

		dialog.m_authorIP.m_tInfo[0].setText("Augusta");
		// OK rebuilds the licensee from the edited first name and the unchanged last name, then
		// clears the licence's dialog reference.
		dialog.buttonPressed(PsLicense_IP.BUTTON_OK);
		assertEquals("Augusta Byron & Co", lic.getLicensee());
		assertNull(lic.m_lic_IP);
	}
}
