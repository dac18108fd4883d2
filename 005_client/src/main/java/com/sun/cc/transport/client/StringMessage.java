package com.sun.cc.transport.client;

/**
 * Plain text message; the text is held in the platform's default encoding.
 */
public class StringMessage
    extends Message {

    /**
     * Creates a message holding the given text.
     * @param text payload text
     */
    public StringMessage(String text) {
        // getBytes() uses the default charset; non-ASCII text varies by platform.
        super(text.getBytes());
    }
}
