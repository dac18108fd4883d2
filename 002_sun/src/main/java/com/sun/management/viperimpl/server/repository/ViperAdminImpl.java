/*
 * Builds the tables for an administration view of the server: one status row, a row per
 * connection, and rows for registered services, tools and library jars. Each public list method
 * returns a Vector of rows, where each row is itself a Vector of display values in a fixed column
 * order. The matching size method rebuilds the same list and counts it. Connection data comes from
 * ViperServer.getUsageInfo and registry data from VRegistry, with nothing cached, so every call
 * reflects the current state. Jar and native library names pass through baseName before display.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.VCaller;
import com.sun.management.viper.VException;
import com.sun.management.viper.VService;
import com.sun.management.viperimpl.ConnectionInfo;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.SMCVersion;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.server.ViperServer;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * ViperAdminImpl provides a service implementation for displaying
 * server status, connection, service, tool and library information.
 */
public class ViperAdminImpl extends VService implements ViperAdminInterface {

    /**
     * Returns five strings in order: full version, servlet port property, OS version, server start
     * date and connection count; a missing value becomes an empty string, so the column count
     * stays at five.
     */
    public Vector getServerStatus() throws RemoteException, VException {

	// Obtain status information of the viper server
 	String s;
	                                                                                                
	// Version Info ..
	Vector serverStatusInfo = new Vector();
	s = SMCVersion.getFullVersion();
	if (s == null) s="";
	serverStatusInfo.addElement(s);
	                                                                                                
	// Port Info ..
	s = System.getProperty("viper.servlet.port");
	if (s == null) s="";
	serverStatusInfo.addElement(s);
	                                                                                                
	// OS Info ..
	s=System.getProperty("os.version");
	if (s == null) s="";
	serverStatusInfo.addElement(s);
	                                                                                                
	// Start Time
	s=com.sun.management.viperimpl.server.ViperServer.getServerStartDate().toString();
	if (s == null) s="";
	serverStatusInfo.addElement(s);
	                                                                                                
	// Number of connected clients
	int len = (getUsageInformation()).size();
	serverStatusInfo.addElement(new Integer(len).toString());
	    
	return serverStatusInfo;
    }

    public int getConnectionListSize()
	    throws RemoteException, VException {

	// Gives the same number as the last status entry, by building the whole usage list and
	// counting its rows.
	return getUsageInformation().size();
    }

    /**
     * Each row holds five entries in order: "name (uid)", host, logon time, loaded services and
     * loaded tools. With no connections the list is empty.
     */
    public Vector getUsageInformation() throws RemoteException, VException {
	// Return a list of all connection information an entry at
	// a time.
        //
	ConnectionInfo[] c = ViperServer.getUsageInfo();
	Vector userInfoList = new Vector(c.length);
	// The length guard only skips the loop; an empty usage array still yields an empty Vector,
	// never null.
	if (c.length > 0) {
		
	    for (int i=0;i < c.length; i++){
		Vector newVector = new Vector(5);
	        VCaller vc = c[i].getUserId();
		String s = "";
		// A connection without a caller identity gets an empty name column and "Unknown" as host,
		// so all five columns are still present.
		if (vc != null ) {
		    s = vc.getPrimaryName() + " (" + 
			vc.getUid() + ")" ;
		}
		newVector.addElement(s);

		// remote host
		if (vc != null ) {
		    newVector.addElement(vc.getAuthenHost());
		} else
		    newVector.addElement("Unknown");

		// user logon time
		newVector.addElement(c[i].getUserLogonTime());

		// loaded services and tools for a particular user
		// if no service is loaded, we will enter the next field as ""
		s = "";
		// Names are joined with ", " and no separator after the last, so services [a, b] become
		// "a, b", and an empty list leaves the column as "".
		Vector v = c[i].getLoadedServices();
		for(int k=0; k < v.size();k++) {
		    if(k == v.size() - 1) {
			s = s + (String)v.elementAt(k);
		    }
		    else {
		        s = s+(String)v.elementAt(k)+", ";
		    }
		}
		// trim removes only outer whitespace of the joined text, such as a leading blank in the
		// first name.
		newVector.addElement(s.trim());
	
		s = "";
		// Tools are joined the same way into the fifth column.
		v = c[i].getLoadedTools();
		for(int k=0; k < v.size();k++) {
		    if(k == v.size() - 1) {
			s = s + (String)v.elementAt(k);
		    }
		    else {
		        s = s+(String)v.elementAt(k)+", ";
		    }
		}
	        newVector.addElement(s.trim());
		userInfoList.addElement(newVector);
	    }
	}

	return userInfoList;
    }

    public Vector getServiceList() throws RemoteException {
	return getViperServiceList();
    }

    public int getServiceListSize() throws RemoteException {
	return getViperServiceList().size();
    }

    /**
     * Each row holds eight entries: class, version, registrar date, resource base, dependencies,
     * daemon flag, singleton flag, native libs and attachments. Dependencies and libraries are
     * joined with "," and no space. When the registry is empty the list is empty.
     */
    private Vector getViperServiceList(){
	// Rows follow the order that VRegistry.readServices returns; a null result is treated like an
	// empty registry.
	ServiceInfoImpl allsi[] = VRegistry.readServices();
	Vector serviceInfoList = new Vector();
	if (allsi != null && allsi.length > 0) {
	    for (int i=0; i < allsi.length; i++) {
	    	Vector newVector = new Vector(8);
		newVector.addElement(allsi[i].getClassName());
		newVector.addElement(allsi[i].getVersion());
		newVector.addElement(allsi[i].getRegistrarDate());
		newVector.addElement(allsi[i].getResourceBaseName());
		String preReqs = "";
		// Dependencies [x, y] give "x,y", and a null array gives an empty column.
		String[] preReqNames = allsi[i].getLoadDependencies();
	        if(preReqNames != null) {
		    for(int j=0; j<preReqNames.length; j++) {
			if(j==preReqNames.length-1) {
				preReqs = preReqs + preReqNames[j];
			}
			else {
			    preReqs = preReqs + preReqNames[j] + ",";
			}
		    }
		}
		newVector.addElement(preReqs);
		// The daemon and singleton flags are stored as Boolean objects rather than strings, so
		// clients read these two columns differently from the text ones.
		if (allsi[i].isDaemon()){
		    newVector.addElement(new Boolean(true));
		} else {
		    newVector.addElement(new Boolean(false));
		}
		if (allsi[i].isSingleton()){
		    newVector.addElement(new Boolean(true));
		} else {
		    newVector.addElement(new Boolean(false));
		}
		String nativeLibs = "";
		String[] names = allsi[i].getNativeLibs();
		if(names != null) {
		    for(int j=0; j<names.length; j++) {
			if(j==names.length-1) {
				nativeLibs = nativeLibs + baseName(names[j]);
			}
			else {
			    nativeLibs = nativeLibs + baseName(names[j]) + ",";
			}
		    }
		}
		newVector.addElement(nativeLibs);
		// Unlike dependencies and native libraries, attachments are iterated without a null check,
		// so getAttachments must return an array, possibly an empty one.
		LibInfoImpl[] attachments = allsi[i].getAttachments();
		String serviceAttachments = "";
		for(int j=0; j<attachments.length; j++) {
		    if(j == attachments.length-1) {
			serviceAttachments = serviceAttachments + baseName(attachments[j].getJarName());
		    }
		    else {
		        serviceAttachments = serviceAttachments + baseName(attachments[j].getJarName()) + ",";
		    }
		}	
		newVector.addElement(serviceAttachments);
		serviceInfoList.addElement(newVector);
	    }
	} 
	return serviceInfoList;
    }

    public Vector getToolList() throws RemoteException {
	return getViperToolList();
    }

    public int getToolListSize() throws RemoteException {
	return getViperToolList().size();
    }
 
    /**
     * Each row holds six entries: class, version, registrar date, resource base, native libs and
     * attachments. An empty registry gives an empty list, as for services.
     */
    private Vector getViperToolList(){
	// Follows the service list scheme without the dependency and flag columns; the Vector capacity
	// of 5 is only an initial size, and the Vector grows to hold the six entries.
	ToolInfoImpl allti[] = VRegistry.readTools();
	Vector toolInfoList = new Vector();
	if (allti != null && allti.length > 0) {
	    for (int i=0; i < allti.length; i++) {
		Vector newVector = new Vector(5);
                newVector.addElement(allti[i].getClassName());
                newVector.addElement(allti[i].getVersion());
                newVector.addElement(allti[i].getRegistrarDate());
                newVector.addElement(allti[i].getResourceBaseName());
                String[] names = allti[i].getNativeLibs();
		String nativeLibs = "";
		if(names != null) {
		    for(int j=0; j<names.length; j++) {
			if(j==names.length-1) {
				nativeLibs = nativeLibs + baseName(names[j]);
			}
			else {
			    nativeLibs = nativeLibs + baseName(names[j]) + ",";
			}
		    }
		}
		newVector.addElement(nativeLibs);
		LibInfoImpl[] attachments = allti[i].getAttachments();
		String toolAttachments = "";
		for(int j=0; j<attachments.length; j++) {
		    if(j == attachments.length-1) {
			toolAttachments = toolAttachments + baseName(attachments[j].getJarName());
		    }
		    else {
		        toolAttachments = toolAttachments + baseName(attachments[j].getJarName()) + ",";
		    }
		}
		newVector.addElement(toolAttachments);
                toolInfoList.addElement(newVector);
	    }
	}
	return toolInfoList;
    }

    public Vector getLibraryList() throws RemoteException {
	return getViperLibraryList();
    }

    public int getLibraryListSize() throws RemoteException {
	return getViperLibraryList().size();
    }

    public Vector getViperLibraryList(){
	// Each library row holds the jar's base name, the name from pseudoBeanName, the registrar date
	// and the joined native libraries.
	LibInfoImpl allsj[] = VRegistry.readAllLibJars();
	Vector libraryInfoList = new Vector();
	if (allsj != null && allsj.length>0) {
	    if (allsj.length>0){
		for (int j=0; j < allsj.length; j++) {
		    Vector newVector = new Vector(4);		
		    newVector.addElement(baseName(allsj[j].getJarName()));
		    newVector.addElement(pseudoBeanName(allsj[j].getJarName()));
		    newVector.addElement(allsj[j].getRegistrarDate());		
		    String nativeLibs = "";		    
		    String[] nativeLibNames = allsj[j].getNativeLibs();
		    // getNativeLibs is iterated without a null check here, so each library entry must
		    // supply an array, possibly an empty one.
		    for(int k=0; k < nativeLibNames.length; k++) {
			if(k==nativeLibNames.length-1) {
			    nativeLibs = nativeLibs + baseName(nativeLibNames[k]);
			}
			else {
			    nativeLibs = nativeLibs + baseName(nativeLibNames[k])+ ",";
			}
		    }
		    newVector.addElement(nativeLibs);
		    libraryInfoList.addElement(newVector);
		}
	    }
	}
	return libraryInfoList;
    }	

    private static String baseName(String filename) {
        int i = filename.indexOf('@');
        if(i >= 0) return filename.substring(i+1);
        return filename;
    }
                                                                                                                 
    private static String pseudoBeanName(String filename) {
        int i = filename.indexOf('@');
        if(i > 0) {
            int j = filename.substring(0, i).indexOf('/');
            if(j<0)
                return filename.substring(0, i);
            return filename.substring(0, i).substring(j+1);
        }
        return filename;
    }
}
