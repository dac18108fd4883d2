/*
 * Reads SSL settings from a fixed properties file when the class loads, optionally taking a
 * trust-store password from a file. It then sets the JVM trust-store system properties.
 * setupServer and setup both skip their work once initDone is true, and they install SSL only when
 * the enable property is "yes". Otherwise they register SMCProvider and the RMI socket factory.
 * setupServer also copies the server certificate into the root store.
 */
package com.sun.management.viperimpl.util.security;

import com.sun.management.viperimpl.util.SMCRMISocketFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.server.RMISocketFactory;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Properties;

/**
 * This class abstracts all the configuration functions
 * for getting to the JSSE provider.
 *
 * This also has utility functions that can be used from
 * inside the JSSE Provider to get certificate information.
 */
public class SMCSSLConfig {
    protected SMCSSLConfig(){
    }
    protected static boolean initDone = false;
    protected static Properties sslProps;
    private static byte pp[] = null;
    protected static String baseDir;
    static {
	// With no BaseDir property, paths are built from the filesystem root.
	baseDir = System.getProperty("BaseDir");
	if ( baseDir == null )
	    baseDir = "/";
	sslProps = new Properties();
	try {
	    InputStream si =                                            
		new FileInputStream("/usr/sadm/lib/wbem/WbemServices.properties");
	    sslProps.load(si);
	    si.close();
	    // We also may have to init trustStorePassword.
	    if ( sslProps.getProperty("smc.ssl.pp.file" ) != null ) {
		try {
		    // The file property is appended to baseDir directly, with no separator added.
		    String pf = baseDir + sslProps.getProperty("smc.ssl.pp.file");
		    pp = new byte[20];
		    FileInputStream fi = new FileInputStream ( pf );
		    // Reads at most 10 bytes and trims the array to the count read. For example, 7 bytes
		    // read gives a 7-byte array. At end of file read returns -1, and Math.max turns that
		    // into an empty array.
		    pp = java.util.Arrays.copyOf(pp, Math.max(0, fi.read(pp,0,10)));
		    fi.close();
		} catch ( IOException ioe ) {
		    // On a read failure the fixed default trust-store password is used instead.
		    pp = null;
		}
	    }
	} catch ( IOException ie ) {
	}
	// This runs during class loading, so later SSL use sees these trust-store settings.
	System.setProperty("javax.net.ssl.trustStore", getRootCertificateFile());

	if ( pp != null )
	    System.setProperty("javax.net.ssl.trustStorePassword", new String(pp));
	else
	    System.setProperty("javax.net.ssl.trustStorePassword", new String("passphrase"));

    }

    public static String getUserCertificateFile(){
	return System.getProperty("user.home") + "/.smccerts";
    }

    public static char [] getUserCertificatePswd() {
	return "passphrase".toCharArray();
    }
    
    public static String getRootCertificateFile() {
	// Unlike the key-store path, a "/" is inserted between baseDir and the property.
	return baseDir + "/" + sslProps.getProperty("smc.ssl.cacerts");
    }

    public static String getSMCServerKeyStore() {
	return baseDir + sslProps.getProperty("smc.ssl.keystore");
    }
    
    public static char [] getKeyStorePasswd() {
        // The fixed default applies when the properties file gives no key-store password.
        return sslProps.getProperty("smc.ssl.keystore.pass", "passphrase").toCharArray();
    }

    public static void setupServer() {

	if ( initDone )
	    return;

	System.setProperty("sun.smc.internal.ssl.enable",
			   sslProps.getProperty("sun.smc.internal.ssl.enable") );

	// Any value other than "yes" marks setup as done without installing SSL.
	if  ( ! sslProps.getProperty("sun.smc.internal.ssl.enable").equals("yes") ) {
	    initDone = true;
	    return;
	}

	RandomThread.start();

	try {
	    char storePass[] = getKeyStorePasswd();
	    String serverKeyStore = getSMCServerKeyStore();
	    FileInputStream fis = new FileInputStream(new File(serverKeyStore));
	    BufferedInputStream bis = new BufferedInputStream(fis);
	    // Loads the server's JKS key store and takes the certificate under the server alias. The
	    // entry is then deleted only from this in-memory copy.
	    KeyStore servercert = KeyStore.getInstance("JKS");
	    servercert.load(bis, storePass);
	    bis.close();
	    fis.close();
	    Certificate scert = servercert.getCertificate("smcserverkey");
	    servercert.deleteEntry("smcserverkey");
	    RootCACertificateStore rootStore = new RootCACertificateStore();
	    rootStore.load();
	    // The server certificate is added to the root store and saved only when it is not already
	    // there.
	    if ( ! rootStore.contains(scert) ) {
		rootStore.replaceSMC("smcservercert", scert);
		rootStore.save();
	    }

	    Provider prov = new com.sun.management.viperimpl.util.security.SMCProvider();
	    // addProvider places the provider after those already registered.
	    Security.addProvider(prov);

	    System.setProperty("com.sun.wbem.rmisocketfactory.class",
			       getSSLSocketfactoryClass() );

	    try {
		// setSocketFactory fails once a factory is already set. That IOException is ignored, and
		// setup still completes.
		RMISocketFactory.setSocketFactory(new SMCRMISocketFactory());
	    } catch (IOException ie ) {
	    }

	    initDone = true;
	} catch ( Exception e ) {
	    // initDone stays false on failure, so a later call tries again. The enable property is set
	    // to "no" meanwhile.
	    e.printStackTrace();
	    System.setProperty("sun.smc.internal.ssl.enable", "no");
	    return;
	}
    }

    /**
     * Follows the same steps as setupServer for clients, but leaves out the key-store and
     * root-store step.
     */
    public static void setup() {

	if ( initDone )
	    return;

	System.setProperty("sun.smc.internal.ssl.enable",
			   sslProps.getProperty("sun.smc.internal.ssl.enable") );

	if  ( ! sslProps.getProperty("sun.smc.internal.ssl.enable").equals("yes") ) {
	    initDone = true;
	    return;
	}

	RandomThread.start();

	try {
	    Provider prov = new com.sun.management.viperimpl.util.security.SMCProvider();
	    Security.addProvider(prov);

	    System.setProperty("com.sun.wbem.rmisocketfactory.class",
			       getSSLSocketfactoryClass() );

	    try {
		RMISocketFactory.setSocketFactory(new SMCRMISocketFactory());
	    } catch (IOException ie ) {
	    }

	    initDone = true;
	} catch ( Exception e ) {
	    e.printStackTrace();
	    System.setProperty("sun.smc.internal.ssl.enable", "no");
	    return;
	}
    }


    public static String getSSLSocketfactoryClass() {
	return SMCRMISocketFactory.class.getName();
    }

}
