package com.sun.management.viperimpl.services;

import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub of the container. It marshals the nine writeLog arguments with the token last.
 */
public
final class LogImpl_Container_Stub
    extends RemoteStub
    implements
com.sun.management.viperimpl.services.LogImpl_IContainer,com.sun.management.viper.Service
{
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_writeLog_0;
    
    static {
	try {
	    // Looked up once at class load. If the method is not found, the stub and the interface
	    // disagree and the class fails to initialize.
	    $method_writeLog_0 = 
		com.sun.management.viperimpl.services.LogImpl_IContainer.class.getMethod("writeLog", new java.lang.Class[] {java.lang.String.class, java.lang.String.class, int.class, java.lang.String.class, java.lang.String.class, java.lang.String[].class, java.lang.String.class, java.lang.String.class, com.sun.management.viperimpl.services.authentication.SecurityToken.class});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
				"stub class initialization failed");
	}
    }
    
    // constructors
    public LogImpl_Container_Stub(RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of writeLog(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String, java.lang.String[], java.lang.String, java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)
    public void writeLog(java.lang.String $param_String_1, java.lang.String $param_String_2, int $param_int_3, java.lang.String $param_String_4, java.lang.String $param_String_5, java.lang.String[] $param_arrayOf_String_6, java.lang.String $param_String_7, java.lang.String $param_String_8, com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_9)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException
    {
	try {
	    // The int travels boxed. The long is the method hash RMI uses to identify writeLog, so it
	    // must change whenever the signature does.
	    ref.invoke(this, $method_writeLog_0, new java.lang.Object[] {$param_String_1, $param_String_2, new java.lang.Integer($param_int_3), $param_String_4, $param_String_5, $param_arrayOf_String_6, $param_String_7, $param_String_8, $param_SecurityToken_9}, -4717411687986747474L);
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
}
