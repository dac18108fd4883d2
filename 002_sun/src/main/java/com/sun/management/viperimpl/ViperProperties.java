package com.sun.management.viperimpl;

/**
 * The <code>ViperProperties</code> class provide viper system properties.
 *
 */

public class ViperProperties {

    // Central place for the names and default values of the
    // Viper system properties.

    // viper.home
    public static final String VIPER_HOME_PN = "viper.home";
    /**
     * Returned by getViperHome when viper.home is unset.
     */
    public static final String VIPER_HOME_DEF = "/usr/sadm/lib/smc";
    // viper.rthome
    public static final String VIPER_RTHOME_PN = "viper.rthome";
    /**
     * Returned by getViperRTHome when viper.rthome is unset.
     */
    public static final String VIPER_RTHOME_DEF = "/var/sadm/smc";
    // viper.servlet.port
    public static final String VIPER_SERVER_PORT_PN = "viper.servlet.port";

    /**
     * Used when viper.servlet.port is unset or not a valid integer, because Integer.getInteger
     * falls back to the default in both cases.
     */
    public static final int VIPER_SERVER_PORT_DEF = 898;

    // java.rmi.server.codebase

    public static final String VIPER_CODEBASE_URL_PN = "java.rmi.server.codebase";

    /**
     * getViperCodebaseURL returns null when java.rmi.server.codebase is unset.
     */
    public static final String VIPER_CODEBASE_URL_DEF= null; // no default

    public static String getViperHome() {
        return System.getProperty(VIPER_HOME_PN, VIPER_HOME_DEF);
    }

    public static String getViperRTHome() {
        return System.getProperty(VIPER_RTHOME_PN, VIPER_RTHOME_DEF);
    }

    public static int getViperServerPort() {
        // returns the value of the system property with the specified name as an integer
        return Integer.getInteger(VIPER_SERVER_PORT_PN, VIPER_SERVER_PORT_DEF).intValue();
    }

    public static String getViperCodebaseURL() {
        return System.getProperty(VIPER_CODEBASE_URL_PN, VIPER_CODEBASE_URL_DEF);
    }

}
