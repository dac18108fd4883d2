/*
 * Creates a directory through a native call; returns false if the native library isn't loaded or
 * the call returns nonzero.
 */
package com.sun.management.viperimpl.util;

/**
  * UnixFileUtilities
  */
public class UnixFileUtilities {

	private static native int sys_mkdir(String path, int mode);
	
	// wrappers for Unix file utilities
	public static boolean mkdir(String path, int mode) {
		if (UnixUtilities.isLoaded())
			return (sys_mkdir(path, mode) == 0);
		return false;
	}
}
