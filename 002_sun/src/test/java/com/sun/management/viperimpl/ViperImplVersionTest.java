package com.sun.management.viperimpl;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ViperImplVersionTest {

    @Test public void mainPrintsMajorDotMinor() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured and restored in finally, so a failing main cannot leave System.out
        // swapped for later tests.
        System.setOut(new PrintStream(out, true));
        try {
            ViperImplVersion.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("1.1" + System.lineSeparator(), out.toString());
    }
}
