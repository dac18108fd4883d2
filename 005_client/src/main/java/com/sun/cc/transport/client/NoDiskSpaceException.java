package com.sun.cc.transport.client;

/**
 * Thrown to indicate that a file write failed due to insufficient
 * space left on the disk.  Applicable to using the <code>File</code>
 * mock proxy mechanism.
 */
public class NoDiskSpaceException
    extends TransportAdapterException {

    /**
     * Creates the exception with no detail message.
     */
    public NoDiskSpaceException() {
        // Delegates with a null detail, so getMessage returns null rather than an empty string.
        this(null);
    }

    /**
     * Creates the exception with the specified message.
     * @param msg the detail message for the exception 
     */
    public NoDiskSpaceException(String msg) {
        // Raised only for the file-based mock proxy setup, not for a live connection.
        super(msg);
    }
}
