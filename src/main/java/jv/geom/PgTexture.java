/*
 * Keeps an image name and the image read from it. setImageName drops any loaded image. loadImage
 * reads the name as a local file if one exists, else as a URL.
 */
package jv.geom;

import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import jv.object.PsDebug;

/**
 * Texture of a geometry: an image and the name of its file or URL.
 */
public class PgTexture {
	protected String	m_imageName;
	protected Image		m_image;

	public String getImageName() {
		return m_imageName;
	}
	/** Set the name of the image file or URL; the image is loaded by loadImage. */
	public void setImageName(String name) {
		m_imageName	= name;
		// Cleared so getImage never returns an image of the previous name.
		m_image		= null;
	}
	/** Image of the texture, or null if not loaded. */
	public Image getImage() {
		return m_image;
	}
	/**
	 * Load the image of given file or URL, or of the image name if null.
	 * @return image, or null with a warning if it could not be read.
	 */
	public Image loadImage(String name) {
		if (name != null)
			setImageName(name);
		try {
			File file = new File(m_imageName);
			// An existing local file wins over a URL. A read failure, or a name that is no valid
			// URL, is caught below and leaves the image null, which triggers the warning;
			// ImageIO.read also gives null for an unsupported image format.
			m_image = file.exists() ? ImageIO.read(file) : ImageIO.read(new URL(m_imageName));
		} catch (Exception e) {
			m_image = null;
		}
		if (m_image == null)
			PsDebug.warning("could not read image = "+m_imageName);
		return m_image;
	}
}
