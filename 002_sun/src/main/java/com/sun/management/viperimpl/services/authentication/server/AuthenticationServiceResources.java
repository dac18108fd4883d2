/*
 * Supplies the English texts for the authentication service's audit log entries as a
 * ListResourceBundle. AuthenticationService.writeLog passes a key together with this bundle's
 * fully qualified name to the log service. Keys starting with LMS_ are short summaries. Keys
 * starting with LMD_ are detailed texts whose MessageFormat-style {n} placeholders are filled from
 * the argument array sent with the entry.
 */
package com.sun.management.viperimpl.services.authentication.server;

import java.util.ListResourceBundle;

/**
 * The class name must stay equal to AUTH_SERVICE_RESOURCES in AuthenticationService, since the
 * bundle is named there by a string and not by reference.
 */
public class AuthenticationServiceResources extends ListResourceBundle {

    /**
     * Each row is a key and its text. ListResourceBundle rejects a null key or value with
     * NullPointerException when it builds its lookup. For LMD_BadSecondStep, {0} is the session id
     * that authenticate passes; for LMD_VersionMismatch, {2} and {3} are the client and server
     * versions from negotiate. LMD_LoginBadUser uses {1} before {0}, so its args must still be
     * sent as user then host. The session texts take user, host and id as {0} to {2}.
     */
    static final Object[][] contents = {
	{"locale_file_version", "1.0"},

	////  Authentication service summary error messages

	{"LMS_AuthSvcName",
	    "Authentication Service"},

	{"LMS_SvcError",
	    "Authentication service error"},

	{"LMD_VersionMismatch",
	    "The authentication client of user \"{0}\" from host \"{1}\" " +
	    "is incompatible with the server; client version is \"{2}\" " +
	    "and server version is \"{3}\"."},

	{"LMD_NoSessionId",
	    "The authentication server was not able to generate " +
	    "a unique security identifier for a secure session of " +
	    "user \"{0}\" from host \"{1}\"."},

	{"LMS_SessionOpened",
	    "Session opened"},

	{"LMD_BadSecondStep",
	    "An attempt was made to complete step 2 of the authentication " +
	    "exchange without having established a security context " +
	    "in step 1 of the exchange; security id = \"{0}\"."},

	{"LMD_LoginSuccessful",
	    "A secure session was established for user \"{0}\" " +
	    "from host \"{1}\" with session identifier {2}."},

	{"LMS_SessionClosed",
	    "Session closed"},

	{"LMD_LogoutSuccessful",
	    "A secure session was closed for user \"{0}\" " +
	    "from host \"{1}\" with session identifier {2}."},

	{"LMD_SessionTimeout",
	    "A secure session was timeout and closed for user \"{0}\" " +
	    "from host \"{1}\" with session identifier {2}."},

	////  Security exceptions

	{"LMS_SecurityError",
	    "Security error"},

	{"LMD_AuthTypeMismatch", 
	    "The client authentication type \"{0}\" is not the same as the " +
	    "management server authentication type \"{1}\"."},

	{"LMD_DigestAlgoMismatch",
	    "The client digest authentication type message digest algorithm " +
	    "\"{0}\" is not the same as the management server algorithm " +
	    "\"{1}\"."},

	{"LMD_SignAlgoMismatch",
	    "The client digest authentication type digitial signature " +
	    "algorithm \"{0}\" is not the same as the management server algorithm " +
	    "\"{1}\"."},

	{"LMD_KeyAlgoMismatch",
	    "The client digest authentication type key pair generation " +
	    "algorithm \"{0}\" is not the same as the management server algorithm " +
	    "\"{1}\"."},

	{"LMD_KeySizeMismatch",
	    "The client digest authentication type key strength \"{0}\" is not " +
	    "the same as the management server key strength \"{1}\"."},

	{"LMD_NoSvrPwdHash",
	    "The management server failed to retrieve the " +
	    "user's UNIX password from the platform operating system."},

	{"LMS_LoginFailed",
	    "Authentication failed"},

	{"LMD_LoginBadUser",
	    "Login from host \"{1}\" failed on invalid user account \"{0}\"."},

	{"LMD_LoginBadPwd",
	    "User \"{0}\" from host \"{1}\" was not authenticated because " +
	    "of wrong password."},

	{"LMD_LoginBadOthers", 
	    "User \"{0}\" from host \"{1}\" cannot login because of other " +
	    "reasons like account is locked or try to login a role " +
	    "account directly."},

	{"LMD_RetryLimitExceeded",
	    "Consecutive login fails from host \"{0}\" with client " +
	    "identifier \"{1}\"."},

	{"LMD_BadAuthToken",
	    "The management client did not pass a valid authenticator " +
	    "security token to " +
	    "the management server during step 2 of the authentication exchange."},

	{"LMD_DecryptPwdFailed",
	    "The management server was unable to decrypt the password for user \"{0}\"."},

	{"LMD_DecryptSKeyFailed",
	    "The management server was unable to decrypt the session key during " +
	    "authentication for user \"{0}\"."},

	{"_end_", "_end_"}
    };

    /**
     * Returns the shared static array itself; ListResourceBundle reads it once when it first
     * builds its lookup table.
     */
    public Object[][] getContents() {
	return contents;
    }
}
