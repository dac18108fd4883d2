package com.sun.management.viperimpl.util;

import com.sun.management.viperimpl.util.security.SMCProvider;
import com.sun.management.viperimpl.util.security.SMCSSLConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * RMI sockets over SSL. Client sockets trust the server through the
 * SMC trust manager (SMCProvider); server sockets present the key of
 * the server key store that SMCSSLConfig names.
 */
public class SMCRMISocketFactory extends RMISocketFactory {

    private SSLSocketFactory clientFactory = null;
    private SSLServerSocketFactory serverFactory = null;

    public SMCRMISocketFactory() {
    }

    public Socket createSocket(String host, int port) throws IOException {
	// Each factory is built once, on first use, under the instance lock. Later sockets share it.
	synchronized ( this ) {
	    if ( clientFactory == null )
		clientFactory = context(null).getSocketFactory();
	}
	return clientFactory.createSocket(host, port);
    }

    public ServerSocket createServerSocket(int port) throws IOException {
	synchronized ( this ) {
	    if ( serverFactory == null ) {
		char pswd[] = SMCSSLConfig.getKeyStorePasswd();
		// Opened before the try, so a missing key store surfaces as this call's IOException. The
		// finally block closes it on every later path.
		FileInputStream fi = new FileInputStream(SMCSSLConfig.getSMCServerKeyStore());
		try {
		    KeyStore ks = KeyStore.getInstance("JKS");
		    ks.load(fi, pswd);
		    KeyManagerFactory kmf =
			KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		    kmf.init(ks, pswd);
		    // The key store password also unlocks the keys inside it.
		    serverFactory = context(kmf.getKeyManagers()).getServerSocketFactory();
		} catch ( GeneralSecurityException ge ) {
		    throw new IOException(ge);
		} finally {
		    fi.close();
		}
	    }
	}
	return serverFactory.createServerSocket(port);
    }

    private static SSLContext context(KeyManager km[]) throws IOException {
	try {
	    TrustManagerFactory tmf = TrustManagerFactory.getInstance(
		SMCProvider.TRUST_ALGORITHM, SMCProvider.NAME);
	    // Initialized without a key store, which leaves the source of trust to the SMC provider.
	    tmf.init((KeyStore)null);
	    SSLContext ctx = SSLContext.getInstance("TLS");
	    // A null random source selects the default SecureRandom.
	    ctx.init(km, tmf.getTrustManagers(), null);
	    return ctx;
	} catch ( GeneralSecurityException ge ) {
	    throw new IOException(ge);
	}
    }
}
