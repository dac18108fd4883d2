package com.sun.management.viperimpl.server.repository;

public final class DemoService_Container implements DemoService_IContainer {
    DemoService servicebean = new DemoService();

    /**
     * The token is ignored; every call goes to the one bean this container created.
     */
    public String echo(String s, com.sun.management.viperimpl.services.authentication.SecurityToken token) {
        return servicebean.echo(s);
    }
}
