/* Stand-in for the remote-services proxy library (com.sun.srs.im): the transport service cannot be reached. */
package com.sun.srs.im;

public class ProxyIOException extends Exception {
    public ProxyIOException(String msg) {
        super(msg);
    }
}
