package com.sun.management.viper.util;

/**
 * A debugger that Debug hands its trace messages to.
 */
public interface VDebug {

    void trace(String channel, int level, String message, Throwable t);

    /**
     * Debug passes the viper.debug property's value here.
     */
    void setDebugLevel(int level);

    int getDebugLevel();
}
