package com.sun.management.viperimpl.services;

public final class LogImpl_Container extends
    com.sun.management.viperimpl.UnicastContainer
    implements com.sun.management.viperimpl.services.LogImpl_IContainer {

    /**
     * The operations this container offers remotely. Keep this signature in step with
     * LogImpl.writeLog.
     */
    private final static String[] operations = {
        "com.sun.management.viperimpl.services.LogImpl.writeLog(java.lang.String,java.lang.String,int,java.lang.String,java.lang.String,java.lang.String[],java.lang.String,java.lang.String)"
    };

    private final static long serialVersionUID = 2L;

    public String[] getRemoteOperations() { return operations; }

    /**
     * Null when LogImpl could not be instantiated, since the constructor only prints that error.
     */
    LogImpl servicebean = null;

    public LogImpl_Container() throws java.rmi.RemoteException{
	super();
	try {
	    bean = (com.sun.management.viper.ServiceProvider) java.beans.Beans.instantiate(getClass().getClassLoader(), "com.sun.management.viperimpl.services.LogImpl");
	    servicebean = (LogImpl)bean;
	}
	catch (Exception e) { e.printStackTrace(); }
    }
    public void writeLog(final java.lang.String sourceKey, final java.lang.String category, final int severity, final java.lang.String sumKey, final java.lang.String detKey, final java.lang.String[] args, final java.lang.String bundleClassName, final java.lang.String data, com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException,
	    java.rmi.RemoteException {

	// Built from the token and the same argument array the agent used. This is the only call here
	// that can raise AuthenticationException, and it comes before the log is touched.
	java.security.AccessControlContext context = getContext(token, new Object[]{sourceKey, category, new Integer(severity), sumKey, detKey, args, bundleClassName, data});

	try {
	    // Runs the write limited to the caller's context, so permission checks inside see the
	    // caller's rights and not just the container's.
	    java.security.AccessController.doPrivileged(new java.security.PrivilegedExceptionAction() {
		public Object run() throws java.rmi.RemoteException {
			servicebean.writeLog(sourceKey, category, severity, sumKey, detKey, args, bundleClassName, data);
			return null;
		}
	    }, context);
	    }
	    catch(java.security.PrivilegedActionException e) {
		// Checked exceptions come back wrapped. A RemoteException is rethrown as it is; anything
		// else becomes a ServerException.
		if(e.getException() instanceof java.rmi.RemoteException) {
		    throw (java.rmi.RemoteException)e.getException();
		}
		else {
		    throw new java.rmi.ServerException("Runtime exception", e.getException());
		}
	    }
    }
}
