package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

/**
 * Thrown when a request names a session that was never established, has been closed or has
 * expired.
 */
public class NoSecureSessionException extends AuthenticationException
{
	static final long serialVersionUID = -7032185627337469014L;

	public NoSecureSessionException()
	{
		// Carries only the message key; the session identifier is not recorded.
		super("EXSS_NSS");
	}
}
