package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationFlavor;

/**
 * The <code>RequestSecurityToken</code> class is the token a client sends in the first step of the
 * authentication exchange: the flavor it wants, its version, the principal to authenticate, its
 * host and the identifier of its virtual machine.
 */
public class RequestSecurityToken extends SecurityToken
{
	static final long serialVersionUID = 6034917234983306811L;

	private AuthenticationFlavor flavor;

	private int version;

	private AuthenticationPrincipal principal;

	private String clientHost;

	private String clientVMID;

	/**
	 * @param		flavor		requested authentication flavor
	 * @param		version		version of the client's authentication tokens
	 * @param		principal	user, and role if any, to authenticate
	 * @param		clientHost	host of the client
	 * @param		clientVMID	identifier of the client's virtual machine
	 */
	public RequestSecurityToken(AuthenticationFlavor flavor, int version,
		AuthenticationPrincipal principal, String clientHost, String clientVMID)
	{
		// flavor must not be null, because its type becomes the token's auth type.
		super(flavor.getAuthType());
		// State 1 is the first step of the exchange. No session exists yet, so the security
		// identifier stays 0.
		setAuthState(1);
		this.flavor = flavor;
		this.version = version;
		this.principal = principal;
		this.clientHost = clientHost;
		this.clientVMID = clientVMID;
	}

	public AuthenticationFlavor getAuthFlavor()
	{
		return this.flavor;
	}

	public int getVersionNumber()
	{
		return this.version;
	}

	public AuthenticationPrincipal getAuthPrincipal()
	{
		return this.principal;
	}

	public String getClientHost()
	{
		return this.clientHost;
	}

	public String getClientVMID()
	{
		return this.clientVMID;
	}
}
