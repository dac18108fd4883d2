/*
 * Lets a client call the admin queries remotely with no arguments, forwarding each to the object
 * behind the RemoteRef that RemoteStub holds. The static initializer resolves every Method against
 * ViperAdminInterface with an empty parameter list once at class load. Each call passes that
 * Method, a null argument array and a fixed per-method hash to ref.invoke, then casts the reply to
 * Vector or unboxes an Integer. Only getConnectionListSize, getServerStatus and
 * getUsageInformation pass VException through by name. All nine rethrow unchecked and remote
 * exceptions and wrap any other checked exception in UnexpectedException.
 */
package com.sun.management.viperimpl.server.repository;

import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public
final class ViperAdminImpl_Stub
    extends RemoteStub
    implements
com.sun.management.viperimpl.server.repository.ViperAdminInterface
{
    /**
     * Fixed so serialized stubs stay readable across JVMs that load this class; both sides must
     * hold the same value.
     */
    private static final long serialVersionUID = 2;
    /**
     * Set once in the static initializer and read by the matching method; each is looked up on
     * ViperAdminInterface, not on the stub class.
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
	// Lookups use an empty parameter list, so they match only the no-argument signatures; any miss
	// makes class initialization fail with NoSuchMethodError.
	try {
	    $method_getConnectionListSize_0 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getConnectionListSize", new java.lang.Class[] {});
	    $method_getLibraryList_1 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getLibraryList", new java.lang.Class[] {});
	    $method_getLibraryListSize_2 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getLibraryListSize", new java.lang.Class[] {});
	    $method_getServerStatus_3 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getServerStatus", new java.lang.Class[] {});
	    $method_getServiceList_4 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getServiceList", new java.lang.Class[] {});
	    $method_getServiceListSize_5 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getServiceListSize", new java.lang.Class[] {});
	    $method_getToolList_6 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getToolList", new java.lang.Class[] {});
	    $method_getToolListSize_7 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getToolListSize", new java.lang.Class[] {});
	    $method_getUsageInformation_8 = 
		com.sun.management.viperimpl.server.repository.ViperAdminInterface.class.getMethod("getUsageInformation", new java.lang.Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    // Thrown as an Error because the static initializer may not throw the checked
	    // NoSuchMethodException.
	    throw new java.lang.NoSuchMethodError(
				"stub class initialization failed");
	}
    }
    
    // constructors
    public ViperAdminImpl_Stub(RemoteRef ref) {
	// The reference is kept in RemoteStub's protected field ref and used by every method below.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of getConnectionListSize()
    public int getConnectionListSize()
	throws com.sun.management.viper.VException, java.rmi.RemoteException
    {
	// Unboxes the Integer the server returns. VException, unchecked exceptions and remote
	// exceptions are rethrown; any other checked exception is wrapped.
	try {
	    // Null stands for the empty argument list; the long names this operation to the server and
	    // follows its name and signature.
	    Object $result = ref.invoke(this, $method_getConnectionListSize_0, null, 6424421421450897190L);
	    return ((java.lang.Integer) $result).intValue();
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
    
    // implementation of getLibraryList()
    public java.util.Vector getLibraryList()
	throws java.rmi.RemoteException
    {
	// Declares only RemoteException, so there is no catch for a domain exception, and any other
	// checked exception ends up wrapped.
	try {
	    Object $result = ref.invoke(this, $method_getLibraryList_1, null, -2402563408162960198L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // UnexpectedException extends RemoteException, which keeps this within the throws clause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getLibraryListSize()
    public int getLibraryListSize()
	throws java.rmi.RemoteException
    {
	// A reply that is not an Integer fails the cast, and the resulting ClassCastException passes
	// the first catch unwrapped.
	try {
	    Object $result = ref.invoke(this, $method_getLibraryListSize_2, null, -8070341727824106000L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getServerStatus()
    public java.util.Vector getServerStatus()
	throws com.sun.management.viper.VException, java.rmi.RemoteException
    {
	// Returns the Vector as sent, with VException rethrown by name as in getConnectionListSize.
	try {
	    Object $result = ref.invoke(this, $method_getServerStatus_3, null, -8218202445431211389L);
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
    
    // implementation of getServiceList()
    public java.util.Vector getServiceList()
	throws java.rmi.RemoteException
    {
	// Same pattern as getLibraryList, with its own Method and hash.
	try {
	    Object $result = ref.invoke(this, $method_getServiceList_4, null, 4442829127640438571L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getServiceListSize()
    public int getServiceListSize()
	throws java.rmi.RemoteException
    {
	// Same pattern as getLibraryListSize, keyed by its own Method and hash.
	try {
	    Object $result = ref.invoke(this, $method_getServiceListSize_5, null, 407417831173483754L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getToolList()
    public java.util.Vector getToolList()
	throws java.rmi.RemoteException
    {
	// The Vector reply is passed back unchanged; no checked type besides RemoteException is
	// rethrown by name.
	try {
	    Object $result = ref.invoke(this, $method_getToolList_6, null, 3115759625977619727L);
	    return ((java.util.Vector) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getToolListSize()
    public int getToolListSize()
	throws java.rmi.RemoteException
    {
	// The Integer reply is unboxed like the other count queries.
	try {
	    Object $result = ref.invoke(this, $method_getToolListSize_7, null, -8786633889479996309L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsageInformation()
    public java.util.Vector getUsageInformation()
	throws com.sun.management.viper.VException, java.rmi.RemoteException
    {
	// Like getServerStatus: VException passes through by name and the Vector is returned
	// unchanged.
	try {
	    Object $result = ref.invoke(this, $method_getUsageInformation_8, null, 1476996818616085121L);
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
