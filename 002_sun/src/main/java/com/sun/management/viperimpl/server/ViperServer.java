package com.sun.management.viperimpl.server;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The server's main class.
 */
public class ViperServer {

    /**
     * Looks the key up in ViperServerResources and fills in args. Without the bundle, or when
     * the lookup or the format fails, the key itself is returned.
     */
    public static String getMessage(String key, Object[] args) {

	if (key == null)
	    return null;

	try {
	    ResourceBundle resource = ResourceBundle.getBundle
		("com.sun.management.viperimpl.server.ViperServerResources");
	    return MessageFormat.format(resource.getString(key), args);
	} catch (Exception x) {}

	return key;
    }
}
