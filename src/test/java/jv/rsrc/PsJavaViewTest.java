/*
 * Tests the resource file. Writing stores the name, file names by index, the backup flag and
 * author info. Resetting the static state and reading again must restore it. The author object is
 * filled in place, and a file with another root is refused. The panels show imported data, and
 * author edits survive switching between authors.
 */
package jv.rsrc;

import static org.junit.Assert.*;

import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PsJavaViewTest {
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Test
	public void writtenResourceFileReadsBackTheSame() throws IOException {
		PsJavaView view = new PsJavaView();
		view.setName("Resources <1>");
		// Index 3 holds only a directory and index 4 a full path; the latter is split into
		// directory and file name after reading.
		PsJavaView.setFullFileName(3, "/data/");
		PsJavaView.setFullFileName(4, "/data/model.jvx");
		PsJavaView.setEnabledWorkshopBackup(true);
		PsAuthorInfo author = new PsAuthorInfo();
		author.setNumAuthors(1);
		author.setInfo(0, 1, "Gauss");
		PsJavaView.setAuthorInfo(author);
		String file = new File(m_dir.getRoot(), "rsrc.xml").getPath();
		assertTrue(view.write(file));

		// The static settings are cleared after writing, so the checks below can only pass if read
		// restores them.
		PsJavaView.setFullFileName(4, null);
		PsJavaView.setEnabledWorkshopBackup(false);
		author.setNumAuthors(0);
		view = new PsJavaView();
		assertTrue(view.read(file));
		assertEquals("Resources <1>", view.getName());
		assertEquals("/data/model.jvx", PsJavaView.getFullFileName(4));
		assertEquals("/data/", PsJavaView.getDirectory(4));
		assertEquals("model.jvx", PsJavaView.getFileName(4));
		// An index that was never set reads back as null.
		assertNull(PsJavaView.getFullFileName(5));
		assertTrue(PsJavaView.isEnabledWorkshopBackup());
		// Reading fills the existing author object instead of installing a new one.
		assertSame(author, PsJavaView.getAuthorInfo());
		assertEquals("Gauss", author.getInfo(0, 1));

		File other = m_dir.newFile("other.xml");
		java.nio.file.Files.writeString(other.toPath(), "<jv-lic/>");
		// A file whose root is not the resource element makes read return false.
		assertFalse(view.read(other.getPath()));
	}

	@Test
	public void importOnFirstOpeningShowsTheAuthors() throws IOException {
		// Author info is cleared first, so the panel is built with no authors before the import.
		PsJavaView.setAuthorInfo(null);
		PsJavaView view = new PsJavaView();
		PsJavaView_IP panel = (PsJavaView_IP)view.getInfoPanel();
		File file = m_dir.newFile("rsrc.xml");
		java.nio.file.Files.writeString(file.toPath(), "<jv-rsrc><title>T</title><authors>"
			+"<author><lastname>Gauss</lastname></author><author><lastname>Euler</lastname></author></authors></jv-rsrc>");
		assertTrue(view.read(file.getPath()));
		view.update(view);	// as Import does after reading
		assertEquals("T", panel.m_tTitle.getText());
		// The info field at index 1 shows the first author's last name after the update.
		assertEquals("Gauss", panel.m_authorIP.m_tInfo[1].getText());
	}

	@Test
	public void authorPanelEditsAndAcceptStoresTheAuthors() {
		PsAuthorInfo info = new PsAuthorInfo();
		info.setNumAuthors(1);
		info.setInfo(0, 1, "Euler");
		PsAuthorInfo_IP panel = (PsAuthorInfo_IP)info.getInfoPanel();
		assertEquals("Euler", panel.m_tInfo[1].getText());

		// The first name edited for author 1 must be kept when switching to author 2. The
		// ItemEvent is sent by hand because Choice.select notifies no listeners.
		panel.m_tInfo[0].setText("Leonhard");
		panel.m_cAuthorIndex.select(1);
		panel.itemStateChanged(new ItemEvent(panel.m_cAuthorIndex, ItemEvent.ITEM_STATE_CHANGED, "2", ItemEvent.SELECTED));
		panel.m_tInfo[1].setText("Bernoulli");
		panel.accept();
		// Selecting the second index grew the list to two authors.
		assertEquals(2, info.getNumAuthors());
		assertEquals("Leonhard", info.getInfo(0, 0));
		assertEquals("Euler", info.getInfo(0, 1));
		assertEquals("Bernoulli", info.getInfo(1, 1));
	}
}
