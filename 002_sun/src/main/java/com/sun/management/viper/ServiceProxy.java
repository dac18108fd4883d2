package com.sun.management.viper;

import java.rmi.RemoteException;

/**
 * A service reached through a proxy that must be stopped and destroyed when it is released.
 */
public interface ServiceProxy extends Service {

    /**
     * Both are called when the proxy is released; either may fail remotely.
     */
    void stop() throws RemoteException;

    void destroy() throws RemoteException;
}
