package com.sun.management.viperimpl.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Strings of the server's own bundle, ViperResources.
 */
public class ImplResourceManager {

	/**
	 * Loaded when the class initializes. If the bundle is missing, the class fails to load.
	 */
	private static final ResourceBundle bundle =
		ResourceBundle.getBundle("com.sun.management.viperimpl.resources.ViperResources");

	public static String getString(String key) {
		return bundle.getString(key);
	}

	public static String getFormattedString(String key, Object[] args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}
