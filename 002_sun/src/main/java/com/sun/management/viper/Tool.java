package com.sun.management.viper;

/**
 * A tool as the server hands it to services.
 */
public interface Tool {
}
