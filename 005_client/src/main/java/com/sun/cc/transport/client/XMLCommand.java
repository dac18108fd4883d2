package com.sun.cc.transport.client;

/**
 * Command holding XML text.
 */
public class XMLCommand
    extends StringCommand {

    /**
     * Creates a command holding the given XML text.
     * @param refId reference ID of the command
     * @param text payload XML text
     */
    public XMLCommand(String refId, String text) {
        // No XML check is made; the class alone marks it text/xml.
        super(refId, text);
    }
}
