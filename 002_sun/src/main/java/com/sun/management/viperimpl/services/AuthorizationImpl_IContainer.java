package com.sun.management.viperimpl.services;

public
interface AuthorizationImpl_IContainer
    extends java.rmi.Remote
{
    public abstract void checkPermission(com.sun.management.viper.VIdentity $param_VIdentity_1, com.sun.management.viper.VPermission $param_VPermission_2, com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_3)
	throws com.sun.management.viper.services.AuthenticationException, com.sun.management.viper.services.AuthorizationException, java.rmi.RemoteException;
}
