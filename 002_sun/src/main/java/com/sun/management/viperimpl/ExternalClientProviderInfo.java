package com.sun.management.viperimpl;

import com.sun.management.viper.ComponentInfo;

/**
 * This is external client provider information.
 */
public interface ExternalClientProviderInfo extends ComponentInfo {

	/**
	 * Get the client types that this provider class supports
	 */
	public String[] getClientTypes();
	
	/**
	 * This is the name of the provider implementation class
	 */
	public String getClassName();
	 
	/**
	 * Get the help base name we expect this provider to be found in
	 */
	public String getHelpBaseName();
		
	/**
	 * Get the version of the common API that this provider was compiled to support
	 */
	public String getAPIVersion();
} //ExternalClientProviderInfo
