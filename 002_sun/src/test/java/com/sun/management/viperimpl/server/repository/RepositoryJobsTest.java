package com.sun.management.viperimpl.server.repository;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The repository tools run as their own programs, as the README starts them. */
public class RepositoryJobsTest {
    static final String PKG = "com.sun.management.viperimpl.server.repository.";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File rthome;
    int status;

    @Before public void setUp() throws Exception {
        rthome = tmp.newFolder("rt");
    }

    /**
     * Starts the tool in its own JVM with the test classpath. viper.home is "home" under the
     * working directory and viper.rthome is this test's folder. Output holds stdout and stderr
     * together, and status keeps only the last run's exit code.
     */
    String run(String cls, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Dviper.home=" + new File("home").getAbsolutePath(), "-Dviper.rthome=" + rthome,
            "-cp", System.getProperty("java.class.path"), cls));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        status = p.waitFor();
        return out;
    }

    /** A descriptor file holding the given kind element. */
    static String descriptor(File dir, String name, String kind) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE component PUBLIC "
            + "\"-//Sun Microsystems, Inc.//Viper Component//EN\" \"viperbean_1_0.dtd\">\n"
            + "<component version=\"1.0\">" + kind + "</component>\n");
        return f.getPath();
    }

    String tool() throws Exception {
        return descriptor(tmp.getRoot(), "tool.xml",
            "<tool><provider-class>demo.Tool</provider-class><scope>ldap</scope></tool>");
    }

    @Test public void infoAdderRegistersToolsServicesProvidersAndAttachments() throws Exception {
        // The trailing libdemo.so registers a library with the tool; the remover test expects
        // lib/libdemo.so to go with it.
        String out = run(PKG + "InfoAdder", "-R", tool(), "libdemo.so");
        assertTrue(out, out.contains("Jar Path:" + rthome + "/codebase/tools/demo.Tool.jar"));
        assertTrue(new File(rthome, "properties/registry.ser").exists());

        out = run(PKG + "InfoAdder", "-R", descriptor(tmp.getRoot(), "svc.xml",
            "<service><provider-class>" + PKG + "DemoService</provider-class></service>"));
        assertTrue(out, out.contains("Jar Path:" + rthome + "/codebase/services/" + PKG + "DemoService.jar"));
        // DemoPolicy has no _Agent companion, so the build step fails and nothing is registered,
        // as the missing "Jar Path" line shows.
        out = run(PKG + "InfoAdder", "-R", descriptor(tmp.getRoot(), "nocomp.xml",
            "<service><provider-class>" + PKG + "DemoPolicy</provider-class></service>"));
        assertTrue(out, out.contains("missing " + PKG + "DemoPolicy_Agent")
            && out.contains("compilation unaccomplished") && !out.contains("Jar Path"));
        out = run(PKG + "InfoAdder", "-R", descriptor(tmp.getRoot(), "xcp.xml",
            "<xclient-provider><provider-class>demo.Xcp</provider-class></xclient-provider>"));
        assertTrue(out, out.contains("/codebase/xcproviders/demo.Xcp.jar"));

        // An attachment jar is named bean@jar under codebase. An ALLSERVICE attachment goes under
        // services instead.
        assertEquals("Jar Path:" + rthome + "/codebase/demo.Tool@extra.jar\n",
            run(PKG + "InfoAdder", "-A", "demo.Tool", "extra.jar"));
        assertTrue(run(PKG + "InfoAdder", "-A", "ALLSERVICE", "s.jar").contains("/codebase/services/ALLSERVICE@s.jar"));
        // -P prints nothing on success; the empty last argument picks the bean itself rather than
        // one of its attachments.
        assertEquals("", run(PKG + "InfoAdder", "-P", "a=1:b=\"two\"", "demo.Tool", ""));
        assertEquals("Error: Unable to find bean \"demo.None\"\n", run(PKG + "InfoAdder", "-P", "a=1", "demo.None", ""));
        // Only the last run's status is checked: an unknown bean is reported in the output, yet
        // the exit code is still 0.
        assertEquals(0, status);
    }

    @Test public void infoCheckExitStatuses() throws Exception {
        String xml = tool();
        run(PKG + "InfoCheck", "-R", xml);
        // Before registration, checking the descriptor gives 1.
        assertEquals(1, status);
        run(PKG + "InfoAdder", "-R", xml);
        run(PKG + "InfoAdder", "-A", "demo.Tool", "extra.jar");
        run(PKG + "InfoAdder", "-P", "a=1", "demo.Tool", "");
        // 2 means the bean is known but the jar is not attached; 1 means the bean is unknown. For
        // -P, "x=:a=" gives 0 while "x=" gives 1, so one stored key among those named is enough.
        int[] expected = {0, 0, 2, 1, 0, 1};
        String[][] checks = {{"-R", xml}, {"-A", "demo.Tool", "extra.jar"}, {"-A", "demo.Tool", "other.jar"},
            {"-A", "demo.None", "extra.jar"}, {"-P", "x=:a=", "demo.Tool", ""}, {"-P", "x=", "demo.Tool", ""}};
        for (int i = 0; i < checks.length; i++) {
            run(PKG + "InfoCheck", checks[i]);
            assertEquals(Arrays.toString(checks[i]), expected[i], status);
        }
    }

    @Test public void infoRemoverDeletesEntriesAttachmentsAndProperties() throws Exception {
        run(PKG + "InfoAdder", "-R", tool(), "libdemo.so");
        run(PKG + "InfoAdder", "-A", "demo.Tool", "extra.jar", "libx.so");
        run(PKG + "InfoAdder", "-P", "a=1:b=2", "demo.Tool", "");
        File jar = new File(rthome, "codebase/tools/demo.Tool.jar"), extra = new File(rthome, "codebase/demo.Tool@extra.jar");
        File lib = new File(rthome, "lib/libdemo.so"), libx = new File(rthome, "lib/libx.so");
        // The tools do not create these files; they are made here so the deletions can be seen.
        for (File f : new File[] {jar, extra, lib, libx}) f.createNewFile();

        assertEquals("", run(PKG + "InfoRemover", "-P", "a", "demo.Tool", ""));
        // Removing a key that is already gone names it instead of staying silent.
        assertTrue(run(PKG + "InfoRemover", "-P", "a", "demo.Tool", "").contains("Please check key : a"));
        assertEquals("", run(PKG + "InfoRemover", "-P", "b", "demo.Tool"));   // the jar left out: the bean's own
        // -D prints the removed jar's path and deletes the jar along with the library attached
        // with it.
        assertEquals("Jar Path:" + extra + "\n", run(PKG + "InfoRemover", "-D", "demo.Tool", "extra.jar"));
        assertFalse(extra.exists() || libx.exists());
        assertTrue(run(PKG + "InfoRemover", "-D", "demo.Tool", "extra.jar").contains("was not attached"));
        // Removing the bean prints true and deletes its jar and library; a second removal prints
        // false.
        assertEquals("true\n", run(PKG + "InfoRemover", "demo.Tool"));
        assertFalse(jar.exists() || lib.exists());
        assertEquals("false\n", run(PKG + "InfoRemover", "demo.Tool"));
    }

    @Test public void infoPrinterListsTheRegistry() throws Exception {
        run(PKG + "InfoAdder", "-R", tool());
        run(PKG + "InfoAdder", "-A", "ALL", "common.jar");
        // With a jar name, the property belongs to that attachment and is listed under it.
        run(PKG + "InfoAdder", "-P", "k=v", "ALL", "common.jar");
        String out = run(PKG + "InfoPrinter");
        assertEquals(0, status);
        assertTrue(out, out.contains("registry has 1 tool(s).\n\n\tdemo.Tool")
            && out.contains("registry has 1 jars attached to ALL.\n\tcommon.jar\n\t\tk=v")
            && out.contains("registry has NO service(s)."));
        // Any argument makes InfoPrinter exit with 1.
        run(PKG + "InfoPrinter", "extra");
        assertEquals(1, status);
    }

    /** Writes the system's authorization file, so it runs as root only (CI); the file is restored. */
    @Test public void policyAdderAppendsNewPermissionRows() throws Exception {
        // On other users the test is skipped, not failed.
        org.junit.Assume.assumeTrue("root".equals(System.getProperty("user.name")));
        File attr = new File("/etc/security/auth_attr");
        attr.getParentFile().mkdirs();
        // null records that the file did not exist, so the finally block deletes it instead of
        // restoring it.
        byte[] saved = attr.exists() ? Files.readAllBytes(attr.toPath()) : null;
        try {
            // solaris.demo.reader only shares a prefix with solaris.demo.read and must not count
            // as a match. solaris.demo.write is present and must not be added twice.
            Files.writeString(attr.toPath(), "solaris.demo.reader:::Read more::\nsolaris.demo.write:::Write demo data::\n");
            String out = run(PKG + "PolicyAdder", PKG + "DemoPolicy");
            assertEquals(PolicyAdder.SUCCESS, status);
            assertEquals("solaris.demo.reader:::Read more::\nsolaris.demo.write:::Write demo data::\n# Automatically added by SMC\n"
                + "solaris.demo.read:::Read demo data::help=DemoRead.html\n", Files.readString(attr.toPath()));
            // Each help file is reported as directory, help base and file name, separated by tabs.
            assertTrue(out, out.contains("/usr/lib/help/auths/locale\tdemo\tDemoRead.html\n"));
        } finally {
            if (saved != null) {
                Files.write(attr.toPath(), saved);
            } else {
                attr.delete();
            }
        }
    }

    @Test public void policyAdderRejectsAClassThatIsNoPolicy() throws Exception {
        // DemoService does not implement VPolicy.
        String out = run(PKG + "PolicyAdder", PKG + "DemoService");
        assertEquals(PolicyAdder.INVALID_POLICY, status);
        assertTrue(out, out.startsWith("Invalid policy class."));
    }

    @Test public void descriptorManagerPrintsOrRejects() throws Exception {
        String dm = "com.sun.management.viperimpl.xml.viperbean.DescriptorManager";
        String out = run(dm, tool());
        assertEquals(0, status);
        assertTrue(out, out.contains("impl-class=demo.Tool") && out.contains("supported-scopes={ldap}")
            && out.endsWith("Parsing succeeded.\n"));
        out = run(dm, descriptor(tmp.getRoot(), "bad.xml", "<tool><provider-class>demo.Tool</provider-class><scope>moon</scope></tool>"));
        assertEquals(1, status);
        // An unknown scope gives this exact output, with blank lines around the message.
        assertEquals("\nInvalid scope value \"moon\".\n\nParsing failed.\n", out);
        out = run(dm, descriptor(tmp.getRoot(), "noclass.xml", "<tool><scope>ldap</scope></tool>"));
        assertEquals(1, status);
        assertTrue(out, out.endsWith("Element \"tool\" requires additional elements.\n\nParsing failed.\n"));
    }
}
