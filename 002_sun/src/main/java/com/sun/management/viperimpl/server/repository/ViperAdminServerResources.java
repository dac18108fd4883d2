/*
 * Supplies the description, bean name, version and vendor strings for this admin service through
 * ListResourceBundle lookups by key.
 */
package com.sun.management.viperimpl.server.repository;

import java.util.ListResourceBundle;

public 
class ViperAdminServerResources 
extends ListResourceBundle
{
	/**
	 * getContents hands out this shared array itself, not a copy.
	 */
	static final Object [][] contents = {
		{"locale_file_version", "1.0"},
		{"DESCRIPTION", "Solaris Management Console Admin Service"},
		{"BEANNAME", "Solaris Management Console Admin"},	
		{"VERSION", "Version 1.0"},
		{"VENDOR", "Solaris Management Console Group, SMI"},	
		{"_end_", "_end_"}	
	};

	@Override
	public Object[][] getContents()
	{
		return contents;
	}
}
