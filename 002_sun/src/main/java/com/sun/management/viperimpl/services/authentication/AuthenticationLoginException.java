package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

/**
 * The <code>AuthenticationLoginException</code> class represents the authentication exceptions causing
 * users trying to log into the system to be rejected.
 */
public class AuthenticationLoginException extends AuthenticationException
{
	/**
	 * Kept fixed so that serialized instances stay compatible with the receiving side.
	 */
	static final long serialVersionUID = 5712434718437634597L;
	
	/**
	 * Create an authentication login exception with the default message key
	 */
	public AuthenticationLoginException()
	{
		// The argument is a message key, not display text. This is the key used when no specific
		// key is given.
		super("EXSS_UNA");
	}
		
	/**
	 * Create an authentication login exception with a specific message key
	 *
	 * @param	msg	message key for authentication login exception
	 */
	public AuthenticationLoginException(String msg)
	{
		super(msg);
	}
}
