package com.sun.management.viperimpl.server.repository;

/** Remote interface of the test service DemoService. */
public interface DemoInterface extends com.sun.management.viper.Service {
    /**
     * The agent rethrows authentication failures from the container as this RemoteException.
     */
    String echo(String s) throws java.rmi.RemoteException;
}
