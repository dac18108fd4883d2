package com.sun.management.viper.console;

/**
 * A node of the console's scope tree; a tool hands its root node to the console.
 */
public class VScopeNode {
}
