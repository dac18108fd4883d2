/* Stand-in for rmic2.Main, the compiler that InfoAdder -R runs on a service class to make its
 * remote companions.  It generates nothing: each service carries hand-written companions on the
 * ViperAdminImpl_* pattern, and compile() only checks that they load from the given class path.
 * The companion names come from rmic2.Names, which lives in 002_sun (built after this module) and
 * is therefore reached by reflection. */
package com.sun.management.viperimpl.rmic2;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import sun.tools.java.Identifier;

public class Main {
    private final PrintStream out;
    private final String program;

    public Main(OutputStream out, String programName) {
        this.out = new PrintStream(out, true);
        this.program = programName;
    }

    /** Takes -classpath CP -d DIR CLASS...; true only if every companion of every class loads. */
    public boolean compile(String[] argv) {
        String classpath = System.getProperty("java.class.path");
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < argv.length; i++) {
            // The -d option and its directory are skipped because nothing is written, whereas rmic
            // writes the generated classes under that directory.
            if (argv[i].equals("-classpath")) classpath = argv[++i];
            else if (argv[i].equals("-d")) i++;
            else classes.add(argv[i]);
        }
        boolean good = true;
        try {
            String[] entries = classpath.split(File.pathSeparator);
            URL[] urls = new URL[entries.length];
            for (int i = 0; i < entries.length; i++) urls[i] = new File(entries[i]).toURI().toURL();
            ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
            Class<?> names = Class.forName(Main.class.getPackage().getName() + ".Names");
            for (String c : classes) {
                Identifier id = (Identifier) call(names, "mangleClass", Identifier.lookup(c));
                String container = call(names, "containerFor", id).toString();
                String[] companions = { call(names, "interfaceFor", id).toString(), container,
                    container + "_Stub", call(names, "agentFor", id).toString() };
                for (String companion : companions) {
                    try {
                        Class.forName(companion, false, loader);
                    } catch (ClassNotFoundException | LinkageError e) {
                        out.println(program + ": " + c + ": missing " + companion);
                        good = false;
                    }
                }
            }
        } catch (Exception e) {
            out.println(program + ": " + e);
            return false;
        }
        return good;
    }

    private static Object call(Class<?> names, String method, Identifier id) throws Exception {
        Method m = names.getMethod(method, Identifier.class);
        return m.invoke(null, id);
    }
}
