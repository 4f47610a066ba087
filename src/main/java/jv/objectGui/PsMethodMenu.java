/*
 * Builds AWT menus whose item labels are method names, and routes every selection back through
 * applyMethod, which subclasses override to run the named method. Menus are kept in insertion
 * order. Items are found by menu label and then by item label, so those labels must match the
 * names applyMethod expects.
 */
package jv.objectGui;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import jv.object.PsDebug;
import jv.object.PsObject;

/**
 * Menus of methods that an object applies to itself. Each menu item is named after its
 * method; choosing an item calls applyMethod with that name.
 */
public class PsMethodMenu extends PsObject implements ActionListener, ItemListener {
	/** Menus in the order they were added. */
	protected Vector	m_menus	= new Vector();

	/**
	 * Apply the method of given name. The base class knows no method.
	 * @return true if the method was applied.
	 */
	public boolean applyMethod(String method) {
		// Handles nothing here; a subclass compares the name, for example with getIndexOfMethod,
		// and returns true when it ran the method.
		return false;
	}
	/** Index of the method in the list of method names, or -1. */
	public static int getIndexOfMethod(String[] methods, String method) {
		if (methods == null || method == null)
			return -1;
		for (int i=0; i<methods.length; i++) {
			if (method.equals(methods[i]))
				return i;
		}
		return -1;
	}

	/** Add a menu of given name. */
	public Menu addMenu(String name) {
		Menu menu = new Menu(name);
		m_menus.addElement(menu);
		return menu;
	}
	/** All menus. */
	public Menu[] getMenus() {
		Menu[] menus = new Menu[m_menus.size()];
		m_menus.copyInto(menus);
		return menus;
	}
	/** Menu of given name, or null. */
	public Menu getMenu(String name) {
		for (int i=0; i<m_menus.size(); i++) {
			Menu menu = (Menu)m_menus.elementAt(i);
			// Labels are compared exactly; if two menus share a name, the one added first is
			// always returned.
			if (menu.getLabel().equals(name))
				return menu;
		}
		return null;
	}
	public boolean hasMenu(String name) {
		return getMenu(name) != null;
	}
	/** Add an item of given method name to the menu, or null with a warning if no such menu. */
	public MenuItem addMenuItem(String menuName, String method) {
		MenuItem item = new MenuItem(method);
		// Plain items report through actionPerformed and checkbox items through itemStateChanged;
		// both paths end in applyMethod with the item label.
		item.addActionListener(this);
		return addItem(menuName, item);
	}
	/** Add a checkbox item of given method name and state to the menu. */
	public MenuItem addMenuItem(String menuName, String method, boolean state) {
		CheckboxMenuItem item = new CheckboxMenuItem(method, state);
		item.addItemListener(this);
		return addItem(menuName, item);
	}
	/**
	 * Used by both addMenuItem forms. The menu must already exist from addMenu; otherwise the new
	 * item is warned about and dropped.
	 */
	private MenuItem addItem(String menuName, MenuItem item) {
		Menu menu = getMenu(menuName);
		if (menu == null) {
			PsDebug.warning("missing menu = "+menuName);
			return null;
		}
		menu.add(item);
		return item;
	}
	/** Item of given method name in the menu, or null. */
	public MenuItem getMenuItem(String menuName, String method) {
		Menu menu = getMenu(menuName);
		// The loop test also covers a missing menu, which yields null without a separate check.
		for (int i=0; menu!=null && i<menu.getItemCount(); i++) {
			if (method.equals(menu.getItem(i).getLabel()))
				return menu.getItem(i);
		}
		return null;
	}

	public void actionPerformed(ActionEvent event) {
		// An AWT menu item whose action command was never set reports its label, so the label
		// serves as the method name.
		applyMethod(event.getActionCommand());
	}
	public void itemStateChanged(ItemEvent event) {
		// The event source is the checkbox item itself. Its new state is not passed on, so
		// applyMethod has to read it from the item if it needs it.
		applyMethod(((MenuItem)event.getSource()).getLabel());
	}
}
