package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>ConfirmSecurityToken</code> class represents the confirm security token of an authentication phase,
 * containing an array of authentication principals together with heartbeat period. The class is subclassed by the
 * flavor specific confirm security tokens which extend the class with the flavor information.
 *
 */
public class ConfirmSecurityToken extends SecurityToken
{   
	static final long serialVersionUID = -8881718986214498056L;
	
	// array of flavor specific authentication principals
	private AuthenticationPrincipal[] roleList = null;
	
	// value representing the heartbeat period if heart beat is on
	private long htbtPeriod = -1;
	
	/**
	 * The method is the only constructor of this class. It initializes common flavor and security identifier values.
	 *
	 * @param		requestFlavorType		authentication flavor type
	 * @param		requestSecId				security identifier
 	 */
	public ConfirmSecurityToken(int requestFlavorType, long requestSecId)
	{
		super(requestFlavorType);
		
		setSecurityId(requestSecId);
		// State 4 marks the confirm phase. The role list stays null and the heartbeat period stays
		// -1 until they are set.
		setAuthState(4);
	}
	
	/**
	 * RoleList is the getter method that returns the authentication principal objects included in the current security token
	 *
	 * @return authentication principals
	 */
	public AuthenticationPrincipal[] getRoleList()
	{
		// Returns the stored array itself, not a copy. It is null until a role list is set.
		return this.roleList;
	}
	
	/**
	 * roleList is the setter method that allows to the authenticator to set authentication principal objects
	 * to be added in the current security token
	 *
	 * @param		newRoleList		array of authentication principals
	 */
	protected void setRoleList(AuthenticationPrincipal newRoleList[])
	{
		// Keeps the caller's array by reference, so later changes to it show through.
		this.roleList = newRoleList;
	}
	
	/**
	 * getHeartbeatPeriod is the getter method that returns the value representing the heartbeat period.
	 *
	 * @return internal value representing the heartbeat time period
	 */
	public long getHeartbeatPeriod()
	{
		// Returns -1 when no period has been set.
		return this.htbtPeriod;
	}
	
	/**
	 * setHeartbeatPeriod is the setter method that allows the authenticator to initialize the value of the
	 * heartbeat period.
	 *
	 * @param			period		value representing the HeartBeat period
	 */
	public void setHeartbeatPeriod(long period)
	{
		this.htbtPeriod = period;
	}
	
	/**
	 * Protected setter of the heartbeat period.
	 *
	 * @param		period		value representing the HeartBeat period
	 */	
	protected void setRoleList(long period)
	{
		// This overload takes a long and sets the heartbeat period, exactly like
		// setHeartbeatPeriod. It leaves the role list unchanged.
		this.htbtPeriod = period;
	}
}
