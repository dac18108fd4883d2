package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>CloseSecurityToken</code> class represents the temporary security information
 * the client sends to the server to terminate an active security context.
 *
 */
public class CloseSecurityToken extends SecurityToken
{
	static final long serialVersionUID = -407218404596647761L;
	
	/**
	 * The method is the only constructor of this class. It initializes the authentication flavor type and the current security
	 * identification of the authentication session, also making notice that a security context is being terminated. 
	 *
	 * @param		flavorType		type of authentication flavor
	 * @param		securityId		current security identifier
 	 */
	public CloseSecurityToken(int flavorType, long securityId)
	{
		// initialize flavor type as well as security id
		super(flavorType);
		
		// Carries the id of the session being ended, so the receiver knows which security context
		// to close. State 5 marks the close.
		setSecurityId(securityId);
		
		// specify state as the close state
		setAuthState(5);
	}
}
