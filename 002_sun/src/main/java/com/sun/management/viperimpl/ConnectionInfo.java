package com.sun.management.viperimpl;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Information about the connection, basically about the user and include
 * information on tools and services he loaded.
 */
public class ConnectionInfo implements Serializable {
    /**
     * Fixed serial version so serialized instances stay compatible across builds of this class.
     */
    static final long serialVersionUID = 62935421014178770L;
    private VCallerImpl user;
    private Date logonTime;
    /**
     * Lists hold bean names as strings; Vector keeps add and remove synchronized.
     */
    private Vector loadedTools = new Vector();
    private Vector loadedServices = new Vector();

    /**
     * Constructor
     */
    public ConnectionInfo(VCallerImpl user, Date logonTime) {
        this.user = user;
        this.logonTime = logonTime;
    } //ConnectionInfo

    /**
     * Get the idenity of the user with this connection
     */
    public VCallerImpl getUserId() {
        return user;
    } //getUserId

    /**
     * Get the time of the user logon
     */
    public java.util.Date getUserLogonTime() {
        return logonTime;
    } //getUserLogonTime

    /**
     * Add a new tool to this user
     */
    public void addTool(String beanname) {
        // Null names are ignored, so the lists never contain null.
        if(beanname != null)
            loadedTools.add(beanname);
    } //addTool

    /**
     * Add a new service to this user
     */
    public void addService(String beanname) {
        if(beanname != null)
            loadedServices.add(beanname);
    } //addService

    /**
     * Remove a tool for the loaded list
     */
    public void removeTool(String beanname) {
        // Removes only the first matching entry; a name added twice must be removed twice.
        if(beanname != null)
            loadedTools.remove(beanname);
    } //removeTool

    /**
     * Remove a service from the loaded list
     */
    public void removeService(String beanname) {
        if(beanname != null)
            loadedServices.remove(beanname);
    } //removeService

    /**
     * Fetch all the tools owned by this user currently
     */
    public Vector getLoadedTools() {
        // Returns the live list, so changes by the caller affect this connection's record.
        return loadedTools;
    } //getLoadedTools

    /**
     * Fetch all the services owned by this user currently
     */
    public Vector getLoadedServices() {
        return loadedServices;
    } //getLoadedServices
} //ConnectionInfo
