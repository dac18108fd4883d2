package com.sun.management.viper;

/**
 * The console as a tool sees it: the services of the server the tool was loaded from and the
 * identity the user logged in with.
 */
public interface ToolInfrastructure {

    Service getServiceByName(String name) throws VException;

    /**
     * The identity's host names the server the user authenticated at.
     */
    VIdentity getIdentity();
}
