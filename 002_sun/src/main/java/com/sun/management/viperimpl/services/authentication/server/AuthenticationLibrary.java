/*
 * Wraps a native shared library, loaded once in a static initializer, and exposes its login check,
 * per-user data, role names and process owner name to the authentication server. If loading fails,
 * class initialization still succeeds. Each native-backed entry point then throws
 * AuthenticationException "LibraryNotLoaded" on first use. Most public methods are static
 * synchronized, so calls into the native code made through them run one at a time on the class
 * lock.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.VAuditSession;
import com.sun.management.viperimpl.VAuditSessionImpl;

public class AuthenticationLibrary {

  /**
   * Set only by a successful load in the static block and never reset, so a failed load stays
   * failed for the life of the class.
   */
  private static boolean library_loaded = false;

  public static final String AUTHENTICATION_LIBRARY = "passauthen";

  static {
    // System.loadLibrary maps the base name to the platform file name, and catching Throwable also
    // covers UnsatisfiedLinkError and SecurityException, so neither escapes class initialization.
    try {
      System.loadLibrary(AUTHENTICATION_LIBRARY);
      library_loaded = true;
    }
    catch (Throwable t) {
	// record an error
	Debug.trace("AuthenticationLibrary:Authentication Service", Debug.ERROR,
	  "Unable to load shared library: " + t.getMessage(), null);
	// library_loaded stays false. If an attempt to use the
	// library is later made, an AuthenticationException will be
	// thrown indicating that the loadLibrary failed
    }
  }


    private static native int loginauthen(String username, String remoteuser, String remotehost, String password);

    private static native String[] getrolenames(String username);

    private static native String[] userinfo(String username);

  private static native String processowner();

    public static synchronized int doPamAuthentication(String user, String remoteuser,
								  String remotehost,  String password)
	throws AuthenticationException { 
	int authcode = -1;


	if (!library_loaded) throw new AuthenticationException("LibraryNotLoaded",
							       AUTHENTICATION_LIBRARY);

	// A null or blank user, or a null password, returns -1 without calling native code. In every
	// other case the native result is returned unchanged.
	if ((user == null) || (user.trim().length() == 0)) return authcode;
	if (password == null) return authcode;

	authcode = loginauthen(user, remoteuser, remotehost, password);
	return authcode;

    }
    
    /**
     * Getters in this group differ only in which fixed position, 0 through 6, of the native user
     * array they return.
     */
    public static synchronized String getName(String user)
	throws AuthenticationException {
	return getUserData(user, 0);
    }
    
    public static synchronized String getPassword(String user)
	throws AuthenticationException {
	return getUserData(user, 1);
    }

    public static synchronized String getUid(String user)
	throws AuthenticationException {
	return getUserData(user, 2);
    }

    public static synchronized String getGid(String user)
	throws AuthenticationException {
	return getUserData(user, 3);
    }

    public static synchronized String getDesc(String user)
	throws AuthenticationException {
	return getUserData(user, 4);
    }

    public static synchronized  String getHomedir(String user)
	throws AuthenticationException {
	return getUserData(user, 5);
    }

    public static synchronized  String getShell(String user)
	throws AuthenticationException {
	return getUserData(user, 6);
    }

  public static synchronized String getProcessOwnerName()
      throws AuthenticationException {
    if (!library_loaded) throw new AuthenticationException("LibraryNotLoaded",
							       AUTHENTICATION_LIBRARY);
    // Any Exception thrown from the native call is wrapped with a fixed message, with the cause
    // kept.
    try {
        return processowner();
    }
    catch (Exception e) {
        throw new AuthenticationException("Cannot retrieve current process euid.",e);
    }
  }

    public static String[] getRoleNames(String user)
	throws AuthenticationException {
	if (!library_loaded) throw new AuthenticationException("LibraryNotLoaded",
							       AUTHENTICATION_LIBRARY);
	try {
	    return getrolenames(user);
	}
	catch (Exception e) {
	    throw new AuthenticationException("Cannot retrieve role list.",e);
	}
    }

    // returns the element at index in the user data or null

    private static String getUserData(String user, int index)
	throws AuthenticationException {
	String data = null;
	String[] userdata = null;

	if (!library_loaded) throw new AuthenticationException("LibraryNotLoaded",
							       AUTHENTICATION_LIBRARY);
	try {
	    // A native exception is swallowed here and treated like a missing entry, so callers get
	    // null rather than an exception.
	    userdata = userinfo(user);
	}
	catch (Exception ex) {
	    userdata = null;
	}
	// At least seven entries are required, so every index 0 to 6 is in bounds. For example, a
	// five-element array makes even getName return null.
	if ((userdata != null) && (userdata.length > 6))
		data = userdata[index];

	return data;
    }
    
    /**
     * Needs no native code, so it works even when the library failed to load.
     */
    public static VAuditSession getAuditSession() {
    	return new VAuditSessionImpl();
    }
}
