package com.sun.management.viper;

/**
 * Base class of service beans and their containers. stop and destroy end the service; a service
 * with something to release overrides them.
 */
public abstract class VService implements ServiceProvider {

    /**
     * Empty here; a subclass with resources to release overrides stop and destroy.
     */
    public void stop() {
    }

    public void destroy() {
    }
}
