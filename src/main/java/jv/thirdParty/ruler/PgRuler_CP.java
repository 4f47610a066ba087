package jv.thirdParty.ruler;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.number.PdVector_IP;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * PsPanel control panel for a PgRuler object.
 */

public class PgRuler_CP extends PsPanel implements ItemListener {

  /** The ruler object to be controlled. */
  protected PgRuler m_ruler;

  // Selection of the displayed infos.
  protected CheckboxGroup m_cbg;
  protected Checkbox[] m_cHashMode;
  protected Checkbox m_cMajor;
  protected Checkbox m_cMinor;
  protected Checkbox m_cLabels;
  protected Checkbox m_cName;

  protected Label m_lTitle;
  protected Panel m_pFixed;
  protected Panel m_pDynamic;
  protected Panel m_pHashType;
  protected PdVector_IP m_pminMax;

  /**
   * PgRuler_CP default constructor.
   * Panel is only initialized here if it is not a subclass.
   */
  public PgRuler_CP() {
    // Only the exact class runs init() here, so a subclass constructor must call init() itself.
    // Without this check, init() would run twice for a subclass.
    if (getClass() == PgRuler_CP.class) {
      init();
    }
  }

  /**
   * Item state listener for user interactions.
   * @param e ItemEvent object that has occurred.
   */
  public void itemStateChanged(ItemEvent e) {
    // Checkbox events that arrive before setParent() are ignored.
    if (m_ruler == null) {
      return;
    }

    Object src=e.getSource();
    if (src==m_cMajor) {
      m_ruler.showMajorHashings(m_cMajor.getState());
    }
    else if (src==m_cMinor) {
      m_ruler.showMinorHashings(m_cMinor.getState());
    }
    else if (src==m_cLabels) {
      m_ruler.showLabels(m_cLabels.getState());
    }
    else if (src==m_cName) {
      m_ruler.showRulerName(m_cName.getState());
    }
    else if (src==m_cHashMode[0]) {
      showModePanels(PgRuler.HASH_FIXED);
      m_ruler.setHashMode(PgRuler.HASH_FIXED);
    }
    else if (src==m_cHashMode[1]) {
      showModePanels(PgRuler.HASH_PARTITIONED);
      m_ruler.setHashMode(PgRuler.HASH_PARTITIONED);
    }
    else {
      // Any other source returns here and never reaches the ruler's update.
      return;
    }

    // This panel is passed as the event source, so the ruler knows the change came from its own
    // control panel.
    m_ruler.update(this);
  }

  /**
   * Set target ruler to be controlled by this panel.
   * Also displays the objects name.
   * @param parent object to be controlled must be of type PgRuler.
   */
  public void setParent(PsUpdateIf parent) {
    super.setParent(parent);
    // A parent that is not a PgRuler throws ClassCastException here.
    m_ruler = (PgRuler)parent;
    setTitle(PsConfig.getMessage(24214)+": "+m_ruler.getName());
    // init() must have run first, because m_pminMax and the mode panels are created there.
    m_pminMax.setVector(m_ruler.m_minMax);
    // The old inspectors are removed first so that calling setParent again does not keep
    // inspectors of a previous ruler.
    m_pDynamic.removeAll();
    m_pDynamic.add(m_ruler.m_numMajorHashings.newInspector("_IP"));
    m_pDynamic.add(m_ruler.m_numMinorHashings.newInspector("_IP"));
    m_pFixed.removeAll();
    m_pFixed.add(m_ruler.m_majorHashUnits.newInspector("_IP"));
    m_pFixed.add(m_ruler.m_minorHashUnits.newInspector("_IP"));
    validate();
  }

  /**
   * Get update event from subject. Signature and functionality are
   * described in interface <i>PsUpdateIf</i>.
   * @param event update event sent by <i>PsSubjectIf</i> object.
   */
  public boolean update(Object event) {
    if (m_ruler == null) {
      PsDebug.warning("missing ruler");
      return true;
    }

    if (event == m_ruler) {
      setState(m_cMajor, m_ruler.isShowingMajorHashings());
      setState(m_cMinor, m_ruler.isShowingMinorHashings());
      setState(m_cLabels, m_ruler.isShowingLabels());
      setState(m_cName, m_ruler.isShowingRulerName());
      int mode=m_ruler.getHashMode();
      // The hash mode must be 0 or 1, or the array index fails. The panels are only swapped when
      // the selection actually differs, which avoids a relayout on every update.
      if (m_cbg.getSelectedCheckbox()!=m_cHashMode[mode]) {
	m_cbg.setSelectedCheckbox(m_cHashMode[mode]);
	showModePanels(mode);
      }
      m_pminMax.setVector(m_ruler.m_minMax);
      return true;
    }

    // Edits in the min/max inspector arrive here because init() makes this panel its parent. They
    // are forwarded as an update of the ruler itself.
    if (event == m_pminMax) {
      return m_ruler.update(m_ruler);
    }

    return super.update(event);
  }

  /**
   * Show limits input dependent on mode.
   */
  protected void showModePanels(int mode)	  {
    // Mode 0 shows the unit inspectors and any other mode shows the count inspectors. Removing a
    // panel that is not currently added has no effect, so this is safe from either state.
    if (mode==PgRuler.HASH_FIXED) {
      m_pHashType.remove(m_pDynamic);
      m_pHashType.add(m_pFixed);
    }
    else {
      m_pHashType.remove(m_pFixed);
      m_pHashType.add(m_pDynamic);
    }
    validate();
  }

                                     /////////////////////
				     // CLASS METHODS   //
				     /////////////////////

												


  /**
   * Initialize the control panel for the ruler.
   */
  public void init() {
    super.init();
    setBorderType(BORDER_SUNKEN);

    // Define layout of control panel elements.
    addTitle(PsConfig.getMessage(24214));
    addLine(1);

    // Hashing mode:
    Container pHashMode;
    // Holds one label and the two mode checkboxes.
    pHashMode = new Panel(new GridLayout(1,3));
    add(pHashMode);

    pHashMode.add(new Label(PsConfig.getMessage(24215)+":"));
    m_cbg = new CheckboxGroup();
    m_cHashMode=new Checkbox[2];
    // 0 - fixed step size
    m_cHashMode[0]=new Checkbox(PsConfig.getMessage(24200),m_cbg,true);
    m_cHashMode[0].addItemListener(this);
    pHashMode.add(m_cHashMode[0]);
    // 1 - fixed number of steps
    m_cHashMode[1]=new Checkbox(PsConfig.getMessage(24201),m_cbg,false);
    m_cHashMode[1].addItemListener(this);
    pHashMode.add(m_cHashMode[1]);

    Container guiOptions;
    guiOptions = new Panel(new GridLayout(1,4));
    add(guiOptions);
    m_cName = new Checkbox(PsConfig.getMessage(24052));
    m_cName.addItemListener(this);
    guiOptions.add(m_cName);
    m_cLabels = new Checkbox(PsConfig.getMessage(24202));
    m_cLabels.addItemListener(this);
    guiOptions.add(m_cLabels);
    // Hashings:
    // Major Hashings:
    m_cMajor = new Checkbox(PsConfig.getMessage(24203));
    m_cMajor.addItemListener(this);
    guiOptions.add(m_cMajor);
    // Minor Hashings:
    m_cMinor = new Checkbox(PsConfig.getMessage(24204));
    m_cMinor.addItemListener(this);
    guiOptions.add(m_cMinor);

    // Ruler value limits.
    Container pMinMax=new Panel(new GridLayout(1,1));
    // Must be created before setParent(), which fills it with the ruler's limits.
    m_pminMax = new PdVector_IP();
    m_pminMax.setTitle(PsConfig.getMessage(24216)+":");
    m_pminMax.setParent(this);
    pMinMax.add(m_pminMax);
    add(pMinMax);

    // Fixed and dynamic panels to set the ruler
    m_pHashType=new Panel(new GridLayout(1,1));
    m_pDynamic=new Panel(new GridLayout(2,1));
    m_pFixed=new Panel(new GridLayout(2,1));
    // The fixed step size is selected above, so its panel is shown first.
    m_pHashType.add(m_pFixed);
    add(m_pHashType);
  }

}
