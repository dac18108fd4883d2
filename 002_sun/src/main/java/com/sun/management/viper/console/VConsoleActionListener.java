package com.sun.management.viper.console;

import java.util.EventListener;

/**
 * Receives the events a tool sends to the console.
 */
public interface VConsoleActionListener extends EventListener {

    /**
     * Called once for each event a tool sends; e.getType() tells which kind it is.
     */
    void consoleAction(VConsoleEvent e);
}
