package com.sun.management.viperimpl.servlet;

import static org.junit.Assert.*;

import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.ViperImplVersion;
import com.sun.management.viperimpl.console.config.ConfigManagement;
import com.sun.management.viperimpl.console.config.checktool;
import com.sun.management.viperimpl.console.config.listtool;
import com.sun.management.viperimpl.server.ViperServerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The servlets and /toolboxes/ of a server started as the README says, on a free port and a fresh
 * viper.rthome holding a queued library jar. As root only: the server uses /var/run/smc<port>, and
 * the help test writes (and removes) pages under /usr/lib/help/.
 */
public class ServletsTest {

    static ViperServerTest srv;

    @BeforeClass
    public static void start() throws Exception {
        srv = new ViperServerTest();
        srv.tmp.create();
        srv.setUp();
        System.setProperty("viper.home", new File("home").getAbsolutePath());
        System.setProperty("viper.rthome", srv.rt.getPath());
        File jar = srv.tmp.newFile("lib.jar");
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
            j.putNextEntry(new JarEntry("demo/res.txt"));
            j.write("hello".getBytes());
        }
        Files.writeString(new File(srv.rt, "smcreg").toPath(),
            "[library.demo]\nversion=1.0\njarfile=lib.jar\nscope=ALLTOOL\nsrcjar=" + jar + "\n");
        srv.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (srv == null) return;
        srv.tearDown();
        srv.tmp.delete();
    }

    @Test
    public void console() throws Exception {
        HttpURLConnection c = get("/console");
        assertEquals(302, c.getResponseCode());
        assertEquals("http://localhost:" + srv.port + "/console/", c.getHeaderField("Location"));
        String page = body("/console/");
        String codebase = "http://" + InetAddress.getLocalHost().getHostName() + ":" + srv.port + "/codebase/";
        assertTrue(page, page.contains("<code>" + codebase + "</code>") && !page.contains("<#"));
        assertEquals(page, body("/console/console.html"));
        assertEquals("image/gif", get("/console/logo.gif").getContentType());
        assertEquals("application/x-javascript", get("/console/console.js").getContentType());
        assertEquals("n", body("/console/?action=is_ssl"));
        assertEquals(403, get("/console/notes.txt").getResponseCode());
        assertEquals(403, get("/console/..console.html").getResponseCode());
        assertEquals(404, get("/console/none.html").getResponseCode());
    }

    @Test
    public void codebase() throws Exception {
        HttpURLConnection c = get("/codebase/com/sun/management/viperimpl/services/LogImpl.class");
        assertEquals("application/java", c.getContentType());
        assertEquals(0xCAFEBABE, new java.io.DataInputStream(c.getInputStream()).readInt());
        c = get("/codebase/demo/res.txt");
        assertEquals("text/plain", c.getContentType());
        assertEquals("hello", new String(c.getInputStream().readAllBytes()));
        String jar = "services/com.sun.management.viperimpl.services.LogImpl.jar";
        c = get("/codebase/" + jar);
        assertEquals("application/java-archive", c.getContentType());
        assertArrayEquals(Files.readAllBytes(new File(srv.rt, "codebase/" + jar).toPath()), c.getInputStream().readAllBytes());
        assertEquals(404, get("/codebase/demo/none.txt").getResponseCode());
    }

    @Test
    public void info() throws Exception {
        Properties p = new Properties();
        p.load(get("/info/serverInfo").getInputStream());
        assertEquals("1.1", p.getProperty("viper.api.version"));
        assertEquals(ViperImplVersion.getVersion(), p.getProperty("viper.impl.version"));
        assertEquals(System.getProperty("os.name"), p.getProperty("os.name"));
        assertEquals("true", p.getProperty("rolesupport"));
        String progress = body("/info/startupProgress");
        assertTrue(progress, progress.matches("completed: (\\d+)\ntotal: \\1\ntask: Registering .+\n"));
        assertEquals(404, get("/info/other").getResponseCode());
    }

    @Test
    public void help() throws Exception {
        Path help = Paths.get("/usr/lib/help");
        boolean made = !Files.exists(help);
        Path dir = help.resolve("servletstest" + srv.port);
        Files.createDirectories(dir.resolve("locale/de"));
        Files.createDirectories(dir.resolve("locale/C"));
        Files.writeString(dir.resolve("locale/de/a.html"), "de");
        Files.writeString(dir.resolve("locale/C/b.html"), "C");
        try {
            String loc = "/help/servletstest" + srv.port + "/locale/de_DE_x/";
            HttpURLConnection c = get(loc + "a.html");
            assertEquals("text/html", c.getContentType());
            assertEquals("de", new String(c.getInputStream().readAllBytes()));
            assertEquals("C", body(loc + "b.html"));
            assertEquals(404, get(loc + "none.html").getResponseCode());
        } finally {
            Files.walk(made ? help : dir).sorted((a, b) -> b.compareTo(a)).forEach(f -> f.toFile().delete());
        }
    }

    @Test
    public void remoteRegistry() throws Exception {
        Viper v = (Viper) new ObjectInputStream(get("/registry/viper_vstub").getInputStream()).readObject();
        assertEquals(ViperImplVersion.getFullVersion(), v.getViperImplVersion());
        assertNotNull(v.getToolInfoImplList());
        assertEquals(404, get("/registry/").getResponseCode());
    }

    @Test
    public void toolboxes() throws Exception {
        File box = new File(srv.tmp.getRoot(), "new.tbx");
        new checktool().exec(new String[] {"-T", "toolbox", "-O", "check", "-n", "Demo", "-d", "Demo box", "-o", box.getPath()});
        ConfigManagement.add(Files.readString(box.toPath()), "demo", null);
        String out = srv.run(listtool.class, "-l", "-f", "http://localhost:" + srv.port + "/toolboxes/demo/demo.tbx");
        assertEquals(out, 0, srv.status);
        assertTrue(out, out.contains("ToolBox: Demo"));
        assertEquals(404, get("/toolboxes/none/none.tbx").getResponseCode());
    }

    static HttpURLConnection get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + srv.port + path).openConnection();
        c.setInstanceFollowRedirects(false);
        return c;
    }

    static String body(String path) throws Exception {
        return new String(get(path).getInputStream().readAllBytes());
    }
}
