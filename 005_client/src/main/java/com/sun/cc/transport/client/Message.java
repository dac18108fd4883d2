package com.sun.cc.transport.client;

/**
 * Raw binary data sent to or received from the transport service.
 */
public class Message {

    /** Payload of the message */
    private byte[] bytes;

    /**
     * Creates a message holding the given data.
     * @param bytes payload data
     */
    public Message(byte[] bytes) {
        // The array is held as given, not copied.
        this.bytes = bytes;
    }

    /**
     * @return payload data
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Replaces the payload data.
     * @param bytes payload data
     */
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
