/*
 * Supplies a fixed table of key-to-value strings that ListResourceBundle looks up by key: icon
 * paths, tool metadata, error titles and dialog text. The launcher loads it by class name through
 * ResourceManager.getBundle, and XHostDialog receives the same bundle. Values with {0} and {1}
 * placeholders are MessageFormat patterns that callers fill in. "AttemptingLaunch" and
 * "launchUnable" take the command or error message, "DetailedDescription" the command and server,
 * and "XHostDescription" the tool and server name.
 */
package LansaRa.client;

import java.util.ListResourceBundle;

public class LaunchLansaRaResources extends
    ListResourceBundle {

    /**
     * ListResourceBundle calls this to build its key lookup, so every entry it serves comes from
     * the shared static array below.
     */
    public Object[][] getContents() {
	return contents;
    }

    /**
     * This is an array of <key, value> pairs.  Make sure that
     * all the keys are unique.
     */
    static final Object[][] contents = {

/*  LAYER 1:  locale independent section   */
    {"locale_file_version", "1.0"},
    {"LARGEICON", "images/icon_32.gif"},
    {"SMALLICON", "images/icon_18.gif"},
    {"BEANNAME", "Legacy Application"},
    {"DESCRIPTION",
     "This tool is used to launch older legacy applications which were not developed to run in the Solaris Management Console. It is used to launch X Window applications and command line programs."},
    {"VERSION", "1.0"},
    {"VENDOR", "Solaris Management Console"},
    {"launchUnable", "Legacy Application Error - {0}"},
    {"launcherror", "Launch Error"},
    {"authorizationerror", "Authorization Error"},
    {"XHostHelp", "<HTML><HEAD></HEAD><BODY><h2>Remote X Display</h2>To successfully launch this tool you will need to ensure an X server is running on this client and access is granted to the remote server to display X applications.</BODY></HTML>"},

/*  LAYER 2:  locale dependent section  */
    {"Legacy Application Launcher", "Legacy Application Launcher"},
    {"XHostDescription", "In order to run {0} you may have to allow X connections to be made to this host. From a terminal window you need to type:\n\nxhost {1}\n\n(or some secure method)\n\nNote: As this tool uses X protocols, you are required to have a X server running on this client."},
    {"Do not show this dialog again.", "Do not show this dialog again"},
    {"AttemptingLaunch", "Attempting to launch legacy application {0}..."},
    {"DetailedDescription", "This tool will launch the legacy application, {0} from server {1}."},

    {"_end_", "_end_"}
    };
}
