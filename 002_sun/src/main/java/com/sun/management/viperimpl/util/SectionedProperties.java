package com.sun.management.viperimpl.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Named blocks of key/value pairs, kept in the order they were first seen. The text form is a
 * "[block]" line followed by "key=value" lines; blank lines and lines starting with '#' are
 * skipped, keys and values are trimmed, and a value is the rest of the line after the first '='.
 */
public class SectionedProperties {

    private LinkedHashMap blocks = new LinkedHashMap();

    /**
     * Merges the blocks read from in into those held already: a key read again replaces the
     * value, other keys stay. Lines before the first "[block]" line are ignored.
     */
    public void load(InputStream in) throws IOException {
	// Reads UTF-8 rather than the ISO-8859-1 of Properties.load. Backslash escapes are not
	// interpreted.
	BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
	String block = null;
	String line;

	try {
	    while ((line = reader.readLine()) != null) {
		line = line.trim();

		if (line.length() == 0 || line.startsWith("#"))
		    continue;

		if (line.startsWith("[") && line.endsWith("]")) {
		    // Example: "[ net ]" names block "net". A repeated header reuses the existing block,
		    // so its keys merge.
		    block = line.substring(1, line.length()-1).trim();
		    if (!blocks.containsKey(block))
			blocks.put(block, new Properties());
		    continue;
		}

		// Split at the first '=': "url=a=b" gives key "url" and value "a=b".
		int i = line.indexOf('=');
		// Lines without '=' and lines before any header are dropped silently.
		if (block == null || i < 0)
		    continue;

		setProperty(block, line.substring(0, i).trim(), line.substring(i+1).trim());
	    }
	} finally {
	    reader.close();
	}
    }

    /**
     * Writes every block, keys sorted, after an optional "#" header line, and closes out.
     */
    public void store(OutputStream out, String header) throws IOException {
	// Written in the same encoding load reads.
	PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));

	if (header != null)
	    writer.println("# " + header);

	Iterator it = blockNames();

	while (it.hasNext()) {
	    String block = (String) it.next();
	    Properties p = getBlock(block);

	    // An empty block still writes its header line, so it survives a store and load round trip.
	    writer.println("[" + block + "]");

	    // Keys are sorted within each block, while blocks keep their first-seen order.
	    Iterator keys = new TreeSet(p.keySet()).iterator();
	    while (keys.hasNext()) {
		String key = (String) keys.next();
		writer.println(key + "=" + p.getProperty(key));
	    }

	    writer.println();
	}

	writer.close();
	// PrintWriter swallows I/O errors, so checkError after close is the only sign that writing
	// failed.
	if (writer.checkError())
	    throw new IOException("write failed");
    }

    public Iterator blockNames() {
	return blocks.keySet().iterator();
    }

    public boolean containsKey(String block) {
	return blocks.containsKey(block);
    }

    /**
     * Null when the block or the key is absent.
     */
    public String getProperty(String block, String key) {
	Properties p = getBlock(block);
	return (p == null) ? null : p.getProperty(key);
    }

    /**
     * Creates the block when it is absent.
     */
    public void setProperty(String block, String key, String value) {
	Properties p = getBlock(block);

	if (p == null) {
	    p = new Properties();
	    blocks.put(block, p);
	}

	p.setProperty(key, value);
    }

    /**
     * Null when the block is absent.
     */
    public Properties getBlock(String block) {
	return (Properties) blocks.get(block);
    }

    /**
     * Holds a copy of p (an empty block for null), so later changes to either side stay apart.
     */
    public void setBlock(String block, Properties p) {
	Properties copy = new Properties();

	if (p != null)
	    copy.putAll(p);

	blocks.put(block, copy);
    }

    public Object remove(String block) {
	return blocks.remove(block);
    }
}
