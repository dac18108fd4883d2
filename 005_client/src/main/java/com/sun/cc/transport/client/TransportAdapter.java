package com.sun.cc.transport.client;

import com.sun.srs.im.AlarmData;
import com.sun.srs.im.CallbackException;
import com.sun.srs.im.CallbackParams;
import com.sun.srs.im.EventData;
import com.sun.srs.im.GenericData;
import com.sun.srs.im.MessageData;
import com.sun.srs.im.ProxyIOException;
import com.sun.srs.im.ProxyMaintenanceException;
import com.sun.srs.im.RegistrationException;
import com.sun.srs.im.SRSMockProxy;
import com.sun.srs.im.SRSProxy;
import com.sun.srs.im.SRSProxyListener;
import com.sun.srs.im.SRSTimestamp;

import java.io.File;

/**
 * The <code>TransportAdapter</code> is the client side interface for
 * the Cluster Controller Transport subsystem.
 * <p>
 * A session is established to the registry on instantiation of the
 * class.  To communicate with the transport service on a remote node,
 * the client needs only send a Message object to the service via the <code>send</code>
 * method.  To receive messages or commands from the service the
 * client needs only define a <code>TransportListener</code> object
 * and supply it to the object constructor.  Alternatively, the
 * client may supply an input file and an output file, which are
 * handed to a mock proxy in place of the actual connection to the
 * transport service.  If the session is not registered successfully, a
 * <code>TransportAdapterException</code> is thrown.
 */
public class TransportAdapter {

    /** Default version used to register the <code>TransportListener</code> */
    private static final String DEFAULT_VERSION = "000.000.000";
    /** Mime type used with text/XML data embedded in messages */
    private static final String XML_MIMETYPE = "text/xml";
    /** Mime type used with plain text data embedded in messages */
    private static final String STRING_MIMETYPE = "text/plain";
    /** Mime type used with raw binary data embedded in messages */
    private static final String RAW_MIMETYPE = "application/octet-stream";
    /** Default delivery and heartbeat interval */
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 30;
    /** Watchdog interval value used to disable the watchdog */
    private static final int WATCHDOG_DISABLE = 0; 

    /** Proxy listener instance used by the session for callbacks */
    private MyProxyListener proxyListener = null;
    /** Session instance */
    private SRSProxy proxy = null;
    /** Listener defined by the client */
    private TransportListener transportListener = null;
    /** Name used to register the <code>TransportListener</code> */
    private String name = null;

    /**
     * Proxy listener implementation that is given to the <code>SRSProxy</code>
     * so the registry can relay messages or commands directed at the
     * client's <code>TransportListener</code>.
     */
    private static final class MyProxyListener
        implements SRSProxyListener {

        /** Listener defined by the client */
        private TransportListener listener = null;

        /**
         * Constructor that sets the client-defined <code>TransportListener</code>
         * instance variable.
         * @param listener listener defined by the client
         */
        protected MyProxyListener(TransportListener listener) {
            // A null listener is allowed; both callbacks then drop incoming data without error.
            this.listener = listener;
        }

        /**
         * Proxy update callback that converts the job data to the
         * <code>Message</code> data class and calls the client-defined
         * receiveMessage method if available.  If the mime type is not
         * recognized, a null message is passed to the listener.
         * @param refId reference ID from update job
         * @param mgmtId management ID from update job
         * @param mimetype the mime type of this data
         * @param data payload data received in update job
         * @param isFile whether the data refers to a file
         * @exception CallbackException if the data cannot be handled
         */
        @Override
        public void receiveUpdate(String refId, String mgmtId,
                                  String mimetype, byte[] data,
                                  boolean isFile)
            throws CallbackException {
            try {
                if (listener != null) {
                    Message msg = null;
                    // Only the three mime types built by send are recognized; any other type
                    // leaves msg null and the listener still receives that null.
                    if (XML_MIMETYPE.equals(mimetype)) {
                        // The empty string is replaced at once by setBytes, so the message ends up
                        // holding only the received bytes.
                        msg = new XMLMessage("");
                        msg.setBytes(data);
                    } else if (STRING_MIMETYPE.equals(mimetype)) {
                        msg = new StringMessage("");
                        msg.setBytes(data);
                    } else if (RAW_MIMETYPE.equals(mimetype)) {
                        msg = new Message(data);
                    }
                    // Reached for unrecognized types as well, so receiveMessage must accept a null
                    // argument.
                    listener.receiveMessage(msg);
                }
            } catch (TransportAdapterException tax) {
                // Only the message text is kept, because the proxy callback contract allows only
                // CallbackException here.
                throw new CallbackException(tax.getMessage());
            }
        }

        /**
         * Proxy command callback that converts the job data to the
         * <code>Command</code> data class and calls the client-defined
         * receiveCommand method if available.  If the mime type is not
         * recognized, a null command is passed to the listener.
         * @param refId reference ID from command job
         * @param mgmtId management ID from command job
         * @param mimetype the mime type of this data
         * @param action payload data received in command job
         * @exception CallbackException if the data cannot be handled
         */
        @Override
        public void managementAction(String refId, String mgmtId,
                                     String mimetype, byte[] action)
                throws CallbackException {
            try {
                if (listener != null) {
                    Command cmd = null;
                    // Mirrors receiveUpdate; refId is kept so the CommandResponse can later be
                    // tied back to this command.
                    if (XML_MIMETYPE.equals(mimetype)) {
                        cmd = new XMLCommand(refId, "");
                        cmd.setBytes(action);
                    } else if (STRING_MIMETYPE.equals(mimetype)) {
                        cmd = new StringCommand(refId, "");
                        cmd.setBytes(action);
                    } else if (RAW_MIMETYPE.equals(mimetype)) {
                        cmd = new Command(refId, action);
                    }
                    // Reached for unrecognized types as well, so receiveCommand must accept a null
                    // argument.
                    listener.receiveCommand(cmd);
                }
            } catch (TransportAdapterException tax) {
                // The cause is reduced to its message text to fit the callback's declared
                // exception.
                throw new CallbackException(tax.getMessage());
            }
        }

        /**
         * Empty implementation of the proxy listener get capabilities 
         * callback (unsupported).
         * @param refId reference ID
         * @param mgmtId management ID
         */
        @Override
        public void getCapabilities(String refId, String mgmtId) { }

        /**
         * Empty implementation of the proxy listener get identifiers 
         * callback (unsupported).
         * @param refId reference ID
         * @param mgmtId management ID
         */
        @Override
        public void getIdentifiers(String refId, String mgmtId) { }

        /**
         * Empty implementation of the proxy listener get status callback
         * (unsupported).
         */
        @Override
        public void getStatus() { }
    }

    /**
     * TransportAdapter public constructor.
     * @param name name to register in the Service Registry System, used
     * in the incoming reference field of communication sent to the listener
     * object.  This is needed to correlate the Cluster Controller
     * instance with the <code>TransportListener</code> object.  Cannot be null
     * or empty and cannot exceed 128 characters.
     * @param listener listener interface to receive callbacks
     * @exception TransportAdapterException thrown if the session cannot
     * be established
     * @exception IllegalArgumentException thrown if the name is null, empty
     * or greater than 128 chars
     */
    public TransportAdapter(String name, TransportListener listener)
        throws TransportAdapterException, IllegalArgumentException {
        // Checked before any proxy is created, so a bad name never opens a session. For example, a
        // 129-character name is rejected here.
        if (name == null || name.length() == 0 || name.length() > 128) {
            throw new IllegalArgumentException
                ("The name registered with the TransportAdapter can not" +
                 " be null or zero-length or greater than 128 characters.");
        }
        this.name = name;
        this.transportListener = listener;
        // Connects to the real registry; registration below can still fail and throw after the
        // proxy exists.
        proxy = new SRSProxy();
        // Must follow the field assignments, because register reads name and transportListener.
        register();
    }

    /**
     * TransportAdapter public constructor used with an input and output
     * file.
     * @param name name to register in the Service Registry System, used
     * in the incoming reference field of communication sent to the listener
     * object.  This is needed to correlate the Cluster Controller
     * instance with the <code>TransportListener</code> object.  Cannot be null
     * or empty and cannot exceed 128 characters.
     * @param listener listener interface to receive callbacks
     * @param input input file for the mock proxy
     * @param output output file for the mock proxy
     * @exception TransportAdapterException thrown if the session cannot
     * be established
     * @exception IllegalArgumentException thrown if the name is null, empty
     * or greater than 128 chars
     */
    public TransportAdapter(String name, TransportListener listener,
                            File input, File output)
        throws TransportAdapterException, IllegalArgumentException {
        // Uses the same name rule as the other constructor, so both paths accept exactly the same
        // names.
        if (name == null || name.length() == 0 || name.length() > 128) {
            throw new IllegalArgumentException
                ("The name registered with the TransportAdapter can not" +
                 " be null or zero-length or greater than 128 characters.");
        }
        this.name = name;
        this.transportListener = listener;
        // The mock proxy reads and writes the given files in place of a live transport connection.
        this.proxy = new SRSProxy(new SRSMockProxy(input, output));
        register();
    }

    /**
     * Implementation of the send method which passes the valid Message object
     * on to the Service Registry System where it is forwarded to the actual
     * technology transport service.
     * @param msg message data to send to the Cluster Controller
     * @exception TransportAdapterException thrown if a technology
     * subsystem exception occurs
     * @exception IllegalArgumentException thrown if the msg object is null
     */
    public void send(Message msg)
        throws TransportAdapterException, IllegalArgumentException {
        if (msg == null) {
            throw new IllegalArgumentException("Null Message");
        }
        GenericData gendata = null; 
        // XMLMessage and StringMessage are tested before the raw fallback; any other subclass is
        // sent as application/octet-stream.
        if (msg instanceof XMLMessage) {
            gendata = new GenericData(XML_MIMETYPE, msg.getBytes());
        } else if (msg instanceof StringMessage) {
            gendata = new GenericData(STRING_MIMETYPE, msg.getBytes());
        } else {
            gendata = new GenericData(RAW_MIMETYPE, msg.getBytes());
        }
        // A null reference ID marks an unsolicited message, unlike command responses, which carry
        // the command's refId.
        MessageData msgdata = new MessageData(gendata, name, null);
        // After close the proxy is null, so calling send then fails.
        sendToProxy(msgdata);
    }

    /**
     * Implementation of the send method which passes the valid CommandResponse
     * object on to the Service Registry System where it is forwarded to the
     * actual technology transport service.
     * @param cmdresp message data to send to the Cluster Controller
     * @exception TransportAdapterException thrown if a technology
     * subsystem exception occurs
     * @exception IllegalArgumentException thrown if the cmdresp object, its
     * reference ID or its message is null
     */
    public void send(CommandResponse cmdresp)
        throws TransportAdapterException, IllegalArgumentException {
        if (cmdresp == null) {
            throw new IllegalArgumentException("Null CommandResponse");
        }
        if (cmdresp.getRefId() == null) {
            throw new IllegalArgumentException
                ("Null ReferenceID in CommandResponse");
        }
        if (cmdresp.getMessage() == null) {
            throw new IllegalArgumentException
                ("Null Message in CommandResponse");
        }
        CommandResponse.CommandDisposition disp =
            cmdresp.getCommandDisposition();
        // A disposition that is neither SUCCESS nor FAILURE is dropped silently and nothing is
        // sent.
        if (CommandResponse.SUCCESS.equals(disp)) {
            sendCommandSuccess(cmdresp);
        } else if (CommandResponse.FAILURE.equals(disp)) {
            sendCommandFailure(cmdresp);
        }
    }

    /**
     * Implementation of the close method which handles closing the session
     * with the Service Registry.  This object cannot be used after the
     * close method has been invoked.
     */
    public void close() {
        // Nulling the proxy makes a second close, including the one from finalize, do nothing.
        if (proxy != null) {
            proxy.close();
            proxy = null;
        }
    }

    /**
     * Object finalizer called when an instance of this class is ready to
     * be garbage-collected.  This is also responsible for closing the
     * session after instantiation of the object in case the user did
     * not explicitly call close on the object.
     */
    protected void finalize() {
        // Runs only if the garbage collector finalizes the object, so callers should still call
        // close themselves.
        close();
    }

    /**
     * Registers with the Service Registry using <code>name</code> and the
     * associated transport adapter capabilities version.
     * @exception TransportAdapterException thrown if registration fails
     */
    private void register()
        throws TransportAdapterException, IllegalArgumentException {
        try {
            // The heartbeat interval is 30 and a watchdog value of 0 disables the watchdog. The
            // listener wrapper is built here, so a null listener is still registered.
            proxy.registerIM(name, DEFAULT_VERSION,
                             new CallbackParams(new MyProxyListener
                                 (transportListener), CallbackParams.DELIVER,
                                 DEFAULT_HEARTBEAT_INTERVAL,
                                 WATCHDOG_DISABLE));
        } catch (IllegalArgumentException iaex) {
            // Rethrown as is, so argument errors from the proxy stay unchecked and are not wrapped
            // by the catch-all below.
            throw iaex;
        } catch (Throwable t) {
            // Catching Throwable means even Errors from the proxy come back as a
            // TransportAdapterException.
            throw translateException(t);
        }
    }

    /**
     * Sends a command successful response to the Cluster Controller.
     * @param cmdresp command response to send to the Cluster Controller
     * @exception TransportAdapterException thrown if a technology
     * subsystem exception occurs
     * @exception IllegalArgumentException thrown if the proxy rejects
     * an argument
     */
    private void sendCommandSuccess(CommandResponse cmdresp)
        throws TransportAdapterException, IllegalArgumentException {
        Message msg = cmdresp.getMessage();
        GenericData gendata = null; 
        if (msg instanceof XMLMessage) {
            gendata = new GenericData(XML_MIMETYPE, msg.getBytes());
        } else if (msg instanceof StringMessage) {
            gendata = new GenericData(STRING_MIMETYPE, msg.getBytes());
        } else {
            gendata = new GenericData(RAW_MIMETYPE, msg.getBytes());
        }
        MessageData msgdata =
            new MessageData(gendata, name, cmdresp.getRefId());
        sendToProxy(msgdata);
    }

    /**
     * Sends a command failure response to the Cluster Controller.
     * @param cmdresp command response to send to the Cluster Controller
     * @exception TransportAdapterException thrown if a technology
     * subsystem exception occurs
     * @exception IllegalArgumentException thrown if the proxy rejects
     * an argument
     */
    private void sendCommandFailure(CommandResponse cmdresp)
        throws TransportAdapterException, IllegalArgumentException {
        SRSTimestamp ts = new SRSTimestamp();
        // Decoded with the platform default charset, so non-ASCII payloads depend on the platform
        // encoding.
        String dataStr = new String(cmdresp.getMessage().getBytes());
        // A failure goes out as a critical alarm rather than plain data. The failure disposition
        // text is used as the alarm's type field, and the refId is supplied both in the alarm and
        // in the message envelope.
        MessageData msgdata = new MessageData
            (new AlarmData
                (ts, name, EventData.SEV_CRITICAL,
                 dataStr, cmdresp.getRefId(), CommandResponse.FAILURE.
                    toString(), null), name, cmdresp.getRefId());
        sendToProxy(msgdata);
    }

    /**
     * Sends a messagedata object to the associated Service Registry using
     * the proxy.
     * @param msgdata message data object to be forwarded to the transport
     * subsystem
     * @exception TransportAdapterException thrown if a technology
     * subsystem exception occurs
     * @exception IllegalArgumentException thrown if the proxy rejects
     * an argument
     */
    private void sendToProxy(MessageData msgdata)
        throws TransportAdapterException, IllegalArgumentException {
        try {
            // Every outbound message uses this one fixed target name.
            proxy.send("SRS_IM_TARGET", msgdata);
        } catch (IllegalArgumentException iaex) {
            throw iaex;
        } catch (Throwable t) {
            throw translateException(t);
        }
    }

    /**
     * Translates the java exception into a specific TransportAdapterException
     * that is expressable through the API.
     * @param t exception to translate
     * @return TransportAdapterException translated exception
     */
    private TransportAdapterException translateException(Throwable t) {

        // first let's check the message
        String msg = t.getMessage();
        // now map exception
        TransportAdapterException ex = new TransportAdapterException(msg);
        if (t instanceof RegistrationException) {
            // Matching depends on the proxy's exact message text, so a change in wording falls
            // through to the generic exception.
            if ("IM is not registered".equals(msg)) {
                ex = new NotRegisteredException(msg);
            } else if ("unregistered mgmt id".equals(msg)) {
                ex = new NotRegisteredException(msg);
            } else if ("already registered".equals(msg)) {
                ex = new AlreadyRegisteredException(msg);
            }
        } else if (t instanceof ProxyIOException) {
            // I/O failures and maintenance are both reported as the transport being down.
            ex = new TransportDownException(t.getMessage());
        } else if (t instanceof ProxyMaintenanceException) {
            ex = new TransportDownException(t.getMessage());
        } else if (t instanceof FileAccessException) {
            ex = new FileAccessException(t.getMessage());
        } else if (t instanceof NoMemoryException) {
            ex = new NoMemoryException(t.getMessage());
        } else if (t instanceof NoDiskSpaceException) {
            ex = new NoDiskSpaceException(t.getMessage());
        }
        return ex;
    }
}
