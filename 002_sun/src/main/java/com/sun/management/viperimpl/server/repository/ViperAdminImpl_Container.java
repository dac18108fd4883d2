/*
 * Server-side RMI endpoint for the admin service. It instantiates a ViperAdminImpl bean and
 * exposes each of the bean's operations as a method that takes a security token. Every method
 * follows the same order: build an access control context from the token with the inherited
 * getContext, run the bean call inside AccessController.doPrivileged under that context, then
 * unwrap any checked exception. ViperAdminImpl_Agent reaches these methods through the container's
 * stub.
 */
package com.sun.management.viperimpl.server.repository;

public final class ViperAdminImpl_Container extends
    com.sun.management.viperimpl.UnicastContainer
    implements com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer {

    /**
     * Fully qualified signatures of the bean operations that can be called remotely; there are
     * nine entries, one for each token-taking method below.
     */
    private final static String[] operations = {
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getConnectionListSize()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getLibraryList()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getLibraryListSize()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getServerStatus()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getServiceList()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getServiceListSize()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getToolList()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getToolListSize()",
        "com.sun.management.viperimpl.server.repository.ViperAdminImpl.getUsageInformation()"
    };

    private final static long serialVersionUID = 2L;

    /**
     * Returns the shared array itself.
     */
    public String[] getRemoteOperations() { return operations; }

    /**
     * Typed view of the inherited bean field, set only by the constructor; it stays null if
     * instantiation fails.
     */
    ViperAdminImpl servicebean = null;

    public ViperAdminImpl_Container() throws java.rmi.RemoteException{
	super();
	try {
	    // Beans.instantiate loads the bean through this container's class loader; any failure is
	    // only printed, so the container is still created and later calls find servicebean null.
	    bean = (com.sun.management.viper.ServiceProvider) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.management.viperimpl.server.repository.ViperAdminImpl");
	    servicebean = (ViperAdminImpl)bean;
	}
	catch (Exception e) { e.printStackTrace(); }
    }
    public int getConnectionListSize(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    com.sun.management.viper.VException,java.rmi.RemoteException {

	// The context is built before the privileged block so that the bean call runs with permissions
	// limited by it; the empty array matches an operation that takes no arguments.
	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    // run has to return an Object, so the int is boxed into an Integer here and unboxed by
	    // intValue after doPrivileged returns.
	    return ((Integer) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws com.sun.management.viper.VException,
			java.rmi.RemoteException {
			return new Integer(servicebean.getConnectionListSize());
		}
	    }, context)).intValue();
	    }
	    catch(java.security.PrivilegedActionException e) {
		// doPrivileged wraps only checked exceptions thrown by run, so this unpacks them back to
		// the declared VException or RemoteException; unchecked exceptions pass straight through
		// without reaching this catch.
		if(e.getException() instanceof com.sun.management.viper.VException) {
		    throw (com.sun.management.viper.VException)e.getException();
		}
		else
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    // Any other checked exception becomes a ServerException that keeps the original as its
		    // cause.
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public java.util.Vector getLibraryList(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    java.rmi.RemoteException {

	// Same pattern as getConnectionListSize, minus the VException branch, because the bean's
	// getLibraryList declares only RemoteException.
	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    return ((java.util.Vector) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws java.rmi.RemoteException {
			return servicebean.getLibraryList();
		}
	    }, context));
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public int getLibraryListSize(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    // Boxed like the other size calls; the bean gets the count by rebuilding the whole library
	    // list.
	    return ((Integer) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws java.rmi.RemoteException {
			return new Integer(servicebean.getLibraryListSize());
		}
	    }, context)).intValue();
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public java.util.Vector getServerStatus(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    com.sun.management.viper.VException,java.rmi.RemoteException {

	// getServerStatus declares VException, so its catch has the same three branches as
	// getConnectionListSize.
	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    return ((java.util.Vector) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws com.sun.management.viper.VException,
			java.rmi.RemoteException {
			return servicebean.getServerStatus();
		}
	    }, context));
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof com.sun.management.viper.VException) {
		    throw (com.sun.management.viper.VException)e.getException();
		}
		else
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public java.util.Vector getServiceList(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    // The Vector of service rows returned by the bean goes back to the caller as it is,
	    // through a cast only.
	    return ((java.util.Vector) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws java.rmi.RemoteException {
			return servicebean.getServiceList();
		}
	    }, context));
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public int getServiceListSize(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    // Boxed count of the service rows, which the bean rebuilds from the registry on each call.
	    return ((Integer) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws java.rmi.RemoteException {
			return new Integer(servicebean.getServiceListSize());
		}
	    }, context)).intValue();
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public java.util.Vector getToolList(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    // Tool rows are passed through unchanged, as for services.
	    return ((java.util.Vector) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws java.rmi.RemoteException {
			return servicebean.getToolList();
		}
	    }, context));
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public int getToolListSize(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    // Boxed count of the tool rows, rebuilt by the bean on each call.
	    return ((Integer) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws java.rmi.RemoteException {
			return new Integer(servicebean.getToolListSize());
		}
	    }, context)).intValue();
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
    public java.util.Vector getUsageInformation(com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    com.sun.management.viper.VException,java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{});

	try {
	    // Usage rows come from the bean's current view of the server's connections, so two calls
	    // can return different row counts.
	    return ((java.util.Vector) java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws com.sun.management.viper.VException,
			java.rmi.RemoteException {
			return servicebean.getUsageInformation();
		}
	    }, context));
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof com.sun.management.viper.VException) {
		    throw (com.sun.management.viper.VException)e.getException();
		}
		else
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
}
