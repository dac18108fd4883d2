package com.sun.management.viper;

/**
 * Registry record of a service.
 */
public interface ServiceInfo extends ComponentInfo {

    String[] getInterfaces();

    String getClassName();

    int getImplType();

    String getHelpBaseName();

    String getAPIVersion();

    String[] getParameterList();

    String[] getSupportedScopes();

    boolean isSingleton();

    /**
     * Services to load before this one; a cycle among them is reported as DependencyDeadlock.
     */
    String[] getLoadDependencies();
}
