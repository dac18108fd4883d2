package com.sun.management.viperimpl.services;

import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public
final class LaunchImpl_Container_Stub
    extends RemoteStub
    implements
com.sun.management.viperimpl.services.LaunchImpl_IContainer,com.sun.management.viper.Service
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_launch_0;
    
    static {
	try {
	    $method_launch_0 = 
		com.sun.management.viperimpl.services.LaunchImpl_IContainer.class.getMethod("launch", new java.lang.Class[] {com.sun.management.viper.services.LaunchInfo.class, com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
				"stub class initialization failed");
	}
    }
    
    // constructors
    public LaunchImpl_Container_Stub(RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of launch(com.sun.management.viper.services.LaunchInfo, com.sun.management.viperimpl.services.authentication.SecurityToken)
    public void launch(com.sun.management.viper.services.LaunchInfo $param_LaunchInfo_1, com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2)
	throws com.sun.management.viper.services.AuthenticationException, com.sun.management.viper.services.AuthorizationException, java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_launch_0, new java.lang.Object[] {$param_LaunchInfo_1, $param_SecurityToken_2}, -6922223857903046511L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthenticationException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthorizationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
