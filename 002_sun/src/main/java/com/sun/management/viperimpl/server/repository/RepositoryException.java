/*
 * Repository error that carries a resource key and up to three message arguments, and can wrap the
 * exception that caused it. Each constructor passes the key, plus the cause where there is one, to
 * VException and then calls addArg once for each argument in the order given, so the arguments are
 * stored in parameter order.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.VException;

public class RepositoryException extends VException {
    static final long serialVersionUID = 7165276504333661504L;

    public RepositoryException(String key) {
	super(key);
    }
    public RepositoryException(String key, Object arg1) {
	super(key);
	addArg(arg1);
    }
    public RepositoryException(String key, Object arg1, Object arg2) {
	super(key);
	addArg(arg1);
	addArg(arg2);
    }
    public RepositoryException(String key, Object arg1, Object arg2, Object arg3) {
	super(key);
	addArg(arg1);
	addArg(arg2);
	addArg(arg3);
    }

    public RepositoryException(String key, Exception x) {
	super(key, x);
    }
    public RepositoryException(String key, Object arg1, Exception x) {
	super(key, x);
	addArg(arg1);
    }
    public RepositoryException(String key, Object arg1, Object arg2, Exception x) {
	super(key, x);
	addArg(arg1);
	addArg(arg2);
    }
    public RepositoryException(String key, Object arg1, Object arg2, Object arg3, Exception x) {
	super(key, x);
	addArg(arg1);
	addArg(arg2);
	addArg(arg3);
    }
}
