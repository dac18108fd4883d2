/* Stand-in for the remote-services proxy library (com.sun.srs.im): the file back end that takes
 * the place of a live connection.  Records are a header line followed by a payload of the length
 * it gives, in bytes (a newline after the payload is allowed).  The input file holds what the
 * service sends to the IM, read from its start and then as it grows, and delivered on a daemon
 * thread:
 *   COMMAND <refId> <mgmtId> <mimetype> <length>     a management action
 *   UPDATE <refId> <mgmtId> <mimetype> <length>      an update
 *   UNREGISTER                                       the service drops the IM's registration
 * The output file gets everything the IM sends:
 *   DATA <sender> <refId> <mimetype> <length>
 *   ALARM <sender> <refId> <timestamp> <severity> <type> <length>   (payload: the description)
 * A null refId is written "-". */
package com.sun.srs.im;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

public class SRSMockProxy {
    /** Names registered in this JVM, standing in for the service's registry */
    private static final Set<String> registered = new HashSet<String>();

    private final File input;
    private final File output;
    private OutputStream out;
    private String name;
    private volatile boolean closed;

    public SRSMockProxy(File input, File output) {
        this.input = input;
        this.output = output;
    }

    synchronized void register(String imName, CallbackParams params) throws Exception {
        synchronized (registered) {
            if (name != null || registered.contains(imName)) {
                throw new RegistrationException("already registered");
            }
            try {
                new FileInputStream(input).close();
                out = new FileOutputStream(output, true);
            } catch (IOException e) {
                throw clientException("FileAccessException", e.getMessage());
            }
            registered.add(imName);
            name = imName;
        }
        Thread reader = new Thread(() -> deliver(params.listener), "SRSMockProxy " + imName);
        reader.setDaemon(true);
        reader.start();
    }

    synchronized void send(MessageData md) throws Exception {
        if (name == null) {
            throw new RegistrationException("IM is not registered");
        }
        if (!name.equals(md.name)) {
            throw new RegistrationException("unregistered mgmt id");
        }
        String header;
        byte[] payload;
        if (md.alarm != null) {
            AlarmData a = md.alarm;
            payload = a.description.getBytes();
            header = "ALARM " + md.name + " " + dash(md.refId) + " " + a.timestamp + " "
                + a.severity + " " + a.type;
        } else {
            payload = md.data.data;
            header = "DATA " + md.name + " " + dash(md.refId) + " " + md.data.mimetype;
        }
        try {
            out.write((header + " " + payload.length + "\n").getBytes("UTF-8"));
            out.write(payload);
            out.write('\n');
            out.flush();
        } catch (IOException e) {
            String msg = e.getMessage();
            boolean full = msg != null && msg.contains("No space left");
            throw clientException(full ? "NoDiskSpaceException" : "FileAccessException", msg);
        }
    }

    synchronized void close() {
        closed = true;
        unregister();
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignore) {
        }
    }

    private synchronized void unregister() {
        synchronized (registered) {
            if (name != null) {
                registered.remove(name);
                name = null;
            }
        }
    }

    /** Reads the input file's records as they come and hands each to the listener. */
    private void deliver(SRSProxyListener listener) {
        try (RandomAccessFile in = new RandomAccessFile(input, "r")) {
            while (!closed) {
                long start = in.getFilePointer();
                String header = readLine(in);
                String[] f = header == null ? null : header.trim().split(" ");
                int length = f != null && f.length == 5 ? Integer.parseInt(f[4]) : 0;
                if (header == null || in.length() - in.getFilePointer() < length) {
                    in.seek(start);   // incomplete record: wait for more
                    Thread.sleep(200);
                    continue;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                try {
                    if (f[0].equals("COMMAND")) {
                        listener.managementAction(nul(f[1]), f[2], f[3], payload);
                    } else if (f[0].equals("UPDATE")) {
                        listener.receiveUpdate(nul(f[1]), f[2], f[3], payload, false);
                    } else if (f[0].equals("UNREGISTER")) {
                        unregister();
                    } else if (!f[0].isEmpty()) {
                        System.err.println("SRSMockProxy: unknown record: " + header);
                    }
                } catch (Exception e) {
                    System.err.println("SRSMockProxy: " + header + " refused: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            if (!closed) {
                System.err.println("SRSMockProxy: input " + input + ": " + e);
            }
        }
    }

    /** @return the next line without its newline, or null if the line is not complete yet */
    private static String readLine(RandomAccessFile in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return null;
            }
            line.write(c);
        }
        return line.toString("UTF-8");
    }

    private static String dash(String refId) {
        return refId == null ? "-" : refId;
    }

    private static String nul(String refId) {
        return refId.equals("-") ? null : refId;
    }

    /** The adapter maps the client's own exception classes by type; they are looked up by name
     *  so that this stand-in does not depend on the client module. */
    private static Exception clientException(String className, String msg) {
        try {
            return (Exception) Class.forName("com.sun.cc.transport.client." + className)
                .getConstructor(String.class).newInstance(msg);
        } catch (ReflectiveOperationException e) {
            return new ProxyIOException(msg);
        }
    }
}
