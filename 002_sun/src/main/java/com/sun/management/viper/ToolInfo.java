package com.sun.management.viper;

/**
 * Registry record of a tool.
 */
public interface ToolInfo extends ComponentInfo {

    /**
     * The tool's class, as toolbox entries name it in their class-name field.
     */
    String getClassName();
}
