/*
 * Command-line tool that chooses a VRegistry removal from the shape of its arguments and prints
 * the outcome. A single argument removes a whole bean entry, "-D bean jar" detaches a jar from a
 * bean, and "-P key bean [jar]" removes properties; any other shape does nothing. The process
 * exits with status 0 in every case, so callers must read the printed output to learn what
 * happened.
 */
package com.sun.management.viperimpl.server.repository;

public class InfoRemover {

    public static void usage() {
	System.out.println("InfoRemover bean_class_name");
	System.out.println("-or-");
	System.out.println("InfoRemover -D bean_class_name jar_base_name");
	System.out.println("For example:");
	System.out.println("\tInfoReader DateTime.client.DateTimeZone");
	System.out.println("\tInfoReader -D DateTime.client.DateTimeZone myresources.jar");
    }

    public static void main(String[] argv) {
	if (argv.length == 1)
	    removeBean(argv);
	else if (argv.length == 3 && argv[0].equals("-D"))
	    removeJar(argv);
	else if (argv.length >= 3 && argv[0].equals("-P")) {
		removeProperties(argv);
	}

	System.exit(0);
    }

    /**
     * Any lone argument is taken as the bean name, including one that begins with a dash.
     */
    private static void removeBean(String[] argv) {
	if (VRegistry.removeEntry(argv[0])) {
	    System.out.println("true");
        } else {
	    System.out.println("false");
        }
    }

    /**
     * Codes 1, 2 and 3 from VRegistry.removeProperties each print their own error; any other code
     * prints nothing.
     */
    private static void removeProperties(String[] argv) {
	// Pads "-P key bean" to four elements so that argv[3] is the empty string; for example
	// {"-P","k","B"} becomes {"-P","k","B",""}.
	if (argv.length == 3)
	    argv = new String[] {argv[0], argv[1], argv[2], ""};
	int r = VRegistry.removeProperties(argv[1].trim(), argv[2], argv[3]);
	if (r == 1) {
	    // The message names the jar when one was given and the bean otherwise.
	    if (argv[3] != null && argv[3].trim().length() != 0)
		System.out.println("Error: Removing properties from "+ argv[3]);
	    else
		System.out.println("Error: Removing properties from "+ argv[2]);
	    System.out.println("Please check key : "+ argv[1]);
	} else if (r == 2)
	    System.out.println("Error: Unable to find bean : \""+ argv[2] +"\"");
	else if (r == 3)
	    System.out.println("Error: \""+ argv[3] +"\" not attached to bean \""+argv[2] +"\"");
    }

    private static void removeJar(String[] argv) {
	String jar = VRegistry.removeJarFromEntry(argv[1], argv[2]);
	// A null path is the only failure signal; it goes to stderr, while success goes to stdout.
	if (jar == null) {
	    System.err.println("Error: "+argv[2]+" was not attached to "+argv[1]);
	} else {
	    System.out.println("Jar Path:" + jar);
	}
    }
}
