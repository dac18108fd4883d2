package com.sun.management.viperimpl.services;

import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.VService;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viperimpl.services.authentication.server.AuthenticationLibrary;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;

/**
 * AuthorizationImpl provides the core Authorization service: the server's process owner holds
 * every permission; any other name holds the authorizations listed by the auths= attribute of its
 * line in the user-attribute file (name:qualifier:res1:res2:key=value;...), where an entry ending
 * in ".*" grants every permission named with that prefix.
 */
public class AuthorizationImpl extends VService implements Authorization {

    private static final String USER_ATTR = "/etc/user_attr";

    public void checkPermission(VIdentity id, VPermission perm)
	throws RemoteException, AuthorizationException {

	String name = id.getPrimaryName();
	try {
	    if (name != null && name.equals(AuthenticationLibrary.getProcessOwnerName())) return;
	} catch (AuthenticationException e) {
	    throw new RemoteException(e.getMessage(), e);
	}

	String[] auths = auths(name);
	for (int i = 0; i < auths.length; i++) {
	    String a = auths[i].trim();
	    if (a.equals(perm.getName())
		|| (a.endsWith(".*") && perm.getName().startsWith(a.substring(0, a.length() - 1))))
		return;
	}
	throw new AuthorizationException(name + ": no authorization " + perm.getName());
    }

    // the auths= entries of name's line in the user-attribute file
    private static String[] auths(String name) throws RemoteException {
	if (name == null) return new String[0];
	try (BufferedReader in = new BufferedReader(new FileReader(USER_ATTR))) {
	    String line;
	    while ((line = in.readLine()) != null) {
		String[] f = line.split(":", 5);
		if (f.length < 5 || !f[0].equals(name)) continue;
		String[] attrs = f[4].split(";");
		for (int i = 0; i < attrs.length; i++)
		    if (attrs[i].startsWith("auths=")) return attrs[i].substring(6).split(",");
		break;
	    }
	} catch (java.io.FileNotFoundException e) {
	} catch (IOException e) {
	    throw new RemoteException("Cannot read " + USER_ATTR, e);
	}
	return new String[0];
    }
}
