/*
 * Command-line tool that instantiates the VPolicy class named by its single argument and appends
 * each of that policy's permissions not yet listed in the authorization attribute file as a new
 * row. For each added permission that names a help file, a tab-separated line with the help
 * directory, source directory and file name goes to stdout for a later step, while progress goes
 * to stderr. The exit status is one of the four codes below, and SUCCESS also covers a policy with
 * no permissions or with only duplicates.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.VPolicy;
import com.sun.management.viperimpl.util.ResourceStringReader;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class PolicyAdder {
   public static final int SUCCESS = 0;
   public static final int INVALID_USAGE = 1;
   public static final int INVALID_POLICY = 2;
   public static final int NOPERMISSION = 3;

   private static final String AUTH_ATTR_FILE
	= "/etc/security/auth_attr";
   private static final String AUTH_HELP_DIR
	= "/usr/lib/help/auths/locale";
   private static final String PROF_ATTR_FILE
	= "/etc/security/prof_attr";
   private static final String PROF_HELP_DIR
	= "/usr/lib/help/profiles/locale";
   private static final String RESOURCE_BUNDLE
	= "com.sun.management.viperimpl.server.repository.RepositoryServiceResources";

   /**
    * Cached contents of AUTH_ATTR_FILE, read once on the first duplicate check. Each trimmed line
    * is prefixed with "^" so that a search can anchor at the start of a line.
    */
   private static String currentFile = null;
   private static ResourceStringReader resource = null;

   public static void main(String[] argvs) {
        resource = new ResourceStringReader( RESOURCE_BUNDLE );

	if (argvs.length != 1) {
	    System.err.println(resource.getString("BadUsage"));
	    System.exit(INVALID_USAGE);
	}

	VPolicy policy= null;

	try {
	    policy = (VPolicy)Class.forName(argvs[0]).newInstance();
	} catch (Exception e) {
	    System.err.println(resource.getString("BadPolicyClass")
		+ ": " + e.getLocalizedMessage());
	    System.exit(INVALID_POLICY);
	}

	VPermission[] perms = policy.getPermissions();
	if (perms == null || perms.length <= 0) {
	    // do nothing
	    
	} else {
            int size = 0;
            String newSegment = "";
	    for (int i=0; i<perms.length; i++) {
		// Permissions with a null or empty name also count as duplicates, so they are reported as
		// skipped and never written.
		if (isDuplicated(perms[i])) {
		    System.err.println(
		       resource.getString("SkipPermission", perms[i].getName()));
		} else {
                    String row = toAuthAttrRow(perms[i]);
		    newSegment = newSegment + row + "\n";
		    size ++;
		    System.err.println(
			resource.getString("VerifyingPermission", perms[i].getName()));
		    String root = perms[i].getHelpDir();
		    // A blank help directory falls back to "." in the stdout line.
		    if (root == null || root.trim().length() == 0) root = ".";
		    String file = perms[i].getHelpFile();
		    if (file == null || file.trim().length() <= 0) {
			// no help file to report
		    } else {
			System.out.println(AUTH_HELP_DIR + "\t" + root + "\t" + file);
		    }
		}
	    }

            // The file is opened in append mode only when at least one row is new, and a marker
            // comment line is written before the rows.
            if (size>0) {
	        try {
		    FileOutputStream fw = 
			new FileOutputStream(AUTH_ATTR_FILE, true);
		    PrintWriter aafile = new PrintWriter(fw);
		    aafile.print("# Automatically added by SMC\n" + newSegment);
		    aafile.close();
		    fw.close();
	        } catch (IOException ioe) {
		    System.err.println(
			resource.getString("CannotUpdateAttr")
		        + ": " + ioe.getLocalizedMessage());
		    System.exit(NOPERMISSION);
	        }
	    }
	}

	System.exit(SUCCESS);
   }

   private static boolean isDuplicated(VPermission perm) {
	if (perm == null || perm.getName() == null || perm.getName().length() == 0)
	    return true;

	// A failure to read the file exits the process with NOPERMISSION instead of returning.
	if (currentFile == null) {
	    try {
	        BufferedReader reader = new BufferedReader(new FileReader(AUTH_ATTR_FILE));
		currentFile = "";
		String line = null;
		while ((line = reader.readLine()) != null) {
		    currentFile = currentFile + "^" + line.trim();
		}
	        reader.close();
	    } catch (IOException ioe) {
		System.err.println(resource.getString("CannotReadAttr") + " :" + ioe.getLocalizedMessage());
		System.exit(NOPERMISSION);
	    }
	}

	// The name must be a line's whole first field, e.g. "a.b" matches "a.b:::..." but not
	// "a.b.c:::...". Names added earlier in this run are not in the cache.
	if (currentFile.indexOf("^" + perm.getName() + ":") < 0)
	{
	    // not found
	    return false;
	} else {
	    return true;
	}
   }

   /**
    * Builds "name:::shortDesc::help=file" and leaves a field empty when its value is null; for
    * example name "a.b", description "Do X" and help "X.html" give "a.b:::Do X::help=X.html".
    */
   private static String toAuthAttrRow(VPermission perm) {
       return
	    perm.getName() + ":::"
	    + (perm.getShortDesc() == null ? "" : perm.getShortDesc()) + "::"
	    + (perm.getHelpFile() == null ? "" : "help=" + perm.getHelpFile());
   }
}
