package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>ResponseSecurityToken</code> abstract class is the server's answer to the request of
 * the first step; it carries the security identifier of the new session.
 */
public abstract class ResponseSecurityToken extends SecurityToken
{
	static final long serialVersionUID = -5398105963410947620L;

	public ResponseSecurityToken(int flavor, long secId)
	{
		super(flavor);
		setSecurityId(secId);
		// State 2 answers a state-1 request. secId names the session that later message tokens
		// carry.
		setAuthState(2);
	}
}
