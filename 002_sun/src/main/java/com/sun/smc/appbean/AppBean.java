package com.sun.smc.appbean;

import java.io.Serializable;

/**
 * Common part of the application beans: the application's name and the permission needed to
 * run it.
 */
public class AppBean implements Serializable {

	/**
	 * The bean is Serializable, so renaming or retyping fields stops saved beans from reading
	 * back.
	 */
	private String name;
	private String perm;

	public void setName(String n) {
		name = n;
	}
	public String getName() {
		return name;
	}

	public void setPerm(String p) {
		perm = p;
	}
	public String getPerm() {
		return perm;
	}
}
