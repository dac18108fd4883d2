package com.sun.management.viper.services;

import com.sun.management.viper.Service;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VPermission;

import java.rmi.RemoteException;

/**
 * The server's authorization service: decides whether an identity holds a permission.
 */
public interface Authorization extends Service {

    /**
     * Returns normally if id holds perm, else throws AuthorizationException.
     */
    public void checkPermission(VIdentity id, VPermission perm)
	throws RemoteException, AuthorizationException;
}
