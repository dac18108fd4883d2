package com.sun.management.viperimpl.util.security;

/**
 * The server certificates the user has accepted for good:
 * the user's own certificate file.
 */
public class SMCCertificateStore extends RootCACertificateStore {

    /**
     * Same file handling as the root store, but on the user's certificate file and password.
     */
    public SMCCertificateStore() {
	super(SMCSSLConfig.getUserCertificateFile(),
	      SMCSSLConfig.getUserCertificatePswd());
    }
}
