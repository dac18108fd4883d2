package com.sun.management.viperimpl.services;

public
interface LogImpl_IContainer
    extends java.rmi.Remote
{
    /**
     * Same as Log.writeLog, with the caller's security token appended as the last argument.
     */
    public abstract void writeLog(java.lang.String $param_String_1, java.lang.String $param_String_2, int $param_int_3, java.lang.String $param_String_4, java.lang.String $param_String_5, java.lang.String[] $param_arrayOf_String_6, java.lang.String $param_String_7, java.lang.String $param_String_8, com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_9)
	throws com.sun.management.viper.services.AuthenticationException, java.rmi.RemoteException;
}
