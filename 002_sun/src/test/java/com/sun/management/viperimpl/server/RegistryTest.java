package com.sun.management.viperimpl.server;

import static org.junit.Assert.*;

import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.server.repository.VRegistry;
import com.sun.management.viperimpl.util.SectionedProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The registration engine applies hand-made request files, as the README's runs do. */
public class RegistryTest {

    /**
     * Shared by the class; clean() empties rt before each test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final String C = "com.sun.management.viperimpl.console.config.";
    static File home, rt, jar, xml, cl, tbx;

    @BeforeClass
    public static void homes() throws Exception {
        home = tmp.newFolder("home");
        rt = tmp.newFolder("rt");
        // The DTDs are copied from the project home so the requests' XML files can be validated.
        new File(home, "lib/dtds").mkdirs();
        for (String dtd : new String[] {"viperbean_1_0.dtd", "toolbox.dtd"})
            Files.copy(new File("home/lib/dtds", dtd).toPath(), new File(home, "lib/dtds/" + dtd).toPath());
        jar = tmp.newFile("demo.jar");
        // A jar with one entry, demo/Lib.txt. It serves as the source of both the tool and the
        // library.
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
            j.putNextEntry(new JarEntry("demo/Lib.txt"));
        }
        xml = write(tmp.newFile("tool.xml"), "<?xml version=\"1.0\"?>\n<!DOCTYPE component PUBLIC "
            + "\"-//Sun Microsystems, Inc.//Viper Component//EN\" \"viperbean_1_0.dtd\">\n"
            + "<component version=\"1.0\"><tool><provider-class>demo.Tool</provider-class></tool></component>\n");
        // A class list line is entry path, jar path under codebase, then kind, separated by
        // colons.
        cl = write(tmp.newFile("tool.cl"), "demo/Tool.class:tools/demo.Tool.jar:tool\n");
        // Not created here; toolbox operations write it.
        tbx = new File(tmp.getRoot(), "box.tbx");
    }

    @Before
    public void clean() throws Exception {
        System.setProperty("viper.home", home.getPath());
        System.setProperty("viper.rthome", rt.getPath());
        // Reverse order deletes files before their folders; rt itself is kept.
        Files.walk(rt.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).filter(f -> !f.equals(rt)).forEach(File::delete);
        tbx.delete();
        // Back to normal mode unless a test sets STANDALONE.
        Registry.STANDALONE = null;
    }

    static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    static void request(String name, String text) throws Exception {
        write(new File(rt, name), text);
    }

    static String read(String name) throws Exception {
        return Files.readString(new File(rt, name).toPath());
    }

    /** Runs Registry.main with stdout and stderr captured; returns stdout. */
    static String run() {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try {
            Registry.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return b.toString();
    }

    static Object[] registry() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(rt, "properties/registry.ser")))) {
            return (Object[]) in.readObject();
        }
    }

    static SectionedProperties recorded() throws Exception {
        SectionedProperties p = new SectionedProperties();
        p.load(new FileInputStream(new File(rt, "properties/registry.properties")));
        return p;
    }

    static List list(SectionedProperties p) {
        List l = new ArrayList();
        p.blockNames().forEachRemaining(l::add);
        return l;
    }

    /**
     * Enough to name the tool for unregistering; tool() adds the source keys needed to register
     * it.
     */
    static final String TOOL = "[tool.demo]\nversion=1.0\njarfile=tools/demo.Tool.jar\n";

    static String tool(String srcjar, String classlist) {
        return TOOL + "srcjar=" + srcjar + "\nxmlfile=" + xml + "\nclasslist=" + classlist + "\n";
    }

    /**
     * Ends without srcjar, so a registration appends one and an unregistration leaves it out.
     */
    static final String LIBRARY = "[library.demo]\nversion=1.0\njarfile=lib.jar\nscope=ALLTOOL\n";

    static String toolbox(String name, String action, String preOperation, String operation) {
        // The pre-operation is optional; each operation is a class under C followed by its
        // arguments.
        return "[toolbox." + name + "]\nversion=1.0\naction=" + action + "\ntool=demo.Tool\n"
            + (preOperation == null ? "" : "pre-operation=" + C + preOperation + "\n") + "operation=" + C + operation + "\n";
    }

    @Test(timeout = 60000)
    public void appliesEachBlockKindOnceAndUnregistersIt() throws Exception {
        // much on stderr too
        String run = "[run.hello]\nversion=1.0\nrun=/bin/sh -c \"head -c 200000 /dev/zero >&2; echo hi > $SMC_RTHOME/hello\"\n";
        // One request carrying every block kind: tool, library, property, two toolbox operations
        // and a run.
        request("smcreg", tool(jar.getPath(), cl.getPath()) + LIBRARY + "srcjar=" + jar
            + "\n[property.demo]\nversion=1.0\nkey=color\nvalue=dark blue\nscope=demo.Tool\n"
            + toolbox("create", "create", null, "checktool -T toolbox -O check -n Demo -o " + tbx + ".new")
            + toolbox("add", "add", "checktool -f " + tbx + " -T tool -O check -c demo.Tool",
                      "addtool -f " + tbx + " -o " + tbx + ".new -c demo.Tool") + run);
        // A full apply prints nothing on stdout. The run block's 200000 bytes on stderr must not
        // stall it within the timeout.
        assertEquals("", run());
        // registry.ser holds an Object array: tools at index 1, libraries at index 3.
        ToolInfoImpl[] tools = (ToolInfoImpl[]) registry()[1];
        assertEquals("dark blue", tools[0].getProperties().getProperty("color"));
        Hashtable classes = VRegistry.getClassList();
        assertTrue(new File((String) classes.get("demo/Tool.class")).isFile());
        // The library jar is copied as scope@jarfile under codebase/tools, and its entries join
        // the class list.
        assertEquals(new File(rt, "codebase/tools/ALLTOOL@lib.jar").getPath(), new File((String) classes.get("demo/Lib.txt")).getPath());
        assertTrue(new File(rt, "codebase/tools/ALLTOOL@lib.jar").isFile());
        assertTrue(Files.readString(tbx.toPath()).contains("<ClassName>demo.Tool</ClassName>"));
        assertTrue(new File(rt, "hello").delete());

        // the same request again is applied no more
        request("smcreg", run);
        run();
        // A block already recorded is skipped, while the request file is still consumed.
        assertFalse(new File(rt, "hello").exists());
        assertFalse(new File(rt, "smcreg").exists());

        // Unregistration blocks carry only the keys that identify what to remove.
        request("smcunreg", "[property.demo]\nversion=1.0\nkey=color\nscope=demo.Tool\n" + TOOL + "regLevel=1\n" + LIBRARY
            + "[run.hello]\nversion=1.0\nrun=/usr/bin/touch $SMC_RTHOME/bye\n");
        // smcreg and smcunreg are applied in the same run.
        request("smcreg", toolbox("remove", "remove", "checktool -f " + tbx + " -T tool -O check -c demo.Tool",
            "checktool -f " + tbx + " -T tool -O delete -c demo.Tool -o " + tbx + ".new"));
        assertEquals("", run());
        assertEquals(0, ((ToolInfoImpl[]) registry()[1]).length);
        assertEquals(0, ((LibInfoImpl[]) registry()[3]).length);
        assertFalse(new File(rt, "codebase/tools/ALLTOOL@lib.jar").exists());
        // Removing the tool drops its class list lines, leaving the file empty.
        assertEquals("", read("properties/classlist.txt"));
        assertFalse(recorded().blockNames().hasNext());
        assertTrue(new File(rt, "bye").exists());
        assertFalse(Files.readString(tbx.toPath()).contains("demo.Tool"));
    }

    @Test
    public void preregFragmentsApplyOnceAgainWhenUpdatedAndRemoveWhenGone() throws Exception {
        // The remove script is copied under rt/scripts/demo and run when the fragment disappears.
        File remove = write(tmp.newFile(), "#!/bin/sh\n/bin/rm $SMC_RTHOME/installed\n");
        File fragment = new File(home, "prereg/demo/demo.mcreg");
        // install appends a line, so the file counts how often it ran.
        String frag = "[demo]\ninstall=/bin/sh -c \"echo x >> $SMC_RTHOME/installed\"\nremove=" + remove + "\ntimestamp=";
        write(fragment, frag + "20000101000000\n");
        // Two runs with the same timestamp install once.
        run();
        run();
        assertEquals("x\n", read("installed"));
        // A later timestamp counts as an update and installs again.
        write(fragment, frag + "29991231235959\n");
        run();
        assertEquals("x\nx\n", read("installed"));
        assertEquals(rt + "/scripts/demo/" + remove.getName(), recorded().getProperty("demo", "remove"));

        // A removed fragment runs its remove script, then drops the scripts folder and the record.
        fragment.delete();
        run();
        assertFalse(new File(rt, "installed").exists());
        assertFalse(new File(rt, "scripts").exists());
        assertFalse(recorded().containsKey("demo"));
    }

    @Test
    public void standaloneRecordsBlocksWithoutCopyingOrRunning() throws Exception {
        // Any non-null value turns standalone mode on.
        Registry.STANDALONE = "true";
        request("smcreg", tool(jar.getPath(), cl.getPath()) + "[run.hello]\nversion=1.0\nrun=/usr/bin/touch " + rt + "/hello\n");
        run();
        assertFalse(new File(rt, "codebase/tools/demo.Tool.jar").exists());
        assertFalse(new File(rt, "hello").exists());
        assertFalse(new File(rt, "properties/registry.ser").exists());
        assertTrue(recorded().containsKey("tool.demo") && recorded().containsKey("run.hello"));
        assertFalse(new File(rt, "smcreg").exists());
    }

    @Test
    public void badBlocksAreReportedAndTheOthersStillApplied() throws Exception {
        // Blocks that must fail: version 2.0, a missing source jar, a missing class list, and a
        // library source that is not a zip.
        request("smcreg", tool(jar.getPath(), cl.getPath()).replace("tool.demo]\nversion=1.0", "tool.v2]\nversion=2.0")
            + LIBRARY + "srcjar=" + jar + "\n"
            + tool("/no/such.jar", cl.getPath()).replace("tool.demo", "tool.nojar")
            + tool(jar.getPath(), "/no/such.cl").replace("tool.demo", "tool.nolist")
            + "[library.nozip]\nversion=1.0\njarfile=nozip.jar\nscope=ALLTOOL\nsrcjar=" + cl + "\n"   // no classlist made
            + "[run.nocommand]\nversion=1.0\nrun=/no/such/command\n");
        String out = run();
        assertTrue(out, out.contains("Missing or incorrect version in block tool.v2, must be 1.0."));
        assertTrue(out, out.contains("Error copying /no/such.jar to " + rt + "/codebase/tools/demo.Tool.jar."));
        assertTrue(out, out.contains("Error appending /no/such.cl to " + rt + "/properties/classlist.txt."));
        assertTrue(out, out.contains("Cannot run program \"/no/such/command\""));
        // The count pins how many blocks were refused.
        assertEquals(5, out.split("Registry was not updated.").length);
        // Only blocks that applied are recorded. The run block counts as applied even though its
        // command could not start.
        assertEquals(Arrays.asList("library.demo", "run.nocommand"), list(recorded()));
        assertEquals(0, ((ToolInfoImpl[]) registry()[1]).length);
    }

    @Test
    public void requestsQueuedDuringSetupFollowTheNewOnes() throws Exception {
        request("smcreg", "[run.old]\nversion=1.0\n");
        // With true, queued requests are set aside; the later merge puts the new blocks first and
        // the old ones after at regLevel 3.
        new Registry(true).merge();
        request("smcreg", "[run.new1]\nversion=1.0\n[run.new2]\nversion=1.0\n");
        new Registry(false).merge();
        SectionedProperties merged = new SectionedProperties();
        merged.load(new FileInputStream(new File(rt, "smcreg")));
        assertEquals(Arrays.asList("run.new1", "run.new2", "run.old"), list(merged));
        assertEquals("3", merged.getProperty("run.old", "regLevel"));
        assertFalse(new File(rt, "smcreg.bak").exists());
    }

    @Test
    public void aBlockBothUpdatedAndUnregisteredFollowsTheLaterStamp() {
        // A block found in both files follows the later timestamp. A request older than the
        // recorded one is neither added nor removed.
        Registry r = new Registry(false);
        for (String b : new String[] {"run.a", "run.b", "run.c"})
            r.reg.setProperty(b, "timestamp", "20000101000000");
        r.smcreg.setProperty("run.a", "timestamp", "20100101000000");
        r.smcunreg.setProperty("run.a", "timestamp", "20200101000000");
        r.smcreg.setProperty("run.b", "timestamp", "20200101000000");
        r.smcunreg.setProperty("run.b", "timestamp", "20100101000000");
        r.smcreg.setProperty("run.c", "timestamp", "19990101000000");
        r.findRemovedFragments();
        r.findNewFragments();
        r.findUpdatedFragments();
        assertEquals(Arrays.asList("run.a"), r.removedSet);
        assertEquals(Arrays.asList("run.b"), r.addedSet);
    }

    @Test
    public void toolboxOperationsStopOnTheirToolsResult() throws Exception {
        request("smcreg", toolbox("create", "create", null, "checktool -T toolbox -O check -n Demo -o " + tbx + ".new")
            + toolbox("add", "add", null, "addtool -f " + tbx + " -o " + tbx + ".new -c demo.Tool"));
        run();
        request("smcreg", toolbox("again", "add", "checktool -f " + tbx + " -T tool -O check -c demo.Tool",
                                  "addtool -f " + tbx + " -o " + tbx + ".new -c demo.Tool")
            + toolbox("other", "remove", "checktool -f " + tbx + " -T tool -O check -c demo.Other",
                      "checktool -f " + tbx + " -T tool -O delete -c demo.Other -o " + tbx + ".new"));
        String out = run();
        assertTrue(out, out.contains("Unable to overwrite existing tool."));
        assertTrue(out, out.contains("Unable to locate tool \"demo.Other\" in toolbox."));
        // Splitting on "demo.Tool" gives 2 pieces, so the name occurs once and the refused add
        // left no duplicate.
        assertEquals(2, Files.readString(tbx.toPath()).split("demo.Tool").length);
    }

    @Test
    public void unregisteringDropsOnlyTheClasslistLinesOfItsJar() throws Exception {
        request("properties/classlist.txt", "a/A.class:tools/a.A.jar:tool\nb/B.class:tools/b.B.jar:tool\n");
        Registry r = new Registry(false);
        // Lines are matched by their jar field, so b's line stays.
        r.classlistRemovals.add("tools/a.A.jar");
        r.updateClasslist();
        assertEquals("b/B.class:tools/b.B.jar:tool\n", read("properties/classlist.txt"));
    }
}
