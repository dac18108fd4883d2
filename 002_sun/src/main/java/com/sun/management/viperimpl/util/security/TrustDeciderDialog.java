package com.sun.management.viperimpl.util.security;

import com.sun.management.viperimpl.util.ImplResourceManager;

import java.security.cert.X509Certificate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Asks the user whether to trust a server certificate chain that no
 * trusted root certificate vouches for. DoModal() answers 2 for
 * "Always", 0 for "Yes" (this session) and 1 for "No".
 */
class TrustDeciderDialog {

    private JOptionPane pane;
    private JDialog dlg;
    private JButton always;
    private JButton yes;

    /**
     * from and to bound the part of chain that is shown, with to exclusive. The subject comes from
     * chain[from] and the issuer from chain[to - 1], so to must be greater than from.
     */
    TrustDeciderDialog(X509Certificate chain[], int from, int to,
		       boolean rootCANotValid, boolean timeNotValid) {
	Object args[] = {
	    chain[from].getSubjectX500Principal().getName(),
	    chain[to - 1].getIssuerX500Principal().getName()
	};
	Object message[] = {
	    ImplResourceManager.getFormattedString("security_dialog_https.text0", args),
	    ImplResourceManager.getString(rootCANotValid ?
		"security_dialog.rootCANotValid" : "security_dialog.rootCAValid"),
	    ImplResourceManager.getString(timeNotValid ?
		"security_dialog.timeNotValid" : "security_dialog.timeValid")
	};
	always = new JButton(ImplResourceManager.getString("security_dialog.buttonAlways"));
	yes = new JButton(ImplResourceManager.getString("security_dialog.buttonYes"));
	JButton no = new JButton(ImplResourceManager.getString("security_dialog.buttonNo"));
	// The buttons are the options and "No" is the initial value, so the safe answer is the
	// default.
	pane = new JOptionPane(message, JOptionPane.WARNING_MESSAGE,
	    JOptionPane.DEFAULT_OPTION, null, new Object[] { always, yes, no }, no);
	dlg = pane.createDialog(null, ImplResourceManager.getString("security_dialog.caption"));
	always.addActionListener(new DefaultActionListener(dlg, pane));
	yes.addActionListener(new DefaultActionListener(dlg, pane));
	no.addActionListener(new DefaultActionListener(dlg, pane));
    }

    /**
     * The dialog from createDialog is modal, so setVisible blocks until it closes.
     */
    int DoModal() {
	dlg.setVisible(true);
	Object value = pane.getValue();
	dlg.dispose();
	// The value is compared with the buttons by identity. Closing the window any other way falls
	// through to 1, "No".
	if ( value == always )
	    return 2;
	if ( value == yes )
	    return 0;
	return 1;
    }
}
