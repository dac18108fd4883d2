package com.sun.management.viper;

/**
 * The context a tool instance runs in: the parameters its toolbox entry gives it.
 */
public interface ToolContext {

    /**
     * The runtime contexts a tool may declare (tool-context of its descriptor).
     */
    String[] ALL_TOOL_CONTEXTS = {"TC_APPLICATION_GUI", "TC_APPLICATION_NONGUI", "TC_APPLET_GUI"};

    /**
     * The value of a tool parameter, or null when it is absent.
     */
    Object getParameter(String key);
}
