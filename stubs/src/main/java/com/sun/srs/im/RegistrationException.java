/* Stand-in for the remote-services proxy library (com.sun.srs.im): a registration rule broken by the IM. */
package com.sun.srs.im;

public class RegistrationException extends Exception {
    public RegistrationException(String msg) {
        super(msg);
    }
}
