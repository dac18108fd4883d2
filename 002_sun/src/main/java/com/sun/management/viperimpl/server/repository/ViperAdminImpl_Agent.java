/*
 * Client-side proxy for the admin service. Each method packs its empty argument list into a
 * message token with getMessageToken and forwards the call to the same-named method of
 * ViperAdminImpl_IContainer through the inherited containerStub. The results are the row Vectors
 * and counts that ViperAdminImpl builds on the server. Methods whose signatures do not declare
 * VException turn an AuthenticationException into a RemoteException that carries the message
 * localized for the default locale.
 */
package com.sun.management.viperimpl.server.repository;

public final class ViperAdminImpl_Agent
    extends com.sun.management.viperimpl.ServiceAgent
    implements com.sun.management.viperimpl.server.repository.ViperAdminInterface
{
    /**
     * ServiceInstance.newAgent creates agents with Class.newInstance and only then calls
     * setContainer, so this public no-arg constructor has to remain.
     */
    public ViperAdminImpl_Agent (){
	super();
    }
    /**
     * Declares VException, so unlike the list methods it has no catch, and an
     * AuthenticationException is not converted here.
     */
    public int getConnectionListSize()
	throws com.sun.management.viper.VException,java.rmi.RemoteException {
	Object[] params = {};

	// The params array is empty because no admin operation takes arguments, yet it still goes into
	// the token.
	return  ((ViperAdminImpl_IContainer) containerStub).getConnectionListSize(getMessageToken(params));
    }
    public java.util.Vector getLibraryList()
	throws java.rmi.RemoteException {
	try{
	    Object[] params = {};

	    return  ((ViperAdminImpl_IContainer) containerStub).getLibraryList(getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		// The original exception is kept as the cause, so the client can still inspect it.
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
    public int getLibraryListSize()
	throws java.rmi.RemoteException {
	try{
	    Object[] params = {};

	    return  ((ViperAdminImpl_IContainer) containerStub).getLibraryListSize(getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
    public java.util.Vector getServerStatus()
	throws com.sun.management.viper.VException,java.rmi.RemoteException {
	Object[] params = {};

	return  ((ViperAdminImpl_IContainer) containerStub).getServerStatus(getMessageToken(params));
    }
    public java.util.Vector getServiceList()
	throws java.rmi.RemoteException {
	try{
	    Object[] params = {};

	    return  ((ViperAdminImpl_IContainer) containerStub).getServiceList(getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
    public int getServiceListSize()
	throws java.rmi.RemoteException {
	try{
	    Object[] params = {};

	    return  ((ViperAdminImpl_IContainer) containerStub).getServiceListSize(getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
    public java.util.Vector getToolList()
	throws java.rmi.RemoteException {
	try{
	    Object[] params = {};

	    return  ((ViperAdminImpl_IContainer) containerStub).getToolList(getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
    public int getToolListSize()
	throws java.rmi.RemoteException {
	try{
	    Object[] params = {};

	    return  ((ViperAdminImpl_IContainer) containerStub).getToolListSize(getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
    public java.util.Vector getUsageInformation()
	throws com.sun.management.viper.VException,java.rmi.RemoteException {
	Object[] params = {};

	return  ((ViperAdminImpl_IContainer) containerStub).getUsageInformation(getMessageToken(params));
    }
}
