package com.sun.management.viperimpl.util.security;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * A place where certificates are kept: the root certificates,
 * and the server certificates accepted or denied by the user.
 */
public interface CertificateStore {

    /**
     * Fills the store from where it is kept; the other methods work on what was loaded here.
     */
    public void load()
      throws IOException, CertificateException, KeyStoreException,
          NoSuchAlgorithmException;

    /**
     * Writes the loaded store back where load reads it from.
     */
    public void save()
      throws IOException, CertificateException, KeyStoreException,
          NoSuchAlgorithmException;

    public void add(Certificate cert) throws KeyStoreException;

    public boolean contains(Certificate cert) throws KeyStoreException;

    /**
     * Does the certificate match one of the certificates of the store?
     */
    public boolean verify(Certificate cert) throws KeyStoreException;

    /**
     * Gives the underlying key store so it can back SSL trust decisions.
     */
    public KeyStore getKeyStore()
      throws KeyStoreException, NoSuchAlgorithmException, CertificateException;
}
