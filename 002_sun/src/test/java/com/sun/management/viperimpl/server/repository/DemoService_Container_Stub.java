package com.sun.management.viperimpl.server.repository;

public final class DemoService_Container_Stub extends java.rmi.server.RemoteStub
    implements DemoService_IContainer, com.sun.management.viper.Service {
    private static final long serialVersionUID = 2;
    /**
     * Looked up once, when the class loads, and shared by every stub instance.
     */
    private static java.lang.reflect.Method $method_echo_0;

    static {
        try {
            $method_echo_0 = DemoService_IContainer.class.getMethod("echo", new Class[] {String.class,
                com.sun.management.viperimpl.services.authentication.SecurityToken.class});
        } catch (NoSuchMethodException e) {
            // A static initializer cannot throw a checked exception, so a missing echo method
            // fails class loading with an Error.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    public DemoService_Container_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    public String echo(String s, com.sun.management.viperimpl.services.authentication.SecurityToken token)
        throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException {
        try {
            // The argument array must match the Class array used in the getMethod lookup above, in
            // order.
            return (String) ref.invoke(this, $method_echo_0, new Object[] {s, token}, -3769118486297625641L);
        } catch (RuntimeException | java.rmi.RemoteException | com.sun.management.viper.services.AuthenticationException e) {
            // Exceptions the method declares pass through unchanged; any other checked exception
            // becomes UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
