package com.sun.management.viper.console.gui;

/**
 * The console's display model, handed to tools as the property "vconsole.displaymodel".
 */
public interface VDisplayModel {
}
