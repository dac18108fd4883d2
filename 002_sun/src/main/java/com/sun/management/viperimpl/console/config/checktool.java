package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ResourceManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;

public class checktool implements toolInf {
    private CommandOption fileinOption = new CommandOption ("in-file", "Input file", "f", 1, true, false, null, false);
    private CommandOption fileoutOption = new CommandOption ("out-file", "output file", "o", 1, true, false, null, false);
    private CommandOption classOption = new CommandOption ("CLASS", "Class name of tool", "c", 1, true, false, null, false);
    private CommandOption argsOption = new CommandOption ("args", "Application Arguments", "p", 1, true, true, null, false);
    private CommandOption serverOption = new CommandOption ("server", "Server where tool is located", "s", 1, true, false, null, false);


    private CommandOption scopeOption = new CommandOption ("scope", "Scope of tool", "S", 1, true, false, null, false);
    private CommandOption tbxURLOption = new CommandOption ("tbxURL", "ToolBox URL", "t", 1, true, false, null, false);
    private CommandOption folderOption = new CommandOption ("folder name", "Folder Path", "F", 1, true, false, null, false);

    private CommandOption targetOption = new CommandOption ("target", "smcconf target - legacy|tool|tbxURL|urlLink|folder|toolbox", "T", 1, false, false, null, false);
    private CommandOption operationOption = new CommandOption ("operation", "operation - check/delete", "O", 1, false, false, null, false);
    private CommandOption NameOption = new CommandOption ("Folder/Toolbox Name", "Folder/Toolbox Name", "n", 1, true, false, null, false);
    private CommandOption DescOption = new CommandOption ("Folder/Toolbox Description", "Folder/Toolbox Description", "d", 1, true, false, null, false);
    private CommandOption SmallIconOption = new CommandOption ("Folder/Toolbox Small Icon", "Folder/Toolbox Small Icon", "m", 1, true, false, null, false);
    private CommandOption LargeIconOption = new CommandOption ("Folder/Toolbox Large Icon", "Folder/Toolbox Large Icon", "L", 1, true, false, null, false);

    private CommandOption helpOption = new CommandOption ("help", "Help", "h", 0, true, false, null, false);

    private static String folderName = "/";

    private int retVal;

    /**
     Method to get the exit status of the Application
     @return int exit status/return value.
     */
    public int getExecStatus() {
        return retVal;
    }

    /**
     Method to set the return status of the Application
	 */
    private void setExecStatus(int status) {
        // retVal works as a write-once slot. exec resets it to -99, and the first setExecStatus
        // call fixes the exit code. Later calls made while the exception unwinds through the
        // nested catch blocks, which all call setExecStatus(1), cannot overwrite it. So a status
        // of 0 or 2 set deep in the tree survives the outer catch blocks.
        if(retVal == -99) { //Set the status only if it has not already been set.
            retVal = status;
        }
    }

    public void exec(String[] args) throws Exception {

        // This must run before anything calls setExecStatus. If it is left out, retVal keeps its
        // value from an earlier exec call and setExecStatus turns into a no-op.
        retVal = -99;
        folderName = "/";

        ResourceManager.seed(false);

        CommandParser cp = new CommandParser("checktool", "Tool to check existing tools",
                         true, System.in, System.out);

		cp.addOption(fileinOption);
        cp.addOption(fileoutOption);
        cp.addOption(classOption);
        cp.addOption(argsOption);
        cp.addOption(serverOption);
        cp.addOption(scopeOption);
        cp.addOption(tbxURLOption);
        cp.addOption(folderOption);
        cp.addOption(targetOption);
        cp.addOption(operationOption);
        cp.addOption(NameOption);
        cp.addOption(DescOption);
        cp.addOption(SmallIconOption);
        cp.addOption(LargeIconOption);
        cp.addOption(helpOption);


        String filein = null;
        String appClass = null;
        String appTarget = null;
        String fileout = null;
        String appOperation = null;
        String serverName = null;
        String folder = null;
	    Properties props = new Properties();
        int serverPort = -1;


        // Direct assignments to retVal, here and in the other early exits, skip the write-once
        // guard in setExecStatus. They are safe only because nothing has set a status yet.
        if(!cp.parseArgs(args)) {
            retVal = 1;
            throw new Exception("Failed to parse args");
        }

        // Help is reported as an exception so that main prints the usage text. retVal is 0, so the
        // exit code still means success.
        if(helpOption.wasSet()) {
            retVal = 0;
            throw new Exception(cp.getUsage(null));
        }

		/* in-file name */
        if(fileinOption.wasSet()) {
            filein = (String)fileinOption.getValue();
        }

        // The target and operation options are created with the first boolean false, unlike every
        // other option. The code reads them without wasSet, so it depends on the parser having
        // rejected args that lack them.
        appTarget = ((String)targetOption.getValue()).trim();
        appOperation = ((String)operationOption.getValue()).trim();

         /* class name */
         if(classOption.wasSet()) {
            appClass = ((String)classOption.getValue()).trim();
         }

         /* out-file name */
         if(fileoutOption.wasSet()) {
             fileout = ((String)fileoutOption.getValue()).trim();
         }

         /* Folder path name */
         if(folderOption.wasSet()) {
             // The folder path is normalised to have a leading and trailing slash. For example,
             // "a/b" becomes "/a/b/". The folder lookups build prefixes as folderName + name + "/"
             // and compare them with startsWith and equals, so both slashes are required.
             folder = ((String)folderOption.getValue()).trim();
             if(!folder.startsWith("/"))
                folder = "/" + folder;
             if(!folder.endsWith("/"))
                folder = folder + "/";
         }


        if(appTarget.equals("legacy")) {
            String appArgs = null;

            /* server name */
            if(serverOption.wasSet()) {
                serverName = (String)serverOption.getValue();
                serverName = serverName.trim();
                // Let me check for any port number. If it is there, get it
                // otherwise the port number will be set to -1.

                int portIndex = serverName.indexOf(':');
                if(portIndex >= 0) {
                    String tmpStr = serverName;
                    serverName = tmpStr.substring(0,portIndex);
                    String portNumber = tmpStr.substring(portIndex+1).trim();
                    if (portNumber.length() > 0) {
                        serverPort = (new Integer(portNumber)).intValue();
                    }
                }
            }

            /* arguments */
            if(argsOption.wasSet()) {
                // Each -p value must look like key:value. A value with no colon makes indexOf
                // return -1, and substring(0, -1) then throws, with status 1. The Properties.toString() form
                // built here is compared as a string against the stored tool parameters, so key
                // order and spacing must match.
                for(Enumeration e = argsOption.getValues().elements(); e.hasMoreElements(); ) {
                    String s = (String)e.nextElement();
                    s = s.trim();
                    int i = s.indexOf(":");
                    if (i < 0) setExecStatus(1);
                    props.setProperty(s.substring(0, i), s.substring(i+1));
                }
                appArgs = props.toString();
            }

            /* If user specifies an executable file, we first check for its validity */
            String executable = props.getProperty("Command");
            if(executable != null) {
                File file = new File(executable);
                if(!file.exists()) {
                   retVal = 1;
                   throw new Exception("Cannot find the specified executable path \"" + executable +"\"");
                }
            }

            // The check methods report their outcome mostly by setting a status and throwing. The
            // value they return is 1 on almost every path, and it is only kept when no exception
            // escapes.
            retVal = checkLegacyTool (filein, fileout, appClass, appArgs, folder, serverName, serverPort, appOperation);

        } else if (appTarget.equals("tool")) {

            String appScope = null;
            String propString = null;

            if(scopeOption.wasSet()) {
               appScope = (String)scopeOption.getValue();
               appScope = appScope.trim();
            }

            /* server name */
            if(serverOption.wasSet()) {
                serverName = (String)serverOption.getValue();
                serverName = serverName.trim();
                // Let me check for any port number. If it is there, get it
                // otherwise the port number will be set to -1.

                int portIndex = serverName.indexOf(':');
                if(portIndex >= 0) {
                    String tmpStr = serverName;
                    serverName = tmpStr.substring(0,portIndex);
                    String portNumber = tmpStr.substring(portIndex+1).trim();
                    if (portNumber.length() > 0) {
                        serverPort = (new Integer(portNumber)).intValue();
                    }
                }
            }

            /* arguments */
            if(argsOption.wasSet()) {
                for(Enumeration e = argsOption.getValues().elements(); e.hasMoreElements(); ) {
                    String s = (String)e.nextElement();
                    s = s.trim();
                    int i = s.indexOf(":");
                    if (i < 0) setExecStatus(1);
                    props.setProperty(s.substring(0, i), s.substring(i+1));
                }
                propString = props.toString();
            }

            retVal =  checkViperTool (filein, fileout, appClass, appScope, serverName, appOperation, propString, serverPort, folder);

        } else if (appTarget.equals("tbxURL")) {

            String appTbxUrl = null;

            if(tbxURLOption.wasSet()) {
               appTbxUrl = (String)tbxURLOption.getValue();
               appTbxUrl = appTbxUrl.trim();
            }

            retVal = checkTbxUrlTool (filein, fileout, appTbxUrl, appOperation, folder);

        } else if(appTarget.equals("urlLink")) {

            String appTbxUrl = null;

            if(tbxURLOption.wasSet()) {
               appTbxUrl = (String)tbxURLOption.getValue();
               appTbxUrl = appTbxUrl.trim();
               // For urlLink, retVal is set only when -t is given. Without -t, retVal stays -99
               // and becomes the process exit status.
               retVal = checkUrlLink(appTbxUrl, fileout);
            }
       } else if(appTarget.equals("folder")) {

           // This local variable shadows the static folderName field, which the folder lookup
           // methods use as their path cursor.
           String folderName = null;
           String folderDesc = null;
           String folderSmallIcon = null;
           String folderLargeIcon = null;

           /* Folder name */
           folderName = ((String)NameOption.getValue()).trim();
           // Strip off the leading and trailing / from name if present
           // If the name has forward slash ('/') as part of name, throw out an error.
           if(folderName.startsWith("/")) {
              folderName = folderName.substring(1,folderName.length());
           }

           if(folderName.endsWith("/")) {
              folderName = folderName.substring(0, folderName.length()-1);
           }

           if (folderName.indexOf("/") > 0) {
               throw new Exception("Invalid '/' character in folder name" + ((String)NameOption.getValue()).trim());
           }

           if(folder != null && !folder.endsWith("/"))
              folder = folder + "/";

           if(DescOption.wasSet()) {
               folderDesc = ((String)DescOption.getValue()).trim();
           }

           if (SmallIconOption.wasSet()) {
               folderSmallIcon = ((String)SmallIconOption.getValue()).trim();
               // The icons are checked only when they look like URLs. The return value is ignored,
               // and failure is reported through the status and the exception.
               checkIconValidity(folderSmallIcon, true);
           }

           if (LargeIconOption.wasSet()) {
               folderLargeIcon = ((String)LargeIconOption.getValue()).trim();
               checkIconValidity(folderLargeIcon, false);
           }

           // If no folder is given, get the root folder
           if(folder == null)
              folder = "/";

           // checkFolder appends newfolderName + "/" to folder. For example, folder "/a/" and name
           // "b" are searched as "/a/b/".
           retVal = checkFolder(filein, fileout, folder, appOperation, folderName);

       } else if (appTarget.equals("toolbox")) {

            String appScope = null;
            String toolBoxName = null;
            String toolBoxDesc = null;
            String toolBoxSmallIcon = null;
            String toolBoxLargeIcon = null;


            if(scopeOption.wasSet()) {
               appScope = (String)scopeOption.getValue();
               appScope = appScope.trim();
            }

            /* ToolBox Name */
            if(NameOption.wasSet()) {
               toolBoxName = (String)NameOption.getValue();
               toolBoxName = toolBoxName.trim();
            }

            if(DescOption.wasSet()) {
               toolBoxDesc = (String)DescOption.getValue();
               toolBoxDesc = toolBoxDesc.trim();
            }

            if(SmallIconOption.wasSet()) {
               toolBoxSmallIcon = (String)SmallIconOption.getValue();
               toolBoxSmallIcon = toolBoxSmallIcon.trim();
            }

            if(LargeIconOption.wasSet()) {
               toolBoxLargeIcon = (String)LargeIconOption.getValue();
               toolBoxLargeIcon = toolBoxLargeIcon.trim();
            }

            java.io.OutputStream outStream = System.out;


            ToolBoxNode child = null;

            try {
                // fileout is required for the toolbox target. new File(null) throws
                // NullPointerException, which the catch below turns into status 1. The output is a
                // new configuration that holds only this toolbox node.
                File outFile = new File(fileout);
                if(!outFile.exists()) {
                   outFile.createNewFile();
                }
                outStream = new FileOutputStream(fileout);
                VBaseConfiguration conf =  VBaseConfiguration.createConfiguration();

                child = conf.createToolBoxNode(toolBoxName, toolBoxDesc, null, toolBoxSmallIcon, toolBoxLargeIcon, appScope, null);
                child.setAttribute("Version", "0.0");
                conf.appendChild(child);
                conf.write(outStream);
                outStream.close();
                retVal = 0;
            } catch (Exception e) {
                retVal = 1;
                throw new Exception("\n" + e.getMessage() + "\n");
            }

       } else {

            retVal = 1;
            throw new Exception(cp.getUsage(null));
       }

   }

   public static void main(String[] args) {

        checktool t = new checktool();
        try {
            t.exec(args);
        }catch (Exception e) {
            // Many paths throw Exception("") only to unwind with a status already set. The empty
            // message keeps those paths silent, so only real error text is printed.
            if (e.getMessage() != null && e.getMessage().length() > 0) {
                System.out.println(e.getMessage());
            }
        }
        // The process exit code is whatever status exec or its helpers fixed first. The codes seen
        // here are 0 for found or done, 1 for error or not found on check, 2 for not found on
        // delete, and 3 or 4 for a bad small or large icon URL.
        System.exit(t.getExecStatus());
    }

    /**
     * An icon is checked only if it contains ":/", in which case it must parse as a URL. A plain
     * path passes unchecked.
     */
    private int checkIconValidity(String icon, boolean isSmall) throws Exception {

        int errValue = 0;

        if(isSmall) {
            errValue = 3;
        } else {
            errValue = 4;
        }

        // A parse failure fixes the exit status at 3 for a small icon or 4 for a large icon. The
        // empty message means main prints nothing.
        if(icon.indexOf(":/") >= 0) {
            try {
                new URL(icon);
            } catch (Exception e) {
                setExecStatus(errValue);
                throw new Exception("");
           }
        }
        return 0;
   }

   /**
    * This builds a full .tbx URL from the link and copies its contents line by line into fileout.
    * Lines are rewritten with "\n" endings. writeBytes keeps only the low byte of each char, so
    * text that is not Latin-1 is altered.
    */
   protected int checkUrlLink(String urlLink, String fileout) throws Exception {

       String fileSep = System.getProperty("file.separator");

        // Now check to see if I have passed an only file name or a file:/// url as parameter.

        if ((urlLink.indexOf("://") < 0)  && (!urlLink.startsWith("file:"))) {
            if(urlLink.indexOf(fileSep) < 0 && (!urlLink.endsWith(".tbx"))) {
                urlLink = urlLink + fileSep + urlLink;
            }

            if (!urlLink.startsWith(fileSep)) {
                String toolboxDir = System.getProperty("viper.rthome") + "/toolboxes/";
                urlLink = "file:" + toolboxDir + urlLink;
            } else {
                urlLink = "file:" + urlLink;
            }
        }

        if ((!urlLink.endsWith(".tbx"))) {
            urlLink = urlLink + ".tbx";
        }

        // Now try to read the urlLink to make sure that we can use it.

        try {
            URL u = new URL(urlLink);
            URLConnection uc = u.openConnection();
            BufferedReader reader = new BufferedReader (new InputStreamReader(uc.getInputStream()));
            // A bare file name has no directory part: it is made in the working directory.
            int lastIndex = fileout.lastIndexOf(fileSep);
            String outDirPath = fileout.substring(0, Math.max(0, lastIndex));

            File outDir = new File(outDirPath);

            if(!outDir.exists())
                outDir.mkdirs();

            File outFile = new File(fileout);
            if(!outFile.exists())
                outFile.createNewFile();

            DataOutputStream dos = new DataOutputStream( new FileOutputStream(fileout));

            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                inputLine = inputLine + "\n";
                dos.writeBytes(inputLine);
            }

            reader.close();
            dos.close();

            return 0;
        } catch (MalformedURLException me) {
            setExecStatus(1);
            throw new Exception(me.getMessage());
        } catch (IOException ioe) {
            setExecStatus(1);
            throw new Exception(ioe.getMessage());
        }
    }


    /**
     * This searches the configuration at filein, given as a URL or a file path, for a
     * ToolBoxURLNode that matches appTbxUrl. On a match, checkTbxUrlChildNode sets the status and
     * throws. On a plain return the value is 1, and retVal is taken from it.
     */
    protected int checkTbxUrlTool(String filein, String fileout, String appTbxUrl, String appOperation, String folder) throws Exception {

        VBaseConfiguration conf = null;
        VBaseNode s = null;

       // First check to see if filein is file of a url.

       try {

           try {
              // The input is tried as a URL first. A MalformedURLException means it is treated as
              // a local file path instead.
              conf =  VBaseConfiguration.createConfiguration((new URL(filein)), true, true);
           } catch (MalformedURLException e) {
              // It must be a file path and not a url.
              conf = VBaseConfiguration.createConfiguration((new File(filein)).toURL(), true, true);
           }

           // Now I got the configuration and the root. Let us process the request.
           VBaseNode root = (VBaseNode)conf.getRootNode();
           if(root == null) {
                return 1;
           }

           // If the root has no children, nothing can match. This gives status 1 for check and 2
           // for delete. The outer catch cannot overwrite that status because it was already set.
           if(!root.children().hasMoreElements()) {
               if (appOperation.equals("check")) {
                   setExecStatus(1);
                   throw new Exception("");
               } else {
                   setExecStatus(2);
                   throw new Exception("");
               }
           }

           //Main Loop
           for (Enumeration e = root.children() ; e.hasMoreElements() ;) {
               s  = (VBaseNode)e.nextElement();
               if(folder == null) {
                  checkTbxUrlChildNode(s, appTbxUrl, appOperation, fileout, conf, folder);
               } else {
                  // Now let me get to the folder
                  s = findFolderNode(s, folder);
                  // folderName is a static cursor that findFolderNode advances as it goes deeper.
                  // It has to be reset to "/" after each top-level search, or the next search
                  // would build prefixes on a stale path.
                  folderName = "/";

                  if(s == null) continue;

                  try {
                      Enumeration children = s.children();
                      while (children.hasMoreElements()) {
                             VBaseNode childNode = (VBaseNode)children.nextElement();
                             checkTbxUrlChildNode(childNode, appTbxUrl, appOperation, fileout, conf, folder);
                      }
                      // When a folder is given, only the direct children of the first matching
                      // folder are examined, and there is no recursion because folder is non-null.
                      // Returning here ends the search without setting status 2.
                      return 1;
                  } catch (Exception ex) {
                      setExecStatus(1);
                      throw ex;
                  }
               }
           }

           // This handles a folder that was given but not found in the last root child. A miss
           // from a full-tree search returns 1 instead, and exec stores that in retVal.
           if(s == null) {
               setExecStatus(2);
               throw new Exception("");
           }

           return 1;
       } catch (Exception e) {
           setExecStatus(1);
           throw e;
       }
    }

    /**
     * This searches for newfolderName inside folder. The first loop only walks toward the parent
     * folder. The second loop searches for the full path parent + name + "/".
     */
    protected int checkFolder(String filein, String fileout, String folder, String appOperation, String newfolderName) throws Exception {

        VBaseConfiguration conf = null;
        VBaseNode s = null;

       // First check to see if filein is file of a url.

       try {

           try {
              conf =  VBaseConfiguration.createConfiguration((new URL(filein)), true, true);
           } catch (MalformedURLException e) {
              // It must be a file path and not a url.
              conf = VBaseConfiguration.createConfiguration((new File(filein)).toURL(), true, true);
           }

           // Now I got the configuration and the root. Let us process the request.
           VBaseNode root = (VBaseNode)conf.getRootNode();
           if(root == null) {
                return 1;
           }

           if(!root.children().hasMoreElements()) {
               if (appOperation.equals("check")) {
                   setExecStatus(1);
                   throw new Exception("");
               } else {
                   setExecStatus(2);
                   throw new Exception("");
               }
           }

           //Main Loop
           if (!folder.equals("/")) {
               for (Enumeration e = root.children() ; e.hasMoreElements() ;) {
                    s  = (VBaseNode)e.nextElement();
                  // Now let me get to the folder
                  s = getFolderNode(s, folder);

                  if(s != null) {
                     break;
                  }
                  folderName = "/";
               }
           }

           // For example, folder "/" and name "x" give "/x/". The search starts again from the
           // root, with the cursor the first loop left reset.
           folderName = "/";
           folder = folder + newfolderName + "/";

           for (Enumeration e = root.children() ; e.hasMoreElements() ;) {
                s  = (VBaseNode)e.nextElement();
               // Now let me get to the folder
               s = getFolderNode(s, folder);

               if(s == null) {
                  folderName = "/";
                  continue;
               }

               // For check, a hit means the folder exists, which gives status 0. For delete,
               // checkFolderChildNode removes the node, writes fileout and throws.
               if (appOperation.equals("check")) {
                  setExecStatus(0);
                  throw new Exception("");
               }

               checkFolderChildNode(s, appOperation, fileout, conf, folder, newfolderName);
           }

           // s refers only to the last root child tried. Reaching this point with s null means no
           // root child contained the path.
           if(s == null) {
                if (appOperation.equals("check")) {
                   setExecStatus(1);
                   throw new Exception("");
               } else {
                   setExecStatus(2);
                   throw new Exception("");
               }
           }

           return 1;
       } catch (Exception e) {
           setExecStatus(1);
           throw e;
       }
    }


    /**
     * A tool matches only if the class is equal and the scope, server, port and parameter string
     * all agree. For each of these, null on both sides counts as equal.
     */
    protected int checkViperTool(String filein, String fileout, String appClass, String appScope, String serverName, String appOperation, String propString, int serverPort, String folder) throws Exception {

        VBaseConfiguration conf = null;
        VBaseNode s = null;

        // First check to see if filein is file of a url.

        try {

		    try {
               conf =  VBaseConfiguration.createConfiguration((new URL(filein)), true, true);
            } catch (MalformedURLException e) {
               // It must be a file path and not a url.
               conf = VBaseConfiguration.createConfiguration((new File(filein)).toURL(), true, true);
            }

            // Now I got the configuration and the root. Let us process the request.
            VBaseNode root = (VBaseNode)conf.getRootNode();
            if(root == null) {
                return 1;
            }

            if(!root.children().hasMoreElements()) {
                if (appOperation.equals("check")) {
                   setExecStatus(1);
                   throw new Exception("");
                } else {
                   setExecStatus(2);
                   throw new Exception("");
                }
            }

           //Main Loop
            for (Enumeration e = root.children() ; e.hasMoreElements() ;) {
                s = (VBaseNode)e.nextElement();
                if(folder == null) {
                   checkViperChildNode(s, appClass, appScope, serverName, propString, appOperation, fileout, conf, serverPort, folder);
                } else {
                   // Now let me get to the folder
                   s = findFolderNode(s, folder);
                   folderName = "/";

                   if(s == null) continue;
                   try {
                       Enumeration children = s.children();
                       while (children.hasMoreElements()) {
                           VBaseNode childNode = (VBaseNode)children.nextElement();
                           checkViperChildNode(childNode, appClass, appScope, serverName, propString, appOperation, fileout, conf, serverPort, folder);
                       }
                       return 1;
                   } catch (Exception ex) {
                       setExecStatus(1);
                       throw ex;
                   }
                }
            }

            if(s == null) {
                setExecStatus(2);
                throw new Exception("");
           }
           return 1;

        } catch (Exception e) {
            setExecStatus(1);
            throw e;
        }
    }


    /**
     * This works like checkViperTool, but the match uses the class, the Properties string from -p,
     * the server and the port, and does not use scope.
     */
    protected int checkLegacyTool(String filein, String fileout, String appClass, String appArgs, String folder, String serverName, int serverPort, String appOperation) throws Exception {

        VBaseConfiguration conf = null;
        VBaseNode s = null;

        // First check to see if filein is file of a url.

        try {

		    try {
               conf =  VBaseConfiguration.createConfiguration((new URL(filein)), true, true);
            } catch (MalformedURLException e) {
               // It must be a file path and not a url.
               conf = VBaseConfiguration.createConfiguration((new File(filein)).toURL(), true, true);
            }

            // Now I got the configuration and the root. Let us process the request.
            VBaseNode root = (VBaseNode)conf.getRootNode();
            if(root == null) {
                return 1;
            }

            if(!root.children().hasMoreElements()) {
                if (appOperation.equals("check")) {
                   setExecStatus(1);
                   throw new Exception("");
                } else {
                   setExecStatus(2);
                   throw new Exception("");
                }
            }

           //Main Loop
            for (Enumeration e = root.children() ; e.hasMoreElements() ;) {
                s = (VBaseNode)e.nextElement();
                if(folder == null) {
                   checkLegacyChildNode(s, appClass, appArgs, folder, serverName, serverPort, appOperation, fileout, conf);
                } else {
                   // Now let me get to the folder
                   s = findFolderNode(s, folder);
                   folderName = "/";

                   if(s == null) continue;
                   try {
                       Enumeration children = s.children();
                       while (children.hasMoreElements()) {
                           VBaseNode childNode = (VBaseNode)children.nextElement();
                           checkLegacyChildNode(childNode, appClass, appArgs, folder, serverName, serverPort, appOperation, fileout, conf);
                       }
                       return 1;
                   } catch (Exception ex) {
                       setExecStatus(1);
                       throw ex;
                   }
                }
            }

            if(s == null) {
                setExecStatus(2);
                throw new Exception("");
           }
           return 1;

        } catch (Exception e) {
            setExecStatus(1);
            throw e;
        }
    }

    /**
     * This checks recursively for a matching ToolNode. A match ends the whole search with an
     * exception: status 0 for check, or the node is removed, the configuration is written to
     * fileout and the status is 0. Any other node returns 1 after searching its children.
     */
    protected int checkLegacyChildNode(VBaseNode v, String appClass, String appArgs, String folder, String serverName, int serverPort, String appOperation, String fileout, VBaseConfiguration conf) throws Exception {

        boolean nodeFound = false;

        if(v == null) {
            return 1;
        }

        if (v instanceof ToolNode) {
            String className = ((ToolNode)v).getClassName();

            // getClassName is used without a null check, so a ToolNode with a null class name
            // throws here.
            if(!className.equals(appClass)) {
                return 1;
            }

            Properties p = ((ToolNode)v).getParameters();
            String pString = null;
            if(p != null)
                pString = p.toString();

            if(pString != null || appArgs != null) {
                 // Now we need to check the properties
                if(pString == null || appArgs == null)
                   return 1;

                if(!pString.equals(appArgs))
                   return 1;
            }

            /* Now let me check for the server names */

            String appServerName = ((ToolNode)v).getServerName();

            if(appServerName != null) {
                appServerName = appServerName.trim();
                if (appServerName.length() <= 0) {
                    appServerName = null;
                }
            }

            if(appServerName != null) {
                appServerName = appServerName.trim();
                if (appServerName.length() <= 0) {
                    appServerName = null;
                }
            }

            // Both server names must be present and equal, or both absent. A blank stored name
            // counts as absent.
            if(appServerName != null || serverName != null) {
                if(appServerName == null || serverName == null)
                    return 1;

                if (!(appServerName.equals(serverName)))
                    return 1;
            }


            // We got the appServerName and serverName matching
            // Now let me check for the serverPort

            int appServerPort = ((ToolNode)v).getServerPort();

            // A port of -1 means none is given. Both sides must be -1, or both must carry the same
            // port.
            if(appServerPort != -1 || serverPort != -1) {
                if ((appServerPort == -1) || (serverPort == -1)) {
                    // Either appServerPort or serverPort is -1
                    return 1;
                } else if(appServerPort != serverPort) {
                    return 1;
                }
            }

            nodeFound = true;
        }

        if(nodeFound) {

            if (appOperation.equals("check")) {
                        setExecStatus(0);
                        throw new Exception("");
            }

             // This means I want to delete this node.
             v.removeFromParent();

             // Output the configuration
             java.io.OutputStream outStream = System.out;

             try {
                  outStream = new FileOutputStream(fileout);
                  conf.write (outStream);
                  outStream.close();
             } catch (Exception y) {
                  setExecStatus(1);
                  throw y;
             }

            setExecStatus(0);
            throw new Exception("");
        }

        // Now we need to check its children
        if (folder == null) {

			try {

               for (Enumeration e = v.children() ; e.hasMoreElements() ;) {
                    VBaseNode childNode = (VBaseNode)e.nextElement();
                    checkLegacyChildNode(childNode, appClass, appArgs, folder, serverName, serverPort, appOperation, fileout, conf);
               }
            } catch (Exception e) {
                    setExecStatus(1);
                    throw e;
            }
        }

        return 1;
    }


     /**
      * This walks folder nodes and advances the static folderName cursor along prefixes of folder.
      * It returns the node whose full path equals folder, or null. A folder whose path is not a
      * prefix of folder is not entered.
      */
     protected VBaseNode getFolderNode(VBaseNode v,String folder) throws Exception {


        if(v instanceof FolderNode && v.getName() != null) {
            String tmpFolder = folderName + v.getName() + "/";
            if(folder.startsWith(tmpFolder)) {
               if(folder.equals(tmpFolder))
                  return v;
               folderName = tmpFolder;
            } else {
               return null;
            }

            //Now let us do this check for children
            try {

                   VBaseNode t = null;

                   for (Enumeration e = v.children() ; e.hasMoreElements() ;) {
                        VBaseNode childNode = (VBaseNode)e.nextElement();
                        if(childNode.getName() != null) {
                              folderName = tmpFolder;
                              t = getFolderNode(childNode, folder);
                              if(t != null)
                                 return t;
                        }
                  }
                  return t;
              } catch (Exception e) {
                       setExecStatus(1);
                       throw e;
              }
        } else {
            return null;
        }
    }


    /**
     * Like getFolderNode, this stops at the first folder whose path is not a prefix of the
     * target. It advances folderName only along matching prefixes. For example, with target
     * "/a/b/" it visits "/a/" and then "/a/b/".
     */
    protected VBaseNode findFolderNode(VBaseNode v,String folder) throws Exception {

        if(v instanceof FolderNode && v.getName() != null) {
            String tmpFolder = folderName + v.getName() + "/";
            if(folder.startsWith(tmpFolder)) {
               folderName = tmpFolder;
               if(folder.equals(folderName))
                   return v;
            } else {
               return null;
            }

            //Now let us do this check for children
            try {

                   VBaseNode t = null;

                   for (Enumeration e = v.children() ; e.hasMoreElements() ;) {
                        VBaseNode childNode = (VBaseNode)e.nextElement();
                        folderName = tmpFolder;
                        t = findFolderNode(childNode, folder);
                        if(t != null)
                             return t;
                  }
                  return null;
              } catch (Exception e) {
                       setExecStatus(1);
                       throw e;
              }
        } else {
            return null;
        }
    }



    /**
     * Only a FolderNode can match, and the caller has already matched it by path. Check gives
     * status 0. Delete removes the folder together with its subtree, writes fileout, and gives
     * status 0.
     */
    protected int checkFolderChildNode(VBaseNode v, String appOperation, String fileout, VBaseConfiguration conf, String folder, String newfolderName) throws Exception {

        boolean nodeFound = false;

        if(v == null) {
            return 1;
        }


        if (v instanceof FolderNode) {

            nodeFound = true;
        }

        if(nodeFound) {

            if (appOperation.equals("check")) {
                        setExecStatus(0);
                        throw new Exception("");
            }

             // This means I want to delete this node.
             v.removeFromParent();

             // Output the configuration
             java.io.OutputStream outStream = System.out;

             try {
                  outStream = new FileOutputStream(fileout);
                  conf.write (outStream);
                  outStream.close();
             } catch (Exception y) {
                  setExecStatus(1);
                  throw y;
             }

            setExecStatus(0);
            throw new Exception("");
        }

        // Now we need to check its children
        if (folder == null) {

			try {

               for (Enumeration e = v.children() ; e.hasMoreElements() ;) {
                    VBaseNode childNode = (VBaseNode)e.nextElement();
                    checkFolderChildNode(childNode, appOperation, fileout, conf, folder, newfolderName);
               }
            } catch (Exception e) {
                    setExecStatus(1);
                    throw e;
            }
        }

        return 1;
    }



    protected int checkViperChildNode(VBaseNode v, String appClass, String appScope, String serverName, String propString, String appOperation, String fileout, VBaseConfiguration conf, int serverPort, String folder) throws Exception {

        boolean nodeFound = false;

        if(v == null) {
            return 1;
        }


        if (v instanceof ToolNode) {
            String className = ((ToolNode)v).getClassName();

            if(!className.equals(appClass)) {
                return 1;
            }

            // We have the class matching
            // Now let me check for the scope.

            String scope = ((ToolNode)v).getScope();
            // A scope that starts with "file:/" counts as no scope. Such a node therefore matches
            // only when no -S was given.
            if((scope != null) && (scope.startsWith("file:/"))) {
                scope = null;
            }

            if(appScope !=  null || scope != null) {
                // Now we need to check out the scope
                if(appScope == null || scope == null) {
                    return 1;
                } else {
                    if(!appScope.equals(scope)) {
                        return 1;
                    }
                }
            }

            // We got the appScope and scope matching
            // Now, let me check for the server names.

            String appServerName = ((ToolNode)v).getServerName();

            if(appServerName != null) {
                appServerName = appServerName.trim();
                if (appServerName.length() <= 0) {
                    appServerName = null;
                }
            }

            if(appServerName != null || serverName != null) {
                if(appServerName == null || serverName == null)
                    return 1;

                if (!(appServerName.equals(serverName)))
                    return 1;
            }

            // We got the appServerName and serverName matching
            // Now let me check for the serverPort

            int appServerPort = ((ToolNode)v).getServerPort();

            if(appServerPort != -1 || serverPort != -1) {
                if ((appServerPort == -1) || (serverPort == -1)) {
                    // Either appServerPort or serverPort is -1
                    return 1;
                } else if(appServerPort != serverPort) {
                    return 1;
                }
            }

            // Now we got the class, scope, server name and server port matching.
            // Now let us check for the properties.

            Properties p = ((ToolNode)v).getParameters();
            if(p != null || propString != null) {
                // Now we need to check the properties
                if(p == null || propString == null)
                   return 1;

                String pString = p.toString();

                if(!pString.equals(propString))
                   return 1;
            }

            // Now we got everything matching. So, set the
            // nodeFound to true.

            nodeFound = true;
        }

        if(nodeFound) {

            if (appOperation.equals("check")) {
                        setExecStatus(0);
                        throw new Exception("");
            }
             // This means I want to delete this node.
             v.removeFromParent();

             // Output the configuration
             java.io.OutputStream outStream = System.out;

             try {
                  outStream = new FileOutputStream(fileout);
                  conf.write (outStream);
                  outStream.close();
             } catch (Exception y) {
                  setExecStatus(1);
                  throw y;
             }

            setExecStatus(0);
            throw new Exception("");
        }

        // Now we need to check its children
        if (folder == null) {

			try {

               for (Enumeration e = v.children() ; e.hasMoreElements() ;) {
                    VBaseNode childNode = (VBaseNode)e.nextElement();
                    checkViperChildNode(childNode, appClass, appScope, serverName, propString, appOperation, fileout, conf, serverPort, folder);
               }
            } catch (Exception e) {
                    setExecStatus(1);
                    throw e;
            }
        }

        return 1;
    }

    protected int checkTbxUrlChildNode(VBaseNode v, String appTbxUrl, String appOperation, String fileout, VBaseConfiguration conf, String folder) throws Exception {

        boolean nodeFound = false;

        if(v == null) {
            return 1;
        }


        if (v instanceof ToolBoxURLNode) {

            // getURL() is dereferenced directly, so tbxURL is never null here. The trimmed -t value
            // must equal either the resolved URL or the text as stored (addtool stores -t as given).
            String tbxURL =((ToolBoxURLNode)v).getURL().toString().trim();

            if(appTbxUrl != null || tbxURL != null) {
                if(appTbxUrl == null || tbxURL == null) {
                    return 1;
                } else {
                    if(!appTbxUrl.equals(tbxURL) && !appTbxUrl.equals(((ToolBoxURLNode)v).getURLText())) {
                        return 1;
                    }
                }
            }

            nodeFound = true;
        }

        if(nodeFound) {

            if (appOperation.equals("check")) {
                        setExecStatus(0);
                        throw new Exception("");
            }

             // This means I want to delete this node.
             v.removeFromParent();

             // Output the configuration
             java.io.OutputStream outStream = System.out;

             try {
                  outStream = new FileOutputStream(fileout);
                  conf.write (outStream);
                  outStream.close();
             } catch (Exception y) {
                  setExecStatus(1);
                  throw y;
             }

            setExecStatus(0);
            throw new Exception("");
        }

        // Now we need to check its children
        if (folder == null) {

			try {

               for (Enumeration e = v.children() ; e.hasMoreElements() ;) {
                    VBaseNode childNode = (VBaseNode)e.nextElement();
                    checkTbxUrlChildNode(childNode,  appTbxUrl, appOperation, fileout, conf, folder);
               }
            } catch (Exception e) {
                    setExecStatus(1);
                    throw e;
            }
        }

        return 1;
    }

}
