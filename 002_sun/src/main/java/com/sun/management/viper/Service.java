package com.sun.management.viper;

import java.rmi.Remote;

/**
 * Marker type of every service, reached locally or through RMI.
 */
public interface Service extends Remote {
}
