/*
 * Checks that a dialog builds one button per flag its panel requests, tells action listeners of
 * every press, and updates its parent with itself only on OK.
 */
package jv.object;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PsDialogTest {

	@Test
	public void buttonsReportActionToListenersAndCloseToParent() {
		// The panel requests exactly OK and Import, so the button bar holds two buttons.
		PsPanel panel = new PsPanel() {
			public int getDialogButtons() { return PsDialog.BUTTON_OK|PsDialog.BUTTON_IMPORT; }
		};
		PsDialog dialog = new PsDialog(new Frame(), panel, false);
		assertEquals(2, dialog.m_pButtons.getComponentCount());
		List<Integer> ids = new ArrayList<>();
		dialog.addActionListener(e -> ids.add(e.getID()));
		List<Object> updates = new ArrayList<>();
		dialog.setParent(new PsObject() {
			public boolean update(Object event) { updates.add(event); return true; }
		});
		// Import is recorded as the user action and reported to listeners, but does not update the
		// parent; OK does both.
		dialog.buttonPressed(PsDialog.BUTTON_IMPORT);
		assertEquals(PsDialog.BUTTON_IMPORT, dialog.getUserAction());
		assertTrue(updates.isEmpty());
		dialog.buttonPressed(PsDialog.BUTTON_OK);
		assertEquals(List.of(PsDialog.BUTTON_IMPORT, PsDialog.BUTTON_OK), ids);
		assertEquals(List.of(dialog), updates);
	}
}
