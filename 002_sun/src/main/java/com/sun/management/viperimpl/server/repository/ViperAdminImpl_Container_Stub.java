/*
 * Lets a client call the admin container's queries remotely: each call sends the caller's
 * SecurityToken to the object behind the RemoteRef that RemoteStub holds and returns the server's
 * reply. The static initializer resolves one reflective Method per operation from
 * ViperAdminImpl_IContainer when the class loads. Each method then hands its Method, a one-element
 * argument array and a fixed per-method hash to ref.invoke. It then casts the reply to Vector or
 * unboxes an Integer, and sorts any failure by type. The class must initialize without error
 * before any call, and a stub works only with the RemoteRef given to its constructor.
 */
package com.sun.management.viperimpl.server.repository;

import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public
final class ViperAdminImpl_Container_Stub
    extends RemoteStub
    implements
com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer,com.sun.management.viper.Service
{
    /**
     * Kept fixed so a stub serialized in one JVM still deserializes against this class in another;
     * a peer holding a different value would reject the stream.
     */
    private static final long serialVersionUID = 2;
    /**
     * Reflective handles, one per remote operation, set once by the static initializer and
     * afterwards only read by the matching method below.
     */
    private static java.lang.reflect.Method $method_getConnectionListSize_0;
    private static java.lang.reflect.Method $method_getLibraryList_1;
    private static java.lang.reflect.Method $method_getLibraryListSize_2;
    private static java.lang.reflect.Method $method_getServerStatus_3;
    private static java.lang.reflect.Method $method_getServiceList_4;
    private static java.lang.reflect.Method $method_getServiceListSize_5;
    private static java.lang.reflect.Method $method_getToolList_6;
    private static java.lang.reflect.Method $method_getToolListSize_7;
    private static java.lang.reflect.Method $method_getUsageInformation_8;
    
    static {
	// Each lookup must match the interface's method name and exact parameter list, here one
	// SecurityToken. If a signature changes and a lookup misses, the catch turns it into
	// NoSuchMethodError, class initialization fails, and no stub of this type can be created.
	try {
	    $method_getConnectionListSize_0 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getConnectionListSize", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getLibraryList_1 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getLibraryList", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getLibraryListSize_2 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getLibraryListSize", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getServerStatus_3 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getServerStatus", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getServiceList_4 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getServiceList", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getServiceListSize_5 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getServiceListSize", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getToolList_6 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getToolList", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getToolListSize_7 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getToolListSize", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	    $method_getUsageInformation_8 = 
		com.sun.management.viperimpl.server.repository.ViperAdminImpl_IContainer.class.getMethod("getUsageInformation", new java.lang.Class[] {com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	} catch (java.lang.NoSuchMethodException e) {
	    // A static initializer cannot throw a checked exception, so the miss becomes an Error,
	    // which leaves initialization without being wrapped.
	    throw new java.lang.NoSuchMethodError(
				"stub class initialization failed");
	}
    }
    
    // constructors
    public ViperAdminImpl_Container_Stub(RemoteRef ref) {
	// RemoteStub stores the reference in its protected field ref, which every method below calls
	// through.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of getConnectionListSize(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public int getConnectionListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.VException, com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// The server's int comes back boxed as an Integer and is unboxed on return. Unchecked
	// exceptions, RemoteException and VException with its subclasses are rethrown unchanged. Any
	// other checked exception from the call is wrapped in UnexpectedException, so callers see only
	// types the throws clause allows.
	try {
	    // The token is the only argument, so RMI must be able to marshal it. The long tells the
	    // server which operation to run; it is tied to this method's name and signature and must
	    // change with them.
	    Object $result = ref.invoke(this, $method_getConnectionListSize_0, new java.lang.Object[] {$param_SecurityToken_1}, 131725392528833105L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    // Placed before the Exception catch so unchecked failures, including a ClassCastException
	    // from the cast above, escape unwrapped.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Reached only by checked exceptions that no earlier catch matched; UnexpectedException is
	    // a RemoteException, so the throws clause still holds.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getLibraryList(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public java.util.Vector getLibraryList(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Unlike getConnectionListSize, the checked type let through by name here is
	// AuthenticationException. A null reply comes back as null, since casting null to Vector
	// succeeds.
	try {
	    Object $result = ref.invoke(this, $method_getLibraryList_1, new java.lang.Object[] {$param_SecurityToken_1}, -3795290755310166028L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthenticationException e) {
	    // Rethrown before the Exception catch can wrap it, so callers see the declared type
	    // itself.
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getLibraryListSize(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public int getLibraryListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Unboxes the server's Integer; a reply of another type fails the cast with
	// ClassCastException, which the first catch passes on unchanged.
	try {
	    Object $result = ref.invoke(this, $method_getLibraryListSize_2, new java.lang.Object[] {$param_SecurityToken_1}, 2009503339083543797L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getServerStatus(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public java.util.Vector getServerStatus(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.VException, com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Returns the server's Vector as sent; VException is the checked type passed through by name.
	try {
	    Object $result = ref.invoke(this, $method_getServerStatus_3, new java.lang.Object[] {$param_SecurityToken_1}, 1684521976722289958L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getServiceList(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public java.util.Vector getServiceList(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Same pattern as getLibraryList, keyed by this method's own Method and hash.
	try {
	    Object $result = ref.invoke(this, $method_getServiceList_4, new java.lang.Object[] {$param_SecurityToken_1}, -1331885632796580957L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getServiceListSize(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public int getServiceListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Counts come back boxed, so this unboxes an Integer just as getLibraryListSize does.
	try {
	    Object $result = ref.invoke(this, $method_getServiceListSize_5, new java.lang.Object[] {$param_SecurityToken_1}, -4860215136168857202L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getToolList(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public java.util.Vector getToolList(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Passes AuthenticationException through by name and wraps other checked exceptions.
	try {
	    Object $result = ref.invoke(this, $method_getToolList_6, new java.lang.Object[] {$param_SecurityToken_1}, -2946798137380576653L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getToolListSize(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public int getToolListSize(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Same pattern as getServiceListSize, with its own Method and hash.
	try {
	    Object $result = ref.invoke(this, $method_getToolListSize_7, new java.lang.Object[] {$param_SecurityToken_1}, 5646698489820603392L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.services.AuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsageInformation(com.sun.management.viperimpl.services.authentication.SecurityToken)
    public java.util.Vector getUsageInformation(com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1)
	throws com.sun.management.viper.VException, com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	// Follows getServerStatus: VException is rethrown by name and the reply is returned as a
	// Vector without further checks.
	try {
	    // This hash differs from the one the no-argument getUsageInformation in
	    // ViperAdminImpl_Stub uses, because the two signatures differ.
	    Object $result = ref.invoke(this, $method_getUsageInformation_8, new java.lang.Object[] {$param_SecurityToken_1}, 1218084437406143035L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.management.viper.VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
