/*
 * Command-line lister that loads a console configuration file and prints its node tree as indented
 * text. main registers the in-file and list options, parses the arguments, and calls
 * listConfiguration only when the list option is set; that method loads the configuration and
 * hands the root to printTree. printTree and printNode recurse together: each level adds a "|  "
 * prefix, most node kinds get a "+--" branch, and each subtree closes with an underscore rule.
 * main exits with status 0, or 1 when parsing or loading fails.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ResourceManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class listtool { 
private static CommandOption
  listOption = new CommandOption("list", "List Legacy Tools",
    "l",
	0,
	true,
	false,
    null,
	false
	);
private static CommandOption	
  fileinOption =  new CommandOption("in-file", "Input file", "f",
    1,
	false,
	false,
	null, 
	false
	);
 public static void main(String[] args) { 
	ResourceManager.seed(false);

	CommandParser cp = new CommandParser(
	  "listtool", "Tool to list legacy tools", true,
		System.in,
		System.out
	);

    cp.addOption(fileinOption);
	cp.addOption(listOption);

    // A parse failure prints a message and exits with status 1 before the input file is read.
    if (cp.parseArgs(args) == false) {
        System.out.println("Failed to parse args");
		System.exit(1);
    }

	String filein = (String) fileinOption.getValue();

	// Without the list option nothing is printed, and the exit status is still 0.
	if (listOption.wasSet()) {
	    listConfiguration(filein);
  	}
	System.exit(0);
	}
	protected static void listConfiguration(String filein) {
        VBaseConfiguration	conf = null;

        try { 
            // The input is first read as a URL; a plain path such as "conf.xml" has no protocol,
            // so it raises MalformedURLException and is retried as a file: URL.
            try { 
                conf = VBaseConfiguration.createConfiguration(
					new URL(filein), true);
            } catch (MalformedURLException e) { 
                conf = VBaseConfiguration.createConfiguration(
                    new File(filein).toURL(), true);
            }

            VBaseNode root = (VBaseNode) conf.getRootNode();
            // An empty configuration prints nothing, and main still exits with 0.
            if (root == null) return;
            printTree(root, 0);
        } catch(Exception e) { 
            e.printStackTrace();
            System.exit(1);
        }
    }
    
    protected static void printTree(VBaseNode v, int indent) {
        System.out.println(indent(indent));
        printNode(v, indent);
        Enumeration e = v.children();
        while (e != null && e.hasMoreElements()) {
            VBaseNode v1 = (VBaseNode) e.nextElement();
            printTree(v1, indent+1);
        }
        // Closing rule: at indent 2 the prefix "|  |  " is cut to "|  |", 54 underscores make 58
        // characters, and 18 more pad it to 76; at indent 0 or 1 the bare prefix is printed.
        String spacing = indent(indent);
        if (spacing.length() > 3) {
            spacing = spacing.substring(0, spacing.length()-2);
            spacing = spacing+"______________________________________________________";
            if (spacing.length() < 76) {
                int newLen = 76 - spacing.length();
                for (int i = 0; i < newLen; i++) spacing = spacing+"_";
            }
        }
        System.out.println(spacing);
    }

    /**
     * Builds the prefix by repeating "|  " once per level, so level 0 gives an empty string.
     */
    protected static String indent(int indent) {
        String ret = "";
        for (int i = 0; i < indent; i++) {
            ret = ret+"|  ";
        }
        return ret;
    }
    
    protected static void printNode(VBaseNode v, int indent) {
        if (v instanceof FolderNode) {
            String spacing = indent(indent);
            // The last "|  " becomes "+--" so the branch sits under its parent's bar; at level 0
            // or 1 it is just "+--".
            if (spacing.length() > 3) {
                spacing = spacing.substring(0, spacing.length()-3);
                spacing = spacing+"+--";
            } else {
                spacing = "+--";
            }
            System.out.println(spacing+v.getNodeName()+": "+v.getName()+
                    " (scope = "+v.getScope()+")");
        } else if (v instanceof ToolNode) {
            String spacing = indent(indent);
            // Assumes a level of at least 1, as for any child of the root, so there is a "|  " to
            // cut.
            spacing = spacing.substring(0, spacing.length()-3);
            String className = ((ToolNode) v).getClassName();

			// The legacy launcher class prints its Name, Command and Type parameters in place of
			// the class name.
			if (className.equals(
			  "LansaRa.client.LaunchLansaRa"
			)) {

			  System.out.println(spacing+"+--"+
				  "Legacy Tool"+
				  " (scope = "+v.getScope()+")");

			  Properties p = ((ToolNode) v).getParameters();
			  if (p != null) {
				System.out.println(spacing+"|\tname    = "+
				  p.getProperty("Name").trim());
				System.out.println(spacing+"|\tcommand = "+
				  p.getProperty("Command").trim());
				System.out.println(spacing+"|\ttype    = "+
				  p.getProperty("Type").trim());
			  } else { 
				System.out.println(spacing+"|\tNo Properties");
			  }
			} else { 
              System.out.println(spacing+"+--"+v.getNodeName()+
				" (scope = "+v.getScope()+")");
              System.out.println(spacing+"|\t"+"name  = "+className);
			}
        } else if (v instanceof ToolBoxURLNode) {
            String spacing = indent(indent);
            spacing = spacing.substring(0, spacing.length()-3);
            String tbxURL = ((ToolBoxURLNode) v).getURL().toString().trim();
            System.out.println(spacing+"+--"+v.getNodeName()+
                " (scope = "+v.getScope()+")");
            System.out.println(spacing+"|\t"+"tbxURL = "+tbxURL);
        } else if (v instanceof ToolBoxNode) {
            System.out.println(indent(indent)+v.getNodeName()+": "+
                v.getName()+" (scope = "+v.getScope()+")");
        }
    }
}
