package com.sun.management.viper.services;

import com.sun.management.viper.Service;

import java.rmi.RemoteException;

/**
 * Launches applications on the server host for a console client (e.g. X applications shown on
 * the client's display).
 */
public interface Launch extends Service {

    /**
     * Throws AuthorizationException when the caller may not launch what info describes.
     */
    public void launch(LaunchInfo info) throws RemoteException, AuthorizationException;
}
