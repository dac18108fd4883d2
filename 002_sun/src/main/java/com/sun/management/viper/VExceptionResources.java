package com.sun.management.viper;

import java.util.ListResourceBundle;

/*
 * Message strings of VException and its subclasses that have no bundle of their own.
 */
public class VExceptionResources extends ListResourceBundle {

    /**
     * Arguments fill the placeholders: "ServiceNotFound" with argument x gives: Service "x" not
     * found.
     */
    static final Object[][] contents = {

	{"locale_file_version", "1.0"},

	// FORMAT: {key, message}

	{"ServiceNotFound", "Service \"{0}\" not found."},
	{"ToolNotFound", "Tool \"{0}\" not found."},
	{"XCProviderNotFound", "External client provider \"{0}\" not found."},
	{"DependencyDeadlock", "Load dependencies of service \"{0}\" form a cycle."},
	{"ContainerAgentNotFound", "No container or agent class for service \"{0}\"."},
	{"InitStartBeanFailed", "Service \"{0}\" failed to initialize or start."},

	{"_end_", "end"}
    };

    public Object[][] getContents() {
	return contents;
    }
}
