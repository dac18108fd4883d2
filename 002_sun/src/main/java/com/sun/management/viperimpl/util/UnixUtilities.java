package com.sun.management.viperimpl.util;

import com.sun.management.viper.util.Debug;

/**
 * UnixUtilities holds the JNI Glue for all the Unix based utility functions
 */
public class UnixUtilities {

	static private boolean libraryLoaded = false;

	static {
		// Catches Throwable because UnsatisfiedLinkError is an Error. On failure libraryLoaded
		// stays false and a warning is traced.
		try {
			System.loadLibrary("UnixUtilities");
			libraryLoaded = true;
		} catch (Throwable t) {
			// catch anything that happens and print a warning
			Debug.trace("UnixUtilities.java", Debug.WARNING, 
						"Unix utilities not available!", t);
		}
	}

	/** 
	 * Check to see if the native library has been loaded.
	 *
	 * @return true if the library was successfully loaded
	 */
	static boolean isLoaded() {
		// Calling this forces class initialization, which runs the load attempt above.
		return libraryLoaded;
	}
}
