package com.sun.management.viperimpl.services;

import com.sun.management.viper.VService;
import com.sun.management.viper.services.Launch;
import com.sun.management.viper.services.LaunchInfo;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * LaunchImpl provides the Launch service: it starts the command with its parameters on the server
 * host, with the environment entries ("NAME=value") added to the server's environment, and returns
 * without waiting for it to end. A command that cannot be started is reported as the exception.
 */
public class LaunchImpl extends VService implements Launch {

    public void launch(LaunchInfo info) throws RemoteException {
	List<String> cmd = new ArrayList<String>();
	cmd.add(info.getCommand());
	if (info.getParams() != null) cmd.addAll(Arrays.asList(info.getParams()));

	ProcessBuilder pb = new ProcessBuilder(cmd);
	Map<String, String> env = pb.environment();
	String[] envs = info.getEnvs();
	for (int i = 0; envs != null && i < envs.length; i++) {
	    int eq = envs[i].indexOf('=');
	    if (eq > 0) env.put(envs[i].substring(0, eq), envs[i].substring(eq + 1));
	}
	pb.redirectErrorStream(true);
	pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
	try {
	    pb.start().getOutputStream().close();
	} catch (IOException e) {
	    throw new RemoteException(e.getMessage());
	}
    }
}
