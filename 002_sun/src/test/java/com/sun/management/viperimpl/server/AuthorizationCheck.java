package com.sun.management.viperimpl.server;

import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ServiceList;

/**
 * Starts the server in this process (-p PORT), asks its Authorization service, as the server's own
 * services reach it, about each NAME PERMISSION pair given, printing granted or refused, and stops.
 */
public class AuthorizationCheck {

    public static void main(String[] args) throws Exception {
	// Starts the server in this process on the port in args[0].
	ViperServer.main(new String[] {"-p", args[0], "start"});
	Authorization a = (Authorization) ViperServer.viper.getServiceByName(ServiceList.AUTHORIZATION);
	// The arguments after the port must come in pairs; an odd count makes args[i + 1] throw.
	for (int i = 1; i < args.length; i += 2) {
	    try {
		a.checkPermission(new VIdentity(args[i]), new VPermission(args[i + 1]));
		System.out.println("granted");
	    } catch (AuthorizationException e) {
		System.out.println("refused");
	    }
	}
	// Stops the server with status 0, which also ends this process.
	ViperServer.exitServer(ViperServer.viper.getServiceRole(), 0);
    }
}
