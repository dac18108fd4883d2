package com.sun.management.viper.services;

import com.sun.management.viper.Service;

import java.rmi.RemoteException;

/**
 * The server's log service. A record names its source, category and severity; its summary and
 * detail are keys of the resource bundle named by class, the detail filled with the arguments.
 */
public interface Log extends Service {

    /**
     * args fill the detail's placeholders; bundleClassName must name a bundle holding both sumKey
     * and detKey.
     */
    public void writeLog(String sourceKey, String category, int severity, String sumKey,
	String detKey, String[] args, String bundleClassName, String data) throws RemoteException;
}
