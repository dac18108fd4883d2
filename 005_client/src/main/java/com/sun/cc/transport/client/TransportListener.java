package com.sun.cc.transport.client;

/**
 * Receives the messages and commands that the transport service sends to
 * a client of the <code>TransportAdapter</code>.  Either argument is null
 * when the data came with a mime type the adapter does not recognize.
 */
public interface TransportListener {

    /**
     * Called with each command sent to the client.
     * @param cmd the command, or null
     * @exception TransportAdapterException if the command is refused
     */
    void receiveCommand(Command cmd) throws TransportAdapterException;

    /**
     * Called with each message sent to the client.
     * @param msg the message, or null
     * @exception TransportAdapterException if the message is refused
     */
    void receiveMessage(Message msg) throws TransportAdapterException;
}
