package com.sun.management.viper;

/**
 * The user on whose behalf a service method runs.
 */
public interface VCaller {

    String getPrimaryName();

    int getUid();

    /**
     * The host where the caller authenticated, as in VIdentity.getAuthenHost.
     */
    String getAuthenHost();
}
