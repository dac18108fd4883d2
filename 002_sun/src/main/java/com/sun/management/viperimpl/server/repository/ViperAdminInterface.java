/*
 * Declares the admin queries a client can make with no arguments: five return Vectors of server
 * data and four return counts as ints. Every method may throw RemoteException; only the status,
 * usage and connection-count queries also declare VException.
 */
package com.sun.management.viperimpl.server.repository;

/**
 * Extends Service rather than naming java.rmi.Remote itself; ViperAdminImpl_Stub implements it for
 * remote calls.
 */
public
interface ViperAdminInterface
    extends com.sun.management.viper.Service
{
    public abstract java.util.Vector getServerStatus()
	throws java.rmi.RemoteException, com.sun.management.viper.VException;
    
    public abstract java.util.Vector getUsageInformation()
	throws java.rmi.RemoteException, com.sun.management.viper.VException;
    
    public abstract java.util.Vector getServiceList()
	throws java.rmi.RemoteException;
    
    public abstract java.util.Vector getToolList()
	throws java.rmi.RemoteException;
    
    public abstract java.util.Vector getLibraryList()
	throws java.rmi.RemoteException;
    
    public abstract int getConnectionListSize()
	throws java.rmi.RemoteException, com.sun.management.viper.VException;
    
    public abstract int getServiceListSize()
	throws java.rmi.RemoteException;
    
    public abstract int getToolListSize()
	throws java.rmi.RemoteException;
    
    public abstract int getLibraryListSize()
	throws java.rmi.RemoteException;
}
