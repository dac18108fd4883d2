package com.sun.management.viperimpl.services;

/**
 * Client side of Log. It forwards each call to the container stub with a token computed over the
 * same arguments.
 */
public final class LogImpl_Agent
    extends com.sun.management.viperimpl.ServiceAgent
    implements com.sun.management.viper.services.Log
{
    public LogImpl_Agent (){
	super();
    }
    public void writeLog(java.lang.String sourceKey, java.lang.String category, int severity, java.lang.String sumKey, java.lang.String detKey, java.lang.String[] args, java.lang.String bundleClassName, java.lang.String data)
	throws java.rmi.RemoteException {
	try{
	    // Parameters are in writeLog order, with the int boxed. The container builds the same
	    // array for its own check, so keep both orders the same.
	    Object[] params = {sourceKey, category, new Integer(severity), sumKey, detKey, args, bundleClassName, data};

	    ((LogImpl_IContainer) containerStub).writeLog(sourceKey, category, severity, sumKey, detKey, args, bundleClassName, data, getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		// Log declares only RemoteException, so authentication failures are wrapped in one.
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
}
