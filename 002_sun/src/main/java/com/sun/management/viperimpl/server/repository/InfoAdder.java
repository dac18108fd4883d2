/*
 * Registers components in the repository from the command line through VRegistry, in one of three
 * modes picked by the first argument. -R reads an XML descriptor and adds the described service,
 * tool or external client provider, -A attaches a jar to a named bean, and -P attaches key=value
 * properties. Before dispatching, main copies every argument after the mode's fixed ones into a
 * names array of library names and creates the registry directories. For a service, the
 * descriptor's class is RMI-compiled first, with a classpath extended by the shared jars. The
 * entry is added only if that compile succeeds.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.ComponentInfo;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viperimpl.ExternalClientProviderInfo;
import com.sun.management.viperimpl.ExternalClientProviderInfoImpl;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.rmic2.Main;
import com.sun.management.viperimpl.util.ResourceStringReader;
import com.sun.management.viperimpl.xml.viperbean.DescriptorManager;

import java.io.File;

/**
* this <CODE>InfoAdder</CODE> program adds Info beans, jar files and properties
* to the registry.
*/
public class InfoAdder {
	/**
	 * Number of leading arguments each mode consumes, counting the option itself. With "InfoAdder
	 * -R a.xml lib1 lib2", optionLen is 2 and names becomes {lib1, lib2}.
	 */
	private static final int R_OPTION = 2;
	private static final int A_OPTION = 3;
	private static final int P_OPTION = 4;

    /**
     * Package-visible so InfoCheck loads the same message bundle.
     */
    static final String RESOURCE_BUNDLE =
"com.sun.management.viperimpl.server.repository.RepositoryServiceResources";

	/**
	 * Assigned at the start of main; every helper that prints a message depends on that happening
	 * first.
	 */
	private static ResourceStringReader resource;

	public static void usage() {
		System.out.println("InfoAdder -R <info_xml>");
		System.out.println("-or-");
		System.out.println("InfoAdder -A <bean_class> <base_jar_name>");

		System.out.println("-or-");
		System.out.println("InfoAdder -P <key=value> <pseudo-beanname> <lib.jar> ");

		System.out.println("For example:");
		System.out.println("\tInfoAdder -R com/sun/print/printerInfo.xml");
		System.out.println("-or-");
		System.out.println("InfoAdder -A com.sun.print.prtMgr tools/com.sun.print.prtMgr.resources.jar");

		System.out.println("-or-");
		System.out.println("InfoAdder -P \"x1=1:x2=2:x3=3\" ALLTOOL libx");

	}

	public static void main(String argv[]) {
		resource = new ResourceStringReader(RESOURCE_BUNDLE);
		String[] names = null;
		int j = 0;
		int nameLen = 0;
		int optionLen = 0;
		// An unrecognized option leaves optionLen at 0, so every argument, the option included,
		// lands in names before usage is printed.
		if (argv[0].equals("-R")) optionLen = R_OPTION;
		else if (argv[0].equals("-A")) optionLen = A_OPTION;
		else if (argv[0].equals("-P")) optionLen = P_OPTION;
		// For "-A bean jar x y", nameLen is 5 - 3 = 2. Zero or fewer leaves names null.
		nameLen = argv.length - optionLen;
		if (nameLen > 0) {
			names = new String[nameLen];

			for (int i = optionLen; i < argv.length; i++) {
				// Null or blank arguments become "" instead of being dropped, so the remaining
				// names keep their positions.
				if (argv[i] != null && argv[i].trim().length() > 0)
					names[j++] = argv[i];
				else names[j++] = "";
			}
		}
		// The directories are created before any mode runs, even when the option turns out to be
		// unknown.
		VRegistry.makeDirectories();
		// Only -R and -A receive names as library names; -P passes its three arguments straight
		// through.
		if (argv[0].equals("-R")) addBean(argv[1], names);
		else if (argv[0].equals("-A")) attach(argv[1], argv[2], names);
		else if (argv[0].equals("-P")) attachProperties(argv[1].trim(), argv[2].trim(), argv[3]);
		else usage();
		// Reports success whatever the add or attach produced. Only an unreadable descriptor in
		// addBean exits with 1 earlier.
		System.exit(0);
	}

     private static void attachProperties(String keyString, String beanName, String libName) {
		// A result of 1 means the bean was not found and 2 means the library is not attached to
		// it. Any other value prints nothing.
		int retValue = VRegistry.addProperties(keyString, beanName, libName);
		if (retValue == 1)
            System.out.println(resource.getString("BeanNotFound", beanName));
		else if (retValue == 2)
            System.out.println(resource.getString("LibNotAttached", libName, beanName));
     }
//this is used to create a bean
	private static void addBean(String infoXMLName, String[] libs) {
		ComponentInfo obj =null;
		try {
			// A parse exception only prints its message; obj stays null and is handled by the
			// check below.
			obj = DescriptorManager.createDescriptor(new File(infoXMLName).toURL());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		if (obj == null) {
			System.err.println();
			System.err.println(resource.getString("InfoReadError", infoXMLName));
			System.exit(1);
		}
		String all_jars = "";
		String allservice_jars = "";
		String alltool_jars = "";
		LibInfoImpl shared[] = VRegistry.readAllLibJars();
		if (shared != null) {
		for (int i=0; i< shared.length; i++) {
			String jarName = shared[i].getJarName();
			if (jarName.startsWith("ALL@")) {
				all_jars += ":" + shared[i].getJarPath();
			}else if (jarName.startsWith("services/ALLSERVICE@")) {
				allservice_jars += ":" + shared[i].getJarPath();
			}else if (jarName.startsWith("tools/ALLTOOL@")) {
				alltool_jars += ":" + shared[i].getJarPath();
			}
		}
		}
		// Every mode starts from the JVM's own class path plus the ALL jars. The service and tool
		// branches each add their own group on top.
		String classpath = System.getProperty("java.class.path") + all_jars;

		if (obj instanceof ServiceInfo) {
			ServiceInfo info = (ServiceInfo) obj;
			// RMI compilation on Service Info class implementation
			classpath = classpath + allservice_jars;
			// Runs rmic on the service class and writes its output into the current directory.
			String rmicargv[] = {"-classpath",
					classpath, "-d", ".", info.getClassName() };
			// compile returns false on failure, and in that case no registry entry is added.
			boolean good = new Main(System.out, "rmic").compile(rmicargv);
			if (good) {
                ServiceInfoImpl si = VRegistry.addEntry(info, libs);
                System.out.println("Jar Path:" +si.getJarPaths()[0]);
                System.out.println("Class Path:" + classpath);
            }
			else System.err.println(resource.getString("CompileFailed"));

		} else if (obj instanceof ToolInfo) {
			ToolInfo info = (ToolInfo)obj;
            ToolInfoImpl ti = VRegistry.addEntry(info, libs);
            System.out.println("Jar Path:" +ti.getJarPaths()[0]);
			// Tools are not compiled; the ALLTOOL jars are appended only for the printed class
			// path.
			classpath = classpath + alltool_jars;
            System.out.println("Class Path:" + classpath);

		} else if (obj instanceof ExternalClientProviderInfo) {
			ExternalClientProviderInfo info = (ExternalClientProviderInfo)obj;
            ExternalClientProviderInfoImpl xcpi = VRegistry.addEntry(info, libs);
            System.out.println("Jar Path:" +xcpi.getJarPaths()[0]);
            // External client providers get only the ALL jars on the printed class path.
            System.out.println("Class Path:" + classpath);

		} else {
			System.err.println(resource.getString("UnknownInfoDescriptor",
				infoXMLName));
		}
	}

    private static void attach(String beanName, String jarBasename, String[] libs) {
        // A null result means no bean with that name was found.
        String jarPath = VRegistry.addJarToEntry(beanName, jarBasename, libs);
        if (jarPath == null)
            System.out.println(resource.getString("BeanNotFound", beanName));
        else System.out.println("Jar Path:" + jarPath);
    }

	private static String baseName(String filename) {
        int i = filename.indexOf('@');
        if (i >= 0) return filename.substring(i+1);
        return filename;
    }

}
