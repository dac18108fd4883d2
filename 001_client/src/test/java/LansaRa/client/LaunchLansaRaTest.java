package LansaRa.client;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import com.sun.management.viper.Service;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viperimpl.services.LaunchImpl;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool driven in the console's order against the Launch service in this process: the X-host
 * dialog as start() opens it, and the rules the launch rests on.
 */
public class LaunchLansaRaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A Vector because the listener may be called from start() threads as well as the test thread.
     */
    List<String> events = new Vector<>();
    VConsoleProperties props = new VConsoleProperties();

    @After
    public void tearDown() {
        // showInfoD and viper.legacydisplay are static or process-wide, so both are reset to keep
        // tests independent.
        System.clearProperty("viper.legacydisplay");
        LaunchLansaRa.showInfoD = true;
    }

    LaunchLansaRa tool(String... keyValues) throws Exception {
        Properties p = new Properties();
        // Arguments come as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) p.setProperty(keyValues[i], keyValues[i + 1]);
        LaunchLansaRa t = new LaunchLansaRa();
        t.setProperties(props);
        t.addConsoleActionListener(e -> events.add(e.getType()));
        t.setToolContext(p::get);
        t.init(new ToolInfrastructure() {
            public Service getServiceByName(String name) {
                // The Launch service runs in this process instead of on a server.
                return new LaunchImpl();
            }
            public VIdentity getIdentity() {
                return new VIdentity("root", null, "root", null, "server.example");
            }
        });
        return t;
    }

    @Test
    public void dialogOkCancelAndDoNotShowAgain() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File out = new File(tmp.getRoot(), "launched");
        LaunchLansaRa t = tool("Name", "Touch", "Command", "/usr/bin/touch", "Type", "CLI", "Parameters", out.getPath());

        Thread start = start(t);
        press(start, "Cancel", false);
        // Cancel sends only updatescope and launches nothing.
        assertEquals("[vconsole.updatescope]", events.toString());
        assertFalse(out.exists());

        start = start(t);
        press(start, "OK", true);
        // Index 2: updatescope from the first start, updatescope from the second start, then this
        // status.
        assertEquals("vconsole.updatestatus", events.get(2));
        waitIdle();
        assertTrue(out.exists());

        // no dialog any more: start() launches at once
        assertTrue(out.delete());
        // With "do not show again" ticked, no dialog appears and start() returns by itself. That
        // adds events 3 and 4, for 5 in all.
        start(t).join(10000);
        waitIdle();
        assertTrue(out.exists());
        assertEquals(5, events.size());
    }

    static Thread start(LaunchLansaRa t) {
        Thread th = new Thread(t::start);
        th.start();
        return th;
    }

    /** Waits for the X-host dialog, ticks "do not show again" if asked, presses the button. */
    static void press(Thread start, String button, boolean dontShowAgain) throws Exception {
        Window w = null;
        // Waits for up to 100 x 100 ms = 10 s for the dialog to appear.
        for (int i = 0; i < 100 && w == null; i++) {
            for (Window x : Window.getWindows())
                if (x.isShowing() && x instanceof javax.swing.JDialog
                    && ((javax.swing.JDialog) x).getTitle().endsWith(": Legacy Application Launcher")) w = x;
            Thread.sleep(100);
        }
        assertNotNull("no X-host dialog", w);
        final Window dialog = w;
        // Swing components are clicked on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            if (dontShowAgain) find(dialog, JCheckBox.class, "Do not show this dialog again").doClick();
            find(dialog, javax.swing.JButton.class, button).doClick();
        });
        start.join(10000);
        assertFalse(start.isAlive());
    }

    static AbstractButton find(java.awt.Container c, Class<?> type, String text) {
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k) && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof java.awt.Container) {
                AbstractButton b = find((java.awt.Container) k, type, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    void waitIdle() throws Exception {
        for (int i = 0; i < 100 && !"false".equals(props.getProperty("vconsole.working")); i++) Thread.sleep(100);
        assertEquals("false", props.getProperty("vconsole.working"));
        // Removed so the next waitIdle cannot pass on this old "false".
        props.remove("vconsole.working");
        TimeUnit.MILLISECONDS.sleep(500);   // the command is started, not waited for
    }

    @Test
    public void parametersAreSplitAtWhitespaceWithoutQuoting() throws Exception {
        // Whitespace splits the string and quotes are kept as plain characters: "/tmp  x" becomes
        // two arguments.
        LaunchLansaRa t = tool("Command", "/bin/ls", "Parameters", " -l \t\"/tmp  x\"\n-a ");
        assertArrayEquals(new String[] {"-l", "\"/tmp", "x\"", "-a"}, t.appParams);
    }

    @Test
    public void iconByCommandNameThenTypeElseDefault() throws Exception {
        // The type's case does not matter: xapp and CLI both find their icons.
        assertTrue(icon(tool("Name", "Shell", "Command", "/bin/sh", "Type", "xapp")).endsWith("/images/xapp_16.gif"));
        assertTrue(icon(tool("Name", "Shell", "Command", "/bin/sh", "Type", "CLI")).endsWith("/images/cli_16.gif"));
        // a command without a path, or a type without icon, gets the default icon
        assertTrue(icon(tool("Name", "Shell", "Command", "sh", "Type", "CLI")).endsWith("/images/icon_18.gif"));
        assertTrue(icon(tool("Name", "Shell", "Command", "/bin/sh", "Type", "JAVA")).endsWith("/images/icon_18.gif"));
        // Without a Name, the scope node reads "Legacy Application".
        assertEquals("Legacy Application", tool("Command", "/bin/sh").getScopeNode().getText());
    }

    static String icon(LaunchLansaRa t) {
        return t.getScopeNode().getSmallIcon().getDescription();
    }

    @Test
    public void displayStringFromViperLegacyDisplay() throws Exception {
        assertNull(tool("Command", "/bin/sh").appEnvs);   // no display known: no DISPLAY sent
        System.setProperty("viper.legacydisplay", "localhost:3.0");
        assertEquals("DISPLAY=127.0.0.1:3.0", tool("Command", "/bin/sh").appEnvs[0]);
        System.setProperty("viper.legacydisplay", ":7");
        String local = java.net.InetAddress.getLocalHost().getHostAddress();
        assertEquals("DISPLAY=" + local + ":7", tool("Command", "/bin/sh").appEnvs[0]);
        System.setProperty("viper.legacydisplay", "no-such-host.invalid:1");
        assertNull(tool("Command", "/bin/sh").appEnvs);
    }

    @Test
    public void noDisplayKnownLaunchesWithTheServersDisplay() throws Exception {
        File out = new File(tmp.getRoot(), "env");
        tool("Command", "/bin/sh", "Parameters", "-c env>" + out.getPath()).launchApplication();
        waitIdle();
        String display = System.getenv("DISPLAY");
        // With no DISPLAY sent, the command sees this process's DISPLAY, or none at all.
        assertEquals(display == null ? List.of() : List.of("DISPLAY=" + display), Files.readAllLines(out.toPath())
            .stream().filter(l -> l.startsWith("DISPLAY=")).collect(Collectors.toList()));
    }
}
