package com.sun.management.viperimpl.server;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.sun.management.viper.BeanNotFoundException;
import com.sun.management.viper.VException;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viperimpl.ConnectionInfo;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.server.repository.ViperAdminInterface;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.CloseSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestMessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.NoSecureSessionException;
import com.sun.management.viperimpl.services.authentication.server.LoginClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A client of the running server, as a console reaches it: the stub over HTTP, the digest login
 * through authRequest, the calls of Viper and of the admin service's agent. As root only: the
 * server uses /var/run/smc<port> and the login a local account.
 */
public class RemoteClientTest {

    /**
     * Both account names end in LoginClient.RUN, and stopServer deletes exactly these two
     * accounts.
     */
    static final String USER = "vprmi" + LoginClient.RUN, PW = "Rmi-pw1", SECOND = "vprms" + LoginClient.RUN;
    static final String ADMIN = "com.sun.management.viperimpl.server.repository.ViperAdminInterface";
    static ViperServerTest srv;
    static File jar;
    static Viper viper;

    @BeforeClass
    public static void startServer() throws Exception {
        // A failed assumption skips the class before anything is made, so stopServer finds srv
        // null and returns.
        assumeTrue("root".equals(System.getProperty("user.name")));
        srv = new ViperServerTest();
        // The rule only acts on test instances, so here the folder is created by hand and
        // stopServer deletes it.
        srv.tmp.create();
        srv.setUp();
        for (String u : new String[] {USER, SECOND}) {
            LoginClient.addUser(u, null);    // the server runs without SSL: a crypt(3) hash
            // PW is pasted into the perl source between single quotes, so it must hold no single
            // quote.
            LoginClient.sh("usermod", "-p", LoginClient.sh("perl", "-e", "print crypt('" + PW + "', 'xy')"), u);
        }

        // a tool, a client provider and a library for Registry to apply at the first start
        jar = srv.tmp.newFile("demo.jar");
        // The entry may stay empty. registryQueries only checks that the served tool jar has the
        // same bytes as this file.
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
            j.putNextEntry(new JarEntry("demo/Lib.txt"));
        }
        StringBuilder req = new StringBuilder();
        // Each row holds the kind, the class name, the jar path below the codebase and the
        // component XML body.
        String[][] components = {{"tool", "demo.Tool", "tools/demo.Tool.jar", "<tool><provider-class>demo.Tool</provider-class></tool>"},
            {"service", "demo.Xcp", "xcproviders/demo.Xcp.jar", "<xclient-provider><xclient-type>demo</xclient-type>"
                + "<provider-class>demo.Xcp</provider-class></xclient-provider>"}};
        for (String[] c : components) {
            // newFile fails on an existing name, so the class names of the rows must differ.
            File xml = srv.tmp.newFile(c[1] + ".xml"), cl = srv.tmp.newFile(c[1] + ".cl");
            Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE component PUBLIC \"-//Sun Microsystems, Inc."
                + "//Viper Component//EN\" \"viperbean_1_0.dtd\">\n<component version=\"1.0\">" + c[3] + "</component>\n");
            // For the tool row the class list reads "demo/Tool.class:tools/demo.Tool.jar:tool".
            Files.writeString(cl.toPath(), c[1].replace('.', '/') + ".class:" + c[2] + ":" + c[0] + "\n");
            // The section name is kind and class name, e.g. "[tool.demo.Tool]". srcjar is the jar
            // the server copies from.
            req.append("[" + c[0] + "." + c[1] + "]\nversion=1.0\njarfile=" + c[2] + "\nsrcjar=" + jar
                + "\nxmlfile=" + xml + "\nclasslist=" + cl + "\n");
        }
        req.append("[library.demo]\nversion=1.0\njarfile=lib.jar\nscope=ALLTOOL\nsrcjar=" + jar + "\n");
        // Written before start(), since the requests are applied at the first start.
        Files.writeString(new File(srv.rt, "smcreg").toPath(), req);
        start();
    }

    static void start() throws Exception {
        viper = start(srv);
    }

    /** Starts the server and fetches its stub, as a console does. */
    static Viper start(ViperServerTest s) throws Exception {
        String out = s.start();
        // The server's output is the failure message, so a refused start shows why.
        assertTrue(out, out.contains("server is ready."));
        return stub(s.port);
    }

    static Viper stub(String port) throws Exception {
        // The stub comes over HTTP as a serialized object, so this JVM's classpath must hold its
        // classes.
        try (ObjectInputStream in = new ObjectInputStream(
                new URL("http://localhost:" + port + "/registry/viper_vstub").openStream())) {
            return (Viper) in.readObject();
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // srv is null when the root assumption or the setup failed before it was assigned.
        if (srv == null) return;
        srv.tearDown();
        srv.tmp.delete();
        LoginClient.run(null, "userdel", USER);
        LoginClient.run(null, "userdel", SECOND);
    }

    static LoginClient login(String vmid) throws Exception {
        return login(viper, vmid);
    }

    static LoginClient login(Viper v, String vmid) throws Exception {
        return login(v, vmid, USER);
    }

    static LoginClient login(Viper v, String vmid, String user) throws Exception {
        LoginClient c = new LoginClient(vmid, false);
        c.server = v;
        // Every test logs in through here, so a login that does not reach state 4 fails at the
        // start of the test.
        assertEquals(4, c.login(user, null, PW).getAuthState());
        return c;
    }

    /**
     * The admin service's agent, given what a console hands it: message tokens of its own session
     * over the call's parameters.
     */
    static ViperAdminInterface admin(Viper v, LoginClient c) throws Exception {
        // Only the fetch of the agent is signed here. Its later calls take their tokens from the
        // context set below.
        ServiceAgent agent = v.getServiceObject(ADMIN, c.message(p(ADMIN)));
        // Each agent call signs its own parameters with c's session, so closing c makes the
        // agent's calls fail too.
        agent.setContext(params -> {
            try {
                return c.message(params);
            } catch (Exception e) {
                throw new AuthenticationException("EXSS_BVT", e);
            }
        });
        return (ViperAdminInterface) agent;
    }

    static Object[] p(Object... params) {
        return params;
    }

    /**
     * Passes only if call throws an instance of type, and rethrows any other exception as is. fail
     * throws an Error, which the catch below does not take.
     */
    static void refused(Class<? extends Exception> type, Callable<?> call) throws Exception {
        try {
            call.call();
            fail("no " + type.getName());
        } catch (Exception e) {
            if (!type.isInstance(e)) throw e;
        }
    }

    @Test
    public void loginHeartbeatAndCloseOverRmi() throws Exception {
        LoginClient c = login("vm-rmi1");
        // A heartbeat of a live session answers null.
        assertNull(viper.authRequest("heartbeat", c.message()));
        assertEquals(USER, viper.getCallerImpl(c.message()).getName());

        CloseSecurityToken close = (CloseSecurityToken) viper.authRequest("close", c.message());
        // The close answer carries the id of the session it closed.
        assertEquals(c.message().getSecurityId(), close.getSecurityId());
        refused(NoSecureSessionException.class, () -> viper.getCallerImpl(c.message()));
        // a close the server has no session for is answered alike
        assertEquals(4711L, viper.authRequest("close", new DigestMessageSecurityToken(4711L)).getSecurityId());

        // A new client, so the wrong password is not tried on a session that is already open.
        LoginClient wrong = new LoginClient("vm-rmi1", false);
        wrong.server = viper;
        refused(AuthenticationLoginException.class, () -> wrong.login(USER, null, "wrong"));
    }

    @Test
    public void adminServiceAgentAnswersWithTheServersData() throws Exception {
        ViperAdminInterface admin = admin(viper, login("vm-rmi2"));

        Vector status = admin.getServerStatus();
        // Index 1 of the status holds the port and index 4 the connection count, both as strings.
        assertEquals(srv.port, status.get(1));
        assertEquals(Integer.toString(admin.getConnectionListSize()), status.get(4));
        Vector usage = admin.getUsageInformation();
        // This test's own session is at least one connection, and each usage row is one
        // connection.
        assertTrue(usage.size() >= 1 && admin.getConnectionListSize() == usage.size());
        String uid = LoginClient.sh("id", "-u", USER);
        // Rows name the user as "name (uid)", e.g. with uid 1001 "<USER> (1001)". Column 3 holds
        // the service in use.
        assertTrue(usage.toString(), usage.stream().anyMatch(r -> ((Vector) r).get(0).equals(USER + " (" + uid + ")")
            && ((Vector) r).get(3).equals(ADMIN)));

        Vector services = admin.getServiceList();
        assertEquals(services.size(), admin.getServiceListSize());
        for (String s : new String[] {"services.LogImpl", "services.AuthorizationImpl", "server.repository.ViperAdminImpl"})
            assertTrue(s, services.stream().anyMatch(r -> ((Vector) r).get(0).equals("com.sun.management.viperimpl." + s)));
        Vector tools = admin.getToolList();
        assertEquals(tools.size(), admin.getToolListSize());
        // demo.Tool and lib.jar come from the smcreg requests of startServer.
        assertTrue(tools.stream().anyMatch(r -> ((Vector) r).get(0).equals("demo.Tool")));
        Vector libs = admin.getLibraryList();
        assertEquals(libs.size(), admin.getLibraryListSize());
        assertTrue(libs.stream().anyMatch(r -> ((Vector) r).get(0).equals("lib.jar")));
    }

    @Test
    public void adminListsOfAFreshServer() throws Exception {
        // A second server with its own port and rt and no smcreg, so only what the first start
        // registers is listed.
        ViperServerTest fresh = new ViperServerTest();
        fresh.tmp.create();
        try {
            fresh.setUp();
            Viper v = start(fresh);
            ViperAdminInterface admin = admin(v, login(v, "vm-rmi8"));
            Object[] registry;     // what the first start registered: no library, maybe no tool
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(fresh.rt, "properties/registry.ser")))) {
                registry = (Object[]) in.readObject();
            }
            // In registry.ser, index 1 holds the tools and index 3 the libraries.
            assertEquals(((Object[]) registry[1]).length, admin.getToolListSize());
            assertEquals(((Object[]) registry[3]).length, admin.getLibraryListSize());
            assertEquals(admin.getLibraryListSize(), admin.getLibraryList().size());
        } finally {
            fresh.tearDown();
            fresh.tmp.delete();
        }
    }

    @Test
    public void registryQueries() throws Exception {
        LoginClient c = login("vm-rmi3");
        String impl = "com.sun.management.viperimpl.server.repository.ViperAdminImpl";
        Vector<ServiceInfoImpl> services = viper.getServiceInfoImplList(c.message());
        assertTrue(services.stream().anyMatch(si -> si.getClassName().equals(impl)));
        // The lookup answers an array, and the admin service's entry comes first.
        assertEquals(impl, viper.getServiceInfoImpl(ADMIN, c.message(p(ADMIN)))[0].getClassName());
        Vector<ToolInfoImpl> tools = viper.getToolInfoImplList();
        assertTrue(tools.stream().anyMatch(ti -> ti.getClassName().equals("demo.Tool")));
        ToolInfoImpl tool = viper.getToolInfoImpl("demo.Tool");
        assertEquals("tools/demo.Tool.jar", tool.getJarName());
        assertEquals("demo.Xcp", viper.getExternalClientProviderInfoImpl("demo", c.message(p("demo")))[0].getClassName());

        URL codebase = viper.getCodebase();
        assertTrue(codebase.toString(), codebase.toString().endsWith(":" + srv.port + "/codebase/"));
        URL url = viper.getToolURL("demo.Tool", c.message(p("demo.Tool")));
        assertEquals(new URL(codebase, "tools/demo.Tool.jar"), url);
        // The jar served at the tool URL's path has the same bytes as the srcjar it was copied
        // from.
        assertArrayEquals(Files.readAllBytes(jar.toPath()),
            new URL("http://localhost:" + srv.port + url.getPath()).openStream().readAllBytes());

        // A name registered nowhere, so every lookup of it is refused.
        String none = "demo.None";
        refused(BeanNotFoundException.class, () -> viper.getServiceInfoImpl(none, c.message(p(none))));
        refused(BeanNotFoundException.class, () -> viper.getToolInfoImpl(none));
        refused(BeanNotFoundException.class, () -> viper.getToolURL(none, c.message(p(none))));
        refused(BeanNotFoundException.class, () -> viper.getExternalClientProviderInfoImpl(none, c.message(p(none))));
    }

    @Test
    public void connectionsFollowTheSession() throws Exception {
        // c's account has no other session; other is a second account
        LoginClient c = login(viper, "vm-rmi4", SECOND), other = login("vm-rmi5");
        // demo.Proxy is registered nowhere, yet the session still records it as loaded.
        viper.refTool("demo.Tool", c.message(p("demo.Tool")));
        viper.refServiceProxy("demo.Proxy", c.message(p("demo.Proxy")));
        // A snapshot: later checks call mine(c) again to see the list as it is then.
        ConnectionInfo mine = mine(c);
        assertEquals(Arrays.asList("demo.Tool"), mine.getLoadedTools());
        assertEquals(Arrays.asList("demo.Proxy"), mine.getLoadedServices());

        viper.derefTool("demo.Tool", c.message(p("demo.Tool")));
        viper.derefService("demo.Proxy", c.message(p("demo.Proxy")));
        assertTrue(mine(c).getLoadedTools().isEmpty() && mine(c).getLoadedServices().isEmpty());

        VCallerImpl me = viper.getCallerImpl(c.message());
        assertEquals(SECOND, me.getName());
        // The connection entry and the caller agree on the uid.
        assertEquals(mine.getUserId().getUid(), me.getUid());

        viper.refTool("demo.Tool", other.message(p("demo.Tool")));
        // the list another account gets holds no session's token
        for (ConnectionInfo ci : viper.connectionList(other.message()))
            assertNull(ci.getUserId().getName(), ci.getUserId().getToken());
        // Counted before other closes. Closing its session removes its connection, so n becomes
        // n-1.
        int n = viper.connectionList(c.message()).length;
        viper.authRequest("close", other.message());
        assertEquals(n - 1, viper.connectionList(c.message()).length);
    }

    /** The entry of c's session in the connection list, the only one of the account SECOND. */
    static ConnectionInfo mine(LoginClient c) throws Exception {
        String uid = LoginClient.sh("id", "-u", SECOND);
        for (ConnectionInfo ci : viper.connectionList(c.message()))
            if (ci.getUserId().getName().equals(SECOND) && String.valueOf(ci.getUserId().getUid()).equals(uid)) return ci;
        return null;
    }

    @Test
    public void callsWithoutASessionAreRefused() throws Exception {
        LoginClient c = login("vm-rmi6");
        ViperAdminInterface admin = admin(viper, c);
        // A call without a token is refused before any session lookup.
        refused(AuthenticationMessageException.class, () -> viper.getServiceInfoImplList(null));
        // The live session's id with a digest the client did not compute.
        DigestMessageSecurityToken forged = new DigestMessageSecurityToken(c.message().getSecurityId());
        forged.setDigest(new byte[16]);
        refused(AuthenticationMessageException.class, () -> viper.connectionList(forged));
        // After the close both a new service fetch and the agent fetched before are refused.
        viper.authRequest("close", c.message());
        refused(NoSecureSessionException.class, () -> viper.getServiceObject(ADMIN, c.message(p(ADMIN))));
        refused(NoSecureSessionException.class, () -> admin.getServerStatus());
    }

    @Test
    public void stopServerAndRestartServerEndTheServerAfterTheirReply() throws Exception {
        // Round 0 stops the server and round 1 restarts it. Each round logs in anew, since the
        // server's end drops the session.
        for (int i = 0; i < 2; i++) {
            LoginClient c = login("vm-rmi7");
            if (i == 0) viper.stopServer(c.message());
            else viper.restartServer(Integer.parseInt(srv.port), c.message(p(Integer.valueOf(srv.port))));
            // srv.server is the process start() began. A restart also ends it, with exit status 0.
            assertTrue(srv.server.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, srv.server.exitValue());
            // The log survives the restarts, so after round i it holds i+1 shutdown lines, e.g. 2
            // in round 1.
            assertEquals(i + 2, srv.log().split("on port " + srv.port + " shuts down").length);
            assertFalse(new File("/var/run/smc" + srv.port).exists());
            // Started again, so the next round, the other tests and stopServer find a live server
            // and a fresh stub.
            start();
        }
    }
}
