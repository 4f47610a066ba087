package jv.geom;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsMultiLineLabel;
import jv.vecmath.PiVector;

/**
* List panel of property panel for the text labels of PgPointSet.
* List panel corresponds to one of the five geometry items:
* Vertices, Edges, Polygons, Elements, and Tetrahedra, plus name and
* title of the geometry.
*/

public class PgPointSet_LP extends    PsPanel 
								implements ItemListener   {

    /** Corresponding PgPointSet. */
    protected PgPointSet m_pointSet;

    /** Types of geometry items. */
    protected static String m_type[] = { 
                                "Vertex", "Edge", "Polygon", 
                                "Element", "Tetra", "Name", "Title"
                          };
    /**
     * Parallel to m_type: the id at index i belongs to the name at index i, so both arrays must
     * keep the same order and length.
     */
    protected static int    m_typeID[] = { 
            0, 1, 2, 3, 4, 5, 6 
    };

    /** Names of available fonts. */
    protected String    m_fontName[];

    /** Font styles and their names. */
    protected static int    m_style[] = { 
                                Font.PLAIN, Font.BOLD, 
                                Font.ITALIC, Font.BOLD + Font.ITALIC 
                            };
    /**
     * Parallel to m_style, whose entry is picked by the Choice index. Font.PLAIN, BOLD, ITALIC and
     * BOLD+ITALIC are 0, 1, 2 and 3, so each style value equals its own index.
     */
    protected static String m_styleName[] = { 
                                "Plain", "Bold", 
                                "Italic", "Bold+Italic" 
                            };

    /** Names of text align for positioning relative to point position. */
    protected static String m_alignX[] = { 
                                        "Head", "Center", "Tail" 
                                        };
    /**
     * The selected index of each align Choice is stored as it is: the horizontal one in entry 2 of
     * the label attribute vector, the vertical one in entry 3.
     */
    protected static String m_alignY[] = { 
                                        "Base", "Middle", "Top" 
                                        };

    /** Controllers. */
    protected Choice    m_cType;						// Item type.
    /**
     * Index of the item whose labels are edited, or -1 when the selected type is not one of
     * m_type, such as the placeholder entry.
     */
    protected int		m_geomInd;						// geometry item index.
    protected Choice    m_cFont;						// Name
    protected Choice    m_cStyle;						// Font style.
    protected PdColor   m_fontColor;					// Font color.
    protected PuDouble  m_fontSize;						// Font size.
    protected Choice    m_cAlignX; 						// Horizontal align.
    protected Choice    m_cAlignY; 						// Vertical align.
    protected PuInteger	m_offsetX; 						// Horizontal offset.
    protected PuInteger	m_offsetY;						// Vertical offset.
    protected PsMultiLineLabel m_cPreview;				// Preview of font.

/**
* Constructor, initializes the panel only if not subclassed.
*/
public PgPointSet_LP() {
	// A subclass is expected to call init() itself once its own fields are ready.
	if (getClass() == PgPointSet_LP.class)
		init();
}

/**
* Update according to user interaction 
*/
public void itemStateChanged( ItemEvent event )	{
	Object source  = event.getSource();

	// A new item type only reloads the controls from that item. The return skips writing the
	// still-shown old font back to the new item.
	if(		source == m_cType)	{
		String type = m_cType.getSelectedItem();
		m_geomInd = getGeometryItemFromType(type);
		// update all information displayed depending on the actual geometry item.
		update(m_pointSet);
		updatePreview();
		return;
	} else
	if (    source == m_cFont)
		m_pointSet.setLabelFont( m_geomInd, m_cFont.getSelectedItem() );
	else
	if (    source == m_cStyle)
		m_pointSet.setLabelStyle( m_geomInd, m_style[m_cStyle.getSelectedIndex()] );
	else
	if (	source == m_cAlignX)
		m_pointSet.getLabelAttribute(m_geomInd).setEntry(2, m_cAlignX.getSelectedIndex());
	else
	if (	source == m_cAlignY)
		m_pointSet.getLabelAttribute(m_geomInd).setEntry(3, m_cAlignY.getSelectedIndex());

	// Every other event, including one from none of these Choices, writes the selected font name
	// back before the preview and the point set are refreshed.
	m_pointSet.setLabelFont( m_geomInd, m_cFont.getSelectedItem() );
	updatePreview();
	m_pointSet.update(this);
}

/**
* Set Parent
*/
public void setParent (PsUpdateIf parent) {
	super.setParent(parent);
	// Cast point set.
	m_pointSet = (PgPointSet) parent;
    // The type Choice is rebuilt from the point set's item names. If no entry is named "Vertex",
    // select() leaves the first added entry selected.
    int number = m_pointSet.m_geomItem.size();
    m_cType.removeAll();
	if (number > 0) {
		for (int i=0; i<number; i++) {
			m_cType.addItem( (String)m_pointSet.m_geomItem.elementAt(i));
		}
		m_cType.select(m_type[0]);
    } else {         
		// Only this placeholder is listed then, and it maps to index -1 unless the message equals
		// a type name.
		m_cType.addItem(PsConfig.getMessage(true, 24000, "missing geometry items"));
	}
	// initialize geometry index.
	String type = m_cType.getSelectedItem();
	m_geomInd = getGeometryItemFromType(type);
}

/**
* Update according to system state.
* @param source source of system change.
*/
public boolean update(Object source) {
	// Without a point set there is nothing to show or store, so the call only warns and reports
	// success.
	if(m_pointSet==null)	{
		//	Just update your geometry panel.
		PsDebug.warning("missing pointSet");
		return true;
	}

	// Source is this GeometryIf-instance.
	if (source == m_pointSet) {
		// The controls are loaded from the point set here, not written back.
		setTitle(PsConfig.getMessage(true, 24000, "Labels of")
							+ " " + m_pointSet.getName());

		// Get the label settings and show them.
		PiVector align = m_pointSet.getLabelAttribute(m_geomInd);
		String     font  = m_pointSet.getLabelFont(m_geomInd);
		// With no font name stored, entry 4 of the attribute vector picks the configured font to
		// show instead.
		if (font == null)
			font = PsConfig.getFont(align.getEntry(4)).getName();
		// A name missing from the filtered font list leaves the Choice on its former entry.
		m_cFont.select(font);
		m_cStyle.select(m_pointSet.getLabelStyle(m_geomInd));
		m_fontSize.setValue(m_pointSet.getLabelSize(m_geomInd));
		m_fontColor.setColor(m_pointSet.getLabelColor(m_geomInd));
		// Entries 0 and 1 of the attribute vector hold the pixel offsets, 2 and 3 the align
		// indices.
		m_offsetX.setValue(align.getEntry(0));
		m_offsetY.setValue(align.getEntry(1));
		m_cAlignX.select(align.getEntry(2));
		m_cAlignY.select(align.getEntry(3));

		updatePreview();
        return true;
	}

	// Source is your dialog UI.
	if (source == m_fontSize)
		m_pointSet.setLabelSize(m_geomInd, m_fontSize.getValue());
	else
	if (source == m_fontColor)
		m_pointSet.setLabelColor(m_geomInd, m_fontColor.getColor());
	else
	if (source == m_offsetX)
		m_pointSet.getLabelAttribute(m_geomInd).setEntry(0, m_offsetX.getValue());
	else
	if (source == m_offsetY)
		m_pointSet.getLabelAttribute(m_geomInd).setEntry(1, m_offsetY.getValue());

	// Refresh the font display and inform pointSet panel.
	m_pointSet.setLabelFont( m_geomInd, m_cFont.getSelectedItem() );
	// After a UI change the preview is redrawn and the point set is told about the change with
	// itself as the source.
	updatePreview();
	return m_pointSet.update(m_pointSet);
}

/**
* Update preview.
*/
private void updatePreview() {
	Color  fcl = m_fontColor.getColor();
	// The size is truncated for the AWT font, so 12.7 gives a 12 point preview.
	int    fsz = (int) m_fontSize.getValue();
	int    fst = m_style[m_cStyle.getSelectedIndex()];
	String fnm = m_cFont.getSelectedItem();
	Font   font= new Font(fnm, fst, fsz);

	// Set the font display.
	m_cPreview.setTextColor(fcl);
	m_cPreview.setFont(font);
	String text =  "Current Label: " + m_cType.getSelectedItem() + "\n" +
				   "Font: " + font.getName() + "\n" + 
				   "Size: " + font.getSize() + 
				   	", Style: " + m_cStyle.getSelectedItem();
	// The text is only replaced when it differs from the shown text.
	if(text.equals(m_cPreview.getText()) == false) m_cPreview.setText(text);
	m_cPreview.validate();
}

/*
* Init.
*/
public void init() {
    super.init();
	setInsetSize(2);
    setBorderType(BORDER_SUNKEN);

	// instructions.
	String info = PsConfig.getMessage(true, 24000, 
					"Configure fonts and alignment of labels of an individual geometry. " +
					"Be careful, appearance of fonts may differ among operating systems. " +
					"Global font changes are better done in a JavaView resource configuration file *.JVR" + 
					" and loaded during launch time."
				);
	add(new PsMultiLineLabel(info));

	// add title.
    addTitle("");

	//------------------------------------------------------------
	// Select item type:
	Container container = new PsPanel(new GridLayout(1,2));
	add(container);

	container.add(new Label(PsConfig.getMessage(true, 24000, "Geometry Item")));
	m_cType = new Choice();
	m_cType.addItemListener(this);
	container.add(m_cType);

	//------------------------------------------------------------
	// Separator line, then alignment panel.
	addLine(1);
	addSubTitle( PsConfig.getMessage(true, 24000, "Alignment") );
	
	// add horizontal and vertical align.
	container = new PsPanel(new GridLayout(2,2));
	add(container);

	container.add(new Label(PsConfig.getMessage(true, 24000, "Horizontal Align")));
	m_cAlignX = new Choice();
	m_cAlignX.addItemListener(this);
	for (int i=0; i<m_alignX.length; i++)
		m_cAlignX.addItem(m_alignX[i]);
	container.add(m_cAlignX);
	container.add(new Label(PsConfig.getMessage(true, 24000, "Vertical Align")));
	m_cAlignY = new Choice();
	m_cAlignY.addItemListener(this);
	for (int i=0; i<m_alignY.length; i++)
		m_cAlignY.addItem(m_alignY[i]);
	container.add(m_cAlignY);

    m_offsetX = new PuInteger(PsConfig.getMessage(true, 24000, "X-Offset"), this);
    // Both offsets start at the size of configured font 1 and are kept within -50 to 50.
    m_offsetX.setDefValue(PsConfig.getFont(PsConfig.FONT_FIXED).getSize());
    m_offsetX.setDefBounds(-50,50,1,5);
	m_offsetX.init();
	add(m_offsetX.getInfoPanel());
    m_offsetY = new PuInteger(PsConfig.getMessage(true, 24000, "Y-Offset"), this);
    m_offsetY.setDefValue(PsConfig.getFont(PsConfig.FONT_FIXED).getSize());
        m_offsetY.setDefBounds(-50,50,1,5);
	m_offsetY.init();
	add(m_offsetY.getInfoPanel());

	//------------------------------------------------------------
	// Separator line, then font panel.
	addLine(1);
	addSubTitle( PsConfig.getMessage(true, 24000, "Font Properties") );
	
	// add font choice, next line.	
	container = new PsPanel(new GridLayout(2,2));
	add(container);

	// add font choice, next line.	
	container.add(new Label(PsConfig.getMessage(true, 24000, "Name")));
	m_cFont = new Choice();
	m_cFont.addItemListener(this);
    // Fonts whose names start with one of these prefixes are left out. A null list yields a single
    // placeholder entry.
    m_fontName = Toolkit.getDefaultToolkit().getFontList();
	if(m_fontName!=null) {
		for (int i=0; i<m_fontName.length; i++)
			if (!m_fontName[i].startsWith("Helvetica") &&
				!m_fontName[i].startsWith("Times") &&
				!m_fontName[i].startsWith("Courier") &&
				!m_fontName[i].startsWith("DialogInput") &&
				!m_fontName[i].startsWith("Zapf"))
				m_cFont.addItem(m_fontName[i]);
	} else
		m_cFont.addItem("missing fonts");
	container.add(m_cFont);

	container.add(new Label(PsConfig.getMessage(true, 24000, "Style")));
    m_cStyle = new Choice();
	m_cStyle.addItemListener(this);
    for (int i=0; i<m_styleName.length; i++)
        m_cStyle.addItem(m_styleName[i]);
	container.add( m_cStyle);

    m_fontColor = new PdColor(PsConfig.getMessage(true, 24000, "Color"), this);
	add(m_fontColor.getInfoPanel());
    m_fontSize = new PuDouble(PsConfig.getMessage(true, 24000, "Size"), this);
    m_fontSize.setDefValue(PsConfig.getFont(PsConfig.FONT_FIXED).getSize());
	// The label size is kept within 5 to 50 points.
	m_fontSize.setDefBounds(5,50,0.1,1);
	m_fontSize.init();
	add(m_fontSize.getInfoPanel());


	//------------------------------------------------------------
	addLine(1);
	addSubTitle( "Preview of Font");
	
	PsPanel card = new PsPanel();
	card.setInsetSize(2);

	PsPanel frame = new PsPanel();
	frame.setInsetSize(5);
	frame.setBorderType(PsPanel.BORDER_RAISED);
	// Blank lines until the first updatePreview() writes the three-line description.
	m_cPreview = new PsMultiLineLabel("\n\n\n");
	m_cPreview.setSize(100,50);
	frame.add(m_cPreview);
	card.add(frame);

	add(card);
}

/** 
 * Get geometry item index.
 * @param type name of geometry item type.
 * @return an integer 0=vertex, 1=edge, 2=polygon, 3=element,
 * 4=tetra, 5=name, 6=title, or -1 if the type is unknown.
 */
private int getGeometryItemFromType( String type) {
	for (int i=0; i<m_type.length; i++) {
			// type must not be null. An unknown name falls through to -1.
			if(type.equals(m_type[i])) return m_typeID[i];
	}
	return -1;
}

} // End of class PgPointSet_LP
