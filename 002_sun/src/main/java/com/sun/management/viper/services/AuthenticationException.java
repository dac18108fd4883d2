package com.sun.management.viper.services;

import com.sun.management.viper.VException;

/**
 * Thrown when authentication fails or a secure session cannot be used. The message is a key of
 * AuthenticationExceptionResources, its arguments filling the text's {0}, {1}; a key that bundle
 * lacks is shown as it is.
 */
public class AuthenticationException extends VException {

    static final long serialVersionUID = -8326453462306453862L;

    public AuthenticationException(String key) {
	super(key);
    }

    public AuthenticationException(String key, Object arg) {
	super(key);
	// The argument fills {0} of the message text.
	addArg(arg);
    }

    public AuthenticationException(String key, Object arg1, Object arg2) {
	super(key);
	addArg(arg1);
	// Order matters: arg1 fills {0} and arg2 fills {1}.
	addArg(arg2);
    }

    public AuthenticationException(String key, Exception cause) {
	super(key, cause);
    }

    public AuthenticationException(String key, Object arg, Exception cause) {
	super(key, cause);
	addArg(arg);
    }

    /**
     * The bundle every key is looked up in; subclasses inherit it.
     */
    protected String getBundleName() {
	return "com.sun.management.viper.services.AuthenticationExceptionResources";
    }
}
