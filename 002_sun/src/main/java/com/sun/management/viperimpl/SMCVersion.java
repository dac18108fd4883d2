package com.sun.management.viperimpl;

/**
 * This is the version number of this full Viper  implementation.
 */

  public class SMCVersion {
    /*
     * Major version field
     */
    static public final int    major =  2;

    /*
     * Minor version field
     */
    static public final int    minor =   1;

    /*
     * Patch version field
     */
    static public final int    patch =    0;

    /* 
     * Extra version information field.
     */
    static public final  String extra = "";

    /*
     * Date of build in YYYY/MM/DD format.
     */
    static public final String date = "2007/11/15";

    /**
     * Method to retrieve the core version of this release.
     *
     * @return A String representing the version of this release
     */
    static final public String getVersion() 
    {
	// Short form holds only major and minor, for example "2.1".
	String ver = Integer.toString(major) + "." + Integer.toString(minor);

	return ver;
    }

    /**
     * Method to retrieve the full version of this release.
     *
     * @return A String representing the version of this release
     */
    static final public String getFullVersion() 
    {
	// Full form adds the patch and, when extra is non-empty, a space and extra, for example
	// "2.1.0" or "2.1.0 beta".
	String ver = Integer.toString(major) + "." + 
	             Integer.toString(minor) + "." +
	             Integer.toString(patch) + 
	             (((extra != null) && 
		       (extra.length() > 0)) ? " " + extra : "");

	return ver;
    }
    
    /**
     * Method to get the "extra" string for this release.
     *
     * @return The "extra" portion of the release's version
     * @param title Boolean indicating whether the extra string should be capitalized.
     */
    static final public String getExtra(boolean title) 
    {
	// Capitalizes only the first character; an empty extra is returned unchanged.
	if (title && (extra != null) && (extra.length() > 0)) {
	    String newExtra = extra.substring(0, 1);
	    newExtra = newExtra.toUpperCase();
	    newExtra += extra.substring(1);
	    return newExtra;
	}
	return extra;
    }
}
