package com.sun.cc.transport.client;

/**
 * Thrown to indicate that the transport is down or in maintenance.
 */
public class TransportDownException
    extends TransportAdapterException {

    /**
     * Creates the exception with no detail message.
     */
    public TransportDownException() {
        // Delegates with a null detail; the translated form always copies the proxy's message.
        this(null);
    }

    /**
     * Creates the exception with the specified message.
     * @param msg the detail message for the exception 
     */
    public TransportDownException(String msg) {
        // Covers both proxy I/O failures and proxy maintenance, so callers cannot tell the two
        // apart by type.
        super(msg);
    }
}
