/*
 * Holds the descriptive text of a geometry model in public fields that callers read and write
 * directly. Only the flag for a plain-text detailed description is protected; it starts as true
 * and is read through isDetailTextOnly, and no setter is shown here.
 */
package jv.rsrc;

import jv.object.PsObject;

/**
 * Description of a geometry model: classification, keywords, abstract, detailed description,
 * the review reference and the software used. Its panel is PsGeometryInfo_IP.
 */
public class PsGeometryInfo extends PsObject {
	/** Primary classification. */
	public String	m_primary;
	/** Secondary classifications. */
	public String[]	m_secondary;
	/** Keywords. */
	public String[]	m_keyword;
	/** Short abstract. */
	public String	m_abstract;
	/** Detailed description. */
	public String	m_detail;
	/** Reference of the model in the Zentralblatt review journal. */
	public String	m_zentralblatt;
	/** Software used to make the model. */
	public String	m_software;
	/** Flag whether the detailed description is plain text rather than formatted. */
	protected boolean	m_bDetailTextOnly	= true;

	public boolean isDetailTextOnly() {
		return m_bDetailTextOnly;
	}
}
