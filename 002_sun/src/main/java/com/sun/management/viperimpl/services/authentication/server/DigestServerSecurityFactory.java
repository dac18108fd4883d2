/*
 * Reads digest authentication settings from a Properties object, then checks that the named
 * security provider is installed. It passes the chosen algorithms and key strength to
 * DigestSecurityUtil and builds one template flavor and one template server context. init must
 * succeed before the two getters are useful: until then they return null, and afterwards each call
 * returns a fresh copy of a template.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.services.authentication.DigestAuthFlavor;
import com.sun.management.viperimpl.services.authentication.DigestSecurityUtil;

import java.security.Provider;
import java.security.Security;
import java.util.Properties;

public 
class DigestServerSecurityFactory
	implements ServerSecurityFactory 
{
	/**
	 * Template flavor set by init; getAuthFlavor hands out copies of it, never this object.
	 */
	private DigestAuthFlavor	initDaf;
	/**
	 * Template context configured by init; each client gets its own copy from
	 * getServerSecurityContext.
	 */
	private DigestServerSecurityContext	initSsc;

	/*
	 * Determine and then initialize the security context vectors
	 */
	public void
	init(Properties props)
		throws AuthenticationException
	{
		String			value;
		DigestAuthFlavor	daf = new DigestAuthFlavor();

		// set defaults
		String  provider = "SUN";
		// Zero means "not configured": only a positive value later replaces the limit the context
		// constructor sets.
		int     retries = 0;
		// Negative means "not configured": only a positive period is passed to the context.
		long    htbtPeriod = -1;
		boolean verify = false;
		boolean integrity = false;

		// override defaults with input values
		if (props != null) {

			// get security settings
			value = props.getProperty("auth.digest.provider");
			if (value != null) {
				provider = value;
			}
			value = props.getProperty("auth.digest.digest.algo");
			if (value != null) {
				daf.setDigestAlgorithm(value);
			}
			value = props.getProperty("auth.digest.sign.algo");
			if (value != null)
				daf.setSignatureAlgorithm(value);

			value = props.getProperty("auth.digest.key.algo");
			if (value != null) {
				daf.setKeyGenerationAlgorithm(value);
			}
			value = props.getProperty("auth.digest.key.strength");
			if (value != null) {
				int     size = 0;
				try {
					// A non-numeric strength such as "abc" becomes 0 and is ignored, so the flavor
					// keeps its own default.
					size = (new Integer(value)).intValue();
				} catch (Exception ex) {
					size = 0;
				}
				if (size > 0) {
					daf.setKeyStrength(size);
				}
			}
			// get retry parameters
			value = props.getProperty("auth.retry.max");
			if (value != null) {
				try {
					// An unparseable value leaves retries at 0, so the context keeps its default
					// limit.
					retries = Integer.parseInt(value);
				} catch (NumberFormatException ex) {
				}
			}

			// get heartbeat parameters (seconds, stored as milliseconds)
			value = props.getProperty("auth.heartbeat.period");
			if (value != null) {
				try {
					// The property is in seconds: for example "30" becomes 30000 ms; an
					// unparseable value keeps -1 and no period is set.
					htbtPeriod = Long.parseLong(value) * 1000;
				} catch (NumberFormatException ex) {
				}
			}

			// get message verify parameters
			value = props.getProperty("auth.msg.verify");
			if (value != null) {
				// Only "on", in any case, turns verification on; any other value leaves it off.
				if (value.equalsIgnoreCase("on")) {
					verify = true;
				}
			}

			// get message integrity parameters
			value = props.getProperty("auth.digest.msg.integrity");
			if (value != null) {
				if (value.equalsIgnoreCase("on")) {
					integrity = true;
				}
			}
		}

		// check if provider is installed
		Provider    sp = Security.getProvider(provider);
		// Failing here returns before the templates are replaced, so templates from an earlier
		// successful init stay in use.
		if (sp == null) {
			Debug.trace("Authentication Service", Debug.ERROR,
				"Security provider not installed: " + provider, null);
			throw (new AuthenticationException(
				"Security provider not installed: ", provider));
		}

		// initialize digest utilities
		DigestSecurityUtil.initialize(sp,daf.getDigestAlgorithm(),daf.getSignatureAlgorithm(),daf.getKeyGenerationAlgorithm(),daf.getKeyStrength());
		
		// set initial objects
		initDaf = daf;
		initSsc = new DigestServerSecurityContext(daf);
		initSsc.setVerify(verify);
		if (integrity)
			initSsc.setIntegrity();
		// Zero or a negative value keeps the context's default retry limit.
		if (retries > 0) {
			initSsc.setMaxRetries(retries);
		}
		if (htbtPeriod > 0) {
			initSsc.setHeartbeatPeriod(htbtPeriod);
		}
	}
	
	/*
	 * method to allow application to get authentication flavor
	 * object
	 */
	public AuthenticationFlavor
	getAuthFlavor() 
		throws AuthenticationException 
	{
		AuthenticationFlavor af = null;
		
		if (initDaf != null) {
			// Copying keeps callers from changing the template used for later requests.
			af = initDaf.newCopy();
		}
		return af;
	}

	/*
	 * Get a security context for a particular client - based on flavor
	 */
	public ServerSecurityContext
	getServerSecurityContext() 
		throws AuthenticationException 
	{
		ServerSecurityContext	ssc = null;

		if (initSsc != null) {
			// A separate copy lets each client keep its own state without affecting the template
			// or other clients.
			ssc = initSsc.newCopy();
		}
		return (ssc);
	}

}
