/*
 * Writes warnings and errors to standard error, prefixed with the class and method that getCaller
 * finds on the stack, and writes messages to standard output.
 */
package jv.object;

/**
 * Reporting of warnings, errors and messages on the console.
 * Warnings and errors name the class and method that report them.
 */
public final class PsDebug {
	/** Report a problem that the program recovers from. */
	public static void warning(String message) {
		System.err.println("Warning: "+getCaller()+": "+message);
	}
	/** Report a problem with a further detail appended. */
	public static void warning(String message, String detail) {
		// The detail is appended directly, without a separator.
		warning(message+detail);
	}
	/** Report an error of given object. */
	public static void error(String message, Object source) {
		System.err.println("Error: "+getCaller()+(source==null ? "" : " ("+source.getClass().getName()+")")+": "+message);
	}
	/** Print an information message. */
	public static void message(String message) {
		System.out.println(message);
	}
	/**
	 * Print an information message.
	 * @param bDialog true to also show it in a dialog; messages are only printed here.
	 */
	public static void message(String message, boolean bDialog) {
		message(message);
	}
	/** Class and method that called a public method of this class. */
	private static String getCaller() {
		// A new Throwable records the current stack, and the first frame outside PsDebug is the
		// caller, whichever public method or overload was passed through. Without such a frame the
		// caller is empty.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		for (int i=0; i<trace.length; i++) {
			if (!trace[i].getClassName().equals(PsDebug.class.getName()))
				return trace[i].getClassName()+"."+trace[i].getMethodName();
		}
		return "";
	}
}
