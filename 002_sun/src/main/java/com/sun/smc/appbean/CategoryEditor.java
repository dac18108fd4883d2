/*
 * Bean property editor that converts a LegacyAppBean category code to and from its display name.
 * The static getAsText and getAsInt map between the codes and the twelve names in categoryStrings
 * by position. The instance methods apply that mapping to the edited value, which must be an
 * Integer holding a code.
 */
package com.sun.smc.appbean;

import java.beans.PropertyEditorSupport;

public class CategoryEditor extends PropertyEditorSupport {

	/**
	 * The order must match getAsText and getAsInt: index 0 is CONNECTIVITY (2000), and each later
	 * index is the next code up, ending at DOCUMENTATION (3100) at index 11.
	 */
	private static final String [] categoryStrings = {"Connectivity", "Usergroup", "Events", "Infrastructure", "Mail", "Print", "Security", "Software", "Storage", "Webinfo", "Jobs", "Documentation"};

	public static String [] getCategoryStrings() {
		return categoryStrings;
	}

	/**
	 * Throws ClassCastException if the edited value is not an Integer, and NullPointerException if
	 * no value has been set.
	 */
	private int intValue() {
		return ((Integer)getValue()).intValue();
	}

	public String[] getTags() {
		return categoryStrings;
	}
  
	/**
	 * Emits the raw decimal code, for example "2500" for PRINT, rather than a constant name.
	 */
	public String getJavaInitializationString() {
		return "" + intValue();
	}
  
	public static String getAsText(int category) {
		switch (category) {
			case LegacyAppBean.CONNECTIVITY:
				return categoryStrings[0];
			case LegacyAppBean.USERGROUP:
				return categoryStrings[1];
			case LegacyAppBean.EVENTS:
				return categoryStrings[2];
			case LegacyAppBean.INFRASTRUCTURE:
				return categoryStrings[3];
			case LegacyAppBean.MAIL:
				return categoryStrings[4];
			case LegacyAppBean.PRINT:
				return categoryStrings[5];	
			case LegacyAppBean.SECURITY:
				return categoryStrings[6];
			case LegacyAppBean.SOFTWARE:
				return categoryStrings[7];
			case LegacyAppBean.STORAGE:
				return categoryStrings[8];
			case LegacyAppBean.WEBINFO:
				return categoryStrings[9];
			case LegacyAppBean.JOBS:
				return categoryStrings[10];
			case LegacyAppBean.DOCUMENTATION:
				return categoryStrings[11];
			// Any code outside the twelve category constants, including type codes such as CLI,
			// yields an empty string rather than an exception.
			default:
				return "";		
		}
	}
  
	public String getAsText() {
		return getAsText(intValue());
	}
  
	/**
	 * Matching ignores case, so "print" and "PRINT" both give 2500. Unknown names give -1, and a
	 * null argument throws NullPointerException.
	 */
	public static int getAsInt(String category) {
		if (category.equalsIgnoreCase(categoryStrings[0])) {
			return LegacyAppBean.CONNECTIVITY;
		}
		if (category.equalsIgnoreCase(categoryStrings[1])) {
			return LegacyAppBean.USERGROUP;
		}
		if (category.equalsIgnoreCase(categoryStrings[2])) {
			return LegacyAppBean.EVENTS;
		}
		if (category.equalsIgnoreCase(categoryStrings[3])) {
			return LegacyAppBean.INFRASTRUCTURE;
		}
		if (category.equalsIgnoreCase(categoryStrings[4])) {
			return LegacyAppBean.MAIL;
		}
		if (category.equalsIgnoreCase(categoryStrings[5])) {
			return LegacyAppBean.PRINT;
		}
		if (category.equalsIgnoreCase(categoryStrings[6])) {
			return LegacyAppBean.SECURITY;
		}
		if (category.equalsIgnoreCase(categoryStrings[7])) {
			return LegacyAppBean.SOFTWARE;
		}
		if (category.equalsIgnoreCase(categoryStrings[8])) {
			return LegacyAppBean.STORAGE;
		}
		if (category.equalsIgnoreCase(categoryStrings[9])) {
			return LegacyAppBean.WEBINFO;
		}
		if (category.equalsIgnoreCase(categoryStrings[10])) {
			return LegacyAppBean.JOBS;
		}
		if (category.equalsIgnoreCase(categoryStrings[11])) {
			return LegacyAppBean.DOCUMENTATION;
		}
		return -1;
	}
    
	public void setAsText(String category) throws IllegalArgumentException {
		int cat = getAsInt(category);
		// -1 is the no-match marker from getAsInt, so a name such as "Foo" is rejected and the
		// current value stays unchanged.
		if (cat != -1) {
			setValue(new Integer(cat));
		} else {
			throw new IllegalArgumentException(category);
		}
	}
}
