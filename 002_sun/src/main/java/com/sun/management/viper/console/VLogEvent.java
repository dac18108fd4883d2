package com.sun.management.viper.console;

import java.util.Date;
import java.util.EventObject;

/**
 * A log entry a tool sends to the console's log.
 */
public class VLogEvent extends EventObject {

    static final long serialVersionUID = 7391446602518640722L;

    private int severity;
    private Date date;
    private String summary;
    private String detail;
    private String detail2;
    private Exception cause;
    private VScopeNode node;

    /**
     * severity, date, detail2, cause and node are stored as given; only summary and detail can be
     * read back through this class.
     */
    public VLogEvent(Object source, int severity, Date date, String summary, String detail,
	String detail2, Exception cause, VScopeNode node) {
	super(source);
	this.severity = severity;
	this.date = date;
	this.summary = summary;
	this.detail = detail;
	this.detail2 = detail2;
	this.cause = cause;
	this.node = node;
    }

    public String getSummary() {
	return summary;
    }

    public String getDetail() {
	return detail;
    }
}
