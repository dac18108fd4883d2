/*
 * Supplies the English message table for the management console server as a ListResourceBundle.
 * Each entry pairs a lookup key with a text, and many texts carry numbered placeholders such as
 * {0} and {1} that callers fill in when they format the message. The whole table lives in one
 * static array, which getContents hands to the ListResourceBundle machinery to build its key
 * lookup. Because this class has no locale suffix in its name, ResourceBundle lookup falls back to
 * it when no locale-specific variant matches.
 */
package com.sun.management.viperimpl.server;

import java.util.ListResourceBundle;

public class ViperServerResources extends ListResourceBundle
{
/**
 * Implements <code>getContents</code> of superclass to provide
 * I18N support for application.
 *
 * @return java.lang.Object[][] this contains the resource strings.
 **/
public Object[][] getContents() {
	// Returns the shared static array itself rather than a copy. The superclass reads it once,
	// when it first builds its key map, so each row must be a two-element pair with a String key
	// first.
	return contents;
}

/**
 * Each row is {key, text}, and placeholders are numbered from zero in the order callers pass
 * arguments. For example, exit_noport takes the port and then the reason, and ServerStatus takes
 * the version and then the port. Texts joined with + from several literals become one string at
 * compile time. A leading \n makes a registration error start on a fresh line, and \" puts literal
 * quotes around option names and values. The locale_file_version row and the trailing _end_ row
 * are ordinary entries like all the others.
 */
static final Object[][] contents = {
	{"locale_file_version", "1.0"},

	{"argument_err", "Argument parsing error."},
	{"start_server", "Starting Solaris Management Console server version {0}."},
	{"exit_nosecuritymanager", "Solaris Management Console server exiting: cannot create or install security manager."},
	{"exit_nocodebase", "Solaris Management Console server exiting: Cannot find the IP of current host. " +
				"RMI codebase cannot be set. Please check the name service configuration on this host."},
	{"exit_nowebdir", "Solaris Management Console server exiting: failed to locate web directory; the "+
		"Solaris Management Console web server cannot be started."},
	{"exit_nowebserver", "Solaris Management Console server exiting: HTTP server cannot be started."},
	{"exit_noport", "Solaris Management Console server exiting: server port {0} not available ({1})."},
	{"exit_notemp", "Solaris Management Console server exiting: no clean temporary directory. " +
		"This could be caused by an abnormal termination of previous server by a different user. " +
		"Check the permission of directory /var/run/smc+port/."},
	{"exit_badport", "Solaris Management Console server exiting: port value out of valid range (1~65535)."},
	{"exit_unknown", "Solaris Management Console server exiting: unexpected runtime error."},
	{"exit_noremote", "Solaris Management Console server exiting: remote exception {0}."},
	{"exit_initfailed", "Solaris Management Console server exiting: internal initialization failed: {0}"},
	{"exit_preregfailed", "Solaris Management Console server exiting: Component preregistration failed. {0}."},
	{"tmpdir_failed", "Failed to create temporary directory {0}"},
	{"tmpdir_rmfailed", "Failed to remove temporary directory {0}"},
	{"serverready", "Solaris Management Console server is ready."},
	{"LMS_ServerStartup", "Solaris Management Console server starts up."},
	{"LMD_ServerStartup", "Solaris Management Console server starts up on port {0}."},
	{"vservername", "Solaris Management Console server daemon"},
	{"portoption", "The port on which the server will listen"},
	{"helpoption", "Print a usage statement for the server"},
	{"forceStartoption", "Force server to start (used only with \"start\")"},
	{"statuscmddesc", "Return the status of the server"},
	{"startcmddesc", "Start the server"},
	{"stopcmddesc", "Stop the server"},
	{"notonport", "Solaris Management Console server not running on port {0}."},
	{"ServerSocketAccessDenied", "Cannot access server control socket in {0}."},
	{"NotProperlyStopped", "May be due to improper server shutdown."},
	{"CannotBindCmdSocket", "Can't bind command socket ({0})."},
	{"TerminatingServer", "Shutting down Solaris Management Console server on port {0}."},
	{"LMS_ServerShutdown", "Solaris Management Console server shuts down."},
	{"LMD_ServerShutdown", "Solaris Management Console server on port {0} shuts down."},
	{"LMS_ServerName", "Solaris Management Console Server"},
	{"NoPreregDir", "No preregistry directories available; skipping registration."},
	{"ServerStatus", "Solaris Management Console server version {0} running on port {1}."},
	{"UnknownServerCmd", "Unknown Solaris Management Console server commmand \"{0}\"."},
	{"RegisterComponents", "Registering components:"},
	{"RegisterSetup", "Registration setup:"},
	{"RegisterToolbox", "Registering toolbox/{0}"},
	{"UnregisterToolbox", "Unregistering toolbox/{0}"},
	{"Executing", "Executing {0}"},
	{"CantOverwriteToolbox", "\nUnable to overwrite existing {0}.\nPlease use \"-f\" option to overwrite existing {1}."},
	{"CantCreateToolbox", "\nUnable to create toolbox {0}."},
	{"InvalidURL", "\nInvalid URL - {0}."},
	{"RegistryUpdateFailed", "\nRegistry was not updated."},
	{"CantLocate", "\nUnable to locate {0} \"{1}\" in toolbox."},
	{"BadSmallIcon", "\nInvalid Small Icon \"{0}\".\nSmall Icon size should be 16x16."},
	{"BadLargeIcon", "\nInvalid Large Icon \"{0}\".\nLarge Icon size should be 32x32."},
	{"MultipleFolders", "\nMultiple Folders Specified - \"{0}\".\nPlease use the -F option to specify the base folder path."},
	{"AddToolFailed", "Unable to add {0} \"{1}\" to toolbox."},
	{"DeleteToolFailed", "Unable to remove {0} \"{1}\" from toolbox."},
	{"tool", "tool"},
	{"folder", "folder"},
	{"tbxUrl", "toolbox URL"},
	{"BadSmcregVersion", "\nMissing or incorrect version in block {0}, must be {1}."},
	{"FileCopyFailed", "\nError copying {0} to {1}.  Reason: {2}"},
	{"FileAppend", "\nError appending {0} to {1}.  Reason: {2}"},
	{"CantFindJar", "\nLocation of jar file {0} not specified."},
	{"CantFindClasslist", "\nLocation of classlist file not specified."},
	{"CantRegister", "\nError adding {0} to registry."},
	{"CantUnRegister", "\nError removing {0} from registry."},
	{"CantParseDescriptor", "\nError parsing descriptor for {0}.  Reason: {1}"},
	{"CantRegisterProperty", "\nError adding property {0}.  Error status was {1}."},
	{"CantUnRegisterProperty", "\nError removing property {0}.  Error status was {1}."},

	{"_end_", "_end_"} };
}
