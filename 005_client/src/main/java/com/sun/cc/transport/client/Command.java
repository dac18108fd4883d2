package com.sun.cc.transport.client;

/**
 * Raw binary command received from the transport service; the reference
 * ID ties the <code>CommandResponse</code> to it.
 */
public class Command {

    /** Reference ID of the command */
    private String refId;
    /** Payload of the command */
    private byte[] bytes;

    /**
     * Creates a command.
     * @param refId reference ID of the command
     * @param bytes payload data
     */
    public Command(String refId, byte[] bytes) {
        this.refId = refId;
        // The array is held as given, not copied, so later changes by the caller show through
        // getBytes.
        this.bytes = bytes;
    }

    /**
     * @return reference ID of the command
     */
    public String getRefId() {
        return refId;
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
