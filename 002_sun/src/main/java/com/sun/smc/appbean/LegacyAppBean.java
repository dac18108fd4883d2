/*
 * Serializable bean that describes a launchable application by an integer type code, an integer
 * category code, a command string and its AppParameters. The constants below supply the codes that
 * TypeEditor and CategoryEditor translate to and from text.
 */
package com.sun.smc.appbean;

import com.sun.smc.adaptor.AppParameters;

import java.awt.Image;
import java.io.Serializable;

public class LegacyAppBean extends AppBean implements Serializable {
	
	static final long serialVersionUID = -328300202101138611L;
	
	public final static int
		XAPP = 1000,
		CLI = 1100,
		JAVA_LEGACY  = 1200,
		HTML = 1300,
		SMCAPP = 1400;
	
	public static final int
		CONNECTIVITY = 2000,
		USERGROUP = 2100,
		EVENTS = 2200,
		INFRASTRUCTURE = 2300,
		MAIL = 2400,
		PRINT = 2500,
		SECURITY = 2600,
		SOFTWARE = 2700,
		STORAGE = 2800,
		WEBINFO = 2900,
		JOBS = 3000,
		DOCUMENTATION = 3100;
	
	public static final int
		MACHINE = 5000;
	
	private int type;
	private int category;
	/**
	 * Starts as an empty string rather than null, but the setter stores whatever it is given, null
	 * included.
	 */
	private String command = "";
	
	private AppParameters params;
	
	/**
	 * Transient, so it is skipped by serialization and is null on a deserialized bean.
	 */
	private transient Image iconImage = null;
	
	public void setType(int ty) {
		type = ty;
	}
	public int getType() {
		return type;
	}
	
	public void setCategory(int c) {
		category = c;
	}
	public int getCategory() {
		return category;
	}
	
	public void setCommand(String c) {
		command = c;
	}
	public String getCommand() {
		return command;
	}
	
	public void setParams(AppParameters p) {
		params = p;
	}
	public AppParameters getParams() {
		return params;
	}

}
