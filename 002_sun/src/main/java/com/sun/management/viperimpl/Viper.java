/*
 * Remote interface through which a client reaches the server over RMI: it obtains security tokens,
 * looks up services, tools and external client providers, counts references to tools and services,
 * lists connections and stops or restarts the server. Most calls take a SecurityToken, and every
 * call may throw RemoteException; all but getViperImplVersion also declare VException.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.VException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The <code>Viper</code> interface is for client to connect to the viper server.
 *
 */

public interface Viper extends Remote {

    /**
     * Takes a request token and a login token and returns a SecurityToken of the same type the
     * other calls take.
     */
    public SecurityToken authRequest(String reqToken, SecurityToken slogin) throws RemoteException, VException;

    public ServiceAgent getServiceObject(String serviceName, SecurityToken stoken) throws RemoteException, VException;

    public Vector getServiceInfoImplList (SecurityToken stoken) throws RemoteException, VException;

    public ServiceInfoImpl[] getServiceInfoImpl (String serviceName, SecurityToken stoken) throws RemoteException, VException;

    /**
     * This lookup, the tool list and getCodebase are, besides the version query, the calls that
     * take no token.
     */
    public ToolInfoImpl getToolInfoImpl (String toolName) throws RemoteException, VException;

    public Vector getToolInfoImplList () throws RemoteException, VException; 

    public ExternalClientProviderInfoImpl[] getExternalClientProviderInfoImpl (String clientType, SecurityToken stoken) throws RemoteException, VException;

    public URL getToolURL (String toolName, SecurityToken stoken) throws VException, RemoteException;

    public URL getCodebase() throws VException, RemoteException;

    public void refTool(String toolName, SecurityToken stoken) throws RemoteException, VException;

    public void refServiceProxy(String serviceName, SecurityToken stoken) throws RemoteException, VException;

    public void derefTool(String toolName, SecurityToken stoken) throws RemoteException, VException;

    public void derefService(String serviceName, SecurityToken stoken) throws RemoteException, VException;

    public ConnectionInfo[] connectionList(SecurityToken stoken) throws RemoteException, VException;

    public VCallerImpl getCallerImpl (SecurityToken stoken) throws VException, RemoteException;

    public void stopServer(SecurityToken stoken) throws RemoteException, VException;

    public void restartServer(int signal, SecurityToken stoken) throws RemoteException, VException;

    public String getViperImplVersion() throws RemoteException;

}
