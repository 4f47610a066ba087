/*
 * Builds and drives an AWT control panel for a PgAxes object. init creates the widgets and must
 * run before setParent, which binds the panel to its axes, fills the mode list, the bound sliders
 * and the tick sliders. Widget events go one way: itemStateChanged and actionPerformed write to
 * the axes and then call m_axes.update(m_axes). The reverse direction runs through update, which
 * reads the axes back into the widgets when the event is that same axes object. The panel and the
 * axes share the axes' slider objects, whose info panels are placed directly in this panel.
 */
package jv.thirdParty.ruler;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsSlotLayout;

public class PgAxes_CP extends PsPanel implements ActionListener, ItemListener {
    /**
     * Null until setParent runs, so each handler checks it first and ignores events that arrive
     * earlier.
     */
    protected PgAxes m_axes;
    protected Checkbox m_cShowAxes;
    protected Choice m_cMode;
    protected Checkbox m_cShowXYGrid, m_cShowYZGrid, m_cShowZXGrid;
    protected CheckboxGroup m_gCoord;
    /**
     * Index 0, 1 and 2 stand for COORD_ADJUST, COORD_SCENE and COORD_MODEL. update indexes this
     * array by getCoordSystem(), so that value has to lie in 0..2.
     */
    protected Checkbox[] m_cCoord;
    protected Checkbox m_cName, m_cBoundary, m_cArrows, m_cMajorTicks, m_cMinorTicks, m_cNumbers;
    protected Checkbox m_cAutoBounds, m_cAutoLayout, m_cAutoTicks;
    protected CheckboxGroup m_cbg;
    /**
     * Index 0 selects HASH_FIXED and index 1 selects HASH_PARTITIONED. update indexes this array
     * by getHashMode(), so the hash mode has to be 0 or 1.
     */
    protected Checkbox[] m_cTickMode;
    /**
     * Both panels start empty in init; their contents are replaced later by setParent and
     * showTickSlider.
     */
    protected PsPanel m_pTick, m_pBounds;
    protected PsPanel m_pBottomButtons;
    protected Button m_bReset;

    protected void showTickSlider(int type) {
        // Clears the old pair of sliders so that switching modes replaces them instead of stacking
        // a second pair.
        m_pTick.removeAll();
        // Fixed mode shows the major and minor unit sliders; any other value shows the sliders for
        // the number of major and minor hashings.
        if (type == PgRuler.HASH_FIXED) {
            m_pTick.add(m_axes.m_majorHashUnits.getInfoPanel());
            m_pTick.add(m_axes.m_minorHashUnits.getInfoPanel());
        } else {
            m_pTick.add(m_axes.m_numMajorHashings.getInfoPanel());
            m_pTick.add(m_axes.m_numMinorHashings.getInfoPanel());
        }
        // Re-lays out the panel after children were removed and added; without it the new sliders
        // may not show up.
        validate();
    }
    /**
     * Calls init() only when this exact class is instantiated, not a subclass.
     */
    public PgAxes_CP() {
        // A subclass must call init itself before setParent, because setParent fills m_cMode,
        // m_pBounds and m_pTick, which only init creates.
        if (getClass() == PgAxes_CP.class) {
            init();
        }
    }
 
    /**
     * Whenever a check box is selected or deselected, it should immediately
     * be communicated to the axes.
     */
    public void itemStateChanged(ItemEvent be) {
        if (m_axes == null)
            return;
        Object bOrig = be.getSource();
        // Each branch copies one widget state into the axes. A source that matches no branch, such
        // as the disabled Boundary and Arrows boxes, reaches the final return and triggers no
        // update.
        if (bOrig == m_cShowAxes)
            m_axes.setShowing(m_cShowAxes.getState());
        else if (bOrig == m_cShowXYGrid)
            m_axes.showXYGrid(m_cShowXYGrid.getState());
        else if (bOrig == m_cShowYZGrid)
            m_axes.showYZGrid(m_cShowYZGrid.getState());
        else if (bOrig == m_cShowZXGrid)
            m_axes.showZXGrid(m_cShowZXGrid.getState());
        else if (bOrig == m_cMajorTicks)
            m_axes.showMajorHashings(m_cMajorTicks.getState());
        else if (bOrig == m_cMinorTicks)
            m_axes.showMinorHashings(m_cMinorTicks.getState());
        else if (bOrig == m_cNumbers)
            m_axes.showLabels(m_cNumbers.getState());
        else if (bOrig==m_cName)
            m_axes.showNames(m_cName.getState());
        else if (bOrig == m_cTickMode[0]) {
            // The slider panel is swapped before the axes mode changes, so both follow the same
            // radio choice.
            showTickSlider(PgRuler.HASH_FIXED);
            m_axes.setHashMode(PgRuler.HASH_FIXED);
        } else if (bOrig == m_cTickMode[1]) {
            showTickSlider(PgRuler.HASH_PARTITIONED);
            m_axes.setHashMode(PgRuler.HASH_PARTITIONED);
        } else if (bOrig == m_cMode) {
            // In 3D the choice index is used as the mode itself, which relies on the nine items
            // being listed in mode order. For example, selecting index 2 calls setMode(2).
            int type = m_cMode.getSelectedIndex();
            int dim = m_axes.getDimOfVertices();
            // The 2D list has only two entries, so index 0 maps to the centred XY mode and any
            // other index maps to the corner XY mode.
            if (dim == 2) {
                if (type == 0)
                    m_axes.setMode(PgAxes.AXES_2DXY_CENTER);
                else
                    m_axes.setMode(PgAxes.AXES_2DXY_CORNER);
            } else
                m_axes.setMode(type);
            // In 2D the choice index maps to mode 3 or 6.
            selectGridBoxes(dim == 2 ? (type == 0 ? PgAxes.AXES_2DXY_CENTER : PgAxes.AXES_2DXY_CORNER) : type);
        } else if (bOrig == m_cAutoBounds)
            m_axes.setEnabledAutoBounds(m_cAutoBounds.getState());
        else if (bOrig == m_cAutoTicks)
            m_axes.setEnabledAutoHashing(m_cAutoTicks.getState());
        else if (bOrig == m_cAutoLayout)
            m_axes.setEnabledAutoLayout(m_cAutoLayout.getState());
        else if (bOrig == m_cCoord[0])
            m_axes.setCoordSystem(PgAxes.COORD_ADJUST);
        else if (bOrig == m_cCoord[1])
            m_axes.setCoordSystem(PgAxes.COORD_SCENE);
        else if (bOrig == m_cCoord[2])
            m_axes.setCoordSystem(PgAxes.COORD_MODEL);
        else
            return;
        // Finally apply changes.
        m_axes.update(m_axes);
    }

    /**
     * A connection between parent panel and this panel is established.
     * The first thing that happens here is that the axes geometry (PgAxes)
     * gets connected to this panel.
     * Next, the Choice element with the different modes gets setup.
     * Then the finishing touches are set by setting the proper values to
     * the checkboxes and setting the relevant sliders.
     */
    public void setParent(PsUpdateIf parent) {
        // Casts the parent to PgAxes, so a parent of any other type throws ClassCastException
        // here.
        super.setParent(parent);
        // Connect axes geometry to this panel.
        m_axes = (PgAxes) parent;
        // Choice list for modes.
        int i, dim;
        
        // Entries are appended to whatever the choice already holds: two entries for 2D vertices,
        // nine otherwise.
        if (m_axes.getDimOfVertices() == 2) {
            m_cMode.addItem(PsConfig.getMessage(24208)); 
            m_cMode.addItem(PsConfig.getMessage(24211));
        } else {
            m_cMode.addItem(PsConfig.getMessage(24205));
            m_cMode.addItem(PsConfig.getMessage(24206));
            m_cMode.addItem(PsConfig.getMessage(24207));
            m_cMode.addItem(PsConfig.getMessage(24208));
            m_cMode.addItem(PsConfig.getMessage(24209));
            m_cMode.addItem(PsConfig.getMessage(24210));
            m_cMode.addItem(PsConfig.getMessage(24211));
            m_cMode.addItem(PsConfig.getMessage(24212));
            m_cMode.addItem(PsConfig.getMessage(24213));
        }

        // Set state of Illustration modes.
        dim = m_axes.getDimOfVertices();
        // Turns the axes mode back into a choice index, which is the reverse of the mapping in
        // itemStateChanged.
        if (dim == 2) { 
            if (m_axes.getMode() == PgAxes.AXES_2DXY_CENTER)
                m_cMode.select(0);
            else
                m_cMode.select(1);
        } else {
            // In 3D the mode value is used directly as the index, so it must be below nine, the
            // item count.
            m_cMode.select(m_axes.getMode());
        }
        // Grid boxes are matched to the current mode before the user touches anything.
        selectGridBoxes(m_axes.getMode());
        // Set slider for ticks.
        showTickSlider(m_axes.getHashMode());
        // Setup boundary panel.
        m_pBounds.removeAll();
        // Adds one min and one max slider per dimension. With dim 3 that gives six info panels in
        // X, Y, Z order.
        for (i = 0; i < dim; i++) {
            m_pBounds.add(m_axes.m_bndMin[i].getInfoPanel());
            m_pBounds.add(m_axes.m_bndMax[i].getInfoPanel());
        }
        validate();
    }

    /**
     * Leaves the boxes untouched for any type not listed in the switch.
     */
    private void selectGridBoxes(int type) {
        switch (type) {
            // The 3D modes allow all three grid planes; each 2D mode allows only its own plane.
            case PgAxes.AXES_3DCENTRAL :
                setGridCheckBoxesVisible(true, true, true);
                break;
            case PgAxes.AXES_3DCORNER :
                setGridCheckBoxesVisible(true, true, true);
                break;
            case PgAxes.AXES_3DBOUNDINGBOX :
                setGridCheckBoxesVisible(true, true, true);
                break;
            case PgAxes.AXES_2DXY_CENTER :
                setGridCheckBoxesVisible(true, false, false);
                break;
            case PgAxes.AXES_2DYZ_CENTER :
                setGridCheckBoxesVisible(false, true, false);
                break;
            case PgAxes.AXES_2DZX_CENTER :
                setGridCheckBoxesVisible(false, false, true);
                break;
            case PgAxes.AXES_2DXY_CORNER :
                setGridCheckBoxesVisible(true, false, false);
                break;
            case PgAxes.AXES_2DYZ_CORNER :
                setGridCheckBoxesVisible(false, true, false);
                break;
            case PgAxes.AXES_2DZX_CORNER :
                setGridCheckBoxesVisible(false, false, true);
                break;
        }
    }

    /**
     * Updates should take place here to reflect system changes.
     */
    public boolean update(Object event) {
        // Returns true even without axes, after logging a warning, so the event counts as handled.
        if (m_axes == null) {
            PsDebug.warning("missing axes");
            return true;
        }
        // If local changes update list.
        if (m_axes == event) {
            // The choice and the grid boxes are re-synced only when the selected index differs
            // from the axes mode; the same mapping as in setParent is used.
            if (m_cMode.getSelectedIndex() != m_axes.getMode()) {
                int dim = m_axes.getDimOfVertices();
                if (dim == 2) {  
                    if (m_axes.getMode() == PgAxes.AXES_2DXY_CENTER)
                        m_cMode.select(0);
                    else
                        m_cMode.select(1); 
                } else {                    
                    m_cMode.select(m_axes.getMode());
                }
                selectGridBoxes(m_axes.getMode());
            }
            // PsPanel.setState writes each axes flag back into its checkbox, so changes made in
            // code, such as a reset, show up in the panel.
            PsPanel.setState(m_cShowAxes, m_axes.isShowing());
            PsPanel.setState(m_cShowXYGrid, m_axes.isShowingXYGrid());
            PsPanel.setState(m_cShowYZGrid, m_axes.isShowingYZGrid());
            PsPanel.setState(m_cShowZXGrid, m_axes.isShowingZXGrid());
            PsPanel.setState(m_cMajorTicks, m_axes.isShowingMajorHashings());
            PsPanel.setState(m_cMinorTicks, m_axes.isShowingMinorHashings());
            PsPanel.setState(m_cNumbers, m_axes.isShowingLabels());
            PsPanel.setState(m_cName, m_axes.isShowingNames());
            // Change states of boundary check boxes and association slider.
            PsPanel.setState(m_cAutoBounds, m_axes.isEnabledAutoBounds());
            PsPanel.setState(m_cAutoTicks, m_axes.isEnabledAutoHashing());
            PsPanel.setState(m_cAutoLayout, m_axes.isEnabledAutoLayout());
            // The Auto Ticks box can be used only while auto bounds are on.
            PsPanel.setEnabled(m_cAutoTicks, m_axes.isEnabledAutoBounds());
           int hashMode= m_axes.getHashMode();
            // The slider pair is rebuilt only when the radio selection actually changes, which
            // avoids a removeAll and validate on every update.
            if (m_cbg.getSelectedCheckbox() != m_cTickMode[hashMode] ) {
                m_cbg.setSelectedCheckbox(m_cTickMode[hashMode]);
                showTickSlider(hashMode);
            }
            int coordSys=m_axes.getCoordSystem();
             // Same pattern for the coordinate system: the group is touched only when its
             // selection disagrees with the axes.
             if (m_gCoord.getSelectedCheckbox() != m_cCoord[coordSys] ) {
                 m_gCoord.setSelectedCheckbox(m_cCoord[coordSys]);
             }
             // Events that come from the axes stop here and are not passed on to the parent class.
             return true;
        }
        // If the event came from somewhere else, let the parent set a proper
        // state.
        return super.update(event);
    }

    /**
     * Actions should be communicated to the relevant items,
     * i.e. button actions to the axes (PgAxes).
     */
    public void actionPerformed(ActionEvent be) {
        if (m_axes == null)
            return;
        if (be.getSource() == m_bReset) {
            // Resets the axes to their initial state. The following update then pushes the new
            // values to listeners and, through update, back into this panel's widgets.
            m_axes.init();
            // Finally apply changes.
            m_axes.update(m_axes);
        }
    }

    /**
     * Sets the state of a disallowed box only to false and never to true, so allowed boxes keep
     * whatever the user chose.
     */
    private void setGridCheckBoxesVisible(
        boolean tXY,
        boolean tYZ,
        boolean tZX) {
        
        // A programmatic setState fires no ItemEvent, so clearing a box here does not reach
        // itemStateChanged.
        if (!tXY) m_cShowXYGrid.setState(tXY);
        if (!tYZ) m_cShowYZGrid.setState(tYZ);
        if (!tZX) m_cShowZXGrid.setState(tZX);
        // In 2D unused grid boxes are hidden, otherwise only disabled.
        if (m_axes.getDimOfVertices() == 2) { 
            m_cShowXYGrid.setVisible(tXY);
            m_cShowYZGrid.setVisible(tYZ);
            m_cShowZXGrid.setVisible(tZX);
        } else {
            m_cShowXYGrid.setEnabled(tXY);
            m_cShowYZGrid.setEnabled(tYZ);
            m_cShowZXGrid.setEnabled(tZX);
        }
    }
 
    public void init() {
        // Builds the widgets from top to bottom in the order they appear; the panel is not bound
        // to any axes yet.
        super.init();
        setBorderType(BORDER_SUNKEN);
        setTitle(PsConfig.getMessage(24195));
        // Title and Show Check Box.
        Container container = new PsPanel(new GridLayout(1, 2));
        add(container);
        Component label = getTitle();
        label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
        container.add(label);
        // A two-column row puts the header title and the master Enable Axes box side by side.
        m_cShowAxes = new Checkbox(PsConfig.getMessage(true, 24000, "Enable Axes"));
        m_cShowAxes.addItemListener(this);
        container.add(m_cShowAxes);
        addSubTitle(PsConfig.getMessage(true, 24000, "Show"));
        // Boxes.
        Container container1 = new PsPanel(new GridLayout(3, 3));
        add(container1);
        m_cName = new Checkbox(PsConfig.getMessage(24052));
        m_cName.addItemListener(this);
        container1.add(m_cName);
        m_cBoundary = new Checkbox(PsConfig.getMessage(true, 24000, "Boundary"));
        m_cBoundary.addItemListener(this);
        // Boundary and Arrows get a listener but start disabled, and itemStateChanged has no
        // branch for them.
        m_cBoundary.setEnabled(false);
        container1.add(m_cBoundary);
        m_cArrows = new Checkbox(PsConfig.getMessage(true, 24000, "Arrows"));
        m_cArrows.addItemListener(this);
        m_cArrows.setEnabled(false);
        container1.add(m_cArrows);
        m_cNumbers = new Checkbox(PsConfig.getMessage(true, 24000, "Numbers"));
        m_cNumbers.addItemListener(this);
        container1.add(m_cNumbers);
        m_cMajorTicks = new Checkbox(PsConfig.getMessage(true, 24000, "Major Ticks"));
        m_cMajorTicks.addItemListener(this);
        container1.add(m_cMajorTicks);
        m_cMinorTicks = new Checkbox(PsConfig.getMessage(true, 24000, "Minor Ticks"));
        m_cMinorTicks.addItemListener(this);
        container1.add(m_cMinorTicks);
        m_cShowXYGrid = new Checkbox(PsConfig.getMessage(24196));
        m_cShowXYGrid.addItemListener(this);
        container1.add(m_cShowXYGrid);
        m_cShowYZGrid = new Checkbox(PsConfig.getMessage(24197));
        m_cShowYZGrid.addItemListener(this);
        container1.add(m_cShowYZGrid);
        m_cShowZXGrid = new Checkbox(PsConfig.getMessage(24198));
        m_cShowZXGrid.addItemListener(this);
        container1.add(m_cShowZXGrid);
        addLine(1);
        // Miscellaneous settings.
        PsPanel panel = new PsPanel(new GridLayout(3, 2));
        add(panel);
        panel.addSubTitle(PsConfig.getMessage(true, 24000, "Layout"));
        m_cAutoLayout = new Checkbox(PsConfig.getMessage(true, 24000, "Auto Layout"));
        m_cAutoLayout.addItemListener(this);
        panel.add(m_cAutoLayout);
        panel.add(new Label(PsConfig.getMessage(true, 24000, "Configuration")));
        // The choice starts empty and is filled in setParent, because its entries depend on the
        // vertex dimension of the axes.
        m_cMode = new Choice();
        m_cMode.addItemListener(this);
        panel.add(m_cMode);
        // Coordinate system.
        panel.add(new Label(PsConfig.getMessage(true, 24000, "Coordinate System")));
        Container cont = new PsPanel(new GridLayout(1, 2));
        panel.add(cont);
        m_gCoord = new CheckboxGroup();
        m_cCoord = new Checkbox[3];
        // The group starts with Adjust selected; update corrects it once the axes report their
        // coordinate system.
        m_cCoord[0] = new Checkbox(PsConfig.getMessage(true, 24000, "Adjust"), m_gCoord, true);
        m_cCoord[0].addItemListener(this);
        cont.add(m_cCoord[0]);
        m_cCoord[1] = new Checkbox(PsConfig.getMessage(true, 24000, "Scene"), m_gCoord, false);
        m_cCoord[1].addItemListener(this);
        cont.add(m_cCoord[1]);
        m_cCoord[2] = new Checkbox(PsConfig.getMessage(true, 24000, "Model"), m_gCoord, false);
        m_cCoord[2].addItemListener(this);
        cont.add(m_cCoord[2]);
        // Boundary settings.
        addLine(1);
        PsPanel bound = new PsPanel(new GridLayout(1, 2));
        add(bound);
        bound.addSubTitle(PsConfig.getMessage(true, 24000, "Scene Bounds"));
        m_cAutoBounds = new Checkbox(PsConfig.getMessage(true, 24000, "Auto Bounds"));
        m_cAutoBounds.addItemListener(this);
        bound.add(m_cAutoBounds);
        // Stays empty until setParent adds one min and max slider pair per dimension.
        m_pBounds = new PsPanel();
        add(m_pBounds);
  
        // Tick settings.
        addLine(1);
        PsPanel slider = new PsPanel(new GridLayout(1, 2));
        add(slider);
        slider.addSubTitle(PsConfig.getMessage(true, 24000, "Ticks"));
        // Checkbox for auto ticks.
        m_cAutoTicks = new Checkbox(PsConfig.getMessage(true, 24000, "Auto Ticks"));
        m_cAutoTicks.addItemListener(this);
        slider.add(m_cAutoTicks);
        Container ticks = new PsPanel(new PsSlotLayout(4));
        add(ticks);
        // The label gets the slot constraint "2" and each radio box gets "1", which fills the four
        // slots given to PsSlotLayout.
        ticks.add("2", new Label(PsConfig.getMessage(true, 24000, "Positioning")));

        m_cbg = new CheckboxGroup();
        m_cTickMode = new Checkbox[2];
        m_cTickMode[0] =
            new Checkbox(PsConfig.getMessage(24200), m_cbg, true);
        m_cTickMode[0].addItemListener(this);
        ticks.add("1", m_cTickMode[0]);
        m_cTickMode[1] =
            new Checkbox(PsConfig.getMessage(24201), m_cbg, false);
        m_cTickMode[1].addItemListener(this);
        ticks.add("1", m_cTickMode[1]);
        // Two rows for the major and minor sliders that showTickSlider puts in.
        m_pTick = new PsPanel(new GridLayout(2, 1));
        add(m_pTick);

        m_pBottomButtons = new PsPanel(new FlowLayout(FlowLayout.CENTER));
        // The reset button is the only action source handled by actionPerformed.
        m_bReset = new Button(PsConfig.getMessage(24104));
        m_bReset.addActionListener(this);
        m_pBottomButtons.add(m_bReset);
        add(m_pBottomButtons);
    }
}
