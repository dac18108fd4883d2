package LansaRa.client;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The README's example against a server it starts (as root, with a throwaway account
 * vplaunch<pid>) and an X server from Xvfb that takes TCP connections: the legacy entries of a
 * toolbox written by addtool, launched through the server's Launch service. The dialogs on the
 * example's display are answered with xdotool.
 */
public class LaunchExampleTest {

    /**
     * Shared by the server's runtime home (viper.rthome), the toolbox files and who.out.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The pid keeps concurrent runs from clashing over the account; tearDown deletes it.
     */
    static final String USER = "vplaunch" + ProcessHandle.current().pid(), PW = "Launch-pw1";
    static final File HOME = new File("../002_sun/home").getAbsoluteFile();
    static String port, display;
    static Process xvfb, server;
    static File box;

    @BeforeClass
    public static void setUp() throws Exception {
        // useradd, usermod and starting the server all need root, so otherwise every test is
        // skipped.
        assumeTrue("root".equals(System.getProperty("user.name")));
        // -displayfd 1 makes Xvfb choose a free display and print its number. -listen tcp lets the
        // server connect by host, and -ac turns off access control.
        xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-listen", "tcp", "-ac").start();
        display = ":" + new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine().trim();
        // The socket is closed before the server binds the port, so another process could take the
        // port in between.
        try (ServerSocket s = new ServerSocket(0)) {
            port = Integer.toString(s.getLocalPort());
        }
        server = new ProcessBuilder(java("com.sun.management.viperimpl.server.ViperServer", "-p", port, "start"))
            .redirectError(tmp.newFile("server.err")).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints its ready line; if the server dies first, readLine
        // returns null and the loop ends.
        for (String line; (line = in.readLine()) != null && !line.endsWith("is ready."); ) ;
        sh("useradd", "-M", "-s", "/bin/sh", USER);
        // usermod -p takes an already hashed password, made here by crypt with salt "xy".
        sh("usermod", "-p", sh("perl", "-e", "print crypt($ARGV[0], 'xy')", PW), USER);

        box = tmp.newFile("box.tbx");
        Files.writeString(box.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE ToolBox PUBLIC \"-//Sun Microsystems, Inc.//"
            + "Solaris Management Console Toolbox//EN\" \"toolbox.dtd\">\n<ToolBox><Name>Legacy</Name></ToolBox>\n");
        // Each addtool writes a new file and moves box to it, so the entries accumulate.
        addtool("Name:Who", "Command:/bin/sh", "Type:CLI", "Parameters:-c id>" + tmp.getRoot() + "/who.out");
        // The port in the window title lets xwd find this run's clock only.
        addtool("Name:Clock", "Command:/usr/bin/xclock", "Type:XAPP", "Parameters:-title vpclock" + port);
        // A command that does not exist, used to drive the launch error path.
        addtool("Name:Broken", "Command:/no/such/app", "Type:CLI");
    }

    @AfterClass
    public static void tearDown() throws Exception {
        if (server != null) {
            // A polite stop first, then a forced kill in case the server is still alive.
            new ProcessBuilder(java("com.sun.management.viperimpl.server.ViperServer", "-p", port, "stop")).start().waitFor();
            server.destroyForcibly().waitFor();
            new ProcessBuilder("rm", "-rf", "/var/run/smc" + port).start().waitFor();
        }
        if (xvfb != null) xvfb.destroy();
        if (xvfb != null) xvfb.waitFor();
        // Runs even when setup was skipped; its exit status is ignored because the account may not
        // exist.
        new ProcessBuilder("userdel", USER).start().waitFor();
    }

    @Test
    public void cliAndXApplicationFromTheToolbox() throws Exception {
        String out = example("Who", "Clock");
        // Clock's scope node appears only after Who's working=false, because the example launches
        // one name at a time.
        assertTrue(out, out.contains("event vconsole.updatescope Who\nproperty vconsole.working=true\n"
            + "event vconsole.updatestatus Attempting to launch legacy application /bin/sh...\n"
            + "property vconsole.working=false\n"
            + "scope node Clock\nevent vconsole.updatescope Clock\nproperty vconsole.working=true\n"
            + "event vconsole.updatestatus Attempting to launch legacy application /usr/bin/xclock...\n"
            + "property vconsole.working=false\n"));
        File who = new File(tmp.getRoot(), "who.out");
        // Polls for up to 50 x 100 ms = 5 s, since the launch does not wait for the command.
        for (int i = 0; i < 50 && !who.exists(); i++) Thread.sleep(100);
        // The command is expected to run as uid 0, the server's user, not as the login account.
        assertTrue(Files.readString(who.toPath()).startsWith("uid=0(root)"));
        boolean shown = false;
        for (int i = 0; i < 50 && !shown; i++) {
            // xwd exits 0 only when a window with that name exists on the display.
            shown = new ProcessBuilder("xwd", "-display", display, "-name", "vpclock" + port, "-out", "/dev/null")
                .start().waitFor() == 0;
            Thread.sleep(100);
        }
        assertTrue("xclock not on " + display, shown);
    }

    @Test
    public void refusedLaunchReachesTheErrorPath() throws Exception {
        String out = example("Broken");
        assertTrue(out, out.contains("event vconsole.logevent Launch Error: Legacy Application Error - "));
        assertTrue(out, out.contains("Cannot run program \"/no/such/app\": error=2, No such file or directory\n"
            + "property vconsole.working=false\n"));
    }

    /** A console that loads the tool through the codebase gets each class and icon of the tool's jar. */
    @Test
    public void codebaseServesTheToolsJar() throws Exception {
        // Directories and META-INF are skipped. Every other entry must come back byte for byte
        // from /codebase/<entry>.
        try (JarFile jar = new JarFile(new File(HOME, "lib/tools/lansara-1.0-tool.jar"))) {
            for (JarEntry e : Collections.list(jar.entries()))
                if (!e.isDirectory() && !e.getName().startsWith("META-INF"))
                    assertArrayEquals(e.getName(), jar.getInputStream(e).readAllBytes(),
                        new URL("http://localhost:" + port + "/codebase/" + e.getName()).openStream().readAllBytes());
        }
    }

    /** Runs the example on the Xvfb display, answering its dialogs, and returns what it printed. */
    static String example(String... names) throws Exception {
        // the class path of the README's command: the tool itself comes from the server
        String cp = "../002_sun/target/test-classes";
        // With the 001_client entries left out, the tool class can only be loaded from the server.
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
            if (!e.contains("001_client")) cp += File.pathSeparator + e;
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Dviper.home=" + HOME, "-cp", cp,
            "example/LaunchExample.java", "localhost", port, USER, PW, box.getPath()));
        cmd.addAll(Arrays.asList(names));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // The example turns DISPLAY into viper.legacydisplay, so legacy windows go to Xvfb.
        pb.environment().put("DISPLAY", display);
        Process p = pb.start();
        // Every 500 ms until the example exits, it accepts the launcher dialog with alt+o and
        // dismisses error dialogs with Return. Any exception just ends the thread.
        Thread answer = new Thread(() -> {
            try {
                while (p.isAlive()) {
                    if (xdotool("search", "--name", "Legacy Application Launcher") == 0) xdotool("key", "alt+o");
                    if (xdotool("search", "--name", "Launch Error") == 0) xdotool("key", "Return");
                    Thread.sleep(500);
                }
            } catch (Exception e) {
            }
        });
        answer.start();
        // The output is read fully before waitFor, so a full pipe cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /**
     * Returns xdotool's exit status; search exits 0 only when a matching window exists.
     */
    static int xdotool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("xdotool"));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.DISCARD);
        pb.environment().put("DISPLAY", display);
        return pb.start().waitFor();
    }

    /**
     * Reads the current toolbox and writes the entry into a fresh file, which box then points at.
     */
    static void addtool(String... props) throws Exception {
        File in = box;
        box = tmp.newFile();
        List<String> args = new ArrayList<>(Arrays.asList("com.sun.management.viperimpl.console.config.addtool",
            "-f", in.getPath(), "-o", box.getPath(), "-c", "LansaRa.client.LaunchLansaRa"));
        for (String p : props) args.addAll(Arrays.asList("-p", p));
        assertEquals(0, new ProcessBuilder(java(args.toArray(new String[0]))).inheritIO().start().waitFor());
    }

    /**
     * The child gets this JVM's library path, class path, homes and servlet port, so it reaches
     * the same server.
     */
    static List<String> java(String... mainAndArgs) {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Djava.library.path=" + System.getProperty("java.library.path"), "-Dviper.home=" + HOME,
            "-Dviper.rthome=" + tmp.getRoot(), "-Dviper.servlet.port=" + port,
            "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(mainAndArgs));
        return cmd;
    }

    /**
     * Returns the trimmed combined output; a non-zero exit fails the test and shows that output.
     */
    static String sh(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(Arrays.toString(cmd) + ": " + out, 0, p.waitFor());
        return out;
    }
}
