/*
 * Presents a point set's editing and display actions as menus and runs whichever one the user
 * picks. init stores the point set, builds the menus, and sets each checkbox's initial state from
 * it. applyMethod maps a chosen item's label back to its index and changes the point set or its
 * displays. update copies the point set's flags back onto the checkboxes when that same point set
 * reports a change. init must run first, because applyMethod and update both use the point set
 * field that only init assigns.
 */
package jv.geom;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.objectGui.PsMethodMenu;
import jv.project.PgGeometry;
import jv.project.PgGeometry_Menu;
import jv.project.PgJvxSrc;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
 * PointSetMethod allows a point set to modify itself.
 */
public class PgPointSet_Menu extends PgGeometry_Menu
{
	// Constants.
	public	final static int MTHD_PRINT_FVECTOR						= 0;
	/**
	 * Each constant is the index of its label in m_pointSetMethod. applyMethod switches on that
	 * index, so the constants and the array entries must stay in the same order, or a menu pick
	 * will run the wrong action.
	 */
	public	final static int MTHD_REMOVE_VECTOR_FIELDS				= 1;
	public	final static int MTHD_MOVE_TO_ORIGIN					= 2;
	public	final static int MTHD_PROJECT_TO_SPHERE					= 3;
	public	final static int MTHD_FLIP_ORIENTATION					= 4;
	public	final static int MTHD_SHOW_VECTOR_ARROWS				= 5;
	public	final static int MTHD_MARK_VERTICES						= 6;
	public	final static int MTHD_UNMARK_VERTICES					= 7;
	public	final static int MTHD_REMOVE_MARKED_VERTICES			= 8;
	public	final static int MTHD_SHOW_MARKED_VERTICES				= 9;
	public	final static int MTHD_SHOW_VERTEX_LABELS				= 10;
	public	final static int MTHD_ENABLE_DEFAULT_LABEL				= 11;
	public	final static int MTHD_SHOW_GLOBAL_VERTEX_COLOR			= 12;
	public	final static int MTHD_VERTEX_COLOR_FROM_VECTOR			= 13;
	public	final static int MTHD_VERTEX_COLOR_FROM_XYZ			= 14;
	public	final static int MTHD_VERTEX_COLOR_FROM_Z				= 15;
	public	final static int MTHD_VERTEX_COLOR_FROM_Z_HUE			= 16;
	public	final static int MTHD_SHOW_VERTEX_NORMAL_ARROW			= 17;
	public	final static int MTHD_MAKE_VERTEX_TEXTURE_XY			= 18;
	public	final static int MTHD_MAKE_VERTEX_TEXTURE_XZ			= 19;
	public	final static int MTHD_MAKE_VERTEX_TEXTURE_YZ			= 20;
	public	final static int MTHD_MAKE_VERTEX_TEXTURE_CYL			= 21;
	public	final static int MTHD_MAKE_VERTEX_TEXTURE_SPH			= 22;
	public	final static int MTHD_ADD_TEXTURE						= 23;
	public	final static int MTHD_REMOVE_TEXTURE					= 24;
	public	final static int MTHD_INCREMENT_DIMENSION				= 25;
	public	final static int MTHD_DECREMENT_DIMENSION				= 26;
	public	final static int MTHD_SHOW_VERTEX_TEXTURE				= 27;
	public	final static int MTHD_MARK_ALL_VERTICES					= 28;
	public	final static int MTHD_UNMARK_ALL_VERTICES				= 29;
	public	final static int MTHD_REMOVE_VERTEX_COLORS				= 30;
	public	final static int MTHD_REMOVE_VERTEX_NORMALS				= 31;
	public	final static int MTHD_INVERT_VERTEX_MARKS				= 32;
	public	final static int MTHD_APPLY_CAMERA_MATRIX				= 33;
	public	final static int MTHD_APPLY_MODELING_MATRIX				= 34;
	public	final static int MTHD_APPLY_AMBIENT_MATRIX				= 35;
	public	final static int MTHD_PROJECT_FROM_AMBIENT_SPACE		= 36;
	public	final static int MTHD_SHOW_VERTEX_OUTLINE				= 37;
	public	final static int MTHD_IGNORE_DEPTHCUE					= 38;
	public	final static int MTHD_CONVERT_POLYGON					= 39;
	public	final static int MTHD_CONVERT_POLYGONSET				= 40;
	public	final static int MTHD_CONVERT_ELEMENTSET				= 41;

    // internal variables.
	protected PgPointSet m_pointSet;

	/** Constructor. */
	public PgPointSet_Menu()
	{
	}

	/**
 	 * Allows the PsObject to replace an operating method "methodString". 
 	 * @return true in case of success, false otherwise.
 	 */
	public boolean applyMethod(String methodString) 
	{
		// The parent menu gets the first chance at the label; when it handles it, none of the
		// cases below run.
		if(super.applyMethod(methodString))
			return true;

		// The label is looked up in m_pointSetMethod, and the position found is the switch value.
		int method= PsMethodMenu.getIndexOfMethod(m_pointSetMethod, methodString);
		switch (method)
		{
		// An unknown label returns false, as does the default branch further down; every case that
		// ends in break falls through to the final return true.
		case -1: // method string not found
			return false;
		case MTHD_PRINT_FVECTOR: // print f-vector and Euler characteristic to the console. 
			{	
				// Query fvector.
				int fvector[]= m_pointSet.getFVector();
				// Joins the counts with commas, e.g. {8, 12, 6} gives "8, 12, 6". Entry 0 is read
				// before the loop, so this assumes the f-vector has at least one entry.
				String strVec= String.valueOf(fvector[0]);
				for(int i= 1; i < fvector.length; i++)
					strVec+= ", "+String.valueOf(fvector[i]);
				int euler= m_pointSet.getEulerCharacteristic();
				// Make message.
				String message= "PgPointSet = "+ m_pointSet.getName()
					+ "\n\t"+ PsConfig.getMessage(33030)
					+ "\n\t"+ PsConfig.getMessage(33031)+ ": ("+ strVec+ ")"
					+ "\n\t"+ PsConfig.getMessage(33032)+ ": "+ euler;
				// Prints the report, then a second configured message, through the debug console.
				PsDebug.message(message);
				PsDebug.message(PsConfig.getMessage(33043));
				return true;
			}
		case MTHD_REMOVE_VECTOR_FIELDS:
			m_pointSet.removeAllVectorFields();
			break;
		case MTHD_MOVE_TO_ORIGIN:
			{
				// A freshly built vector of the vertex dimension is passed as the new bounding-box
				// center.
				PdVector offset = new PdVector(m_pointSet.getDimOfVertices());
				m_pointSet.setCenterOfBndBox(offset);
			}	break;
		case MTHD_PROJECT_TO_SPHERE:
			// Projects about the point set's own center with radius 1.0.
			m_pointSet.projectToSphere(m_pointSet.getCenter(), 1.0);
			break;
		case MTHD_FLIP_ORIENTATION:
			m_pointSet.flipOrientation();
			break;
		case MTHD_SHOW_VECTOR_ARROWS:
			m_pointSet.showVectorArrows(!m_pointSet.isShowingVectorArrows());
			return true;
		case MTHD_MARK_VERTICES:
		{
			// Only puts every attached display into mark mode; no vertex tag changes here. The
			// null check covers a point set with no displays.
			Enumeration enumDisp = m_pointSet.getDisplays();
			while (enumDisp != null && enumDisp.hasMoreElements())
			{
				PvDisplayIf display = (PvDisplayIf)enumDisp.nextElement();
				display.setMajorMode(PvDisplayIf.MODE_MARK); // mark mode
			}
		}	break;
		case MTHD_UNMARK_VERTICES:
		{
			// Only puts every attached display into unmark mode, the same way as the mark case
			// above.
			Enumeration enumDisp = m_pointSet.getDisplays();
			while (enumDisp != null && enumDisp.hasMoreElements())
			{
				PvDisplayIf display = (PvDisplayIf)enumDisp.nextElement();
				display.setMajorMode(PvDisplayIf.MODE_UNMARK); // unmark mode
			}
		}	break;
		case MTHD_REMOVE_MARKED_VERTICES:
		{
			int i;
			// Vertices already carrying tag 1 also get tag 2, which removeMarkedVertices acts on.
			// Tag 1 is not cleared, and the loop direction does not matter because it only sets
			// tags.
			int num = m_pointSet.getNumVertices();
			PdVector vrt[] = m_pointSet.getVertices();
			// Tag marked vertices (tag 1) for removal (tag 2).
			for (i = num - 1; i >= 0; i--)
			{
				if (vrt[i].hasTag(1))
					vrt[i].setTag(2);
			}
			m_pointSet.removeMarkedVertices();
		}	break;
		case MTHD_SHOW_MARKED_VERTICES:
			m_pointSet.showTaggedVertices(!m_pointSet.isShowingTaggedVertices());
			break;
		case MTHD_SHOW_VERTEX_LABELS:
			m_pointSet.showVertexLabels(!m_pointSet.isShowingVertexLabels());
			// Turning labels on also forces the vertices to be shown; turning them off leaves
			// vertex display as it is.
			if (m_pointSet.isShowingVertexLabels())
				m_pointSet.showVertices(true);
			break;
		case MTHD_ENABLE_DEFAULT_LABEL:
			m_pointSet.setDefaultLabelEnabled(!m_pointSet.isDefaultLabelEnabled());
			break;
		case MTHD_IGNORE_DEPTHCUE:
			// Flips state flag 150; init and update read the same flag to set this item's
			// checkbox.
			m_pointSet.setState(150, !m_pointSet.getState(150));
			break;
		case MTHD_SHOW_GLOBAL_VERTEX_COLOR:
			m_pointSet.showVertexColors(!m_pointSet.isShowingVertexColors());
			break;
		case MTHD_VERTEX_COLOR_FROM_VECTOR:
		{
			// Colors are shown only if they were actually made; on failure nothing is shown, yet
			// the case still returns true.
			boolean ok = m_pointSet.makeColorFromVectorLength();
			if (ok)
			{
				m_pointSet.showVertices(true);
				m_pointSet.showVertexColors(ok);
			}
		}	break;
		case MTHD_VERTEX_COLOR_FROM_XYZ:
		{
			m_pointSet.makeVertexColorsFromXYZ();
			m_pointSet.showVertexColors(true);
			m_pointSet.showVertices(true);
			// The global-color checkbox is kept as the inverse of isShowingVertexColors, so after
			// colors are turned on it is unchecked. A null item (menu not built) is skipped.
			CheckboxMenuItem menuItem = (CheckboxMenuItem)getMenuItem(PsConfig.getMessage(21052), 
				m_pointSetMethod[PgPointSet_Menu.MTHD_SHOW_GLOBAL_VERTEX_COLOR]);
			if(menuItem != null)
				menuItem.setState(false);
		}	break;
		case MTHD_VERTEX_COLOR_FROM_Z:
		{
			m_pointSet.makeVertexColorsFromZ();
			m_pointSet.showVertexColors(true);
			m_pointSet.showVertices(true);
			// Same inverse checkbox update as in the XYZ case.
			CheckboxMenuItem menuItem = (CheckboxMenuItem)getMenuItem(PsConfig.getMessage(21052), 
				m_pointSetMethod[PgPointSet_Menu.MTHD_SHOW_GLOBAL_VERTEX_COLOR]);
			if(menuItem != null)
				menuItem.setState(false);
		}	break;
		case MTHD_VERTEX_COLOR_FROM_Z_HUE:
		{
			m_pointSet.makeVertexColorsFromZHue();
			m_pointSet.showVertexColors(true);
			m_pointSet.showVertices(true);
			// Same inverse checkbox update as in the XYZ case.
			CheckboxMenuItem menuItem = (CheckboxMenuItem)getMenuItem(PsConfig.getMessage(21052), 
				m_pointSetMethod[PgPointSet_Menu.MTHD_SHOW_GLOBAL_VERTEX_COLOR]);
			if(menuItem != null)
				menuItem.setState(false);
		}	break;
		case MTHD_REMOVE_VERTEX_COLORS:
			// Hides the colors before discarding them, so the display flag is never left on with
			// no colors behind it.
			m_pointSet.showVertexColors(false);
			m_pointSet.setVertexColors(null);
			break;
		case MTHD_REMOVE_VERTEX_NORMALS:
			// Same order as for colors: hide the normals first, then discard them.
			m_pointSet.showVertexNormals(false);
			m_pointSet.setVertexNormals(null);
			break;
		case MTHD_SHOW_VERTEX_NORMAL_ARROW:
			m_pointSet.showVertexNormalArrow(!m_pointSet.isShowingVertexNormalArrow());
			return true;
		case MTHD_SHOW_VERTEX_TEXTURE:
			{
				m_pointSet.showVertexTexture(!m_pointSet.isShowingVertexTexture());
			}	return true;
		case MTHD_MAKE_VERTEX_TEXTURE_XY:
			{
				// Ensures a texture with an image exists before texture coordinates are made from
				// it.
				assureTexture();
				// Coordinates come from bounding-box axes 0 and 1; the XZ and YZ cases below use
				// (0, 2) and (1, 2).
				m_pointSet.makeVertexTextureFromBndBox(0, 1);
				m_pointSet.showVertexTexture(true);
			}	return true;
		case MTHD_MAKE_VERTEX_TEXTURE_XZ:
			{
				assureTexture();
				m_pointSet.makeVertexTextureFromBndBox(0, 2);
				m_pointSet.showVertexTexture(true);
			}	return true;
		case MTHD_MAKE_VERTEX_TEXTURE_YZ:
			{
				assureTexture();
				m_pointSet.makeVertexTextureFromBndBox(1, 2);
				m_pointSet.showVertexTexture(true);
			}	return true;
		case MTHD_MAKE_VERTEX_TEXTURE_CYL:
			{	assureTexture();
				// Builds the cylinder axis with only the last coordinate set to 1.0, e.g. for
				// dimension 3 that is entry 2. The cylinder passes through the bounding-box
				// center.
				PdVector zaxis= new PdVector(m_pointSet.getDimOfVertices());
				zaxis.setEntry(m_pointSet.getDimOfVertices()-1, 1.0);
				m_pointSet.makeVertexTextureFromCylinder(m_pointSet.getCenterOfBndBox(), zaxis);
				m_pointSet.showVertexTexture(true);
			}	return true;
		case MTHD_MAKE_VERTEX_TEXTURE_SPH:
			{
				assureTexture();
				// The sphere used for the coordinates is centered at the bounding-box center.
				m_pointSet.makeVertexTextureFromSphere(m_pointSet.getCenterOfBndBox());
				m_pointSet.showVertexTexture(true);
			}	return true;
		case MTHD_REMOVE_TEXTURE:
			m_pointSet.removeTexture();
			break;
		case MTHD_INCREMENT_DIMENSION:
			// Changes the vertex dimension by one, e.g. 3 becomes 4; the decrement case below
			// lowers it the same way.
			m_pointSet.setDimOfVertices(m_pointSet.getDimOfVertices() + 1);
			break;
		case MTHD_DECREMENT_DIMENSION:
			m_pointSet.setDimOfVertices(m_pointSet.getDimOfVertices() - 1);
			break;
		case MTHD_MARK_ALL_VERTICES:
		{
			int i;
			int num = m_pointSet.getNumVertices();
			for (i = 0; i < num; i++)
			{
				// Sets tag 1, the same mark that the remove and invert cases test for.
				m_pointSet.getVertex(i).setTag(1);
			}
		}	break;
		case MTHD_UNMARK_ALL_VERTICES:
		{
			int i;
			int num = m_pointSet.getNumVertices();
			for (i = 0; i < num; i++)
			{
				// Clears tag 1 on every vertex; any other tags are left as they are.
				m_pointSet.getVertex(i).clearTag(1);
			}
		}	break;
		case MTHD_INVERT_VERTEX_MARKS:
		{
			int i;
			int num = m_pointSet.getNumVertices();
			for (i = 0; i < num; i++)
			{
				// Flips tag 1 on each vertex, e.g. v0 marked and v1 unmarked become v0 unmarked
				// and v1 marked.
				if (m_pointSet.hasTagVertex(i, 1))
					m_pointSet.getVertex(i).clearTag(1);
				else
					m_pointSet.getVertex(i).setTag(1);
			}
		}	break;
		case MTHD_APPLY_CAMERA_MATRIX:
		{	// Apply camera matrix to the vertices and reset it to identity. 
			// Uses the camera of the first display in the list; with no display list the method
			// warns and returns false.
			Vector vdisp= m_pointSet.getDisplayList();
			if(vdisp == null)
			{	PsDebug.warning("missing display");
				return false;
			}
			PvCameraIf camera= ((PvDisplayIf)vdisp.firstElement()).getCamera();
			PdMatrix mat= camera.getTransMatrix(PvDisplayIf.MATRIX_VIEW);

			int nver= m_pointSet.getNumVertices();
			PdVector ver[]= m_pointSet.getVertices();
			// pt is a scratch vector reused for every vertex: each result is computed into it and
			// then copied back, so ver[i] is read in full before it is overwritten.
			PdVector pt= new PdVector(m_pointSet.getDimOfVertices());
			for(int i= 0; i < nver; i++)
			{	
				pt.leftMultAffin(mat, ver[i], true);
				ver[i].copy(pt);
			}

			// The view transform now lives in the vertex coordinates, so the view and inverse view
			// matrices are both reset to identity; otherwise the transform would be applied a
			// second time on screen.
			mat.setIdentity();
			camera.setTransMatrix(PvDisplayIf.MATRIX_VIEW, mat);
			camera.setTransMatrix(PvDisplayIf.MATRIX_INV_VIEW, mat);
		}	break;
		case MTHD_APPLY_MODELING_MATRIX:
			{
				m_pointSet.applyModelingMatrix();
			}   break;
		case MTHD_APPLY_AMBIENT_MATRIX:
			{
				m_pointSet.applyAmbientMatrix();
			}   break;
		case MTHD_PROJECT_FROM_AMBIENT_SPACE:
			{	m_pointSet.projectFromAmbientSpace();
			}	break;
		case MTHD_SHOW_VERTEX_OUTLINE:
			m_pointSet.showVertexOutline(!m_pointSet.isShowingVertexOutline());
			break;
		case MTHD_CONVERT_POLYGON:
		case MTHD_CONVERT_POLYGONSET:
		case MTHD_CONVERT_ELEMENTSET:
		{
			// All three conversions build the new geometry with the same vertex dimension and hand
			// it this point set's JVX data, so no coordinates are copied here.
			int dim= m_pointSet.getDimOfVertices();
			PgJvxSrc jvx= m_pointSet.getJvx();
			Enumeration enumDisp;
			PgGeometry newSurf= null;
			PvDisplayIf display;
			if(method == MTHD_CONVERT_POLYGON)
			{
				// Only the polygon conversion turns polygon display on in the shared data before
				// the new geometry takes it.
				jvx.showPolygons(true);
				newSurf= new PgPolygon(dim);
			}
			else if(method == MTHD_CONVERT_POLYGONSET)
			{
				newSurf= new PgPolygonSet(dim);
			}
			else if(method == MTHD_CONVERT_ELEMENTSET)
			{
				newSurf= new PgElementSet(dim);
			}
			else break;
			// The final else break above means only the three conversion methods reach this point
			// with a non-null geometry.
			newSurf.setJvx(jvx);
			// Update geometry list of all viewers and set new geometry
			// as current default surface in viewers.
			enumDisp= m_pointSet.getDisplays();
			while (enumDisp != null && enumDisp.hasMoreElements())
			{
				display = (PvDisplayIf)enumDisp.nextElement();
				// In each display the new geometry is added and selected before the old point set
				// is removed, and then the display redraws.
				display.addGeometry(newSurf);
				display.selectGeometry(newSurf);
				display.removeGeometry(m_pointSet); // removing old point set pg.
				display.update(display);
			}
		}	break;
		default:
			// Reached when the label is in m_pointSetMethod but its index has no case here.
			PsDebug.warning("method string = "+ methodString+ " does not match a constant");
			return false;
		}
		return true;
	}

	/** Update method */
	public boolean update(Object event)
	{
		// Only events whose source is this menu's point set are handled; all others return false
		// without reaching the parent's update.
		if (event == null)
			return false;
		if (event != m_pointSet)
			return false;
		MenuItem menuItem;

		// Each checkbox in this menu is toggled only when its state differs from the point set's
		// matching flag, so matching items are left untouched.
		String name = PsConfig.getMessage(21049);
		if(hasMenu(name))
		{
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_ENABLE_DEFAULT_LABEL]);
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.isDefaultLabelEnabled())
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_IGNORE_DEPTHCUE]);
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.getState(150))
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_SHOW_VERTEX_OUTLINE]);
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.isShowingVertexOutline())
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_SHOW_VERTEX_LABELS]);
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.isShowingVertexLabels())
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_SHOW_MARKED_VERTICES]);
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.isShowingTaggedVertices())
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_SHOW_VERTEX_NORMAL_ARROW]);
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.isShowingVertexNormalArrow())
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_SHOW_VECTOR_ARROWS]);
			// Reads isShowingVectorArrow, the same getter init uses for this checkbox.
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.isShowingVectorArrow())
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_SHOW_VERTEX_TEXTURE]);
			if (menuItem != null && ((CheckboxMenuItem)menuItem).getState() != m_pointSet.isShowingVertexTexture())
				((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
		}

		// The global-color item is enabled only while the point set has vertex colors, and it is
		// checked only while those colors are hidden.
		name = PsConfig.getMessage(21052);
		if(hasMenu(name))
		{
			menuItem = getMenuItem(name, m_pointSetMethod[MTHD_SHOW_GLOBAL_VERTEX_COLOR]);
			if (menuItem != null)
			{
				if (menuItem.isEnabled() != m_pointSet.hasVertexColors())
					menuItem.setEnabled(!menuItem.isEnabled());
				if (((CheckboxMenuItem)menuItem).getState() != !m_pointSet.isShowingVertexColors())
					((CheckboxMenuItem)menuItem).setState(!((CheckboxMenuItem)menuItem).getState());
			}
		}
		// After the checkboxes are synchronized, the parent gets the event as well.
		return super.update(event);
	}
		    
	/** Initialize method */
	public void init(PsObject object)
	{
		// The parent initializes first; after that, the point set field is assigned for use by
		// every later call.
		super.init(object);
		m_pointSet = (PgPointSet)object;

		// Each group opens with addMenu and then fills that menu by the same label.
		String label = PsConfig.getMessage(21048);
		addMenu(label);
			addMenuItem(label, m_pointSetMethod[MTHD_PRINT_FVECTOR]);
			addMenuItem(label, m_pointSetMethod[MTHD_CONVERT_POLYGON]);
			addMenuItem(label, m_pointSetMethod[MTHD_CONVERT_POLYGONSET]);
			addMenuItem(label, m_pointSetMethod[MTHD_CONVERT_ELEMENTSET]);

		label = PsConfig.getMessage(21049);
		addMenu(label);
			// The third argument makes the item a checkbox and gives its initial state from the
			// point set.
			addMenuItem(label, m_pointSetMethod[MTHD_ENABLE_DEFAULT_LABEL],	m_pointSet.isDefaultLabelEnabled());
			addMenuItem(label, m_pointSetMethod[MTHD_IGNORE_DEPTHCUE],		m_pointSet.getState(150));
			getMenu(label).addSeparator();
			addMenuItem(label, m_pointSetMethod[MTHD_SHOW_VERTEX_LABELS],	m_pointSet.isShowingVertexLabels());
			addMenuItem(label, m_pointSetMethod[MTHD_SHOW_VERTEX_OUTLINE],	m_pointSet.isShowingVertexOutline());
			addMenuItem(label, m_pointSetMethod[MTHD_SHOW_MARKED_VERTICES],	m_pointSet.isShowingTaggedVertices());
			getMenu(label).addSeparator();
			addMenuItem(label, m_pointSetMethod[MTHD_SHOW_VERTEX_NORMAL_ARROW],	m_pointSet.isShowingVertexNormalArrow());
			addMenuItem(label, m_pointSetMethod[MTHD_SHOW_VECTOR_ARROWS],	m_pointSet.isShowingVectorArrow());

		label = PsConfig.getMessage(21050);
		addMenu(label);
			addMenuItem(label, m_pointSetMethod[MTHD_MARK_VERTICES]);
			addMenuItem(label, m_pointSetMethod[MTHD_MARK_ALL_VERTICES]);
			addMenuItem(label, m_pointSetMethod[MTHD_UNMARK_VERTICES]);
			addMenuItem(label, m_pointSetMethod[MTHD_UNMARK_ALL_VERTICES]);
			addMenuItem(label, m_pointSetMethod[MTHD_INVERT_VERTEX_MARKS]);

		label = PsConfig.getMessage(21051);
		addMenu(label);
			addMenuItem(label, m_pointSetMethod[MTHD_REMOVE_MARKED_VERTICES]);
			addMenuItem(label, m_pointSetMethod[MTHD_REMOVE_VERTEX_COLORS]);
			addMenuItem(label, m_pointSetMethod[MTHD_REMOVE_VERTEX_NORMALS]);
			addMenuItem(label, m_pointSetMethod[MTHD_REMOVE_VECTOR_FIELDS]);
			addMenuItem(label, m_pointSetMethod[MTHD_REMOVE_TEXTURE]);

		label = PsConfig.getMessage(21052);
		Menu menu = addMenu(label);
			// The checkbox starts inverted, matching the rule in update, and is disabled when no
			// vertex colors exist yet.
			MenuItem menuItem = addMenuItem(label, m_pointSetMethod[MTHD_SHOW_GLOBAL_VERTEX_COLOR], !m_pointSet.isShowingVertexColors());
			if (!m_pointSet.hasVertexColors())
				menuItem.setEnabled(false);
			menu.addSeparator();
			addMenuItem(label, m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_XYZ]);
			addMenuItem(label, m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_Z]);
			addMenuItem(label, m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_Z_HUE]);
			addMenuItem(label, m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_VECTOR]);

		label = PsConfig.getMessage(21054);
		addMenu(label);
			addMenuItem(label, m_pointSetMethod[MTHD_MAKE_VERTEX_TEXTURE_XY]);
			addMenuItem(label, m_pointSetMethod[MTHD_MAKE_VERTEX_TEXTURE_XZ]);
			addMenuItem(label, m_pointSetMethod[MTHD_MAKE_VERTEX_TEXTURE_YZ]);
			addMenuItem(label, m_pointSetMethod[MTHD_MAKE_VERTEX_TEXTURE_CYL]);
			addMenuItem(label, m_pointSetMethod[MTHD_MAKE_VERTEX_TEXTURE_SPH]);

		label = PsConfig.getMessage(21053);
		menu = addMenu(label);
			addMenuItem(label, m_pointSetMethod[MTHD_INCREMENT_DIMENSION]);
			addMenuItem(label, m_pointSetMethod[MTHD_DECREMENT_DIMENSION]);
			addMenuItem(label, m_pointSetMethod[MTHD_APPLY_CAMERA_MATRIX]);
			addMenuItem(label, m_pointSetMethod[MTHD_APPLY_MODELING_MATRIX]);
			addMenuItem(label, m_pointSetMethod[MTHD_APPLY_AMBIENT_MATRIX]);
			menu.addSeparator();
			addMenuItem(label, m_pointSetMethod[MTHD_PROJECT_FROM_AMBIENT_SPACE]);
			addMenuItem(label, m_pointSetMethod[MTHD_PROJECT_TO_SPHERE]);
			addMenuItem(label, m_pointSetMethod[MTHD_MOVE_TO_ORIGIN]);
			addMenuItem(label, m_pointSetMethod[MTHD_FLIP_ORIENTATION]);

		// Adds one more menu by its label, with no items in it.
		addMenu(PsConfig.getMessage(21110));
	}

	/** Assure the point set has a texture with an image and show the texture panel. */
	private boolean assureTexture()
	{
		// An element set first has its element textures cleared.
		if(m_pointSet instanceof PgElementSet)
			((PgElementSet)m_pointSet).setElementTextures(null);
		PgTexture tex= m_pointSet.getTexture();
		// gen records whether a texture already existed, so only a newly created one is attached
		// at the end.
		boolean gen= (tex != null);
		if(!gen) tex= new PgTexture();
		// A texture with no image name gets one built from the code base plus the default logo
		// name.
		if(tex.getImageName() == null)
			tex.setImageName(PsConfig.getCodeBase()+ PsConfig.getJavaViewLogo());
		if(tex.getImage() == null)
		{
			// If the image fails to load, the method only warns; the texture is still attached and
			// still used.
			if(tex.loadImage(null) == null) 
				PsDebug.warning("loading default texture failed, use texture panel.");
		}
		if(!gen) 
			m_pointSet.setTexture(tex);
		// When a viewer exists, it is asked to show panel 14.
		if(getViewer() != null)
			getViewer().showPanel(14);
		// Always returns true, and the callers above ignore the result.
		return true;
	}
	
	/** Menu item names. */
	public String m_pointSetMethod[]={
		PsConfig.getMessage(21055),
		PsConfig.getMessage(21056),
		PsConfig.getMessage(21057),
		PsConfig.getMessage(21058),
		PsConfig.getMessage(21059),
		PsConfig.getMessage(21060),
		PsConfig.getMessage(21061)+" (m)",
		PsConfig.getMessage(21062)+" (u)",
		PsConfig.getMessage(21063),
		PsConfig.getMessage(21064),
		PsConfig.getMessage(21065),
		PsConfig.getMessage(21066),
		PsConfig.getMessage(21067),
		PsConfig.getMessage(21068),
		PsConfig.getMessage(21069),
		PsConfig.getMessage(21070),
		PsConfig.getMessage(21071),
		PsConfig.getMessage(21072),
		PsConfig.getMessage(21073),
		PsConfig.getMessage(21074),
		PsConfig.getMessage(21075),
		PsConfig.getMessage(21076),
		PsConfig.getMessage(21077),
		PsConfig.getMessage(21078),
		PsConfig.getMessage(21079),
		PsConfig.getMessage(21080),
		PsConfig.getMessage(21081),
		PsConfig.getMessage(21082),
		PsConfig.getMessage(21083),
		PsConfig.getMessage(21084),
		PsConfig.getMessage(21085),
		PsConfig.getMessage(21086),
		PsConfig.getMessage(21087),
		PsConfig.getMessage(true, 21000,
			"Apply Camera Matrix"), 
		PsConfig.getMessage(21088),
		PsConfig.getMessage(21089),
		PsConfig.getMessage(21220),
		PsConfig.getMessage(21204),
		PsConfig.getMessage(21221),
		PsConfig.getMessage(true, 21000,
			"Convert to Polygon"),
		PsConfig.getMessage(true, 21000,
			"Convert to PolygonSet"),
		PsConfig.getMessage(true, 21000,
			"Convert to ElementSet"),
	};

}
