package com.sun.management.viper;

import java.io.Serializable;

/**
 * The identity a request runs under: the primary name (a role, or the user himself) with its
 * description, the login user with his description, and the host the user authenticated from.
 */
public class VIdentity implements Serializable {

    static final long serialVersionUID = 3467125283493370126L;

    private String name;
    private String desc;
    private String userName;
    private String userDesc;
    private String host;

    /**
     * An identity known only by an identifier, e.g. a client's virtual machine.
     */
    public VIdentity(String id) {
	// Name and user name are both id, so this identity is never in a role.
	this(id, null, id, null, null);
    }

    public VIdentity(String name, String desc, String userName, String userDesc, String host) {
	this.name = name;
	this.desc = desc;
	this.userName = userName;
	this.userDesc = userDesc;
	this.host = host;
    }

    public String getPrimaryName() {
	return name;
    }

    /**
     * @return true when the primary name is a role the login user has assumed
     */
    public boolean isInRole() {
	// A null name is never in a role; any name other than the user name is.
	return name != null && !name.equals(userName);
    }

    public String getAuthenHost() {
	return host;
    }

    public boolean equals(Object other) {
	if (!(other instanceof VIdentity)) return false;
	VIdentity id = (VIdentity) other;
	// Descriptions are ignored; only name, user name and host decide equality.
	return same(name, id.name) && same(userName, id.userName) && same(host, id.host);
    }

    public int hashCode() {
	// Nulls hash as the text "null". Equal identities build the same string, so hashCode agrees
	// with equals.
	return (name + "/" + userName + "@" + host).hashCode();
    }

    public String toString() {
	// String.valueOf keeps a null name printable as "null".
	return isInRole() ? name + " (" + userName + ")" : String.valueOf(name);
    }

    private static boolean same(String a, String b) {
	return a == null ? b == null : a.equals(b);
    }
}
