package com.sun.management.viper.services;

import com.sun.management.viper.VException;

/**
 * Thrown when the caller lacks the permission an operation needs.
 */
public class AuthorizationException extends VException {

    static final long serialVersionUID = -6232584014186768013L;

    /**
     * Takes only a key; unlike AuthenticationException, it adds no arguments.
     */
    public AuthorizationException(String key) {
	super(key);
    }
}
