/*
 * Serializable holder that pairs an executable with its argument string; both stay null until set,
 * either by the two-argument constructor or by the setters.
 */
package com.sun.smc.adaptor;

import java.io.Serializable;

public class AppParameters implements Serializable {
	
	static final long serialVersionUID = -7898159040218129405L;
	
	private String exe = null;
	private String args = null;
	
	public AppParameters() {
	}
	
	public AppParameters(String exe, String args) {
		setExe(exe);
		setArgs(args);
	}
	
	public String getArgs() {
		return args;
	}
	public void setArgs(String args) {
		this.args = args;
	}
	public String getExe() {
		return exe;
	}
	public void setExe(String exe) {
		this.exe = exe;
	}
}
