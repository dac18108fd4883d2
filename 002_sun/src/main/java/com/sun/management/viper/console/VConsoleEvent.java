package com.sun.management.viper.console;

import java.util.EventObject;

/**
 * An event a tool sends to the console: its type (e.g. "vconsole.updatestatus") and data.
 */
public class VConsoleEvent extends EventObject {

    static final long serialVersionUID = -4203861370358326331L;

    private String type;
    private Object data;

    /**
     * source is the sending tool; what data holds depends on type.
     */
    public VConsoleEvent(Object source, String type, Object data) {
	super(source);
	this.type = type;
	this.data = data;
    }

    public String getType() {
	return type;
    }

    public Object getData() {
	return data;
    }
}
