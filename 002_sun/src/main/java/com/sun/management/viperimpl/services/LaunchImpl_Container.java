package com.sun.management.viperimpl.services;

public final class LaunchImpl_Container extends
    com.sun.management.viperimpl.UnicastContainer
    implements com.sun.management.viperimpl.services.LaunchImpl_IContainer {

    private final static String[] operations = {
        "com.sun.management.viperimpl.services.LaunchImpl.launch(com.sun.management.viper.services.LaunchInfo)"
    };

    private final static long serialVersionUID = 2L;

    public String[] getRemoteOperations() { return operations; }

    LaunchImpl servicebean = null;

    public LaunchImpl_Container() throws java.rmi.RemoteException{
	super();
	try {
	    bean = (com.sun.management.viper.ServiceProvider) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.management.viperimpl.services.LaunchImpl");
	    servicebean = (LaunchImpl)bean;
	}
	catch (Exception e) { e.printStackTrace(); }
    }
    public void launch(final com.sun.management.viper.services.LaunchInfo info, com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    com.sun.management.viper.services.AuthorizationException,java.rmi.RemoteException {

	java.security.AccessControlContext context = getContext(token, new Object[]{info});

	try {
	    java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws com.sun.management.viper.services.AuthorizationException,
			java.rmi.RemoteException {
			servicebean.launch(info);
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
