package com.sun.management.viperimpl.services;

public final class LaunchImpl_Agent
    extends com.sun.management.viperimpl.ServiceAgent
    implements com.sun.management.viper.services.Launch
{
    public LaunchImpl_Agent (){
	super();
    }
    public void launch(com.sun.management.viper.services.LaunchInfo info)
	throws com.sun.management.viper.services.AuthorizationException,java.rmi.RemoteException {
	try{
	    Object[] params = {info};

	    ((LaunchImpl_IContainer) containerStub).launch(info, getMessageToken(params));
	}
	catch(com.sun.management.viper.services.AuthenticationException e) {
		throw new java.rmi.RemoteException(e.getLocalizedMessage(java.util.Locale.getDefault()),e);
	}
    }
}
