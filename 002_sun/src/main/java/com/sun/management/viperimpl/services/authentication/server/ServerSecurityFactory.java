/*
 * Contract for building server-side authentication: init configures the factory from properties,
 * then the getters return a flavor and per-client security contexts.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;

import java.util.Properties;

public interface 
ServerSecurityFactory 
{
	public void
	init(Properties props) 
		throws AuthenticationException;

	public AuthenticationFlavor
	getAuthFlavor() 
		throws AuthenticationException;

	public ServerSecurityContext
	getServerSecurityContext() 
		throws AuthenticationException;
}
