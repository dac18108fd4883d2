package com.sun.management.viperimpl.services.authentication.server;

import com.sun.audit.AuditEvent_admin_authenticate;
import com.sun.audit.AuditEvent_role_login;
import com.sun.audit.AuditSession;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viper.services.Log;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.VAuditSession;
import com.sun.management.viperimpl.services.authentication.AuthenticationUtil;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.MessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityContext;

/**
 * Per-client server side of the authentication handshake. Subclasses supply the token checks and
 * must implement newCopy so the factory can hand out independent contexts.
 */
public abstract 
class ServerSecurityContext
	extends SecurityContext
{
	private boolean	msgVerify;	// turn on message checking
	private long	clientVers;	// version string of remote entity
	private String	clientHost;	// the host of the client
	private String	clientVMID;	// the VMID of the client
	private String	userPswd;	// password of client user
	private Log		logsvc;		// pointer to the Viper Log Service
	private int		maxRetries;	// number of retries allow

	/**
	 * Minus one and null mean the client's account attributes have not yet been set.
	 */
	private int     uid = -1;
	private int     gid = -1;
	private String  home = null;
	private String  shell = null;
	private String  sensitivity = null;
	private VAuditSession auditSession = null;

	private long	htbtTime;	// time of last heartbeat

	protected static final String AUTH_SERVICE_RESOURCES = 
		"com.sun.management.viperimpl.services." +
		"authentication.server.AuthenticationServiceResources";

	public 
	ServerSecurityContext(AuthenticationFlavor authFlavor)
		throws AuthenticationException 
	{
		super(authFlavor);
		
		msgVerify = false;
		clientVers = 0;
		clientHost = null;
		clientVMID = null;
		userPswd = null;
		logsvc = null;
		try {
			// The parse of a fixed string cannot fail, so the effective default is always 5
			// retries.
			maxRetries =
			Integer.parseInt("5");
		} catch (NumberFormatException ex) {
			maxRetries = 5;
		}
		// The heartbeat clock starts when the context is created, so a new context is never stale
		// on its first check.
		setHeartbeatTime();
		// A missing audit session is only traced. All audit methods then return without recording
		// anything.
		auditSession = AuthenticationLibrary.getAuditSession();			
		if (auditSession == null) {
			Debug.trace(
				"Authentication Service",
				Debug.WARNING,
				"Could not get audit session",
				null);
		}
		
		// Every new context starts in auth state 0.
		setAuthState(0);
	}

	public abstract ServerSecurityContext
	newCopy() 
		throws AuthenticationException;

	public abstract boolean
	verifyAuthFlavor(AuthenticationFlavor authFlavor)
		throws AuthenticationException;

	public abstract ResponseSecurityToken
	verifyRequestToken(RequestSecurityToken token) 
		throws AuthenticationException;

	public abstract ConfirmSecurityToken
	verifyAuthenticatorToken(AuthenticatorSecurityToken token) 
		throws AuthenticationException;

	public abstract void
	verifyMessageToken(MessageSecurityToken messageToken, Object[] data) 
		throws AuthenticationException;
		
	public abstract String
	decryptPassword(byte[] epswd)
		throws AuthenticationException;
		
	public long 
	getClientVersion() 
	{
		return clientVers;
	}

	public void 
	setClientVersion(long version) 
	{
		this.clientVers = version;
	}

	public String
	getClientHost() 
	{
		return this.clientHost;
	}

	public void 
	setClientHost(String hostname) 
	{
		this.clientHost = hostname;
	}

	public String
	getClientVMID() 
	{
		return this.clientVMID;
	}

	public void 
	setClientVMID(String vmid) 
	{
		this.clientVMID = vmid;
	}

	public int 
	getMaxRetries() 
	{
		return maxRetries;
	}

	public void setMaxRetries(int times) 
	{
		maxRetries = times;
	}
		
	public String
	getUserPassword() 
	{
		// The password is kept only in hashed form in memory and converted back on each read.
		return AuthenticationUtil.unhashPassword(userPswd);
	}

	public void 
	setUserPassword(String userPassword) 
	{
		userPswd = AuthenticationUtil.hashPassword(userPassword);
	}

	public boolean
	isVerify() 
	{
		return msgVerify;
	}

	public void 
	setVerify(boolean state) 
	{
		msgVerify = state;
	}
		
	public void 
	disableVerify() 
	{
		msgVerify = false;
	}
	
	public int 
	getUid()
	{
		return uid;
	}
	
	public void 
	setUid(int uid)
	{
		this.uid = uid;
	}
	
	public int 
	getGid()
	{
		return gid;
	}
	
	public void 
	setGid(int gid)
	{
		this.gid = gid;
	}

	public String
	getSensitivity()
	{
		return sensitivity;
	}
	
	public void 
	setSensitivity(String sensitivity)
	{
		this.sensitivity = sensitivity;
	}
	
	public String
	getShell()
	{
		return shell;
	}
	
	public void 
	setShell(String shell)
	{
		this.shell = shell;
	}
	
	public String
	getHome()
	{
		return home;
	}
	
	public void 
	setHome(String home)
	{
		this.home = home;
	}
	
	public long
	getHeartbeatTime()
	{
		return htbtTime;
	}
	
	public void
	setHeartbeatTime()
	{
		htbtTime = System.currentTimeMillis();
	}
	
	public void 
	setLogService(Log logService) 
	{
		logsvc = logService;
	}
	
	/*
	 * Convenience overloads of writeLog() method
	 */
	protected void 
	writeLog(int severity, String sumMsg, String detMsg) 
	{
		// The null array is cast so this call resolves to the String[] overload, not to the
		// single-argument one.
		writeLog(severity, sumMsg, detMsg,(String[])null);
	}
	
	protected void 
	writeLog(int severity, String sumMsg, String detMsg, String arg1) 
	{
		String[]	data = { arg1 };
		
		writeLog(severity, sumMsg, detMsg, data);
	}
	
	protected void 
	writeLog(int severity, String sumMsg, String detMsg, String arg1, String arg2) 
	{
		String[]	data = { arg1, arg2 };
		
		writeLog(severity, sumMsg, detMsg, data);
	}
	
	protected void 
	writeLog(int severity, String sumMsg, String detMsg, String arg1, 
			 String arg2, String arg3) 
	{
		String[]	data = { arg1, arg2, arg3 };
		
		writeLog(severity, sumMsg, detMsg, data);
	}
	
	/*
	 * Hook to allow child classes to write to the main log service
	 */
	protected void 
	writeLog(int severity, String sumMsg, String detMsg, String[] args) 
	{
		// Logging is best effort: with no log service set, or if the write throws, the message is
		// dropped and the caller continues.
		try {
			if (logsvc != null) {
				logsvc.writeLog("LMS_AuthSvcName", "security", 
							severity, sumMsg, detMsg, args, 
							AUTH_SERVICE_RESOURCES, null);
		 	}
		} catch (Exception ex) {}
	}

	/**
	 * Audit attempt by an invalid user or role identity to login.
	 * 
	 * @param clientHost the host from which the user made this request
	 * @param id the viperIdentity of the user
	 * @param label the viperLabel of the user
	 */
	protected void
	auditBadUser(String clientHost, VIdentity id, String label) 
	{
		// Auditing is skipped entirely when no session exists or auditing is off, so none of the
		// identity or label setters run.
		if (auditSession == null || !auditSession.auditOn()) {
			return;
		}

		try {
			// cast to appropriate subclass
    			AuditSession as = 
				(AuditSession) auditSession.getPlatformAuditSession();
			if (as == null) {
				Debug.trace("Authentication Service",
				    Debug.WARNING, 
				    "Could not get platform audit session", null);
				return;
			}
			// Identity and label must be set on the session before the event is created, so the
			// event records this client.
			auditSession.setIdentity(id, clientHost);
			auditSession.setLabel(label);

			// unsuccessful role login attempt
			if (id.isInRole()) {
				AuditEvent_role_login loginEvent = 
					new AuditEvent_role_login(as);
				loginEvent.message(3);
				// Failure events pass -1 as the first putEvent value. The success audit passes 0.
				loginEvent.putEvent(-1, 0);

			// unsuccessful admin login attempt
			} else {
				AuditEvent_admin_authenticate loginEvent = 
					new AuditEvent_admin_authenticate(as);
				loginEvent.message(3);
				loginEvent.putEvent(-1, 0);
			}
		} catch (Exception ex) {
			Debug.trace("Authentication Service", Debug.WARNING,
				"exception caught in auditBadUser", ex);
		}
	}

	/**
	 * Audit attempt by the user to login with a bad password.
	 * 
	 * @param clientHost the host from which the user made this request
	 * @param id the viperIdentity of the user
	 * @param label the viperLabel of the user
	 */
	protected void
	auditBadPasswd(String clientHost, VIdentity id, String label) 
	{
		if (auditSession == null || !auditSession.auditOn()) {
			return;
		}

		try {
			// cast to appropriate subclass
			AuditSession as = (AuditSession)
				auditSession.getPlatformAuditSession();
			if (as == null) {
				Debug.trace("Authentication Service",
				    Debug.WARNING, "Could not get platform " +
				    "audit session", null);
				return;
			}
			auditSession.setIdentity(id, clientHost);
			auditSession.setLabel(label);

			// unsuccessful role login attempt
			if (id.isInRole()) {
				AuditEvent_role_login loginEvent = 
					new AuditEvent_role_login(as);
				loginEvent.message(4);
				loginEvent.putEvent(-1,0);

			// unsuccessful admin login attempt
			} else {
				AuditEvent_admin_authenticate loginEvent = 
					new AuditEvent_admin_authenticate(as);
				loginEvent.message(4);
				loginEvent.putEvent(-1, 0);
			}
		} catch (Exception ex) {
			Debug.trace("Authentication Service", Debug.WARNING,
				"exception caught in auditBadPasswd", ex);
		}
	}

	/**
	 * Audit successful attempt by a user to login.
	 * 
	 * @param clientHost the host from which the user made this request
	 * @param id the viperIdentity of the user
	 * @param label the viperLabel of the user
	 */
	protected void
	auditAuthSuccess(String clientHost, VIdentity id, String label) 
	{
		if (auditSession == null || !auditSession.auditOn()) {
			return;
		}

		try {
			// cast to appropriate subclass
			AuditSession as = (AuditSession)
				auditSession.getPlatformAuditSession();
			if (as == null) {
				Debug.trace("Authentication Service",
				    Debug.WARNING, 
				    "Could not get platform audit session", null);
				return;
			}
			auditSession.setIdentity(id, clientHost);
			auditSession.setLabel(label);

			// success role login attempt
			if (id.isInRole()) {
				AuditEvent_role_login loginEvent =
				    new AuditEvent_role_login(as);
				loginEvent.message(0);
				loginEvent.putEvent(0, 0);

			// success admin login attempt
			} else {
				AuditEvent_admin_authenticate loginEvent = 
				    new AuditEvent_admin_authenticate(as);
				loginEvent.message(0);
				loginEvent.putEvent(0, 0);
			}
		} catch (Exception ex) {
			Debug.trace("Authentication Service", Debug.WARNING,
				"exception caught in auditAuthSuccess", ex);
		}
	}

	/*
	 * copy attributes of this instance into target 
	 */
	protected void 
	copyAttrs(ServerSecurityContext sctx) 
		throws AuthenticationException 
	{
		// call parent class
		super.copyAttrs(sctx);

		// set child attributes
		sctx.setVerify(msgVerify);
		sctx.setClientVersion(this.clientVers);
		if (clientHost != null) {
			sctx.setClientHost(new String(clientHost));
		}
		if (clientVMID != null) {
			sctx.setClientVMID(new String(clientVMID));
		}
		// The copy takes the plain password and hashes it again through its own setter, rather
		// than sharing the hashed field.
		if (userPswd != null) {
			sctx.setUserPassword(getUserPassword());
		}
		// The log service is shared with the copy, not duplicated.
		sctx.setLogService(logsvc);
		sctx.setMaxRetries(this.maxRetries);
	}

	public VAuditSession getAuditSession() 
	{
		return auditSession;		
	}

	/**
	 * Audit exceeded retry limit when user or role may retry login.
	 * 
	 * @param clientHost the host from which the user made this request
	 * @param id the viperIdentity of the user
	 * @param label the viperLabel of the user
	 */
	public void
	auditRetryLimitExceeded(String clientHost, VIdentity id, String label) 
	{
		if (auditSession == null || !auditSession.auditOn()) {
			return;
		}

		try {
			// cast to appropriate subclass
			AuditSession as = (AuditSession)
				auditSession.getPlatformAuditSession();
			if (as == null) {
				Debug.trace("Authentication Service",
				    Debug.WARNING, "Could not get platform audit" +
				    " session", null);
				return;
			}
			auditSession.setIdentity(id, clientHost);
			auditSession.setLabel(label);

			// exceeded role login retries
			if (id.isInRole()) {
				AuditEvent_role_login loginEvent = 
					new AuditEvent_role_login(as);
				loginEvent.message(6);
				loginEvent.putEvent(-1, 0);

			// exceeded admin login retries
			} else {
				AuditEvent_admin_authenticate loginEvent = 
					new AuditEvent_admin_authenticate(as);
				loginEvent.message(6);
				loginEvent.putEvent(-1, 0);
			}
		} catch (Exception ex) {
			Debug.trace("Authentication Service", Debug.WARNING,
				"exception caught in auditRetryLimitExceeded", ex);
		}
	}
}
