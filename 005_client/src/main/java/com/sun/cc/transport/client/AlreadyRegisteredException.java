package com.sun.cc.transport.client;

/**
 * Thrown to indicate that the name was already registered.
 */
public class AlreadyRegisteredException
    extends TransportAdapterException {

    /**
     * Creates the exception with no detail message.
     */
    public AlreadyRegisteredException() {
        // Delegates to the message constructor with a null detail, so getMessage returns null for
        // this exception.
        this(null);
    }

    /**
     * Creates the exception with the specified message.
     * @param msg the detail message for the exception 
     */
    public AlreadyRegisteredException(String msg) {
        // The message is passed through unchanged, so translateException can match on it.
        super(msg);
    }
}
