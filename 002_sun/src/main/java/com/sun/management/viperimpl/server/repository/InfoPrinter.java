/*
 * Prints a listing of the registry's contents. It reads external client providers, services,
 * tools, shared jars and three global property sets from VRegistry. It then prints fixed-order
 * sections whose headings come from ImplResourceManager format strings. Shared jars are split by
 * name prefix into global, per-service and per-tool groups before printing. Helper methods print
 * each entry's details, using tab depth to show nesting. Any exception prints a stack trace and an
 * error message and exits with 1; otherwise it exits with 0.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viperimpl.ExternalClientProviderInfoImpl;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.util.ImplResourceManager;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class InfoPrinter {
	public static void usage() {
        System.out.println("InfoPrinter");
        System.out.println("\tList all entries in the registry.");
    }

	public static void main(String argv[]) {
		// The tool takes no arguments; any argument prints usage and exits with 1.
		if (argv.length != 0) {
			usage();
			System.exit(1);
		}
		try {
			Vector all = new Vector();
			Vector allTool = new Vector();
			Vector allService = new Vector();

			// All reads finish before anything is printed, so a failing read reaches the catch
			// with no partial listing.
			ServiceInfoImpl allsi[] = VRegistry.readServices();
			ToolInfoImpl allti[] = VRegistry.readTools();
			ExternalClientProviderInfoImpl allxcpi[] = VRegistry.readXCProviders();
			LibInfoImpl shared[] = VRegistry.readAllLibJars();
			Properties allProperties = VRegistry.readAllProperties();
			Properties allToolProperties = VRegistry.readAllToolProperties();
			Properties allServiceProperties = VRegistry.readAllServiceProperties();

            String printMsg;
			if (allxcpi != null && allxcpi.length > 0) {
				Object fargs[] = new Object[1];
				// The count is passed as a string so that the empty case can put "NO" in the same
				// slot, for example "3" versus "NO".
				fargs[0] = (new Integer(allxcpi.length)).toString();
				printMsg = ImplResourceManager.getFormattedString("print_lbl0", fargs);
				System.out.println("\n" + printMsg);
				for (int i = 0; i< allxcpi.length; i++) {
					System.out.println("\n\t" + allxcpi[i].getClassName());
					printXClientTypes(allxcpi[i].getClientTypes());
					printProperties(allxcpi[i].getProperties(),2);
					String[] libs = allxcpi[i].getNativeLibs();
					printNativeLibs(libs, true);
					LibInfoImpl[] l = allxcpi[i].getAttachments();
					printAttachments(l);
				}
			} else {
				Object fargs[] = {"NO"};
				printMsg = ImplResourceManager.getFormattedString("print_lbl0", fargs);
				System.out.println("\n" + printMsg);
			}
			// This array is reused for the next two headings, with slot 0 holding the count and
			// slot 1 the scope name: ALL, then ALLTOOL, then ALLSERVICE.
			Object fargs[] = {(new Integer(allProperties.size())).toString(), "ALL"};
			printMsg = ImplResourceManager.getFormattedString("print_lbl1", fargs);
			System.out.println("\n" + printMsg);
			printProperties(allProperties,1);

			fargs[0] = (new Integer(allToolProperties.size())).toString();
			fargs[1] = "ALLTOOL";
			printMsg = ImplResourceManager.getFormattedString("print_lbl1", fargs);
			System.out.println("\n" + printMsg);
			printProperties(allToolProperties,1);

			fargs[0] = (new Integer(allServiceProperties.size())).toString();
			fargs[1] = "ALLSERVICE";
			printMsg = ImplResourceManager.getFormattedString("print_lbl1", fargs);
			System.out.println("\n" + printMsg);
			printProperties(allServiceProperties,1);

			// Fills the three vectors from the shared jar list before any jar section is printed.
			parseSharedLib(shared, all, allTool, allService);
			if (all != null && all.size() > 0) {
			Object fargs1[] = {(new Integer(all.size())).toString(), "ALL"};
			printMsg = ImplResourceManager.getFormattedString("print_lbl2", fargs1);
			System.out.println("\n" + printMsg);
			printGlobalJars(all);
			} else {
				Object fargs1[] = {"NO", "ALL"};
				printMsg = ImplResourceManager.getFormattedString("print_lbl2", fargs1);
				System.out.println("\n" + printMsg);
			}
			// Service-wide jars are printed before the services and tool-wide jars before the
			// tools, so each group sits next to the entries it applies to.
			int globalLib = 0;
			if (allService != null) globalLib += allService.size();
			if (globalLib > 0) {
			Object fargs1[] = {(new Integer(globalLib)).toString(), "ALLSERVICE"};
			printMsg = ImplResourceManager.getFormattedString("print_lbl2", fargs1);
			System.out.println("\n" + printMsg);
			if (allService != null) 	printGlobalJars(allService);
			}else {
				Object fargs1[] = {"NO", "ALLSERVICE"};
				printMsg = ImplResourceManager.getFormattedString("print_lbl2", fargs1);
				System.out.println("\n" + printMsg);
			}
			if (allsi != null && allsi.length > 0) {
				Object fargs3[] = {(new Integer(allsi.length)).toString()};
				printMsg = ImplResourceManager.getFormattedString("print_lbl3", fargs3);
				System.out.println("\n" + printMsg);
				for (int i = 0; i< allsi.length; i++) {
					System.out.println("\n\t" + allsi[i].getClassName());
					printInterfaces(allsi[i].getInterfaces());
					printProperties(allsi[i].getProperties(),2);
					String[] libs = allsi[i].getNativeLibs();
					printNativeLibs(libs, true);
					LibInfoImpl[] l = allsi[i].getAttachments();
					printAttachments(l);
				}
			} else {
				Object fargs3[] = {"NO"};
				printMsg = ImplResourceManager.getFormattedString("print_lbl3", fargs3);
				System.out.println("\n" + printMsg);
			}

			globalLib = 0;
			if (allTool != null) globalLib += allTool.size();
			if (globalLib > 0) {
			Object fargs1[] = {(new Integer(globalLib)).toString(), "ALLTOOL"};
			printMsg = ImplResourceManager.getFormattedString("print_lbl2", fargs1);
			System.out.println("\n" + printMsg);
			if (allTool != null) {
				printGlobalJars(allTool);}
			}
			else {
				Object fargs1[] = {"NO", "ALLTOOL"};
				printMsg = ImplResourceManager.getFormattedString("print_lbl2", fargs1);
				System.out.println("\n" + printMsg);
			}


			// Tools print no interface list, unlike services.
			if (allti != null && allti.length > 0) {
				Object fargs4[] = {(new Integer(allti.length)).toString()};

				printMsg = ImplResourceManager.getFormattedString("print_lbl4", fargs4);
						System.out.println("\n" + printMsg);
				for (int i = 0; i< allti.length; i++) {
					System.out.println("\n\t" + allti[i].getClassName());
					printProperties(allti[i].getProperties(),2);
					String[] libs = allti[i].getNativeLibs();
					printNativeLibs(libs, true);
					LibInfoImpl[] l = allti[i].getAttachments();
					printAttachments(l);
				}
			} else {
				Object fargs4[] = {"NO"};
				printMsg = ImplResourceManager.getFormattedString("print_lbl4", fargs4);
				System.out.println("\n" + printMsg);
			}

		} catch (Exception e) {
			// One handler covers every read and print above; it reports failure and exits with 1.
			e.printStackTrace();
			System.err.println(ImplResourceManager.getString("print_lbl5"));
			System.exit(1);
		}
		System.exit(0);
	}

	private static void printInterfaces(String[] list) {
		System.out.println("\t\t" + ImplResourceManager.getString("print_lbl8") + " = {");
		for (int y=0; y< list.length; y++) System.out.println("\t\t\t" + list[y]);
		System.out.println("\t\t}");
	}

	/**
	 * Prints the types on one line separated by commas: {"a", "b"} prints as "{ a, b }".
	 */
	private static void printXClientTypes(String[] list) {
		System.out.print("\t\t" + ImplResourceManager.getString("print_lbl9") + " = { ");
		for (int y=0; y< list.length; y++) {
			if (y > 0) System.out.print(", ");
			System.out.print(list[y]);
		}
		System.out.println(" }");
	}

	/**
	 * Joins the names with spaces and trims the result, so a null array, an empty array or
	 * all-empty names prints nothing. flag true indents two tabs at entry level; false indents
	 * four tabs under a jar line.
	 */
	private static void printNativeLibs(String[] l, boolean flag) {
		if (l != null) {
			String nativeLibs = "";
			for (int j=0; j < l.length; j++) {
				nativeLibs += l[j];
				nativeLibs += " ";
			}
			nativeLibs = nativeLibs.trim();
			if (nativeLibs.length() > 0) {
				if (flag)
					System.out.println("\t\t" + ImplResourceManager.getString("print_lbl6") + " = " + nativeLibs);
				else
					System.out.println("\t\t\t\t" + ImplResourceManager.getString("print_lbl6") + " = " + nativeLibs);
			}
		}

	}

	/**
	 * Each global jar prints its name with the prefix removed, then its native libraries and
	 * properties.
	 */
	private static void printGlobalJars(Vector v) {
		for (int i=0; i< v.size(); i++) {
			LibInfoImpl l = (LibInfoImpl) v.get(i);
			System.out.println("\t" + baseName(l.getJarName()));
			String[] nL = l.getNativeLibs();
			printNativeLibs(nL, false);
			printProperties(l.getProperties(), 2);
		}
	}

	/**
	 * Attachment properties use depth 4 so they sit under the "= jar" line of their attachment.
	 */
	private static void printAttachments(LibInfoImpl[] l) {
        if (l != null) {
            for (int y=0; y< l.length; y++) {
                System.out.println("\t\t" + ImplResourceManager.getString("print_lbl7") + " = " + baseName(l[y].getJarName()));
                String[] nL = l[y].getNativeLibs();
                printNativeLibs(nL, false);
                printProperties(l[y].getProperties(), 4);
            }
        }
	}

	private static String baseName(String filename) {
        int i = filename.indexOf('@');
        if (i >= 0) return filename.substring(i+1);
        return filename;
    }

	/**
	 * Only tab depths 1, 2 and 4 print anything. propertyNames also lists keys that come only from
	 * the Properties defaults.
	 */
	private static void printProperties(Properties p, int tabSpace) {
		Enumeration e = p.propertyNames();
		while(e.hasMoreElements()) {
			String s = (String)e.nextElement();
			if (tabSpace ==1)
				System.out.println("\t" + s + "=" + p.getProperty(s));
			else if (tabSpace ==2)
				System.out.println("\t\t" + s + "=" + p.getProperty(s));
			else if (tabSpace ==4)
				System.out.println("\t\t\t\t" + s + "=" + p.getProperty(s));
		}
	}

	/**
	 * Tool-wide and service-wide jars are recognized by prefix; any jar matching neither prefix
	 * goes into all, whatever its name.
	 */
	private static void parseSharedLib(LibInfoImpl[] l, Vector all, Vector allTool, Vector allService) {
		for (int i=0; i< l.length; i++) {
			String jarName = l[i].getJarName();
			if (jarName.startsWith("tools/ALLTOOL@"))
				allTool.addElement(l[i]);
			else if (jarName.startsWith("services/ALLSERVICE@"))
				allService.addElement(l[i]);
			else
				all.addElement(l[i]);
		}
	}

}
