package com.sun.management.viper;

import java.io.Serializable;
import java.util.Properties;

/**
 * Registry record of a component (library, tool, service or external client provider).
 */
public interface ComponentInfo extends Serializable {

    int getComponentType();

    /**
     * Base name of the resource bundle holding the component's strings.
     */
    String getResourceBaseName();

    String getVersion();

    Properties getProperties();

    String getID();
}
