/*
 * A dialog with content in the centre and a right-aligned row of buttons at the bottom. Buttons
 * are chosen by single-bit codes and carry their code as action command. Buttons and the window
 * close box all lead to buttonPressed. It records the code and notifies the listeners; for Ok or
 * Cancel it also closes the dialog and updates the parent. The panel constructor fits a PsPanel in
 * as content, as the source of the buttons and as a listener.
 */
package jv.object;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Dialog window showing a panel with a row of buttons. The buttons are given as a sum of
 * the BUTTON_* codes. Pressing a button stores its code as user action, sends an
 * ActionEvent whose id is the code to the action listeners, and for Ok and Cancel closes
 * the dialog and tells the parent with update(dialog).
 */
public class PsDialog extends Dialog implements PsUpdateIf, ActionListener {
	/** Close the dialog and drop the changes. */
	public static final int	BUTTON_CANCEL	= 1;
	/** Accept the changes and close the dialog. */
	public static final int	BUTTON_OK		= 4;
	/** Write the data to a file. */
	public static final int	BUTTON_EXPORT	= 32;
	/** Read the data from a file. */
	public static final int	BUTTON_IMPORT	= 128;
	/** Codes of the buttons in the order they are shown. */
	private static final int[]	BUTTON_CODE	= {BUTTON_IMPORT, BUTTON_EXPORT, BUTTON_OK, BUTTON_CANCEL};
	/**
	 * Parallel to BUTTON_CODE: the name at index i labels the button of the code at index i.
	 */
	private static final String[]	BUTTON_NAME	= {"Import", "Export", "Ok", "Cancel"};

	protected PsUpdateIf	m_parent;
	/** Code of the button pressed last, or 0. */
	protected int			m_userAction;
	protected Vector		m_listeners	= new Vector();
	protected Panel			m_pButtons	= new Panel(new FlowLayout(FlowLayout.RIGHT));

	/** Empty dialog; subclasses add their content and call addButtons. */
	public PsDialog(Frame frame, String title, boolean bModal) {
		super(frame, title, bModal);
		setLayout(new BorderLayout());
		add(m_pButtons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as Cancel, so listeners and the parent see it just
				// like a pressed Cancel button.
				buttonPressed(BUTTON_CANCEL);
			}
		});
	}
	/**
	 * Dialog showing the panel with the title, size and buttons the panel asks for; a panel
	 * that is an ActionListener receives the button events.
	 */
	public PsDialog(Frame frame, PsPanel panel, boolean bModal) {
		this(frame, panel.getDialogTitle(), bModal);
		add(panel, BorderLayout.CENTER);
		addButtons(panel.getDialogButtons());
		if (panel instanceof ActionListener)
			addActionListener((ActionListener)panel);
		// pack first sizes the dialog to its content; the panel's dialog size can then only
		// enlarge it, never shrink it below the packed size.
		pack();
		Dimension size = panel.getDialogSize();
		setSize(Math.max(size.width, getWidth()), Math.max(size.height, getHeight()));
	}

	/** Add a button for each code contained in the sum of codes. */
	public void addButtons(int buttons) {
		for (int i=0; i<BUTTON_CODE.length; i++) {
			// Codes are single bits, so a sum such as BUTTON_OK+BUTTON_CANCEL = 5 gives Ok and
			// Cancel. The button order follows BUTTON_CODE, not the sum, and other bits are
			// ignored.
			if ((buttons & BUTTON_CODE[i]) == 0)
				continue;
			Button button = new Button(PsConfig.getMessage(true, 24000, BUTTON_NAME[i]));
			// actionPerformed parses this command back into the code to tell which button was
			// pressed.
			button.setActionCommand(String.valueOf(BUTTON_CODE[i]));
			button.addActionListener(this);
			m_pButtons.add(button);
		}
	}
	public void actionPerformed(ActionEvent event) {
		buttonPressed(Integer.parseInt(event.getActionCommand()));
	}
	/** Handle the button with given code as if pressed by the user. */
	public void buttonPressed(int code) {
		m_userAction = code;
		// The event id is the button code, so a listener can read it with getID.
		ActionEvent event = new ActionEvent(this, code, String.valueOf(code));
		// Iterates over a copy, so a listener may add listeners while it is being notified.
		Vector listeners = (Vector)m_listeners.clone();
		for (int i=0; i<listeners.size(); i++)
			((ActionListener)listeners.elementAt(i)).actionPerformed(event);
		// Other buttons, such as Import and Export, leave the dialog open. Closing happens only
		// after the listeners ran, so they still act on an open dialog.
		if (code == BUTTON_OK || code == BUTTON_CANCEL) {
			setVisible(false);
			dispose();
			// The parent learns which button closed the dialog through getUserAction.
			if (m_parent != null)
				m_parent.update(this);
		}
	}
	/** Code of the button pressed last. */
	public int getUserAction() {
		return m_userAction;
	}
	public void addActionListener(ActionListener listener) {
		// A listener registered twice is notified only once.
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}
	/** The dialog itself does nothing on update; subclasses refresh their content. */
	public boolean update(Object event) {
		return true;
	}
}
