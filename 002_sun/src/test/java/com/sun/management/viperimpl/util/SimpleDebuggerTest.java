package com.sun.management.viperimpl.util;

import static org.junit.Assert.*;

import com.sun.management.viper.util.Debug;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class SimpleDebuggerTest {

    /** What Debug.trace (or a debugger called directly) prints on stderr. */
    static String err(Runnable r) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            System.setErr(old);
        }
        return out.toString();
    }

    /** viper.debug=1 installs the debugger at WARNING: warnings and errors print, information does not. */
    @Test public void debugPrintsAtAndAboveTheLevel() {
        System.setProperty("viper.debug", "1"); // read once, when Debug loads (a fresh JVM per test class)
        assertEquals("", err(() -> Debug.trace("ch", Debug.INFORMATION, "info", null)));
        assertEquals("WARNING from debug channel: [ch]\nwarn\n---------------------------------------\n",
                     err(() -> Debug.trace("ch", Debug.WARNING, "warn", null)));
        String e = err(() -> Debug.trace("ch", Debug.ERROR, "bad", new IllegalStateException("cause")));
        assertTrue(e, e.startsWith("ERROR from debug channel: [ch]\nbad\njava.lang.IllegalStateException: cause\n"));
    }

    @Test public void offUntilALevelIsSet() {
        SimpleDebugger d = new SimpleDebugger();
        assertEquals("", err(() -> d.trace("ch", Debug.ERROR, "bad", null)));
        d.setDebugLevel(Debug.INFORMATION);
        assertTrue(err(() -> d.trace("ch", Debug.INFORMATION, "info", null)).startsWith("INFORMATION from"));
    }
}
