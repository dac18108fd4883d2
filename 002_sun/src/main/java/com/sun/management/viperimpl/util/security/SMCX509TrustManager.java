package com.sun.management.viperimpl.util.security;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TrustManager class that will be doing all the work for
 * validating the ceritificates.
 */
public class SMCX509TrustManager implements X509TrustManager {

    /**
     * Delegate built from the root CA store; it performs the standard chain validation.
     */
    private X509TrustManager trustManager = null;

    // Trusted root CA certificates
    private static CertificateStore rootStore = null;
    // Couple of places to store the Server certificates
    private static CertificateStore permanentStore = null;
    private static CertificateStore sessionStore = null;
    private static CertificateStore deniedStore = null;


    /**
     * Replaces all four shared stores with fresh instances, dropping in-memory session and denied
     * entries for every trust manager at once.
     */
    public static void reset(){
	rootStore = new RootCACertificateStore();
	permanentStore = new SMCCertificateStore();
	sessionStore = new SessionCertificateStore();
	deniedStore = new DeniedCertificateStore();
    }
    
    static {
	reset();
    }

    public SMCX509TrustManager()
	throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException , CertificateException{

	// Look into our standard Root Certificate repository for
	// All the Certificates
	TrustManagerFactory tmf =
		  TrustManagerFactory.getInstance("SunX509", "SunJSSE");
	tmf.init(rootStore.getKeyStore());
	TrustManager tmArray[] = tmf.getTrustManagers();
	// Assumes the SunX509 factory returns an X509TrustManager first.
	trustManager = (X509TrustManager)tmArray[0];
    }

    /**
     * Client chains go only through the root-CA delegate; the session, permanent and denied stores
     * apply to server chains alone.
     */
    public synchronized void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException {
	trustManager.checkClientTrusted(chain, authType);
    }

    /**
     * Order: denied list, standard validation, session store, permanent store, then the user
     * prompt. Only the leaf chain[0] is looked up and recorded. Synchronized, so this instance
     * shows one prompt at a time.
     */
    public synchronized void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException {

	boolean rootCANotValid = false;
	boolean timeNotValid = false;
	//
	// result = 1, NO
	// result = 0, session
	// result = 2, permanent
	//
	int result = 1;

	// Stores are reloaded on every check so saved changes are seen. An empty chain makes chain[0]
	// throw; the catch below then ends in the final CertificateException.
	try {
	    // Reset it from the persistent store...
	    rootStore.load();
	    permanentStore.load();
	    sessionStore.load();
	    deniedStore.load();

	    // If it is denied don't process further.
	    if ( deniedStore.contains(chain[0]) )
		throw new CertificateException("Certificate has been denied");

	    try {
		//
		// Use the trust manager which went through ROOT CA Certificates
		//
		trustManager.checkServerTrusted(chain, authType);
		// A chain accepted by the root CAs returns without touching any store.
		return;
	    } catch ( java.security.cert.CertificateException e ) {

		// IS this in sessionStore ?
		if ( sessionStore.contains(chain[0]) )
		    return;

		// Is this in permanent Store ?
		if ( permanentStore.contains(chain[0]) )
		    return;

		// These flags only feed the dialog; they do not decide the outcome.
		for ( int i = 0; i < chain.length; i++ ) {
		    // Does it match any of the ROOT Certificates? --
		    if ( ! rootStore.verify(chain[i]) )
			rootCANotValid = true;

		    // Is it outside its validity period? --
		    try {
			chain[i].checkValidity();
		    } catch ( CertificateExpiredException e1 ) {
			timeNotValid = true;
		    } catch ( CertificateNotYetValidException e2 ) {
			timeNotValid = true;
		    }
		}

		//
		// If it has made it to this point, it is not trusted yet,
		// so then we put up the UI Dialog.
		//
		String rv = System.getProperty("com.sun.smc.security.gui");
		// Unless com.sun.smc.security.gui is "yes", result stays 1 and the certificate is denied.
		if ( rv != null && rv.equals("yes") ) {
		    try {
			TrustDeciderDialog dialog =
			  new TrustDeciderDialog(chain, 0, chain.length,
				rootCANotValid, timeNotValid);

			// 0 accepts for this session, 2 accepts permanently, and any other value denies.
			result = dialog.DoModal();
		    } catch(Exception e1) {
			// fail with result = 1, because
			// no session, no permanent
		    }
		} else {
		    // NOT running with GUI: nobody can accept it
		    result = 1;
		}

		//
		// Place the result in the correct store
		//
		if ( result == 0 ) {
		    // A denial is recorded too, so later checks of the same leaf fail at once without a
		    // prompt.
		    sessionStore.add(chain[0]);
		    sessionStore.save();
		} else if ( result == 2 ) {
		    permanentStore.add(chain[0]);
		    permanentStore.save();
		} else {
		    deniedStore.add(chain[0]);
		    deniedStore.save();
		}
	    }
	} catch(CertificateException ce){
	    // Rethrown unchanged. Other failures are only printed; if no choice was made yet, result
	    // is still 1 and the check fails below.
	    throw ce;
	} catch(Throwable e) {
	    e.printStackTrace();
	}

	// User hasn't given the permission to connect...
	if ( result != 0 && result != 2 )
	    throw new CertificateException("SMC Console couldn't trust Server");

    }

    public X509Certificate[] getAcceptedIssuers() {
	return trustManager.getAcceptedIssuers();
    }

}
