/*
 * Records the event's source as the option pane's chosen value, then hides the dialog, so code
 * waiting on the dialog can read which control was activated.
 */
package com.sun.management.viperimpl.util.security;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DefaultActionListener implements ActionListener {

    private Dialog dlg;
    private JOptionPane pane;

    protected DefaultActionListener(Dialog d, JOptionPane p){
	super();
	dlg = d;
	pane = p;
    }

    public void actionPerformed (ActionEvent e){
	pane.setValue(e.getSource());
	dlg.hide();
    }
}
