package com.sun.management.viperimpl.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads the strings of one resource bundle, filling {0} and {1} placeholders with the given
 * arguments.
 */
public class ResourceStringReader {

	private ResourceBundle bundle;

	public ResourceStringReader(String bundleBaseName) {
		bundle = ResourceBundle.getBundle(bundleBaseName);
	}

	public String getString(String key) {
		return bundle.getString(key);
	}

	public String getString(String key, String arg0) {
		// Example: the pattern "Cannot open {0}" with "a.txt" gives "Cannot open a.txt". A missing
		// key throws MissingResourceException.
		return MessageFormat.format(bundle.getString(key), new Object[] {arg0});
	}

	public String getString(String key, String arg0, String arg1) {
		return MessageFormat.format(bundle.getString(key), new Object[] {arg0, arg1});
	}
}
