package com.sun.management.viper.services;

/**
 * Thrown when the security token of a call within a session does not verify.
 */
public class AuthenticationMessageException extends AuthenticationException {

    static final long serialVersionUID = -3018473386574960527L;

    public AuthenticationMessageException() {
	// Always the EXSS_BMT message, without arguments or cause.
	super("EXSS_BMT");
    }
}
