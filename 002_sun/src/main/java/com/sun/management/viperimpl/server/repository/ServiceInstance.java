package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.VIdentity;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.ServiceContainer;
import com.sun.management.viperimpl.VCallerImpl;

import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.Vector;

/**
 * Tracks one service container together with its agent template, the callers that have used it,
 * and its creation time.
 */
public class ServiceInstance {

    // data members
    private ServiceContainer container = null;
    private ServiceAgent agent = null;
    private Vector users = null;
    private Date createdTime = null;
    private RemoteStub stub = null;

/**
 * constructor.
 * @param sc service container this instance is going to create
 * @param sa service agent
 * @param creator who is creating this service instance
 */
    public ServiceInstance(ServiceContainer sc, ServiceAgent sa, VCallerImpl creator) {	
	container = sc;
	agent = sa;
	try {
	    // The stub is what each new agent uses to reach the container. If conversion fails, the
	    // error is only printed and stub stays null, so agents made later get a null container.
	    stub = (RemoteStub)RemoteObject.toStub(container);
	}
	catch(Exception e) { e.printStackTrace(); }
	// The creator is the first user when given; a null creator leaves the list empty.
	users = new Vector();
	if(creator != null) {
	    users.addElement(creator);
	}
	createdTime = new Date();
    }

/**
 * Package-scoped access to the service container encapsulated by this object
 */
    protected ServiceContainer getContainer() { return container; }

/**
 * API to get all users of the service
 * @return an array of VCallerImpl instances representing service users
 */
    public VCallerImpl[] getAllUsers() {
	VCallerImpl[] allusers = new VCallerImpl[users.size()];
	for(int i=0; i<allusers.length; i++) {
		allusers[i] = (VCallerImpl)users.elementAt(i);
	}
	return allusers;
    }

    
/**
 * Attempt to get a new agent for identity. The identity is added to the
 * user list if it is not already there. Returns null if identity is null
 * or if there's a problem creating the agent.
 * @param id user identity will be using the agent object returned
 * @return new instance of Agent
 */
    protected ServiceAgent newAgent(VCallerImpl id) {
	ServiceAgent ag = null;
	if(id != null) {
	    int i;
	    for(i=0; i<users.size(); i++) {
		// Duplicates are detected with equals, so each identity is recorded at most once.
		if(id.equals(users.elementAt(i))) {
			break;
		}
	    }
	    if(i==users.size()) {
	        users.addElement(id);
	    }
	    try {
	        // Each caller gets a fresh agent of the same class as the template agent, which needs
	        // a public no-argument constructor. Any failure gives null rather than an exception.
	        ag = (ServiceAgent)agent.getClass().newInstance();
		ag.setContainer(stub);
	    }
	    catch(Exception e) { e.printStackTrace(); ag = null; }
	}

	return ag;
    }

/**
 * API returns time when this service instance is created.
 */
    public Date getCreatedTime() { 
	// Returns a clone so callers cannot alter the stored creation time.
	return (Date)createdTime.clone(); 
    }

/**
 * API returns the time when the service instance is accessed for last time
 */
    public Date getLastAccessTime() {
	return container.getLastAccessTime();
    }

/**
 * API returns the identity of user who is the last one to access this service instance.
 */
    public VIdentity getLastAccessUser() {
	return container.getLastAccessId();
    }

}
