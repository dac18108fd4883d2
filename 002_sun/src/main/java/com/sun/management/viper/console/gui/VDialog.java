package com.sun.management.viper.console.gui;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog window of the console; owner may be null.
 */
public class VDialog extends JDialog {

    static final long serialVersionUID = -2710553232361513614L;

    /**
     * With modal true, input to the other windows of the application is blocked until the dialog
     * closes.
     */
    public VDialog(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
    }
}
