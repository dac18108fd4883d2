package com.sun.management.viper;

import java.security.BasicPermission;

/**
 * A named Viper permission; two permissions of the same class and name are equal. The short
 * description and help file (in a help directory) describe it to administrators.
 */
public class VPermission extends BasicPermission {

    static final long serialVersionUID = -1391283164312813457L;

    private String shortDesc;
    private String helpFile;
    private String helpDir;

    /**
     * Without a description or help, all three getters return null.
     */
    public VPermission(String name) {
	super(name);
    }

    /**
     * Only the class and name decide equality; the description and help fields do not.
     */
    public VPermission(String name, String shortDesc, String helpFile, String helpDir) {
	super(name);
	this.shortDesc = shortDesc;
	this.helpFile = helpFile;
	this.helpDir = helpDir;
    }

    public String getShortDesc() {
	return shortDesc;
    }

    public String getHelpFile() {
	return helpFile;
    }

    public String getHelpDir() {
	return helpDir;
    }
}
