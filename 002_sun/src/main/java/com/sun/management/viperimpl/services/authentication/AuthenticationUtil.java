package com.sun.management.viperimpl.services.authentication;

import java.util.Base64;

/**
 * Keeps passwords out of plain sight in memory: hashPassword turns a password into the form the
 * contexts keep, unhashPassword gives the password back. Client and server compute the same form.
 */
public class AuthenticationUtil
{
	/**
	 * Base64 of the platform-default bytes; null gives null. unhashPassword recovers the text
	 * exactly only under the same default charset.
	 */
	public static String hashPassword(String password)
	{
		if (password == null)
			return null;
		return Base64.getEncoder().encodeToString(password.getBytes());
	}

	public static String unhashPassword(String hashed)
	{
		if (hashed == null)
			return null;
		return new String(Base64.getDecoder().decode(hashed));
	}
}
