package com.sun.management.viperimpl.server.repository;

import static org.junit.Assert.*;

import com.sun.management.viper.ComponentInfo;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.xml.ParseException;
import com.sun.management.viperimpl.xml.viperbean.DescriptorManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The descriptor, attachment, property and storage rules the repository tools rest on. */
public class RepositoryRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before public void setUp() throws Exception {
        // Set in this JVM because VRegistry is called directly here; each test gets its own
        // temporary registry.
        System.setProperty("viper.home", new File("home").getAbsolutePath());
        System.setProperty("viper.rthome", tmp.getRoot().getPath());
        // The registry directories must exist before any entry is written.
        VRegistry.makeDirectories();
    }

    ComponentInfo parse(String kind) throws Exception {
        return DescriptorManager.createDescriptor(
            new File(RepositoryJobsTest.descriptor(tmp.getRoot(), "d.xml", kind)).toURI().toURL());
    }

    /**
     * Returns the parse error's message. Reaching fail means the kind parsed; the return after it
     * only satisfies the compiler.
     */
    String parseError(String kind) throws Exception {
        try {
            parse(kind);
        } catch (ParseException e) {
            return e.getMessage();
        }
        fail("parsed: " + kind);
        return null;
    }

    ToolInfoImpl tool(String name) throws Exception {
        return (ToolInfoImpl) VRegistry.addEntry(parse("<tool><provider-class>" + name + "</provider-class></tool>"), null);
    }

    @Test public void descriptorsAreValidated() throws Exception {
        ServiceInfoImpl s = (ServiceInfoImpl) parse("<service><interface>a.I</interface><proxy-class>a.S</proxy-class>"
            + "<is-singleton>FALSE</is-singleton></service>");
        assertEquals("a.S", s.getClassName());
        assertFalse(s.isSingleton());
        // A service with no scope element gets the single scope "file".
        assertArrayEquals(new String[] {"file"}, s.getSupportedScopes());
        assertEquals("services/a.S.jar", s.getJarName());
        s.setJarName(null);   // a copy names the jar of its own kind
        assertEquals("services/a.S.jar", ((ServiceInfoImpl) s.clone()).getJarName());
        // without validation the same elements make the same info
        File plain = new File(RepositoryJobsTest.descriptor(tmp.getRoot(), "p.xml", "<service><proxy-class>a.S</proxy-class></service>"));
        assertEquals("a.S", ((ServiceInfoImpl) DescriptorManager.createDescriptor(plain.toURI().toURL(), false)).getClassName());
        // An empty component parses to null rather than failing.
        assertNull(parse(""));
        assertTrue(parse("<library/>") instanceof LibInfoImpl);
        // An empty property element gives "" rather than null.
        assertEquals("", parse("<property name=\"e\"></property><library/>").getProperties().getProperty("e"));
        LibInfoImpl lib = new LibInfoImpl("1", null, new java.util.Properties() {{ setProperty("k", "v"); }}, "l");
        assertArrayEquals(new String[] {"k"}, ((LibInfoImpl) lib.clone()).getPropertyList());
        // A library descriptor adds no registry entry, so the result is null.
        assertNull(VRegistry.addEntry(parse("<library/>"), null));

        assertEquals("Invalid boolean value. [true | false] is expected.",
            parseError("<service><is-singleton>yes</is-singleton></service>"));
        assertEquals("Invalid tool-context value \"TC_WEB\".", parseError("<tool><tool-context>TC_WEB</tool-context></tool>"));
        assertTrue(parseError("<tool><interface>a.I</interface></tool>").startsWith("Parsing error: line 3 of file:"));
        for (String kind : new String[] {"service", "xclient-provider"})   // each needs its class
            assertTrue(kind, parseError("<" + kind + "><help-base>h</help-base></" + kind + ">")
                .contains("Element \"" + kind + "\" requires additional elements."));
    }

    @Test public void attachingReplacesAndRemovingNeedsTheJar() throws Exception {
        tool("a.T");
        assertEquals(tmp.getRoot() + "/codebase/a.T@x.jar", VRegistry.addJarToEntry("a.T", "x.jar", new String[] {"l.so"}));
        // Attaching the same jar again replaces the entry, so the count stays 1.
        VRegistry.addJarToEntry("a.T", "x.jar", null);
        assertEquals(1, VRegistry.readTools()[0].getAttachments().length);
        assertNull(VRegistry.addJarToEntry("a.None", "x.jar", null));
        // Removing a jar that is not attached returns null and leaves the entry alone.
        assertNull(VRegistry.removeJarFromEntry("a.T", "y.jar"));
        assertEquals(1, VRegistry.readTools()[0].getAttachments().length);

        VRegistry.addJarToEntry("ALLTOOL", "t.jar", null);
        // ALLTOOL and ALL are separate keys: the jar is found under ALLTOOL only, and
        // readAllLibJars stays empty.
        assertEquals(0, VRegistry.checkJarEntry("ALLTOOL", "t.jar"));
        assertEquals(1, VRegistry.checkJarEntry("ALL", "t.jar"));
        assertNull(VRegistry.removeJarFromEntry("ALL", "t.jar"));
        assertEquals(tmp.getRoot() + "/codebase/tools/ALLTOOL@t.jar", VRegistry.removeJarFromEntry("ALLTOOL", "t.jar"));
        assertEquals(0, VRegistry.readAllLibJars().length);
    }

    @Test public void propertiesAreParsedAndRemovedWhole() throws Exception {
        tool("a.T");
        // Pairs are split on colons. Quotes allow a space and are dropped, and an empty value is
        // kept as "".
        assertEquals(0, VRegistry.addProperties("a=1:b=\"x y\":c=", "a.T", ""));
        assertEquals("1", VRegistry.readTools()[0].getProperty("a"));
        assertEquals("x y", VRegistry.readTools()[0].getProperty("b"));
        assertEquals("", VRegistry.readTools()[0].getProperty("c"));
        // 2 for an attachment the bean lacks, 1 for an unknown bean.
        assertEquals(2, VRegistry.addProperties("a=1", "a.T", "none.jar"));
        assertEquals(1, VRegistry.addProperties("a=1", "a.None", ""));

        // One missing key, z, fails the whole removal, so a keeps its value.
        assertEquals(1, VRegistry.removeProperties("a:z", "a.T", ""));
        assertEquals("1", VRegistry.readTools()[0].getProperty("a"));
        assertEquals(3, VRegistry.removeProperties("a", "a.T", "none.jar"));
        // Anything after "=" in a removal list is ignored; only the key names count.
        assertEquals(0, VRegistry.removeProperties("a=:b", "a.T", ""));
        // After both keys are gone, the check gives 1.
        assertEquals(1, VRegistry.checkProperties("a=:b=", "a.T", ""));
    }

    @Test public void registryRoundTripsAndRollsBack() throws Exception {
        tool("a.T");
        tool("b.T");
        // Adding a.T again replaces the earlier entry, and the new one comes after b.T.
        tool("a.T");
        ToolInfoImpl[] tools = VRegistry.readTools();
        assertEquals("b.T", tools[0].getClassName());
        assertEquals("a.T", tools[1].getClassName());
        assertEquals("tools/a.T.jar", ((ToolInfoImpl) tools[1].clone()).getJarName());

        // Even after the stored file is overwritten with junk, reads still return both tools.
        Files.writeString(new File(tmp.getRoot(), "properties/registry.ser").toPath(), "damaged");
        assertEquals(2, VRegistry.readTools().length);
        // Entries are removed by their jar name, not by class name.
        assertTrue(VRegistry.removeEntry("tools/b.T.jar"));
        assertEquals(1, VRegistry.readTools().length);
    }
}
