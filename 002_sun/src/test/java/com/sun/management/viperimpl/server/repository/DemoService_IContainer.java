package com.sun.management.viperimpl.server.repository;

public interface DemoService_IContainer extends java.rmi.Remote {
    /**
     * The same echo as DemoInterface, plus the security token the agent passes.
     */
    String echo(String s, com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
}
