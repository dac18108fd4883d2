package com.sun.management.viperimpl.services;

public final class AuthorizationImpl_Container extends
    com.sun.management.viperimpl.UnicastContainer
    implements com.sun.management.viperimpl.services.AuthorizationImpl_IContainer {

    private final static String[] operations = {
        "com.sun.management.viperimpl.services.AuthorizationImpl.checkPermission(com.sun.management.viper.VIdentity,com.sun.management.viper.VPermission)"
    };

    private final static long serialVersionUID = 2L;

    public String[] getRemoteOperations() { return operations; }

    AuthorizationImpl servicebean = null;

    public AuthorizationImpl_Container() throws java.rmi.RemoteException{
	super();
	try {
	    bean = (com.sun.management.viper.ServiceProvider) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.management.viperimpl.services.AuthorizationImpl");
	    servicebean = (AuthorizationImpl)bean;
	}
	catch (Exception e) { e.printStackTrace(); }
    }
    public void checkPermission(final com.sun.management.viper.VIdentity id, final com.sun.management.viper.VPermission perm, com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    com.sun.management.viper.services.AuthorizationException,java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{id, perm});

	try {
	    java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws com.sun.management.viper.services.AuthorizationException,
			java.rmi.RemoteException {
			servicebean.checkPermission(id, perm);
			return null;
		}
	    }, context);
	    }
	    catch(java.security.PrivilegedActionException e) {
		if(e.getException() instanceof com.sun.management.viper.services.AuthorizationException) {
		    throw (com.sun.management.viper.services.AuthorizationException)e.getException();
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
