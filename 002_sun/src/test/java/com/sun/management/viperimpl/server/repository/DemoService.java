package com.sun.management.viperimpl.server.repository;

/** Test service with hand-written companions on the ViperAdminImpl_* pattern. */
public class DemoService extends com.sun.management.viper.VService implements DemoInterface {
    /**
     * Returns the argument unchanged, so a caller can compare what comes back.
     */
    public String echo(String s) {
        return s;
    }
}
