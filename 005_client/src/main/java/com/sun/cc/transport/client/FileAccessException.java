package com.sun.cc.transport.client;

/**
 * Thrown to indicate a problem occurred accessing a file while
 * reading from the the mock proxy input file or writing to its
 * output file.
 */
public class FileAccessException
    extends TransportAdapterException {

    /**
     * Creates the exception with no detail message.
     */
    public FileAccessException() {
        // Delegates with a null detail; translateException copies whatever detail the source
        // exception carried.
        this(null);
    }

    /**
     * Creates the exception with the specified message.
     * @param msg the detail message for the exception 
     */
    public FileAccessException(String msg) {
        // Both constructors funnel here, so a subclass needs to override only this one.
        super(msg);
    }
}
