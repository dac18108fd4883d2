package com.sun.management.viperimpl.util.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Enumeration;

/**
 * The trusted root certificates: the JKS file that SMCSSLConfig
 * names as the trust store, opened with the trust store password.
 * A file that does not exist yet is an empty store.
 */
public class RootCACertificateStore implements CertificateStore {

    private String file;
    private char pswd[];
    private KeyStore ks = null;

    public RootCACertificateStore() {
	// The trust store password system property must be set, or toCharArray throws a
	// NullPointerException.
	this(SMCSSLConfig.getRootCertificateFile(),
	     System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
    }

    protected RootCACertificateStore(String file, char pswd[]) {
	this.file = file;
	this.pswd = pswd;
    }

    public void load()
      throws IOException, CertificateException, KeyStoreException,
          NoSuchAlgorithmException {
	// The new store is filled first and only assigned to ks at the end, so a failed load keeps the
	// previous store.
	KeyStore k = KeyStore.getInstance("JKS");
	// A missing file is loaded with a null stream, which gives an empty store.
	if ( new File(file).exists() ) {
	    FileInputStream fi = new FileInputStream(file);
	    try {
		k.load(fi, pswd);
	    } finally {
		fi.close();
	    }
	} else
	    k.load(null, null);
	ks = k;
    }

    public void save()
      throws IOException, CertificateException, KeyStoreException,
          NoSuchAlgorithmException {
	// Needs load or getKeyStore to have run first, since ks starts as null.
	FileOutputStream fo = new FileOutputStream(file);
	try {
	    ks.store(fo, pswd);
	} finally {
	    fo.close();
	}
    }

    public void add(Certificate cert) throws KeyStoreException {
	// The alias is the certificate's hash code in hex; a hash of 255 gives "ff". The contains
	// check keeps a certificate from being stored twice.
	if ( ! contains(cert) )
	    ks.setCertificateEntry(Integer.toHexString(cert.hashCode()), cert);
    }

    /**
     * Puts the certificate under the alias, in place of the one there.
     */
    public void replaceSMC(String alias, Certificate cert) throws KeyStoreException {
	// Unlike add, there is no contains check, so whatever sits under the alias is overwritten.
	ks.setCertificateEntry(alias, cert);
    }

    public boolean contains(Certificate cert) throws KeyStoreException {
	// Finds a certificate by content, whatever alias it is stored under.
	return ks.getCertificateAlias(cert) != null;
    }

    /**
     * True when the certificate is one of the store's or is signed
     * by one of them.
     */
    public boolean verify(Certificate cert) throws KeyStoreException {
	for ( Enumeration e = ks.aliases(); e.hasMoreElements(); ) {
	    Certificate root = ks.getCertificate((String)e.nextElement());
	    // Skips aliases that hold no certificate.
	    if ( root == null )
		continue;
	    if ( root.equals(cert) )
		return true;
	    // A failed signature check only means this root did not sign cert, so the loop goes on to
	    // the next alias.
	    try {
		cert.verify(root.getPublicKey());
		return true;
	    } catch ( GeneralSecurityException ge ) {
	    }
	}
	return false;
    }

    public KeyStore getKeyStore()
      throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
	// Loads on first use. IOException is wrapped as KeyStoreException to fit the declared
	// exceptions.
	if ( ks == null ) {
	    try {
		load();
	    } catch ( IOException ie ) {
		throw new KeyStoreException(ie.getMessage());
	    }
	}
	return ks;
    }
}
