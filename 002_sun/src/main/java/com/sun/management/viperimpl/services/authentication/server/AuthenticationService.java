/*
 * Runs the server side of a two-step, session-based authentication exchange and keeps the table of
 * live security contexts. init must run first: it instantiates one ServerSecurityFactory per
 * configured flavor, reads the retry, penalty and heartbeat settings, and starts a timer that
 * drops sessions whose heartbeat is stale. Clients enter through authRequest. negotiate creates a
 * context, gives it a random nonzero id and stores it only after its request token verifies.
 * authenticate completes login on that stored context, heartbeat refreshes it, and close logs and
 * removes it. Failed verifications pass through checkRetriesOnFail, which counts failures per
 * client VM id, delays the reply and discards the context.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viper.services.Log;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.CloseSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.NoSecureSessionException;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.RetryLimitExceededException;
import com.sun.management.viperimpl.services.authentication.SecurityContext;
import com.sun.management.viperimpl.services.authentication.SecurityToken;
import com.sun.management.viperimpl.util.Timer;
import com.sun.management.viperimpl.util.TimerTask;
import com.sun.trustedsolaris.TsolAttrs;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class AuthenticationService {

    /**
     * Used both to build factory class names and to name the resource bundle handed to the log
     * service.
     */
    private static final String AUTH_PACKAGE =
	    AuthenticationService.class.getPackage().getName();

    private static final String AUTH_FACTORY_CLASSNAME =
	    "ServerSecurityFactory";

    private static final String AUTH_SERVICE_RESOURCES =
	    "AuthenticationServiceResources";

    /**
     * Slept on every failed attempt; penalty_ms is added on top once a client exceeds maxRetries.
     */
    private static final long AUTH_FAILURE_DELAY = 2000L;       // in millisec

    /* configuration values obtained from properties */

    private static int    dfltType;		// default authentication flavor

    /**
     * Keys are Integer positions in AuthenticationFlavor.getAuthFlavors(), so a lookup by auth
     * type finds a factory only when that type equals a flavor's position.
     */
    private static Hashtable factTable;		// table of security factories

    /**
     * Maps a Long session id to its ServerSecurityContext. Id 0 is never stored, because add, find
     * and remove all ignore it.
     */
    private static Hashtable sessTable;		// security contexts by session identifier

    private static Log logsvc = null;		// service to write logs

    private static long   htbtPeriod;		// period in millisec

    private static int    maxRetries;		// max number of fails

    private static long   penalty_ms;		// delay per retry in millisec

    /**
     * Holds AttemptRecord objects and is read or changed only while synchronized on the vector
     * itself.
     */
    private static Vector failedAttempts;

    /**
     * Single shared source for session ids, so ids are not predictable from earlier ones.
     */
    private static final SecureRandom idGenerator = new SecureRandom();


    /* class to hold information about failed authentication attempts */

    private static class AttemptRecord {

	/**
	 * A record whose last failure is older than this is dropped on the next scan, which resets
	 * that client's fail count to zero.
	 */
	static final long LIFE_TIME = 600000;	// a constant of 10 minutes

	String clientVMID;
	int failCounter;
	long lastFailedAt;

	AttemptRecord(String cvm) {
	    clientVMID = cvm;
	    failCounter = 0;
	    lastFailedAt = 0L;
	}
    }
    
    
    /* initialize static service description
     */
    public static void init(Properties props, Log log)
	    throws AuthenticationException {

	// The other methods rely on the tables and settings filled in here, so init must complete
	// before authRequest or getSecurityContext is called. A null log turns audit entries off.
	logsvc = log;

	String[] flavors = AuthenticationFlavor.getAuthFlavors();

	if (flavors.length < 1) {
	    Debug.trace("Authentication Service", Debug.ERROR,
	        "No authentication flavors configured", null);

	    throw new AuthenticationException("NoFlavorConfiged");
	}

	String  classname;
	Class   cl;

	String basename = AUTH_PACKAGE + ".";

	factTable = new Hashtable();

	ServerSecurityFactory sf;

	for (int i = 0; i < flavors.length; i++) {
	    // For a flavor string X the class loaded is the package name, a dot, X, then
	    // ServerSecurityFactory. It must have a public no-argument constructor, and any failure
	    // aborts init.
	    classname = basename + flavors[i] + AUTH_FACTORY_CLASSNAME;

	    try {
		cl = Class.forName(classname);
		sf = (ServerSecurityFactory) cl.newInstance();
	    } catch (Exception ex) {
		Debug.trace("Authentication Service", Debug.ERROR,
		    "Cannot create new instance of security factory "
		    + classname, ex);

		throw new AuthenticationException(
		    "Cannot create new instance of security factory ",
		    classname, ex);
	    }

	    sf.init(props);
	    factTable.put(new Integer(i), sf);
	}

	// The auth.flavor.default property wins only when checkAuthFlavor returns a non-negative type;
	// otherwise the built-in default type is used.
	int dflt_type = -1;
	if (props != null) {
	    String dflt_flavor = props.getProperty("auth.flavor.default");
	    if (dflt_flavor != null) {
		dflt_type = AuthenticationFlavor.checkAuthFlavor(dflt_flavor);
	    }
	}

	if (dflt_type < 0) {
	    dflt_type = AuthenticationFlavor.getDefaultAuthType();
	}

	// Whichever default was chosen must match a loaded factory position, or init fails.
	sf = (ServerSecurityFactory) factTable.get(new Integer(dflt_type));
	if (sf == null) {
	    Debug.trace("Authentication Service", Debug.ERROR,
		"No default authentication flavor is configured", null);
	    throw new AuthenticationException(
		"No default authentication flavor is configured");
	}

	dfltType = dflt_type;

	String retryProp = null;

	if (props != null) {
	    retryProp = props.getProperty("auth.retry.max");
	}
	if (retryProp == null) {
	    retryProp = "5";	// max number of retries; default is 5
	}
	// An unparsable value such as "five" falls back to 5, the same as an absent property.
	try {
	    maxRetries = Integer.parseInt(retryProp);
	} catch (NumberFormatException e) {
	    maxRetries = 5;
	}

	retryProp = null;

	if (props != null) {
	    retryProp = props.getProperty("auth.retry.delay");
	}
	if (retryProp == null) {
	    retryProp = "30";	// penalty delay in sec; default is 30 sec
	}
	try {
	    // The property is in seconds: "45" gives 45000 ms, and an unparsable value gives 30000 ms.
	    penalty_ms = Long.parseLong(retryProp) * 1000L;
	} catch (NumberFormatException e) {
	    penalty_ms = 30000L;
	}

	retryProp = null;

	if (props != null) {
	    retryProp = props.getProperty("auth.heartbeat.period");
	}
	if (retryProp == null) {
	    retryProp = "900";	// heartbeat period in sec; default is 15 min
	}
	try {
	    // "900" gives 900000 ms (15 minutes). A negative value such as "-1" gives -1000 and skips
	    // the timer below.
	    htbtPeriod = Long.parseLong(retryProp) * 1000L;
	} catch (NumberFormatException e) {
	    htbtPeriod = SecurityContext.DEFAULT_HEARTBEAT_PERIOD;
	}

	failedAttempts = new Vector();
	sessTable = new Hashtable(); // create hashtable for session ids

	/* start timer process to validate session heartbeats */

	if (htbtPeriod >= 0) {
	    // The timer is created as a daemon, so it does not keep the JVM alive.
	    Timer heartbeater = new Timer(true);	// daemon thread

	    TimerTask doctor = new TimerTask() {

		public void run() {

		    long now = System.currentTimeMillis();

		    ServerSecurityContext ssc;
		    Long id;

		    Enumeration e = sessTable.elements();

		    while (e.hasMoreElements()) {
			ssc = (ServerSecurityContext) e.nextElement();
			// With the default 900000 ms period, a session is dropped once it has been silent for
			// 1800000 ms or more, so one missed heartbeat is tolerated.
			if ((now - ssc.getHeartbeatTime()) >= (2 * htbtPeriod)) {
			    // session expired, destroy it!
			    id = new Long(ssc.getSecurityId());
			    sessTable.remove(id);

			    // The context has already left the table but is still used for the user, host and
			    // id in the log entry.
			    AuthenticationService.writeLog(ssc,
				300,
				"LMS_SessionClosed",
				"LMD_SessionTimeout",
				null
			    );
			}
		    }
		}
	    };

	    // htbtPeriod is passed as the first timing argument and one tenth of it as the second,
	    // which gives 900000 and 90000 ms by default.
	    heartbeater.schedule(doctor, htbtPeriod, htbtPeriod / 10);
	}
    }


    public static ServerSecurityContext getSecurityContext()
	    throws AuthenticationException {

	return createSecurityContext(dfltType);
    }


    public static ServerSecurityContext getSecurityContext(
	    AuthenticationFlavor authFlavor)
	    throws AuthenticationException {

	return createSecurityContext(authFlavor.getAuthType());
    }


    /*
     * Return the security context for the specified security token.
     * Implemented in terms of the security session identifier.
     */
    public static ServerSecurityContext lookupSecurityContext(
	    SecurityToken token)
	    throws AuthenticationException {

	// Id 0 and unknown ids both yield null rather than an exception.
	long sid = token.getSecurityId();
	return findSecurityContext(sid);
    }


    /*
     * Processes remote authentication requests from the client.
     * All authentication requests from a client enter the server
     * through this method.
     *
     * The four request types are: "negotiate", "authenticate",
     * "heartbeat" and "close"
     */
    public static SecurityToken authRequest(String type, SecurityToken token)
    throws AuthenticationException 
    {
	SecurityToken rtok = null;
	// A null type and an unknown type are rejected with the same exception, before any token is
	// examined.
	if (type != null) {
	    if (type.equals("negotiate")) {
		rtok = negotiate(token);
	    } else if (type.equals("authenticate")) {
		rtok = authenticate(token);
	    } else if (type.equals("heartbeat")) {
		rtok = heartbeat(token);
	    } else if (type.equals("close")) {
		rtok = close(token);
	    } else {
		throw new AuthenticationException("Invalid remote request type");
	    }
	} else {
	    throw new AuthenticationException("Invalid remote request type");
	}
	return rtok;
    }

    /*
     * authentication Negotiation
     */
    private static ResponseSecurityToken negotiate(SecurityToken token)
    throws AuthenticationException
    {
	RequestSecurityToken itok;
	try {
	    // A token of the wrong class fails the cast, and that ClassCastException is reported as an
	    // invalid token type.
	    itok = (RequestSecurityToken) token;
	}
	catch (Exception ex) {
	    throw new AuthenticationException("Invalid input security token type");
	}
	
	ResponseSecurityToken rtok=null;

	String username="";
	String hostname="";

	// The user and host strings are used only for the version-mismatch log below.
	AuthenticationPrincipal cap = itok.getAuthPrincipal();
	if (cap != null) {
	    username = cap.getUserName();
	    if (cap.getRoleName() != null) {
		username = username + " (in role " +
			cap.getRoleName() + ")";
	    }
	}

	hostname = itok.getClientHost();

	// verify version compatibility

	int vers = itok.getVersionNumber();
	// Only version 1 is accepted. A client sending 2 logs the args user, host, "2" and "1",
	// filling placeholders {0} to {3} of LMD_VersionMismatch.
	if (vers != 1) {
	    String clientVersion = new Integer(vers).toString();
	    String expectedVersion =
	    new Integer(1).toString();

	    String[] v = { username, hostname,
			   clientVersion, expectedVersion
			 };

	    // write an entry to the audit log
	    writeLog(400, "LMS_SvcError", "LMD_VersionMismatch", v);

	    // write the error to the trace log
	    Debug.trace("Authentication Service", Debug.ERROR,
		"Incompatible token version numbers: " +
		  clientVersion + " " +  expectedVersion, null);

	    // we throw an authentication exception
	    throw new AuthenticationException(
		"Incompatible token version numbers",
		clientVersion, expectedVersion);
	}

	// create and verify authentication flavor

	boolean verified = false;
	ServerSecurityContext ssc = null;

	AuthenticationFlavor caf = itok.getAuthFlavor();
	try {
	    // Any failure here, including an auth type with no factory, ends up as "Incompatible
	    // flavors".
	    ssc = getSecurityContext(caf);
	    verified = ssc.verifyAuthFlavor(caf);
	} catch (Exception ex) {
	    ex.printStackTrace();
	    verified = false;
	}
	if (!verified) {
	    Debug.trace("Authentication Service", Debug.ERROR,
	        "Incompatible authentication flavors", null);

	    throw new AuthenticationException("Incompatible flavors");
	}

	// generate unique id for this new session

	long sid = 0L;
	try {
	    sid = genSecurityId();
	} catch (VException ex) {
	    writeLog(ssc, 400,
		"LMS_SvcError", "LMD_NoSessionId", null);

	    Debug.trace("Authentication Service", Debug.ERROR,
		    "Session connect: Unable to generate sesion identifier",
		    ex);

	    throw new AuthenticationException(
		"Cannot generate session identifier");
	}
	// The id is set before verification, so a context rejected below still carries its id into
	// checkRetriesOnFail. Removing that not-yet-stored id there changes nothing.
	ssc.setSecurityId(sid);

	// store particular information about the client
	ssc.setClientVersion(vers);
	// The client VM id is what checkRetriesOnFail uses to group failures, so it must be set before
	// verifyRequestToken can fail.
	ssc.setClientVMID(itok.getClientVMID());

	// now verify the request
	rtok = null;
	try {
	    rtok = ssc.verifyRequestToken(itok);
	}
	catch (AuthenticationException ax) {
	    checkRetriesOnFail(ssc);
	    throw ax;
	}
	catch (VException ex) {
	    Debug.trace("Authentication Service", Debug.ERROR,
		"Session connect: Exception verifying request: "
		+ ex.getMessage(), ex);

	    throw new AuthenticationException("Unexpected error verifying response", ex);
	}
	// Stored only after the request token verifies, so authenticate can find only contexts that
	// passed step 1.
	addSecurityContext(sid, ssc);
	return rtok;
    }

    /*
     * Authentication method.
     */
    private static ConfirmSecurityToken authenticate(SecurityToken token)
    throws AuthenticationException 
    {
	AuthenticatorSecurityToken itok;
	try {
	    itok = (AuthenticatorSecurityToken) token;
	}
	catch (Exception ex) {
	    throw new AuthenticationException("Invalid input security token type");
	}
	
	long sid = itok.getSecurityId();
	ServerSecurityContext ssc = findSecurityContext(sid);
	if (ssc == null) {
	    String[] args = { new Long(sid).toString() };

	    writeLog(400, "LMS_SessionOpened",
		"LMD_BadSecondStep", args);

	    throw new NoSecureSessionException();
	}

	ConfirmSecurityToken rtok;
	try {
	    // Both failure kinds count as a failed attempt. That also removes the context, so the
	    // client must negotiate again. If the retry limit is hit, RetryLimitExceededException
	    // replaces the original error.
	    rtok = ssc.verifyAuthenticatorToken(itok);
	} catch (AuthenticationLoginException alx) {
	    checkRetriesOnFail(ssc);
	    throw alx;
	} catch (AuthenticationException ax) {
	    Debug.trace("Authentication Service", Debug.ERROR,
		"Unexpected error verifying authenticator: "
		    + ax.getMessage(), ax);

	    checkRetriesOnFail(ssc);
	    throw new AuthenticationException("Error authenticating user", ax);
	}

	// if successful, update timer
	ssc.setHeartbeatTime();

	// Write a successful authentication entry to the log file

	String username = ssc.getAuthPrincipal().getUserName();
	if (ssc.getAuthPrincipal().getRoleName() != null)
	    username = username + " (in role " +
					ssc.getAuthPrincipal().getRoleName() +
					")";

	// Severity 100 entry; the args come from the context as user, host and session id.
	writeLog(ssc, 100,
	    "LMS_SessionOpened", "LMD_LoginSuccessful", null);

	return rtok;
    }

    /*
     * Authentication failed. Increment retry counter and impose a
     * delay, with an added penalty for each retry in excess of the
     * maximum allowed.
     */
    private static void checkRetriesOnFail(ServerSecurityContext ssc)
    throws RetryLimitExceededException {

	// Example with the defaults (maxRetries 5, penalty 30 s): failures 1 to 4 each sleep 2000 ms
	// and return; failure 5 audits, sleeps 2000 ms and throws; failure 6 and later sleep 32000 ms
	// and throw.
	long delay = AUTH_FAILURE_DELAY;
	boolean overlimit = false;

	long now = System.currentTimeMillis();
	AttemptRecord ar = null;

	synchronized (failedAttempts) {
	    // The scan runs backwards, so remove(i) shifts only entries already visited.
	    for (int i = failedAttempts.size() - 1; i >= 0; i--) {
		AttemptRecord r = (AttemptRecord) failedAttempts.elementAt(i);
		if ((now - r.lastFailedAt) > AttemptRecord.LIFE_TIME) {
		    // expired, delete this record
		    failedAttempts.remove(i);
		} else if (r.clientVMID.equals(ssc.getClientVMID())) {
		    // At most one live record per VM id exists, since a new one is added only when none
		    // matched.
		    ar = r;
		}
	    }

	    if (ar == null) {
		ar = new AttemptRecord(ssc.getClientVMID());
		failedAttempts.add(ar);
	    }

	    ar.lastFailedAt = now;
	    ar.failCounter++;

	    // The audit fires only on the exact transition to maxRetries, not on each later failure.
	    if (ar.failCounter == maxRetries) {
		// just reached the max limit; audit the event
		String label = null;
		// The label stays null when there is no Tsol context or no attributes for this client.
		TsolServerContext tsc =
		    TsolServerContext.getByClientVMID(ssc.getClientVMID());
		if (tsc != null) {
		    TsolAttrs tsolAttrs = tsc.getClientTsolAttrs();
		    if (tsolAttrs != null) {
			label = tsolAttrs.getLabel();
		    }
		}
		ssc.auditRetryLimitExceeded(ssc.getClientHost(),
		    new VIdentity(ssc.getClientVMID()), label);

		overlimit = true;
	    } else if (ar.failCounter > maxRetries) {
		overlimit = true;
		delay += penalty_ms;
	    }
	}

	// delete this security context
	removeSecurityContext(ssc.getSecurityId());

	// impose small delay as a penalty
	try {
	    // The sleep happens outside the synchronized block, so one delayed client does not stall
	    // failure handling for others. An interrupt just ends the delay early.
	    Thread.sleep(delay);
	} catch (InterruptedException ie) {
	}

	// Thrown only after the delay and after the context has been removed.
	if (overlimit) {
	    throw new RetryLimitExceededException();
	}
    }

    /*
     * Service session heartbeats.
     */
    private static SecurityToken heartbeat(SecurityToken token)
    throws AuthenticationException 
    {
	// A null token, id 0 or an unknown id is ignored silently. The client always gets null back.
	if (token != null) {
	    long sid = token.getSecurityId();
	    ServerSecurityContext ssc = findSecurityContext(sid);
	    if (ssc != null) {
		ssc.setHeartbeatTime();
	    }
	}
	return null;
    }

    /*
     * Service session close requests
     */
    private static SecurityToken close(SecurityToken token)
    throws AuthenticationException 
    {
	long sid;
	int  type;
	ServerSecurityContext ssc = null;

	if (token != null) {
	    sid  = token.getSecurityId();
	    type = token.getAuthType();
	    ssc = findSecurityContext(sid);
	} else {
	    // With no token, a close token is still returned, with id 0 and the default type.
	    sid  = 0L;
	    type = AuthenticationFlavor.getDefaultAuthType();
	}
	if (ssc != null) {
	    // Write a successful session close entry to the log file

	    writeLog(ssc, 100,
		"LMS_SessionClosed", "LMD_LogoutSuccessful", null);

	    // Only a found context is logged and removed, so closing an unknown id is a quiet no-op.
	    removeSecurityContext(sid);
	}

	// Echoes the type from the request, or the default type when there was no token.
	return new CloseSecurityToken(type, sid);
    }

    /**
     * Fails for any type with no factory at that position in factTable.
     */
    private static synchronized ServerSecurityContext createSecurityContext(
	    int type)
	    throws AuthenticationException {

	ServerSecurityFactory sf =
	    (ServerSecurityFactory) factTable.get(new Integer(type));

	if (sf == null) {
	    Debug.trace("Authentication Service", Debug.ERROR,
		"Request to create security context for non-existent flavor" +
		type, null);

	    throw new AuthenticationException(
		"Request to create security context for non-existent " +
		"authentication type ",
		new Integer(type));
	}

	// A null context from the factory is returned as is, without a log service.
	ServerSecurityContext csc = sf.getServerSecurityContext();
	if (csc != null) {
	    csc.setLogService(logsvc);
	}

	return csc;
    }

    /**
     * Draws at most five random longs and rejects 0 and any id already in use. The class lock it
     * shares with add, find and remove keeps the table stable during the check.
     */
    private static synchronized long genSecurityId()
	    throws AuthenticationException {

	// start with a random value; zero is reserved for "no session"
	long nsid = 0L;

	// try 5 ids before giving up
	int i = 0;
	for (; i < 5; i++) {
	    nsid = idGenerator.nextLong();
	    if (nsid != 0L && !sessTable.containsKey(new Long(nsid))) {
		break;
	    }
	}

	// i reaches 5 only when all five draws were rejected; a break leaves it at most 4.
	if (i == 5) {
	    throw new AuthenticationException("EXM_NID");
	}

	return nsid;
    }

    private static synchronized ServerSecurityContext findSecurityContext(
	long sid) {

	ServerSecurityContext sctx = null;
	if (sid != 0L) {
	    Long lid = new Long(sid);
	    sctx = (ServerSecurityContext) sessTable.get(lid);
	}
	return sctx;
    }

    private static synchronized void addSecurityContext(
	    long sid, ServerSecurityContext sctx) {

	if (sid != 0L) {
	    Long lid = new Long(sid);
	    sessTable.put(lid, sctx);
	}
    }

    private static synchronized void removeSecurityContext(long sid) {
	if (sid != 0L) {
	    Long lid = new Long(sid);
	    sessTable.remove(lid);
	}
    }

    /**
     * Builds the args as user, host and session id, plus an optional fourth. This matches
     * placeholders {0} to {2} in the session messages. A null context writes nothing.
     */
    private static void writeLog(ServerSecurityContext sctx, int severity,
	    String sumMsg, String detMsg, String arg1) {

	if (sctx == null) {
	    return;
	}

	String user = null;
	AuthenticationPrincipal ap = sctx.getAuthPrincipal();
	if (ap != null) {
	    user = ap.getUserName();
	    // A role is shown in the form user (in role R).
	    if (ap.getRoleName() != null) {
		user = user + " (in role " + ap.getRoleName() + ")";
	    }
	}

	String client = sctx.getClientHost();
	long   sid = sctx.getSecurityId();

	String[] fargs;

	if (arg1 == null) {
	    fargs = new String[3];
	} else {
	    fargs = new String[4];
	    fargs[3] = arg1;
	}

	fargs[0] = user;
	fargs[1] = client;
	fargs[2] = Long.toString(sid);

	writeLog(severity, sumMsg, detMsg, fargs);
    }

    private static void writeLog(int severity, String sumMsg, String detMsg,
	    String[] args) {

	// With no log service nothing is written. Any exception from the log service is dropped so
	// logging never changes an authentication outcome.
	if (logsvc != null) {
	    try {
		logsvc.writeLog("LMS_AuthSvcName", "security",
		    severity, sumMsg, detMsg, args,
		    AUTH_PACKAGE + "." + AUTH_SERVICE_RESOURCES,
		    null);

	    } catch (Exception ex) { }
	}
    }
}
