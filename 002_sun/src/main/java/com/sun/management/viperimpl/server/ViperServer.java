package com.sun.management.viperimpl.server;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.VException;
import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viperimpl.ConnectionInfo;
import com.sun.management.viperimpl.SMCVersion;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.VSecurityManager;
import com.sun.management.viperimpl.ViperProperties;
import com.sun.management.viperimpl.servlet.ServletServer;
import com.sun.management.viperimpl.util.UnixFileUtilities;
import com.sun.management.viperimpl.util.security.SMCSSLConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * The server's main class: <code>[-p port] [-f] start|stop|status</code>. Start brings up the
 * HTTP server, applies the queued registrations, exports the server object and listens on the
 * command socket; stop and status are sent to a running server through that socket.
 */
public class ViperServer {

    private static final String RESOURCE = "com.sun.management.viperimpl.server.ViperServerResources";
    private static final String CATEGORY = "system";

    /** The stub of the exported server object, handed to clients by RemoteRegistryServlet. */
    public static Remote viperRemote = null;

    static String ServerTempDir = null;

    static ViperImpl viper = null;
    private static ServletServer webServer = null;
    private static Date startDate = null;
    private static SecureRandom random = null;
    private static String port = null;

    public static void main(String[] args) {

	CommandOption portOption = new CommandOption("port", getMessage("portoption", null), "p", 1, true, false, null, false);
	CommandOption forceOption = new CommandOption("force", getMessage("forceStartoption", null), "f", 0, true, false, null, false);
	CommandOption helpOption = new CommandOption("help", getMessage("helpoption", null), "h", 0, true, false, null, false);
	CommandParser cp = new CommandParser("ViperServer", getMessage("vservername", null), true, System.in, System.out);
	cp.addOption(portOption);
	cp.addOption(forceOption);
	cp.addOption(helpOption);

	// the command comes last, after the options
	String cmd = (args.length > 0) ? args[args.length - 1] : "";
	String[] opts = new String[cmd.startsWith("-") ? args.length : Math.max(args.length - 1, 0)];
	System.arraycopy(args, 0, opts, 0, opts.length);

	boolean parsed = cp.parseArgs(opts);
	if (helpOption.wasSet() || !parsed || !(cmd.equals("start") || cmd.equals("stop") || cmd.equals("status"))) {
	    if (!helpOption.wasSet()) System.out.println(getMessage("argument_err", null));
	    System.out.println(cp.getUsage(null).replaceFirst("\n  ", " start|stop|status\n  ") + "\n  start\t" + getMessage("startcmddesc", null)
		+ "\n  stop\t" + getMessage("stopcmddesc", null) + "\n  status\t" + getMessage("statuscmddesc", null));
	    System.exit(helpOption.wasSet() ? 0 : 1);
	}

	port = (portOption.wasSet()) ? (String) portOption.getValue()
	    : System.getProperty(ViperProperties.VIPER_SERVER_PORT_PN, Integer.toString(ViperProperties.VIPER_SERVER_PORT_DEF));
	try {
	    int p = Integer.parseInt(port);
	    if (p < 1 || p > 65535) throw new NumberFormatException(port);
	} catch (NumberFormatException e) {
	    exit("exit_badport", null, 2);
	}
	System.setProperty(ViperProperties.VIPER_SERVER_PORT_PN, port);

	if (!cmd.equals("start")) {
	    ViperCommandClient.main(new String[] { cmd });
	    return;
	}

	try {
	    start(forceOption.wasSet());
	} catch (Throwable t) {
	    t.printStackTrace();
	    exit("exit_unknown", null, 13);
	}
    }

    private static void start(boolean force) {

	startDate = new Date();
	System.out.println(getMessage("start_server", new Object[] { SMCVersion.getFullVersion() }));

	// both homes are set before the classes that read them load
	String home = ViperProperties.getViperHome();
	String rthome = ViperProperties.getViperRTHome();
	System.setProperty(ViperProperties.VIPER_HOME_PN, home);
	System.setProperty(ViperProperties.VIPER_RTHOME_PN, rthome);
	new File(rthome).mkdirs();

	// the policy grants the server's code what the security manager and the caller lookup ask
	if (System.getProperty("java.security.policy") == null)
	    System.setProperty("java.security.policy", home + "/lib/security/server.policy");
	try {
	    System.setSecurityManager(new VSecurityManager());
	} catch (Exception e) {
	    exit("exit_nosecuritymanager", null, 3);
	}

	try {
	    String host = InetAddress.getLocalHost().getHostName();
	    System.setProperty(ViperProperties.VIPER_CODEBASE_URL_PN, "http://" + host + ":" + port + "/codebase/");
	} catch (IOException e) {
	    exit("exit_nocodebase", null, 4);
	}

	String dir = "/var/run/smc" + port;
	if (new File(dir).exists() && !force) exit("exit_notemp", null, 5);
	// a port in use keeps the folder: it may be the running server's
	try {
	    new ServerSocket(Integer.parseInt(port)).close();
	} catch (IOException e) {
	    exit("exit_noport", new Object[] { port, e.getMessage() }, 7);
	}
	removeDir(new File(dir));
	if (!UnixFileUtilities.mkdir(dir, 0755))
	    exit("tmpdir_failed", new Object[] { dir }, 6);
	// from here on a failed start removes the folder again
	ServerTempDir = dir;

	File webdir = new File(home, "web");
	if (!webdir.isDirectory()) exit("exit_nowebdir", null, 8);
	// the toolboxes (ConfigManagement's folder) with their DTD beside them, served at /toolboxes/
	final File toolboxes = new File(rthome, "toolboxes");
	try {
	    toolboxes.mkdirs();
	    Files.copy(new File(home, "lib/dtds/toolbox.dtd").toPath(), new File(toolboxes, "toolbox.dtd").toPath(), StandardCopyOption.REPLACE_EXISTING);
	    webServer = new ServletServer(Integer.parseInt(port), webdir.toURI().toURL(), ServerTempDir, null) {
		{ addDocbase("toolboxes", "/toolboxes", toolboxes.toURI().toURL()); }
	    };
	} catch (Exception e) {
	    e.printStackTrace();
	    exit("exit_nowebserver", null, 9);
	}

	try {
	    Registry.doEverything();
	} catch (RuntimeException e) {
	    exit("exit_preregfailed", new Object[] { e }, 10);
	}

	SMCSSLConfig.setupServer();

	try {
	    viper = new ViperImpl(System.getProperties());
	    viperRemote = RemoteObject.toStub(viper);
	} catch (RemoteException e) {
	    exit("exit_noremote", new Object[] { e }, 11);
	} catch (VException e) {
	    exit("exit_initfailed", new Object[] { e }, 12);
	}

	String[] fargs = { port };
	ViperImpl.writeBufferedLog("LMS_ServerName", CATEGORY, 400, "LMS_ServerStartup", "LMD_ServerStartup", fargs, RESOURCE, null);

	new ViperCommandServer(viper).start();

	System.out.println(getMessage("serverready", null));
    }

    /**
     * Ends the server. From the command socket, code is the exit status; from a call of a component
     * over RMI (code SMC_BEAN_COMPONENT) the server ends with status 0 once that call's reply is out.
     */
    static void exitServer(VCallerImpl caller, int code) {
	try {
	    RemoteServer.getClientHost();
	} catch (ServerNotActiveException e) {
	    shutdown(code);
	}

	new Thread() {
	    public void run() {
		try {
		    while (!UnicastRemoteObject.unexportObject(viper, false))
			sleep(100);
		} catch (Exception e) {}
		shutdown(0);
	    }
	}.start();
    }

    private static void shutdown(int status) {
	String[] fargs = { port };
	ViperImpl.writeBufferedLog("LMS_ServerName", CATEGORY, 400, "LMS_ServerShutdown", "LMD_ServerShutdown", fargs, RESOURCE, null);
	viper.onExit();
	webServer.stop();
	if (!removeDir(new File(ServerTempDir)))
	    System.err.println(getMessage("tmpdir_rmfailed", new Object[] { ServerTempDir }));
	System.exit(status);
    }

    private static boolean removeDir(File dir) {
	File[] files = dir.listFiles();
	for (int i = 0; files != null && i < files.length; i++)
	    removeDir(files[i]);
	return dir.delete();
    }

    /**
     * Prints the message of key (a bundle key or plain text; null prints nothing) and ends the
     * program with status, removing the temporary folder of a start that fails.
     */
    static void exit(String key, Object[] fargs, int status) {
	if (key != null)
	    (status == 0 ? System.out : System.err).println(getMessage(key, fargs));
	if (ServerTempDir != null) removeDir(new File(ServerTempDir));
	System.exit(status);
    }

    public static synchronized SecureRandom getRandom() {
	if (random == null) random = new SecureRandom();
	return random;
    }

    public static void writeLog(String sourceKey, int severity, String sumKey, String detKey,
	String[] fargs, String resource, String data) {
	ViperImpl.writeBufferedLog(sourceKey, CATEGORY, severity, sumKey, detKey, fargs, resource, data);
    }

    public static Date getServerStartDate() {
	return startDate;
    }

    public static ConnectionInfo[] getUsageInfo() throws RemoteException, VException {
	return viper.getCurrentConnectionList();
    }

    /**
     * Looks the key up in ViperServerResources and fills in args. Without the bundle, or when
     * the lookup or the format fails, the key itself is returned.
     */
    public static String getMessage(String key, Object[] args) {

	if (key == null)
	    return null;

	try {
	    ResourceBundle resource = ResourceBundle.getBundle
		("com.sun.management.viperimpl.server.ViperServerResources");
	    return MessageFormat.format(resource.getString(key), args);
	} catch (Exception x) {}

	return key;
    }
}
