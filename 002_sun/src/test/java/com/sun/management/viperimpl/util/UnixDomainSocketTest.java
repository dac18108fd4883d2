package com.sun.management.viperimpl.util;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Unix domain socket on the native UnixUtilities library. */
public class UnixDomainSocketTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    Process java(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), UnixDomainSocket.class.getName()));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }

    String client(String... args) throws Exception {
        Process p = java(args);
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out.trim();
    }

    /** The self-test: the first run binds and serves, the next ones find the path bound and send as clients. */
    @Test(timeout = 60000) public void mainServesClientsUntilQuit() throws Exception {
        String sock = new File(tmp.getRoot(), "sock").getPath();
        Process server = java(sock);
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        try {
            assertEquals("Bound to file.  Becoming server.", out.readLine());
            assertEquals("Can't bind to file.  Becoming client.", client(sock));
            assertEquals("hello", out.readLine());
            client(sock, "status please");
            assertEquals("status please", out.readLine());
            client(sock, "quit");
            assertEquals("Terminating server", out.readLine());
            assertEquals(0, server.waitFor());
            assertFalse(new File(sock).exists());
        } finally {
            server.destroy();
        }
    }

    /** A socket file left without a listener refuses the connection, as the command client expects. */
    @Test public void connectToStaleSocketIsRefused() throws Exception {
        File file = new File(tmp.getRoot(), "stale");
        UnixDomainSocket master = new UnixDomainSocket(file);
        master.bind();
        master.close();
        UnixDomainSocket client = new UnixDomainSocket(file);
        try {
            client.connect();
            fail("connected without a listener");
        } catch (ConnectException e) {
        } finally {
            client.close();
        }
    }
}
