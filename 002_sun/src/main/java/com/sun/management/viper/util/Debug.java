package com.sun.management.viper.util;

/**
 * Debug tracing. Off by default; the system property viper.debug set to a level (0, 1 or 2)
 * installs the SimpleDebugger with that level, which prints messages of that level and above.
 */
public class Debug {

    public static int INFORMATION = 0;
    public static int WARNING = 1;
    public static int ERROR = 2;
    public static int NONE = 3;

    private static VDebug debugger;

    static {
	String level = System.getProperty("viper.debug");
	if (level != null) {
	    // A missing class or a non-numeric level leaves debugger null, so tracing stays off.
	    try {
		debugger = (VDebug) Class.forName(
		    "com.sun.management.viperimpl.util.SimpleDebugger").newInstance();
		debugger.setDebugLevel(Integer.parseInt(level.trim()));
	    } catch (Exception e) {
		debugger = null;
	    }
	}
    }

    public static void trace(String channel, int level, String message, Throwable t) {
	// Without a debugger, trace does nothing.
	if (debugger != null)
	    debugger.trace(channel, level, message, t);
    }
}
