package com.sun.management.viper.console;

import java.util.Properties;

/**
 * The console's properties as a tool sees them: strings, and objects such as the console frame.
 */
public class VConsoleProperties extends Properties {

    static final long serialVersionUID = 2985023347519170398L;

    /**
     * Unlike getProperty, this also returns values that are not strings, such as the console
     * frame.
     */
    public Object getPropertyObject(String key) {
	return get(key);
    }
}
