package com.sun.cc.transport.client;

/**
 * Base class of the exceptions thrown by the <code>TransportAdapter</code>
 * and by a <code>TransportListener</code>.
 */
public class TransportAdapterException
    extends Exception {

    /**
     * Creates the exception with the specified message.
     * @param msg the detail message for the exception
     */
    public TransportAdapterException(String msg) {
        // Subclasses need a public String constructor like this one, because SRSMockProxy creates
        // them by reflection.
        super(msg);
    }
}
