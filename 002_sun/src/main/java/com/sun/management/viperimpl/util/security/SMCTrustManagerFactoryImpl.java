package com.sun.management.viperimpl.util.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactorySpi;

/**
 * An Instance of TrustManagerFactory that is used when we
 * need to make sure that we will validate the SMC Secure
 * Certificates that are not by default validated by the
 * jsse batteries. Instantiated from javax.net.ssl.TrustManagerFactory
 * after we become the highest Priority Provider.
 */
public class SMCTrustManagerFactoryImpl  extends TrustManagerFactorySpi{

    /**
     * engineInit ignores its KeyStore argument; the trust manager always builds from the root
     * store kept by SMCX509TrustManager.
     */
    private TrustManager smt = null;
    private boolean inited = false;

    protected void engineInit(KeyStore keystore) throws KeyStoreException {
	try {
	    smt = new SMCX509TrustManager();
	    inited = true;
	} catch(NoSuchAlgorithmException na ) {
	    // Checked construction failures become KeyStoreException, the only checked type this
	    // method may throw; only the message is kept.
	    throw new KeyStoreException(na.getMessage());
	} catch(NoSuchProviderException np ) {
	    throw new KeyStoreException(np.getMessage());
	} catch(CertificateException np ) {
	    throw new KeyStoreException(np.getMessage());
	}
    }

    protected void engineInit(ManagerFactoryParameters managerfactoryparameters)
    throws InvalidAlgorithmParameterException {
	// Only KeyStore initialization is supported.
	throw new InvalidAlgorithmParameterException("SMC does not use ManagerFactoryParameters");
    }

    protected TrustManager[] engineGetTrustManagers() {
	// Requires a successful engineInit(KeyStore) first. Each call returns a new one-element array
	// holding the same trust manager.
	if ( ! inited )
	    throw new IllegalStateException("TrustManagerFactoryImpl is not initialized");
	return new TrustManager[] {
	    smt
	};
    }
}
