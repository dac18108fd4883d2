package com.sun.management.viperimpl.services.authentication;

import java.io.Serializable;

/**
 * The <code>SecurityToken</code> abstract class is the parent of every token exchanged between
 * client and server: the authentication flavor type, the security identifier of the session and
 * the step of the authentication exchange the token belongs to.
 */
public abstract class SecurityToken implements Serializable
{
	static final long serialVersionUID = -2403816286421693958L;

	private int authType;

	/**
	 * Stays 0 for a request token, which comes before any session exists.
	 */
	private long securityId = 0L;

	/**
	 * The step of the exchange as subclasses set it: 1 for request, 2 for response, 4 for message.
	 */
	private int authState = 0;

	/**
	 * @param		authType	flavor type of the authentication process
	 */
	protected SecurityToken(int authType)
	{
		this.authType = authType;
	}

	public int getAuthType()
	{
		return this.authType;
	}

	public long getSecurityId()
	{
		return this.securityId;
	}

	/**
	 * Protected, so only subclass constructors fix the identifier and the state.
	 */
	protected void setSecurityId(long securityId)
	{
		this.securityId = securityId;
	}

	public int getAuthState()
	{
		return this.authState;
	}

	protected void setAuthState(int authState)
	{
		this.authState = authState;
	}
}
