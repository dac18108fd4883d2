/*
 * Keeps the registry's services, tools, external client providers and properties in memory and
 * starts service implementations on request. The constructor reads everything from VRegistry and
 * puts the shared jars on the ObjectFactory class path; only then does it start the named core
 * services and each daemon, so the class path setup must come first. getServiceAgent is the path
 * every start takes: it resolves a name by class or interface through findServiceInfo, reuses a
 * running singleton, loads dependencies first, builds a container and agent pair and records the
 * instance in activeServices. The info getters return clones whose properties layer global,
 * kind-wide and per-entry values, and unload stops and destroys the recorded instances.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.BeanNotFoundException;
import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.VException;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.ContainerContext;
import com.sun.management.viperimpl.ExternalClientProviderInfoImpl;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.ServiceContainer;
import com.sun.management.viperimpl.ServiceContextImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.server.ViperServer;
import com.sun.management.viperimpl.services.authentication.server.AuthenticationLibrary;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

public class RepositoryService {

    private static final String REPOSITORY_RESOURCE = "com.sun.management.viperimpl.server.repository.RepositoryServiceResources";
    private static ResourceBundle resource = null;
    /**
     * These tables are static and shared by all instances. Each construction rereads them from
     * VRegistry and replaces the arrays and property sets, while the two Hashtables keep their old
     * keys and overwrite the matching ones.
     */
    private static ServiceInfoImpl[] slist;
    private static ExternalClientProviderInfoImpl[] xcplist;
    private static Hashtable servicelist = new Hashtable();
    private static Hashtable toollist = new Hashtable();
    private static Properties allProperties;
    private static Properties allServiceProperties;
    private static Properties allToolProperties;
    /**
     * Maps a service class name to a Vector of its ServiceInstance objects. getServiceAgent adds
     * to it and unload removes from it.
     */
    private Hashtable activeServices = new Hashtable();
    private Hashtable cidTable = new Hashtable(); 
    private SecureRandom random = ViperServer.getRandom();
    private ObjectFactory factory = null;
    private ServiceInfrastructure infra = null;
    private ContainerContext cContext = null;
    private Date lastReloadTime = null;
    private String msg = null;
    /**
     * Side channel from getServiceAgent. It is set to the result of the container's create call
     * after a fresh load and set to null when a singleton instance is reused, and
     * createDirectHandle reads it right after the call.
     */
    private transient Service directService = null;
    /**
     * Maps a core service name to the object its container's create call returned; the constructor
     * fills it and getCoreService reads it.
     */
    private transient Hashtable directHandles = new Hashtable();

    public RepositoryService( String[] coreServices, ServiceInfrastructure inf, ContainerContext cManager )
        throws RepositoryException, CriticalStopException, BeanNotFoundException {

            try {
                // If the bundle is missing, resource stays null and getMessage returns keys as the
                // text.
                resource = ResourceBundle.getBundle(REPOSITORY_RESOURCE);
            } catch (MissingResourceException mre) {
                System.err.println("Can't load repository resource.");
            }

            factory = new ObjectFactory();
            infra = inf;
            cContext = cManager;
            slist = VRegistry.readServices();
            for (int i = 0; i < slist.length; i++) {
                servicelist.put(slist[i].getClassName(), slist[i]);
            }

            ToolInfoImpl[] tlist = VRegistry.readTools();
            for (int i = 0; i < tlist.length; i++) {
                toollist.put(tlist[i].getClassName(), tlist[i]); 
            }

            xcplist = VRegistry.readXCProviders();
			// Shared library jars go on the factory's class path before any service is loaded
			// below, so service classes can see them. Jar names starting with "tools/ALLTOOL@" are
			// left out.
			LibInfoImpl[] sharedJars = VRegistry.readAllLibJars();
			if( sharedJars != null ) {
				Vector sharedFiles = new Vector();
				for( int i=0; i<sharedJars.length; i++ ) {
					if( !sharedJars[i].getJarName().startsWith("tools/ALLTOOL@") ) {
						sharedFiles.addElement( sharedJars[i].getJarPath() );
					}
				}
				String[] sharedJarFiles = (String[])sharedFiles.toArray( new String[0] );
				factory.setClassPath("ALL", sharedJarFiles );
			}

            allProperties = VRegistry.readAllProperties();
            allToolProperties =  VRegistry.readAllToolProperties();
            allServiceProperties = VRegistry.readAllServiceProperties();			
			
            lastReloadTime = new Date();

            // Core services load before daemons. A core service that cannot be found or started
            // makes the constructor throw, whereas a failing daemon is only traced.
            for( int i=0; i<coreServices.length; i++ ) {
                Object o = createDirectHandle( coreServices[i], inf );
                if( o != null ) {
                    directHandles.put( coreServices[i], o );
                }
            }

            loadDaemons( inf, slist );
    }

    private Object createDirectHandle( String servicename, ServiceInfrastructure inf ) throws RepositoryException, CriticalStopException, BeanNotFoundException
    {
        // Reset so that a stale value from an earlier call cannot pass the check below. If
        // getServiceAgent reuses an active singleton, it returns with directService null, and the
        // service is then reported as not found.
        directService = null;
        getServiceAgent( servicename, null, null);
        if (directService == null) {
            throw new BeanNotFoundException("ServiceNotFound", servicename);
        } else {
	    return directService;
	}
    }


    private void loadDaemons( ServiceInfrastructure inf, ServiceInfoImpl[] services ) {
        for( int i=0; i<services.length; i++ ) {
            if( services[i].isDaemon() ) {
                try {
                    getServiceAgent( services[i].getClassName(), null, null );
                } catch( VException re ) {
                    Debug.trace("Repository Service", Debug.ERROR, "Load daemon "+services[i].getClassName()+" error", re);
                }
            }
        }
    }

    public Object getCoreService( String name ) {
        return directHandles.get(name);
    }

    public ToolInfoImpl getToolInfo(String name) throws BeanNotFoundException {
        if (name==null)
            throw new com.sun.management.viper.BeanNotFoundException("ToolNotFound", name);
        ToolInfoImpl info = (ToolInfoImpl)toollist.get(name);
        if (info==null)
            throw new com.sun.management.viper.BeanNotFoundException("ToolNotFound", name);
        // The cached entry is never handed out; its clone receives the merged property set.
        ToolInfoImpl result = (ToolInfoImpl)info.clone();
        // Layers three property sets. Global properties act as defaults that are used only when a
        // key is unset, tool-wide properties are copied in as set values, and the tool's own
        // properties override both. For a key set to 1 globally, 2 tool-wide and 3 on the tool,
        // the result holds 3.
        Properties ps = new Properties(allProperties);
        Enumeration e = allToolProperties.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            ps.setProperty(key, allToolProperties.getProperty(key));
        }        
        Properties itsProperties = result.getProperties();
        Enumeration e1 = itsProperties.propertyNames();
        while(e1.hasMoreElements()) {
            String key = (String)e1.nextElement();
            ps.setProperty(key, itsProperties.getProperty(key));
        }
        result.setProperties(ps);
        return result;
    }

    public Vector getToolInfoList() {
        Vector list = new Vector(20, 10);
        // Hashtable key order is unspecified, so the order of the list can change between runs.
        Enumeration e = toollist.keys();
        while (e.hasMoreElements()) {
            String classname = (String)e.nextElement();
            try {
                list.addElement(getToolInfo(classname));
            } catch (BeanNotFoundException bnfe) { /* should never reach here */
            }
        }
        return list;
    }

    public ServiceInfoImpl[] getServiceInfo(String name) throws BeanNotFoundException {
        // findServiceInfo builds a new array, so replacing its elements with clones below leaves
        // slist unchanged; each clone gets the same layering as getToolInfo, with service-wide
        // properties in the middle.
        ServiceInfoImpl[] infos = findServiceInfo(name);
        if (infos==null)
            throw new com.sun.management.viper.BeanNotFoundException("ServiceNotFound", name);

        for (int i=0; i<infos.length; i++) {
            ServiceInfoImpl si = (ServiceInfoImpl)infos[i].clone();

            Properties ps = new Properties(allProperties);
            Enumeration e = allServiceProperties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String)e.nextElement();
                ps.setProperty(key, allServiceProperties.getProperty(key));
            }
            Properties itsProperties = si.getProperties();
            Enumeration e1 = itsProperties.propertyNames();
            while(e1.hasMoreElements()) {
                String key = (String)e1.nextElement();
                ps.setProperty(key, itsProperties.getProperty(key));
            }
            si.setProperties(ps);

            infos[i] = si;
        }

        return infos;
    }

    public Vector getServiceInfoList() {
        Vector list = new Vector(20, 10);
        for (int i=0; i<slist.length; i++) {
            String classname = slist[i].getClassName();
            try {
                // Takes the first match for the class name. Matches are collected from the end of
                // slist and include interface names, so a later service that lists this class name
                // as an interface comes first.
                list.addElement(getServiceInfo(classname)[0]);
            } catch (BeanNotFoundException e) { /* should never reach here */ 
            }
        }
        return list;
    }

    public ExternalClientProviderInfoImpl[] getExternalClientProviderInfo(String clientType) throws BeanNotFoundException {
        if (clientType == null) {
            throw new com.sun.management.viper.BeanNotFoundException("XCProviderNotFound", "null");
        }
        Vector result = new Vector();
        if (xcplist!=null) { // providers are searched in reverse order
            for (int i = xcplist.length-1; i >= 0; i--) {
                String[] types = xcplist[i].getClientTypes();
                if (types!=null) {
                    // The break adds a provider only once even if it lists the type more than
                    // once. If no provider matches, the method throws instead of returning an
                    // empty array.
                    for (int j = 0; j < types.length; j++) {
                        if (types[j].equals(clientType)) {
                            result.add(xcplist[i]);
                            break;
                        }
                    }
                }
            }
        }
        if (result.size()>0) {
            return (ExternalClientProviderInfoImpl[])result.toArray(new ExternalClientProviderInfoImpl[0]);
        } else {
            throw new com.sun.management.viper.BeanNotFoundException("XCProviderNotFound", clientType);
        }
    }


    public ServiceAgent getServiceAgent(String name, VCallerImpl creator, Vector loadingServices)
    throws BeanNotFoundException, CriticalStopException {
        ServiceInfoImpl[] infos = findServiceInfo(name);
        if (infos==null) {
            throw new com.sun.management.viper.BeanNotFoundException("ServiceNotFound", name);
        }
        String classname = null;
        ServiceInstance newSI = null;
        int retry = 0;
        // Candidates are tried in findServiceInfo's order. When a candidate's container or agent
        // cannot be created or started, the failure is logged and the next candidate is tried; if
        // none succeeds, InitStartBeanFailed is thrown.
        while (retry<infos.length) {
            ServiceInfoImpl info = infos[retry];
            classname = info.getClassName();
            // A singleton that already has a running instance gets a new agent from that instance
            // instead of a second load.
            if (info.isSingleton()) {
                Vector objs = (Vector)activeServices.get(classname);
                if (objs != null) {
                    if (objs.size() > 0) {
                        ServiceInstance si = (ServiceInstance)objs.elementAt(0);
                        directService = null;
                        return si.newAgent(creator);
                    }
                }
            }

            String[] depends = info.getLoadDependencies();
            // Dependencies are loaded first and recursively, and the class names on the current
            // chain are kept in loadingServices. Meeting the same class again on that chain throws
            // DependencyDeadlock, for example when A depends on B and B depends on A.
            if (depends!=null && depends.length > 0) {
                if (loadingServices == null) 
                    loadingServices = new Vector();
                if (loadingServices.contains(classname)) {
                    throw new com.sun.management.viper.CriticalStopException("DependencyDeadlock", name);
                }
                loadingServices.addElement(classname);
                for (int i = 0; i < depends.length; i++) {
                    getServiceAgent(depends[i], creator, loadingServices);
                }
                // The class name is removed after its dependencies load, so a service reached
                // through two separate branches is not mistaken for a cycle.
                loadingServices.removeElement(classname);
            }

            Object[] pair = factory.createCAPair( classname, info.getJarPaths());
            try {
                // Both halves must exist. The exception thrown here is caught below like any other
                // failure, so it only moves on to the next candidate.
                if (pair[0]==null || pair[1]==null)
                    throw new com.sun.management.viper.CriticalStopException("ContainerAgentNotFound", name);
                ServiceContainer sc = (ServiceContainer)pair[0];
                ServiceAgent sa = (ServiceAgent)pair[1];
                sc.setContext(cContext);

                // The service is started under a caller identity built from the process owner and
                // the local host name, not under creator.
                String processOwner = AuthenticationLibrary.getProcessOwnerName();
                VCallerImpl vcImpl = new VCallerImpl(processOwner, "SMC Service",
                                                InetAddress.getLocalHost().getHostName(),
                                                InetAddress.getLocalHost().getHostName(),
                                                null);

                ServiceContextImpl serviceContext = 
				new ServiceContextImpl(null, info.getProperties(), vcImpl);

                directService = sc.create(infra, serviceContext);
                newSI = new ServiceInstance(sc, sa, creator);
            } catch (Throwable t) {
                Debug.trace("RepositoryService", Debug.WARNING, "Cannot load service implementation "+info.getClassName(), t);
                String[] fargs = { info.getClassName(), t.toString() };
                ViperServer.writeLog("LMS_RepositoryName", 300, "LMS_ServiceFailed", "LMD_ServiceFailed", fargs, REPOSITORY_RESOURCE, null);
                retry++;
                continue;
            }
            break;
        }
        if (newSI==null) 
            throw new com.sun.management.viper.CriticalStopException("InitStartBeanFailed", name);

        // Every successful load is appended, so a non-singleton service can collect several
        // instances under one class name.
        Vector instances = (Vector)activeServices.get(classname);
        if (instances == null) {
            instances = new Vector(1);
            instances.addElement(newSI);
            activeServices.put(classname, instances);
        } else {
            instances.addElement(newSI);
        }
        return newSI.newAgent( creator );
    }

    public String getToolJarName(String name) throws BeanNotFoundException {
        ToolInfoImpl ti = (ToolInfoImpl)toollist.get(name);
        if (ti != null) {
        } else {
            throw new com.sun.management.viper.BeanNotFoundException("ToolNotFound", name);
        }
        return ti.getJarName();
    }


    /**
     * Each active instance is stopped and then destroyed, and entries are removed as they are
     * visited. An exception from one container is traced, and the remaining containers are still
     * processed.
     */
    public void unload() {
        Enumeration e = activeServices.keys();
        while (e.hasMoreElements()) {
            String beanName = (String)e.nextElement();
            ServiceInfoImpl si = (ServiceInfoImpl)servicelist.get(beanName);
            Vector instances = (Vector)activeServices.remove(beanName);
            if (instances == null) continue;
            for (int i = 0; i < instances.size(); i++) {
                ServiceInstance inst = (ServiceInstance)instances.elementAt(i);
                ServiceContainer sc = inst.getContainer();
                try {
                    sc.stop();
                    sc.destroy();
                } catch (Exception ex ) {
                    Debug.trace("Repository Service", Debug.ERROR, "upload services error", ex );
                }
            }
        }
    }

    public void register(byte[] jar) throws RemoteException, RepositoryException {
    }

    public void unregister(String beanName) throws RemoteException, RepositoryException {
    }


    public String getMessage(String key, String param1) {
        // A null parameter means no formatting at all, rather than formatting with a null
        // argument.
        if (param1 != null)  {
            Object[] fargs = {param1};
            return getMessage(key, fargs);
        } else {
            return getMessage(key, (Object[]) null);
        }
    }

    public String getMessage(String key, Object[] params) {
        String result;
        if (key==null) { return null; }

        // Without the bundle, the key itself is the pattern. With the bundle, an unknown key makes
        // getString throw MissingResourceException to the caller.
        if (resource==null) {
            result = key;
        } else {
            result = resource.getString(key);
        }
        // MessageFormat fills the placeholders; for example "Loaded {0}" with {"X"} gives "Loaded
        // X". If formatting fails, the unformatted text is kept.
        if (params != null && params.length > 0) {
            try {
                result = MessageFormat.format(result, params);
            } catch (Exception x) {}
        }
        return result;
    }

    public ServiceInfoImpl[] findServiceInfo(String serviceName) {
        if (serviceName==null)
            return null;
        Vector result = new Vector();
        // Scans slist from the end and adds a service once if its class name or any of its
        // interfaces equals serviceName. Returns null, not an empty array, when nothing matches.
        for (int i = slist.length-1; i >= 0; i--) {
            if (!slist[i].getClassName().equals(serviceName)) {
                String[] interfaces = slist[i].getInterfaces();
                for (int j = 0; j < interfaces.length; j++) {
                    if (interfaces[j].equals(serviceName)) {
                        result.add(slist[i]);
                        break;
                    }
                }
            } else {
                result.add(slist[i]);
            }
        }
        if (result.size()>0) {
            return (ServiceInfoImpl[])result.toArray(new ServiceInfoImpl[0]);
        } else {
            return null;
        }
    }

}
