package com.sun.management.viper.services;

import java.io.Serializable;

/**
 * An authentication flavor: its type is its index in {@link #getAuthFlavors()}, whose names
 * select the server's security factory for the flavor.
 */
public abstract class AuthenticationFlavor implements Serializable {

    static final long serialVersionUID = -5540434279263398781L;

    private static final String[] FLAVORS = { "Digest" };

    private int type;

    protected AuthenticationFlavor(int type) {
	this.type = type;
    }

    public abstract AuthenticationFlavor newCopy() throws AuthenticationException;

    public int getAuthType() {
	return type;
    }

    public String getAuthTypeName() {
	// A type outside FLAVORS prints as its number; for example, type 3 gives "3".
	return type >= 0 && type < FLAVORS.length ? FLAVORS[type] : String.valueOf(type);
    }

    public static String[] getAuthFlavors() {
	// Returns a copy, so callers cannot change FLAVORS.
	return FLAVORS.clone();
    }

    /**
     * @return the type of the named flavor, or -1 when there is none of that name
     */
    public static int checkAuthFlavor(String name) {
	for (int i = 0; i < FLAVORS.length; i++) {
	    if (FLAVORS[i].equals(name)) return i;
	}
	return -1;
    }

    /**
     * Type 0 is "Digest", the first entry of FLAVORS.
     */
    public static int getDefaultAuthType() {
	return 0;
    }
}
