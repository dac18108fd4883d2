package com.sun.management.viper.services;

import java.util.ListResourceBundle;

/**
 * Messages of the keys AuthenticationException and its subclasses are thrown with. Some keys are
 * the English text itself; they are listed here only where arguments must follow the text.
 */
public class AuthenticationExceptionResources extends ListResourceBundle {

    /**
     * Keys must match the throw sites exactly, trailing spaces included. A key ending in a space
     * is the English prefix used at the throw site, and its entry adds the {0} the argument needs.
     * For example, "Security provider not installed: " with the argument X gives "Security
     * provider not installed: X".
     */
    static final Object[][] contents = {
	{"EXSS_UNA", "Login failed: unknown user or wrong password, or the account cannot be used."},
	{"EXSS_IPT", "Invalid principal type {0}."},
	{"EXSS_IPN", "Invalid principal name."},
	{"EXSS_BSA", "Invalid algorithm for the {0} authentication flavor."},
	{"EXSS_BKS", "Invalid key strength for the {0} authentication flavor."},
	{"EXSS_TP", "The role cannot be assumed from this client."},
	{"EXSS_BUI", "Invalid user identity."},
	{"EXSS_BAT", "Invalid authenticator security token."},
	{"EXSS_BVT", "Invalid message security token."},
	{"EXSS_BVD", "The message security token cannot be verified."},
	{"EXSS_BMT", "The message security token does not match the secure session."},
	{"EXSS_NAX", "{0} is not allowed before the session is authenticated."},
	{"EXSS_BEP", "The encrypted password cannot be decrypted."},
	{"EXSS_NSS", "No secure session is established, or it has expired."},
	{"EXSS_RLE", "Too many failed login attempts; try again later."},
	{"EXM_NID", "Cannot generate a session identifier."},
	{"LibraryNotLoaded", "The native library {0} is not loaded."},
	{"NoFlavorConfiged", "No authentication flavor is configured."},
	{"Cannot create new instance of security factory ",
	    "Cannot create new instance of security factory {0}"},
	{"Incompatible token version numbers",
	    "Incompatible token version numbers: client {0}, server {1}"},
	{"Request to create security context for non-existent authentication type ",
	    "Request to create security context for non-existent authentication type {0}"},
	{"Security provider not installed: ", "Security provider not installed: {0}"},
    };

    public Object[][] getContents() {
	return contents;
    }
}
