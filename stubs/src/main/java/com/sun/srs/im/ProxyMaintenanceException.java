/* Stand-in for the remote-services proxy library (com.sun.srs.im): the transport service is down for maintenance. */
package com.sun.srs.im;

public class ProxyMaintenanceException extends Exception {
    public ProxyMaintenanceException(String msg) {
        super(msg);
    }
}
