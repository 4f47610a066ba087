/*
 * Builds and drives an AWT control panel that edits a camera and its display: projection,
 * orientation, transformation mode, ambient space, clipping and default handling. init creates the
 * widgets, and setParent then binds the panel to a PvCamera and its display and fills the panels
 * that belong to that camera, so init must have run before setParent. User input goes from
 * itemStateChanged and actionPerformed into the display and camera, which are then told to update.
 * update(m_camera) pulls camera and display state back into the widgets, and update from this
 * panel or its child panels pushes edited values into the camera. The two clipping modes share one
 * panel, m_pClipRange, whose contents are swapped between near/far camera sliders and per-axis
 * min/max scene bounds.
 */
package jv.viewer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.number.PdVector_IP;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.project.PgGeometryIf;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
 * This class implements the GUI for the camera.
 */
public class PvCamera_IP extends PsPanel
        implements ActionListener, ItemListener {

    /**
     * Camera being edited; stays null until setParent runs, and the event handlers and update do
     * nothing while it is null.
     */
    protected PvCamera m_camera;
    /**
     * Display owning the camera, taken from the camera's m_display in setParent and again on each
     * camera update.
     */
    protected PvDisplay m_disp;

    /**
     * Created only when PsConfig reports an application, so it stays null otherwise; update checks
     * for that before setting its state.
     */
    protected Checkbox m_cAllViews;

    // Projection
    protected CheckboxGroup m_gProjection;
    /**
     * Radio buttons of m_gProjection, one per camera projection; setParent selects the one
     * matching the camera's projection mode.
     */
    protected Checkbox m_rPerspective;
    protected Checkbox m_rTop;
    protected Checkbox m_rFront;
    protected Checkbox m_rRight;

    // Orient
    protected PsPanel m_pOrient;
    /**
     * Holds the distance, roll and field-of-view info panels, rebuilt for each camera in
     * setParent.
     */
    protected PsPanel m_pOrient2;
    /**
     * Never added to a container in init, yet its state (initially true) decides whether the
     * orientation inputs are enabled.
     */
    protected Checkbox m_cOrient;
    protected Checkbox m_cShowCamera;

    // Transform
    protected Checkbox m_cLocal;
    /**
     * Radio group choosing camera, model or ambient transformation; setTransformationMode keeps it
     * in step with the display.
     */
    protected CheckboxGroup m_gTransform;
    protected Checkbox m_rCameraTransform;
    protected Checkbox m_rModelTransform;
    protected Checkbox m_rAmbientTransform;
    /**
     * Ambient space mode used as the row index into PgGeometryIf.AMBIENT_SPACES and
     * AMBIENT_PROJECTIONS; starts at 3, so init fills the ambient choice from row 3.
     */
    protected int m_spaceMode = 3;
    /**
     * Entries of the current space mode's row; the selected index, together with the ambient
     * dimension, picks a new space mode in itemStateChanged.
     */
    protected Choice m_cAmbient;
    protected Label m_lAmbient;
    /**
     * Left empty by init and filled from AMBIENT_PROJECTIONS when setAmbientSpace finds it empty
     * or the ambient choice changes.
     */
    protected Choice m_cProj;  // ambient Projection type
    protected Label m_lProj;

    // Orient
    protected PdVector m_viewDir;
    /**
     * Input panel editing m_viewDir; its edits reach update as events from this panel.
     */
    protected PdVector_IP m_pViewDir;
    /**
     * Three-component vector backing m_pInterest; camera updates copy the interest point into it
     * before refreshing the panel.
     */
    protected PdVector m_interest;
    protected PdVector_IP m_pInterest;
    /**
     * Camera distance input, bounded to 0.001 through 100 with an initial value of 10 in init.
     */
    protected PuDouble m_dist;

    // Clip Range.
    protected PsPanel m_pClipRange;
    /**
     * Toggles clipping on camera distance; it and m_cRange are kept mutually exclusive by
     * setClipState.
     */
    protected Checkbox m_cClip;
    protected Checkbox m_cRange;
    /**
     * Axis index (0 = x, 1 = y, 2 = z) whose min/max clip-bound panels range clipping shows.
     */
    protected int m_rangeType = 0;
    protected CheckboxGroup m_gRangeAxis;
    protected Checkbox m_cXRange;
    protected Checkbox m_cYRange;
    protected Checkbox m_cZRange;

    /**
     * Buttons whose presses actionPerformed handles; each one is matched by identity against the
     * event source.
     */
    protected Button m_bCenter;
    protected Button m_bFit;
    protected Button m_bSave;
    protected Button m_bReset;
    protected Button m_bResetAll;

    /** 
     * Set space and projection for ambient transformation.
     * @param spaceMode ambient space mode.
     */
    private void setAmbientSpace(int spaceMode) {
        // When the mode changes, both choices are cleared and the ambient list is refilled from
        // the new mode's row, which also empties m_cProj so that the block below refills it.
        if (spaceMode != m_spaceMode) {
            m_cAmbient.removeAll();
            m_cProj.removeAll();
            for (int i = 0; i < PgGeometryIf.AMBIENT_SPACES[spaceMode].length;
                    i++) {
                m_cAmbient.add(PgGeometryIf.AMBIENT_SPACES[spaceMode][i]);
            }
            // Select ambient entry matching the space mode.
            switch (spaceMode) {
                case 0:
                case 1:
                case 3:
                case 6:
                case 9:
                    m_cAmbient.select(0);
                    break;
                case 2:
                case 4:
                case 7:
                case 10:
                    m_cAmbient.select(1);
                    break;
                case 5:
                case 8:
                case 11:
                    m_cAmbient.select(2);
                    break;
                default:
                    break;
            }
            m_spaceMode = spaceMode;
        }
        // The projection list is filled only when empty, which happens on the first call or right
        // after a mode change, so an unchanged mode keeps its current entries.
        if (m_cProj.getItemCount() == 0) {
            for (int i = 0;
                    i < PgGeometryIf.AMBIENT_PROJECTIONS[spaceMode].length;
                    i++) {
                m_cProj.add(PgGeometryIf.AMBIENT_PROJECTIONS[spaceMode][i]);
            }
        }
        // Keeps the choice in step with the display's projection index; an index beyond the list
        // leaves the selection as it is and only logs a warning.
        int projMode = m_disp.getAmbientProjection();
        if (m_cProj.getSelectedIndex() != projMode) {
            if (m_cProj.getItemCount() > projMode) {
                m_cProj.select(projMode);
            } else {
                PsDebug.warning("ambient projection not updated");
            }
        }
    }

    /**
     * Adjust clipping ranges according to current bounding box of geometry.
     * @param type clipping type, -1 for clipping on camera distance, otherwise range clipping.
     * @param axis axis index in case of range clipping (0, 1 or 2).
     */
    private void adjustRangeBounds(int type, int axis) {
        PdVector[] box;
        double min, max;
        // The camera branch uses the z components of the camera bounds, and the range branch uses
        // one axis of the scene bounds.
        if (type == -1) {
            // Clip on camera distance.
            box = m_camera.getBounds();
            // No bounds available means the sliders are left as they are.
            if (box == null) {
                return;
            }
            // The z values are ordered so that min <= max whichever corner holds the larger value.
            if (box[1].m_data[2] < box[0].m_data[2]) {
                min = box[1].m_data[2];
                max = box[0].m_data[2];
            } else {
                min = box[0].m_data[2];
                max = box[1].m_data[2];
            }

            // Slider limits extend half the span past each end: z from 2 to 6 gives a span of 4,
            // limits 0 to 8, then near set to 6 and far to 2.
            m_camera.m_nearClip.setBounds(min - (-min + max) / 2.0,
                    max + (-min + max) / 2.0, .02, 1);
            m_camera.m_farClip.setBounds(min - (-min + max) / 2.0,
                    max + (-min + max) / 2.0, .02, 1);
            m_camera.m_nearClip.setValue(max);
            m_camera.m_farClip.setValue(min);
        } else {
            // Clip on range of scene, try to give some slack.
            if (m_disp.m_clipBoundMin == null
                    || m_disp.m_clipBoundMin[axis] == null) {
                return;
            }
            box = m_disp.m_scene.getBounds();
            if (box == null) {
                return;
            }
            // Scene bounds are taken in corner order without sorting: x from -1 to 3 gives slider
            // limits -3 to 5 and clip bounds {-1, 3}.
            min = box[0].m_data[axis];
            max = box[1].m_data[axis];
            m_disp.m_clipBoundMin[axis].setBounds(min - (-min + max) / 2.0,
                    max + (-min + max) / 2.0, .02, 1);
            m_disp.m_clipBoundMax[axis].setBounds(min - (-min + max) / 2.0,
                    max + (-min + max) / 2.0, .02, 1);
            m_disp.setClipBounds(axis, new double[] {min, max});
        }
    }

    /**
     * For subclasses init is not called here, so their widgets are built only if init is called
     * elsewhere.
     */
    public PvCamera_IP() {
        // Constructor called for this exact class only
        // and not for derived sub classes
        if (getClass() == PvCamera_IP.class) {
            init();
        }
    }

    /**
     * Handles every checkbox, radio button and choice by comparing the event source with each
     * field, applies the change to the display or camera, and asks for an update.
     */
    public void itemStateChanged(ItemEvent e) {
        if (m_camera == null) {
            return;
        }

        Object obj = e.getSource();
        // Snapshots of the display's camera and scene default fields, written back after the
        // branch below, so that changes made here leave those fields as they were; the early
        // returns in the ambient branch skip that write-back.
        int oldCameraDefaults = m_disp.m_cameraDefault;
        long oldSceneDefaults = m_disp.m_sceneDefaults;
        // View and projection switches trigger update(null) on the camera, while transformation
        // switches pass the camera itself.
        if (obj == m_cAllViews) {
            m_disp.showAllViews(m_cAllViews.getState());
            m_camera.update(null);
        } else if (obj == m_rPerspective) {
            m_disp.selectCamera(PvDisplayIf.CAMERA_PERSPECTIVE);
            m_camera.update(null);
        } else if (obj == m_rTop) {
            m_disp.selectCamera(PvDisplayIf.CAMERA_ORTHO_XY);
            m_camera.update(null);
        } else if (obj == m_rFront) {
            m_disp.selectCamera(PvDisplayIf.CAMERA_ORTHO_XZ);
            m_camera.update(null);
        } else if (obj == m_rRight) {
            m_disp.selectCamera(PvDisplayIf.CAMERA_ORTHO_YZ);
            m_camera.update(null);
        } else if (obj == m_cOrient) {
            // Enables or disables the orientation inputs together from the checkbox state.
            m_pViewDir.setEnabled(m_cOrient.getState());
            m_pInterest.setEnabled(m_cOrient.getState());
            m_dist.setEnabled(m_cOrient.getState());
            m_camera.m_fieldOfView.setEnabled(m_cOrient.getState());
            m_camera.m_roll.setEnabled(m_cOrient.getState());
        } else if (obj == m_cLocal) {
            m_disp.setEnabledLocalTransform(m_cLocal.getState());
            m_camera.update(m_camera);
        } else if (obj == m_rCameraTransform) {
            m_disp.setTransformationMode(PvDisplayIf.TRANSFORM_CAMERA);
            m_camera.update(m_camera);
        } else if (obj == m_rModelTransform) {
            m_disp.setTransformationMode(PvDisplayIf.TRANSFORM_MODEL);
            m_camera.update(m_camera);
        } else if (obj == m_rAmbientTransform) {
            // switch to ambient transformation.
            m_disp.setTransformationMode(PvDisplayIf.TRANSFORM_AMBIENT);
            m_camera.update(m_camera);
        } else if (obj == m_cAmbient) {
            // ambient space updated.
            // choose space mode for the selected entry and ambient dimension:
            int spaceIndex = m_cAmbient.getSelectedIndex();
            int ambientDim = m_disp.getAmbientDim();
            switch (spaceIndex) {
                case 0:
                    // When the current mode already belongs to the selected entry's group, the
                    // handler returns without touching the display.
                    if (m_spaceMode != 0
                            && m_spaceMode != 1
                            && m_spaceMode != 3
                            && m_spaceMode != 6
                            && m_spaceMode != 9) {
                        // An ambient dimension outside 2 to 5 leaves m_spaceMode unchanged, and
                        // the display is then set to the old mode.
                        if (ambientDim == 2) {
                            m_spaceMode = 1;
                        } else if (ambientDim == 3) {
                            m_spaceMode = 3;
                        } else if (ambientDim == 4) {
                            m_spaceMode = 6;
                        } else if (ambientDim == 5) {
                            m_spaceMode = 9;
                        }
                    } else {
                        return; // no need to process likely a internal change.
                    }
                    break;
                case 1:
                    if (m_spaceMode != 2
                            && m_spaceMode != 4
                            && m_spaceMode != 7
                            && m_spaceMode != 10) {
                        if (ambientDim == 2) {
                            m_spaceMode = 2;
                        } else if (ambientDim == 3) {
                            m_spaceMode = 4;
                        } else if (ambientDim == 4) {
                            m_spaceMode = 7;
                        } else if (ambientDim == 5) {
                            m_spaceMode = 10;
                        }
                    } else {
                        return; // no need to process likely a internal change.
                    }
                    break;
                // Entry 2 has no two-dimensional mode, so only dimensions 3 to 5 are mapped.
                case 2:
                    if (m_spaceMode != 5
                            && m_spaceMode != 8
                            && m_spaceMode != 11) {
                        if (ambientDim == 3) {
                            m_spaceMode = 5;
                        } else if (ambientDim == 4) {
                            m_spaceMode = 8;
                        } else if (ambientDim == 5) {
                            m_spaceMode = 11;
                        }
                    } else {
                        return; // no need to process likely a internal change.
                    }
                    break;
                default:
                    break;
            }
            // The projection list depends on the space mode, so it is rebuilt for the new row
            // before a selection is made.
            m_disp.setAmbientSpace(m_spaceMode);
            m_cProj.removeAll();
            for (int i = 0;
                    i < PgGeometryIf.AMBIENT_PROJECTIONS[m_spaceMode].length;
                    i++) {
                m_cProj.add(PgGeometryIf.AMBIENT_PROJECTIONS[m_spaceMode][i]);
            }
            // The display's projection index is reset to 0 when it falls outside the new list, so
            // select below never gets an index past its end.
            if (m_disp.getAmbientProjection() >= m_cProj.getItemCount()) {
                // Ambient projection is not defined check first possible one.
                m_disp.setAmbientProjection(0);
            }
            m_cProj.select(m_disp.getAmbientProjection());
            m_disp.update(m_disp);
        } else if (obj == m_cProj) {
            // ambient projection updated.
            m_disp.setAmbientProjection(m_cProj.getSelectedIndex());
            m_disp.update(m_disp);
        } else if (obj == m_cClip) {
            // clipping region updated. Remake region range panel.
            boolean bShow = m_cClip.getState();
            m_disp.setEnabledClip(bShow);
            if (bShow) {
                m_disp.setEnabledClipBounds(false);
                // An axis of -1 is passed because the camera branch does not use it.
                adjustRangeBounds(-1, -1);
            }
            // Recompute bounding box.
            m_disp.recomputeBndBox();
            // Updates the checkboxes and the shared range panel to match the display flags set
            // above.
            setClipState(-1, bShow);
            m_camera.update(null);
        } else if (obj == m_cRange) {
            // clipping region updated. Remake region range panel.
            boolean bShow = m_cRange.getState();
            m_disp.setEnabledClipBounds(bShow);
            if (bShow) {
                m_disp.setEnabledClip(false);
                adjustRangeBounds(0, 0);
                adjustRangeBounds(0, 1);
                adjustRangeBounds(0, 2);
            }
            m_disp.recomputeBndBox();
            setClipState(0, bShow);
            m_camera.update(null);
        } else if (obj == m_cXRange || obj == m_cYRange || obj == m_cZRange) {
            // Clipping range just updated, remake range.
            selectRangeType(getSelectedRange());
            m_disp.m_clipBoundsType = getSelectedRange();
            m_disp.update((Object) null);
        } // end updating range.
        else if (obj == m_cShowCamera) {
            // Camera and interest point are shown or hidden together by one checkbox.
            m_disp.showCamera(m_cShowCamera.getState());
            m_disp.showInterest(m_cShowCamera.getState());
            m_disp.update(m_camera);
        }
        m_disp.m_cameraDefault = oldCameraDefaults;
        m_disp.m_sceneDefaults = oldSceneDefaults;
    }

    /**
     * Binds the panel to a camera and its display; pui must be a PvCamera or the cast throws, and
     * a null parent is rejected with a warning.
     */
    public void setParent(PsUpdateIf pui) {
        if (pui == null) {
            PsDebug.warning("missing camera");
            return;
        }
        super.setParent(pui);
        m_camera = (PvCamera) pui;
        m_disp = m_camera.m_display;

        // rebuild the instance panels
        m_pOrient2.removeAll();
        m_pOrient2.add(m_dist.getInfoPanel());
        m_pOrient2.add(m_camera.m_roll.getInfoPanel());
        m_pOrient2.add(m_camera.m_fieldOfView.getInfoPanel());
        m_pOrient2.validate();

        m_pViewDir.setEnabled(m_cOrient.getState());
        m_pInterest.setEnabled(m_cOrient.getState());
        m_dist.setEnabled(m_cOrient.getState());
        m_camera.m_roll.setEnabled(m_cOrient.getState());

        // The near/far sliders are placed in the shared panel only when neither clipping mode is
        // on in the display.
        if (!(m_disp.isEnabledClip() || m_disp.isEnabledClipBounds())) {
            m_pClipRange.removeAll();
            m_pClipRange.add(m_camera.m_nearClip.getInfoPanel());
            m_pClipRange.add(m_camera.m_farClip.getInfoPanel());
            m_pClipRange.validate();
        }
        // Starts with both clip checkboxes off and their sliders disabled; a later camera update
        // restores them from the display flags.
        setClipState(-1, false);
        setClipState(0, false);
        // Sliders of a clipping mode that is off are fitted to the current bounds, so they start
        // within a sensible range when that mode is turned on.
        if (!m_disp.isEnabledClip()) {
            adjustRangeBounds(-1, -1);
        }
        if (!m_disp.isEnabledClipBounds()) {
            adjustRangeBounds(0, 0);
            adjustRangeBounds(0, 1);
            adjustRangeBounds(0, 2);
        }
        int transMode = m_disp.getTransformationMode();
        setTransformationMode(transMode);

        // Selects the radio button matching the camera's projection; an unknown mode logs a
        // warning and leaves the selection unchanged.
        switch (m_camera.getProjectionMode()) {
            case PvCameraIf.CAMERA_PERSPECTIVE:
                m_gProjection.setSelectedCheckbox(m_rPerspective);
                break;
            case PvCameraIf.CAMERA_ORTHO_XY:
                m_gProjection.setSelectedCheckbox(m_rTop);
                break;
            case PvCameraIf.CAMERA_ORTHO_XZ:
                m_gProjection.setSelectedCheckbox(m_rFront);
                break;
            case PvCameraIf.CAMERA_ORTHO_YZ:
                m_gProjection.setSelectedCheckbox(m_rRight);
                break;
            default:
                PsDebug.warning("unknown projection mode = "
                        + m_camera.getProjectionMode());
        }

        setTitle(PsConfig.getMessage(24238) + ": " + m_disp.getName());
    }

    /** Update state of clip button and panel.
     * @param type clipping type, -1 for clipping on camera distance, 0 for range clipping.
     * @param bool state for button and panel ( selected & active or not ).
     */
    private void setClipState(int type, boolean bool) {
        // Type -1 controls camera-distance clipping and type 0 controls range clipping; any other
        // type does nothing.
        if (type == -1) {
            setState(m_cClip, bool);
            if (bool) {
                // Turning one mode on turns the other off through a recursive call with false,
                // which cannot recurse further.
                if (m_cRange.getState()) {
                    setClipState(0, false);
                }
                // The shared panel is refilled only when a mode is switched on, so switching one
                // off leaves its sliders shown but disabled.
                m_pClipRange.removeAll();
                m_pClipRange.add(m_camera.m_nearClip.getInfoPanel());
                m_pClipRange.add(m_camera.m_farClip.getInfoPanel());
                m_pClipRange.validate();
            }
            m_camera.m_nearClip.setEnabled(bool);
            m_camera.m_farClip.setEnabled(bool);
        } else if (type == 0) {
            setState(m_cRange, bool);
            if (bool) {
                if (m_cClip.getState()) {
                    setClipState(-1, false);
                }
                m_pClipRange.removeAll();
                // Shows the sliders of the axis in m_rangeType, so the display's clip-bound arrays
                // must exist when range clipping is turned on.
                m_pClipRange.add(m_disp.m_clipBoundMin[m_rangeType].getInfoPanel());
                m_pClipRange.add(m_disp.m_clipBoundMax[m_rangeType].getInfoPanel());
                m_pClipRange.validate();
            }
            m_cXRange.setEnabled(bool);
            m_cYRange.setEnabled(bool);
            m_cZRange.setEnabled(bool);
            // The per-axis sliders are enabled or disabled only when the display has them.
            if (m_disp.m_clipBoundMin != null) {
                for (int i = 0; i < 3; i++) {
                    m_disp.m_clipBoundMin[i].setEnabled(bool);
                    m_disp.m_clipBoundMax[i].setEnabled(bool);
                }
            }
        }
    }

    /**
     * Select the clipping range panel.
     * @param index new clipping range axis (0, 1 or 2).
     */
    private void selectRangeType(int index) {
        // A negative index or the axis already shown leaves the panel untouched, so the panel is
        // rebuilt only on a real change.
        if (index < 0 || index == m_rangeType) {
            return;
        }
        m_rangeType = index;
        m_pClipRange.removeAll();
        m_pClipRange.add(m_disp.m_clipBoundMin[m_rangeType].getInfoPanel());
        m_pClipRange.add(m_disp.m_clipBoundMax[m_rangeType].getInfoPanel());
        m_pClipRange.validate();
    }

    /**
     * @return index of the selected clipping range axis.
     */
    private int getSelectedRange() {
        // Interpret range box state.
        Checkbox ch = m_gRangeAxis.getSelectedCheckbox();
        if (ch == m_cXRange) {
            return 0;
        }
        if (ch == m_cYRange) {
            return 1;
        }
        if (ch == m_cZRange) {
            return 2;
        }
        return 0;
    }

    /** 
     * This method handles the notification of changes.
     * @param event the object causing the update
     */
    public boolean update(Object event) {
        // Handles changes by identity of the event: the camera pulls its state into the widgets,
        // and this panel or its child panels push edited values into the camera, which is then
        // updated.
        if (m_camera == null) {
            PsDebug.warning("missing camera");
            return false;
        }
        // change in camera: enquire state of camera and update panel.
        if (event == m_camera) {
            // The display is re-read from the camera on each camera update.
            m_disp = m_camera.m_display;
            if (m_cAllViews != null) {
                setState(m_cAllViews, m_disp.isShowingAllViews());
            }

            // Orient
            m_viewDir.copy(m_camera.getViewDir());
            m_pViewDir.update(m_viewDir);
            m_interest.copy(m_camera.getInterest());
            m_pInterest.update(m_interest);
            m_dist.setValue(m_camera.getDist());
            m_camera.getRoll();
            // Appearence
            setState(m_cShowCamera, m_disp.isShowingCamera());
            // Transform
            setState(m_cLocal, m_disp.isEnabledLocalTransform());
            setTransformationMode(m_disp.getTransformationMode());
            // Syncs the ambient choices with the display's space mode and projection index.
            setAmbientSpace(m_disp.getAmbientSpace());
            // Clipping Region
            if (m_cClip.getState() != m_disp.isEnabledClip()) {
                setClipState(-1, m_disp.isEnabledClip());
            }
            // Clipping Range.
            if (m_disp.m_clipBoundsType > -1
                    && m_disp.m_clipBoundsType != getSelectedRange()) {
                selectRangeType(m_disp.m_clipBoundsType);
                // set range axis flags.
                if (m_disp.m_clipBoundsType == 0) {
                    m_gRangeAxis.setSelectedCheckbox(m_cXRange);
                } else if (m_disp.m_clipBoundsType == 1) {
                    m_gRangeAxis.setSelectedCheckbox(m_cYRange);
                } else if (m_disp.m_clipBoundsType == 2) {
                    m_gRangeAxis.setSelectedCheckbox(m_cZRange);
                }
            }
            if (m_cRange.getState() != m_disp.isEnabledClipBounds()) {
                setClipState(0,
                        m_disp.isEnabledClipBounds());
            }
            return true;
        }

        // change in this object: update corresponding data in camera 
        // and send update to camera.
        else if (event == this) {
            // A change from this panel pushes view direction, interest point and distance
            // together, then returns the camera's update result.
            m_camera.setViewDir(m_pViewDir.getVector());
            m_camera.setInterest(m_pInterest.getVector());
            m_camera.setDist(m_dist.getValue());
            return m_camera.update(null);

        } // change in vector input panel: update data in camera and send update to it.
        else if (event == m_pViewDir) {
            m_camera.setViewDir(m_pViewDir.getVector());
            return m_camera.update(null);

        } else if (event == m_pInterest) {
            m_camera.setInterest(m_pInterest.getVector());
            return m_camera.update(null);

        } // change in dist input panel: update data instance and update camera.
        else if (event == m_dist) {
            m_camera.setDist(m_dist.getValue());
            return m_camera.update(null);
        }
        
        // other events are handled by the super class.
        return super.update(event);
    }

    /**
     * Handles button presses, matching the event source against each button by identity; no press
     * has any effect until a camera is set.
     */
    public void actionPerformed(ActionEvent e) {
        if (m_camera == null) {
            return;
        }

        Object obj = e.getSource();
        if (obj == m_bCenter) {
            m_disp.center();
            m_camera.update(m_camera);

        } else if (obj == m_bFit) {
            m_disp.fit();
            m_camera.update(m_camera);

        } else if (obj == m_bSave) {
            m_camera.saveAsDefault();

        } else if (obj == m_bReset) {
            // Reset acts only on the current transformation mode: camera mode resets the camera,
            // while model and ambient modes reset their matrix.
            int mode = m_disp.getTransformationMode();
            if (mode == PvDisplayIf.TRANSFORM_CAMERA) {
                m_camera.reset();

            } else if (mode == PvDisplayIf.TRANSFORM_MODEL) {
                PdMatrix matModel = m_disp.getTransMatrix(PvDisplayIf.MATRIX_MODEL);
                if (matModel != null) {
                    // The inverse matrix is reset together with the matrix so that the two stay
                    // inverse to each other; a missing matrix skips both.
                    matModel.setIdentity();
                    m_disp.getTransMatrix(PvDisplayIf.MATRIX_INV_MODEL).setIdentity();
                }

            } else if (mode == PvDisplayIf.TRANSFORM_AMBIENT) {
                PdMatrix matAmbient = m_disp.getTransMatrix(PvDisplayIf.MATRIX_AMBIENT);
                if (matAmbient != null) {
                    matAmbient.setIdentity();
                    m_disp.getTransMatrix(PvDisplayIf.MATRIX_INV_AMBIENT).setIdentity();
                }
            }
            m_camera.update(m_camera);

        } else if (obj == m_bResetAll) {
            // Reset All restores the model transformation, the default clip-bounds axis and both
            // clip flags; one bit of m_sceneDefaults sets each flag.
            m_disp.resetTransformModel();
            // update camera and clip panel.->show default clip range.
            m_disp.m_clipBoundsType = m_disp.m_defClipBoundsType;
            m_disp.setEnabledClip((m_disp.m_sceneDefaults
                    & 0x400000000L) != 0);
            m_disp.setEnabledClipBounds((m_disp.m_sceneDefaults
                    & 0x100000000L) != 0);
            // The bounding box is recomputed after the clip flags change and before the camera
            // reset.
            m_disp.recomputeBndBox();
            m_camera.reset();
            m_camera.update(m_camera);
        }
    }

    /** 
     * Set proper selection of transform panel. 
     * @param transMode transformation mode.
     */
    private void setTransformationMode(int transMode) {
        // The radio button is changed only when it differs from the needed one; an unknown mode
        // selects the camera button after a warning.
        Checkbox ch = m_gTransform.getSelectedCheckbox();
        Checkbox chNeed = null;
        switch (transMode) {
            case PvDisplayIf.TRANSFORM_CAMERA:
                chNeed = m_rCameraTransform;
                break;
            case PvDisplayIf.TRANSFORM_MODEL:
                chNeed = m_rModelTransform;
                break;
            case PvDisplayIf.TRANSFORM_AMBIENT:
                chNeed = m_rAmbientTransform;
                break;
            default:
                PsDebug.warning("unknown transformation mode = " + transMode);
                chNeed = m_rCameraTransform;
                break;
        }
        if (ch != chNeed) {
            m_gTransform.setSelectedCheckbox(chNeed);
        }
        // The local checkbox is usable only outside ambient mode, and the ambient space and
        // projection controls only inside it.
        m_cLocal.setEnabled(transMode != PvDisplayIf.TRANSFORM_AMBIENT);
        m_cAmbient.setEnabled(transMode == PvDisplayIf.TRANSFORM_AMBIENT);
        m_lAmbient.setEnabled(transMode == PvDisplayIf.TRANSFORM_AMBIENT);
        m_cProj.setEnabled(transMode == PvDisplayIf.TRANSFORM_AMBIENT);
        m_lProj.setEnabled(transMode == PvDisplayIf.TRANSFORM_AMBIENT);
    }

    /**
     * Builds all widgets and registers this panel as listener for each control, in section order;
     * the fields set here are used by setParent and the event handlers.
     */
    public void init() {
        super.init();

        // Set layout.
        setBorderType(BORDER_SUNKEN);
        // Starts with an empty title; setParent later sets the title text with the display name.
        String strTitle = "";
        addTitle(strTitle);

        // In an application the title label is moved from the panel into a row shared with the
        // all-views checkbox.
        if (PsConfig.isApplication()) {
            // Section 1: title and all views box.
            PsPanel p = new PsPanel(new GridLayout(1, 2));
            Label l = getTitle();
            remove(l);
            p.add(l);
            m_cAllViews = new Checkbox(PsConfig.getMessage(24339), false);
            m_cAllViews.addItemListener(this);
            p.add(m_cAllViews);
            add(p);
        }

        // Section 2: four types of projection.
        PsPanel p = new PsPanel(new GridLayout(2, 2));
        add(p);
        m_gProjection = new CheckboxGroup();
        m_rPerspective = new Checkbox(PsConfig.getMessage(24162),
                m_gProjection, true);
        m_rPerspective.addItemListener(this);
        p.add(m_rPerspective);
        m_rTop = new Checkbox(PsConfig.getMessage(24222), m_gProjection, false);
        m_rTop.addItemListener(this);
        p.add(m_rTop);
        m_rFront = new Checkbox(PsConfig.getMessage(24223), m_gProjection, false);
        m_rFront.addItemListener(this);
        p.add(m_rFront);
        m_rRight = new Checkbox(PsConfig.getMessage(24224), m_gProjection, false);
        m_rRight.addItemListener(this);
        p.add(m_rRight);

        addLine(1);

        // Section 3: Camera position.
        // Show orientation of camera.
        m_pOrient = new PsPanel();
        add(m_pOrient);

        p = new PsPanel(new GridLayout(1, 2));
        p.addTitle(PsConfig.getMessage(24225));
        m_cShowCamera = new Checkbox(PsConfig.getMessage(24361), false);
        m_cShowCamera.addItemListener(this);
        p.add(m_cShowCamera);
        m_pOrient.add(p);

        // The orientation checkbox is created with state true but never added to the panel.
        m_cOrient = new Checkbox(PsConfig.getMessage(24225));
        m_cOrient.setState(true);

        m_pViewDir = new PdVector_IP();
        m_pViewDir.setTitle(PsConfig.getMessage(24226));
        // Setting this panel as parent sends edits of the view-direction input to update as events
        // from m_pViewDir.
        m_pViewDir.setParent(this);
        m_viewDir = new PdVector(3);
        m_pViewDir.setVector(m_viewDir);
        m_pOrient.add(m_pViewDir);

        m_pInterest = new PdVector_IP();
        m_pInterest.setTitle(PsConfig.getMessage(24227));
        m_pInterest.setParent(this);
        m_interest = new PdVector(3);
        m_pInterest.setVector(m_interest);
        m_pOrient.add(m_pInterest);

        m_pOrient2 = new PsPanel();
        add(m_pOrient2);
        // Passing this panel as parent makes distance edits arrive in update as events from
        // m_dist.
        m_dist = new PuDouble(PsConfig.getMessage(24228), this);
        m_dist.setBounds(0.001, 100, 1, 10.0);
        m_dist.setValue(10.0);

        addLine(1);

        // Section 4: Transformation mode
        p = new PsPanel();
        add(p);

        PsPanel pLocal = new PsPanel(new GridLayout(1, 2));
        pLocal.addTitle(PsConfig.getMessage(24229));
        m_cLocal = new Checkbox(PsConfig.getMessage(24230), true);
        m_cLocal.addItemListener(this);
        pLocal.add(m_cLocal);
        p.add(pLocal);

        pLocal = new PsPanel(new GridLayout(1, 3));
        p.add(pLocal);
        m_gTransform = new CheckboxGroup();
        m_rCameraTransform = new Checkbox(PsConfig.getMessage(24231),
                m_gTransform, true);
        m_rCameraTransform.addItemListener(this);
        pLocal.add(m_rCameraTransform);
        m_rModelTransform = new Checkbox(PsConfig.getMessage(24117),
                m_gTransform, false);
        m_rModelTransform.addItemListener(this);
        pLocal.add(m_rModelTransform);
        // Transformation in ambient space.
        m_rAmbientTransform = new Checkbox("... " + PsConfig.getMessage(24232),
                m_gTransform, false);
        m_rAmbientTransform.addItemListener(this);
        pLocal.add(m_rAmbientTransform);

        p = new PsPanel(new GridLayout(2, 2));
        add(p);
        m_lAmbient = new Label(PsConfig.getMessage(24233));
        p.add(m_lAmbient);
        m_cAmbient = new Choice();
        m_cAmbient.addItemListener(this);
        // Fills the ambient choice from the initial space mode's row, matching the list
        // setAmbientSpace keeps while the mode stays unchanged.
        for (int i = 0; i < PgGeometryIf.AMBIENT_SPACES[m_spaceMode].length;
                i++) {
            m_cAmbient.add(PgGeometryIf.AMBIENT_SPACES[m_spaceMode][i]);
        }
        p.add(m_cAmbient);
        m_lProj = new Label(PsConfig.getMessage(24234));
        p.add(m_lProj);
        m_cProj = new Choice();
        m_cProj.addItemListener(this);
        p.add(m_cProj);

        addLine(1);

        // Clip range.
        p = new PsPanel(new GridLayout(1, 2));
        p.addTitle(PsConfig.getMessage(24235));

        Panel pRadio = new Panel(new GridLayout(1, 2));
        // m_cRange and m_cClip are independent checkboxes rather than a radio group;
        // itemStateChanged and setClipState keep them exclusive.
        m_cRange = new Checkbox(PsConfig.getMessage(24231));
        m_cRange.addItemListener(this);
        pRadio.add(m_cRange);
        m_cClip = new Checkbox(PsConfig.getMessage(24238));
        m_cClip.addItemListener(this);
        pRadio.add(m_cClip);
        p.add(pRadio);
        add(p);

        // Section 5 axis selection.
        pRadio = new PsPanel(new GridLayout(1, 3));
        m_gRangeAxis = new CheckboxGroup();
        // The x axis starts selected, matching the initial m_rangeType of 0.
        m_cXRange = new Checkbox(PsConfig.getMessage(24341), m_gRangeAxis, true);
        m_cXRange.addItemListener(this);
        pRadio.add(m_cXRange);
        m_cYRange = new Checkbox(PsConfig.getMessage(24342), m_gRangeAxis, false);
        m_cYRange.addItemListener(this);
        pRadio.add(m_cYRange);
        m_cZRange = new Checkbox(PsConfig.getMessage(24343), m_gRangeAxis, false);
        m_cZRange.addItemListener(this);
        pRadio.add(m_cZRange);
        add(pRadio);

        // Section 6: Clipping and screen range.
        m_pClipRange = new PsPanel(new GridLayout(2, 1));
        add(m_pClipRange);

        // Section 7: scene centering manipulation
        Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
        add(panel);
        m_bCenter = new Button(PsConfig.getMessage(24090));
        m_bCenter.addActionListener(this);
        panel.add(m_bCenter);
        m_bFit = new Button(PsConfig.getMessage(24236));
        m_bFit.addActionListener(this);
        panel.add(m_bFit);

        // Section 8: setting defaults
        panel = new Panel(new FlowLayout(FlowLayout.CENTER));
        add(panel);
        m_bSave = new Button(PsConfig.getMessage(24141));
        m_bSave.addActionListener(this);
        panel.add(m_bSave);
        m_bReset = new Button(PsConfig.getMessage(24104));
        m_bReset.addActionListener(this);
        panel.add(m_bReset);
        m_bResetAll = new Button(PsConfig.getMessage(24237));
        m_bResetAll.addActionListener(this);
        panel.add(m_bResetAll);
    }
}
