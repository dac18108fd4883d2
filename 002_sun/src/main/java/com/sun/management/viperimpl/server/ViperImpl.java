/*
 * This is the RMI server object that clients call to authenticate, and that internal services call
 * to obtain other services. In authRequest, when Trusted Solaris attributes exist, it tracks each
 * client's security ids and login state, then passes the token to AuthenticationService. Most
 * client methods first call checkToken, which accepts only a MessageSecurityToken whose session is
 * in auth state 4. They then serve service agents, tool and service metadata, and jar URLs from a
 * RepositoryService, and record per-session usage in ConnectionInfo entries keyed by security id.
 * Log records are held in a static buffer and written once the Log core service exists.
 */
package com.sun.management.viperimpl.server;

import com.sun.management.viper.BeanNotFoundException;
import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ServiceProxy;
import com.sun.management.viper.Tool;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.Log;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.ConnectionInfo;
import com.sun.management.viperimpl.ExternalClientProviderInfoImpl;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.ViperImplVersion;
import com.sun.management.viperimpl.server.repository.RepositoryException;
import com.sun.management.viperimpl.server.repository.RepositoryService;
import com.sun.management.viperimpl.services.LogRecord;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.CloseSecurityToken;
import com.sun.management.viperimpl.services.authentication.MessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.NoSecureSessionException;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityToken;
import com.sun.management.viperimpl.services.authentication.TsolSecurityToken;
import com.sun.management.viperimpl.services.authentication.server.AuthenticationLibrary;
import com.sun.management.viperimpl.services.authentication.server.AuthenticationService;
import com.sun.management.viperimpl.services.authentication.server.ServerSecurityContext;
import com.sun.management.viperimpl.services.authentication.server.TsolServerContext;
import com.sun.trustedsolaris.TsolAttrs;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The repository, the log and authorization core services, and the log buffer are static, so every
 * instance shares them, and each construction replaces them through buildServices.
 */
@SuppressWarnings("unchecked")
public class ViperImpl extends UnicastRemoteObject implements Viper, ServiceInfrastructure {

    static final long serialVersionUID = -3430808449060039361L;

    /**
     * checkClientState reads this property with "local" as the default; only "any" and "labeled"
     * get special handling, and every other value is treated like "local".
     */
    private static final String ALLOWED_CLIENTS_PROP = "trusted.server.clients.allowed";
    private static final String ALLOWED_CLIENTS_LOCAL = "local";
    private static final String ALLOWED_CLIENTS_LABELED = "labeled";
    private static final String ALLOWED_CLIENTS_ANY = "any";
    private static final String ALLOWED_CLIENTS_DEFAULT = "local";

    private Vector result = new Vector(10, 10);
    private Vector error = new Vector(10, 10);

    // core services
    private static Log log = null;
    private static Authorization authorization = null;
    private static RepositoryService rep = null;
    /**
     * These names are given to RepositoryService as the core services to load; buildServices then
     * fetches each by the same name.
     */
    private static String[] cores = { ServiceList.LOG, ServiceList.AUTHORIZATION };

    private Properties config = null;

    /**
     * Maps a Long security id to the ConnectionInfo for that session; getCurrentConnectionList
     * replaces the whole table with one that holds only live sessions.
     */
    private Hashtable beanUsageTable = new Hashtable();

    /**
     * Identity of the server process owner, used when internal callers ask for services; stays
     * null when the owner name cannot be found.
     */
    private VCallerImpl serviceRole = null;

    private ServiceACManager sacManager = null; // service access control manager

    /**
     * Holds LogRecords written before the log service is available; appendLogBuffer and
     * flushLogBuffer synchronize on the class to guard it.
     */
    private static Vector logBuffer = new Vector();

    private String msg = null;

    /**
     * Assigned only after init returns, so nothing called during init sees these attributes;
     * authRequest and checkClientState skip their label checks while it is null.
     */
    private TsolAttrs serverTsolAttrs;

    /**
     * Passed to ViperServer.exitServer by stopServer and restartServer.
     */
    public final int SMC_BEAN_COMPONENT = 0;
    public final int SMC_EXE_COMPONENT = 1;

    public ViperImpl(Properties props) throws java.rmi.RemoteException, VException {
	// Port 0 lets RMI export this object on an anonymous port.
	super(0);

	config = props;

	init(props);
	serverTsolAttrs = new TsolAttrs();
	return ;
    }

    /******************************************************************************/
    /***************** The following methods are exported to the client. **********/
    /******************************************************************************/
    public SecurityToken authRequest(String type, SecurityToken token) throws java.rmi.RemoteException, VException {
	// All Trusted Solaris bookkeeping below runs only when serverTsolAttrs is non-null; otherwise
	// the token goes straight to AuthenticationService and its reply is returned unwrapped.
	String clientVMID = null;
	long sid = 0;
	TsolServerContext tsc = null;
	TsolAttrs clientTsolAttrs = null;
	TsolSecurityToken tsolToken = null;
	String userName = null;
	String roleName = null;

	/*
	 * If Trusted Solaris is installed on the server we
	 * do some sanity checks.
	 */
	if (serverTsolAttrs != null) {

	    /*
	     * If the token sent to the server is a TsolSecurityToken
	     * we strip that off to get at the token
	     * embedded in the message.  And we get the client TsolAttrs
	     * object within the TSolSecurityToken.
	     */
	    if (token instanceof TsolSecurityToken) {
		tsolToken = (TsolSecurityToken) token;
		// Everything after this line works on the inner token, so the instanceof tests below see
		// the real request type, not the wrapper.
		token = tsolToken.getToken();
		clientTsolAttrs = tsolToken.getTsolAttrs();
	    }

	    /*
	     * For an authentication request make sure the client
	     * is allowed to connect to the server.
	     */
	    if (token instanceof RequestSecurityToken) {
		// Only an initial authentication request is checked against the allowed-clients policy;
		// later messages are matched to their context by security id instead.
		checkClientState(clientTsolAttrs);

		RequestSecurityToken itok = (RequestSecurityToken) token;
		clientVMID = itok.getClientVMID();

		/*
		 * Look up the context by the client VMID.
		 * We save the userName and roleName for later use.
		 */
		tsc = TsolServerContext.getByClientVMID(clientVMID);
		// The names are read now but acted on only after authentication returns a token. A role
		// name together with a user name marks the role as authenticated.
		AuthenticationPrincipal cap  = itok.getAuthPrincipal();
		userName = cap.getUserName();
		roleName = cap.getRoleName();
	    } else {
		/*
		 * For all other requests look up the context
		 * by the securityId from the request
		 */
		sid = token.getSecurityId();
		tsc = TsolServerContext.getBySecurityId(sid);
	    }

	    /*
	     * Save the clientTsolAttrs if available.
	     */
	    if ((clientTsolAttrs != null) &&
		tsc.getClientTsolAttrs() == null) {
		tsc.setClientTsolAttrs(clientTsolAttrs);
	    }
	}

	/*
	 * Authenticate the request
	 */
	SecurityToken rtok = AuthenticationService.authRequest(type, token);

	/*
	 * keep track of mapping between client vmid and securityid
	 * Also remember if user or role has been authenticated.
	 * Remove the securityId if there is a close.
	 */
	if ((rtok != null) && (serverTsolAttrs != null)) {
	    // For a new request, the reply's security id is added to the context found by client VMID,
	    // so later messages that carry this id resolve to the same context through
	    // getBySecurityId.
	    sid = rtok.getSecurityId();

	    if (token instanceof RequestSecurityToken) {
		tsc.addSecurityId(sid);

		// If both a user and a role name were given, only the role flag is set; if only a user
		// name was given, the user flag is set.
		if (userName != null) {
		   if (roleName != null) {
	    	   	tsc.setRoleAuthenticated();
	           } else {
	    	   	tsc.setUserAuthenticated();
	           }
	        }
	    } else if (rtok instanceof CloseSecurityToken && tsc != null) {
		tsc.removeSecurityId(sid);
	    }
	}

	/*
	 * Wrap the returned token in a TsolSecurityToken if the
	 * request came in as one
	 */
	if (tsolToken != null) {
	    // The reply carries the server's own attributes, and it is wrapped only when the request
	    // arrived wrapped.
	    rtok = new TsolSecurityToken(rtok, serverTsolAttrs);
	}

	/*
	 * return the token in the form the request came in.  If it came in as a
	 * TsolSecurityToken we return that object with embedded
	 * reply token.  Else we return the returned token.
	 */
	return rtok;
    }

    public ServiceAgent getServiceObject(String serviceName, SecurityToken token) throws java.rmi.RemoteException, VException {
	ServiceAgent sa = null;
	ConnectionInfo ci;

	Object[] objs = { serviceName };
	// The message token is checked against the service name, so a token built for other parameters
	// is rejected before anything is loaded.
	checkToken(token, objs);

	// A null name returns null only after the token has already been checked.
	if ( serviceName == null ) return null;

	VCallerImpl caller = getCallerId(token);

	// If no rep service, does not know where to retrieve jar files.
	if (rep == null) {
	    msg = "Repository didn't initialized";

	    Debug.trace("ViperImpl", Debug.ERROR, msg, null);
	    throw new RepositoryException(msg);
	}

	// The agent is created under the calling client's identity, not under serviceRole as in
	// getServiceByName.
	sa = rep.getServiceAgent(serviceName, caller, null);
	msg = "Service agent " + sa + " created";
	Debug.trace("ViperImpl", Debug.INFORMATION, msg, null);

	// The first call for a session creates its ConnectionInfo, and each call adds this service
	// name to it.
	ci = findConnectionInfo(token);
	ci.addService(serviceName);

	return sa;
    }


    public Vector getServiceInfoImplList(SecurityToken token) throws java.rmi.RemoteException, VException {

	checkToken(token, null);

	// getCallerId repeats the session lookup and throws if the session is no longer in the
	// established state.
	String clientIdentity = (getCallerId(token)).getName();

	return rep.getServiceInfoList();
    }

    public ServiceInfoImpl[] getServiceInfoImpl(String servicename, SecurityToken token) throws java.rmi.RemoteException, VException {
	Object[] objs = { servicename };
	checkToken(token, objs);
	String clientIdentity  = (getCallerId(token)).getName();

	return rep.getServiceInfo(servicename);
    }

    /**
     * Unlike most client methods, these two take no token and run no checkToken before reading the
     * repository.
     */
    public Vector getToolInfoImplList() throws java.rmi.RemoteException, VException {
	return rep.getToolInfoList();
    }

    public ToolInfoImpl getToolInfoImpl(String toolname) throws java.rmi.RemoteException, VException {
	return rep.getToolInfo(toolname);
    }

    public ExternalClientProviderInfoImpl[] getExternalClientProviderInfoImpl(String clientType, SecurityToken token) throws java.rmi.RemoteException, VException {
	Object[] objs = { clientType };
	checkToken(token, objs);
	return rep.getExternalClientProviderInfo(clientType);
    }

    public URL getCodebase() throws RemoteException, VException {
        String codebase = System.getProperty("java.rmi.server.codebase");
	if (codebase != null) {
	    StringTokenizer st = new StringTokenizer(codebase);
	    if (st.countTokens() > 0) codebase = st.nextToken();
	}
	try {
            return new URL(codebase);
        }
        catch (MalformedURLException ue) {
            throw new VException ("Server codebase was not set correctly.");
        }
    }

    public URL getToolURL(String name, SecurityToken token) throws RemoteException, VException {
	Object[] objs = { name };
	checkToken(token, objs);
	URL codebase = getCodebase();
	if (codebase == null) throw new VException("Server codebase not setup");

	// If no rep service, does not know where to retrieve jar files.
	if (rep == null) throw new RepositoryException("Repository is not avaiable");

	// A tool unknown to the repository gives a null jar name, which becomes BeanNotFoundException.
	String jarName = rep.getToolJarName(name);
	if (jarName == null) throw new BeanNotFoundException("ToolNotFound", name);
	URL result = null;
	try{
	    result = new URL(codebase, jarName);
	}
	catch(MalformedURLException ue){
	    throw new VException("Server codebase URL format error:" + ue.getMessage());
	}

	return result;
    }

    public void refTool(String toolname, SecurityToken token) throws RemoteException, VException {
	Object[] params = { toolname };
	checkToken(token, params);

	// Records the tool on this session's ConnectionInfo, creating the entry if needed; derefTool
	// removes it again.
	ConnectionInfo ci = findConnectionInfo(token);
	ci.addTool(toolname);
    }

    public void refServiceProxy(String proxyname, SecurityToken token) throws RemoteException, VException {
	Object[] params = { proxyname };
	checkToken(token, params);

	// Proxy names share the service list of the ConnectionInfo, so derefService removes them too.
	ConnectionInfo ci = findConnectionInfo(token);
	ci.addService(proxyname);
    }


    public void derefTool(String toolname, SecurityToken token) throws RemoteException, VException {
	Object[] params = { toolname };
	checkToken(token, params);

	ConnectionInfo ci = findConnectionInfo(token);
	ci.removeTool(toolname);
    }

    public void derefService(String servicename, SecurityToken token) throws RemoteException, VException {
	Object[] params = { servicename };
	checkToken(token, params);

	ConnectionInfo ci = findConnectionInfo(token);
	ci.removeService(servicename);
    }

    public ConnectionInfo[] connectionList(SecurityToken token) throws java.rmi.RemoteException, VException {
	// Before the list is returned, sessions that are no longer established are dropped from the
	// usage table.
	checkToken(token, null);
	return getCurrentConnectionList();
    }

    public VCallerImpl getCallerImpl(SecurityToken token) throws java.rmi.RemoteException, VException {
        checkToken(token, null);

	return getCallerId(token);
    }

    public void stopServer(SecurityToken token) throws java.rmi.RemoteException, VException {
	checkToken(token, null);

	// The exit is attributed to the authenticated caller, with SMC_BEAN_COMPONENT as the component
	// kind.
	ViperServer.exitServer(getCallerId(token), SMC_BEAN_COMPONENT);
    }

    public void restartServer(
	    int port,
	    SecurityToken token)
	throws java.rmi.RemoteException, VException {

        // The port is used only as a verified message parameter; after that the call exits the
        // server exactly as stopServer does.
        Object[] params = { new Integer(port) };
	checkToken(token, params);

	ViperServer.exitServer(getCallerId(token), SMC_BEAN_COMPONENT);
    }

    public String getViperImplVersion() throws java.rmi.RemoteException {
	return ViperImplVersion.getFullVersion();
    }

    /******************************************************************************/
    /* The following methods are for use by internal services ***/
    /* externel users shouldn't call them, use above instead.  */
    /******************************************************************************/

    private Hashtable localLoadedServices = new Hashtable();

    /**
     * Internal callers get a non-delegating context by default.
     */
    public Service getServiceByName(String name) throws VException {
	return getServiceByName(name, false);
    }
    public Service getServiceByName(String name, boolean useDelegation) throws VException {

	// A null name is reported as a missing service named "null" rather than as a null pointer
	// failure.
	if ( name == null ) {
	    String[] pars = { "null" };
	    throw new BeanNotFoundException("ServiceNotFound", pars);
	}

	// use serviceRole for service creation
	ServiceAgent sa = rep.getServiceAgent(name, serviceRole, null);
	if (sa != null) {
	    if (useDelegation) {
		sa.setDelegationContext(sacManager);
	    }
	    else {
		sa.setContext(sacManager);
	    }
	    // Keyed by the agent itself, so releaseService can remove the entry given only the Service
	    // object.
	    localLoadedServices.put(sa, name);
	    return sa;
	}

	String[] pars = { name };
	throw new BeanNotFoundException("ServiceNotFound", pars);
    }

    public void releaseService(Service s) throws VException {
	if (s != null) {
	    // Proxies are stopped and then destroyed, and any Throwable is ignored, so the table entry
	    // is always removed afterwards.
	    if (s instanceof ServiceProxy) {
		try {
		    ServiceProxy sp = (ServiceProxy) s;
		    sp.stop();
		    sp.destroy();
		}
		catch (Throwable t) {}
	    }
	    localLoadedServices.remove(s);
	}
	return;
    }

    public Tool getToolByName(String name) throws VException {
	return null;
    }

    public ServiceInfo getServiceInfo(String name) throws VException {
	// Only the first of the repository's matching ServiceInfo entries is returned.
	return rep.getServiceInfo(name)[0];
    }

    public ToolInfo getToolInfo(String name) throws VException {
	return rep.getToolInfo(name);
    }

    public VIdentity getIdentity() {
	return serviceRole;
    }

    public Object getExternalClient(String type, Object[] params) throws Exception {
	return null;
    }


    /******************************************************************************/
    /************** The following methods are for internal use only.   ************/
    /******************************************************************************/
    synchronized ConnectionInfo[] getCurrentConnectionList() throws java.rmi.RemoteException, VException {
	// The table is rebuilt rather than edited in place while its keys are being enumerated. An
	// entry is kept only if its session still passes checkSecureConnection, and an
	// AuthenticationException leaves it out.
	Hashtable updatedUsage = new Hashtable();
	Enumeration e = beanUsageTable.keys();
	while(e.hasMoreElements()) {
	    Object key = e.nextElement();
	    ConnectionInfo ci = (ConnectionInfo) beanUsageTable.get(key);
	    try {
		checkSecureConnection(ci.getUserId().getToken());
		updatedUsage.put(key, ci);
	    }
	    catch(AuthenticationException ae) {
		// If NoSecureSession then the connection is dead so do nothing
		// allowing the ConnectionInfo object for this to get garbage
		// collected
	    }
	}

	// This method and findConnectionInfo are synchronized on this object, so a new entry cannot be
	// added between the scan and the swap.
	beanUsageTable = updatedUsage;
	Collection result = updatedUsage.values();


	return (ConnectionInfo [])result.toArray(new ConnectionInfo[0]);    //allocate an array and appease the compiler
    }


    /******************************************************************************/
    /*********************** Helper methods go below here: ************************/
    /******************************************************************************/

    private void init(Properties props) throws VException {
	msg = "In ViperImpl init";
	Debug.trace("ViperImpl", Debug.INFORMATION, msg, null);

	// When no process owner name is found, serviceRole stays null and internal agents are
	// requested with a null identity.
	String processOwner = AuthenticationLibrary.getProcessOwnerName();
	if (processOwner == null) {
	    serviceRole = null;
	}
	else {
	    try {
		serviceRole = new VCallerImpl(processOwner, "SMC Service", "localhost", "localhost", null);
		// The uid and gid come back as text, and a non-numeric value aborts construction with
		// VException.
		int uid = Integer.parseInt(AuthenticationLibrary.getUid(processOwner));
		int gid = Integer.parseInt(AuthenticationLibrary.getGid(processOwner));

		serviceRole.setUid(uid);
		serviceRole.setGid(gid);
		serviceRole.setShell(AuthenticationLibrary.getShell(processOwner));
		serviceRole.setHome(AuthenticationLibrary.getHomedir(processOwner));
	    }
	    catch (NumberFormatException nfe) {
		throw new VException("Can't retrieve current processuid or gid.");
	    }
	}

	// sacManager must exist before buildServices, because RepositoryService and every agent
	// context receive it.
	sacManager = new ServiceACManager(this);

	buildServices();
	// Authentication is set up after buildServices, so it receives the log service already fetched
	// from the repository.
	AuthenticationService.init(props, log);

    }

    private void buildServices() throws VException {
	Debug.trace("ViperImpl", Debug.INFORMATION, "*****  Building Core Services ******", null);

	// Loading the repository also loads the core services named in cores, and getCoreService
	// fetches them by those names.
	rep = new RepositoryService(cores, this, sacManager);
	log = (Log) rep.getCoreService(ServiceList.LOG);
	// Flushing as soon as log is set writes out, in order, the records buffered before the log
	// service existed.
	flushLogBuffer();
	authorization = (Authorization) rep.getCoreService(ServiceList.AUTHORIZATION);
    }

    void onExit() {
	// Unloads everything the repository loaded; this is used when the server exits.
	rep.unload();
    }

    private synchronized ConnectionInfo findConnectionInfo(SecurityToken token) throws AuthenticationException {
	// A cached entry is returned without rechecking the session. A new entry is created only if
	// the session is established, and it takes its start time from the security context.
	ConnectionInfo ci = (ConnectionInfo) beanUsageTable.get(new Long(token.getSecurityId()));
	if (ci == null) {
	    ServerSecurityContext ssc = checkSecureConnection(token);
	    ci = new ConnectionInfo(getCallerId(token), ssc.getStartTime());
	    beanUsageTable.put(new Long(token.getSecurityId()), ci);
	}

	return ci;
    }

    protected VCallerImpl getServiceRole() {
	return serviceRole;
    }

    protected void checkToken(SecurityToken token, Object[] objs) throws AuthenticationException {

	// Only message tokens are accepted here; any other token type, including null, raises
	// AuthenticationMessageException. verifyMessageToken checks the token against the call's
	// parameters in objs.
	if (token instanceof MessageSecurityToken) {
	    ServerSecurityContext ssc = checkSecureConnection(token);
	    ssc.verifyMessageToken((MessageSecurityToken) token, objs);
	    return;
	}
	else throw new AuthenticationMessageException();
    }

    protected VCallerImpl getCallerId(SecurityToken token) throws AuthenticationException {
	ServerSecurityContext ssc = checkSecureConnection(token);
	AuthenticationPrincipal ap = ssc.getAuthPrincipal();
        // Outside an RMI call getClientHost throws ServerNotActiveException, so the host then
        // stays "unknown".
        String fromHost = "unknown";

        try {
                fromHost = RemoteServer.getClientHost();
        } catch (ServerNotActiveException e) {
        }

        VCallerImpl result = new VCallerImpl(ap, fromHost, token);
	result.setUid(ssc.getUid());
	result.setGid(ssc.getGid());
	result.setShell(ssc.getShell());
	result.setHome(ssc.getHome());

	return result;
    }

    protected ServerSecurityContext checkSecureConnection(SecurityToken token) throws AuthenticationException {
	ServerSecurityContext ssc = AuthenticationService.lookupSecurityContext(token);

	// auth state 4: secure session established
	if (ssc != null && ssc.getAuthState() == 4) {
		return ssc;
	}

	Debug.trace("Authentication Service", Debug.ERROR, "Attempt to call method when secure session not established or expired", null);
	throw new NoSecureSessionException();
    }

    protected void checkPermission(VIdentity user, VPermission perm) throws java.rmi.RemoteException, AuthorizationException {
	// Until the authorization core service is loaded, every check fails rather than allowing
	// access.
	if (authorization == null) throw new AuthorizationException("Authorization Service not installed.");
	authorization.checkPermission(user, perm);
    }

    static void writeBufferedLog(
	String sourceKey,
	String category,
	int severity,
	String sumKey,
	String detKey,
	String[] fargs,
	String resource,
	String data
	) {
	// Each record is buffered first and written only by the flush, so records keep their order
	// whether or not the log service exists yet.
	appendLogBuffer(
	    sourceKey,
	    category,
	    severity,
	    sumKey,
	    detKey,
	    fargs,
	    resource,
	    data
	    );

	if (log != null) flushLogBuffer();

	return;
    }

    private static synchronized void appendLogBuffer(
	String sourceKey,
	String category,
	int severity,
	String sumKey,
	String detKey,
	String[] fargs,
	String resource,
	String data
	) {
	logBuffer.add(new LogRecord(
	    sourceKey,
	    category,
	    severity,
	    sumKey,
	    detKey,
	    fargs,
	    resource,
	    data
	    ));
    }

    private static synchronized void flushLogBuffer() {
	int i;
	// Being static synchronized, the flush holds the class lock, so appendLogBuffer cannot add
	// records between the write loop and the clear.
	for (i = 0; i < logBuffer.size(); i++) {
	    LogRecord lr;
	    lr = (LogRecord) logBuffer.elementAt(i);
	    writeLog(
		lr.sourceKey,
		lr.category,
		lr.severity,
		lr.sumKey,
		lr.detKey,
		lr.fargs,
		lr.resource,
		lr.data
		);
	}
	logBuffer.clear();
    }

    private static void writeLog(
	String sourceKey,
	String category,
	int severity,
	String sumKey,
	String detKey,
	String[] fargs,
	String resource,
	String data
	) {

	// Without a log service the record is dropped. Failures from the log service are traced and
	// never passed to the caller.
	if (log == null) return;
	try {
	    log.writeLog(
		sourceKey,
		category,
		severity,
		sumKey,
		detKey,
		fargs,
		resource,
		data
		);
	}
	catch (RemoteException e) {
	    Debug.trace("Server", Debug.ERROR, "exception from log service", e);
	}
	catch (Throwable t) {
	    Debug.trace("Server", Debug.ERROR, "exception from log service", t);
	}
    }

    /**
     * Checks whether the client may connect to a labeled server,
     * according to the allowed clients setting in the configuration
     * (any, labeled or local).  Throws an AuthenticationException
     * if the connection is not allowed.
     */
    private void checkClientState(TsolAttrs clientTsolAttrs) throws AuthenticationException {

	// An unlabeled server applies no restriction.
	if (serverTsolAttrs == null) return;

	if (!serverTsolAttrs.isSystemLabeled()) return;

	String allowedClients = config.getProperty(ALLOWED_CLIENTS_PROP,
	    ALLOWED_CLIENTS_DEFAULT);

	// Any client may connect to the server
	if (ALLOWED_CLIENTS_ANY.equals(allowedClients)) return;

	// With "labeled", a client is refused if it sent no attributes or its system is not labeled.
	// Every other setting, including the "local" default, requires isClientLocal to return true.
	if (ALLOWED_CLIENTS_LABELED.equals(allowedClients)) {
	    if (clientTsolAttrs == null ||
		!clientTsolAttrs.isSystemLabeled())
		throw new AuthenticationException("Connection denied");
	} else {
	    if (!isClientLocal()) {
		throw new AuthenticationException("Connection denied");
	    }
	}
    }

    /*
     * Checks whether the calling client's host address belongs to one of
     * this machine's network interfaces.
     */
    private boolean isClientLocal() {

	NetworkInterface netInterface = null;

	try {
	    String hostname = RemoteServer.getClientHost();

	    // The client host is treated as local when its address matches one of this machine's
	    // interfaces. Any failure, such as an unresolvable host or a call made outside an RMI
	    // request, counts as not local.
	    InetAddress address = InetAddress.getByName(hostname);
	    netInterface = NetworkInterface.getByInetAddress(address);

	} catch (Exception e) {
            Debug.trace("Server", Debug.ERROR, "exception finding client connection info", e);
	    return false;
        }

	if (netInterface != null)
	    return true;
	else
	    return false;
    }
}
