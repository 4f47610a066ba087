/*
 * Loads a properties table of messages on the first getString call and answers every later lookup
 * from that table, so the resource is read at most once.
 */
package jv.object;

import java.io.InputStream;
import java.util.Properties;

/**
 * Default message table of the program, read once from PsResource.properties
 * beside this class. PsConfig.getMessage falls back to it.
 */
public final class PsResource {
	private static Properties m_messages;

	/**
	 * Message of given key, or the key itself if the table has none.
	 */
	public static synchronized String getString(String key) {
		// The table is created before loading, so a missing or unreadable resource leaves it empty
		// and is never retried; every later lookup then returns its key.
		if (m_messages == null) {
			m_messages = new Properties();
			try (InputStream in = PsResource.class.getResourceAsStream("PsResource.properties")) {
				if (in != null)
					m_messages.load(in);
				else
					PsDebug.warning("missing message table PsResource.properties");
			} catch (java.io.IOException e) {
				PsDebug.warning("failed reading message table: "+e.getMessage());
			}
		}
		return m_messages.getProperty(key, key);
	}
}
