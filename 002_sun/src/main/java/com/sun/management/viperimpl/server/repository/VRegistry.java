/*
 * Keeps a registry of tools, services, external client providers, shared library jars and three
 * property sets as one serialized seven-slot Object array under the runtime home, and every method
 * is static. Reads go through readRegistry, which falls back to a backup file when a slot is
 * missing and fills any empty slots. Writes go through writeRegistrySection, which re-reads the
 * array, replaces one slot and lets writeRegistry move the old file to the backup first.
 * Component, attached-jar and property operations each read a section, edit it and write it back,
 * with GLOBAL, GLOBALTOOL and GLOBALSERVICE selecting the shared sections.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.ComponentInfo;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.ExternalClientProviderInfo;
import com.sun.management.viperimpl.ExternalClientProviderInfoImpl;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.ViperProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

public class VRegistry {



        /**
         * Directory names below the runtime home. Each ends in "/" so they can be joined directly:
         * Codebase_Dir + Tools_Dir gives "codebase/tools/".
         */
        private static final String  Trashbase_Dir = "deleted/";
        private static final String  Codebase_Dir = "codebase/";
        private static final String  Lib_Dir = "lib/";
        private static final String  Services_Dir = "services/";
        private static final String  Tools_Dir = "tools/";
        private static final String XCProviders_Dir = "xcproviders/";


        /**
         * Begins with "/" because it is appended straight to the runtime home. The backup file is
         * this same path plus ".backup".
         */
        private static final String Registry_DB =
                                        "/properties/registry.ser";
        private static final String Default_Home = "/usr/sadm/smc";
        /**
         * Text file that getClassList reads line by line, found at the runtime home plus this
         * path.
         */
        private static final String ClassList_DB = "/properties/classlist.txt";
        /**
         * getReloadLockFile only turns this into a path; nothing in this class creates or locks
         * the file.
         */
        private static final String Reload_Lock = "/reload";

    // These names will not be able to used for bean classes.  We reserve
    // these names for special purpose.  It can be a ToolInfo or Service Info
        public static final String GLOBAL = "ALL";
        /**
         * GLOBAL selects the global property set in slot 4, GLOBALSERVICE the service-wide set in
         * slot 5 and GLOBALTOOL the tool-wide set in slot 6. All three share the one library-jar
         * list in slot 3.
         */
        public static final String GLOBALTOOL = "ALLTOOL";
        public static final String GLOBALSERVICE = "ALLSERVICE";


        /**
         * The home is resolved again on every call rather than cached here, so every path built
         * below follows the current ViperProperties value.
         */
        private static String getViperRTHome() {
                        return ViperProperties.getViperRTHome();
        }

        private static String getRegistryFile() {
                        return getViperRTHome() + Registry_DB;
        }

        /**
         * writeRegistry moves the current registry file to this name before writing a new one.
         * readRegistry restores it when the main file cannot be read in full.
         */
        private static String getBackupRegistryFile() {
                        return getViperRTHome() + Registry_DB + ".backup";
        }

    /**
     * Returns home + "/codebase/" with a trailing slash, after making sure its services, tools and
     * xcproviders subdirectories exist. mkdirs also creates codebase itself and any missing
     * parents. This runs on every call, including calls from toFullJarPath, so building a jar path
     * can create directories as a side effect.
     */
    public static String getCodebase() {

                    String dirname = getViperRTHome() + "/" + Codebase_Dir;

                    File dir1 = new File(dirname + Services_Dir);
                    File dir2 = new File(dirname + Tools_Dir);
                    File dir3 = new File(dirname + XCProviders_Dir);

                    if (!dir1.exists())
                        dir1.mkdirs();

                    if (!dir2.exists())
                        dir2.mkdirs();

                    if (!dir3.exists())
                        dir3.mkdirs();

                return dirname;
    }


        /**
         * Uses mkdir, not mkdirs, so each directory is created only when the runtime home already
         * exists. Directories that already exist, and failures, are ignored.
         */
        static void makeDirectories() {
                String rthome = getViperRTHome() + "/";
            new File(rthome + Codebase_Dir).mkdir();
            new File(rthome + Lib_Dir).mkdir();
            new File(rthome + "properties").mkdir();
        }

    /**
     * Same steps as getCodebase but rooted at "deleted/": returns home + "/deleted/" after
     * creating its three type subdirectories.
     */
    public static String getTrashbase() {

                    String dirname = getViperRTHome() + "/" + Trashbase_Dir;
                    File dir1 = new File(dirname + Services_Dir);
                    File dir2 = new File(dirname + Tools_Dir);
                    File dir3 = new File(dirname + XCProviders_Dir);

                    if (!dir1.exists())
                        dir1.mkdirs();

                    if (!dir2.exists())
                        dir2.mkdirs();

                    if (!dir3.exists())
                        dir3.mkdirs();

                return dirname;
    }

    public static String getReloadLockFile() {
                return getViperRTHome() + Reload_Lock;
        }


    // componentType: 1 tool, 2 service, 3 external client provider
    public static String toJarName(int componentType, String beanClassName) {
        // The result is relative to the codebase. For example, type 1 and "com.x.Tool" give
        // "tools/com.x.Tool.jar". Any type other than 1, 2 or 3 leaves dir empty, giving
        // "com.x.Tool.jar".
        String dir ="";
                switch(componentType) {
                case 1:
                                dir=Tools_Dir;
                                break;
                case 2:
                                dir=Services_Dir;
                                break;
                case 3:
                                dir= XCProviders_Dir;
                                break;
                }
                return (dir + beanClassName + ".jar");
    }

    public static String toAttachedJarName(int componentType,
                String beanClassName, String jarBasename) {
        // Attached jar names have the form dir + owner + "@" + jar basename. baseName later strips
        // everything up to the first "@" to get the basename back.
        String dir = "";


                        if (beanClassName.equals(GLOBAL)) {
                                return(GLOBAL + "@" + jarBasename);
                        } else if (beanClassName.equals(GLOBALTOOL)) {
                                return(Tools_Dir + GLOBALTOOL + "@" + jarBasename);
                        } else if (beanClassName.equals(GLOBALSERVICE)) {
                                return(Services_Dir + GLOBALSERVICE + "@" + jarBasename);
                }

                switch(componentType) {
                case 1:
                                dir=Tools_Dir;
                                break;
                case 2:
                                dir=Services_Dir;
                                break;
                case 3:
                                dir=XCProviders_Dir;
                                break;
                }

        return(dir + beanClassName + "@" + jarBasename);
    }

    /**
     * A null name passes through as null. Otherwise the name is resolved against getCodebase, so
     * "tools/A.jar" becomes home + "/codebase/tools/A.jar" and the codebase subdirectories are
     * created if missing.
     */
    public static String toFullJarPath(String jarName) {

                if (jarName == null)
                        return null;

        return(getCodebase() + jarName);
    }



    /**
     * Each read method deserializes the entire file and casts one slot, so reading several
     * sections reads the file once per section. The cast relies on each slot holding the array or
     * Properties type that its writer stored.
     */
    protected static ServiceInfoImpl[] readServices() {

                return (ServiceInfoImpl []) readRegistry()[0];
    }

    /**
     * Each write method rewrites the whole file through writeRegistrySection. A caller that
     * changes two sections therefore runs two full read-write cycles, and each cycle rotates the
     * backup.
     */
    protected static void writeServices(ServiceInfoImpl [] slist) {

                writeRegistrySection(0, slist);
    }


    protected static ToolInfoImpl[] readTools() {

                return (ToolInfoImpl []) readRegistry()[1];
    }

    protected static void writeTools(ToolInfoImpl [] list) {

                        writeRegistrySection(1, list);
    }

    protected static ExternalClientProviderInfoImpl[] readXCProviders() {

                return (ExternalClientProviderInfoImpl[])readRegistry()[2];

    }

    protected static void writeXCProviders(ExternalClientProviderInfoImpl [] list) {

                        writeRegistrySection(2, list);
    }

    protected static LibInfoImpl []  readAllLibJars() {

                return  (LibInfoImpl[]) readRegistry()[3];
    }

    protected static void writeAllLibJars(LibInfoImpl []  list) {

                        writeRegistrySection(3, list);

    }

    protected static Properties readAllProperties() {
                return  (Properties)readRegistry()[4];
    }

    protected static void writeAllProperties(Properties list) {
                writeRegistrySection(4, list);
    }

    protected static Properties readAllServiceProperties() {
                return  (Properties)readRegistry()[5];
    }

    protected static void writeAllServiceProperties(Properties list) {
                writeRegistrySection(5, list);
    }

    protected static Properties readAllToolProperties() {
                return  (Properties)readRegistry()[6];
    }

    protected static void writeAllToolProperties(Properties list) {
                writeRegistrySection(6, list);
    }


    /**
     * Re-reads the current file before replacing one slot, so the other six sections are written
     * back as they are on disk. This is what lets removeProperties save the property slot and then
     * the shared jar list without the second write undoing the first.
     */
    private static void writeRegistrySection(int index, Object section) {
                Object [] sections = readRegistry();
                sections[index] = section;
                writeRegistry(sections);

    }

    /**
     * The steps run in a fixed order: drop the old backup, rename the current file to the backup
     * name, then serialize the new array. If the write then fails, the main file is missing or
     * incomplete, and readRegistry restores the renamed backup on the next read.
     */
    private static void writeRegistry(Object [] sections) {

                String filename = getRegistryFile();
                String backup =  getBackupRegistryFile();

                try {

                        File oldfile = new File(backup);
                        if (oldfile.exists()) {
                        oldfile.delete();
                        }

                        File file = new File(filename);
                        if (file.exists()) {
                        file.renameTo(oldfile);
                        }

            // Both streams are closed by try-with-resources, and the whole seven-slot array is
            // written as one object.
            try (FileOutputStream fout = new FileOutputStream(filename);
                 ObjectOutputStream out = new ObjectOutputStream(fout)) {
                        out.writeObject(sections);
            }

                } catch (IOException ioe) {
                                // Failures are only reported on stderr and through Debug.trace. No
                                // exception reaches the caller, so a write method gives no sign
                                // that it did not save.
                                System.err.println(ioe.getMessage());
                                String msg = "Unable to open repository for write";
                                Debug.trace("VRegistry", Debug.WARNING, msg, ioe);
                }

    }

    // 0 services
    // 1 tools
    // 2 xcproviders
    // 3 alllibs
    // 4 allProperties
        // 5 serviceProperties
        // 6 toolProperties
    private static Object [] readRegistry() {
                // Never returns null and never returns a null slot. After an unreadable or partial
                // file, the backup is renamed over the main file if it exists and read again, and
                // any slot still null is set to an empty array or Properties.
                String filename = getRegistryFile();
                String backup =  getBackupRegistryFile();
                String msg = null;

                Object [] result = readRegistryFromFile(filename);

                // Any null slot counts as a damaged file. Example: on first start no file exists,
                // so readRegistryFromFile returns seven nulls; with no backup, the re-read fails
                // the same way and all seven slots end up empty.
                if (result[0] == null ||
                    result[1] == null ||
                    result[2] == null ||
                    result[3] == null ||
                    result[4] == null ||
                    result[5] == null ||
                    result[6] == null ) {

                                File file = new File(filename);
                                File bfile = new File(backup);
                                if (bfile.exists()) {
                                        if (file.exists()) {
                                                file.delete();
                                        }
                                        // The backup replaces the main file on disk, not just in
                                        // memory. The next writeRegistry then moves this restored
                                        // copy back to the backup name.
                                        bfile.renameTo(file);

                                        msg = "Roll back to backup registry";
                                        Debug.trace("VRegistry", Debug.INFORMATION, msg, null);
                                }

                        // The re-read happens even when no backup existed, so a missing file logs
                        // the read error twice.
                        result = readRegistryFromFile(filename);

                }

        // Defaults use the exact types the read methods cast to, so a cast such as
        // (ServiceInfoImpl[]) succeeds on an empty registry.
        if (result[0] == null) {
                            result[0] = new ServiceInfoImpl[0];
                }

        if (result[1] == null) {
                            result[1] = new ToolInfoImpl[0];
        }

                if (result[2] == null) {
                            result[2] = new ExternalClientProviderInfoImpl[0];
                }

                if (result[3] == null) {
                            result[3] = new LibInfoImpl[0];
                }

                if (result[4] == null) {
                            result[4] = new Properties();
                }

                if (result[5] == null) {
                            result[5] = new Properties();
                }

                if (result[6] == null) {
                            result[6] = new Properties();
                }

                return result;
    }


    /**
     * Catches every exception and logs it at ERROR level, returning a fresh array of seven nulls
     * instead. This covers a missing file, a class not found during deserialization, and content
     * that is not an Object array.
     */
    private static Object [] readRegistryFromFile(String file) {
                Object [] result = null;

                try (ObjectInputStream in = new ObjectInputStream(new
                                            FileInputStream(file))) {
                result = (Object []) in.readObject();

                } catch (Exception ioe) {

                                String msg = "Unable to read repository database";
                                Debug.trace("VRegistry", Debug.ERROR, msg, ioe);
        }


                // The loop only makes the nulls explicit, since a new Object[7] already holds null
                // in each slot.
                if (result == null) {
                        result = new Object[7];
                        for (int i = 0; i < 7; i++) {
                                result[i] = null;
                        }
                }

                return result;

    }


    private static void printProperties(Properties p) {
                Enumeration e = p.propertyNames();
        while (e.hasMoreElements()) {
            String s = (String) e.nextElement();
            System.out.println("Key = " + s + " Value = " + p.getProperty(s));
        }
    }


    // checkBean method will return 0 if a bean with the same class name
    // is already registered, return 1 otherwise.
    protected static  int checkBean(ToolInfo info) {
                // A null info is reported as not registered. The comparison is an exact,
                // case-sensitive match on the class name against a fresh read of the tools
                // section.
                if (info == null)
                        return 1;


                ToolInfoImpl []        tlist = readTools();
                String classname = info.getClassName();

                if (tlist != null) {
            for (int i = 0; i < tlist.length; i++) {
                if (tlist[i].getClassName().equals(classname)) {
                    return 0;
                }
            }
        }

        return 1;
    }

    /**
     * Same lookup as the ToolInfo overload, but against the services section only, so a class
     * registered as a tool is not found here.
     */
    protected static int checkBean(ServiceInfo info) {
                if (info == null)
                        return 1;

                ServiceInfoImpl []        slist = readServices();
                String classname = info.getClassName();

                if (slist != null) {
            for (int i = 0; i < slist.length; i++) {
                if (slist[i].getClassName().equals(classname)) {
                    return 0;
                }
            }
        }

        return 1;
    }


    /**
     * Same lookup against the external client provider section only.
     */
    protected static int checkBean(ExternalClientProviderInfo info) {
                if (info == null)
                        return 1;

                ExternalClientProviderInfoImpl [] list = readXCProviders();
                String classname = info.getClassName();

                if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].getClassName().equals(classname)) {
                    return 0;
                }
            }
        }

        return 1;
    }


        /**
         * ToolInfo is checked first, then ServiceInfo, then ExternalClientProviderInfo, so an
         * object implementing more than one of them is registered as the first match. Any other
         * ComponentInfo returns null without touching the registry. The LibInfoImpl return type
         * compiles only because each overload's result type is a LibInfoImpl.
         */
        public static LibInfoImpl addEntry(ComponentInfo info, String [] libs) {

                if (info instanceof ToolInfo) {
                        return addEntry((ToolInfo) info, libs);
                } else if (info instanceof ServiceInfo) {
                        return addEntry((ServiceInfo) info, libs);
                } else if (info instanceof ExternalClientProviderInfo) {
                        return addEntry((ExternalClientProviderInfo) info, libs);
                } else {
                        return(null);
                }
        }


    /**
     * Replacing an existing class name moves it to the end. With list [A, B, C] and a new B: A and
     * B are copied, B matches, the old list is shifted to [A, C, C] and reused as newlist, and its
     * last slot becomes the new B, giving [A, C, B]. Without a match the grown list is [A, B, C,
     * newB].
     */
    public static ServiceInfoImpl   addEntry(ServiceInfo info, String[] libs) {

                ServiceInfoImpl []      slist = readServices();
                // Sized for an append. It is discarded in favour of the shifted old list when a
                // duplicate is found.
                ServiceInfoImpl []      newlist = new ServiceInfoImpl[slist.length+1];


                // Check if a class with the same name already exist,
                // if it exists, remove first.
            int i = 0;
            while (i < slist.length) {
                newlist[i] = slist[i];
            if (slist[i].getClassName().equals(info.getClassName()))  {
                                    // remove
                                    for (int j = i;j <  slist.length - 1; j++)
                                        slist[j] = slist[j+1];

                				newlist = slist;
                				break;
                }
                                i++;
        }

        // The last slot holds the new entry in both the append and the replace case. libs may be
        // null and is stored as given.
        newlist[newlist.length-1] = new ServiceInfoImpl(info);
                newlist[newlist.length-1].setNativeLibs(libs);

                writeServices(newlist);
        return newlist[newlist.length-1];
    }

    /**
     * Same replace-or-append logic as the service overload, applied to the tools section.
     */
    public static ToolInfoImpl addEntry(ToolInfo info, String [] libs) {

                ToolInfoImpl [] tlist = readTools();
                ToolInfoImpl [] newlist = new ToolInfoImpl[tlist.length+1];

                // Check if a class with the same name already exist,
                // if it exists, remove first.
                int i = 0;
            while (i < tlist.length) {
                newlist[i] = tlist[i];
            if (tlist[i].getClassName().equals(info.getClassName()))  {
                                    // remove
                                    for (int j = i;j <  tlist.length - 1; j++)
                                        tlist[j] = tlist[j+1];

                                    newlist = tlist;
                                    break;
                }
                                i++;
        }

            newlist[newlist.length-1] = new ToolInfoImpl(info);
            newlist[newlist.length-1].setNativeLibs(libs);

                writeTools(newlist);
        return newlist[newlist.length-1];
    }

    /**
     * Same replace-or-append logic, applied to the external client provider section and written
     * back through slot 2.
     */
    protected static ExternalClientProviderInfoImpl addEntry(
        ExternalClientProviderInfo info, String [] libs) {


                ExternalClientProviderInfoImpl [] xcplist = readXCProviders();

                ExternalClientProviderInfoImpl [] newlist =
                                new ExternalClientProviderInfoImpl[xcplist.length+1];

                // Check if a class with the same name already exist,
                // if it exists, remove first.
                int i = 0;
            while (i < xcplist.length) {
                newlist[i] = xcplist[i];
            if (xcplist[i].getClassName().equals(info.getClassName()))  {
                                    // remove
                                    for (int j = i;j <  xcplist.length - 1; j++)
                                        xcplist[j] = xcplist[j+1];

                                    newlist = xcplist;
                                    break;
                }
                                i++;
        }

            newlist[newlist.length-1] = new ExternalClientProviderInfoImpl(info);
            newlist[newlist.length-1].setNativeLibs(libs);

                writeXCProviders(newlist);
        return newlist[newlist.length-1];
    }

    // removeEntry method will return true if the class has been
    // successfully removed,  return false otherwise.
    public static boolean removeEntry(String beanClassName) {

                // Searches services, then tools, then external client providers, removes only the
                // first entry found, and returns true right after writing that one section. An
                // entry matches when its class name equals beanClassName or its jar name ends with
                // it, so "Foo.jar" can remove the entry whose jar is "tools/Foo.jar".
                boolean isAJarFile = false;

                ServiceInfoImpl []        slist = readServices();

                // An empty section is skipped, because newlist is one shorter than the section and
                // could not be created with length -1.
                if (slist.length > 0) {
                        ServiceInfoImpl [] newlist = new ServiceInfoImpl[slist.length-1];
                    int i = 0;
                    while (i < slist.length) {
                                // isAJarFile is reset for every entry, so after the break it
                                // describes the matched entry. It then decides below whether the
                                // component jar file is deleted.
                                isAJarFile = slist[i].getJarName().endsWith(beanClassName);
                                if ((slist[i].getClassName().equals(beanClassName)) ||
                        isAJarFile) {

                                String [] libs = slist[i].getNativeLibs();
                                if (libs != null) {

                                       // Native libraries are file names relative to the runtime
                                       // home's lib directory, and each is deleted if present.
                                       String dirname = getViperRTHome() + "/"
                                                        + Lib_Dir;

                                        for (int k = 0; k < libs.length; k++) {
                                                String libString = dirname + libs[k];
                                                deleteFile(libString);
                                        }
                                }

                                // Each attached jar is deleted together with its own native
                                // libraries before the entry disappears from the registry.
                                LibInfoImpl [] l = slist[i].getAttachments();
                                if (l != null) {
                                    for (int p = 0; p < l.length; p++) {
                                        String jn = l[p].getJarPath();
                                        deleteLibInfoObject(jn, l[p]);
                                    }
                                }

                                // Entries after the match move down one place. Entries before it
                                // were already copied by the step below.
                                for (int j = i + 1; j < slist.length; j++)
                                    newlist[j-1] = slist[j];

                                break;
                    }

                    // Copies a non-matching entry into newlist; the guard stops the last index
                    // from overflowing newlist when nothing matches. Example: removing B from [A,
                    // B, C] copies A, then on the match copies C to index 1 and breaks with i = 1.
                    if (i < slist.length - 1) newlist[i] = slist[i];
                    i++;
                }

                                // i equals the section length only when nothing matched. In that
                                // case the section is left untouched and the search moves on.
                                if (i < slist.length) {
                                        // An entry matched by jar name keeps its jar file, while
                                        // one matched by class name has its jar deleted.
                                        if (!isAJarFile) {
                                        deleteFile(slist[i].getJarPath());
                                        }
                        writeServices(newlist);
                        return true;

                }

                }

                // Same removal on the tools section, reached only when no service matched.
                ToolInfoImpl [] tlist = readTools();
                if (tlist.length > 0) {
                        ToolInfoImpl[] newlist = new ToolInfoImpl[tlist.length-1];

                        int i = 0;
                        while ( i < tlist.length) {
                                isAJarFile = tlist[i].getJarName().endsWith(beanClassName);
                                if ((tlist[i].getClassName().equals(beanClassName)) ||
                                                isAJarFile) {

                                    String [] libs = tlist[i].getNativeLibs();
                                    if (libs != null) {

                                        String dirname = getViperRTHome() + "/"
                                                        + Lib_Dir;

                                        for (int k = 0; k < libs.length; k++) {
                                            String libString = dirname + libs[k];
                                            deleteFile(libString);
                                        }
                                    }
                                    LibInfoImpl [] l = tlist[i].getAttachments();
                                    if (l != null) {
                                        for (int p = 0; p < l.length; p++) {
                                            String jn = l[p].getJarPath();
                                            deleteLibInfoObject(jn, l[p]);
                                        }
                                    }

                                    for (int j = i + 1; j < tlist.length; j++) {
                                        newlist[j-1] = tlist[j];
                                    }

                                    break;
                                }
                                if (i < tlist.length - 1) newlist[i] = tlist[i];
                                i++;
                        }

                        if (i < tlist.length) {

                                String jname = tlist[i].getJarPath();
                                if (!isAJarFile) {
                                deleteFile(jname);
                                }

                                writeTools(newlist);

                                return true;
                        }
                }

                // Same removal on the external client provider section. Here only the native
                // libraries and the component jar are deleted.
                ExternalClientProviderInfoImpl [] xcplist = readXCProviders();

                if (xcplist.length > 0) {
                        ExternalClientProviderInfoImpl[] newlist =
                                        new ExternalClientProviderInfoImpl[xcplist.length-1];

                        int i = 0;
                        while ( i < xcplist.length) {
                                isAJarFile = xcplist[i].getJarName().endsWith(beanClassName);
                                if ((xcplist[i].getClassName().equals(beanClassName)) ||
                                                isAJarFile) {

                                    String [] libs = xcplist[i].getNativeLibs();
                                    if (libs != null) {

                                        String dirname = getViperRTHome() + "/"
                                                        + Lib_Dir;

                                        for (int k = 0; k < libs.length; k++) {
                                            String libString = dirname + libs[k];
                                            deleteFile(libString);
                                        }
                                    }

                                    for (int j = i + 1; j < xcplist.length; j++) {
                                        newlist[j-1] = xcplist[j];
                                    }

                                    break;
                                }
                                if (i < xcplist.length - 1) newlist[i] = xcplist[i];
                                i++;
                        }

                        if (i < xcplist.length) {

                                String jname = xcplist[i].getJarPath();
                                if (!isAJarFile) {
                                deleteFile(jname);
                                }

                                writeXCProviders(newlist);

                                return true;
                        }
                }

                // Reached when no section held a match, so nothing was written.
                return false;

    }

        // This method removes the given property keys and returns 0,
        // or returns 1 as soon as a key is not in the database.
        private static int unsetProperties(String s, Properties p) {


                // Keys are the ':'-separated tokens of s, each trimmed and cut at the first '=' if
                // there is one, so "a=1:b" names keys a and b. Keys are removed in order. If a
                // later key is missing, it returns 1 after the earlier keys were already removed
                // from p; callers then skip the write, so the file keeps them.
                String key = "";
                StringTokenizer parser = new StringTokenizer(s, ":");

                try {

                                while (parser.hasMoreElements())  {

                                                String tmpStr = parser.nextElement().toString().trim();
                                                key = tmpStr;
                                                int  index = tmpStr.indexOf('=');
                                                if (index >= 0)
                                                    key = tmpStr.substring(0, index);

                                                if (p.get(key) == null)
                                                        return 1;

                                                p.remove(key);

                                }
                return 0;

                } catch (NoSuchElementException e) {

                        return 0;

                }


        }

        // The input value s is guarantee to be a valid
        // Property values string.  Property values should
        // be separated with ':'
        // The correct format is
        // key=[value]:key=[value]:...

        private static void setProperties(String s, Properties p) {

                // Each ':'-separated token is split at its first '=' into key and value, so a
                // value cannot contain ':' but may contain '='. Example: "host=\"a b\":port=8"
                // stores host as a b and port as 8. An existing key is overwritten, and each token
                // is expected to contain '='.
                StringTokenizer parser = new StringTokenizer(s, ":");

                try {

                                while (parser.hasMoreElements())  {

                                                String tmpStr = parser.nextElement().toString().trim();
                                                int  index = tmpStr.indexOf('=');
                                                String key = tmpStr.substring(0, index);
                                                // Get rid of the quotation marks, if any.
                                                String value = tmpStr.substring(index+1);
                                                // The length check leaves a value made of a single
                                                // quote character unchanged, because stripping it
                                                // would need substring(1, 0).
                                                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
                                                    value = value.substring(1, value.length()-1);
                                                p.setProperty(key, value);
                                }

                } catch (NoSuchElementException e) {
                }

        }


        // return 0 if input parameters are valid, return error code
        // otherwise.
        private static int searchAndRemoveProperties(String libName, String keyStr,
        Properties p,LibInfoImpl [] l) {


                        // A null or blank libName targets p itself. Otherwise the key string
                        // applies to the properties of the first jar in l whose basename, the text
                        // after '@', equals libName. Returns the 0 or 1 from unsetProperties, or 3
                        // when no jar matches.
                        if ((libName == null) || (libName.trim().length() == 0))
                                return unsetProperties(keyStr, p);

                        for (int j = 0; j < l.length; j++) {

                                String fullJarName = l[j].getJarName();
                                String jarName = baseName(fullJarName);

                                if (jarName.equals(libName)) {
                                        return unsetProperties(keyStr, l[j].getProperties());
                                }
                        }

                return 3;
        }

        // This method will return 0 if a set of properties has been
        // successfully removed, return non-zero error code otherwise.
        public static int removeProperties(String keyStr, String beanName, String libName) {

                // Return codes are 0 removed, 1 a key was missing, 3 the named library jar is not
                // attached, 2 the bean is not registered. Reserved names edit slot 4, 6 or 5 plus
                // the shared jar list. Other names are looked up in services, then tools, then
                // external client providers, and the first class-name match is edited and its
                // whole section written back.
                ServiceInfoImpl []        slist = null;
                ToolInfoImpl []                 tlist = null;
                ExternalClientProviderInfoImpl [] xcplist = null;

                Properties newprops = null;

                // Read up front because every reserved-name branch may edit library properties
                // inside this list; ordinary beans use their own attachments instead.
                LibInfoImpl [] shared = readAllLibJars();

                if (beanName.equals(GLOBAL)) {

                        newprops = readAllProperties();
                        int retValue = searchAndRemoveProperties(libName, keyStr, newprops, shared);
                        if (retValue != 0)
                                return retValue;

                        // Two separate writes, each re-reading the file: the first saves the
                        // property slot, the second saves the jar list with any edited library
                        // properties.
                        writeAllProperties(newprops);
                        writeAllLibJars(shared);

                        return 0;

                }else if (beanName.equals(GLOBALTOOL)) {

                        newprops = readAllToolProperties();

                        int retValue = searchAndRemoveProperties(libName, keyStr, newprops, shared);
                        if (retValue != 0)
                                return retValue;

                        writeAllToolProperties(newprops);
                        writeAllLibJars(shared);

                        return 0;

                }else if (beanName.equals(GLOBALSERVICE)) {

                        newprops = readAllServiceProperties();

                        int retValue = searchAndRemoveProperties(libName, keyStr, newprops, shared);
                        if (retValue != 0)
                                return retValue;

                        writeAllServiceProperties(newprops);
                        writeAllLibJars(shared);

                        return 0;

                } else {

                        slist = readServices();

                        for (int i = 0; i < slist.length; i++) {
                                if (slist[i].getClassName().equals(beanName)) {

                                        int retValue = searchAndRemoveProperties(libName, keyStr,
                                                        slist[i].getProperties(), slist[i].getAttachments());
                                        if (retValue != 0)
                                                return retValue;

                                        // The whole services list is written back so the edited
                                        // entry's properties reach the file.
                                        writeServices(slist);
                                        return 0;
                                }
                        }

                        tlist = readTools();

                        for (int i = 0; i < tlist.length; i++) {

                                if (tlist[i].getClassName().equals(beanName)) {

                                        int retValue = searchAndRemoveProperties(libName, keyStr,
                                                        tlist[i].getProperties(), tlist[i].getAttachments());
                                        if (retValue != 0)
                                                return retValue;

                                        writeTools(tlist);
                                        return 0;
                                }
                        }

                        xcplist = readXCProviders();
                        for (int i = 0; i < xcplist.length; i++) {

                                if (xcplist[i].getClassName().equals(beanName)) {

                                        // External client providers get an empty attachment list,
                                        // so any non-blank libName returns 3 for them.
                                        int retValue = searchAndRemoveProperties(libName, keyStr,
                                                        xcplist[i].getProperties(), new LibInfoImpl[0]);
                                        if (retValue != 0)
                                                return retValue;

                                        writeXCProviders(xcplist);
                                        return 0;
                                }
                        }

                } // else

                // No section held beanName, so nothing was written.
                return 2;

        }


        private static String baseName(String filename) {

                        int i = filename.indexOf('@');

                        if (i >= 0)
                                return filename.substring(i+1);
                        else
                                return filename;
        }


        // This method will return 0 the property key exists
        // in the database, return 1 otherwise.

        private static int isThereProperty(String s, Properties p) {
                // Returns 0 as soon as any one key in s exists in p, not only when all of them do,
                // and 1 when none do. Each token is expected to contain '=', because the key is
                // cut at indexOf('=') directly.
                StringTokenizer parser = new StringTokenizer(s, ":");

                try {

                    while (parser.hasMoreElements()) {

                                                        String tmpStr = parser.nextElement().toString().trim();
                        int                             index = tmpStr.indexOf('=');
                                                String key = tmpStr.substring(0, index);


                                                if (p.get(key) != null) {

                                                        return 0;

                                                }

                    }

                return 1;

                } catch (NoSuchElementException e) {

                        return 1;

                }
        }


        // return 0 if input parameters are valid, return error code
        // otherwise.
        private static int validateProperties(String libName, String keyStr,
        Properties p, LibInfoImpl [] l) {

                        // Picks the target the same way as searchAndRemoveProperties, but an
                        // unmatched libName returns 1 rather than 3. Callers therefore cannot tell
                        // a missing jar from missing keys.
                        if ((libName == null) || (libName.trim().length() == 0))
                                return isThereProperty(keyStr, p);

                        for (int j = 0; j < l.length; j++) {

                                String jarName = baseName(l[j].getJarName());

                                if (jarName.equals(libName)) {
                                        return isThereProperty(keyStr, l[j].getProperties());
                                }
                        }

                return 1;
        }

        /**
         * Returns false only when libName is non-blank and no jar in l has that basename. Setting
         * the properties themselves has no failure result.
         */
        private static boolean searchAndAddProperties(String libName, String keyStr,
        Properties p,LibInfoImpl [] l) {


                        if ((libName == null) || (libName.trim().length() == 0))
                                {setProperties(keyStr, p);
                            return true;}

                        for (int j = 0; j < l.length; j++) {

                                String fullJarName = l[j].getJarName();
                                String jarName = baseName(fullJarName);

                                if (jarName.equals(libName)) {
                                        setProperties(keyStr, l[j].getProperties());
                                    return true;
                                }
                        }

                return false;
        }



        // This method will return 0 if a set of properties has been
        // existed in database before and can be deleted from the
        // database, return non-zero error code otherwise.
        protected static int checkProperties(String keyStr, String beanName, String libName) {

                // Read-only check before a removal: 0 when at least one key exists in the chosen
                // set, and 1 when none exist, the library jar is not attached, or the bean is not
                // registered. Nothing is written.
                ServiceInfoImpl []        slist = null;
                ToolInfoImpl []                 tlist = null;
                ExternalClientProviderInfoImpl [] xcplist = null;

                Properties tmpProperty = null;


                // The three reserved names select slot 4, 6 or 5 and always pair it with the
                // shared library-jar list.
                if (beanName.equals(GLOBAL) || beanName.equals(GLOBALTOOL) || beanName.equals(GLOBALSERVICE)) {

                        if (beanName.equals(GLOBAL)) {
                                tmpProperty = readAllProperties();
                        } else if (beanName.equals(GLOBALTOOL)) {
                                tmpProperty = readAllToolProperties();
                        } else if (beanName.equals(GLOBALSERVICE)) {
                                tmpProperty = readAllServiceProperties();
                        }

                        return validateProperties(libName, keyStr, tmpProperty, readAllLibJars());

                        } else {

                            slist = readServices();

                            for (int i = 0; i < slist.length; i++) {
                                    if (slist[i].getClassName().equals(beanName)) {
                                            return validateProperties(libName, keyStr, slist[i].getProperties(),
                                            slist[i].getAttachments());
                                    }
                            }

                            tlist = readTools();

                            for (int i = 0; i < tlist.length; i++) {

                                    if (tlist[i].getClassName().equals(beanName)) {
                                            return validateProperties(libName, keyStr, tlist[i].getProperties(),
                                            tlist[i].getAttachments());
                                    }
                            }

                            xcplist = readXCProviders();
                            for (int i = 0; i < xcplist.length; i++) {

                                    if (xcplist[i].getClassName().equals(beanName)) {

                                            // External client providers are checked without
                                            // attachments, so a non-blank libName gives 1.
                                            return validateProperties(libName, keyStr, xcplist[i].getProperties(), new LibInfoImpl[0]);


                                }
                            }

                } // else


                return 1;

        }


        // This method will return 0 if a set of properties has been
        // successfully added, 1 if the bean is not registered and
        // 2 if the library jar is not found.
        public static int addProperties(String keyStr, String beanName, String libName) {

                // Routes the same way as removeProperties, with setProperties in place of
                // unsetProperties, so an existing key is overwritten and a new one is added.
                ServiceInfoImpl []        slist = null;
                ToolInfoImpl []                 tlist = null;
                ExternalClientProviderInfoImpl [] xcplist = null;

                Properties tmpProperty = null;
                boolean setFlag = false;
                LibInfoImpl [] shared = readAllLibJars();

                if (beanName.equals(GLOBAL)) {

                        tmpProperty = readAllProperties();

            // false here means libName names no jar in the shared list, and the file is left
            // unchanged.
            setFlag = searchAndAddProperties(libName, keyStr, tmpProperty, shared);

                        if (!setFlag)
                                return 2;

                        writeAllProperties(tmpProperty);
                        writeAllLibJars(shared);

                        return 0;

                }else if (beanName.equals(GLOBALTOOL)) {
                        tmpProperty = readAllToolProperties();

                        setFlag = searchAndAddProperties(libName, keyStr, tmpProperty, shared);

                        if (!setFlag)
                                return 2;

                        writeAllToolProperties(tmpProperty);
                        writeAllLibJars(shared);

                        return 0;

                }else if (beanName.equals(GLOBALSERVICE)) {
                        tmpProperty = readAllServiceProperties();

                        setFlag = searchAndAddProperties(libName, keyStr, tmpProperty, shared);

                        if (!setFlag)
                                return 2;

                        writeAllServiceProperties(tmpProperty);
                        writeAllLibJars(shared);

                        return 0;

                } else {

                        slist = readServices();

                        for (int i = 0; i < slist.length; i++) {
                                if (slist[i].getClassName().equals(beanName)) {

                                            setFlag = searchAndAddProperties(libName, keyStr,
                                                    slist[i].getProperties(), slist[i].getAttachments());
                                        if (!setFlag)
                                                return 2;

                                        writeServices(slist);
                                        return 0;
                                }
                        }

                        tlist = readTools();

                        for (int i = 0; i < tlist.length; i++) {

                                if (tlist[i].getClassName().equals(beanName)) {

                                            setFlag = searchAndAddProperties(libName, keyStr,
                                                    tlist[i].getProperties(), tlist[i].getAttachments());
                                        if (!setFlag)
                                                return 2;

                                        writeTools(tlist);
                                        return 0;
                                }
                        }

                        xcplist = readXCProviders();
                        for (int i = 0; i < xcplist.length; i++) {

                                if (xcplist[i].getClassName().equals(beanName)) {

                                            // An empty attachment list means only bean-level
                                            // properties can be set for external client providers;
                                            // any non-blank libName returns 2.
                                            setFlag = searchAndAddProperties(libName, keyStr,
                                                    xcplist[i].getProperties(), new LibInfoImpl[0]);

                                        if (!setFlag)
                                                return 2;

                                        writeXCProviders(xcplist);
                                        return 0;
                                }
                        }

                } // else

                // beanName is neither reserved nor registered, so nothing was written.
                return 1;

        }


        // This method will return 0 if the jar is attached to
        // the component, return 2 if the component is registered
        // but the jar is not attached to it, return 1 if the
        // component is not in the database.
        protected static int checkJarEntry(String beanName, String jarBaseName) {

                // All four sections are read before any lookup, one full file read each.
                ServiceInfoImpl     [] slist = readServices();
                ToolInfoImpl        [] tlist = readTools();
                ExternalClientProviderInfoImpl []      xcplist  = readXCProviders();
                LibInfoImpl   [] shared = readAllLibJars();

                if (shared != null) {

                        if (beanName.equals(GLOBAL) || beanName.equals(GLOBALTOOL) || beanName.equals(GLOBALSERVICE)) {

					for (int j = 0; j < shared.length; j++) {

						String jarName = toAttachedJarName(-1, beanName, jarBaseName);
						if (jarName.equals(shared[j].getJarName())) {
		                            		return 0;
		                		}
					}
                        }


                }


                // Components are searched in the order tools, services, external client providers,
                // and matched by basename. A registered component without the jar returns 2 at
                // once, without searching the later sections.
                if (tlist != null) {
                    for (int i = 0; i < tlist.length; i++) {

                                if (tlist[i].getClassName().equals(beanName)) {
                                        LibInfoImpl [] jars = tlist[i].getAttachments();

                                        for (int k = 0; k < jars.length; k++) {
                                                if (jarBaseName.equals(baseName(jars[k].getJarName()))) {
                                                    return 0;
                                                }
                                        }

                                        return 2;
                                }
                    }
                }


                if (slist != null) {
                    for (int i = 0; i < slist.length; i++) {

                                if (slist[i].getClassName().equals(beanName)) {
                                        LibInfoImpl [] jars = slist[i].getAttachments();

                                        for (int k = 0; k < jars.length; k++) {
                                                if (jarBaseName.equals(baseName(jars[k].getJarName()))) {
                                                    return 0;
                                                }
                                        }

                                        return 2;
                                }
                    }
                }

                if (xcplist != null) {
                    for (int i = 0; i < xcplist.length; i++) {

                                if (xcplist[i].getClassName().equals(beanName)) {
                                        LibInfoImpl [] jars = xcplist[i].getAttachments();

                                        for (int k = 0; k < jars.length; k++) {
                                                if (jarBaseName.equals(baseName(jars[k].getJarName()))) {
                                                    return 0;
                                                }
                                        }

                                        return 2;
                                }
                    }
                }

        return 1;

    }

        // This method will check if the input jarBasename belongs to the component, if it does not,
        // then add the name to the jar library list, if yes, then replace that entry.
        // Returns the full path of the jar file, i.e. the attached jar name under the codebase directory.
        public static String  addJarToEntry(String beanName, String jarBasename,  String [] libs) {

                // Replaces an existing attachment of the same name in place, or appends a new one,
                // storing a fresh LibInfoImpl with the given native libs. Returns null when
                // beanName is neither reserved nor registered.
                LibInfoImpl   [] shared = readAllLibJars();

                if (beanName.equals(GLOBAL) || beanName.equals(GLOBALTOOL) || beanName.equals(GLOBALSERVICE)) {

				// Reserved owners add to the shared jar list. With shared [x, y] and newJarName
				// equal to y's name, the loop stops at p = 1, reuses shared and overwrites index
				// 1. With no match, p ends at 2 and the three-slot moreshared gets the new entry
				// at index 2.
				String newJarName = toAttachedJarName(-1, beanName, jarBasename);

					LibInfoImpl   [] moreshared = new LibInfoImpl[shared.length + 1];

					int p;
					for (p = 0; p < shared.length; p++) {

						if (newJarName.equals(shared[p].getJarName())) {
							moreshared = shared;
							break;
						}

						moreshared[p] = shared[p];
		    			}

					// p is either the matched index or the old length, so this either replaces the
					// match or fills the extra slot.
					moreshared[p] = new LibInfoImpl(null, null, null, null);
					moreshared[p].setJarName(newJarName);
					moreshared[p].setNativeLibs(libs);

					writeAllLibJars(moreshared);

					return(moreshared[p].getJarPath());

                }


                ToolInfoImpl   [] tlist =  readTools();

                if (tlist != null) {


                        // Type 0 gives no directory, so the stored name is "bean@jar";
                        // checkJarEntry and removeJarFromEntry look it up the same way.
                        String jarName = toAttachedJarName(0, beanName, jarBasename);

                        for (int i = 0; i < tlist.length; i++) {

                            if (tlist[i].getClassName().equals(beanName)) {
                                        LibInfoImpl [] l = tlist[i].getAttachments();

                                        // A null attachment list counts as empty: newLen 1 makes
                                        // the copy loop run zero times, so k stays 0.
                                        int newLen=0;
                                        if (l == null)
                                            newLen = 1;
                                        else
                                            newLen = l.length + 1;

                                        LibInfoImpl [] l_new = new LibInfoImpl[newLen];

                                        int k;

                                        for (k = 0; k < (newLen -1); k++) {

                                                if (l[k].getJarName().equals(jarName)) {
                                                    l_new = l;
                                                    break;
                                                }
                                                l_new[k] = l[k];
                                        }

                        			l_new[k] = new LibInfoImpl(null, null, null, null);
                        			l_new[k].setJarName(jarName);
                        			l_new[k].setNativeLibs(libs);

                        			// The edited array is set back on the entry and the whole
                        			// tools list is written, so the attachment is saved with its
                        			// component.
                        			tlist[i].setAttachments(l_new);

					writeTools(tlist);

					return(l_new[k].getJarPath());
                	    }
                }
        }



        // Services are searched only when no tool had this class name, using the same
        // replace-or-append steps.
        ServiceInfoImpl     [] slist = readServices();

                if (slist != null) {


                        String jarName = toAttachedJarName(0, beanName, jarBasename);

                        for (int i = 0; i < slist.length; i++) {
                            if (slist[i].getClassName().equals(beanName)) {
                                        LibInfoImpl [] l = slist[i].getAttachments();


                                           int newLen=0;
                                        if (l == null)
                                            newLen = 1;
                                        else
                                            newLen = l.length + 1;


                        			LibInfoImpl [] l_new = new LibInfoImpl[newLen];

                        			int k;
                        			for (k = 0; k < (newLen - 1); k++) {

                                            if (l[k].getJarName().equals(jarName)) {
                                                    l_new = l;
                                                    break;
                                            }

                                		l_new[k] = l[k];
                        			}

						l_new[k] = new LibInfoImpl(null, null, null, null);
						l_new[k].setJarName(jarName);
						l_new[k].setNativeLibs(libs);

                        			slist[i].setAttachments(l_new);

						writeServices(slist);
                    			return(l_new[k].getJarPath());
                            }
                    }

                }

        // External client providers are searched last, with the same replace-or-append steps.
        ExternalClientProviderInfoImpl   []      xcplist  = readXCProviders();

                if (xcplist != null) {
                        String jarName = toAttachedJarName(0, beanName, jarBasename);

                        for (int i = 0; i < xcplist.length; i++) {
                                if (xcplist[i].getClassName().equals(beanName)) {
                                            LibInfoImpl [] l = xcplist[i].getAttachments();

                                            int newLen=0;
                                            if (l == null)
                                                newLen = 1;
                                            else
                                                newLen = l.length + 1;


                        LibInfoImpl [] l_new = new LibInfoImpl[newLen];

                        int k;
                        for (k = 0; k < (newLen - 1); k++) {

                            if (l[k].getJarName().equals(jarName)) {
                                    l_new = l;
                                    break;
                            }

                            l_new[k] = l[k];
                        }

                        l_new[k] = new LibInfoImpl(null, null, null, null);
                        l_new[k].setJarName(jarName);
                        l_new[k].setNativeLibs(libs);

                        xcplist[i].setAttachments(l_new);

                        writeXCProviders(xcplist);

                    return(l_new[k].getJarPath());
                }
            }
        }

                // No section held beanName, so nothing was written.
                return null;
    }

        // This method removes the input jarBasename from the component's jar library list and
        // deletes its files; it returns the full jar path, or null if nothing was removed.
        public static String removeJarFromEntry(String beanName, String jarBasename) {

                // Deletes the jar file and its native libraries before rewriting the list.
                LibInfoImpl   [] shared = readAllLibJars();

                if (beanName.equals(GLOBAL) || beanName.equals(GLOBALTOOL) || beanName.equals(GLOBALSERVICE)) {


                                        // An empty shared list has nothing to remove, and
                                        // lessshared below could not be sized at -1.
                                        if (shared.length == 0)
                                                return null;

                                                LibInfoImpl   [] lessshared = new LibInfoImpl[shared.length - 1];

                                                String jarName = toAttachedJarName(-1, beanName, jarBasename);
                                                // toFullJarPath goes through getCodebase, so
                                                // computing this path also creates the codebase
                                                // subdirectories.
                                                String jarPath = toFullJarPath(jarName);

                        int k = 0;
                        for (int j = 0; j < shared.length; j++) {


                            String oldJar = shared[j].getJarName();

    		    		    if (!oldJar.equals(jarName)) {

    		                		// k reaching shared.length - 1 on a non-matching entry means
    		                		// no earlier entry matched either and lessshared is full, so
    		                		// the jar is not listed and nothing is written. Example: [x,
    		                		// y] without a match copies x, then finds k = 1 at y and
    		                		// returns null.
    		                		if (k == (shared.length - 1)) {
    		                    			return null;
    		                		}

    		                		lessshared[k++] = shared[j];
    		            	} else {
						// Every entry with the matching name has its files deleted and is left out
						// of lessshared.
						deleteLibInfoObject(jarPath, shared[j]);
                        	}
		    		}

                        writeAllLibJars(lessshared);

                        return jarPath;


                }


                ToolInfoImpl [] tlist = readTools();

                if (tlist != null) {


                        // Uses the same "bean@jar" form as addJarToEntry, so only jars attached
                        // through it are found.
                        String jarName = toAttachedJarName(0, beanName, jarBasename);
                        String jarPath = toFullJarPath(jarName);

                        for (int i = 0; i < tlist.length; i++) {
                                if (tlist[i].getClassName().equals(beanName)) {
                                        LibInfoImpl [] l = tlist[i].getAttachments();
                                        LibInfoImpl [] new_l = null;

                                        int newLen = 0;

                                        // A tool with no attachments has nothing to remove. The
                                        // method returns null here without searching the later
                                        // sections.
                                        if ((l == null) || (l.length == 0)) {
                                                    return null;
                                        }else {
                        				newLen = l.length - 1;
                        				new_l = new LibInfoImpl[newLen];

                        				int x = 0;

                        				for (int p = 0; p < l.length; p++) {

                        				        if (l[p].getJarName().equals(jarName)) {

									deleteLibInfoObject(jarPath, l[p]);

                                			    }else {

                                                                        // x reaching newLen means no attachment matched, so
                                                                        // it returns null before any write, as in the shared
                                                                        // case.
                                                                        if (x >= newLen)
                                                                            return null;

                                                                        new_l[x++] = l[p];
                        				        }
                        				}
                                        }

                                        tlist[i].setAttachments(new_l);

					writeTools(tlist);

                                    return jarPath;

                        }
                }
            }

                // Services are searched only when no tool had this class name, with the same
                // removal steps.
                ServiceInfoImpl     [] slist = readServices();

                if (slist != null) {

                        String jarName = toAttachedJarName(0, beanName, jarBasename);
                            String jarPath = toFullJarPath(jarName);

                        for (int i = 0; i < slist.length; i++) {

                                        if (slist[i].getClassName().equals(beanName)) {
                                            LibInfoImpl [] l = slist[i].getAttachments();
                                            LibInfoImpl [] new_l = null;

                                            int newLen = 0;

					    if ((l == null) || (l.length == 0)) {
					    	return null;
					    }else {

                        			newLen = l.length - 1;
                        			new_l = new LibInfoImpl[newLen];

                        			int x = 0;

                        			for (int p = 0; p < l.length; p++) {

                        			    if (l[p].getJarName().equals(jarName)) {

							deleteLibInfoObject(jarPath, l[p]);

                                			}else {

                                                            if (x >= newLen)
                                                                return null;

                                                            new_l[x++] = l[p];
                        			    }

                        			}

					    }

					    slist[i].setAttachments(new_l);
					    writeServices(slist);

					return jarPath;

                        }
                    }

            }
            // External client providers are searched last, with the same removal steps.
            ExternalClientProviderInfoImpl []      xcplist  = readXCProviders();
                if (xcplist != null) {
                        String jarName = toAttachedJarName(0, beanName, jarBasename);
                            String jarPath = toFullJarPath(jarName);

                        for (int i = 0; i < xcplist.length; i++) {
                                if (xcplist[i].getClassName().equals(beanName)) {
                                            LibInfoImpl [] l = xcplist[i].getAttachments();
                                            LibInfoImpl [] new_l = null;


                                            int newLen = 0;

                            if ((l == null) || (l.length == 0)) {
                                                    return null;
                            }else {

                            newLen = l.length - 1;
                            new_l = new LibInfoImpl[newLen];

                            int x = 0;

                            for (int p = 0; p < l.length; p++) {

                                if (l[p].getJarName().equals(jarName)) {

                                    deleteLibInfoObject(jarPath, l[p]);

                                }else {

                                            if (x >= newLen)
                                                return null;

                                            new_l[x++] = l[p];
                                }
                            }

                            }

                            xcplist[i].setAttachments(new_l);

                            writeXCProviders(xcplist);

                            return jarPath;

                        }
                    }

            }

                // No section held beanName, so nothing was removed.
                return null;
    }



        // delete the library file and the native libraries of l.
        private static void deleteLibInfoObject(String fileName, LibInfoImpl l) {
        	// Native libraries are deleted from home + "/lib/" before the jar file itself. Each
        	// deletion is skipped quietly if the file is absent.
        	String [] libs = l.getNativeLibs();
		if (libs != null) {
                       	String dirname = getViperRTHome() + "/"
                                        + Lib_Dir;

                	for (int k = 0; k < libs.length; k++) {
                    		String libName = dirname + libs[k];
                    		deleteFile(libName);
                	}
        	}

                deleteFile(fileName);
                l = null;
        }


        /**
         * Ignores a missing file and does not report whether delete succeeded, so callers cannot
         * detect a failed removal.
         */
        public static void deleteFile(String fname) {

                File oldfile = new File(fname);
                if (oldfile.exists()) {
                oldfile.delete();
                }
        }


    /*
     * @param none
     * @return Hashtable : contains (classname, URLofjar) as key value pair.
     */
        public static Hashtable getClassList() {

                // initialize hash with a large initial capacity.
                Hashtable classList = new Hashtable(2729, 0.75f);
                String cfname;  // class name
                String jfname;  // jar file name
                String jpath;   // jar complete path
                String home = getViperRTHome();


                try {
                        FileReader freader = new FileReader(home + ClassList_DB);
                        BufferedReader reader = new BufferedReader(freader);
                        String aline;
                        Object pre;
                        StringTokenizer tokens;

                        while ((aline = reader.readLine()) != null) {

                                aline = aline.trim();
                                int len = aline.length();

                                if (len <= 0)
                                        continue; // ignore blank line

                                // A line is skipped unless its first ':' comes after position 0,
                                // the second ':' leaves a non-empty jar field, and at least one
                                // character follows the second ':'. Text after the second ':' is
                                // otherwise ignored.
                                int i = aline.indexOf(':');
                                int j = aline.indexOf(':', i+1);

                                if (i <= 0 || ( j <= (i+1)) || ( j + 1) >= len)
                                        continue;

                                cfname = aline.substring(0, i).trim();
                                jfname = aline.substring(i+1, j).trim();

                                // Only "ALLTOOL@x" or "ALLSERVICE@x", split into exactly two
                                // '@'-tokens, gets a tools/ or services/ prefix, matching
                                // toAttachedJarName; this comparison ignores case. "ALL@x" and
                                // component names are used as written.
                                tokens = new StringTokenizer(jfname, "@");

                                if (tokens.countTokens() == 2) {
                                    String str = tokens.nextToken();

                                    if (str.equalsIgnoreCase(GLOBALTOOL)) {
                                        jfname = Tools_Dir + jfname;
                                    } else if (str.equalsIgnoreCase(GLOBALSERVICE)) {
                                        jfname = Services_Dir + jfname;
                                    }
                                }

                                jpath = toFullJarPath(jfname);

                                // A later line for the same class replaces the earlier path and
                                // logs a warning.
                                pre = classList.put(cfname, jpath);
                                if (pre != null) {
                                        String s = "Repository: class: " + cfname
                                                                + " location is overridden by " + jpath;
                                        Debug.trace("VRegistry", Debug.WARNING, s, null);
                                }
                        }
                        reader.close();

                } catch (IOException ioe) {
                        // A read error, including a missing file, prints the stack trace and
                        // returns whatever was loaded so far, which may be an empty map.
                        ioe.printStackTrace();
                }

                return classList;

        }



}
