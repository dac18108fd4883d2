package com.sun.management.viperimpl.console.config;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolboxTest {

    /**
     * One folder serves the whole class, so tests share the runtime home and must remove what they
     * add there.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The class name that marks a legacy tool; addtool stores its -p pairs as the tool's
     * parameters.
     */
    static final String LEGACY = "LansaRa.client.LaunchLansaRa";

    /** A hand-made toolbox: folder Admin holding folder Sub, and a tool whose server name holds a PI. */
    static final String BOX = "<?xml version=\"1.0\"?>\n<!DOCTYPE ToolBox PUBLIC \""
        + VBaseConfiguration.viperPublicId + "\" \"toolbox.dtd\">\n<ToolBox>\n <Name>Box</Name>\n"
        + " <Folder><Name>Admin</Name>\n  <Folder><Name>Sub</Name></Folder>\n </Folder>\n"
        + " <Tool><ClassName>x.Top</ClassName><ServerName>h<?server?>:1</ServerName></Tool>\n</ToolBox>\n";

    @BeforeClass
    public static void homes() {
        // Set once before any test: the toolbox DTDs come from the checked-in home, runtime files
        // go to the temporary folder, and the server URL feeds ConfigManagement.getURL.
        System.setProperty("viper.home", new File("home").getAbsolutePath());
        System.setProperty("viper.rthome", tmp.getRoot().getPath());
        System.setProperty("viper.server.url", "http://localhost/");
    }

    static String box() throws Exception {
        // Each call writes a fresh copy of BOX, so a test may overwrite it.
        File f = tmp.newFile();
        Files.write(f.toPath(), BOX.getBytes("UTF-8"));
        return f.getPath();
    }

    static String out() throws Exception {
        // A new empty file whose path a tool can write its output to.
        return tmp.newFile().getPath();
    }

    /**
     * exec may throw on bad input; the status is read either way, so tests assert on the status
     * alone.
     */
    static int run(toolInf t, String... args) {
        try {
            t.exec(args);
        } catch (Exception e) {
        }
        return t.getExecStatus();
    }

    static VBaseNode root(String file) throws Exception {
        return (VBaseNode) VBaseConfiguration.createConfiguration(new File(file).toURL(), true, true).getRootNode();
    }

    /** Runs r with System.out captured and returns what it printed. */
    static String stdout(Runnable r) {
        // System.out is restored even if r throws.
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return b.toString();
    }

    @Test
    public void addtoolAddsLegacyToolInsideFolder() throws Exception {
        String out = out();
        // -F Admin puts the tool inside Admin, after the Sub folder already there, so it is child
        // 1.
        assertEquals(0, run(new addtool(), "-f", box(), "-o", out, "-c", LEGACY, "-p", "Name:Pay",
                            "-p", "Command:/bin/ls", "-p", "Type:CLI", "-F", "Admin"));
        VBaseNode admin = (VBaseNode) root(out).getChildAt(0);
        ToolNode tool = (ToolNode) admin.getChildAt(1);
        assertEquals("Pay", tool.getName());
        // Name and Command come from the -p pairs; a legacy tool is not shown in the tree.
        assertFalse(tool.getTreeDisplay());
        assertEquals("/bin/ls", tool.getParameters().getProperty("Command"));
    }

    @Test
    public void addtoolOptionsAndStatuses() throws Exception {
        String box = box();
        // Registry passes the class name as args[0]
        assertEquals(0, run(new addtool(), addtool.class.getName(), "-f", box, "-o", out(), "-c", "x.Y", "-b"));
        // Help answers 0. Each rejected command line answers 1: no -f, an unknown option, a
        // refused -t path, a -p without a colon, a refused -s value.
        assertEquals(0, run(new addtool(), "-h"));
        assertEquals(1, run(new addtool(), "-c", "x.Y"));
        assertEquals(1, run(new addtool(), "-f", box, "-o", out(), "-c", "x.Y", "-Z"));
        assertEquals(1, run(new addtool(), "-f", box, "-o", out(), "-t", "/x/y.xml"));
        String only = out();   // a folder's description and icons are optional
        assertEquals(0, run(new addtool(), "-f", box, "-o", only, "-n", "Only"));
        // With only -n, a folder is added at the root after Admin and x.Top, so it is child 2.
        assertEquals("Only", ((VBaseNode) root(only).getChildAt(2)).getName());
        assertEquals(1, run(new addtool(), "-f", box, "-o", out(), "-c", "x.Y", "-p", "novalue"));
        assertEquals(1, run(new addtool(), "-f", box, "-o", out(), "-c", "x.Y", "-s", "host:port"));
    }

    @Test
    public void folderPaths() throws Exception {
        String box = box(), out = out();
        // the same JVM runs the tool twice, as the Registry does
        for (int i = 0; i < 2; i++)
            assertEquals(0, run(new addtool(), "-f", box, "-o", out, "-n", "N" + i, "-d", "d", "-m", "m",
                                "-L", "L", "-F", "Admin/Sub/"));
        // Each run reads box anew and overwrites out, so only N1 is left in Sub. The trailing
        // slash of "Admin/Sub/" is accepted.
        assertEquals(1, ((VBaseNode) ((VBaseNode) root(out).getChildAt(0)).getChildAt(0)).getChildCount());
        assertEquals(0, run(new checktool(), "-f", out, "-T", "folder", "-O", "check", "-n", "N1", "-F", "Admin/Sub"));
        // An unknown folder path still answers 0; the tool goes to the root beside Admin and
        // x.Top.
        assertEquals(0, run(new addtool(), "-f", box, "-o", out, "-c", "x.Y", "-F", "/Nope"));
        assertEquals(3, root(out).getChildCount());
        // Slashes around the -n name still match Sub inside Admin.
        assertEquals(0, run(new checktool(), "-f", box, "-T", "folder", "-O", "check", "-n", "/Sub/", "-F", "Admin"));
        assertEquals(1, run(new checktool(), "-f", box, "-T", "folder", "-O", "check", "-n", "Nope"));
        // without -F only the root's own folders count, and Sub lies in Admin
        assertEquals(1, run(new checktool(), "-f", box, "-T", "folder", "-O", "check", "-n", "Sub"));
        // Statuses as pinned here: 2 for a delete that finds no folder, 3 for this -m value, -99
        // for a name with an inner slash.
        assertEquals(2, run(new checktool(), "-f", box, "-T", "folder", "-O", "delete", "-n", "Sub", "-o", out()));
        assertEquals(3, run(new checktool(), "-f", box, "-T", "folder", "-O", "check", "-n", "Sub", "-m", "x:/ y"));
        assertEquals(-99, run(new checktool(), "-f", box, "-T", "folder", "-O", "check", "-n", "a/b"));
        // X beside Sub is no X inside Sub
        assertEquals(0, run(new addtool(), "-f", box, "-o", out, "-n", "X", "-d", "d", "-m", "m", "-L", "L", "-F", "Admin"));
        // out now holds X beside Sub inside Admin, so looking for X inside Admin/Sub finds
        // nothing.
        assertEquals(1, run(new checktool(), "-f", out, "-T", "folder", "-O", "check", "-n", "X", "-F", "Admin/Sub"));
        // Reads out and overwrites box. Admin/Sub/X does not exist, so x.Z goes to the root as its
        // third child.
        assertEquals(0, run(new addtool(), "-f", out, "-o", box, "-c", "x.Z", "-F", "Admin/Sub/X"));
        assertEquals(3, root(box).getChildCount());   // unknown path: at the root
    }

    @Test
    public void checktoolTargets() throws Exception {
        // Both paths start as empty files; box is filled by the addtool call below.
        String box = out(), out = out();
        run(new addtool(), "-f", box(), "-o", box, "-c", LEGACY, "-p", "Name:Pay", "-p", "Command:/bin/ls", "-F", "Admin");
        // The legacy target matches by class and -p pairs; cat appends the -O operation and extra
        // options for each call.
        String[] legacy = {"-f", box, "-T", "legacy", "-c", LEGACY, "-p", "Name:Pay", "-p", "Command:/bin/ls", "-O"};
        assertEquals(0, run(new checktool(), cat(legacy, "check")));
        // A differing -s answers 1; an unknown -F folder answers 2.
        assertEquals(1, run(new checktool(), cat(legacy, "check", "-s", "other")));
        assertEquals(2, run(new checktool(), cat(legacy, "check", "-F", "Nope")));
        // The delete writes out without the tool, so the check on out then answers 1.
        assertEquals(0, run(new checktool(), cat(legacy, "delete", "-F", "Admin", "-o", out)));
        assertEquals(1, run(new checktool(), "-f", out, "-T", "legacy", "-O", "check", "-c", LEGACY));
        // A tool target matches by class and server; adding -S a makes it fail.
        assertEquals(0, run(new checktool(), "-f", box, "-T", "tool", "-O", "check", "-c", "x.Top", "-s", "h"));
        assertEquals(1, run(new checktool(), "-f", box, "-T", "tool", "-O", "check", "-c", "x.Top", "-s", "h", "-S", "a"));
        // An unknown -T target answers 1, as does a -p value that differs from the stored one.
        assertEquals(1, run(new checktool(), "-f", box, "-T", "nothing", "-O", "check"));
        assertEquals(1, run(new checktool(), "-f", box, "-T", "legacy", "-O", "check", "-p", "Command:/no/such"));

        // a toolbox URL is found by the text addtool stored
        assertEquals(0, run(new addtool(), "-f", box, "-o", out, "-t", "/x/y.tbx"));
        // The stored link is found both by the plain path and by its file: URL.
        assertEquals(0, run(new checktool(), "-f", out, "-T", "tbxURL", "-O", "check", "-t", "/x/y.tbx"));
        assertEquals(0, run(new checktool(), "-f", out, "-T", "tbxURL", "-O", "check", "-t", "file:/x/y.tbx"));

        // The path does not exist yet; the toolbox target with check creates a toolbox named New
        // there.
        String made = tmp.getRoot() + "/made.tbx";
        assertEquals(0, run(new checktool(), "-T", "toolbox", "-O", "check", "-n", "New", "-S", "s", "-o", made));
        assertEquals("New", root(made).getName());
        // urlLink writes the toolbox read from -t to -o; without -t it answers -99.
        assertEquals(0, run(new checktool(), "-T", "urlLink", "-O", "check", "-t", made, "-o", out));
        assertEquals("New", root(out).getName());
        assertEquals(-99, run(new checktool(), "-T", "urlLink", "-O", "check", "-o", out));
        // a bare output name is made in the working directory
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            checktool.class.getName(), "-T", "urlLink", "-O", "check", "-t", made, "-o", "copy.tbx").directory(tmp.getRoot()).start();
        // A separate JVM lets the working directory be the temporary folder, where a bare -o name
        // must be created.
        assertEquals(0, p.waitFor());
        assertEquals("New", root(tmp.getRoot() + "/copy.tbx").getName());
    }

    static String[] cat(String[] a, String... b) {
        // copyOf pads the copy with nulls, which arraycopy then fills with b.
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void listtoolPrintsLegacyTools() throws Exception {
        String box = out();
        run(new addtool(), "-f", box(), "-o", box, "-c", LEGACY, "-p", "Name:Pay", "-p", "Command:/bin/ls",
            "-p", "Type:CLI", "-F", "Admin");
        // Pins the exact layout: "+--" branches, "|  |\t" indentation and padded property names.
        String s = stdout(() -> listtool.listConfiguration(box));
        assertTrue(s, s.contains("ToolBox: Box (scope = null)\n"));
        assertTrue(s, s.contains("+--Folder: Admin (scope = null)\n"));
        assertTrue(s, s.contains("+--Legacy Tool (scope = null)\n|  |\tname    = Pay\n|  |\tcommand = /bin/ls\n|  |\ttype    = CLI\n"));
    }

    @Test
    public void serverPiIsReplacedOutsideRawText() throws Exception {
        VBaseNode root = (VBaseNode) VBaseConfiguration.createConfiguration(new File(box()).toURL(), true).getRootNode();
        // Without the third flag, the <?server?> instruction is replaced by the local host name,
        // so "h<?server?>:1" becomes "h", the host name and ":1".
        assertEquals("h" + InetAddress.getLocalHost().getHostName() + ":1", ((ToolNode) root.getChildAt(1)).getServerName());
    }

    @Test
    public void emptyElementsBareLocalesAndPlainParsing() throws Exception {
        File f = tmp.newFile();
        // Adds a Locale holding only a language and an empty Description element, both of which
        // must parse.
        Files.write(f.toPath(), BOX.replace("<ToolBox>", "<ToolBox Locale=\"fr\">")
            .replace("<Name>Sub</Name>", "<Name>Sub</Name><Description></Description>").getBytes("UTF-8"));
        VBaseNode root = root(f.getPath());
        assertEquals(new java.util.Locale("fr"), ((ToolBoxNode) root).getLocale());
        assertEquals("Sub", ((VBaseNode) ((VBaseNode) root.getChildAt(0)).getChildAt(0)).getName());
        // without validation the children are the same node classes
        root = (VBaseNode) VBaseConfiguration.createConfiguration(f.toURL(), false).getRootNode();
        assertEquals("Admin", ((FolderNode) root.getChildAt(0)).getName());
        assertEquals("x.Top", ((ToolNode) root.getChildAt(1)).getClassName());

        java.util.ResourceBundle b = java.util.ResourceBundle.getBundle("com.sun.management.viperimpl.resources.ViperResources");
        assertEquals("Move Up", b.getString("Toolbar_Move Up_access_desc"));
        // A key may map to an empty string; getString then returns "" rather than throwing.
        assertEquals("", b.getString("Server:_access_name"));
    }

    @Test
    public void vbaseConfigurationDumpsAndRewrites() throws Exception {
        String box = box();
        // The lambda wraps checked exceptions, since Runnable.run cannot throw them.
        String s = stdout(() -> {
            try {
                VBaseConfiguration.main(new String[] {box});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The dump prints the tree first, then the XML from "<?xml" on.
        assertTrue(s, s.contains("ToolBox: Box (scope = null) len = 3, 2\n"));
        String xml = s.substring(s.indexOf("<?xml"));
        // The instruction is written back with a space before "?>".
        assertTrue(xml, xml.contains("<ServerName>h<?server ?>:1</ServerName>"));
        // a rewrite of the written file gives the same text
        File again = tmp.newFile();
        Files.write(again.toPath(), xml.getBytes("UTF-8"));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Reparsing and writing the written file must give the same text.
        VBaseConfiguration.createConfiguration(again.toURL(), true, true).write(b);
        assertEquals(xml, b.toString("UTF-8"));
    }

    @Test
    public void configManagementStoresToolboxes() throws Exception {
        assertTrue(new File(ConfigManagement.configDirAbs).isDirectory());   // made at first use
        ConfigManagement.add(BOX, "mine", null);
        VConfigurationInfo[] l = ConfigManagement.list(null, false);
        assertEquals(1, l.length);
        assertEquals("mine", l[0].getId());
        assertEquals("Box", l[0].getName());
        // The URL is viper.server.url, then "toolboxes/", then the id as both folder and file name
        // with ".tbx".
        assertEquals("http://localhost/toolboxes/mine/mine.tbx", ConfigManagement.getURL("mine", null).toString());
        // Deleting leaves the list empty, since the config folder is shared by the class.
        ConfigManagement.delete("mine", null);
        assertEquals(0, ConfigManagement.list(null, false).length);
    }
}
