package com.sun.management.viperimpl.server;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server started, asked and stopped as the README's commands do, on a free port and a fresh
 * viper.rthome. As root only: the server uses /var/run/smc<port>.
 */
public class ViperServerTest {

    /**
     * Applied only when this class runs as a test. Other classes create and delete tmp by hand.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public File rt;
    public String port;
    Process server;
    public int status;

    @Before
    public void setUp() throws Exception {
        assumeTrue("root".equals(System.getProperty("user.name")));
        rt = tmp.newFolder("rt");
        // The socket is closed before the server binds the port, so another program could take the
        // port in between.
        try (ServerSocket s = new ServerSocket(0)) {
            port = Integer.toString(s.getLocalPort());
        }
    }

    @After
    public void tearDown() throws Exception {
        // The stop command comes first. destroyForcibly then ends the process if it still runs,
        // and waits for it.
        if (server != null && server.isAlive()) {
            run(ViperServer.class, "-p", port, "stop");
            server.destroyForcibly().waitFor();
        }
        Path dir = Paths.get("/var/run/smc" + port);
        if (Files.exists(dir))
            Files.walk(dir).sorted((a, b) -> b.compareTo(a)).forEach(f -> f.toFile().delete());
    }

    @Test
    public void startStatusStop() throws Exception {
        assertTrue(start().contains("server is ready."));
        assertTrue(log().contains("starts up on port " + port));
        assertTrue(new String(new URL("http://localhost:" + port + "/info/serverInfo").openStream().readAllBytes())
            .contains("viper.impl.version=1.1"));
        String services = run(com.sun.management.viperimpl.server.repository.InfoPrinter.class);
        for (String s : new String[] {"LogImpl", "AuthorizationImpl", "ViperAdminImpl"})
            assertTrue(s, services.contains("com.sun.management.viperimpl.services." + s)
                || services.contains("com.sun.management.viperimpl.server.repository." + s));

        assertTrue(run(ViperServer.class, "-p", port, "status").contains("running on port " + port));
        assertEquals(0, status);
        assertTrue(run(ViperCommandClient.class, "status").contains("running on port " + port));

        assertTrue(run(ViperServer.class, "-p", port, "stop").contains("Shutting down"));
        assertTrue(server.waitFor(30, TimeUnit.SECONDS));
        assertTrue(log().contains("on port " + port + " shuts down"));
        assertFalse(new File("/var/run/smc" + port).exists());
        assertTrue(run(ViperServer.class, "-p", port, "status").contains("not running on port " + port));
        assertEquals(0, status);

        // the same port serves again
        assertTrue(start().contains("server is ready."));
    }

    @Test
    public void refusedStarts() throws Exception {
        start();
        // A second start on the running port finds the folder in use and exits with status 5.
        assertTrue(run(ViperServer.class, "-p", port, "start").contains("no clean temporary directory"));
        assertEquals(5, status);
        // -f is for a stale folder: with the port in use the running server keeps its own
        assertTrue(run(ViperServer.class, "-p", port, "-f", "start").contains("port " + port + " not available"));
        // With -f the port check still refuses, with status 7.
        assertEquals(7, status);
        assertTrue(run(ViperServer.class, "-p", port, "status").contains("server version"));  // not "not running"
        assertTrue(server.isAlive());

        // a killed server leaves its folder: refused until -f
        server.destroyForcibly().waitFor();
        run(ViperServer.class, "-p", port, "start");
        assertEquals(5, status);
        assertTrue(run(ViperServer.class, "-p", port, "status").contains("improper server shutdown"));
        assertEquals(1, status);
        assertTrue(start("-f").contains("server is ready."));
        run(ViperServer.class, "-p", port, "stop");
        assertTrue(server.waitFor(30, TimeUnit.SECONDS));

        // a port another program holds
        try (ServerSocket s = new ServerSocket(Integer.parseInt(port))) {
            assertTrue(run(ViperServer.class, "-p", port, "start").contains("port " + port + " not available"));
            assertEquals(7, status);
        }
        assertFalse(new File("/var/run/smc" + port).exists());

        // 70000 is above the TCP port range of 65535. The start exits with status 2.
        run(ViperServer.class, "-p", "70000", "start");
        assertEquals(2, status);
        assertTrue(run(ViperServer.class, "-p", port, "restart").contains("Argument parsing error."));
        assertEquals(1, status);
    }

    @Test
    public void authorizationOfTheRunningServer() throws Exception {
        Path attr = Paths.get("/etc/user_attr");
        // The pid keeps the name apart from other runs and from real accounts.
        String user = "vpauth" + ProcessHandle.current().pid();
        // solaris.admin.* grants solaris.admin.user.write but not the bare solaris.admin, as the
        // expected results below show.
        String line = user + "::::auths=solaris.demo.read,solaris.admin.*;roles=x\n";
        Files.writeString(attr, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        try {
            // After the port, the arguments come in pairs of user and authorization. root is
            // granted any.thing, and vpnobody has no line here.
            String out = run(AuthorizationCheck.class, port, "root", "any.thing",
                user, "solaris.demo.read", user, "solaris.admin.user.write",
                user, "solaris.demo.write", user, "solaris.admin", "vpnobody", "solaris.demo.read");
            assertEquals(out, "granted granted granted refused refused refused", String.join(" ",
                Arrays.stream(out.split("\\s+")).filter(w -> w.matches("granted|refused")).toArray(String[]::new)));
            assertEquals(0, status);
        } finally {
            // Removes exactly the added line, and deletes the file if nothing else was in it.
            String rest = Files.readString(attr).replace(line, "");
            if (rest.isEmpty()) Files.delete(attr);
            else Files.writeString(attr, rest);
        }
    }

    List<String> java(Class<?> main, String... args) {
        // The child JVM gets this JVM's class and library path. viper.home is "home" below the
        // working directory.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Dviper.home=" + new File("home").getAbsolutePath(), "-Dviper.rthome=" + rt,
            "-Dviper.servlet.port=" + port, "-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(Arrays.asList(args));
        return cmd;
    }

    public String run(Class<?> main, String... args) throws Exception {
        Process p = new ProcessBuilder(java(main, args)).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot block the child.
        String out = new String(p.getInputStream().readAllBytes());
        status = p.waitFor();
        return out;
    }

    /** Starts the server and returns what it printed up to its ready line (or its end). */
    public String start(String... opts) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("-p", port));
        args.addAll(Arrays.asList(opts));
        args.add("start");
        server = new ProcessBuilder(java(ViperServer.class, args.toArray(new String[0])))
            .redirectError(new File(tmp.getRoot(), "server.err")).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()));
        StringBuilder out = new StringBuilder();
        for (String line; (line = in.readLine()) != null; ) {
            out.append(line).append('\n');
            // Reading stops at the ready line. If the server ends first, all it printed is
            // returned.
            if (line.endsWith("is ready.")) break;
        }
        return out.toString();
    }

    String log() throws Exception {
        return Files.readString(new File(rt, "log/viper.log").toPath());
    }
}
