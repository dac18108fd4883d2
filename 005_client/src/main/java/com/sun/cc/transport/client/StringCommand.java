package com.sun.cc.transport.client;

/**
 * Plain text command; the text is held in the platform's default encoding.
 */
public class StringCommand
    extends Command {

    /**
     * Creates a command holding the given text.
     * @param refId reference ID of the command
     * @param text payload text
     */
    public StringCommand(String refId, String text) {
        // getBytes() uses the default charset, so non-ASCII text varies by platform.
        super(refId, text.getBytes());
    }
}
