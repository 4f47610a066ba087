/*
 * Declares the contract of a format loader: read returns geometries directly, while load reads
 * into the loader, after which getGeometries, getAnimations, getDisplayOption and
 * getSpecializedGeometries hand out what was read. The setters configure loading or writing before
 * the call. The default methods let a format without animations, display options, geometry options
 * or extra geometry kinds implement only reading, loading, writing and the animation flag.
 */
package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.BitSet;

import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;

/**
 * Loader of a file format: reads geometries, display options and animations from a reader,
 * and writes geometries. PgLoader picks the loader of a format.
 */
public interface PgLoaderIf {
	/** Read geometries from the reader; null with a warning if reading fails. */
	public PgJvxSrc[] read(BufferedReader in);
	/** Read geometries, animations and display option from the reader; false if reading fails. */
	public boolean load(BufferedReader in);
	/** Write the geometries; false with a warning if the loader cannot write them. */
	public boolean write(Writer out, PgJvxSrc[] geoms) throws IOException;
	/** Geometries read by load, or null. */
	public PgJvxSrc[] getGeometries();
	/** Geometries of each step of an animation read by load, or null if none was read: null by default. */
	public default PgJvxSrc[][] getAnimations() {
		// A format that loads animations overrides this; every other loader keeps it null.
		return null;
	}
	/** Display option read by load, or null: null by default. */
	public default PvDisplayOption getDisplayOption() {
		return null;
	}
	/** Set the display option to be written; nothing by default, for a loader writing none. */
	public default void setDisplayOption(PvDisplayOption dispOpt) {
	}
	/** Set whether this loader loads and saves animations. */
	public void setAnimation(boolean animation);
	/**
	 * Whether animations are loaded and saved, as set by setAnimation.
	 */
	public boolean isAnimation();
	/** Select the kinds of geometry data to be written, as bits the loader defines; nothing by default. */
	public default void setGeometryOption(BitSet geo) {
	}
	/** Whether only the header of a file shall be loaded instead of the entire file: false by default. */
	public default boolean isEnabledOptimization() {
		return false;
	}
	/** Geometries read by load which are not represented by PgJvxSrc, or null: null by default. */
	public default PgGeometryIf[] getSpecializedGeometries() {
		return null;
	}
}
