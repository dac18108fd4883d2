package com.sun.management.viper.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class CommandLineTest {

    @Test
    public void parserRejectsWhatNoToolTestReaches() {
        CommandOption f = new CommandOption("file", "File", "f", 1, true, false, null, false);
        CommandOption p = new CommandOption("k:v", "Property", "p", 1, true, true, null, false);
        CommandParser cp = new CommandParser("t", "Test", false, System.in, System.out);
        cp.addOption(f);
        cp.addOption(p);
        // "a.B" before the options is accepted. A repeatable option gathers its values in order,
        // and "-" counts as a value, not an option.
        assertTrue(cp.parseArgs(new String[] {"a.B", "-p", "x", "-f", "-", "-p", "y"}));
        assertEquals("-", f.getValue());
        assertEquals("[x, y]", p.getValues().toString());
        // Each of these is rejected: a single option given twice, a stray argument, and an option
        // missing its value.
        assertFalse(cp.parseArgs(new String[] {"-f", "a", "-f", "b"}));
        assertFalse(cp.parseArgs(new String[] {"-f", "a", "stray"}));
        assertFalse(cp.parseArgs(new String[] {"-f"}));
        assertFalse(f.wasSet());
    }

    @Test
    public void tokenizerHonoursQuotes() {
        // Double and single quotes group words, "" gives an empty token, and a backslash escapes a
        // quote outside quotes, so 'it'\''s' gives it's.
        assertArrayEquals(new String[] {"a.B", "-p", "Name:My App", "it's", "", "x\"y"},
            QuotedStringTokenizer.toArray("  a.B -p \"Name:My App\"  'it'\\''s' \"\" x\\\"y "));
    }
}
