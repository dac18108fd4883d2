package com.sun.management.viper.util;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Parses the command line of a tool into its CommandOptions. A leading word that is not an option
 * (the tool's class name, when a program passes its whole command line) is skipped.
 */
public class CommandParser {

    private String name;
    private String description;
    private boolean verbose;
    private PrintStream out;
    private Vector options = new Vector();

    /**
     * @param verbose true to print parse errors to out
     */
    public CommandParser(String name, String description, boolean verbose,
	InputStream in, PrintStream out) {
	this.name = name;
	this.description = description;
	this.verbose = verbose;
	this.out = out;
    }

    public void addOption(CommandOption option) {
	options.addElement(option);
    }

    /**
     * Sets the options from args. Returns false, after printing why, for an unknown option, a
     * missing value, a repeated single option, a stray word or a missing required option. A
     * required option may be left out when the help option (-h) is given.
     */
    public boolean parseArgs(String[] args) {
	// Resets first, so a second parse does not inherit flags or values from an earlier one.
	for (int i = 0; i < options.size(); i++)
	    ((CommandOption) options.elementAt(i)).reset();
	CommandOption help = null;
	for (int i = 0; i < args.length; i++) {
	    String a = args[i];
	    // Only the first word may be a non-option. For example, in "Tool -v" the word Tool is
	    // skipped, but any later word that is neither an option nor an option's value is an error.
	    if (i == 0 && !a.startsWith("-"))
		continue;
	    CommandOption o = a.startsWith("-") ? find(a.substring(1)) : null;
	    if (o == null)
		return error(a.startsWith("-") ? "unknown option " + a : "unexpected argument " + a);
	    if (o.wasSet() && !o.multiple)
		return error("option " + a + " given more than once");
	    // The next word is taken as the value even if it starts with '-'.
	    if (o.nArgs > 0 && i + 1 >= args.length)
		return error("option " + a + " needs a value");
	    o.set(o.nArgs > 0 ? args[++i] : null);
	    // Any option whose flag is h counts as help, wherever it appears.
	    if ("h".equals(o.flag))
		help = o;
	}
	// When help was given, the required check is skipped, so "-h" on its own parses.
	for (int i = 0; help == null && i < options.size(); i++) {
	    CommandOption o = (CommandOption) options.elementAt(i);
	    if (!o.optional && !o.wasSet())
		return error("option -" + o.flag + " is required");
	}
	return true;
    }

    /**
     * The usage text: the command line form, then a line per option. ref is not used.
     */
    public String getUsage(Object ref) {
	StringBuffer line = new StringBuffer("Usage: " + name);
	StringBuffer list = new StringBuffer();
	for (int i = 0; i < options.size(); i++) {
	    CommandOption o = (CommandOption) options.elementAt(i);
	    if (o.hidden)
		continue;
	    String form = "-" + o.flag + (o.nArgs > 0 ? " <" + o.name + ">" : "");
	    line.append(o.optional ? " [" + form + "]" : " " + form);
	    list.append("\n  " + form + "\t" + o.description);
	}
	return description + "\n" + line + list;
    }

    private CommandOption find(String flag) {
	for (int i = 0; i < options.size(); i++) {
	    CommandOption o = (CommandOption) options.elementAt(i);
	    if (o.flag.equals(flag))
		return o;
	}
	return null;
    }

    private boolean error(String message) {
	if (verbose)
	    out.println(name + ": " + message);
	return false;
    }
}
