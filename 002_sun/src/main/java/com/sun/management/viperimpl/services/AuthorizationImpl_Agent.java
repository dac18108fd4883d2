package com.sun.management.viperimpl.services;

public final class AuthorizationImpl_Agent
    extends com.sun.management.viperimpl.ServiceAgent
    implements com.sun.management.viper.services.Authorization
{
    public AuthorizationImpl_Agent (){
	super();
    }
    public void checkPermission(com.sun.management.viper.VIdentity id, com.sun.management.viper.VPermission perm)
	throws com.sun.management.viper.services.AuthorizationException,java.rmi.RemoteException {
	try{
	    Object[] params = {id, perm};

	    ((AuthorizationImpl_IContainer) containerStub).checkPermission(id, perm, getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
}
