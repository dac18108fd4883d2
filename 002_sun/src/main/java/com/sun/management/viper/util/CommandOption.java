package com.sun.management.viper.util;

import java.util.Vector;

/**
 * One command line option (-flag [value]) of a CommandParser. After CommandParser.parseArgs the
 * option tells whether it was given and with which value(s).
 */
public class CommandOption {

    String name;
    String description;
    String flag;
    int nArgs;
    boolean optional;
    boolean multiple;
    Object defaultValue;
    boolean hidden;

    private boolean set;
    private Vector values = new Vector();

    /**
     * @param name         name of the value, shown in the usage
     * @param description  description shown in the usage
     * @param flag         the option letter(s), without the leading '-'
     * @param nArgs        0 for a switch, 1 for an option with a value
     * @param optional     false if the option must be given
     * @param multiple     true if the option may be given more than once
     * @param defaultValue value when the option is not given
     * @param hidden       true to leave the option out of the usage
     */
    public CommandOption(String name, String description, String flag, int nArgs,
	boolean optional, boolean multiple, Object defaultValue, boolean hidden) {
	this.name = name;
	this.description = description;
	this.flag = flag;
	this.nArgs = nArgs;
	this.optional = optional;
	this.multiple = multiple;
	this.defaultValue = defaultValue;
	this.hidden = hidden;
    }

    public boolean wasSet() {
	return set;
    }

    /**
     * The (first) value given, or the default value.
     */
    public Object getValue() {
	// A String when a value was given; otherwise defaultValue, as it was passed in.
	return values.isEmpty() ? defaultValue : values.firstElement();
    }

    /**
     * Every value given, in command line order.
     */
    public Vector getValues() {
	// Returns the live vector. reset replaces it rather than clearing it, so a vector fetched
	// before a new parse keeps its old values.
	return values;
    }

    void reset() {
	set = false;
	values = new Vector();
    }

    void set(String value) {
	set = true;
	// A switch (nArgs 0) passes null here: it becomes set without adding a value.
	if (value != null)
	    values.addElement(value);
    }
}
