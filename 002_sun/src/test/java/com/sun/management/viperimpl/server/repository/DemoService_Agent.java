package com.sun.management.viperimpl.server.repository;

public final class DemoService_Agent implements DemoInterface {
    DemoService_IContainer containerStub;

    public String echo(String s) throws java.rmi.RemoteException {
        try {
            // Passes a null token; the container shown never reads it.
            return containerStub.echo(s, null);
        } catch (com.sun.management.viper.services.AuthenticationException e) {
            // The cause is kept, because this interface's signature only allows RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
}
