/*
 * Grows or shrinks primitive and String arrays by allocating a new array of the requested size and
 * copying the common prefix through one reflective helper. Every overload therefore shares the
 * same handling of null and of length.
 */
package jv.vecmath;

import java.lang.reflect.Array;

/**
 * Resizing of arrays: each realloc keeps the leading entries of the given array,
 * which may be null, and fills added entries with the default of the type or the given value.
 */
public final class PuData {
	public static double[] realloc(double[] data, int size) {
		return realloc(data, size, 0.);
	}
	public static double[] realloc(double[] data, int size, double value) {
		double[] res = new double[size];
		// Filling starts where copying stopped, so ({1,2,3}, 5, -1) gives {1,2,3,-1,-1} and (null,
		// 2, 7) gives {7,7}.
		for (int i=copyLeading(data, res); i<size; i++)
			res[i] = value;
		return res;
	}
	public static int[] realloc(int[] data, int size) {
		int[] res = new int[size];
		copyLeading(data, res);
		return res;
	}
	public static boolean[] realloc(boolean[] data, int size) {
		return realloc(data, size, false);
	}
	public static boolean[] realloc(boolean[] data, int size, boolean value) {
		boolean[] res = new boolean[size];
		for (int i=copyLeading(data, res); i<size; i++)
			res[i] = value;
		return res;
	}
	public static String[] realloc(String[] data, int size) {
		String[] res = new String[size];
		copyLeading(data, res);
		return res;
	}
	/** Copy the leading entries of data into res, return how many. */
	private static int copyLeading(Object data, Object res) {
		// Array.getLength works for any array type, which lets one helper serve all overloads; a
		// null source copies nothing.
		int len = data==null ? 0 : Math.min(Array.getLength(data), Array.getLength(res));
		if (len > 0)
			System.arraycopy(data, 0, res, 0, len);
		return len;
	}
}
