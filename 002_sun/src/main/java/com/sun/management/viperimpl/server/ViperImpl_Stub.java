/*
 * Client-side proxy for the Viper remote interface: each method it implements is forwarded over
 * Java RMI through the RemoteRef given to the constructor. A static initializer resolves each
 * forwarded method once into a reflective Method field, loading the interface and parameter
 * classes through loadClass. Each forwarding method passes its Method, its arguments packed in an
 * Object array and a fixed long hash to RemoteRef.invoke, then casts the returned Object to its
 * declared return type. Runtime, remote and declared VException failures reach the caller
 * unchanged, while any other checked exception is wrapped in UnexpectedException.
 */
package com.sun.management.viperimpl.server;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Declared final so the forwarding cannot be overridden; RemoteStub supplies the inherited ref
 * field that every method below calls through.
 */
public final class ViperImpl_Stub extends RemoteStub implements Remote, com.sun.management.viperimpl.Viper{

    /**
     * Fixes the serialization version of the stub, since stubs are serialized when handed to
     * clients; changing it makes stubs serialized under the old value fail to deserialize against
     * this class.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Reflective handles for the remote methods, each set once by the static initializer and
     * passed to RemoteRef.invoke to name the target method, so each lookup must match the
     * interface signature exactly.
     */
    private static java.lang.reflect.Method authRequestMethod;
    private static java.lang.reflect.Method connectionListMethod;
    private static java.lang.reflect.Method derefServiceMethod;
    private static java.lang.reflect.Method derefToolMethod;
    private static java.lang.reflect.Method getCallerImplMethod;
    private static java.lang.reflect.Method getCodebaseMethod;
    private static java.lang.reflect.Method getExternalClientProviderInfoImplMethod;
    private static java.lang.reflect.Method getServiceInfoImplMethod;
    private static java.lang.reflect.Method getServiceInfoImplListMethod;
    private static java.lang.reflect.Method getServiceObjectMethod;
    private static java.lang.reflect.Method getToolInfoImplMethod;
    private static java.lang.reflect.Method getToolInfoImplListMethod;
    private static java.lang.reflect.Method getToolURLMethod;
    private static java.lang.reflect.Method getViperImplVersionMethod;
    private static java.lang.reflect.Method refServiceProxyMethod;
    private static java.lang.reflect.Method refToolMethod;
    private static java.lang.reflect.Method restartServerMethod;
    private static java.lang.reflect.Method stopServerMethod;

    // lazily loaded class references used to look up the remote methods
    static Class viperClass;
    /**
     * Cached the same way as viperClass, for the String and SecurityToken parameter types that
     * most lookups below need.
     */
    static Class stringClass;
    static Class securityTokenClass;
    
    static {
	// Each conditional reuses a cached Class when it is already set and otherwise loads and stores
	// it, so each class is loaded at most once here; parameter arrays list types in the
	// interface's order, for example authRequest is looked up as (String, SecurityToken).
	try {
	    authRequestMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("authRequest", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    connectionListMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("connectionList", new Class[] {(securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    derefServiceMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("derefService", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    derefToolMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("derefTool", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    getCallerImplMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getCallerImpl", new Class[] {(securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    // The empty parameter array matches a no-argument method, and the forwarding method for it
	    // passes a null argument array at call time.
	    getCodebaseMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getCodebase", new Class[] {});
	    getExternalClientProviderInfoImplMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getExternalClientProviderInfoImpl", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    getServiceInfoImplMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getServiceInfoImpl", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    getServiceInfoImplListMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getServiceInfoImplList", new Class[] {(securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    getServiceObjectMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getServiceObject", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    getToolInfoImplMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getToolInfoImpl", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String")))});
	    getToolInfoImplListMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getToolInfoImplList", new Class[] {});
	    getToolURLMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getToolURL", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    getViperImplVersionMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("getViperImplVersion", new Class[] {});
	    refServiceProxyMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("refServiceProxy", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    refToolMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("refTool", new Class[] {(stringClass!=null? stringClass : (stringClass = loadClass("java.lang.String"))), (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    // int.class rather than Integer because getMethod matches primitive parameter types
	    // exactly; the forwarding method still boxes the value when it builds its argument array.
	    restartServerMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("restartServer", new Class[] {int.class, (securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	    stopServerMethod = (viperClass!=null? viperClass : (viperClass = loadClass("com.sun.management.viperimpl.Viper"))).getMethod("stopServer", new Class[] {(securityTokenClass!=null? securityTokenClass : (securityTokenClass = loadClass("com.sun.management.viperimpl.services.authentication.SecurityToken")))});
	} catch (java.lang.NoSuchMethodException e) {
	    // Turns a signature mismatch into an Error so class initialization fails outright, instead
	    // of leaving a null Method that would only fail later at invoke time.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }
    
    // constructors
    public ViperImpl_Stub(RemoteRef ref) {
	// Passes the remote reference up to RemoteStub, where it becomes the inherited ref field;
	// every forwarding method depends on it to reach the server.
	super(ref);
    }
    
    // methods from remote interfaces
    public com.sun.management.viperimpl.services.authentication.SecurityToken authRequest(java.lang.String type, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // invoke marshals the arguments, sends them with the method and its long hash, and returns
	    // the unmarshalled reply or throws what the call raised; the hash is what RemoteRef uses
	    // to identify authRequest, so it must stay paired with authRequestMethod.
	    Object result = ref.invoke(this, authRequestMethod, new Object[] {type, securitytoken}, 2303749391749960020L);
	    // A null reply passes the cast and is returned as null; a reply of any other type throws
	    // ClassCastException, which the runtime clause below rethrows unchanged.
	    return ((com.sun.management.viperimpl.services.authentication.SecurityToken) result);
	} catch (RuntimeException e) {
	    // This clause must come before the final Exception catch, otherwise runtime exceptions
	    // would be wrapped as if they were undeclared checked ones.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Only checked exceptions outside the throws clause reach here; UnexpectedException is
	    // itself a RemoteException, so wrapping keeps the method within its declared exceptions.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Class.forName resolves the name with this class's defining loader; ClassNotFoundException
     * becomes the unchecked NoClassDefFoundError, so the static initializer needs no catch for it
     * and a missing class aborts initialization.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public com.sun.management.viperimpl.ConnectionInfo[] connectionList(com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // Only the token is sent; the reply is expected to be an array of ConnectionInfo records,
	    // and a null reply is returned as null.
	    Object result = ref.invoke(this, connectionListMethod, new Object[] {securitytoken}, -6843043207542206501L);
	    return ((com.sun.management.viperimpl.ConnectionInfo[]) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void derefService(java.lang.String servicename, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // A void remote call: the value from invoke is discarded, so returning normally is the
	    // only sign that the server accepted the request.
	    ref.invoke(this, derefServiceMethod, new Object[] {servicename, securitytoken}, 2845055945991038323L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void derefTool(java.lang.String toolName, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // Same pattern as derefService, with the tool name as the first argument; success is
	    // signalled only by the absence of an exception.
	    ref.invoke(this, derefToolMethod, new Object[] {toolName, securitytoken}, 3024687827220895239L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.sun.management.viperimpl.VCallerImpl getCallerImpl(com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // The token is the only argument; the cast yields the VCallerImpl the server returns for
	    // it, or null if the reply is null.
	    Object result = ref.invoke(this, getCallerImplMethod, new Object[] {securitytoken}, -5028812747587219476L);
	    return ((com.sun.management.viperimpl.VCallerImpl) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.net.URL getCodebase() throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // A null argument array is passed because the method takes no parameters, matching the
	    // empty parameter list used in its lookup.
	    Object result = ref.invoke(this, getCodebaseMethod, null, 8817677470790507679L);
	    return ((java.net.URL) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.sun.management.viperimpl.ExternalClientProviderInfoImpl[] getExternalClientProviderInfoImpl(java.lang.String clientType, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // Sends the client type with the token; the reply is cast to an array, so callers must
	    // handle an empty or null array themselves.
	    Object result = ref.invoke(this, getExternalClientProviderInfoImplMethod, new Object[] {clientType, securitytoken}, -8143244620325878831L);
	    return ((com.sun.management.viperimpl.ExternalClientProviderInfoImpl[]) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.sun.management.viperimpl.ServiceInfoImpl[] getServiceInfoImpl(java.lang.String serviceName, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // The reply is cast to an array of ServiceInfoImpl even though a single service name is
	    // sent, so a lookup can yield several entries or none.
	    Object result = ref.invoke(this, getServiceInfoImplMethod, new Object[] {serviceName, securitytoken}, -5544849275443567766L);
	    return ((com.sun.management.viperimpl.ServiceInfoImpl[]) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.util.Vector getServiceInfoImplList(com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    Object result = ref.invoke(this, getServiceInfoImplListMethod, new Object[] {securitytoken}, -1084138113994282138L);
	    // The cast only checks that the reply is a Vector; element types are not checked here, so
	    // callers cast each element when they read it.
	    return ((java.util.Vector) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.sun.management.viperimpl.ServiceAgent getServiceObject(java.lang.String serviceName, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // Returns the ServiceAgent object that arrives as the reply for the named service, cast
	    // from Object.
	    Object result = ref.invoke(this, getServiceObjectMethod, new Object[] {serviceName, securitytoken}, 1378397265745261779L);
	    return ((com.sun.management.viperimpl.ServiceAgent) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.sun.management.viperimpl.ToolInfoImpl getToolInfoImpl(java.lang.String toolName) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // Unlike most methods here no SecurityToken is sent, so the argument array holds only the
	    // tool name, matching the single String in the lookup.
	    Object result = ref.invoke(this, getToolInfoImplMethod, new Object[] {toolName}, 3652120494240619583L);
	    return ((com.sun.management.viperimpl.ToolInfoImpl) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.util.Vector getToolInfoImplList() throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // No token and no arguments are sent; as with getServiceInfoImplList, only the Vector type
	    // of the reply is checked, not its elements.
	    Object result = ref.invoke(this, getToolInfoImplListMethod, null, -5598733063091232681L);
	    return ((java.util.Vector) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.net.URL getToolURL(java.lang.String toolName, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // The tool name and token are sent together; the reply is cast to URL, and a null reply is
	    // returned as null.
	    Object result = ref.invoke(this, getToolURLMethod, new Object[] {toolName, securitytoken}, -8144697198301328800L);
	    return ((java.net.URL) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Declares only RemoteException, so there is no VException clause below.
     */
    public java.lang.String getViperImplVersion() throws java.rmi.RemoteException{
	try {
	    Object result = ref.invoke(this, getViperImplVersionMethod, null, -1321391138493991662L);
	    return ((java.lang.String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // With no VException clause, a VException arriving from this call would be caught here and
	    // wrapped in UnexpectedException rather than rethrown as is.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void refServiceProxy(java.lang.String servicename, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // A void call carrying the service name and token; only an exception reports failure.
	    ref.invoke(this, refServiceProxyMethod, new Object[] {servicename, securitytoken}, 3328909218370674627L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void refTool(java.lang.String serviceName, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // The first argument is sent as the String parameter that refToolMethod was looked up
	    // with; success is signalled only by the absence of an exception.
	    ref.invoke(this, refToolMethod, new Object[] {serviceName, securitytoken}, -909110537822282120L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void restartServer(int restartDelay, com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // The int is boxed into an Integer because invoke takes an Object array; the lookup used
	    // int.class, so the value still matches the primitive parameter.
	    ref.invoke(this, restartServerMethod, new Object[] {new Integer(restartDelay), securitytoken}, 4713462806605546223L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void stopServer(com.sun.management.viperimpl.services.authentication.SecurityToken securitytoken) throws com.sun.management.viper.VException, java.rmi.RemoteException{
	try {
	    // The token is the only argument; as with restartServer, returning normally is the only
	    // success signal, and a call that stops the server may also surface as a RemoteException.
	    ref.invoke(this, stopServerMethod, new Object[] {securitytoken}, -1300881677045521517L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
