/*
 * Declares the token-carrying admin queries a client can call over RMI. Each of the nine methods
 * takes a SecurityToken and parallels a no-argument method of ViperAdminInterface, and
 * ViperAdminImpl_Container_Stub is the client-side proxy that implements it.
 */
package com.sun.management.viperimpl.server.repository;

/**
 * Extending java.rmi.Remote is what makes these methods callable through a stub, and it is why
 * each one declares RemoteException.
 */
public
interface ViperAdminImpl_IContainer
    extends java.rmi.Remote
{
    /**
     * Every method adds AuthenticationException to its ViperAdminInterface counterpart's throws
     * clause; this one, getServerStatus and getUsageInformation also keep VException.
     */
    public abstract int getConnectionListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, com.sun.management.viper.VException, java.rmi.RemoteException;
    
    public abstract java.util.Vector getLibraryList(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
    
    public abstract int getLibraryListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
    
    /**
     * Returns a raw Vector, so the element types are set only by the implementing side and callers
     * must cast them.
     */
    public abstract java.util.Vector getServerStatus(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, com.sun.management.viper.VException, java.rmi.RemoteException;
    
    public abstract java.util.Vector getServiceList(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
    
    public abstract int getServiceListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
    
    public abstract java.util.Vector getToolList(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
    
    public abstract int getToolListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
    
    public abstract java.util.Vector getUsageInformation(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, com.sun.management.viper.VException, java.rmi.RemoteException;
}
