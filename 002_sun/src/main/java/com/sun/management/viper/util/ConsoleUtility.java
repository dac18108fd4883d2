package com.sun.management.viper.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Helpers for console tools.
 */
public class ConsoleUtility {

    /**
     * Loads an image resource relative to c; null for an empty path or a missing resource.
     */
    public static ImageIcon loadImageIcon(String path, Class c) {
	// Resolved like Class.getResource: a path without a leading '/' is relative to c's package.
	URL url = (path == null || path.length() == 0) ? null : c.getResource(path);
	return url == null ? null : new ImageIcon(url);
    }
}
