package com.sun.management.viper;

/**
 * What a service instance is given when it is created: its parameters, its caller and the registry
 * properties of its service.
 */
public interface ServiceContext {

    /**
     * @return the parameter value, or null if there is none
     */
    Object getParameter(String key);

    VCaller getCaller();

    /**
     * A property of this service's registry entry, looked up by name.
     */
    String getRegistryProperty(String name);
}
