package com.sun.management.viperimpl.server;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.services.authentication.server.LoginClient;
import com.sun.management.viperimpl.util.security.SMCSSLConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.ConnectIOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server and its clients with the SSL setting on: TLS on the RMI port, the client's trust in the
 * server's certificate, and the setting off again. Each process of the test reads its own settings at
 * the fixed path through a bind mount in a mount namespace of its own (unshare), so the machine's file
 * stays as it is. As root only.
 */
public class SslTest {

    static final String USER = "vpssl" + LoginClient.RUN, PW = "Ssl-pw1";
    static Ssl srv;
    static File base;

    /** A server, or client, whose processes see settings of their own and get extra JVM options. */
    static class Ssl extends ViperServerTest {
        /**
         * Bind-mounted over the fixed settings path. It must be set before any run or start.
         */
        File settings;
        String[] opts = {};

        @Override
        List<String> java(Class<?> main, String... args) {
            // opts go in at index 1, right after the java binary, and then the unshare prefix is
            // put in front.
            List<String> cmd = super.java(main, args);
            cmd.addAll(1, Arrays.asList(opts));
            // The result is: unshare -m sh -c '<mount> && exec "$@"' <settings> java <opts> ... sh
            // takes the settings path as $0 and the java command as "$@".
            cmd.addAll(0, Arrays.asList("unshare", "-m", "sh", "-c",
                "mount --bind \"$0\" /usr/sadm/lib/wbem/WbemServices.properties && exec \"$@\"", settings.getPath()));
            return cmd;
        }
    }

    /** A server started with the files below base and the SSL setting given. */
    static Ssl start(String enable) throws Exception {
        Ssl s = new Ssl();
        s.tmp.create();
        s.setUp();
        s.settings = s.tmp.newFile("WbemServices.properties");
        Files.writeString(s.settings.toPath(), "sun.smc.internal.ssl.enable=" + enable + "\nsmc.ssl.keystore=/etc/smc/smcserver.keystore\nsmc.ssl.keystore.pass=Store-pw5\n"
            + "smc.ssl.cacerts=etc/smc/smccacerts\nsmc.ssl.pp.file=/etc/smc/smc.pass\n");
        // BaseDir puts the settings' etc/smc paths below base, where startServer made the keystore
        // and the pass file.
        s.opts = new String[] {"-DBaseDir=" + base};
        assertTrue(s.start().contains("server is ready."));
        return s;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        assumeTrue("root".equals(System.getProperty("user.name")));
        base = Files.createTempDirectory("sslbase").toFile();
        new File(base, "etc/smc").mkdirs();
        // The store and key passwords equal smc.ssl.keystore.pass in the settings.
        LoginClient.sh(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "smcserverkey", "-keyalg", "RSA",
            "-dname", "CN=localhost", "-storetype", "JKS", "-keystore", base + "/etc/smc/smcserver.keystore",
            "-storepass", "Store-pw5", "-keypass", "Store-pw5");
        // loginAndAdminCallOverTls shows that this text opens the root store the server's start
        // makes.
        Files.writeString(new File(base, "etc/smc/smc.pass").toPath(), "secret1");
        LoginClient.addUser(USER, PW);
        srv = start("yes");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (srv == null) return;
        srv.tearDown();
        srv.tmp.delete();
        LoginClient.run(null, "userdel", USER);
        LoginClient.run(null, "rm", "-rf", base.getPath());
    }

    static String get(String port, String path) throws Exception {
        return new String(new URL("http://localhost:" + port + path).openStream().readAllBytes());
    }

    /**
     * Runs the client below against s in a process with the given BaseDir and user.home; answer is the
     * button it presses when the trust dialog asks, null for no dialog.
     */
    static String client(Ssl s, File baseDir, File home, String answer, int tries) throws Exception {
        // These opts replace the server's own for the client process alone. The server was already
        // started with its own.
        s.opts = new String[] {"-DBaseDir=" + baseDir, "-Duser.home=" + home, "-Dcom.sun.smc.security.gui=" + (answer == null ? "no" : "yes")};
        // main reads the arguments as port, user, password, tries and answer, with "" for no
        // answer.
        return s.run(SslTest.class, s.port, USER, PW, Integer.toString(tries), answer == null ? "" : answer);
    }

    static int count(String out, String word) {
        // word is a regex, and -1 keeps trailing empty parts. For example, "served 9 served 9"
        // gives 3 parts, so 2.
        return out.split(word, -1).length - 1;
    }

    /**
     * A client: sets SSL up as the settings say, then tries times fetches the stub, logs in as the
     * server's SSL mode asks and calls the admin service; prints "asked" for each trust dialog it answers.
     */
    public static void main(String[] args) throws Exception {
        // A client hanging, e.g. on an unanswered dialog, prints "no answer" and exits 1 after 60
        // s. As a daemon it never keeps the JVM alive.
        Thread watchdog = new Thread(() -> {
            pause(60000);
            System.out.println("no answer");
            System.exit(1);
        });
        watchdog.setDaemon(true);
        watchdog.start();
        // SSL is set up before the first stub fetch opens a connection.
        SMCSSLConfig.setup();
        if (!args[4].isEmpty()) {
            Set<Window> seen = new HashSet<>();
            Thread clicker = new Thread(() -> {
                for (;;) {
                    for (Window w : Window.getWindows()) {
                        AbstractButton b = w.isShowing() ? button(w, args[4]) : null;
                        if (b != null) {
                            // seen prints "asked" once per dialog window, even if its button is
                            // pressed several times.
                            if (seen.add(w)) System.out.println("asked");
                            pause(500);     // shown a while, as to a person; pressed again if still there
                            // The click runs on the event thread, not on this one.
                            SwingUtilities.invokeLater(b::doClick);
                        }
                    }
                    pause(100);
                }
            });
            clicker.setDaemon(true);
            clicker.start();
        }
        for (int i = 0; i < Integer.parseInt(args[3]); i++) {
            try {
                Viper v = RemoteClientTest.stub(args[0]);
                // The login mode follows sun.smc.internal.ssl.enable as this process sees it.
                LoginClient c = new LoginClient("vm-ssl", "yes".equals(System.getProperty("sun.smc.internal.ssl.enable")));
                c.server = v;
                c.login(args[1], null, args[2]);
                System.out.println("served " + RemoteClientTest.admin(v, c).getServerStatus().get(1));
            } catch (Exception e) {
                // Each failure prints its exception, so the tests count refusals by class name.
                System.out.println("refused " + e);
            }
        }
        // Exits outright, since dialogs may leave AWT threads running.
        System.exit(0);
    }

    static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            // Depth first: the first matching button in component order wins.
            AbstractButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null) return b;
        }
        return null;
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {}
    }

    @Test
    public void loginAndAdminCallOverTls() throws Exception {
        // The server reports its SSL mode on the console path as "y".
        assertEquals("y", get(srv.port, "/console/?action=is_ssl"));
        // this JVM has no SSL set up: its plain connection is refused
        Viper plain = RemoteClientTest.stub(srv.port);
        RemoteClientTest.refused(ConnectIOException.class, () -> plain.getViperImplVersion());

        // the server's start put its certificate in the root store: trusted without asking; the
        // account's hash is not crypt(3) (chpasswd), which only the SSL-mode login accepts
        LoginClient.addUser(USER, PW);
        String out = client(srv, base, srv.tmp.newFolder(), "No", 1);
        assertEquals(out, 1, count(out, "served " + srv.port));
        assertEquals(out, 0, count(out, "asked"));
        // the root store the start made opens with the pass-phrase file's text
        assertTrue(LoginClient.sh(System.getProperty("java.home") + "/bin/keytool", "-list", "-keystore",
            base + "/etc/smc/smccacerts", "-storepass", "secret1").contains("smcservercert"));
    }

    @Test
    public void trustInAnUnknownServerCertificate() throws Exception {
        // BaseDir "none" has no etc/smc, so the client has no root store to trust the server by.
        File none = srv.tmp.newFolder(), home = srv.tmp.newFolder(), store = new File(home, ".smccerts");
        String out = client(srv, none, home, null, 1);   // no root store, no dialog: refused
        assertEquals(out, 1, count(out, "refused java.rmi.ConnectIOException"));
        assertFalse(store.exists());

        assumeTrue(System.getenv("DISPLAY") != null);
        out = client(srv, none, home, "Yes", 1);
        // Both counts go into one string, so one assertion shows both, e.g. "1 1".
        assertEquals(out, "1 1", count(out, "asked") + " " + count(out, "served " + srv.port));
        assertFalse(store.exists());
        out = client(srv, none, home, "Always", 1);
        assertEquals(out, "1 1", count(out, "asked") + " " + count(out, "served " + srv.port));
        assertTrue(store.exists());
        out = client(srv, none, home, "No", 1);          // kept in ~/.smccerts: not asked again
        assertEquals(out, "0 1", count(out, "asked") + " " + count(out, "served " + srv.port));

        out = client(srv, none, srv.tmp.newFolder(), "No", 2);   // denied: refused, then without asking
        assertEquals(out, "1 2", count(out, "asked") + " " + count(out, "refused java.rmi.ConnectIOException"));
    }

    @Test
    public void plainPathWithTheSettingOffAgain() throws Exception {
        // A second server with its own port and rt but the same base, with the setting off.
        Ssl off = start("no");
        try {
            assertEquals("n", get(off.port, "/console/?action=is_ssl"));
            assertEquals("1.1.0", RemoteClientTest.stub(off.port).getViperImplVersion());
            // the non-SSL login needs a crypt(3) hash
            LoginClient.sh("usermod", "-p", LoginClient.sh("perl", "-e", "print crypt('" + PW + "', 'xy')"), USER);
            String out = client(off, base, off.tmp.newFolder(), null, 1);
            assertEquals(out, 1, count(out, "served " + off.port));
        } finally {
            off.tearDown();
            off.tmp.delete();
        }
    }
}
