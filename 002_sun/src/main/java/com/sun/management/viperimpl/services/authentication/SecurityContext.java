package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;

import java.util.Date;

/**
 * The <code>SecurityContext</code> abstract class holds the state of one authentication session:
 * flavor, security identifier, step reached, authenticated principal, heartbeat period and the
 * time the session started.
 */
public abstract class SecurityContext
{
	/**
	 * Heartbeat period in milliseconds when none is configured: the authentication service's
	 * default period of 900 seconds, after two of which without a heartbeat a session expires.
	 */
	public static final long DEFAULT_HEARTBEAT_PERIOD = 900000L;

	private AuthenticationFlavor flavor;

	/**
	 * Zero until the session is given an identifier.
	 */
	private long securityId = 0L;

	private int authState = 0;

	private AuthenticationPrincipal principal = null;

	/**
	 * In milliseconds, and copied along with the other attributes.
	 */
	private long htbtPeriod = DEFAULT_HEARTBEAT_PERIOD;

	/**
	 * Set when this context object is created. copyAttrs never transfers it.
	 */
	private Date startTime = new Date();

	public SecurityContext(AuthenticationFlavor flavor) throws AuthenticationException
	{
		this.flavor = flavor;
	}

	public AuthenticationFlavor getAuthFlavor() throws AuthenticationException
	{
		return this.flavor;
	}

	public long getSecurityId()
	{
		return this.securityId;
	}

	public void setSecurityId(long securityId)
	{
		this.securityId = securityId;
	}

	public int getAuthState()
	{
		return this.authState;
	}

	public void setAuthState(int authState)
	{
		this.authState = authState;
	}

	public AuthenticationPrincipal getAuthPrincipal()
	{
		return this.principal;
	}

	public void setAuthPrincipal(AuthenticationPrincipal principal)
	{
		this.principal = principal;
	}

	/**
	 * @return	heartbeat period in milliseconds
	 */
	public long getHeartbeatPeriod()
	{
		return this.htbtPeriod;
	}

	public void setHeartbeatPeriod(long period)
	{
		this.htbtPeriod = period;
	}

	/**
	 * @return	time this context was created
	 */
	public Date getStartTime()
	{
		return this.startTime;
	}

	/**
	 * Copies the session attributes into <code>ctx</code>; the start time stays the copy's own.
	 */
	protected void copyAttrs(SecurityContext ctx) throws AuthenticationException
	{
		ctx.setSecurityId(this.securityId);
		ctx.setAuthState(this.authState);
		// Copied through newCopy rather than shared by reference. A null principal leaves the
		// target's principal as it was.
		if (this.principal != null)
			ctx.setAuthPrincipal(this.principal.newCopy());
		ctx.setHeartbeatPeriod(this.htbtPeriod);
	}
}
