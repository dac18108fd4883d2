package com.sun.management.viper;

/**
 * The server as the services see it: other services, tools and the identity services run under.
 */
public interface ServiceInfrastructure {

    Service getServiceByName(String name) throws VException;

    Service getServiceByName(String name, boolean useDelegation) throws VException;

    /**
     * A ServiceProxy must be stopped and destroyed when it is released.
     */
    void releaseService(Service s) throws VException;

    Tool getToolByName(String name) throws VException;

    ServiceInfo getServiceInfo(String name) throws VException;

    ToolInfo getToolInfo(String name) throws VException;

    VIdentity getIdentity();

    Object getExternalClient(String type, Object[] params) throws Exception;
}
