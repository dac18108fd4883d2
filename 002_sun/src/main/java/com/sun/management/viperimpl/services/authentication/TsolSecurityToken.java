package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.trustedsolaris.TsolAttrs;

/**
 * The <code>TsolSecurityToken</code> class wraps a token together with the label attributes of
 * its sender. The wrapped token may be null (the reply to a heartbeat).
 */
public class TsolSecurityToken extends SecurityToken
{
	static final long serialVersionUID = -1297735526311440907L;

	private SecurityToken token;

	private TsolAttrs attrs;

	public TsolSecurityToken(SecurityToken token, TsolAttrs attrs)
	{
		// With no wrapped token, the default flavor type is used and the security identifier stays
		// 0.
		super(token == null ? AuthenticationFlavor.getDefaultAuthType() : token.getAuthType());
		if (token != null)
			setSecurityId(token.getSecurityId());
		this.token = token;
		this.attrs = attrs;
	}

	public SecurityToken getToken()
	{
		return this.token;
	}

	public TsolAttrs getTsolAttrs()
	{
		return this.attrs;
	}
}
