package jv.object;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jv.number.PuString;

/**
 * Configuration data like resources and versions.
 */
public final class PsConfig {

    /**
     * Parameter definitions.
     */
    protected static final String PROGRAM = "JavaView";
    protected static final String PROJECT = "Visual Geometry Pages";
    protected static final String VERSION = "3.60.001";
    protected static final String TOPIC = "Bug search.";
    protected static final String COPYRIGHT = "\u00A9 1999-2004";
    public static final String[] AUTHOR = {
	    "Anna Berger",
	    "Bruno Keller",
	    "Clara Moser",
	    "Dirk Vogel"
    };
    public static String[] CONTRIBUTOR;
    public static final String HOMEPAGE = "www.viewer-project.example";
    public static final String EMAIL    = "support@viewer-project.example";

    public static final String HELP_HTML = "jars/help.html";
    public static final String FONTS_HTML = "jars/systemFonts.html";
    
    public static final String JAVAVIEW_LOGO = "images/JavaViewLogo.gif";

    /**
     * Version IDs for the different DTD types of PsObjects.
     */
    public static final int VERSION_DTD_JVX        = 11;
    public static final int VERSION_DTD_JVD        = 12;
    public static final int VERSION_DTD_JVR        = 13;
    public static final int VERSION_DTD_JVF        = 14;
    
    
	/**
	 * VERSION_DTD_JVX
	 */
	protected static final int[] m_versionDtdJvx	= {1,10,0};
	
	/**
	 * VERSION_DTD_JVD
	 */
	protected static final int[] m_versionDtdJvd	= {1,1,3};
	
	/**
	 * VERSION_DTD_JVR
	 */
	protected static final int[] m_versionDtdJvr	= {0,99,7};

    /**
     * Message file localization.
     */
    protected static ResourceBundle[] m_messages;

    /**
     * CodeBase directory.
     */
    protected static String m_codeBase = null;

    /**
     * UserBase directory.
     */
    protected static String m_userBase = null;

    /**
     * File separator for user OS for changing file names.
     */
    protected static char m_fileSeparator = '/';

    /**
     * Flag wether application is a stand alone or an applet.
     */
    protected static boolean m_bStandAlone = true;

    /* Reference to the running applet. */
    protected static Applet m_applet;
    
    protected static Frame m_frame;
    
    protected static Frame m_dialogFrame;
    
    /**
     * Flag telling whether configuration is initialized.
     */
    protected static boolean m_bIsInitialized = false;
    
    /**
     * Reference to main viewer holding most important system parameters.
     */
    protected static PsViewerIf m_viewer;

    /** 
     * Variable definitions for running systems
     */
    public static final int OS_WIN    = 0;
    public static final int OS_IRIX   = 1;
    public static final int OS_SOLARIS= 2;
    public static final int OS_LINUX  = 3;
    public static final int OS_OTHER  = 4;
    public static int m_osId = OS_WIN;
    protected static String m_osName = null;

    /**
     * Constants for font definition. Corresponding arrays hold
     * default fonts for each OS.
     */
    protected static final int m_numFonts = 5;
    public static final int FONT_TEXT = 0;	// font for text strings
    public static final int FONT_FIXED = 1;	// font for fixed size comps
    public static final int FONT_MENU = 2;	// font for menubar
    public static final int FONT_HEADER2 = 3;// font for header panels
    public static final int FONT_HEADER4 = 4;// font for header panels
    /**
     * Indexed by font type; the name, style and size tables are indexed first by OS id and then by
     * font type.
     */
    protected static Font[] m_font				= new Font[m_numFonts];
    protected static String[][] m_fontName		=	new String[][] {
	{"SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif"},
	{"SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif"},
	{"SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif"},
	{"SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif"},
	{"SansSerif", "Monospaced", "SansSerif", "SansSerif", "SansSerif"}
    };
    
    protected static int[][] m_fontStyle		=	new int[][] {
	{Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD},
	{Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD},
	{Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD},
	{Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD},
	{Font.PLAIN, Font.PLAIN, Font.BOLD, Font.BOLD, Font.BOLD}
    };
    protected static int[][] m_fontSize			=	new int[][] {
	{12, 12, 12, 14, 12},
	{ 8,  8, 10, 10,  8},
	{12, 12, 14, 14, 12},
	{10, 10, 12, 12, 10},
	{ 8,  8, 10, 10,  8}
    };

    /**
     * IDs of archives, indexing ARCHIVE_NAME.
     */
    public static final int ARCHIVE_JV = 0;
    public static final int ARCHIVE_JVX= 1;
    public static final int ARCHIVE_VGP= 2;
    public static final int ARCHIVE_DEV= 3;
    public static final String[] ARCHIVE_NAME = {
    	"jv",    // 0
    	"jvx",   // 1
    	"vgp",   // 2
    	"dev"    // 3
    };
    public static final int NUM_OF_ARCHIVES			= 4;
    private static boolean[] m_bIsArchiveTested	= new boolean[NUM_OF_ARCHIVES];
    private static boolean[] m_bHasArchive			= new boolean[NUM_OF_ARCHIVES];
    static {
    	// The dev archive is marked as tested up front, so hasArchive never looks up a class for
    	// it. Its availability comes only from the archive.dev system property in
    	// parseSystemProperties.
    	m_bIsArchiveTested[ARCHIVE_DEV] = true;
    }
    
    /**
     * Currently available message files. These are message files in the
     * rsrc package loaded by the ResourceBundles.
     */
    public static final int NUM_OF_RESOURCES = 3;
    /**
     * This is the same array as ARCHIVE_NAME, not a copy. With NUM_OF_RESOURCES = 3, only the jv,
     * jvx and vgp message files are loaded, never dev.
     */
    public static final String[] RESOURCE_NAME = ARCHIVE_NAME;

    /**
     * Gives back home page URL.
     */
    public static String getHomepage() {
        return HOMEPAGE;
    }

    /**
     * Returns main application viewer if it is already set.
     */
    public static PsViewerIf getViewer() {
        return m_viewer; 
    }

    /**
     * Set flag whether running as stand alone application.
     */
    public static void setApplication(boolean flag) {
        m_bStandAlone = flag;
    }

	/**
	 * Obtain version array.
	 * @param id int version id
	 * @return version array
	 */
	public static int[] getVersion(int id) {
		// The stored array itself is returned, so changing its entries changes the recorded
		// version. VERSION_DTD_JVF has no array and yields null.
		switch (id) {
		case PsConfig.VERSION_DTD_JVX:
			return m_versionDtdJvx;
		case PsConfig.VERSION_DTD_JVD:
			return m_versionDtdJvd;
		case PsConfig.VERSION_DTD_JVR:
			return m_versionDtdJvr;
		default:
			PsDebug.warning("unknown version id = "+id);
			return null;
		}
	}

	
    /**
     * Obtain a single message from preferences file.
     */
    public static String getMessage(int key) {
        // The numeric key is looked up as its decimal text, for example 12001 becomes "12001".
        return getMessage(Integer.toString(key));
    }

    /**
     * Obtain a message of given key from preferences file or return the
     * keybase given instead.
     */
    public static String getMessage(boolean bProp, int key, String keyBase) {
        // With bProp true the message of the numeric key is returned, or keyBase where the
        // message files have none for it; with bProp false keyBase is returned unchanged.
        String sMessage = getMessage(key);
        if (bProp && !Integer.toString(key).equals(sMessage)) {
            return sMessage;
        } else {
            return keyBase;
        }
    }

    /**
     * Obtain a single message from preferences file.
     */
    public static String getMessage(String key) {

        // get key from value in message file
        String sMessage = null;
        if (m_messages != null) {
            int i = 0;
            // Bundles are searched in resource order and the first one holding the key wins.
            // getString throws for an absent key; that is swallowed so the search moves on to the
            // next bundle.
            do {
                if (m_messages[i] != null) {
                    try {
                        sMessage = m_messages[i].getString(key);
                    } catch (Exception e) {
                    }
                    if (sMessage != null) {
                        break;
                    }
                }
            } while (++i < NUM_OF_RESOURCES); 
        }

        // or fall back to default resource
        if (sMessage == null) {
            // Reached when no language is set (m_messages is null) or no loaded bundle has the
            // key.
            sMessage = PsResource.getString(key);
        }

        return sMessage;
    }

    /**
     * Retrieve PsSystem version as String.
     */
    public static String getVersion() {
        // Strips a trailing ".000" build suffix, so "3.60.000" would show as "3.60"; the current
        // "3.60.001" contains no ".000" and is returned whole.
        int nHyphen = PsConfig.VERSION.lastIndexOf(".000");
        if (nHyphen == -1) {
            return PsConfig.VERSION;
        } else {
            return PsConfig.VERSION.substring(0, nHyphen);
        }
    }

    /**
     * Return the codeBase directory.
     */
    public static String getCodeBase() {
        return m_codeBase;
    }

    /**
     * Assign a new codeBase directory, i.e. the viewer's working directory.
     */
    public static void setCodeBase(String aCodeBase) {

        m_codeBase = aCodeBase;
        if (m_codeBase == null) {
            PsDebug.message("codeBase = null", false);
            return;
        }

        // replace occurences of "%20" by " "
        if (m_codeBase.startsWith("file:")) {
            String sPath="";
            int oldPos = 0, newPos = 0;
            // Each "%20" becomes a space, also where two follow each other; "file:/my%20dir/"
            // becomes "file:/my dir/".
            while ((newPos = m_codeBase.indexOf("%20", oldPos)) >= oldPos) {
                sPath += m_codeBase.substring(oldPos, newPos)+" ";
                oldPos = newPos+3;
            }
            // The rest after the last "%20" is appended only if at least one replacement happened
            // and characters remain after it.
            if (oldPos > 0 && oldPos < m_codeBase.length()) {
                sPath += m_codeBase.substring(oldPos, m_codeBase.length());
            }
            // An empty result means no "%20" was replaced, so the original codeBase is kept.
            if (!"".equals(sPath)) {
                m_codeBase = sPath;
            }
        }

        // fix trailing file separator
        if (!m_codeBase.endsWith(String.valueOf(m_fileSeparator))) {
            m_codeBase += m_fileSeparator;
        }

        PsDebug.message("Assigned: codeBase = "+m_codeBase, false);
	}


    /**
     * Utility function which forces the JVM runtime to free as much memory
     * as possible. The method runs the garbage collector several times until
     * the currently allocated memory does not decrease anymore.
     */
    public static void runGC() {
        runGC(Runtime.getRuntime());
    }

    public static void runGC(Runtime rt) {
        try {
            int i = 0;
            do {
                // Four full passes, each repeating collection until memory stops shrinking.
                _runGC(rt);
            } while (++i < 4);

        } catch (Exception ex) {
            // ignore failures of garbage collection
        }
    }

    /**
     * The method runs the garbage collector until the currently allocated
     * memory does not decrease anymore
     */
    private static void _runGC(Runtime rt) throws Exception {
        long usedMem1 = getUsedMemory(rt);
        long usedMem2 = Long.MAX_VALUE;
        int ii = 0;

        // Stops once a GC round no longer lowers used memory, or after 500 rounds. usedMem2 starts
        // at Long.MAX_VALUE so the first round always runs.
        while (usedMem1 < usedMem2 && ii < 500) {
            rt.runFinalization();
            rt.gc();

            // Wait for other threads!
            Thread.currentThread().yield();

            usedMem2 = usedMem1;
            usedMem1 = getUsedMemory(rt);

            ++ii;
        }
    }

    /** 
     * Test and return whether archive with given name exists.
     * Archives are checked by looking up their resource class.
     */
    public static boolean hasArchive( int archiveId ) {
    	if ( archiveId < 0 || archiveId >= NUM_OF_ARCHIVES ) {
    		PsDebug.warning("Index of archive out of bounds, index = "+
				String.valueOf(archiveId));
    		return false;
    	}
    	if ( m_bIsArchiveTested[archiveId] ) {
    		return m_bHasArchive[archiveId];
    	}
    	// The flag is set before the lookup, so a failed lookup is cached. m_bHasArchive stays
    	// false and later calls return false without retrying.
    	m_bIsArchiveTested[archiveId] = true;
    	
    	// lookup resource class of the archive
    	String className = ARCHIVE_NAME[archiveId];
    	// For example, ARCHIVE_JVX gives "jvx.rsrc.PsResource".
    	className += ".rsrc.PsResource";
		Class classObj = null;
    	try {
			classObj = Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		// do not write exception here
    		return false;
        } catch (SecurityException e) {
			PsDebug.warning("failed with security exception, className = "+className+
				"\n\tSecurityException = "+e.toString()+
				", Message = "+e.getMessage());
    		return false;
        } catch (Exception e) {
			PsDebug.warning("failed with exception, className = "+className+
				"\n\tException = "+e.toString()+
				", Message = "+e.getMessage());
    		return false;
        }
		// Class.forName returns a class or throws, so reaching here means the archive is present.
		m_bHasArchive[archiveId] = (classObj != null);
		return m_bHasArchive[archiveId];
    }

    /**
     * Gives back the name of the running operation system.
     */
    public static String getOSName() {
        return m_osName;
    }

    /**
     * Get authors of this program as a long format String.
     */
    public static String getAuthors() {
        // Assumes AUTHOR has at least one entry.
        String authorString = AUTHOR[0];
        for (int i=1; i<AUTHOR.length; i++) {
            authorString += ", " + AUTHOR[i];
        }
        return authorString;
    }

    /**
     * Gives back mail address of creators.
     */
    public static String getEmail() {
        return EMAIL;
    }

    /**
     * Gives back the ID of the running operation system.
     */
    public static int getOSId() {
        return m_osId;
    }

    /**
     * Gives back name of the project this program belongs to.
     */
    public static String getProject() {
        return PROJECT;
    }

    /**
     * Gives back a topic to announce with each start.
     */
    public static String getTopic() {
        return TOPIC;
    }

    /**
     * Make sure that all application references are released.
     */
    public static void reset() {
        // Language, codeBase, userBase, OS data, fonts and archive results are kept.
        m_applet = null;
        m_frame = null;
        m_dialogFrame = null;
        m_viewer = null;
        m_bIsInitialized = false;
    }

    /**
     * Gives back name of the program.
     */
    public static String getProgram() {
        return PROGRAM;
    }

    /**
     * Get human readable names and addresses of contributors to this program.
     */
    public static String[] getContributors() {
        // Rebuilt on every call so the role texts follow the currently loaded language.
        CONTRIBUTOR = new String[] {
            "Erik Lang <erik@mail.example, http://lang-home.example> " + getMessage(12019),
            "Frieda Nowak <nowak@math-dept.example> " + getMessage(12001),
            "Georg Hahn <hahn@uni-mail.example, www.geo-lab.example> " + getMessage(12002) + ", " + getMessage(12003),
            "Hanna Wolf <wolf_hanna@mail.example> " + getMessage(12004),
            "Ivo Brandt <brandt@cs-dept.example> " + getMessage(12005),
            "Jonas Pfeiffer / Example Research Labs <pfeiffer@labs.example> " + getMessage(12006),
            "Karl Simon <ksimon@mail.example> "       + getMessage(12007),
            "Lena Franke <lena@tools.example, www.tools.example/java> " + getMessage(12008) + ", " + getMessage(12009),
        };
        return CONTRIBUTOR;
    }

    /**
     * Gives back the currently running applet or null if running as application. 
     */
    public static Applet getApplet() {
        return m_applet;
    }

	/**
	 * Get memory in use by Java.
	 * Evaluates freeMemory() AND totalMemory().
	 */
	public static long getUsedMemory(Runtime rt) {
		// Heap allocated minus heap free. For example, a 64 MB total with 20 MB free gives 44 MB
		// used.
		return rt.totalMemory() - rt.freeMemory();
	}

    /**
     * Find out system parameters of current VM.
     */
    private static void parseSystemProperties() {

        try { 
            m_osName = System.getProperty("os.name");
            if (m_osName != null) {
                m_osName = m_osName.toLowerCase();
                // Matching is on lowercase prefixes, so "Windows XP" maps to OS_WIN and "SunOS" to
                // OS_SOLARIS. Other names leave m_osId at its previous value; OS_OTHER is never
                // assigned here.
                if (m_osName.startsWith("win")) {
                    m_osId = PsConfig.OS_WIN;
                } else if (m_osName.startsWith("irix")) {
                    m_osId = PsConfig.OS_IRIX;
                } else if (m_osName.startsWith("sun")) {
                    m_osId = PsConfig.OS_SOLARIS;
                } else if (m_osName.startsWith("linux")) {
                    m_osId = PsConfig.OS_LINUX;
                }
            }

            // Note: Be careful not to access sensible system properties
            // inside an applet.
            if (!isApplication()) {
                return;
            }

            // fix user file system separator
            String propKey = System.getProperty("file.separator");
            if (propKey == null) {
                PsDebug.warning("no propKey obtained");
            } else if (propKey.length() == 0) {
                PsDebug.warning("empty propKey obtained");
            } else {
                // Only the first character of the property is used.
                m_fileSeparator = propKey.charAt(0);
            }

            // developer archive is enabled by a system property
            if (System.getProperty("archive.dev") == null) {
                return;
            }
            m_bHasArchive[ARCHIVE_DEV] = true;
        } catch (SecurityException se) {
            System.out.println("... not succeeded to access OS.NAME !!!\n"+
				"Exception = "+se.toString());
        }
    }

    /**
     * Get frame for dialog buttons.
     */
    public static Frame getFrame() {
        // Created lazily once and reused until reset() clears it.
        if (m_dialogFrame == null) {
            m_dialogFrame = new Frame(getProgram() + " v" + getVersion());
        }
        return m_dialogFrame;
    }

    /**
     * Retrieve name of file with JavaView logo.
     * @return gets name of file with JavaView logo. 
     */
    public static String getJavaViewLogo() {
        return JAVAVIEW_LOGO;
    }


    /**
     * Returns language of the current message file, or English as default.
     */
    public static String getLanguage() {
        // setLanguage keeps a bundle only if its "_language" key matched, so m_messages[0] is
        // known to hold that key here.
        if (m_messages != null && m_messages[0] != null) {
            return m_messages[0].getString("_language");
        } else {
            return "en";
        }
    }

    /**
     * Configure program to proper language. For each resource the message file
     * rsrc/Messages_<resource>_<language>.properties is loaded and checked
     * whether its _language key is consistent with the language to be set.
     */
    public static void setLanguage(String aLanguage) {

        // no message file by default
        if (aLanguage == null || aLanguage.equalsIgnoreCase("en")) {    
            m_messages = null;
            return;
        }

        // generate internal locale structure from ISO language code
        Locale locale = Locale.ENGLISH; 
        if (aLanguage.equalsIgnoreCase("de")) {
             locale = Locale.GERMAN;
        } else if (aLanguage.equalsIgnoreCase("fr")) {
             locale = Locale.FRENCH;
        } else if (aLanguage.equalsIgnoreCase("zh")) {
             locale = Locale.CHINESE;
        } else if (aLanguage.equalsIgnoreCase("it")) {
             locale = Locale.ITALIAN;
        } else if (aLanguage.equalsIgnoreCase("jp")) {
             // "jp" is accepted as input but maps to the language "ja", so the message file must
             // declare "_language" as "ja". Any other code is used as given.
             locale = Locale.JAPANESE;
        } else {
            locale = new Locale(aLanguage, "");
        }
					
        // load message file of each resource for the ISO language code
        m_messages = new ResourceBundle[NUM_OF_RESOURCES];
        int i = 0;
        do {
            String bundleName = "rsrc/Messages_" + RESOURCE_NAME[i];
			// Used only in the diagnostic messages below.
			String propertyFileName = bundleName+"_"+aLanguage+".properties";
            try {
                // getBundle may fall back to a bundle for another locale or to the base file. The
                // "_language" comparison below rejects such a fallback. A file without a
                // "_language" key throws MissingResourceException and is caught below.
                m_messages[i] = ResourceBundle.getBundle(bundleName, locale);
                // but check consistency of language setting
                // obtain only existing resources.
                if (m_messages[i] != null &&
                        !(locale.getLanguage().equals(m_messages[i].getString("_language")))) {
                    m_messages[i] = null;
                }

                if (m_messages[i] == null) {
                    String cntry = locale.getCountry();
                    if (cntry.length() != 0) {
                        cntry = "' and country '" + cntry;
                    }
                    PsDebug.warning("Property file: " + propertyFileName );
                    PsDebug.message("\twrong '_language' or '_country' key values in message file " +
						"or no message file for language '" +
                        locale.getLanguage() + cntry + "' found in /rsrc");
                }
            } catch (MissingResourceException e) {
                m_messages[i] = null;
                PsDebug.warning("missing property file for language = "+aLanguage);
                PsDebug.message("\tMust supply file: "+propertyFileName);
            }
        } while (++i < NUM_OF_RESOURCES);
    
        // no message file of the main resource
        if (m_messages[0] == null) {
            m_messages = null;
        }

    }

    /**
     * Obtain the userbase directory.
     */
    public static String getUserBase() {
        return m_userBase;
    }

    /**
     * Assign the userbase directory.
     */
    public static void setUserBase(String aUserBase) {
        m_userBase = aUserBase;
	}

    /**
     * Obtain a font of given type.
     * Font must be defined beforehand in terms of name, style, and size.
     * Initial values in array depend on the OS used.
     */
    public static Font getFont(int type) {
        // An invalid type falls back to FONT_TEXT after the warning.
        if (type < 0 || type >= m_numFonts) {
            PsDebug.warning("type = "+type+" out of bounds.");
            type = FONT_TEXT;
        }
        if (m_font == null) {
            m_font = new Font[m_numFonts];
        }
        if (m_font[type] == null) {
            // Fonts are built from the row of the current OS id, whose values 0 to 4 match the
            // five rows. A font is created once per type and cached.
            m_font[type] = new Font(m_fontName[m_osId][type],
				m_fontStyle[m_osId][type], m_fontSize[m_osId][type]); 
        }
        return m_font[type];
    }
    
    /**
     * Redefine the properties of given font type. Specify font name, style,
     * and size. To keep a specifier at its old value set the parameter to -1
     * and for the String to null. An os of -1 denotes the current OS.
     */
    public static boolean setFont( int os, int type, String name, int style, int size) {
        if (type < 0 || type >= m_numFonts) {
            PsDebug.warning("type = "+type+" out of bounds.");
            return false;
        }
        // -1 selects the row of the current OS.
        if (os == -1) {
            os = m_osId;
        }
        if (os < 0 || os >= m_fontName.length) {
            PsDebug.warning("os = "+os+" out of bounds.");
            return false;
        }

        // overwrite new values
        if (name != null) {
            m_fontName[os][type] = name;
        }
        if (style != -1) {
            m_fontStyle[os][type] = style;
        }
        if (size  != -1) {
            m_fontSize[os][type]  = size;
        }

        // recreate font if already in use on the current OS
        if (os == m_osId && m_font != null && m_font[type] != null) {
            m_font[type] = new Font( m_fontName[os][type], 
                m_fontStyle[os][type], m_fontSize[os][type]);
        }
        return true;
    }

    /**
     * This returns the system properties with lowercase keys, amended by
     * some other handy defaults.
     */
    public static Hashtable getProperties() {
        Hashtable sysProperties = new Hashtable();

        try {
            Enumeration list = System.getProperties().keys();
            while (list.hasMoreElements()) {
                String key = (String) list.nextElement();
                // Keys are lowercased but values are read with the original key. Two keys
                // differing only in case overwrite each other.
                sysProperties.put(key.toLowerCase(), System.getProperty(key));
            }
        } catch (SecurityException e) { // expected for applets
        }

        // distinguish applet from application
        sysProperties.put("is_application", String.valueOf(PsConfig.isApplication()));

        // A system property whose lowercased name is "codebase" takes precedence over the
        // configured codebase.
        if (!sysProperties.containsKey("codebase") && getCodeBase() != null) {
            sysProperties.put("codebase", getCodeBase());
        }

        return sysProperties;
    }

    /**
     * Check if running as applet or as application.
     */
    public static boolean isApplication() { 
        return m_bStandAlone;
    }

    /**
     * Gives back copyright phrase for this program.
     */
    public static String getCopyright() {
        return COPYRIGHT;
    }

    /**
     * Assigns the main viewer and initializes configuration system.
     */
    public static void init(Applet applet, PsViewerIf viewer, Frame frame) {
        m_viewer = viewer;
        init(applet, frame);
    }
    
    /**
     * Initializes configuration system with currently running PsApplet.
     * Initializes locales and system dependent configuration data.
     */
    public static void init(Applet applet, Frame frame) {

        // The flag is set before anything else.
        m_bIsInitialized = true;
        m_applet = applet;
        m_frame = frame;
        
        // set main mode as stand alone or applet
        setApplication(m_frame != null || applet == null);
        
        // read system info in both cases for initializing the OS system
        parseSystemProperties();
                
        // determine language
        String language = null;
        // Applet mode means an applet was given without a frame, so m_applet is non-null in this
        // branch.
        if (!isApplication()) {
            String info = m_applet.getAppletInfo();
            if (info != null) {
                // Newlines become tabs first, then carriage returns become newlines; "a\r\nb"
                // turns into "a\n\tb".
                info = info.replace('\n', '\t');
                info = info.replace('\r', '\n');
                PsDebug.message("*** Info of Current Applet ***\n\t"+info, false);
            }
            
            // read codebase
			setCodeBase(m_applet.getCodeBase().toString());
            language = applet.getParameter("language");
            
        } else { 

            // for stand alone applications set userbase and codebase
            String userDir = null;
            try {
                userDir = System.getProperty("user.dir");
                if (userDir != null) {
                    userDir = PsUtil.assureFileSeparator(userDir, true);
                    setUserBase(userDir);
                }
                PsDebug.message("Property: userBase = "+userDir, false);
            } catch (SecurityException e) {
            }

            String instBase = null;
            try {
                String pathDelim = System.getProperty("path.separator");
                String classPath = System.getProperty("java.class.path");
                if (pathDelim != null && classPath != null) {
                    // The class path is split on the first character of path.separator.
                    String sPath[] = PuString.splitString(classPath, pathDelim.charAt(0));
					int nPos;
                    for (int i=0; i<sPath.length; i++) {
                        // The install base is the part of the first matching class path entry
                        // before "jars"; "/opt/jv/jars/javaview.jar" gives "/opt/jv/".
                        nPos = sPath[i].indexOf("jars"+m_fileSeparator+"javaview.jar");
                        if (nPos > -1) {
                            instBase = sPath[i].substring(0, nPos);
                            break;
                        }
                        if ((nPos=sPath[i].indexOf("javaview.exe")) > -1) {
                            instBase = sPath[i].substring(0, nPos);
                            break;
                        }
                    }
                    if (instBase != null) {
                        instBase = PsUtil.assureFileSeparator(instBase, true);
                    }
                    PsDebug.message("Property: instBase = "+instBase, false);
                }
            } catch (SecurityException e) {
            }
            
            // An already assigned codeBase is kept. Otherwise the first non-empty value wins: the
            // "codebase" system property, then the install base, then the user directory.
            String codeBase = getCodeBase();
            if (PuString.isEmpty(codeBase)) { 
                try {
					codeBase = System.getProperty("codebase");
	                PsDebug.message("Property: codebase = "+codeBase, false);
                } catch (SecurityException e) {
                }
                if (PuString.isEmpty(codeBase)) {
                    if (instBase != null) {
                        codeBase = instBase;
                    }
                }
                if (PuString.isEmpty(codeBase)) {
                    if (userDir != null) {
                        codeBase = userDir;
                    }
                }
                if (!PuString.isEmpty(codeBase)) {
                    setCodeBase(codeBase);
                }
            }

            try {
                language = System.getProperty("language");
            } catch (SecurityException e) {
            }
        }

        // determine language
        if (language != null) {
            PsDebug.message("Argument: language = "+language, false);
        } else {
            language = "en";
        }
        
        // assign language message file
        setLanguage(language);
    }


	/**
	 * Gives back file separator.
	 * Definition of current OS file separator.
	 */
	public static char getFileSeparator() {
		return m_fileSeparator;
	}



}
