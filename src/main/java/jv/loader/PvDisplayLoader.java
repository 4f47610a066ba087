package jv.loader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.BitSet;
import java.util.Date;

import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.rsrc.PsAuthorInfo;
import jv.rsrc.PsXmlNode;
import jv.rsrc.PsXmlSrc;
import jv.thirdParty.ruler.PgAxes;
import jv.thirdParty.ruler.PgRuler;
import jv.vecmath.PdVector;

/**
 *<p>
 * The class PvDisplayLoader provides methods to import and export options defined
 * via a jv-disp.dtd conform resource file.
 *</p><p>
 * PvDisplayLoader is a utility class storing temporary objects and providing
 * non-static methods to load and store options for a view.
 *</p><p>
 * The XML resource files are described via a jv-disp.dtd.
 * The following paragraphs list the options contained in an XML <value>JVD</value> file.
 * See also <value>PvDisplayOption</value> which provides the corresponding get- and
 * set-methods for the display options.
 *</p><p>
 * <value>JVD</value> files can contain some meta information. The meta section
 * contains information about the document type and the document generator.
 * Furthermore it contains some author and application information and a
 * description.
 *<br>
 * Here is a list of elements of the meta section:
 *<br>
 * generator: Text describing the generator which created this document.
 *<br>
 * dtd:       Version of an implemented document type description.
 *<br>
 * date:      Date when this document was created.
 *<br>
 * title:     Text describing the displayed object.
 *<br>
 * version:   Optional application version for example "1.00".
 *<br>
 * type: Optional application version type, e.g. "beta", "alpha".
 *<br>
 * authors:   Author information.
 *<br>
 * description: A long abstract of what is displayed.
 *</p><p>
 * The displays section is the main section of the document, since it includes
 * the options for displaying the geometry. A jvd file can contain several display
 * sections. Each section allows to define options for an individual view. An
 * application may read one option set and/or write one or several option sets.
 *<br>
 * The options of a display element are:
 *<br>
 * antiAlias: Enabling or disabling anti aliasing for high quality images.
 *<br>
 * autoRotate: Enabling or disabling auto rotation.
 *<br>
 * border: Enabling or disabling a border around geometry.
 *<br>
 * center: Enabling or disabling a cross displayed at the center of a geometry.
 *<br>
 * copyright: Enabling or disabling display of a copyright notice.
 *<br>
 * cross: Enabling or disabling a cross hair for a 3D cursor.
 *<br>
 * depthcue: Enables or disabling depth cuing
 *<br>
 * doubleBuffer: Enabling or disabling double buffering.
 *<br>
 * drawing: Enabling or disabling drawing (i.e. rendering) the geometry.
 *<br>
 * edgeAura: Enabling or disabling backgrounding to make edges more visible.
 *<br>
 * frame: Enabling or disabling drawing a frame.
 *<br>
 * info: Enabling or disabling display of geometry information in the view.
 *<br>
 * magnet: Enabling or disabling magnet button.
 *<br>
 * single: Enabling or disabling single buffering.
 *<br>
 * sorting: Enabling or disabling alpha sorting.
 *<br>
 * thickLook: Enabling or disabling thick look.
 *<br>
 * title: Enabling or disabling display of title.
 *<br>
 * visible: Enabling or disabling visibility of geometry.
 *<br>
 * xyGrid: Enabling or disabling XY grid.
 *<br>
 * xzGrid: Enabling or disabling XZ grid.
 *<br>
 * yzGrid: Enabling or disabling YZ grid.
 *<br>
 * zBuffer: Enabling or disabling Z buffering.
 *<br>
 * adaptiveSize: Enabling or disabling automatic adjustment of line and point size.
 *</p><p>
 * The axes element stores options to configure coordinate axes.
 *<br>
 * The type is not stored literally in a jv-disp.dtd file. The interpretation of different
 * elements and attributes depends on the content of a jv-disp.dtd file.
 *<br>
 * dim: Dimension of axes either 2 or 3. A 2D dimensional view shows a coordinate system
 * on the specified span. A 3D view shows always a 3D axes set.
 *<br>
 * type: Type of axes: &quot;center&quot; to display coordinate axes,
 * &quot;corner&quot; to display corner axes, &quot;bndbox&quot; to display
 * axes along the bounding box.
 *<br>
 * span: Coordinate plane containing the ruler of a 2D axes. Valid coordinate planes are:
 * &quot;xy&quot;, &quot;yz&quot; and &quot;zx&quot;.
 *<br>
 * longHash This attribute controls extended hashing of coordinate axes.
 * It specifies 6 characters &quot;t&quot; or &quot;f&quot;, one for
 * each of the six hashing flags.
 *<br>
 * visible : Visibility of coordinate axes. &quot;show&quot; to show
 * coordinate axes.
 *<br>
 * autoConfigure: &quot;hide&quot; disables automatic configuration of axes.
 *<br>
 * The axes element contains ruler elements.
 *<br>
 * ruler: The attributes are:
 *<br>
 * name Optional name of ruler or axes.
 *<br>
 * label Colorful label displaying name of ruler &quot;show&quot; or
 * &quot;hide&quot;
 *<br>
 * numbers Display of value scaling &quot;show&quot; or &quot;hide&quot;
 *<br>
 * ticksMajor Drawing of major ticks&quot;show&quot; or &quot;hide&quot;
 *<br>
 * ticksMinor Drawing of minor ticks&quot;show&quot; or &quot;hide&quot;
 *<br>
 * mode Mode of scaling value distances: continuous(&quot;fixed&quot;) or
 * with adaptive step sizes (&quot;partitioned&quot;).
 *<br>
 * hashsNormal Display of hashing at the axis normal to the ruler.
 *<br>
 * hashsUp Display of hashing in the two axes normals to the ruler.
 *<br>
 *<br>
 * The child elements of a ruler are:
 *<br>
 * color: color of ruler. A thickness marks the size of displayed lines.
 *</p><p>
 * The bndbox element is used to define the bounding box of an object to be displayed.
 * The options are:
 *<br>
 * color: Specify the color of an object's bounding box.
 * thickness: Thickness of bounding box.
 * visible Visibility of bounding box &quot;show&quot; or &quot;hide&quot;
 *</p><p>
 * The clipRange element stores the configuration of clipping values
 * which allows to hide parts of a geometry.
 *<br>
 * select: Specify which clip range is currently active.
 *<br>
 * visible: Visibility of clip range &quot;show&quot; or &quot;hide&quot;.
 *</p><p>
 * The clipRange element contains range elements whose type attribute
 * &quot;X&quot;, &quot;Y&quot; or &quot;Z&quot; identifies the axis.
 *</p><p>
 * The cameras element stores a set of cameras.
 *<br>
 * select: Specify which camera is currently active by its name.
 *</p><p>
 * The cameras element contains camera elements where the order determines
 * camera identification number.
 *<br>
 * camera/projection the camera's projection type.
 *<br>
 * The child elements of jv-disp/camera are:
 *<br>
 * position  3D vector, e.g. (1,10.1,0.5)
 *<br>
 * interest  3D vector, e.g. center of geometry.
 *<br>
 * fieldOfView field of view
 *<br>
 * roll angle of rolling
 *<br>
 * clipping  enable or disable camera clipping planes
 *<br>
 * near
 *<br>
 * far
 *</p><p>
 * The lights element contains light elements where order of elements is
 * preserved to keep identification numbers.
 *<br>
 * lightingModel: Illumination model.
 *<br>
 * select: Specify which light is currently active.
 *<br>
 * The light elements support the following options:
 *<br>
 * name: Name of light.
 *<br>
 * type: Type of light:
 * &quot;ambient&quot;: Ambient light.
 * &quot;direction&quot;: Light from the direction.
 * &quot;point&quot;: Point light.
 * &quot;spot&quot;: Spot light where axis of spot is from position to interest,
 * exponent defines speed, in which spot changes brightness towards border.
 * &quot;shadow&quot;: Shadow creating light.
 * &quot;head&quot;: Head light.
 * &quot;sky&quot;: Sky light.
 *<br>
 * switch: Activity of light &quot;on&quot; or &quot;off&quot;.
 *<br>
 * visible: Visibility of rendering light &quot;show&quot; or &quot;hide&quot;.
 * <br>
 * The light elements contain child elements:
 *<br>
 * position:  Position of light (e.g. spot lights and point lights) defined
 *            via a 3D vector, e.g. (1,10.1,0.5).
 *<br>
 * interest:  Initial interest point for changing transformation of light.
 *            Usually the center of the geometry.
 *<br>
 * color: light color.
 *<br>
 * intensity: Light intensity.
 *<br>
 * exponent:  Defines the speed of brightness decay from the inner cone angle
 *            towards the outer cone angle.
 *</p><p>
 * transform defines actions for 3D transformations:
 *<br>
 * majorMode &quot;rotate&quot;, &quot;rotate-xy&quot;, &quot;scale&quot;, &quot;translate&quot;,
 * &quot;translate-z&quot;, &quot;initial&quot; or &quot;pick&quot;.
 *<br>
 * localTransform &quot;show&quot; or &quot;hide&quot;
 *<br>
 * directSelect &quot;show&quot; or &quot;hide&quot;
 *<br>
 * mode: &quot;camera&quot;,  &quot;model&quot; or &quot;ambient&quot;.
 *</p><p>
 *<i>
 * The &quot;background&quot; element stores the following attributes:
 *</i>
 *<br>
 *<i>
 * color: Background color
 * image: Background image drawing &quot;show&quot; or &quot;hide&quot;.
 * imageFit: Layout of background image:
 * &quot;center&quot;
 * &quot;fit&quot;
 * &quot;resize&quot;
 * &quot;tesselate&quot;
 * url: Background image URL.
 *</i>
 *<br>
 *</p><p>
 *<i>
 * The &quot;foreground&quot; element stores the following attributes:
 *</i>
 *<br>
 *<i>
 * color: Foreground color
 * image: Foreground image drawing &quot;show&quot; or &quot;hide&quot;.
 * imageFit: Layout of foreground image:
 * &quot;center&quot;
 * &quot;fit&quot;
 * &quot;resize&quot;
 * &quot;tesselate&quot;
 * url: Foreground image URL.
 *</i>
 *<br>
 * The &quot;window&quot; element describes position and shape of display
 * window.
 *<br>
 * x
 * y
 * width
 * height
 *</p><p>
 * </p>
 */
public final class PvDisplayLoader{

/**
 * Flags selecting which meta information, authors and abstract are written to a resource tree.
 */
protected BitSet  m_geometryOption;
/**
 * Tri-state results of parseVisibility. UNKNOWN is also compared against the clip bounds type when
 * writing.
 */
private static final int	UNKNOWN = -1;
private static final int	TRUE    = 1;
private static final int	FALSE   = 0;

/**
 * The BitSet is stored by reference, so later changes to it affect the next call to fillRsrcTree.
 */
public 	void 	setGeometryOption(BitSet geometryOption) 	{
	m_geometryOption = geometryOption;
}

/**
 * Sets the option in the option object.
 */
private static void parseOption(PvDisplayOption opt, int option, String sOpt) {
	if (sOpt==null)
		return;
	opt.setOption(option, sOpt.equalsIgnoreCase("show"));
}

/**
 * Reads the display option from a XML resource tree.
 */
protected PvDisplayOption[] parseRsrcTree(PsXmlSrc src) {
	// Returns null, after a warning, when there is no root, no jv-disp root element, no displays
	// element or no display element.
	PsXmlNode node = src.getRootNode();
	if (node==null) {
		PsDebug.warning("missing root node.");
		return null;
	}

	// Check document type description.
	if (node.getType()==null || !node.getType().equalsIgnoreCase("jv-disp")) {
		PsDebug.warning("missing <jv-disp> element,\nthis is not a valid JavaView display file.");
		return null;
	}

	// Verify maximum version of JavaView's jv-disp.dtd file.
	// It is tested, if given version is smaller or equal to version implemented
	// by this loader. If a newer document is loaded, a debug message is given.
	PsXmlNode[] metaNodes 	= PsXmlSrc.getRsrcNodes(node, "meta");
	if (metaNodes!=null && metaNodes.length>0) {
		for (int i=0; i<metaNodes.length; i++) {
			String dtdString	= metaNodes[i].getAttribute("dtd");
			if (dtdString!=null) {
				String[] versionTags	= PuString.splitString(dtdString, '.');
				if (versionTags!=null && versionTags.length>0) {
					int[] dtdVersion = new int[versionTags.length];
					for (int j=0; j<versionTags.length; j++)
						dtdVersion[j] = Integer.parseInt(versionTags[j]);
					int[] implVersion	= PsConfig.getVersion(PsConfig.VERSION_DTD_JVD);
					// Only index 0, the major version, is compared, because the loop bound is
					// Math.min(1, length). A message appears only when the file's major version is
					// larger than the implemented one. For example, with an implemented major
					// version of 3, a file with dtd "4.00" is reported, while "3.05" and "2.10"
					// pass without a message.
					for (int j=0; j<Math.min(1,versionTags.length); j++) {
						// Handle major version, ignore minor version and patch level.
						if (implVersion[j] != dtdVersion[j]) {
							// Warn about upgrading application or lower version of JVD.
							if (implVersion[j] <= dtdVersion[j])
								PsDebug.message("Parsing a JVD file with jv-disp.dtd version="+dtdString
								+" which is newer than\n"
								+"\tversion="+implVersion[0]+"."+implVersion[1]+"."+implVersion[2]
		   						+" implemented by the loader of this JavaView program.\n"
		   						+"\tMight need to upgrade JavaView.", false);
							break;
						}
					}
				}
			}
		}
	}
	String 		version 		    = null;
	String 		versionType 		= null;
	PsAuthorInfo authorInfo 		= null;
	String 		title 				= null;
	String      abstr				= null;

	// Obtain version information, if available.
	node = PsXmlSrc.getRsrcNode(src.getRootNode(), "version");
	// A missing version element is not fatal. Every display then gets version "0.0" and type
	// "dump".
	if (node==null) {
		PsDebug.warning("missing version information, using default.");
		version 		= "0.0";
		versionType 	= "dump";
	} else {
		version 		= node.getContent();
		versionType 	= node.getAttribute("type");
	}

	// Obtain the document's title (name of geometry or set of geometries).
	title 	= PsXmlSrc.getRsrc(src.getRootNode(), "title");
	node    = PsXmlSrc.getRsrcNode(src.getRootNode(), "authors");
	if (node!=null) {
		authorInfo  = new PsAuthorInfo();
		authorInfo.setXmlNode(node);
	}
	// Obtain description via subelement of e.g.
	// jv-disp/description/abstract or
	// backward compliant jv-disp/abstract
	node   	= PsXmlSrc.getRsrcNode(src.getRootNode(), "description");
	// The abstract is taken from description/abstract whenever a description element exists. The
	// top-level abstract is read only when no description element is present at all.
	if (node!=null)
		abstr 	= PsXmlSrc.getRsrc(node, "abstract");
	else
		abstr 	= PsXmlSrc.getRsrc(src.getRootNode(), "abstract");

	// Obtain displays node containing all the display options.
	node 	= PsXmlSrc.getRsrcNode(src.getRootNode(), "displays");
	if (node==null) {
		PsDebug.warning("missing displays node");
		return null;
	}
	// Obtain display children nodes.
	String 	names[]		= {"tag", "name"};
	// Both attribute names, tag and name, are passed to the vector parser for positions and
	// interests below.
	PsXmlNode[] dispNodes	= PsXmlSrc.getRsrcNodes(node, "display");
	if (dispNodes==null || dispNodes.length==0) {
		PsDebug.warning("missing display node");
		return null;
	}
	// One option object is created per display element, in document order. Version, version type,
	// author info and abstract are shared by all of them.
	PvDisplayOption 	opts[]	= new PvDisplayOption[dispNodes.length];
	for (int i=0; i<dispNodes.length; i++) {
		opts[i]	= new PvDisplayOption();
		opts[i].setVersion(version);
		opts[i].setVersionType(versionType);
		opts[i].setAuthorInfo(authorInfo);
		opts[i].setAbstract(abstr);
		String name	= dispNodes[i].getAttribute("name");
		// Overwrite view title if one has been specified in meta section.

		if (title != null) {
			opts[i].setTitle(title);
		} else {
			opts[i].setTitle(name);
		}
		opts[i].setName(name);

		// Parse all available display specific subnodes.
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_ANTIALIAS,		dispNodes[i].getAttribute("antiAlias"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_AUTOROTATE,		dispNodes[i].getAttribute("autoRotate"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_AXES,		dispNodes[i].getAttribute("axes"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_AXES_LABEL,		dispNodes[i].getAttribute("axesLabel"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_BORDER,	dispNodes[i].getAttribute("border"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_BOUNDING_BOX,	dispNodes[i].getAttribute("boundingBox"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_CENTER,	dispNodes[i].getAttribute("center"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_COPYRIGHT,	dispNodes[i].getAttribute("copyright"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_CROSS,	dispNodes[i].getAttribute("cross"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_DEPTHCUE,	dispNodes[i].getAttribute("depthcue"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_DOUBLEBUFFER,	dispNodes[i].getAttribute("doubleBuffer"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_DRAWING,	dispNodes[i].getAttribute("drawing"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_EDGE_AURA,	dispNodes[i].getAttribute("edgeAura"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_FRAME,	dispNodes[i].getAttribute("frame"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_INFO, 	dispNodes[i].getAttribute("info"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_MAGNET,	dispNodes[i].getAttribute("magnet"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_SINGLE,	dispNodes[i].getAttribute("single"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_SORTING,	dispNodes[i].getAttribute("sorting"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_TITLE,	dispNodes[i].getAttribute("title"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_VISIBLE,	dispNodes[i].getAttribute("visible"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_XY_GRID,	dispNodes[i].getAttribute("xyGrid"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_XZ_GRID,	dispNodes[i].getAttribute("xzGrid"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_YZ_GRID,	dispNodes[i].getAttribute("yzGrid"));
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_ZBUFFER,	dispNodes[i].getAttribute("zBuffer"));
		// Obtain deprecated attribute 3dLook.
		String sOpt	= dispNodes[i].getAttribute("3dLook");
		if (sOpt!=null) {
			PsDebug.warning("found deprecated display attribute \"3dLook\", change to \"thickLook\"");
			PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_3DLOOK,	sOpt);
		}
		// Obtain option for thick view.
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_3DLOOK,	dispNodes[i].getAttribute("thickLook"));
		// Obtain option adaptive point and line size.
		PvDisplayLoader.parseOption(opts[i], PvDisplayOption.SHOW_ADAPTIVE_SIZE,	dispNodes[i].getAttribute("adaptiveSize"));

		// Obtain axes information.
		PsXmlNode node1	= PsXmlSrc.getRsrcNode(dispNodes[i], "axes");
		if (node1!=null) {
			// The type is not stored literally in a jv-disp.dtd file.
			// The interpretation of different elements and attributes
			// depends on the content of a jv-disp.dtd file.

			// Obtain long hashing information..
			String axesHash	= node1.getAttribute("longHash");
			// The hash string is used only when it has exactly six characters; any other length
			// leaves the axes hash unchanged. Matching is case-insensitive, and every character
			// other than 't' counts as false. For example, "TfTxff" gives true, false, true,
			// false, false, false.
			if( axesHash != null && axesHash.length() == 6) {
				boolean hash[] = new boolean[6];
				axesHash = axesHash.toLowerCase();
				for ( int j=0; j<6; j++) {
					if ( axesHash.charAt(j) == 't')
						hash[j] = true;
					else
						hash[j] = false;
				}
				opts[i].setAxesHash(hash);
			}

			// Obtain axes dimension.
			int dimAxes			= 3;
			String sDimAxes		= node1.getAttribute("dim");
			if (sDimAxes!=null && sDimAxes.equalsIgnoreCase("2"))
				dimAxes	= 2;
			// Interpret axes visibility.
			String sAxesVisible		= node1.getAttribute("visible");
	   	if( sAxesVisible != null  && sAxesVisible.equalsIgnoreCase("show"))
		 	opts[i].setOption( PvDisplayOption.SHOW_AXES, true);

			// Obtain flag for automatic re-configuration of coordinate axes.
			String sAutoConfigure	= node1.getAttribute("autoConfigure");
			if (sAutoConfigure!=null && sAutoConfigure.equalsIgnoreCase("hide"))
				opts[i].setOption(PvDisplayOption.SHOW_AXES_AUTO_CONFIGURE, false);
			// Read common axes span and type, if supported by coordinate axes.
			// The type is not stored literally in a jv-disp.dtd file.
			// The interpretation of different elements and attributes
			// depends on the content of a jv-disp.dtd file.
			String sAxesType		= node1.getAttribute("type");
			if (sAxesType!=null) {
				String sSpan = node1.getAttribute("span");
				if (sSpan==null)
					sSpan = "xy";	// Default span of 2D axes if not given in XML resource.
				// Axes type numbers depend on dim and span. bndbox maps to 9 in 2D and 2 in 3D.
				// center maps to 0 in 3D, and in 2D to 3, 4 or 5 for xy, yz or zx. corner maps to
				// 1 in 3D, and in 2D to 6, 7 or 8. With an unknown span, the type is left
				// unchanged and only a warning is given.
				if( sAxesType.equalsIgnoreCase("bndbox")) {
					if (dimAxes==2)
						opts[i].setAxesType(PgAxes.AXES_2DBOUNDINGBOX);
					else
						opts[i].setAxesType(PgAxes.AXES_3DBOUNDINGBOX);
				}
				else if( sAxesType.equalsIgnoreCase("center")) {
					if (dimAxes==2) {
						if (sSpan.equalsIgnoreCase("xy"))
							opts[i].setAxesType(PgAxes.AXES_2DXY_CENTER);
						else if (sSpan.equalsIgnoreCase("yz"))
							opts[i].setAxesType(PgAxes.AXES_2DYZ_CENTER);
						else if (sSpan.equalsIgnoreCase("zx"))
							opts[i].setAxesType(PgAxes.AXES_2DZX_CENTER);
						else
							PsDebug.warning("unknown span of axes, span = "+sSpan);
					} else {
						opts[i].setAxesType(PgAxes.AXES_3DCENTRAL);
					}
				}
				else if( sAxesType.equalsIgnoreCase("corner")){
					if (dimAxes==2) {
						if (sSpan.equalsIgnoreCase("xy"))
							opts[i].setAxesType(PgAxes.AXES_2DXY_CORNER);
						else if (sSpan.equalsIgnoreCase("yz"))
							opts[i].setAxesType(PgAxes.AXES_2DYZ_CORNER);
						else if (sSpan.equalsIgnoreCase("zx"))
							opts[i].setAxesType(PgAxes.AXES_2DZX_CORNER);
						else
							PsDebug.warning("unknown span of axes, span = "+sSpan);
					} else {
						opts[i].setAxesType(PgAxes.AXES_3DCORNER);
					}
				}
				else PsDebug.warning("unknown type of axes, type = "+sAxesType);
			}

			// Read ruler information.
			PsXmlNode[] rulerNodes	= PsXmlSrc.getRsrcNodes(node1, "ruler");
			if (rulerNodes!=null) {
				int numRulers	= rulerNodes.length;
				opts[i].setNumRulers(numRulers);
				for (int j=0; j<numRulers;  j++) {
					// Read ruler name, if available.
					String rulerName	= rulerNodes[j].getAttribute("name");
					if (rulerName!=null)
						opts[i].setRulerName(j, rulerName);
					// Read ruler mode, if available.
					String sMode	= rulerNodes[j].getAttribute("mode");
					if (sMode!=null) {
						if (sMode.equalsIgnoreCase("fixed"))
							opts[i].setRulerMode(j, PgRuler.HASH_FIXED);
						else if (sMode.equalsIgnoreCase("partitioned"))
							opts[i].setRulerMode(j, PgRuler.HASH_PARTITIONED);
					}
					// Defaults differ by attribute. label, hashsNormal and hashsUp are on only
					// with an explicit "show". numbers, ticksMajor and ticksMinor stay on unless
					// they are explicitly "hide". This matches the writer, which emits only
					// non-default values.
					opts[i].showRulerName(j, hasAttribute(rulerNodes[j], "label", "show"));
					opts[i].showRulerNumbers(j, !hasAttribute(rulerNodes[j], "numbers", "hide"));
					opts[i].showRulerHashingsNormal(j, hasAttribute(rulerNodes[j], "hashsNormal", "show"));
					opts[i].showRulerHashingsUp(j, hasAttribute(rulerNodes[j], "hashsUp", "show"));
					opts[i].showRulerTicksMajor(j, !hasAttribute(rulerNodes[j], "ticksMajor", "hide"));
					opts[i].showRulerTicksMinor(j, !hasAttribute(rulerNodes[j], "ticksMinor", "hide"));
					opts[i].showRuler(j, !hasAttribute(rulerNodes[j], "visible", "hide"));
					// Obtain ruler color, if available.
					Color color 	= PsXmlLoader.parseColorRGB(rulerNodes[j], "color");
					if (color!=null)
						opts[i].setRulerColor(j, color);
					// Read ruler size, if available.
					double size	= PsXmlSrc.getRsrcAsDouble(rulerNodes[j], "thickness");
					// A thickness of 0 is not applied, so the ruler keeps its previous size. The
					// same rule holds for bounding box size, camera roll and the near and far clip
					// values below.
					if (size!=0)
						opts[i].setRulerSize(j, size);
				}
			}
		}

		// Read bounding box information.
		node1	= PsXmlSrc.getRsrcNode(dispNodes[i], "bndbox");
		if (node1!=null) {
			// Read bounding box visibility.
			String sShowBndBox = node1.getAttribute("visible");
	   	if( sShowBndBox != null  && sShowBndBox.equalsIgnoreCase("show"))
		 	opts[i].setOption(PvDisplayOption.SHOW_BOUNDING_BOX, true);
			// Obtain bounding box color.
			Color color 	= PsXmlLoader.parseColorRGB(node1, "color");
			if (color!=null)
				opts[i].setBndBoxColor(color);
			// Obtain bounding box size.
			double size	= PsXmlSrc.getRsrcAsDouble(node1, "thickness");
			if (size!=0)
				opts[i].setBndBoxSize(size);
		}
		// Read clip range options.
		node1 = PsXmlSrc.getRsrcNode(dispNodes[i], "clipRange");
		if (node1!=null) {
			String tags   = new String("XYZ");
			// Read selected clip range.
			String selectType = node1.getAttribute("select");
			int iSelect = 0;
			if (selectType!=null) {
				// The same substring rule as for range types applies. A select value that is not
				// found falls back to 0 (X) with a warning. The clip bounds type is changed only
				// when a select attribute is present.
				iSelect			= tags.indexOf(selectType);
				if (iSelect<0) {
					PsDebug.warning("unknown range type, select = "+selectType);
					iSelect	= 0;
				}
				opts[i].setClipBoundsType(iSelect);
			}
			String sShowRange	= node1.getAttribute("visible");
	   	if( sShowRange != null  && sShowRange.equalsIgnoreCase("show"))
		 	opts[i].setOption(PvDisplayOption.SHOW_CLIP_BOUNDS, true);

			PsXmlNode[] rangeNodes = PsXmlSrc.getRsrcNodes(node1, "range");
			if (rangeNodes!=null && rangeNodes.length>0) {
				for (int j=0; j<rangeNodes.length; j++) {
					String rangeType = rangeNodes[j].getAttribute("type");
					// String.indexOf does a case-sensitive substring search in "XYZ". So "X", "Y"
					// and "Z" map to 0, 1 and 2, but "XY" also maps to 0, and a lowercase "x" is
					// not found. An unknown type falls back to the element's position j, so
					// untyped ranges are taken in X, Y, Z order.
					int iRangeType		= tags.indexOf(rangeType);
					if (iRangeType<0) {
						PsDebug.warning("unknown range type = "+rangeType);
						iRangeType		= j;
					}
					PdVector range = PsXmlLoader.parsePdVector(rangeNodes[j], null);
					// Only a two-component vector is accepted as a clip range. Ranges of any other
					// size are dropped silently.
					if (range != null && range.getSize()==2)
						opts[i].setClipBounds(iRangeType, range.m_data);
				}
			}
		}

		// Read camera options.
		node1 = PsXmlSrc.getRsrcNode(dispNodes[i], "cameras");
		if (node1!=null) {
			String sCamera		= node1.getAttribute("select");
			int iCamera	= -1;
			for(int j=0; j<PvCameraIf.CAMERA_NAME.length; j++) {
				if (PvCameraIf.CAMERA_NAME[j].equals(sCamera)) {
					iCamera	= j;
					break;
				}
				// Backward compatible support of camera names
				// with suffix " Projection".
				if ((PvCameraIf.CAMERA_NAME[j] +" Projection").equals(sCamera) ) {
					iCamera	= j;
					break;
				}
			}
			if (iCamera==-1) {
				PsDebug.warning("unknown selected camera type = "+sCamera);
				iCamera	= 0;
			}
			opts[i].setCurrentCamera(iCamera);
			PsXmlNode[] cameraNodes = PsXmlSrc.getRsrcNodes(node1, "camera");
			if (cameraNodes!=null) {
				opts[i].setNumCameras(cameraNodes.length);
				for (int j=0; j<cameraNodes.length;  j++) {
					// Read camera name, if available.
					String cameraName	= cameraNodes[j].getAttribute("name");
					if (cameraName!=null)
						opts[i].setCameraName(j, cameraName);
					// Read camera projection type, if available.
					String projection	= cameraNodes[j].getAttribute("projection");
					int iProjection = -1;
					// Handle cases with old descriptions.
					for (int k=0; k<PvCameraIf.CAMERA_NAME.length; k++) {
						if (PvCameraIf.CAMERA_NAME[k].equals(projection)) {
							iProjection	= k;
							break;
						}
						// Backward compatible support of projection names
						// with suffix " Projection".
						if ((PvCameraIf.CAMERA_NAME[k] +" Projection").equals(projection) ) {
							iProjection	= k;
							break;
						}
					}
					if (iProjection==-1) {
						PsDebug.warning("unknown type of camera["+j+"], type = "+projection);
						iProjection	= 0;
					}
					opts[i].setCameraProjection(j, iProjection);
					// Obtain camera position.
					PdVector vec			= PsXmlLoader.parsePdVector(cameraNodes[j], "position", names);
					if (vec!=null)
						opts[i].setCameraPosition(j, vec);
					// Obtain camera interest.
					vec			= PsXmlLoader.parsePdVector(cameraNodes[j], "interest", names);
					if (vec!=null)
						opts[i].setCameraInterest(j, vec);
					// Obtain camera angle.
					double angle	= PsXmlSrc.getRsrcAsDouble(cameraNodes[j], "fieldOfView");
					// A loaded angle equal to 53.13 is replaced by 0.0.
					if (angle == 53.13)
						angle = 0.0;
					opts[i].setCameraFieldOfView(j, angle);
					// Obtain camera roll.
					double roll	= PsXmlSrc.getRsrcAsDouble(cameraNodes[j], "roll");
					if (roll!=0)
						opts[i].setCameraRoll(j, roll);

					// Read camera clips, if available.
					PsXmlNode node2 	= PsXmlSrc.getRsrcNode(cameraNodes[j], "clipping");
					if (node2!=null) {

						// Read camera clip enable state.
						String enable	= node2.getAttribute("enable");
						if (enable!=null && enable.equalsIgnoreCase("show"))
							opts[i].setEnabledCameraClip(j, true);

						// Read camera near clip range, if available.
						double range	= PsXmlSrc.getRsrcAsDouble(node2, "near");
						if (range!=0)
							opts[i].setCameraNearClip(j, range);
						// Read camera far clip range, if available.
						range	= PsXmlSrc.getRsrcAsDouble(node2, "far");
						if (range!=0)
							opts[i].setCameraFarClip(j, range);
					}
				}
			}
		} else {
			PsDebug.warning("missing element 'cameras'.");
		}

		// Read light options.
		node1 = PsXmlSrc.getRsrcNode(dispNodes[i], "lights");
		if (node1!=null) {
			String sLightingModel = node1.getAttribute("lightingModel");
			if (sLightingModel!=null)
				opts[i].setLightingModelAsString(sLightingModel);
			String sSelectedLight = node1.getAttribute("select");
			if (sSelectedLight!=null)
				opts[i].setSelectedLight(Integer.parseInt(sSelectedLight));

			PsXmlNode[] lightNodes = PsXmlSrc.getRsrcNodes(node1, "light");
			if (lightNodes!=null) {
				opts[i].setNumLights(lightNodes.length);
				for (int j=0; j<lightNodes.length;  j++) {
					// Read light name, if available.
					String lightName	= lightNodes[j].getAttribute("name");
					if (lightName!=null)
						opts[i].setLightName(j, lightName);
					String type	= lightNodes[j].getAttribute("type");
					if (type!=null) {
						if (type.equalsIgnoreCase("ambient"))
							opts[i].setLightType(j, 0);
						else if (type.equalsIgnoreCase("direction"))
							opts[i].setLightType(j, 1);
						else if (type.equalsIgnoreCase("point"))
							opts[i].setLightType(j, 2);
						else if (type.equalsIgnoreCase("spot"))
							opts[i].setLightType(j, 3);
						else if (type.equalsIgnoreCase("shadow"))
							opts[i].setLightType(j, 4);
						else if (type.equalsIgnoreCase("head"))
							opts[i].setLightType(j, 5);
						else if (type.equalsIgnoreCase("sky"))
							opts[i].setLightType(j, 6);
						else {
							PsDebug.warning("unknown light type = "+type);
							// Unknown light types, and lights without a type attribute, become
							// type 1 (direction).
							opts[i].setLightType(j, 1);
						}
					} else
						opts[i].setLightType(j, 1);
					// Interpret switched state of light.
					String switchedOn	= lightNodes[j].getAttribute("switch");
					// A light without a switch attribute is on. Only an explicit value other than
					// "on" switches it off.
					opts[i].setLightSwitchedOn(j, (switchedOn==null) || (switchedOn.equalsIgnoreCase("on")));
					// Interpret view visibility of light.
					String visible	= lightNodes[j].getAttribute("visible");
					// A light without a visible attribute is hidden. Only "show" makes it visible.
					opts[i].setLightVisible(j, (visible!=null) && (visible.equalsIgnoreCase("show")));

					// Obtain light position.
					PdVector vec			= PsXmlLoader.parsePdVector(lightNodes[j], "position", names);
					if (vec!=null)
						opts[i].setLightPosition(j, vec);
					// Obtain light interest.
					vec			= PsXmlLoader.parsePdVector(lightNodes[j], "interest", names);
					if (vec!=null)
						opts[i].setLightInterest(j, vec);
					// Obtain light color.
					Color lightColor = PsXmlLoader.parseColorRGB(lightNodes[j], "color");
					if (lightColor!=null)
						opts[i].setLightColor(j, lightColor);
					double intensity	= PsXmlSrc.getRsrcAsDouble(lightNodes[j], "intensity");
					// Intensity is always set, whatever the value read. The exponent, by contrast,
					// is set only when an exponent child exists, so an absent exponent keeps the
					// previous value.
					opts[i].setLightIntensity(j, intensity);
					// Obtain light exponent.
					if( lightNodes[j].hasChild("exponent")) {
						double exponent	= PsXmlSrc.getRsrcAsDouble(lightNodes[j], "exponent");
						opts[i].setLightExponent(j, exponent);
					}
				}
			}
		}
		// Read transform options.
		node1 = PsXmlSrc.getRsrcNode(dispNodes[i], "transform");
		if (node1!=null) {
			String sMajorMode = node1.getAttribute("majorMode");
			if (sMajorMode!=null) {
				if (sMajorMode.equalsIgnoreCase("rotate")) {
					opts[i].setMajorMode(PvDisplayIf.MODE_ORBIT);
				} else if (sMajorMode.equalsIgnoreCase("rotate-xy")) {
					opts[i].setMajorMode(PvDisplayIf.MODE_VERTICAL);
				} else if (sMajorMode.equalsIgnoreCase("scale")) {
					opts[i].setMajorMode(PvDisplayIf.MODE_SCALE);
				} else if (sMajorMode.equalsIgnoreCase("translate")) {
					opts[i].setMajorMode(PvDisplayIf.MODE_TRANS);
				} else if (sMajorMode.equalsIgnoreCase("translate-z")) {
					opts[i].setMajorMode(PvDisplayIf.MODE_TRANS_Z);
				} else if (sMajorMode.equalsIgnoreCase("initial")) {
					opts[i].setMajorMode(PvDisplayIf.MODE_INITIAL_PICK);
				} else if (sMajorMode.equalsIgnoreCase("pick")) {
					opts[i].setMajorMode(PvDisplayIf.MODE_PICK);
				} else {
					PsDebug.warning("unknown major mode = "+sMajorMode);
				}
			}
			// Interpret local transform.
			String sLocalTransform			= node1.getAttribute("localTransform");
	   	if( sLocalTransform!=null  && sLocalTransform.equalsIgnoreCase("show"))
		 	opts[i].setOption(PvDisplayOption.SHOW_LOCAL_TRANSFORM, true);
			// Interpret direct face selection.
			sLocalTransform			= node1.getAttribute("directSelect");
	   	if( sLocalTransform!=null  && sLocalTransform.equalsIgnoreCase("show"))
		 	opts[i].setOption(PvDisplayOption.SHOW_DIRECT_SELECT, true);
			// Interpret transform mode.
			String sModeType = node1.getAttribute("mode");
			if (sModeType!=null) {
				if (sModeType.equalsIgnoreCase("camera")) {
					opts[i].setTransformMode(PvDisplayIf.TRANSFORM_CAMERA);
				} else if (sModeType.equalsIgnoreCase("model")) {
					opts[i].setTransformMode(PvDisplayIf.TRANSFORM_MODEL);
				} else if (sModeType.equalsIgnoreCase("ambient")) {
					opts[i].setTransformMode(PvDisplayIf.TRANSFORM_AMBIENT);
				} else
					PsDebug.warning("unknown transform mode = "+sModeType);
			}
		}

		// Read background options.
		node1 = PsXmlSrc.getRsrcNode(dispNodes[i], "background");
		if (node1!=null) {
			// Obtain background color.
			Color color 	= PsXmlLoader.parseColorRGB(node1, "color");
			if (color!=null)
				opts[i].setBackgroundColor(color);

			// Read background image drawing.
			String sShowImage	= node1.getAttribute("image");
			// Unlike parseOption, this option is set to false whenever the image attribute is
			// missing, instead of keeping its previous value.
			opts[i].setOption( PvDisplayOption.SHOW_BACKGROUND_IMAGE, (sShowImage!=null && sShowImage.equalsIgnoreCase("show")) ? true : false);
			// Read image fit option.
			String imageFit	= node1.getAttribute("imageFit");
			// An unrecognised imageFit value is ignored without a warning, and the previous fit
			// stays in place.
			if (imageFit!=null) {
				if (imageFit.equalsIgnoreCase("center"))
					opts[i].setBackgroundImageFit(PvDisplayIf.IMAGE_CENTER);
				else if (imageFit.equalsIgnoreCase("fit"))
					opts[i].setBackgroundImageFit(PvDisplayIf.IMAGE_FIT);
				else if (imageFit.equalsIgnoreCase("resize"))
					opts[i].setBackgroundImageFit(PvDisplayIf.IMAGE_RESIZE);
				else if (imageFit.equalsIgnoreCase("tesselate"))
					opts[i].setBackgroundImageFit(PvDisplayIf.IMAGE_TESSELATE);
			}
			PsXmlNode node2 	= PsXmlSrc.getRsrcNode(node1, "image");
			if (node2!=null) {
				PsXmlNode node3 	= PsXmlSrc.getRsrcNode(node2, "url");
				if (node3!=null)
					opts[i].setBackgroundImageFile(node3.getContent());
			}
		}
		// Read foreground options.
		node1 = PsXmlSrc.getRsrcNode(dispNodes[i], "foreground");
		if (node1!=null) {
			// Obtain foreground color.
			Color color 	= PsXmlLoader.parseColorRGB(node1, "color");
			if (color!=null)
				opts[i].setForegroundColor(color);
			// Read foreground image drawing.
			String sShowImage	= node1.getAttribute("image");
			opts[i].setOption( PvDisplayOption.SHOW_FOREGROUND_IMAGE, (sShowImage!=null && sShowImage.equalsIgnoreCase("show")) ? true : false);
			// Read image fit option.
			String imageFit	= node1.getAttribute("imageFit");
			if (imageFit!=null) {
				if (imageFit.equalsIgnoreCase("center"))
					opts[i].setForegroundImageFit(PvDisplayIf.IMAGE_CENTER);
				else if (imageFit.equalsIgnoreCase("fit"))
					opts[i].setForegroundImageFit(PvDisplayIf.IMAGE_FIT);
				else if (imageFit.equalsIgnoreCase("resize"))
					opts[i].setForegroundImageFit(PvDisplayIf.IMAGE_RESIZE);
				else if (imageFit.equalsIgnoreCase("tesselate"))
					opts[i].setForegroundImageFit(PvDisplayIf.IMAGE_TESSELATE);
			}
			PsXmlNode node2 	= PsXmlSrc.getRsrcNode(node1, "image");
			if (node2!=null) {
				PsXmlNode node3 	= PsXmlSrc.getRsrcNode(node2, "url");
				if (node3!=null)
					opts[i].setForegroundImageFile(node3.getContent());
			}
		}

		// Read window options.
		node1 = PsXmlSrc.getRsrcNode(dispNodes[i], "window");
		if (node1!=null) {
			// The position is set only when an x child exists; y is then read unconditionally. The
			// size is always set from width and height.
			if( PsXmlSrc.getRsrcNode(node1, "x") != null) {
				int x = PsXmlSrc.getRsrcAsInteger(node1, "x");
				int y = PsXmlSrc.getRsrcAsInteger(node1, "y");
				opts[i].setWindowPosition(new Point(x,y));
			}
			int w = PsXmlSrc.getRsrcAsInteger(node1, "width");
			int h = PsXmlSrc.getRsrcAsInteger(node1, "height");
			opts[i].setWindowSize(new Dimension(w,h));
		}
	}
	return opts;
}

/**
 * Loads the option from the given resource.
 */
public PvDisplayOption[] read(String filename) {
	BufferedReader reader = PsUtil.open(filename);
	if (reader==null) {
		PsDebug.warning("could not open = "+filename);
		return null;
	}
	PvDisplayOption opts[] = read(reader);
	// The reader is closed after parsing whatever the result. A failing close is ignored, so the
	// parsed options are still returned.
	try { reader.close(); } catch (IOException e) { }
	return opts;
}

/**
 * Loads the display option from the given resource.
 */
public PvDisplayOption[] read(BufferedReader reader) {
	if (reader==null) {
		PsDebug.warning("missing reader");
		return null;
	}
	// Each stage returns null on failure after a warning. Callers receive either a complete array
	// or null, never a partly filled one.
	PsXmlSrc src = PsXmlLoader.read(reader);
	if (src==null) {
		PsDebug.warning("failed to parsing XML in reader");
		return null;
	}
	PvDisplayOption opts[] = parseRsrcTree(src);
	if (opts==null) {
		PsDebug.warning("failed to interpret content of JVD in reader");
		return null;
	}
	return opts;
}

/**
 * Case-insensitive comparison of an attribute's value. A missing attribute never matches.
 */
private static boolean hasAttribute(PsXmlNode node, String attribute, String value) {
	return hasAttribute(node.getAttribute(attribute), value);
}

private static boolean hasAttribute(String value1, String value2) {
	return (value1!=null && value1.equalsIgnoreCase(value2));
}

/**
 * Maps a visibility value to TRUE for "show" (case-insensitive), UNKNOWN for null and FALSE for
 * any other value.
 */
private static int parseVisibility(String value) {
	if (value == null)
		return UNKNOWN;
	if (value.equalsIgnoreCase("show"))
		return TRUE;
	else
		return FALSE;

}

/**
 * Writes the given display option into a JVD format text string.
 */
public String write(PvDisplayOption options[]) {
	// Returns null, after a warning, for a null or empty array or when building the tree fails.
	if (options==null || options.length==0) {
		PsDebug.warning("missing options.");
		return null;
	}

	// Parse PvDisplayOption into XML resource tree,
	// and print the resource tree into a text string.
	PsXmlSrc src = fillRsrcTree(null, options);
	if (src==null) {
		PsDebug.warning("failed to generate XML tree");
		return null;
	}
	return PsXmlSrc.write(src);
}

/**
 * Stores the options into a XML resource tree.
 */
protected PsXmlSrc fillRsrcTree(PsXmlSrc src, PvDisplayOption options[]) {
	// Returns null for a null or empty array, or when the first entry is null, because the meta
	// section is filled from options[0].
	if (options==null || (options.length==0 || options[0]==null)) {
		return null;
	}
	// A passed-in tree is reused. If it already has a root node, the new children are appended to
	// that root.
	if (src==null) {
		src	= new PsXmlSrc();
	}
	PsXmlNode root	= src.getRootNode();

	if (root==null) {
		root	= new PsXmlNode("jv-disp");
		src.setRootNode(root);
	}
	// Define document type.
	src.setDocName("jv-disp");
	src.setDocType("http://www.javaview.de/rsrc/jv-disp.dtd");

	// Fill meta description of file into xml tree.
	boolean fillMeta 		= true;
	boolean fillAuthors		= true;
	boolean fillAbstract 	= true;
	// Bits 0, 1 and 2 of the option set select meta, authors and abstract. With no BitSet, all
	// three are written.
	if (m_geometryOption!=null) {
		fillMeta 		= m_geometryOption.get(0);
		fillAuthors 	= m_geometryOption.get(1);
		fillAbstract 	= m_geometryOption.get(2);
	}
	if (fillMeta) {
		PsXmlNode metaNode;
		// Generator, dtd and date each go into their own meta element. The loader looks for a dtd
		// attribute on every meta element, so their order does not matter.
		metaNode = root.addChild("meta");
		metaNode.addAttribute("generator", PsConfig.getProgram()+" v."+PsConfig.getVersion());

		// Add jv-disp.dtd version.
		metaNode = root.addChild("meta");
		int[] version	= PsConfig.getVersion(PsConfig.VERSION_DTD_JVD);
		// Builds the dtd string from the implemented version. The minor part is padded to two
		// digits, and a non-zero patch part is padded to three digits. For example, {3,5,7} gives
		// "3.05.007" and {3,12,0} gives "3.12". The loader splits on '.' and parses each part as
		// an integer, so "05" reads back as 5.
		String dtdVersion	= ""+version[0]+".";
		if (version[1]<10)
			dtdVersion	= dtdVersion+"0";
		dtdVersion	= dtdVersion+version[1];
		if (version[2]!=0) {
			dtdVersion	= dtdVersion+".";
			if (version[2]<10)
				dtdVersion	= dtdVersion+"00";
			else if (version[2]<100)
				dtdVersion	= dtdVersion+"0";
			dtdVersion	= dtdVersion+version[2];
		}
		metaNode.addAttribute("dtd", dtdVersion);
		metaNode = root.addChild("meta");
		metaNode.addAttribute("date", new Date().toString());

		// Version, title, authors and abstract are taken from options[0] only, because the file
		// holds one meta section for all displays.
		root.addChild("version", options[0].getVersion()).addAttribute("type", options[0].getVersionType());
		if (options[0].getTitle()!=null)
			root.addChild("title", options[0].getTitle());
		else if (options[0].getName() != null)
			root.addChild("title", options[0].getName());
	}
	if (fillAuthors) {
		PsAuthorInfo authorInfo = options[0].getAuthorInfo();
		if( authorInfo != null && authorInfo.getNumAuthors()>0) {
			PsXmlNode orgNode = authorInfo.getXmlNode();
			if( orgNode != null)
				root.addChild( orgNode );
		}
	}
	if (fillAbstract) {
		if (options[0].getAbstract()!=null)
			root.addChild("description").addChild("abstract", options[0].getAbstract());
	}

	// Fill options of individual displays.
	PsXmlNode displaysNode	= root.addChild("displays");
	for (int i=0; i<options.length; i++) {
		PsXmlNode dispNode	= displaysNode.addChild("display");
		dispNode.addAttribute("name", options[i].getName());

		// Write attributes of this display node.
		if (options[i].getOption(PvDisplayOption.SHOW_ANTIALIAS))		// Default: hide
			dispNode.addAttribute("antiAlias", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_AUTOROTATE))		// Default: hide
			dispNode.addAttribute("autoRotate", "show");
		if (!options[i].getOption(PvDisplayOption.SHOW_BORDER))		// Default: show
			dispNode.addAttribute("border", "hide");
		if (options[i].getOption(PvDisplayOption.SHOW_CENTER))		// Default: hide
			dispNode.addAttribute("center", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_COPYRIGHT))		// Default: hide
			dispNode.addAttribute("copyright", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_CROSS))		// Default: hide
			dispNode.addAttribute("cross", "show");
		if (!options[i].getOption(PvDisplayOption.SHOW_DEPTHCUE))		// Default: show
			dispNode.addAttribute("depthcue", "hide");
		if (!options[i].getOption(PvDisplayOption.SHOW_DOUBLEBUFFER))		// Default: show
			dispNode.addAttribute("doubleBuffer", "hide");
		if (!options[i].getOption(PvDisplayOption.SHOW_DRAWING))		// Default: show
			dispNode.addAttribute("drawing", "hide");
		if (options[i].getOption(PvDisplayOption.SHOW_EDGE_AURA))		// Default: hide
			dispNode.addAttribute("edgeAura", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_FRAME))		// Default: hide
			dispNode.addAttribute("frame", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_INFO))		// Default: hide
			dispNode.addAttribute("info", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_MAGNET))		// Default: hide
			dispNode.addAttribute("magnet", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_SINGLE))		// Default: hide
			dispNode.addAttribute("single", "show");
		if (!options[i].getOption(PvDisplayOption.SHOW_SORTING))		// Default: show
			dispNode.addAttribute("sorting", "hide");
		if (options[i].getOption(PvDisplayOption.SHOW_3DLOOK))		// Default: hide
			dispNode.addAttribute("thickLook", "show");

		if (options[i].getOption(PvDisplayOption.SHOW_TITLE))		// Default: hide
			dispNode.addAttribute("title", "show");
		if (!options[i].getOption(PvDisplayOption.SHOW_VISIBLE))		// Default: show
			dispNode.addAttribute("visible", "hide");
		if (options[i].getOption(PvDisplayOption.SHOW_XY_GRID))		// Default: hide
			dispNode.addAttribute("xyGrid", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_XZ_GRID))		// Default: hide
			dispNode.addAttribute("xzGrid", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_YZ_GRID))		// Default: hide
			dispNode.addAttribute("yzGrid", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_ZBUFFER))		// Default: hide
			dispNode.addAttribute("zBuffer", "show");
		// Fill adaptive point and line size option.
		if (options[i].getOption(PvDisplayOption.SHOW_ADAPTIVE_SIZE))		// Default: hide
			dispNode.addAttribute("adaptiveSize", "show");

		// Add axes information.
		if (options[i].getAxes()!=null) {
			PsXmlNode node1	= dispNode.addChild("axes");
			node1.addAttribute("name", options[i].getAxes().getName());
			// Write long hash option.
			boolean[] axesHash = options[i].getAxesHash();
			if ( axesHash != null) {
				// Assumes the axes hash has at least six entries and writes one 't' or 'f' per
				// flag, the format the loader expects.
				char[] hash = new char[6];
				for ( int j=0; j<6; j++) {
					if ( axesHash[j] == true)
						hash[j] = 't';
					else
						hash[j] = 'f';
				}
				node1.addAttribute( "longHash", String.valueOf(hash) );
			}

			// Write configuration option for axes.
			if(!options[i].getOption(PvDisplayOption.SHOW_AXES_AUTO_CONFIGURE))	// Default: show
				node1.addAttribute("autoConfigure", "hide");

			// Write axes-Dimension.
			int dimAxes	= options[i].getDimAxes();
			node1.addAttribute("dim", String.valueOf(dimAxes));
			// Write axes visibility option.
			if (options[i].getOption(PvDisplayOption.SHOW_AXES))		// Default: hide
				node1.addAttribute("visible", "show");
			// Writes type and span for axes types 0 to 8. Types 0 to 2 get no span attribute, so
			// the loader reads them as 3D types only if dim is not "2". Any other type writes
			// neither attribute.
			switch( options[i].getAxesType() ) {
				case PgAxes.AXES_3DCENTRAL:
    				node1.addAttribute("type", "center");
					break;
				case PgAxes.AXES_3DCORNER:
    				node1.addAttribute("type", "corner");
					break;
				case PgAxes.AXES_3DBOUNDINGBOX:
    				node1.addAttribute("type", "bndbox");
					break;
				case PgAxes.AXES_2DXY_CENTER:
    				node1.addAttribute("span", "xy");
    				node1.addAttribute("type", "center");
					break;
				case PgAxes.AXES_2DYZ_CENTER:
    				node1.addAttribute("span", "yz");
    				node1.addAttribute("type", "center");
					break;
				case PgAxes.AXES_2DZX_CENTER:
    				node1.addAttribute("span", "zx");
    				node1.addAttribute("type", "center");
					break;
				case PgAxes.AXES_2DXY_CORNER:
    				node1.addAttribute("span", "xy");
    				node1.addAttribute("type", "corner");
					break;
				case PgAxes.AXES_2DYZ_CORNER:
    				node1.addAttribute("span", "yz");
    				node1.addAttribute("type", "corner");
					break;
				case PgAxes.AXES_2DZX_CORNER:
    				node1.addAttribute("span", "zx");
    				node1.addAttribute("type", "corner");
					break;
				default: break;
			}

			// Fill all ruler options.
			int numRulers	= options[i].getNumRulers();
			for (int j=0; j<numRulers; j++) {
				PsXmlNode node2	= node1.addChild("ruler");
				node2.addAttribute("name", options[i].getRulerName(j));
				int mode	= options[i].getRulerMode(j);
				// Only the partitioned mode is written. The loader leaves the mode unchanged when
				// no mode attribute is present.
				if (mode==PgRuler.HASH_PARTITIONED)
					node2.addAttribute("mode", "partitioned");
				// Write attributes only if they differ from the default.
				if (options[i].isShowingRulerName(j))
					node2.addAttribute("label", "show");
				if (!options[i].isShowingRulerNumbers(j))
					node2.addAttribute("numbers", "hide");
				if (options[i].isShowingRulerHashingsNormal(j))
					node2.addAttribute("hashsNormal", "show");
				if (options[i].isShowingRulerHashingsUp(j))
					node2.addAttribute("hashsUp", "show");
				if (!options[i].isShowingRulerTicksMajor(j))
					node2.addAttribute("ticksMajor", "hide");
				if (!options[i].isShowingRulerTicksMinor(j))
					node2.addAttribute("ticksMinor", "hide");
				if( !options[i].isShowingRuler(j))
					node2.addAttribute("visible", "hide");
				// Write ruler color.
				PsXmlLoader.addColor(node2, "color",  options[i].getRulerColor(j));
				// Write ruler size.
				double size = options[i].getRulerSize(j);
				if (size != 0)
					node2.addChild("thickness", options[i].getRulerSize(j));
			}
		}
		// Add bounding box information.
		if (options[i].getBndBoxColor()!=null || options[i].getBndBoxSize() != 0.0 || options[i].getOption(PvDisplayOption.SHOW_BOUNDING_BOX)) {
			PsXmlNode node1	= dispNode.addChild("bndbox");
			// Fill visibility option information.
			if (options[i].getOption(PvDisplayOption.SHOW_BOUNDING_BOX))	// default hide
				node1.addAttribute("visible", "show");
			// Write bounding box color.
			PsXmlLoader.addColor(node1, "color", options[i].getBndBoxColor());
			// Write bounding box size.
			if (options[i].getBndBoxSize()!=0)
				node1.addChild("thickness", options[i].getBndBoxSize());
		}
		// The clip range is written only when it is visible. Then all three ranges, X, Y and Z,
		// are written with their type tags, in the order the loader falls back to.
		if( options[i].getOption(PvDisplayOption.SHOW_CLIP_BOUNDS)) {
			PsXmlNode node1	= dispNode.addChild("clipRange");
			String   tags[] = { "X", "Y", "Z" };
			int selectType = options[i].getClipBoundsType();
			if (selectType != UNKNOWN)
				node1.addAttribute("select", tags[options[i].getClipBoundsType()]);
			// Fill visibility option information.
			if (options[i].getOption(PvDisplayOption.SHOW_CLIP_BOUNDS))	// default hide
				node1.addAttribute("visible", "show");
			for (int j=0; j<3; j++) {
				double[] range = options[i].getClipBounds(j);
				PsXmlNode node2	= PsXmlLoader.addVector(node1, "range", new PdVector(range), false);
				node2.addAttribute("type", tags[j]);
			}
		}
		// Add camera information.
		PsXmlNode node1	= dispNode.addChild("cameras");
		int iCamera	= options[i].getCurrentCamera();
		// Writes the camera name rather than the index. The loader maps the name back to the same
		// index through CAMERA_NAME.
		if (iCamera>=0 && iCamera<PvCameraIf.CAMERA_NAME.length)
				node1.addAttribute("select", PvCameraIf.CAMERA_NAME[iCamera]);
		else
			PsDebug.warning("unknown camera type = "+iCamera);
		int numCameras	= options[i].getNumCameras();
		for (int j=0; j<numCameras; j++) {
			PsXmlNode node2	= node1.addChild("camera");
			int iProjection	= options[i].getCameraProjection(j);
			if (iProjection>=0 && iProjection<PvCameraIf.CAMERA_NAME.length)
				node2.addAttribute("projection", PvCameraIf.CAMERA_NAME[iProjection]);
			else
				PsDebug.warning("unknown camera type = "+iProjection);
			PsXmlLoader.addVector(node2, "position",  options[i].getCameraPosition(j), true);
			PsXmlLoader.addVector(node2, "interest",  options[i].getCameraInterest(j), true);
			node2.addChild("fieldOfView", options[i].getCameraAngle(j));
			node2.addChild("roll", options[i].getCameraRoll(j));

			// Node for camera clipping values.
			PsXmlNode node3	= node2.addChild("clipping");
			// Camera clipping is always written as "show" or "hide", matching the loader, which
			// enables it only on "show".
			if (options[i].isEnabledCameraClip(j)) {
				node3.addAttribute("enable", "show");
			} else {
				node3.addAttribute("enable", "hide");
			}
			node3.addChild("near", options[i].getCameraNearClip(j));
			node3.addChild("far", options[i].getCameraFarClip(j));
		}
		// Add light information.
		node1	= dispNode.addChild("lights");
		node1.addAttribute("lightingModel", options[i].getLightingModelAsString());

		// Fill light element.
		int numLights	= options[i].getNumLights();
		// select is written only when there are lights, since an index into an empty list has no
		// meaning.
		if (numLights>0)
			node1.addAttribute("select", String.valueOf(options[i].getSelectedLight()) );
		for (int j=0; j<numLights; j++) {
			PsXmlNode node2	= node1.addChild("light");
			String name = options[i].getLightName(j);
			// An empty light name is not written, so the loader leaves the name unset.
			if (name!=null && !name.equalsIgnoreCase(""))
				node2.addAttribute("name", name);
			int type	= options[i].getLightType(j);
			switch( type) {
				case 0:
					node2.addAttribute("type", "ambient");
					break;
				case 1:
					node2.addAttribute("type", "direction");
					break;
				case 2:
					node2.addAttribute("type", "point");
					break;
				case 4:
					node2.addAttribute("type", "shadow");
					break;
				case 5:
					node2.addAttribute("type", "head");
					break;
				case 3:
					node2.addAttribute("type", "spot");
					break;
				case 6:
					node2.addAttribute("type", "sky");
					break;
				default:
					PsDebug.warning("unknown light type = "+type);
					break;
			}
			// Add information about activity state.
			if( options[i].isLightSwitchedOn(j))
				node2.addAttribute("switch", "on");
			else
				node2.addAttribute("switch", "off");
			// Write visibility state.
			if( options[i].isLightVisible(j))
				node2.addAttribute("visible", "show");
			else
				node2.addAttribute("visible", "hide");

			PsXmlLoader.addVector(node2, "position",  options[i].getLightPosition(j), true);
			PsXmlLoader.addVector(node2, "interest",  options[i].getLightInterest(j), true);
			PsXmlLoader.addColor(node2, "color", options[i].getLightColor(j));
			node2.addChild("intensity", options[i].getLightIntensity(j));
			node2.addChild("exponent", options[i].getLightExponent(j));
		}

		// Add transform information.
		node1	= dispNode.addChild("transform");
		int majorMode	= options[i].getMajorMode();
		// Unknown major modes are written as "rotate" after a warning, so the output always
		// carries a readable majorMode.
		String sMajorMode = "rotate";
		switch( majorMode ) {
			case PvDisplayIf.MODE_ORBIT:
				sMajorMode = "rotate";
				break;
			case PvDisplayIf.MODE_VERTICAL:
				sMajorMode = "rotate-xy";
				break;
			case PvDisplayIf.MODE_SCALE:
				sMajorMode = "scale";
				break;
			case PvDisplayIf.MODE_TRANS:
				sMajorMode = "translate";
				break;
			case PvDisplayIf.MODE_TRANS_Z:
				sMajorMode = "translate-z";
				break;
			case PvDisplayIf.MODE_INITIAL_PICK:
				sMajorMode = "initial";
				break;
			case PvDisplayIf.MODE_PICK:
				sMajorMode = "pick";
				break;
			default:
				PsDebug.warning("unknown major mode = "+majorMode);
		}
		node1.addAttribute("majorMode", sMajorMode);

		if (options[i].getOption(PvDisplayOption.SHOW_LOCAL_TRANSFORM))	// Default: none
			node1.addAttribute("localTransform", "show");
		if (options[i].getOption(PvDisplayOption.SHOW_DIRECT_SELECT))	// Default: none
			node1.addAttribute("directSelect", "show");

		int modeType	= options[i].getTransformMode();
		switch( modeType ) {
			case PvDisplayIf.TRANSFORM_CAMERA:
				node1.addAttribute("mode", "camera");
				break;
			case PvDisplayIf.TRANSFORM_MODEL:
				node1.addAttribute("mode", "model");
				break;
			case PvDisplayIf.TRANSFORM_AMBIENT:
				node1.addAttribute("mode", "ambient");
				break;
			default:
				PsDebug.warning("unknown transformation mode = "+modeType);
		}

		// Add background options.
		node1	= dispNode.addChild("background");
		PsXmlLoader.addColor(node1, "color",  options[i].getBackgroundColor());
		boolean option = options[i].getOption(PvDisplayOption.SHOW_BACKGROUND_IMAGE);
		String fileName = options[i].getBackgroundImageFile();
		// The image attribute, fit and URL are written only when image drawing is on and a file is
		// set. Otherwise the attribute is absent, and the loader reads the option as false.
		if( option && fileName != null) {
			if (option)	// Default: none
				node1.addAttribute("image", "show");
			int imageFitType	= options[i].getBackgroundImageFit();
			if (imageFitType==PvDisplayIf.IMAGE_CENTER)
				node1.addAttribute("imageFit", "center");
			else if (imageFitType==PvDisplayIf.IMAGE_FIT)
				node1.addAttribute("imageFit", "fit");
			else if (imageFitType==PvDisplayIf.IMAGE_RESIZE)
				node1.addAttribute("imageFit", "resize");
			else if (imageFitType==PvDisplayIf.IMAGE_TESSELATE)
				node1.addAttribute("imageFit", "tesselate");
			else
				PsDebug.warning("unknown background imageFit type = "+imageFitType);
			node1.addChild("image").addChild("url", fileName);
		}

		// Add foreground options.
		node1	= dispNode.addChild("foreground");
		PsXmlLoader.addColor(node1, "color",  options[i].getForegroundColor());
		option = options[i].getOption(PvDisplayOption.SHOW_FOREGROUND_IMAGE);
		fileName = options[i].getForegroundImageFile();
		if( option && fileName != null) {
			if (option)	// Default: none
				node1.addAttribute("image", "show");
			int imageFitType	= options[i].getForegroundImageFit();
			if (imageFitType==PvDisplayIf.IMAGE_CENTER)
				node1.addAttribute("imageFit", "center");
			else if (imageFitType==PvDisplayIf.IMAGE_FIT)
				node1.addAttribute("imageFit", "fit");
			else if (imageFitType==PvDisplayIf.IMAGE_RESIZE)
				node1.addAttribute("imageFit", "resize");
			else if (imageFitType==PvDisplayIf.IMAGE_TESSELATE)
				node1.addAttribute("imageFit", "tesselate");
			else
				PsDebug.warning("unknown foreground imageFit type = "+imageFitType);
			node1.addChild("image").addChild("url", fileName);
		}

		node1	= dispNode.addChild("window");
		// The position is written only when it is set. The loader skips x and y when x is absent,
		// but always reads width and height.
		Point p	= options[i].getWindowPosition();
		if( p != null) {
			node1.addChild( "x", p.x);
			node1.addChild( "y", p.y);
		}
		Dimension d	= options[i].getWindowSize();
		if( d != null) {
			node1.addChild( "width", d.width);
			node1.addChild( "height", d.height);
		}
	}
	return src;
}
}
