package com.sun.management.viper.services;

/**
 * Names under which the standard services are looked up: each is the service's interface, which
 * a registered service names among the interfaces it implements.
 */
public interface ServiceList {

    /**
     * Each value equals the full name of the matching interface in this package.
     */
    String LOG = "com.sun.management.viper.services.Log";
    String AUTHORIZATION = "com.sun.management.viper.services.Authorization";
    String LAUNCH = "com.sun.management.viper.services.Launch";
}
