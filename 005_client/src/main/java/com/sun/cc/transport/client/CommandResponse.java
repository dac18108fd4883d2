package com.sun.cc.transport.client;

/**
 * Answer of a client to a <code>Command</code>: the command's reference ID,
 * whether it succeeded, and the message to send back.
 */
public class CommandResponse {

    /** Outcome of a command */
    public enum CommandDisposition { SUCCESS, FAILURE }

    /** The command succeeded; the message is sent as data */
    public static final CommandDisposition SUCCESS = CommandDisposition.SUCCESS;
    /** The command failed; the message is sent as a critical alarm */
    public static final CommandDisposition FAILURE = CommandDisposition.FAILURE;

    /** Reference ID of the command answered */
    private String refId;
    /** Outcome of the command */
    private CommandDisposition disposition;
    /** Message sent back */
    private Message message;

    /**
     * Creates a response.
     * @param refId reference ID of the command answered
     * @param disposition outcome of the command
     * @param message message sent back
     */
    public CommandResponse(String refId, CommandDisposition disposition,
                           Message message) {
        // No argument is checked. The refId should be that of the Command answered. With FAILURE
        // the message text becomes the alarm's description, as TransportAdapterTest expects.
        this.refId = refId;
        this.disposition = disposition;
        this.message = message;
    }

    /**
     * @return reference ID of the command answered
     */
    public String getRefId() {
        return refId;
    }

    /**
     * @return outcome of the command
     */
    public CommandDisposition getCommandDisposition() {
        return disposition;
    }

    /**
     * @return message sent back
     */
    public Message getMessage() {
        return message;
    }
}
