package com.sun.cc.transport.client;

/**
 * Message holding XML text.
 */
public class XMLMessage
    extends StringMessage {

    /**
     * Creates a message holding the given XML text.
     * @param text payload XML text
     */
    public XMLMessage(String text) {
        // No XML check is made; the adapter sends it as text/xml.
        super(text);
    }
}
