package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

/**
 * Thrown when a client has failed to authenticate as often as the server allows.
 */
public class RetryLimitExceededException extends AuthenticationException
{
	static final long serialVersionUID = 2984735520133957415L;

	public RetryLimitExceededException()
	{
		// Carries only the message key, with no count of the attempts made.
		super("EXSS_RLE");
	}
}
