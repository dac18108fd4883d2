package com.sun.management.viper;

/**
 * Type of the service beans a service container creates and serves.
 */
public interface ServiceProvider {
}
