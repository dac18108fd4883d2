package com.sun.management.viper.util;

import java.util.ListResourceBundle;

/*
 * Strings every tool may use, looked up by ResourceManager.getString(key).
 */
public class GlobalResources extends ListResourceBundle {

    /**
     * Tools look keys up through ResourceManager; a key missing here comes back as the key itself.
     */
    static final Object[][] contents = {

	{"locale_file_version", "1.0"},

	// FORMAT: {key, message}

	{"OK_BUTTON", "OK"},
	{"OK_BUTTON_mnemonic", "O"},
	{"OK_BUTTON_accessible_name", "OK"},
	{"OK_BUTTON_accessible_desc", "OK"},
	{"CANCEL_BUTTON", "Cancel"},
	{"CANCEL_BUTTON__mnemonic", "C"},
	{"CANCEL_BUTTON_accessible_name", "Cancel"},
	{"CANCEL_BUTTON_accessible_desc", "Cancel"},

	{"_end_", "end"}
    };

    public Object[][] getContents() {
	return contents;
    }
}
