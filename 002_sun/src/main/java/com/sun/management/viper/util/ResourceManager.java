package com.sun.management.viper.util;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource lookup for tools and the console. A key is looked up in the given bundle, then in the
 * global bundle (GlobalResources); a key found in neither is returned as the text itself. The
 * fonts and colours are the console's, set by seed(true).
 */
public class ResourceManager {

    public static Font menuFont, bodyFont;
    public static Color menuColor, bodyColor, sunBlue;

    private static ResourceBundle global;

    /**
     * Loads the global bundle for the default locale; gui true also sets the fonts and colours.
     */
    public static void seed(boolean gui) {
	try {
	    global = ResourceBundle.getBundle("com.sun.management.viper.util.GlobalResources",
		Locale.getDefault());
	} catch (MissingResourceException e) {
	    Debug.trace("ResourceManager", Debug.ERROR, "Can't load the global resources.", e);
	}
	if (gui) {
	    menuFont = new Font("Dialog", Font.BOLD, 12);
	    bodyFont = new Font("Dialog", Font.PLAIN, 12);
	    menuColor = Color.black;
	    bodyColor = Color.black;
	    sunBlue = new Color(0x33, 0x33, 0x99);
	}
    }

    /**
     * Loads a bundle through the class loader of c (a tool may come from its own class loader).
     */
    public static ResourceBundle getBundle(String baseName, Class c) {
	// Uses c's class loader, so a bundle inside a tool's own jar is found.
	return ResourceBundle.getBundle(baseName, Locale.getDefault(), c.getClassLoader());
    }

    public static String getString(String key, ResourceBundle b) {
	if (b != null) {
	    try {
		return b.getString(key);
	    } catch (MissingResourceException e) {
	    }
	}
	return getString(key);
    }

    public static String getString(String key) {
	// If seed was not called, the global bundle is loaded here without setting fonts or colours.
	if (global == null)
	    seed(false);
	try {
	    return global.getString(key);
	} catch (RuntimeException e) {
	    return key;
	}
    }

    public static String getFormattedString(String key, Object[] args, ResourceBundle b) {
	// MessageFormat treats a single quote as an escape, so message texts need '' to show an
	// apostrophe.
	return MessageFormat.format(getString(key, b), args);
    }
}
