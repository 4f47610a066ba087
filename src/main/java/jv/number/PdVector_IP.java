/*
 * Edits a PdVector through one text field per coordinate, under a title. setVector rebuilds the
 * fields only when the size changes, and always rewrites their text. Enter in a field parses the
 * text into the vector's m_data and tells the parent with update(this). A refresh of the vector
 * arrives as update(vector).
 */
package jv.number;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.objectGui.PsSlotLayout;
import jv.vecmath.PdVector;

/**
 * Panel editing the coordinates of a vector in place: a title and a text field per coordinate.
 * A typed coordinate is stored in the vector and the parent is told with update(this panel).
 */
public class PdVector_IP extends PsPanel implements ActionListener {
	protected PdVector		m_vector;
	protected Label			m_label		= new Label();
	protected Panel			m_pFields	= new Panel();
	protected TextField[]	m_field		= new TextField[0];

	public PdVector_IP() {
		super(new PsSlotLayout(6));
		setInsetSize(1);
		add("2", m_label);
		add("4", m_pFields);
	}
	public void setTitle(String title) {
		setText(m_label, title);
	}
	public PdVector getVector() {
		return m_vector;
	}
	/** Show and edit the given vector. */
	public void setVector(PdVector vector) {
		m_vector = vector;
		int size = vector==null ? 0 : vector.getSize();
		// Fields are kept while the size stays the same. A null vector gives size 0 and an empty
		// row, with at least one grid column.
		if (size != m_field.length) {
			m_pFields.removeAll();
			m_pFields.setLayout(new GridLayout(1, Math.max(1, size)));
			m_field = new TextField[size];
			for (int i=0; i<size; i++) {
				m_field[i] = new TextField(6);
				m_field[i].addActionListener(this);
				m_pFields.add(m_field[i]);
			}
			// Lays out the new fields after they replace the old ones.
			validate();
		}
		for (int i=0; i<size; i++)
			setText(m_field[i], String.valueOf((float)vector.m_data[i]));
	}
	/** Refresh the fields on an update of the vector; other events go on as in PsPanel. */
	public boolean update(Object event) {
		if (event != m_vector)
			return super.update(event);
		setVector(m_vector);
		return true;
	}
	/** Store the typed coordinate and tell the parent. */
	public void actionPerformed(ActionEvent event) {
		for (int i=0; i<m_field.length; i++) {
			if (event.getSource() != m_field[i])
				continue;
			try {
				// The coordinate is written straight into the vector's array. The vector itself is
				// not told, only the parent below.
				m_vector.m_data[i] = Double.parseDouble(m_field[i].getText().trim());
			} catch (NumberFormatException e) {
				PsDebug.warning("not a number = "+m_field[i].getText());
				// Rewrites all fields from the vector so the rejected text disappears; the parent
				// is not told.
				setVector(m_vector);
				return;
			}
		}
		if (m_parent != null)
			m_parent.update(this);
	}
}
