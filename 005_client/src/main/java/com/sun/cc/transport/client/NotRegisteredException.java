package com.sun.cc.transport.client;

/**
 * Thrown to indicate that the name or management ID is not
 * registered.
 */
public class NotRegisteredException
    extends TransportAdapterException {

    /**
     * Creates the exception with no detail message.
     */
    public NotRegisteredException() {
        // Delegates with a null detail, so getMessage returns null here.
        this(null);
    }

    /**
     * Creates the exception with the specified message.
     * @param msg the detail message for the exception 
     */
    public NotRegisteredException(String msg) {
        // Thrown for both an unregistered name and an unregistered management ID, so the message
        // is what tells them apart.
        super(msg);
    }
}
