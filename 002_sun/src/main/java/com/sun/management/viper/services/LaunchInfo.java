package com.sun.management.viper.services;

import java.io.Serializable;

/**
 * What to launch: the command, its type (XAPP, CLI, HTML, ...), its parameters (may be null) and
 * environment settings ("NAME=value").
 */
public class LaunchInfo implements Serializable {

    static final long serialVersionUID = -5617218731806937517L;

    private String command;
    private String type;
    private String[] params;
    private String[] envs;

    public LaunchInfo(String command, String type, String[] params, String[] envs) {
	this.command = command;
	this.type = type;
	// params and envs are kept as given, not copied, so later changes to these arrays show through
	// the getters.
	this.params = params;
	this.envs = envs;
    }

    public String getCommand() {
	return command;
    }

    public String[] getParams() {
	return params;
    }

    public String[] getEnvs() {
	return envs;
    }
}
