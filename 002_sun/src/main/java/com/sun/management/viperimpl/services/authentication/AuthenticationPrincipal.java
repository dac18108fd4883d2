package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

import java.io.Serializable;
import java.security.Principal;

/**
 * The <code>AuthenticationPrincipal</code> class represents the user (type, name) together with role information
 * (role) when provided. It is used by the authentication service as part of the authentication process when
 * installing support for role based access control.
 * 
 */
public class AuthenticationPrincipal implements Principal, Cloneable, Serializable
{
	static final long serialVersionUID = -3789454378649277037L;
	
	/**
	 * User type public constant for Solaris login user
	 */
	public static final int AUTH_SOLARIS_USER 	= 0;	
	
	/**
	 * User type public constant for Management Server user
	 */
	public static final int AUTH_MGMT_SERVER 	= 1;
	
	/**
	 * User type public constant for NT login user
	 */
	public static final int AUTH_NT_USER		= 2;


	// highest valid authentication type
    private static final int AUTH_PRINCIPAL_TYPE_EOL = 2;
	
	// type component of regular user(solaris) and role (managemement server user)
	private int type;
	
	// login name component of regular user (posix) and management server
	private String name;
	
	// role component of role management server user
	private String role;
	
	// host component of host based role management server user
	// default is null, non host based role user
	private String host;

	// string describing the responsibility of the login name user
	// default is null;
	private String userDesc = null;
	
	// string describing the responsibility of the role name user
	// default is null;
	private String roleDesc = null; 

	/** 
	 * 
	 * Create a principal with the following arguments:
	 * @param	userType	type of login user (AUTH_SOLARIS_USER, AUTH_MGMT_SERVER, AUTH_NT_USER) (defined in this class)
	 * @param	loginName	login name of user on the Solaris system or Management server
	 * @param	roleName	authenticate user's role (used for role based access control privileges)
	 *
	 * @exception	AuthenticationException	(1) invalid principal type	
	 * @exception	AuthenticationException	(2) invalid principal name	
	 */		
	public AuthenticationPrincipal(int userType, String loginName, String roleName) throws AuthenticationException
	{
		// initialize authentication role type
		if (userType < 0 || userType > AUTH_PRINCIPAL_TYPE_EOL)
			throw new AuthenticationException("EXSS_IPT",new Integer(userType));

		// The range check above limits type to 0..AUTH_PRINCIPAL_TYPE_EOL, which covers exactly
		// the three public constants.
		this.type = userType;
		
		// initialize principal login user name
		if (loginName == null || loginName.trim().length() == 0)
			throw new AuthenticationException("EXSS_IPN");
				
		// The name must hold at least one non-blank character but is stored untrimmed, so " bob"
		// and "bob" are different principals.
		this.name = loginName;

		// initialize principal role name
		if (roleName != null && roleName.trim().length() != 0)
			this.role = roleName;
		else this.role = null;
		
		// default to non host based roles
		this.host = null;
	}
	/**
	 * Determine if the <code>other</code> principal has the same user type, user name and role name
	 * as the current principal
	 *
	 * @param	other	other principal
	 * @return			true or false representing equality
	 */
	
	public boolean equals(Object  other)
	{
		// Equal means same type, same name, and either equal roles or no role on both sides. Host
		// and descriptions are ignored. A blank role was stored as null by the constructor, so it
		// matches a principal with no role.
		boolean same = false;
		AuthenticationPrincipal p = null;
		String  roleName = null;
		
		if (other instanceof AuthenticationPrincipal)
		{
			p	= (AuthenticationPrincipal) other;
			if (p.getUserType() == this.type &&
				this.name.equals(p.getUserName()))
			{
				roleName = p.getRoleName(); 
				if (this.role != null && roleName != null)
				{
					if (this.role.equals(roleName))		
						same = true;
				}
				else if (this.role == null && roleName == null)
					same = true;
			}			
		}
		return same;
	}
	/**
	 * Get the <code>role</code> name of the current principal
	 *
	 * @return name or role component of current principal
	 */
	
	public String getName()
	{
		// With a role set, the principal is named by its role rather than its login name.
		return this.role == null? this.name : this.role;
	}
	/**
	 * override method to return string representation of user type, user name, role and host information
	 */
	public String toString()
	{
		// add user type prefix to user principal name
		String tmp = null;
		// The default branch is reached only when type holds a value outside the three constants.
		switch (this.type)
		{
			case AUTH_SOLARIS_USER:
				tmp = "Solaris-user: ";
				break;
			
			case AUTH_MGMT_SERVER:
				tmp = "Mgmt-server: ";
				break;
			

			case AUTH_NT_USER:
				tmp = "NT-user: ";
				break;
			default:
				tmp = "Unknown-type: "; 
		}
		tmp = tmp + this.name;	// add user
		
		// add user description when available
		if (this.userDesc != null)
			tmp = tmp + "(" + this.userDesc + ")";

		// add role component of principal when available
		if (this.role != null)
			tmp = tmp + " in role: " + this.role;
		
		// add role description when available
		if (this.roleDesc != null)
			tmp = tmp + "(" + this.roleDesc + ")";
		
		// add host component of principal when available
		if (this.host != null)
			tmp = tmp + " at host: " + this.host;

		return tmp;
	}
	
	/**
	 * override method to return the hash-code based on the concatenation of user type, user name and role
	 * @return	hash code of concatenated string
	 */
	
	public int hashCode()
	{
		// Concatenates type, name and role, matching the fields equals compares. For example, type
		// 1, name "admin" and role "ops" hash "1adminops". Without a role the string is "1admin".
		String hcodeStr = new String(this.type + this.name);
		if (this.role != null)
			hcodeStr = hcodeStr.concat(this.role);		// concat user type, user role
		return hcodeStr.hashCode();
	}

	/**
	 * Get the user name
	 */
	public String getUserName()
	{
		return this.name;
	}
	
	public int getUserType()
	{
		return this.type;
	}
	
	/**
	 * Get the role name
	 */

	public String getRoleName()
	{
		return this.role;
	}
	
	/**
	 * Get the host name if available
	 * @return	hostname in which principal role is valid
	 */
	public String getHostName()
	{
		return this.host;
	}
	
	/**
	 * Set the host name string
	 * @param	hostName	hostname to be added to current principal
	 */
	public void setHostName(String hostName)
	{
		// No check is made, and null restores the non host based form.
		this.host = hostName;
	}
	
	/**
	 * The method returns a new copy of the current principal. Altering the returned new copy of the current principal,
	 * does not alter the current principal object.
	 */
	public AuthenticationPrincipal newCopy() throws AuthenticationException
	{
		// Goes through the validating constructor. Only type, name, role and host carry over, so
		// the copy's user and role descriptions start as null.
		AuthenticationPrincipal principal = new AuthenticationPrincipal(this.type, this.name, this.role);
		
		if (this.host != null)
			principal.setHostName(this.host);
		
		return principal;
	}
	/**
	 * Get user description
	 * @return user description
	 */
	public String getUserDesc()
	{
		return this.userDesc;
	}
	
	/**
	 * Get role description
	 * @return role description
	 */
	public String getRoleDesc()
	{
		return this.roleDesc;
	}
	
	/**
	 * Set user description
	 */
	public void setUserDesc(String newDesc)
	{
		this.userDesc = newDesc;
	}
	/**
	 * set role description
	 */
	public void setRoleDesc(String newDesc)
	{
		this.roleDesc = newDesc;
	}

}
