package com.sun.cc.transport.client;

/**
 * Thrown to indicate that a memory allocation failed.
 */
public class NoMemoryException
    extends TransportAdapterException {

    /**
     * Creates the exception with no detail message.
     */
    public NoMemoryException() {
        // Delegates with a null detail, so callers may not rely on getMessage being non-null.
        this(null);
    }

    /**
     * Creates the exception with the specified message.
     * @param msg the detail message for the exception 
     */
    public NoMemoryException(String msg) {
        // The detail is passed through unchanged by translateException.
        super(msg);
    }
}
