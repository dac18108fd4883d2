package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>MessageSecurityToken</code> abstract class is the token a client sends with each call
 * of an established session.
 */
public abstract class MessageSecurityToken extends SecurityToken
{
	static final long serialVersionUID = 4417690317585712318L;

	public MessageSecurityToken(int flavor, long secId)
	{
		super(flavor);
		setSecurityId(secId);
		// State 4 marks a token of an established session, after the 1 of the request and the 2 of
		// the response.
		setAuthState(4);
	}
}
