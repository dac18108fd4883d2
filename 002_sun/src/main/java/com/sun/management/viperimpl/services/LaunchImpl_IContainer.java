package com.sun.management.viperimpl.services;

public
interface LaunchImpl_IContainer
    extends java.rmi.Remote
{
    /**
     * Remote form of launch. The caller's security token travels as the extra last argument.
     */
    public abstract void launch(com.sun.management.viper.services.LaunchInfo $param_LaunchInfo_1, com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2)
	throws com.sun.management.viper.services.AuthenticationException, com.sun.management.viper.services.AuthorizationException, java.rmi.RemoteException;
}
