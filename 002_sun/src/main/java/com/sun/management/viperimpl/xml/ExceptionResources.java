package com.sun.management.viperimpl.xml;

import java.util.ListResourceBundle;

/*
 * This class contains localizable parsing exception message strings.
 *
 * Add messages in all updated locale specific files.
 *
 */
public class ExceptionResources extends ListResourceBundle {

    static final Object[][] contents  = {

	// LOCALIZE THIS
	{"locale_file_version", "1.0"},


	// FORMAT: {key, message}

	{"UnexpectedException",
	 "Unexpected exception"},
	
	{"ParseError",
	 "Parsing error: line {0} of {1}\n\t{2}"},
	 
	 {"InvalidRootElement",
	 "Invalid root element. \"{0}\" is expected."},
	 
	 {"InvalidBoolean",
	 "Invalid boolean value. [true | false] is expected."},
	 
	 {"InvalidScope",
	 "Invalid scope value \"{0}\"."},
	 
	 {"InvalidToolContext",
	 "Invalid tool-context value \"{0}\"."},


	/*
	 * do not edit below this line
	 */
	{"_end_", "_end_"}

    };	

    public Object[][] getContents() { return contents; }

};
