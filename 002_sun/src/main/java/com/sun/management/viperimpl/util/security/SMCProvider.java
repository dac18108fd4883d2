package com.sun.management.viperimpl.util.security;

import java.security.Provider;

/**
 * Provider of the SMC trust manager factory (algorithm "SMCX509"),
 * which decides whether to trust a server through SMCX509TrustManager.
 */
public class SMCProvider extends Provider {

    public static final String NAME = "SMC";
    public static final String TRUST_ALGORITHM = "SMCX509";

    public SMCProvider() {
	super(NAME, "1.0", "SMC trust manager factory");
	// Registers the factory class by name under "SMCX509", so TrustManagerFactory.getInstance can
	// find it through this provider.
	put("TrustManagerFactory." + TRUST_ALGORITHM,
	    SMCTrustManagerFactoryImpl.class.getName());
    }
}
