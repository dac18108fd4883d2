package com.sun.management.viper;

/**
 * Thrown when a service or tool cannot go on: it is not started or is stopped.
 */
public class CriticalStopException extends VException {

    static final long serialVersionUID = 3619437125730118322L;

    public CriticalStopException(String key) {
	super(key);
    }

    public CriticalStopException(String key, String arg) {
	super(key);
	addArg(arg);
    }

    /**
     * VException(key) takes no cause, so it is attached with initCause; the message has no
     * arguments.
     */
    public CriticalStopException(String key, Throwable cause) {
	super(key);
	initCause(cause);
    }
}
