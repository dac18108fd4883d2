package com.sun.cc.transport.client;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransportAdapterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Collects what reaches the listener; a null callback argument is kept as the string "null". */
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
    /**
     * A null argument is queued as "null", since a blocking queue takes no null elements.
     */
    private final TransportListener listener = new TransportListener() {
        public void receiveCommand(Command cmd) { received.add(cmd == null ? "null" : cmd); }
        public void receiveMessage(Message msg) { received.add(msg == null ? "null" : msg); }
    };

    private File in;
    private File out;

    /**
     * Records are written before the adapter starts, so its reader meets them at the start of the
     * file.
     */
    private TransportAdapter open(String name, String... records) throws Exception {
        in = tmp.newFile();
        out = new File(tmp.getRoot(), name + ".out");
        for (String r : records) {
            append(r);
        }
        return new TransportAdapter(name, listener, in, out);
    }

    private void append(String record) throws Exception {
        Files.write(in.toPath(), (record + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
    }

    private static String record(String kind, String refId, String mime, String payload) {
        // The length counts chars, which equals bytes only for the ASCII payloads used here.
        return kind + " " + refId + " mgmt " + mime + " " + payload.length() + "\n" + payload;
    }

    private String output() throws Exception {
        return new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }

    private Object next() throws InterruptedException {
        // Gives null after 5 seconds, so a lost delivery fails an assertion instead of hanging the
        // test.
        return received.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void sendsEachMessageTypeWithItsMimeType() throws Exception {
        TransportAdapter ta = open("send");
        ta.send(new XMLMessage("<a/>"));
        ta.send(new StringMessage("two\nlines"));
        ta.send(new Message(new byte[] {1, 2}));
        ta.send(new CommandResponse("r1", CommandResponse.SUCCESS, new StringMessage("done")));
        ta.send(new CommandResponse("r2", CommandResponse.FAILURE, new StringMessage("broken")));
        ta.close();
        // A second close must do no harm.
        ta.close();
        String[] lines = output().split("\n");
        assertEquals("DATA send - text/xml 4", lines[0]);
        assertEquals("DATA send - text/plain 9", lines[2]);
        assertEquals("two", lines[3]);
        assertEquals("DATA send - application/octet-stream 2", lines[5]);
        assertEquals("DATA send r1 text/plain 4", lines[7]);
        // A FAILURE response becomes an ALARM of severity 1 and type FAILURE. The timestamp
        // changes from run to run, so it is matched as \S+.
        assertTrue(lines[9], lines[9].matches("ALARM send r2 \\S+ 1 FAILURE 6"));
        assertEquals("broken", lines[10]);
    }

    @Test
    public void incomingDataReachesTheListenerAsTheMatchingType() throws Exception {
        TransportAdapter ta = open("receive",
            record("UPDATE", "u1", "text/xml", "<x/>"),
            record("UPDATE", "u2", "text/plain", "hi"),
            record("UPDATE", "u3", "application/octet-stream", "raw"),
            record("UPDATE", "u4", "image/png", "?"),
            record("COMMAND", "c1", "text/xml", "<y/>"),
            record("COMMAND", "c2", "text/plain", "go"),
            record("COMMAND", "c3", "application/octet-stream", "bin"));
        assertEquals(XMLMessage.class, next().getClass());
        Object msg = next();
        assertEquals(StringMessage.class, msg.getClass());
        assertEquals("hi", new String(((Message) msg).getBytes()));
        assertEquals(Message.class, next().getClass());
        // image/png is not recognized, so the listener gets null.
        assertEquals("null", next());
        assertEquals(XMLCommand.class, next().getClass());
        Command cmd = (Command) next();
        assertEquals(StringCommand.class, cmd.getClass());
        assertEquals("c2", cmd.getRefId());
        assertEquals("go", new String(cmd.getBytes()));
        assertEquals(Command.class, next().getClass());
        ta.close();
    }

    @Test
    public void registrationFailuresAreMappedToTheirExceptions() throws Exception {
        TransportAdapter ta = open("twice");
        try {
            // The registry of names spans the whole JVM, so a second adapter with the same name is
            // refused while the first is open.
            new TransportAdapter("twice", null, in, new File(tmp.getRoot(), "other"));
            fail();
        } catch (AlreadyRegisteredException e) {
        }
        append("UNREGISTER");
        // Gives the reader thread, which polls every 200 ms, time to act on UNREGISTER.
        Thread.sleep(1000);
        try {
            ta.send(new StringMessage("x"));
            fail();
        } catch (NotRegisteredException e) {
            assertEquals("IM is not registered", e.getMessage());
        }
        ta.close();
        try {
            // Expects no back end from the constructor without files.
            new TransportAdapter("down", null);
            fail();
        } catch (TransportDownException e) {
        }
        try {
            // The input file does not exist, so registration cannot open it.
            new TransportAdapter("nofile", null, new File(tmp.getRoot(), "missing"), out);
            fail();
        } catch (FileAccessException e) {
        }
    }
}
