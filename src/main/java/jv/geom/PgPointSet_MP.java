package jv.geom;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
* Main panel of property panel for the PgPointSet.
* Main panel contains favorite geometry dependent properties
* such as boundng box or vertex visualization.
*/

public class PgPointSet_MP extends    PsPanel 
								implements ItemListener  {

    /** Related geometry. */
    protected PgPointSet m_pointSet;

    /** Vertex visualization. */
    protected Panel m_pSwitches;
    protected PsPanel m_pGlobalColor;
    protected PsPanel m_pGlobalSizes;
    protected Checkbox   m_cLabels;			// Display Labels.
    protected Checkbox  m_cVertex;			// Display vertices.
    protected Checkbox  m_cVertexNormal;	// Display vertex normals.
    protected Checkbox   m_cVectorField;	// Display vector field.
    protected Checkbox   m_cBndBox;			// Display bnd box.

    protected Checkbox   m_cRGB;			// Changable to RGB.
    protected Checkbox   m_cHSB;			// Changable to HSB.
    protected PsPanel m_pVertexColor;		// Global vertex colors.

/**
* Constructor, initializes the panel only if not subclassed.
*/
public PgPointSet_MP() {
	// A subclass is expected to call init() itself once its own fields are ready.
	if (getClass() == PgPointSet_MP.class)
		init();
}

/**
* Update according to user interaction 
*/
public void itemStateChanged( ItemEvent event )	{
	// Only the five display checkboxes reach the point set. Events from the RGB/HSB buttons fall
	// through to the return, so no update is sent.
	Object source = event.getSource();

	// Display vertices?
	if (source == m_cVertex)
		m_pointSet.showVertices(m_cVertex.getState());	
	else
	// Display vertex normals?
	if (source == m_cVertexNormal)
		m_pointSet.showVertexNormals(m_cVertexNormal.getState());	
	else
	// Show bounding volume?
	if (source == m_cBndBox) 
		m_pointSet.showBndBox(m_cBndBox.getState());
	else
	// Show indices as label?
	if (source == m_cLabels) 
		m_pointSet.showIndices(m_cLabels.getState());
	else
	// Display vector field?
	if (source == m_cVectorField)
		m_pointSet.showVectorField(m_cVectorField.getState());	
	else return;

	m_pointSet.update(this);
}

/**
* Set Parent
*/
public void setParent (PsUpdateIf parent) {
	super.setParent(parent);
	// Cast point set.
	m_pointSet = (PgPointSet) parent;
	// Inspectors of the point set's global values are appended below the subtitles made in init(),
	// so init() must run before setParent().
	m_pGlobalSizes.add(m_pointSet.m_globalVertexSize.newInspector("_IP"));
	m_pGlobalSizes.add(m_pointSet.m_globalVertexNormalLength.newInspector("_IP"));
	m_pGlobalSizes.add(m_pointSet.m_globalVertexNormalSize.newInspector("_IP"));
	m_pGlobalSizes.add(m_pointSet.m_globalVectorLength.newInspector("_IP"));
	m_pGlobalSizes.add(m_pointSet.m_globalVectorSize.newInspector("_IP"));
	// Kept in a field so update() can disable the global vertex color while vertex colors are
	// shown.
	m_pVertexColor = m_pointSet.m_globalVertexColor.newInspector("_IP");
	m_pGlobalColor.add(m_pVertexColor);
	m_pGlobalColor.add(m_pointSet.m_globalVertexNormalColor.newInspector("_IP"));
	m_pGlobalColor.add(m_pointSet.m_globalVectorColor.newInspector("_IP"));
}

/**
* Update according to system state.
* @param source source of system change.
*/
public boolean update( Object source )	{
	if( m_pointSet == null )	{
		//	Just update your geometry panel.
		PsDebug.warning("missing pointSet");
		return true;
	}
	// Source is this GeometryIf-instance.
	if (source == m_pointSet) {
		// The checkboxes are set from the point set, not written back.
		setTitle(PsConfig.getMessage(24062)
							 + " " + m_pointSet.getName());

		//------------------------------------------------------------
		// Enable/disable switches and checkboxes.
		PsPanel.setEnabled(m_cVectorField, m_pointSet.getVectorFields() != null);

		// Normals can only be toggled when the point set has them.
		PsPanel.setEnabled(m_cVertexNormal, m_pointSet.hasVertexNormals());

		// Disabled while per-vertex colors are shown.
		PsPanel.setEnabled(m_pVertexColor, !m_pointSet.isShowingVertexColors());

		//------------------------------------------------------------
		// Init switches and checkboxes.
		PsPanel.setState(m_cVertex, m_pointSet.isShowingVertices());

		// PsPanel.setState is used to set the state here, not the checkbox's own setter.
		PsPanel.setState(m_cVertexNormal, m_pointSet.isShowingVertexNormals());

		// If not enabled ensure switch is off.
		if (m_cVectorField.isEnabled())
			PsPanel.setState(m_cVectorField, m_pointSet.isShowingVectorFields());
		else
			PsPanel.setState(m_cVectorField, false);
		// Checkbox is always active.
		PsPanel.setState(m_cLabels, m_pointSet.isShowingIndices());
        // Other sources are left to the superclass.
        return true;
	}

    // Let the superclass handle other sources.
    return super.update(source);
}

/*
* Init.
*/
public void init() {
    super.init();
	setBorderType(BORDER_SUNKEN);

	// add title.
    addTitle("");

	//------------------------------------------------------------
	// GENERAL INFORMATION:
	// add switches for pointSet.	
	Container container = new Panel(new BorderLayout());
	add(container);

	// Add label on the left side.
	Container pLab = new Panel(new BorderLayout());
	// Trailing spaces widen the label column to the left of the switches.
	Label label = new Label(PsConfig.getMessage(24037)+"      ", Label.LEFT);
	label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
	pLab.add(label, BorderLayout.NORTH);
	container.add(pLab, BorderLayout.WEST);

	// add dialog items.
	m_pSwitches = new Panel(new GridLayout(2,2));
	// The bounding box checkbox starts disabled and is not placed in m_pSwitches, so only four
	// checkboxes fill the 2x2 grid.
	m_cBndBox  = new Checkbox(PsConfig.getMessage(24054));
	m_cBndBox.addItemListener(this);
	m_cBndBox.setEnabled(false);

	m_cLabels  = new Checkbox(PsConfig.getMessage(24055));
	m_cLabels.addItemListener(this);
	m_pSwitches.add(m_cLabels);

	m_cVectorField  = new Checkbox(PsConfig.getMessage(24056));
	m_cVectorField.addItemListener(this);
	// Init
	m_cVectorField.setEnabled(false);
	m_pSwitches.add(m_cVectorField);

	// Toggle display of the vertices.
	m_cVertex = new Checkbox(PsConfig.getMessage(24036));
	m_cVertex.addItemListener(this);
	m_pSwitches.add(m_cVertex);

	// Toggle display of the vertex normals.
	m_cVertexNormal = new Checkbox(PsConfig.getMessage(24057));
	m_cVertexNormal.addItemListener(this);
	m_pSwitches.add(m_cVertexNormal);

	container.add(m_pSwitches, BorderLayout.CENTER);

	addLine(1);
	
	//------------------------------------------------------------
	// GLOBAL COLORS:
	m_pGlobalColor = new PsPanel();
	add(m_pGlobalColor);
	PsPanel colorPanel = new PsPanel(new GridLayout(1,2));
	colorPanel.addSubTitle( PsConfig.getMessage(24058));
	Container card = new Panel(new GridLayout(1,2));
	CheckboxGroup group = new CheckboxGroup();
	// RGB and HSB share one group, with RGB selected at start.
	m_cRGB = new Checkbox(PsConfig.getMessage(24059),
						   group, true);
	m_cRGB.addItemListener(this);
	card.add(m_cRGB);
	m_cHSB = new Checkbox(PsConfig.getMessage(24060),
						   group, false);
	m_cHSB.addItemListener(this);
	// Disabled, so RGB stays the selected mode.
	m_cHSB.setEnabled(false);
	card.add(m_cHSB);
	colorPanel.add(card);
	m_pGlobalColor.add(colorPanel);

	//------------------------------------------------------------

	// Separator line for dialog.
	addLine(1);
	
	//------------------------------------------------------------
	// GLOBAL SIZES:
	m_pGlobalSizes = new PsPanel();
	// The size inspectors are added in setParent().
	m_pGlobalSizes.addSubTitle(PsConfig.getMessage(24061));
	add(m_pGlobalSizes);


} // End of init().

} // End of class PgPointSet_MP
