package com.sun.management.viper;

/**
 * Lists the permissions a service or tool defines; implemented by a class with a public no-argument
 * constructor.
 */
public interface VPolicy {

    /**
     * Returns every permission the implementing service or tool defines.
     */
    VPermission[] getPermissions();
}
