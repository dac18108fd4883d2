package com.sun.management.viperimpl.services;

import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public
final class AuthorizationImpl_Container_Stub
    extends RemoteStub
    implements
com.sun.management.viperimpl.services.AuthorizationImpl_IContainer,com.sun.management.viper.Service
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_checkPermission_0;
    
    static {
	try {
	    $method_checkPermission_0 = 
		com.sun.management.viperimpl.services.AuthorizationImpl_IContainer.class.getMethod("checkPermission", new java.lang.Class[] {com.sun.management.viper.VIdentity.class, com.sun.management.viper.VPermission.class, com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
				"stub class initialization failed");
	}
    }
    
    // constructors
    public AuthorizationImpl_Container_Stub(RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of checkPermission(com.sun.management.viper.VIdentity, com.sun.management.viper.VPermission, com.sun.management.viperimpl.services.authentication.SecurityToken)
    public void checkPermission(com.sun.management.viper.VIdentity $param_VIdentity_1, com.sun.management.viper.VPermission $param_VPermission_2, com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_3)
	throws com.sun.management.viper.services.AuthenticationException, com.sun.management.viper.services.AuthorizationException, java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_checkPermission_0, new java.lang.Object[] {$param_VIdentity_1, $param_VPermission_2, $param_SecurityToken_3}, 6689101093113522510L);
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
