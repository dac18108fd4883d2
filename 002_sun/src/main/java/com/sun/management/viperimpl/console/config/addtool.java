package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 *		This tool allows user to add tools 
 *		and folders to the console config file.
 */
public class addtool implements toolInf{
  private CommandOption scopeOption = new CommandOption("scope", "Scope of tool",
    "S",
	1,
	true,
	false,
	null, 
	false
	);
  private CommandOption serverOption = new CommandOption("server", "Server where tool is located",
    "s",
	1,
	true,
	false,
	"localhost",
	false
  );
  private CommandOption classOption = new CommandOption("class", "Class name of tool",
    "c",
	1,
	true,
    false,
    null, 
	false
	);
  private CommandOption propsOption = new CommandOption("key:value", "Properties",
    "p",
	1,
	true,
	true,
    null, 
	false
	);
  private CommandOption folderOption = new CommandOption("folder path", "Folder Path",
    "F",
	1,
	true,
	true,
	null,
	false
	);
  private CommandOption tbxOption = new CommandOption("tbxURL", "ToolBox URL",
    "t",
	1,
	true,
    false,
	null,
	false
	);
  private CommandOption loadOption = new CommandOption("load", "Load on console init",
    "l",
	0,
	true,
	false,
	null,
	false
	);
  private CommandOption bgOption = new CommandOption("background",
    "Don't block on load",
    "b",
    0,
    true,
    false,
    null,
	false
    );
  private CommandOption NameOption = new CommandOption("Folder/Toolbox Name", "Folder/Toolbox Name",
    "n",
	1,
	true,
	false,
	null,
	false
	);
  private CommandOption DescOption = new CommandOption("Folder/Toolbox Description", "Folder/Toolbox " +
    "Description",
    "d",
	1,
	true,
	false,
	null,
	false
	);
  private CommandOption SmallIconOption = new CommandOption("Folder/Toolbox Small Icon", "Folder/Toolbox" +
    " Small Icon",	
    "m",
	1,
	true,
	false,
	null,
	false
	);
  private CommandOption LargeIconOption = new CommandOption("Folder Large Icon", "Folder Large Icon",	
    "L",
	1,
	true,
	false,
	null,
	false
	);
  private CommandOption helpOption = new CommandOption("help", "Help", 
    "h",
	0,
	true,
	false,
	null,
	false
	);
  private CommandOption fileinOption =  new CommandOption("in-file", "Input file", "f",
	1,
	false,
	false,
	null, 
	false
	);
  private CommandOption fileoutOption =  new CommandOption("out-file", "Output file", "o",
	1,
	true,
	false,
	"-",
	false
	);
	// Intially folder is set to root
	private static String folderName = "/";

	/**
	 * Tools with this class name are stored with the "Name" property as the application name and
	 * are hidden from the tree display.
	 */
	private static String legacyToolName =	"LansaRa.client.LaunchLansaRa";

	/**
	 * -99 marks "not yet decided"; setExecStatus only writes while the value is still -99, so a
	 * status set earlier is kept.
	 */
	private int retVal = -99;
	
	public int getExecStatus() { 
		return retVal;
	}

	/**
	 * Only the first recorded status is kept; later calls do nothing once retVal has left -99.
	 */
	private void setExecStatus(int status) { 
		if (retVal == -99) retVal = status; 
	}

	public void exec(String[] args) throws Exception { 

	ResourceManager.seed(false);

	CommandParser cp = new CommandParser(
	  "addtool", "Tool to add tools", true,
	  System.in,
	  System.out
	);

	cp.addOption(fileinOption);
	cp.addOption(fileoutOption);

	cp.addOption(scopeOption);
	cp.addOption(serverOption);
	cp.addOption(classOption);
	cp.addOption(propsOption);

	cp.addOption(tbxOption);
	cp.addOption(folderOption);

	cp.addOption(loadOption);
	cp.addOption(bgOption);

	cp.addOption(NameOption); 
	cp.addOption(DescOption);
	cp.addOption(SmallIconOption);
	cp.addOption(LargeIconOption);

    cp.addOption(helpOption);

	String fileout = null;
	String classname = null;
	String scope = null;
	String servername = null;
	String tbxURL = null;
	String folder = null;
	Properties props = new Properties();
	int serverPort = -1;

	// A parse failure sets status 1 before throwing, so main exits with 1.
	if (cp.parseArgs(args) == false) {
	  retVal = 1;
	  throw new Exception("Failed to parse args");
	}

	// Check for help option.

	if (helpOption.wasSet()) {
	  // Help is reported by throwing the usage text; status 0 makes main print it and exit
	  // successfully.
	  retVal=0;
	  throw new Exception(cp.getUsage(null));
	}

	String filein = (String) fileinOption.getValue();

	OutputStream outStream = System.out;

	try {
	  if (fileoutOption.wasSet()) {
		fileout = (String) fileoutOption.getValue();
		// The output file is opened before the input is read, so an existing file is truncated
		// even if a later step fails.
		outStream = new FileOutputStream(fileout);
	  }
	} catch (Exception e) { 
	  retVal = 1;
	  throw new Exception("\n"+e+"\n");
	}

	if (scopeOption.wasSet()) {
	  scope = (String) scopeOption.getValue();
	}

	if (tbxOption.wasSet()) {
	  tbxURL = (String) tbxOption.getValue();
	}

	if (folderOption.wasSet()) {
	  folder = (String) folderOption.getValue();
	  // Normalised to a leading and trailing slash, e.g. "a/b" becomes "/a/b/", so it can be
	  // compared with the paths findFolderNode builds.
	  if (!folder.startsWith("/")) folder = "/"+folder;
	  if (!folder.endsWith("/")) folder = folder+"/";
	}

	if (serverOption.wasSet()) { 
	  servername = (String) serverOption.getValue();

	  // Check if the port number is defined.
	
	  int portIndex = servername.indexOf(':');
	  // "host:8080" splits into "host" and port 8080; "host:" keeps port -1; a non-numeric port
	  // throws NumberFormatException with status 1.
	  if (portIndex >= 0) {
		String tmpStr = servername;
		servername = tmpStr.substring(0, portIndex);
		String portNumber = tmpStr.substring(portIndex+1);
		if (portNumber.length() > 0) {
		  try {
			serverPort = (new Integer(portNumber)).intValue();
		  } catch (NumberFormatException x) {
			retVal = 1;
			throw x;
		  }
		}
	  }
	}

	boolean autoload;
	if (loadOption.wasSet()) { 
	  autoload = true;
	} else {
	  autoload = false;
	}

	boolean bgload;
	if (bgOption.wasSet()) { 
	  bgload = true;
	} else { 
	  bgload = false;
	}

	if (propsOption.wasSet()) { 
	  Enumeration e  = propsOption.getValues().elements();
	  while (e.hasMoreElements()) { 
		String s = ((String) e.nextElement()).trim();
		// Splits at the first colon, so "k:a:b" gives key "k" and value "a:b"; an entry with no
		// colon makes substring throw, with status 1.
		int i = s.indexOf(":");
		if (i < 0) setExecStatus(1);
		props.setProperty(s.substring(0, i), s.substring(i+1));
	  }
	}

	if (classOption.wasSet()) { 
	  classname = ((String) classOption.getValue()).trim();
	}

	try {
	  VBaseConfiguration conf = VBaseConfiguration.createConfiguration(
										new File(filein).toURL(), true, true);

	  VBaseNode root = (VBaseNode) conf.getRootNode();

	  if (folder != null) {
		// Each top-level child is searched in turn; when a match is found, root becomes that
		// folder so the new node is appended inside it.
		folderName = "/";
		Enumeration e = root.children();
		while (e.hasMoreElements()) {
		  VBaseNode s = (VBaseNode)e.nextElement();
		  s = findFolderNode(s, folder);
		  if (s != null) {
			root = s;
			break;
		  }
		  // Reset folder Name
		  folderName = "/";
	    }
	  }

	// Exactly one node is added: a toolbox URL when -t is given, otherwise a folder when -n is
	// given, otherwise a tool.
	if (tbxURL == null) {
	  // Add folder node or tool node
	  if (NameOption.wasSet()) {
		FolderNode child = null;
		String fName = null;
		String folderDesc = null;
		String folderSmallIcon = null;
		String folderLargeIcon = null;

		fName = ((String)NameOption.getValue()).trim();
		// Description and icons are optional.
		folderDesc = DescOption.wasSet() ? ((String)DescOption.getValue()).trim() : null;
		folderSmallIcon = SmallIconOption.wasSet() ? ((String)SmallIconOption.getValue()).trim() : null;
		folderLargeIcon = LargeIconOption.wasSet() ? ((String)LargeIconOption.getValue()).trim() : null;
		child = conf.createFolderNode(fName, folderDesc, folderSmallIcon,
								folderLargeIcon, scope);
		root.appendChild(child);
	   } else { 
		ToolNode	child = null;
		// Without -c, classname is null and this comparison throws.
		if (classname.equals(legacyToolName)) { 
		  String appName = props.getProperty("Name");
		  child = conf.createToolNode(
			servername, serverPort, classname,
			autoload, bgload, scope, props,
			appName, null, null, null);
		  child.setTreeDisplay(false);
		} else {
		  child = conf.createToolNode(
			servername, serverPort, classname,
			autoload, bgload, scope, props);
		}
		root.appendChild(child);
	   }
	  } else {
		checkURLValidity(tbxURL, filein, fileout);
		ToolBoxURLNode child = null;
		child = conf.createToolBoxURLNode(tbxURL);
		root.appendChild(child);
	  }

	  // The whole configuration is written out, not just the new node; the default "-" output goes
	  // to System.out.
	  conf.write(outStream);
	} catch(Exception e) {
	  retVal = 1;
	  throw e; 
	}

	retVal = 0;
	}

	public static void main(String[] args) { 
	  addtool t = new addtool();
	  try {
		t.exec(args);
	  } catch(Exception e) {
		if (e.getMessage() != null && e.getMessage().length() > 0) System.out.println(e.getMessage());
	  }
	  // The exit code is whatever status exec recorded, including on failures that throw.
	  System.exit(t.getExecStatus());
	}

	protected int checkURLValidity(String urlLink, String filein,  String fileout)throws Exception {
	  // Get the file separator
	  String fileSep = System.getProperty("file.separator"); 
	  // check the proper suffix of the url and does 
	  // not allow other than .tbx to be added
	  if (!urlLink.endsWith(".tbx")) {
		setExecStatus(1);
		throw new Exception("Toolbox URL should always end with "+ "\".tbx\" extension.");
	  }
	  // A plain absolute file path is turned into a file: URL
	  if ((urlLink.indexOf("://") < 0) &&
		!urlLink.startsWith("file:") &&
		(urlLink.startsWith(fileSep))) {
		  urlLink = "file:"+urlLink;
	  }
	  try {
		// Create a URL and see is the link is a valid one.
		new URL(urlLink);
	  } catch (MalformedURLException me) {
		setExecStatus(1);
		throw new Exception(me.getMessage());
	  }
	  return 0;
	}

	/**
	 *	This method navigates through the structure of Toolbox
     *	and Folders
     *
     *	@param v
     *	@param folder
     *	@return the folder node matching the folder path, or null
     *	@throws Exception
     */
  protected VBaseNode findFolderNode(VBaseNode v, String folder) 
	  throws Exception {

	  if (v instanceof FolderNode) {
		// Check if the FolderNode is not "null"
		
		if (v.getName() == null)
		  return null;

		// Builds the path of v from the static folderName, e.g. "/" + "A" + "/" gives "/A/"; a
		// prefix mismatch prunes this branch.
		String tmpFolder = folderName+v.getName()+ "/";
		if (!folder.startsWith(tmpFolder))
		  return null;

		// The static path is advanced before children are searched, and set back to this
		// folder's path before each child.
		folderName = tmpFolder;
		if (folder.equals(folderName)) {
		  return v;
		}
	  } else {
		// This node is not a Folder node it may be the ToolBox Node
		return null;
	  }
	  try { 
		VBaseNode t = null;
		String path = folderName;
		for (Enumeration e = v.children();
			e.hasMoreElements();) {
		  VBaseNode v1 = (VBaseNode) e.nextElement();
		  folderName = path;
		  t = findFolderNode(v1, folder);
		  if (t != null) return t;
		}
	  } catch (Exception e) { 
		setExecStatus(1);
		throw e;
	  }
	  return null;	
	}
}
