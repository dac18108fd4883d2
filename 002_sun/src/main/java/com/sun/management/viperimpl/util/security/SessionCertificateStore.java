/*
 * Holds the certificates accepted for the current session in an in-memory set. Load and save are
 * empty, so an acceptance lasts only as long as this instance. Lookups follow the certificates'
 * equals and hashCode, so adding a duplicate changes nothing.
 */
package com.sun.management.viperimpl.util.security;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * SessionCertificateStore
 */
public final class SessionCertificateStore implements CertificateStore {

    private Collection _certs = new HashSet();

    public SessionCertificateStore() {
    }

    public void load()
      throws IOException, CertificateException, KeyStoreException,
          NoSuchAlgorithmException {
    }

    public void save()
      throws IOException, CertificateException, KeyStoreException,
          NoSuchAlgorithmException {
    }

    public void add(Certificate cert) throws KeyStoreException {
        _certs.add(cert);
    }

    public void remove(Certificate cert) throws KeyStoreException {
        _certs.remove(cert);
    }
    
    public boolean contains(Certificate cert) throws KeyStoreException {
        return _certs.contains(cert);
    }
    
    public boolean verify(Certificate cert) throws KeyStoreException {
	// Returns false for every certificate, so this store never vouches for a certificate as a
	// root.
	return false;
    }

    public Iterator iterator() throws KeyStoreException {
        return _certs.iterator();
    }

    public KeyStore getKeyStore() {
        // There is no backing KeyStore, so callers get null.
        return null;
    }
}
