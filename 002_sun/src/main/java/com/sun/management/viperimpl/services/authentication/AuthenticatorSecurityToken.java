package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>AuthenticatorSecurityToken</code> abstract class represents the security information exchanged between
 * client and server in the authenticator phase of the authentication process. This abstract class functions as the parent class 
 * of all security tokens used by the flavor specific authenticators of the authentication process.
 */
public abstract class AuthenticatorSecurityToken extends SecurityToken
{
	static final long serialVersionUID = 138646651193570120L;
	
	/**
	 * The method is the only constructor of this class. The authentication flavor and the authentication security identifier
	 * are both provided as input values. 
	 *
	 * @param		requestFlavor	flavor type of authentication process
	 * @param		requestSecId		temporary identification of user performing authentication
 	 */
	public AuthenticatorSecurityToken(int requestFlavor, long requestSecId)
	{
		// initialize security id and the authenticator state
		super(requestFlavor);
		// State 3 marks the authenticator phase. Every authenticator token gets this state through
		// this constructor.
		setSecurityId(requestSecId);
		setAuthState(3);
	}
}
