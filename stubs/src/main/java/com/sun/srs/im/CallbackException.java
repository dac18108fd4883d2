/* Stand-in for the remote-services proxy library (com.sun.srs.im): a listener refused a callback. */
package com.sun.srs.im;

public class CallbackException extends Exception {
    public CallbackException(String msg) {
        super(msg);
    }
}
