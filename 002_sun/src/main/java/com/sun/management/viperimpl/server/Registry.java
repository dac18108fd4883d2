/*
 * Brings the master registry file in line with registration fragments: it registers or unregisters
 * tools, services, libraries, properties, toolbox entries and run commands, and runs install or
 * remove commands. Each instance loads fragment sets into sectioned property tables and compares
 * their block names and timestamps with the master registry to fill an added list and a removed
 * list. It processes removals before additions, each in a sorted order, and records what it
 * applied back into the master table, which is then stored. doEverything runs two passes in order:
 * a setup pass that reads the prereg fragment directories, then an automatic pass that reads the
 * smcreg and smcunreg files. Progress counters and the current task are static, so getProgress
 * reports on whichever pass is running.
 */
package com.sun.management.viperimpl.server;

import com.sun.management.viper.ComponentInfo;
import com.sun.management.viper.util.Debug;
import com.sun.management.viper.util.QuotedStringTokenizer;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ViperProperties;
import com.sun.management.viperimpl.console.config.toolInf;
import com.sun.management.viperimpl.server.repository.VRegistry;
import com.sun.management.viperimpl.util.SectionedProperties;
import com.sun.management.viperimpl.xml.viperbean.DescriptorManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The constructor is protected, so code outside this package and its subclasses drives a run
 * through doEverything or main.
 */
public class Registry {

    /**
     * Master registry: one block per fragment name, each a copy of the fragment's properties plus
     * a timestamp set when it was applied; loaded from and stored back to regPath.
     */
    protected SectionedProperties reg;
    /**
     * Blocks from every .mcreg file under the prereg subdirectories; filled only by loadPrereg,
     * which doEverything calls in the setup pass alone.
     */
    protected SectionedProperties prereg;
    /**
     * Blocks to register, loaded from SMCREG; the automatic pass deletes that file once
     * addFragments has applied them.
     */
    protected SectionedProperties smcreg;
    /**
     * Blocks to unregister, loaded from SMCUNREG; read by the unRegister methods, the removal sort
     * and findUpdatedFragments.
     */
    protected SectionedProperties smcunreg;

    /**
     * Block names queued for each direction; removeFragments works through removedSet before
     * addFragments handles addedSet, and findUpdatedFragments can move a name from removedSet to
     * addedSet.
     */
    protected java.util.ArrayList addedSet;
    protected java.util.ArrayList removedSet;

    /**
     * Jar names, or scope@jar names for libraries, gathered while unregistering; updateClasslist
     * drops each classlist line that contains any of them.
     */
    protected java.util.Vector classlistRemovals = new java.util.Vector();

    protected static String regPath;
    protected static String preregDir;
    /**
     * Property holding a yyyyMMddHHmmss GMT time; because these are fixed-width digit strings,
     * comparing them as longs orders them by time.
     */
    protected static String STAMP = "timestamp";
    /**
     * Only files ending with this suffix are loaded from each prereg subdirectory.
     */
    protected static String SUFFIX = ".mcreg";

    protected static String VIPER_HOME = ViperProperties.getViperHome();
    protected static String VIPER_RTHOME = ViperProperties.getViperRTHome();
    /**
     * When this system property is exactly true, runCommand runs nothing and the register methods
     * copy nothing; every register path except registerToolbox still records its block in reg.
     */
    protected static String STANDALONE = System.getProperty("standalone");

    private ResourceBundle resource = null;

    protected static String SMCREG = VIPER_RTHOME + "/smcreg";
    protected static String SMCUNREG = VIPER_RTHOME + "/smcunreg";
    protected static String LIB = VIPER_RTHOME + "/lib";
    protected static String CODEBASE = VIPER_RTHOME + "/codebase";
    protected static String SCRIPTS = VIPER_RTHOME + "/scripts";
    protected static String CLASSLIST = VIPER_RTHOME + "/properties/classlist.txt";
    /**
     * The whole environment of each command that runCommand starts; Runtime.exec with a non-null
     * array passes only these four variables to the child.
     */
    protected static String[] envArray;

    /**
     * Formats in GMT, so stamps written on machines in different time zones still compare
     * correctly as numbers.
     */
    protected static java.text.SimpleDateFormat dateFmt;

    /**
     * Static so getProgress can read them without an instance; each constructor resets both
     * counts, and updateRegistry sets totalElements before any work starts.
     */
    protected static int totalElements;
    protected static int elementsCompleted;
    protected static String currentTask;

    private boolean standalone = false;

    private static final String SMCREG_VERSION = "1.0";
    /**
     * Label at the start of each progress line, chosen by bSetup in the constructor.
     */
    private String regPhase = null;

    /**
     * Sentinel for a block whose regLevel is absent or not a number; a block that really declares
     * 99999 sorts as if it had no level.
     */
    private final int NO_REGLEVEL = 99999;

    /**
     * True for the setup pass: only then are prereg fragments compared, and only when false does a
     * pass delete the smcreg and smcunreg files after use and rewrite the classlist.
     */
    private boolean bSetup = true;

    /**
     * Property names read from smcreg and smcunreg blocks; nativelib is used with a digit suffix
     * from 0 to 3.
     */
    protected static final String NATIVELIB_KEY = "nativelib";
    protected static final String SRCJAR_KEY = "srcjar";
    protected static final String XMLFILE_KEY = "xmlfile";
    protected static final String JARFILE_KEY = "jarfile";
    protected static final String SCOPE_KEY = "scope";
    protected static final String CLASSLIST_KEY = "classlist";
    protected static final String KEY_KEY = "key";
    protected static final String VALUE_KEY = "value";
    protected static final String VERSION_KEY = "version";
    protected static final String RUN_KEY ="run";


    /**
     * Prefixes of block names that whatIsIt maps to the A_ codes below; a name matching none of
     * them is handled as a prereg install or remove command.
     */
    protected static final String PROPERTY = "property";
    protected static final String TOOL = "tool";
    protected static final String SERVICE = "service";
    protected static final String LIBRARY = "library";
    protected static final String RUNCOMMAND = "run";
    protected static final String TOOLBOX = "toolbox";
    
    protected static final int A_LIBRARY = 0;
    protected static final int A_TOOL = 1;
    protected static final int A_SERVICE = 2;
    protected static final int A_PROPERTY = 3;
    protected static final int A_RUN = 4;
    protected static final int A_TOOLBOX = 5;


    /**
     * Resets the shared static paths, date format and progress counters for a new pass, so it must
     * run before any other step of that pass. A bundle that cannot be loaded only leaves
     * getMessage returning raw keys.
     */
    protected Registry(boolean bSetup) {

	try {
	    resource = ResourceBundle.getBundle
		("com.sun.management.viperimpl.server.ViperServerResources");
	} catch (Exception mre) {
	    System.out.println("Can't load server resource.");
	}

	regPath = VIPER_RTHOME + "/properties/registry.properties";
	preregDir = VIPER_HOME + "/prereg";

	reg = new SectionedProperties();
	prereg = new SectionedProperties();
	smcreg = new SectionedProperties();
	smcunreg = new SectionedProperties();

	addedSet = new java.util.ArrayList();
	removedSet = new java.util.ArrayList();

	dateFmt = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
	dateFmt.setTimeZone(TimeZone.getTimeZone("GMT"));

	totalElements = 0;
	elementsCompleted = 0;

	this.bSetup = bSetup;

	if (bSetup) 
	    regPhase = getMessage("RegisterSetup", null);
	else 
	    regPhase = getMessage("RegisterComponents", null);

	if (STANDALONE != null && STANDALONE.equals("true"))
	    standalone = true;

	// SMC_HOME gets the same value as VIPER_HOME; runCommand also expands $SMC_HOME in the command
	// text itself.
	envArray = new String[4];
	envArray[0] = "VIPER_HOME=" + VIPER_HOME;
	envArray[1] = "SMC_HOME=" + VIPER_HOME;
	envArray[2] = "SMC_RTHOME=" + VIPER_RTHOME;
	envArray[3] = "PATH=/usr/sbin:/usr/bin";
    }

    
    /**
     * Looks up key in the bundle and fills its {n} placeholders from args. With no bundle the key
     * itself comes back; a failed lookup keeps the key, and a failed format keeps the unformatted
     * text, so callers always get something printable for a non-null key.
     */
    private String getMessage(String key, Object[] args) {
	
	if (key == null)
	    return null;

	if (resource == null)
	    return key;

	String result = key;

	try {
	    result = resource.getString(result);
	    result = MessageFormat.format(result, args);
	} catch (Exception x) {}

	return result;
    }


    /** 
     *  Comparing the new preregistration fragments against
     *  what currently exists in the registry
    */

    protected void findNewFragments() {
	// A block name present in a fragment source but absent from reg is new; prereg is consulted
	// only in the setup pass and smcreg in both, though smcreg is loaded only in the automatic
	// pass.
	Iterator it = prereg.blockNames();

	while (bSetup && it.hasNext()) {
	    String key = (String) it.next();
	    if (!reg.containsKey(key))
		addedSet.add(key);
	}


	it = smcreg.blockNames();

	while (it.hasNext()) {
	    String key = (String) it.next();
	    if (!reg.containsKey(key))
		addedSet.add(key);
	}
    }


    protected void findRemovedFragments() {
	// In the setup pass, a registered block that has both install and remove properties came from
	// prereg, and it is removed once its .mcreg fragment no longer supplies it. In either pass,
	// any registered block also named in smcunreg is removed.
	Iterator it = reg.blockNames();

	while (bSetup && it.hasNext()) {
	    String key = (String) it.next();
	    if ((reg.getProperty(key, "install") != null) &&
		(reg.getProperty(key, "remove") != null) && 
		!prereg.containsKey(key))
		removedSet.add(key);
	}


	it = reg.blockNames();

	while (it.hasNext()) {
	    String key = (String) it.next();
	    if (smcunreg.containsKey(key))
		removedSet.add(key);
	}
    }


    /**
     * A registered block counts as updated when its stored stamp is older than the stamp in prereg
     * or smcreg. Updated names are re-added, and registering them replaces their block in reg.
     */
    protected void findUpdatedFragments() {

	java.util.ArrayList updatedSet = new java.util.ArrayList();

	Iterator it = reg.blockNames();

	while (bSetup && it.hasNext()) {
	    String block = (String) it.next();

	    String regStamp = reg.getProperty(block, STAMP);
	    if (!prereg.containsKey(block))
		continue;

	    String preregStamp = prereg.getProperty(block, STAMP);

	    // A reg block without a stamp cannot be compared and is skipped with a warning; an
	    // unparseable stamp on either side is skipped silently by the catch below.
	    if (regStamp == null) {
		Debug.trace("Registry", Debug.WARNING,
			    "Bad registry block " + block + 
			    ": no timestamp", null);
		continue;
	    }

	    try {
		// With a stored stamp one second older than the fragment's, the fragment is the newer one
		// and the block is queued for update.
		if (Long.parseLong(regStamp) < Long.parseLong(preregStamp))
		    updatedSet.add(block);
	    } catch (NumberFormatException nfe) {}
	}


	it = reg.blockNames();

	while (it.hasNext()) {
	    String block = (String) it.next();

	    String regStamp = reg.getProperty(block, STAMP);
	    if (!smcreg.containsKey(block))
		continue;

	    String smcregStamp = smcreg.getProperty(block, STAMP);

	    if (regStamp == null) {
		Debug.trace("Registry", Debug.WARNING,
			    "Bad registry block " + block + 
			    ": no timestamp", null);
		continue;
	    }

	    try {
		if (Long.parseLong(regStamp) < Long.parseLong(smcregStamp))
		    updatedSet.add(block);
	    } catch (NumberFormatException nfe) {}
	}


	// When an updated block was also asked to be unregistered, the newer stamp wins. A newer
	// smcunreg stamp keeps the block in removedSet and out of addedSet; otherwise it leaves
	// removedSet and is re-added. If either stamp is missing or not a number, the block stays
	// removed and is not re-added.
	it = updatedSet.iterator();

	while (it.hasNext()) {
	    String block = (String) it.next();
	    String smcregStamp = smcreg.getProperty(block, STAMP);

	    if (removedSet.contains(block)) {

		String smcunregStamp = smcunreg.getProperty(block, STAMP);

		try {
		    if (Long.parseLong(smcunregStamp) > 
			Long.parseLong(smcregStamp)) {
			continue;
		    } else {
			int n = removedSet.indexOf(block);
			removedSet.remove(n);
		    }
		} catch (NumberFormatException nfe) {
		    continue;
		}
	    }

	    addedSet.add(block);
	}
    }


    /**
     * Counts queued removals whose remove command in reg is blank. runRemoveCommand shows no
     * progress for those and does not advance elementsCompleted, so updateRegistry subtracts them
     * from totalElements.
     */
    private int countEmptyRemoves() {
	Iterator it = removedSet.iterator();
	int n = 0;

	while (it.hasNext()) {
	    String key = (String) it.next();
	    String command = reg.getProperty(key, "remove");

	    if (command != null && command.trim().length() == 0)
		n++;
	}

	return n;
    }


    /**
     * Applies each added block in a fixed order, dispatching on the prefix of its name, and each
     * handler records its own block in reg.
     */
    protected void addFragments() {

	// sort it according to regLevel ...
   
	Object[] array = addedSet.toArray();


	// Blocks with no usable regLevel come first, in ascending timestamp order; blocks with a level
	// follow in ascending level order. For levels 3 and 1, 3-1=2 is positive, so level 1 goes
	// first. Whether prereg or smcreg supplies the level and stamp of both blocks depends on
	// whether the first block has an install command in prereg.
	java.util.Arrays.sort(array, new java.util.Comparator() {
		public int compare(Object o1, Object o2) {

		    int regLevel1 = NO_REGLEVEL;
		    int regLevel2 = NO_REGLEVEL;
	
		    try {
			if (prereg.getProperty((String) o1, "install") != null)
			    regLevel1 = Integer.parseInt(prereg.getProperty((String) o1, "regLevel"));
			else
			    regLevel1 = Integer.parseInt(smcreg.getProperty((String) o1, "regLevel"));
		    } catch (Exception x){}
		    
		    // A missing or non-numeric regLevel makes parseInt throw, which leaves the sentinel in
		    // place.
		    try {
			if (prereg.getProperty((String) o1, "install") != null)
			    regLevel2 = Integer.parseInt(prereg.getProperty((String) o2, "regLevel"));
			else
			    regLevel2 = Integer.parseInt(smcreg.getProperty((String) o2, "regLevel"));
		    } catch (Exception x){}
		    
		    if (regLevel1 != NO_REGLEVEL && regLevel2 != NO_REGLEVEL) {
			return regLevel1 - regLevel2; 
		    } else if (regLevel1 != NO_REGLEVEL && regLevel2 == NO_REGLEVEL) {
			return 1;
		    } else if (regLevel1 == NO_REGLEVEL && regLevel2 != NO_REGLEVEL) {
			return -1;
		    } else {

			// A missing or unparseable stamp counts as 0, so that block sorts earliest among the
			// unleveled ones.
			long timeStamp1 = 0;
			long timeStamp2 = 0;

			try {
			    if (prereg.getProperty((String) o1, "install") != null)
				timeStamp1 = Long.parseLong(prereg.getProperty((String) o1, STAMP));
			    else
				timeStamp1 = Long.parseLong(smcreg.getProperty((String) o1, STAMP));
			} catch (Exception x){}

			try {
			    if (prereg.getProperty((String) o1, "install") != null)
				timeStamp2 = Long.parseLong(prereg.getProperty((String) o2, STAMP));
			    else
				timeStamp2 = Long.parseLong(smcreg.getProperty((String) o2, STAMP));
			} catch (Exception x){}

			if (timeStamp1 < timeStamp2) return -1;
			if (timeStamp1 > timeStamp2) return 1;
			return 0;
		    }
		}
		public boolean equals(Object o) { return false;}
	    });


	for (int i=0; i < array.length; i++)   {

	    String key = (String) array[i];

	    switch (whatIsIt(key)) {
	        case Registry.A_LIBRARY:
		    registerLibrary(key);
		    break;

		case Registry.A_TOOL:
		case Registry.A_SERVICE:
		    registerToolOrService(key);
		    break;

		case Registry.A_TOOLBOX:
		    registerToolbox(key);
		    break;
	        // A run block is recorded with a fresh stamp even when its version check or its
	        // command fails, because runCommandFromProperties reports nothing back.
	        case Registry.A_RUN:
		    runCommandFromProperties( smcreg.getBlock(key) );
		    reg.setBlock(key, smcreg.getBlock(key));
		    reg.setProperty(key, STAMP, dateFmt.format(new Date()));
		    break;
		case Registry.A_PROPERTY:
		    registerProperty(key);
		    break;

		default:
		    // can only be prereg here...
		    runInstallCommand(key);
		    break;
	    }
	}

	// In the automatic pass the applied smcreg file is deleted, so its blocks are not offered
	// again.
	if (!bSetup) VRegistry.deleteFile(SMCREG);

    }


    /**
     * Applies each removed block, then drops its name from reg.
     */
    protected void removeFragments() {

	// sort it according to regLevel ...

	Object[] array = removedSet.toArray();

	// Uses the same leveled-after-unleveled rule as addFragments, with regLevel taken from prereg
	// when the first block has a remove command there and from smcunreg otherwise. Among unleveled
	// blocks the newest stamp comes first, the reverse of the install order.
	java.util.Arrays.sort(array, new java.util.Comparator() {
		public int compare(Object o1, Object o2) {

		    int regLevel1 = NO_REGLEVEL;
		    int regLevel2 = NO_REGLEVEL;
	
		    try {
			if (prereg.getProperty((String) o1, "remove") != null)
			    regLevel1 = Integer.parseInt(prereg.getProperty((String) o1, "regLevel"));
			else
			    regLevel1 = Integer.parseInt(smcunreg.getProperty((String) o1, "regLevel"));
		    } catch (Exception x){}
		    
		    try {
			if (prereg.getProperty((String) o1, "remove") != null)
			    regLevel2 = Integer.parseInt(prereg.getProperty((String) o2, "regLevel"));
			else
			    regLevel2 = Integer.parseInt(smcunreg.getProperty((String) o2, "regLevel"));
		    } catch (Exception x){}
		    
		    if (regLevel1 != NO_REGLEVEL && regLevel2 != NO_REGLEVEL) {
			return regLevel1 - regLevel2; 
		    } else if (regLevel1 != NO_REGLEVEL && regLevel2 == NO_REGLEVEL) {
			return 1;
		    } else if (regLevel1 == NO_REGLEVEL && regLevel2 != NO_REGLEVEL) {
			return -1;
		    } else {

			long timeStamp1 = 0;
			long timeStamp2 = 0;

			try {
			    if (prereg.getProperty((String) o1, "remove") != null)
				timeStamp1 = Long.parseLong(prereg.getProperty((String) o1, STAMP));
			    else
				timeStamp1 = Long.parseLong(smcunreg.getProperty((String) o1, STAMP));
			} catch (Exception x){}

			try {
			    if (prereg.getProperty((String) o1, "remove") != null)
				timeStamp2 = Long.parseLong(prereg.getProperty((String) o2, STAMP));
			    else
				timeStamp2 = Long.parseLong(smcunreg.getProperty((String) o2, STAMP));
			} catch (Exception x){}

			if (timeStamp1 < timeStamp2) return 1;
			if (timeStamp1 > timeStamp2) return -1;
			return 0;
		    }
		}
		public boolean equals(Object o) { return false;}
	    });
	
	
	for (int i=0; i < array.length; i++) {

	    String key = (String) array[i];

	    switch(whatIsIt(key)) {
	        case Registry.A_LIBRARY:
		    unRegisterLibrary(key);
		    break;

		case Registry.A_TOOL:
		case Registry.A_SERVICE:
		    unRegisterToolOrService(key);
		    break;

		// Toolbox blocks go through registerToolbox here too; that method reads the block from
		// smcreg, not smcunreg, and the block's action property decides what it does.
		case Registry.A_TOOLBOX:
		    registerToolbox(key);
		    break;

		case Registry.A_RUN:
		    runCommandFromProperties(smcunreg.getBlock(key));
		    break;

		case Registry.A_PROPERTY:
		    unRegisterProperty(key);
		    break;

		default:
		    // can only be prereg here...
		    runRemoveCommand(key);
		    break;
	    }

	    // Every removed name leaves the master registry, whether or not its handler reported
	    // success.
	    reg.remove(key);
	}


	// Only the automatic pass deletes the smcunreg file and rewrites the classlist with the jars
	// that the unregister methods queued.
	if (!bSetup) {
	    VRegistry.deleteFile(SMCUNREG);
	    updateClasslist();
	}
    }


    /**
     * Throws FileNotFoundException when the file is absent; doEverything treats that case as
     * nothing to register.
     */
    protected void loadSmcreg() 
	            throws FileNotFoundException, IOException {
	smcreg.load(new FileInputStream(SMCREG));
    }


    protected void loadSmcunreg() 
	            throws FileNotFoundException, IOException {
	smcunreg.load(new FileInputStream(SMCUNREG));
    }


    /**
     * Loads .mcreg files one level down: each subdirectory of preregDir is scanned, files directly
     * in preregDir are ignored, and all blocks accumulate in the single prereg table.
     */
    protected void loadPrereg() 
                    throws FileNotFoundException, IOException  {

	FilenameFilter dirf = new FilenameFilter() {
	        public boolean accept(File dir, String name) {
		    File d = new File(dir + "/" + name);
	    
		    if (d.isDirectory())
			return true;
	    
		    return false;
		};
	    };

	FilenameFilter regf = new FilenameFilter() {
	        public boolean accept(File dir, String name) {
		    if (name.endsWith(SUFFIX))
			return true;

		    return false;
		};
	    };

	// listFiles returns null when preregDir does not exist or cannot be read; that is reported as
	// FileNotFoundException with a localised message.
	File[] dirs = new File(preregDir).listFiles(dirf);
	if (dirs == null) {
	    String s = ViperServer.getMessage("NoPreregDirs", null);
	    throw new FileNotFoundException(s);
	}

	for (int i=0; i<dirs.length; i++) {
	    File[] frags = dirs[i].listFiles(regf);
	    for (int j=0; j<frags.length; j++)
		prereg.load(new FileInputStream(frags[j]));
	}
    }


    //  Load the master registry ...

    protected void loadRegistry()
        throws FileNotFoundException, IOException {

        reg.load(new FileInputStream(regPath));
    }

    //  Write the master registry ...

    protected void storeRegistry()
	          throws FileNotFoundException, IOException {

	// Overwrites regPath with the whole in-memory table; doEverything creates its directory first.
	reg.store(new FileOutputStream(regPath), null);
    }


    /**
     * Removals are found first so that findUpdatedFragments can cancel a removal for a block being
     * re-registered. The totals are fixed before any work runs, so progress shows n out of total,
     * and removals are carried out before additions.
     */
    protected void updateRegistry() {

	findRemovedFragments();
	findNewFragments();
	findUpdatedFragments();

	totalElements = addedSet.size() + removedSet.size();
	totalElements -= countEmptyRemoves();

	removeFragments();
	addFragments();

	// Overlaid progress lines end without a newline, so one is printed after the last of them.
	if (totalElements > 0) {
	    System.err.println("");
	}
    }


    /**
     * Shows the 1-based number of the task about to run, because callers increment
     * elementsCompleted only afterwards: with 2 done out of 10 it prints 3/10. In overlay mode the
     * line is blanked with spaces after a carriage return and the new text has no newline, so the
     * next call overwrites it on a terminal.
     */
    protected void outputProgress(boolean overlay) {
	if (!overlay) {
	    System.err.println(regPhase + " " + (elementsCompleted+1) +
			       "/" + totalElements + " (" +
			       currentTask + ")");
	} else {
	    System.err.print("\r                                                                            ");
	    System.err.print("\r" + regPhase + " " + (elementsCompleted+1) +
			     "/" + totalElements +
			     " (" + currentTask + ")");
	}
    }

    /**
     * Snapshot of the shared static counters; the values belong to whichever Registry pass ran
     * most recently.
     */
    public static com.sun.management.viperimpl.server.RegistryProgress 
    getProgress() {
	RegistryProgress progress = new RegistryProgress();
	progress.completed = elementsCompleted;
	progress.total = totalElements;
	progress.task = currentTask;
	return progress;
    }


    /**
     * toolbox must be tested before tool, because every name starting with toolbox also starts
     * with tool; names matching no prefix give -1.
     */
    protected int whatIsIt(String blockName) {
	if (blockName.startsWith(PROPERTY))
	    return Registry.A_PROPERTY;
        else if (blockName.startsWith(TOOLBOX))
            return Registry.A_TOOLBOX;
	else if (blockName.startsWith(TOOL))
	    return Registry.A_TOOL;
	else if (blockName.startsWith(SERVICE))
	    return Registry.A_SERVICE;
	else if (blockName.startsWith(LIBRARY))
	    return Registry.A_LIBRARY;
	else if (blockName.startsWith(RUNCOMMAND))
	    return Registry.A_RUN;
	else return -1;
    }


    /**
     * Only the exact string 1.0 passes; null and any other text, even 1.00, fail.
     */
    protected boolean isValidVersionNumber(String versionNumber) {
	if ( versionNumber == null )
	    return false;
	if ( versionNumber.compareTo( SMCREG_VERSION ) != 0 )
	    return false;
	return true;
    }


    /**
     * Runs a prereg block's install command, records the block in reg with a fresh stamp, and
     * keeps a copy of its remove script. A block without an install property is skipped and never
     * recorded; a blank install is recorded without running anything or touching progress.
     */
    protected void runInstallCommand(String sectionName) {

	String command = prereg.getProperty(sectionName, "install");
	String dst;

	if (command == null)
	    return;

	Debug.trace("Registry", Debug.INFORMATION,
		    "fragment " + sectionName + " with: " + command , null);

	if (command.trim().length() > 0) {

	    File file = new File(command);
	    currentTask = 
		getMessage("Executing", new String[]{file.getName()});
	    outputProgress(!standalone);
	    elementsCompleted++;

	    if (!standalone) {
		StringBuffer output = new StringBuffer();
		runCommand(command, output);

		if (output.length() > 0) 
		    System.out.println(output);
	    }
	}

	// The block is recorded whatever the command's exit status, because the status runCommand
	// returns is not checked here.
	reg.setBlock(sectionName, prereg.getBlock(sectionName));
	reg.setProperty(sectionName, STAMP, dateFmt.format(new Date()));

	command = prereg.getProperty(sectionName, "remove");

	if (command != null && command.trim().length() > 0) {

	    // Uninstall scripts live in SMC_RTHOME/scripts,
	    // creating sub-dir for it

	    String dirName = SCRIPTS + "/" + sectionName;
	    // Pointing reg's remove property at the copy lets runRemoveCommand still run the script
	    // after the prereg fragment is gone; for example, remove=pkg/undo.sh in block b becomes
	    // SCRIPTS/b/undo.sh. If the copy fails, remove keeps the original path.
	    File dir = new File(dirName);
	    dir.mkdirs();
	    dst = dirName + "/" + (new File(command)).getName();

	    try {
		copyFile(command, dst);
		// chmod goes through runCommand, so it is skipped in standalone mode, and its output is
		// discarded.
		runCommand("chmod +x " + dst, new StringBuffer());
		reg.setProperty(sectionName, "remove", dst);
	    } catch (Exception e) {
		System.out.println(e.getMessage());
	    }
	}
    }


    /**
     * Runs the remove command stored in reg for a prereg block, then deletes the copied script. A
     * missing property does nothing; a blank one also does nothing and, as countEmptyRemoves
     * assumes, adds no progress.
     */
    protected void runRemoveCommand(String sectionName) {
	String command = reg.getProperty(sectionName, "remove");

	if (command == null)
	    return;

	Debug.trace("Registry", Debug.INFORMATION,
		    "Removing fragment " + sectionName + " with: " + command , null);

	if (command.trim().length() > 0) {

	    File file = new File(command);
	    // For the progress label, an existing script shows its file name; any other command shows
	    // its text from smcconf onward, or the whole command when smcconf does not occur.
	    int idx = command.indexOf("smcconf");
	    if (idx < 0) idx = 0;

	    currentTask = 
		getMessage("Executing", new String[] {(file.exists() ? file.getName() : command.substring(idx))});

	    // Only a command without spaces uses overlay progress.
	    outputProgress(command.indexOf(' ') < 0);
	    elementsCompleted++;

	    if (!standalone) {
		StringBuffer output = new StringBuffer();
		runCommand(command, output);

		// Output from commands that mention smcconf or toolbox is not echoed.
		if (output.length() > 0 && command.indexOf("smcconf") < 0
		    && command.indexOf("toolbox") < 0)
		    System.out.println("\n" + output);

		// When the command is a script path, the script and then its directory are deleted;
		// File.delete leaves a non-empty directory in place, and SCRIPTS itself is removed once it
		// is empty.
		file = new File(command);
		if (file.exists()) {
		    file.delete();
		    if (file.getParentFile().exists())
			file.getParentFile().delete();
		}

		file = new File(SCRIPTS);
		if (file.exists()) {
		    String[] list = file.list();
		    if (list == null || list.length <= 0)
			file.delete();
		}
	    }
	}
    }


    /**
     * Expands $SMC_HOME and $SMC_RTHOME, splits the command with QuotedStringTokenizer, runs it
     * with only envArray as its environment, gathers stdout into output and returns the exit
     * status. It returns 0 without running anything in standalone mode, and -1 when the process
     * cannot start, with the error message placed in output.
     */
    protected int runCommand(String command, StringBuffer output) {

	if (standalone) return 0;

	int idx;

	// 9 and 11 are the lengths of $SMC_HOME and $SMC_RTHOME; the two tokens differ at their sixth
	// character, so the order of the loops does not matter, and each loop repeats until no
	// occurrence remains.
	while ((idx = command.indexOf("$SMC_HOME")) != -1) {
	    command = command.substring(0, idx) + VIPER_HOME +
		command.substring(idx+9);
	}

	while ((idx = command.indexOf("$SMC_RTHOME")) != -1) {
	    command = command.substring(0, idx) + VIPER_RTHOME +
		command.substring(idx+11);
	}

	String[] cmdArray = QuotedStringTokenizer.toArray(command);
	Process p = null;

	// if exec fails, return negative int

	int status = -1;

	try {
	    p = Runtime.getRuntime().exec(cmdArray, envArray);
	} catch (IOException ioe) {
	    output.append(ioe.getMessage());
	    return status;
	}

	// Stderr is drained by a thread of its own, so a command that writes much there cannot block.
	final java.io.InputStream err = p.getErrorStream();
	new Thread(() -> {
	    try { err.transferTo(java.io.OutputStream.nullOutputStream()); } catch (IOException x) {}
	}).start();

	try {
	    BufferedReader br =
		new BufferedReader(new InputStreamReader(p.getInputStream()));
	    String line;

	    // Each stdout line is appended after a newline and two spaces, so a printed buffer starts
	    // with a line break.
	    while ((line = br.readLine()) != null) 
		output.append("\n  " + line);

	    br.close();

	} catch (IOException ioe) {
	    Debug.trace("Registry", Debug.WARNING, "Failed to read from process", ioe);
	}

	boolean finished = false;

	// waitFor is retried after each interrupt until the process has ended, and the interrupt is
	// not raised again.
	while (!finished) {
	    try {	
		status = p.waitFor();
		finished = true;
	    } catch (InterruptedException ie) {}
	}

	return status;
 }


    /**
     * Runs a run block's run property after the version check. Progress is shown and counted even
     * in standalone mode, where only the command itself is skipped, and the command's status is
     * not passed to the caller.
     */
    protected void runCommandFromProperties(Properties sectionProperties) {

	if (sectionProperties == null)
	    return;

	String sectionPropertiesVersion = sectionProperties.getProperty(VERSION_KEY);

	if (!isValidVersionNumber(sectionPropertiesVersion)) {
	    // The block name is not known here, so an empty string fills its place in the message.
	    System.out.println(getMessage("BadSmcregVersion", new String[]{"", SMCREG_VERSION}));
	    System.out.println(getMessage("RegistryUpdateFailed", null));
	    return;
	}

	String commandToRun = sectionProperties.getProperty(RUN_KEY);

	currentTask = "Running Command: " + commandToRun;

	outputProgress(!standalone); 

	elementsCompleted++;
	if (!standalone) {

	    StringBuffer output = new StringBuffer();
	    runCommand(commandToRun, output);

	    if (output.length() > 0) 
		System.out.println(output);
	}    
    }


    /**
     * Removes the block's key from its scope through VRegistry. A non-zero code is printed, but
     * removeFragments still drops the block from reg.
     */
    protected void unRegisterProperty(String sectionName) {
	Properties sectionProperties = smcunreg.getBlock(sectionName);
	if (sectionProperties == null)
	    return;

	String sectionPropertiesVersion =
	    sectionProperties.getProperty(VERSION_KEY);
	if ( !isValidVersionNumber(sectionPropertiesVersion) ) {
	    System.out.println(getMessage("BadSmcregVersion", new String[]{ sectionName, SMCREG_VERSION}));
	    System.out.println(getMessage("RegistryUpdateFailed", null));
	    return;
	}

	String propertyToDelete = 
	    sectionProperties.getProperty(KEY_KEY);
	String propertyScope = sectionProperties.getProperty(SCOPE_KEY);

	currentTask = "Unregistering property "+ propertyToDelete;
	outputProgress(!standalone); 
	elementsCompleted++;

	if ( !standalone ) {
	    int retval = VRegistry.removeProperties( propertyToDelete, propertyScope, null );
	    if ( retval != 0 ) {
		System.out.println(getMessage("CantUnRegisterProperty", new String[]{propertyToDelete, String.valueOf(retval)}));
		System.out.println(getMessage("RegistryUpdateFailed", null));
	    }
	}
    }


    /**
     * Deletes the jar from CODEBASE, queues its name for classlist cleanup and drops its VRegistry
     * entry. The version check runs first, so a block with a bad version removes nothing, yet
     * removeFragments still drops it from reg.
     */
    protected void unRegisterToolOrService(String sectionName) {

	Properties sectionProperties = smcunreg.getBlock(sectionName);

	if (sectionProperties == null)
	    return;

	String sectionPropertiesVersion =
	    sectionProperties.getProperty(VERSION_KEY);
	if ( !isValidVersionNumber(sectionPropertiesVersion) ) {
	    System.out.println(getMessage("BadSmcregVersion",  new String[]{sectionName, SMCREG_VERSION}));
	    System.out.println(getMessage("RegistryUpdateFailed", null));
	    return;
	}

	String jarFileToUnRegister = 
	    sectionProperties.getProperty(JARFILE_KEY);

	// trim down if full path is there ...

	String baseJar = jarFileToUnRegister;

	// For com.x.util.jar, lastIndexOf(".jar") finds the extension, the dot before it ends com.x,
	// and baseJar becomes util.jar; a name such as util.jar with no earlier dot is kept whole.
	// baseJar only labels progress.
	int i = jarFileToUnRegister.lastIndexOf(".jar");
	if (i >= 0) {
	    i = jarFileToUnRegister.lastIndexOf('.', i-1);
	    if (i >= 0) baseJar = jarFileToUnRegister.substring(i+1);
	}

	currentTask = "Unregistering " + baseJar;
	outputProgress(!standalone);
	elementsCompleted++;

	if ( !standalone ) {

	    File src = new File(CODEBASE + "/" + jarFileToUnRegister);
	    src.delete();
	
	    classlistRemovals.add(jarFileToUnRegister);

	    if ( !VRegistry.removeEntry(jarFileToUnRegister) ) {
		System.out.println(getMessage("CantUnRegister", new String[]{jarFileToUnRegister}));
		System.out.println(getMessage("RegistryUpdateFailed", null));
	    }
	}
    }


    protected void unRegisterLibrary(String sectionName) {

	Properties sectionProperties = smcunreg.getBlock(sectionName);

	if (sectionProperties == null)
	    return;

	String sectionPropertiesVersion =
	    sectionProperties.getProperty(VERSION_KEY);
	if ( !isValidVersionNumber(sectionPropertiesVersion) ) {
	    System.out.println(getMessage("BadSmcregVersion",  new String[]{sectionName, SMCREG_VERSION}));
	    System.out.println(getMessage("RegistryUpdateFailed", null));
	    return;
	}

	String jarFileToUnRegister = 
	    sectionProperties.getProperty(JARFILE_KEY);

	String scopeToUnregister = sectionProperties.getProperty(SCOPE_KEY);

	// trim down if full path is there ...

	String baseJar = jarFileToUnRegister;

	int i = jarFileToUnRegister.lastIndexOf(".jar");
	if (i >= 0) {
	    i = jarFileToUnRegister.lastIndexOf('.', i-1);
	    if (i >= 0) baseJar = jarFileToUnRegister.substring(i+1);
	}

	currentTask = "Unregistering " + baseJar;
	outputProgress(!standalone);
	elementsCompleted++;

	if ( !standalone ) {

	    // Library jars live in CODEBASE as "<scope>@<jar>" (under tools/ or services/ for ALLTOOL
	    // and ALLSERVICE). "<scope>@<jar>" is queued for classlist removal, so every classlist line
	    // containing it is dropped.
	    File src = new File(CODEBASE + "/" + VRegistry.toAttachedJarName(0, scopeToUnregister, jarFileToUnRegister));
	    // The scope-attached file name must match the one registerLibrary copied into CODEBASE, or
	    // the delete finds nothing.
	    src.delete();
	
	    classlistRemovals.add(scopeToUnregister + "@" + jarFileToUnRegister);

	    String path = VRegistry.removeJarFromEntry( scopeToUnregister, jarFileToUnRegister );

	    if ( path == null ) {
		System.out.println(getMessage("CantUnRegister", new String[]{jarFileToUnRegister}));
		System.out.println(getMessage("RegistryUpdateFailed", null));
	    }
	}
    }


    /**
     * Rewrites CLASSLIST through a .new scratch file, keeping each line that contains none of the
     * queued names; matching is by plain substring anywhere in the line. On any failure the
     * scratch file is deleted and the original is left as it was.
     */
    protected void updateClasslist() {

	if (classlistRemovals.size() == 0)
	    return;

	BufferedReader reader = null;
	PrintWriter writer = null;
	File scratch = new File(CLASSLIST + ".new");

	try {

	    reader = new BufferedReader(new FileReader(CLASSLIST));
	    writer = new PrintWriter
		(new BufferedWriter(new FileWriter(scratch)));

	    String line;

	    while ((line = reader.readLine()) != null) {

		boolean deleteIt = false;

		for (int i=0; i < classlistRemovals.size(); i++) {

		    String pattern = (String) classlistRemovals.elementAt(i);

		    if (line.indexOf(pattern) >= 0) {
			deleteIt = true;
			break;
		    }
		}

		if (!deleteIt)
		    writer.println(line);
	    }

	    writer.flush();
	    writer.close();
	    reader.close();

	    // The rename comes only after both files are closed, so the new list is complete when it
	    // replaces the old one.
	    scratch.renameTo(new File(CLASSLIST));

	} catch (Exception e) {
	    // refrain from continuing ...
	    try {
		if (reader != null) reader.close();
		if (writer != null) writer.close();
	    } catch (Exception x) {}

	    scratch.delete();
	}
    }


    /**
     * Copies src to dst in 8192-byte chunks, creating or truncating dst. Any failure is rethrown
     * as a plain Exception whose message is the formatted FileCopyFailed text with both paths and
     * the cause.
     */
    protected void copyFile(String src, String dst) throws Exception {

	int CHUNKSIZE = 8192;
	FileInputStream is = null;
	FileOutputStream os = null;

	// Copy from src to dst.

	try {
	    is = new FileInputStream(src);
	    os = new FileOutputStream(dst);

	    int n;
	    byte[] b = new byte[CHUNKSIZE];

	    while ((n = is.read(b)) > 0) {
		os.write(b, 0, n);
	    }

	    os.flush();

	} catch (Exception e) {

	    throw new Exception(getMessage("FileCopyFailed", new String[]{src, dst, e.getMessage()}));

	} finally {
	    if (is != null) is.close();
	    if (os != null) os.close();
	}
    }


    /**
     * Appends src to dst without writing into dst directly: dst is copied to dst.new, src is
     * written after it through the same open stream, and the result is renamed over dst. A missing
     * dst is simply created by copyFile.
     */
    protected void appendFile(String src, String dst) throws Exception {

	int CHUNKSIZE = 8192;

	File file = new File(dst);

	if (!file.exists()) {
	    copyFile(src, dst);
	    return;
	}

	File scratch = new File(dst + ".new");
	scratch.createNewFile();

	FileInputStream is = null;
	FileOutputStream os = null;
	int n;
	byte[] b = new byte[CHUNKSIZE];

	try {
	    // copy dst to scratch first
	    
	    is = new FileInputStream(dst);
	    os = new FileOutputStream(scratch);

	    while ((n = is.read(b)) > 0) {
		os.write(b, 0, n);
	    }

	    // Only the input is closed here; os stays open so the second phase continues the same
	    // scratch file.
	    is.close();
	    is = null;

	} catch (Exception e) {
	    if (is != null) is.close();
	    if (os != null) os.close();

	    throw new Exception(getMessage("FileAppend", new String[]{src, dst, e.getMessage()}));
	}

	// now append src to scratch

	try {
	    is = new FileInputStream(src);

	    while ((n = is.read(b)) > 0) {
		os.write(b, 0, n);
	    }

	    os.flush();

	} catch (Exception e) {
	    if (is != null) is.close();
	    if (os != null) os.close();

	    throw new Exception(getMessage("FileAppend", new String[]{src, dst, e.getMessage()}));
	}

	is.close();
	os.close();

	scratch.renameTo(new File(dst));
    }


    //
    // Writes a classlist file next to the runtime home that lists every
    // non-META-INF entry of the JAR as "entry:scope@name:type".
    //

    private String generateClasslist(String jarPath, String scope, String type, String altName) {

	String baseName = (new File(jarPath)).getName();

	int i = baseName.lastIndexOf(".jar");
	if (i >= 0) baseName = baseName.substring(0, i);

	String classListPath = VIPER_RTHOME + "/" + baseName + "_classlist.txt"; 
	JarFile jarFile = null;
	PrintWriter writer = null;

	try {
	    jarFile = new JarFile(jarPath);
	    writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(classListPath))));

	} catch (Exception e) {
	    return null;
	}

	String newName = scope + "@";

	if (altName != null && altName.length() > 0)
	    newName += altName;
	else
	    newName += (new File(jarPath)).getName();

	writer.println("# classes in "+ newName);
	
	Enumeration e = jarFile.entries();
	JarEntry jarEntry;

	while (e.hasMoreElements()) {
	    jarEntry = (JarEntry) e.nextElement();

	    // Entries under META-INF, such as the manifest, are left out of the list.
	    if (jarEntry.getName().startsWith("META-INF"))
		continue;

	    writer.println(jarEntry.getName() + ":" + newName + ":" + type);
	}

	writer.flush();
	writer.close();

	return classListPath;
    }


    /**
     * Registers a tool or service jar from an smcreg block. It copies up to four native libraries
     * and the jar, appends the block's required classlist to CLASSLIST, parses the descriptor and
     * adds a VRegistry entry. Any failure prints a message and returns before reg is updated, so
     * only a complete registration is recorded, and files already copied stay in place. Progress
     * is counted before the work, so a failed block still advances the count.
     */
    protected void registerToolOrService(String sectionName) {

	Properties sectionProperties = smcreg.getBlock(sectionName);

	if (sectionProperties == null)
	    return;

	String sectionPropertiesVersion =
	               sectionProperties.getProperty(VERSION_KEY);

	if ( !isValidVersionNumber(sectionPropertiesVersion) ) {
	    System.out.println(
		    getMessage("BadSmcregVersion", new String[]{sectionName, SMCREG_VERSION}));
	    System.out.println(getMessage("RegistryUpdateFailed", null));
	    return;
	}

	String jarFileToRegister = 
	    sectionProperties.getProperty(JARFILE_KEY);

	// trim down if full path is there ...

	String baseJar = jarFileToRegister;

	int i = jarFileToRegister.lastIndexOf(".jar");
	if (i >= 0) {
	    i = jarFileToRegister.lastIndexOf('.', i-1);
	    if (i >= 0) baseJar = jarFileToRegister.substring(i+1);
	}

	currentTask = "Registering " + baseJar;

	outputProgress(!standalone);

	elementsCompleted++;

	String infoXMLName = 
	    sectionProperties.getProperty(XMLFILE_KEY);

	if (!standalone) {

	    String src = "";
	    String dst = "";
	    java.util.Vector vNativeLibs = new Vector();

	    // Native libraries come from nativelib0 to nativelib3 and are copied into LIB under their
	    // base names, which are also passed to VRegistry; gaps in the numbering are skipped.
	    for( i = 0; i < 4; i++ ) {
		src = sectionProperties.getProperty(NATIVELIB_KEY+i); 
		if( (src != null) && (src.length() != 0) ) {
		    String baseName = (new File(src)).getName();
		    vNativeLibs.add( baseName );

		    dst = LIB + "/" + baseName;
		    try {
			copyFile(src, dst);
		    } catch (Exception e) {
			System.out.println(e.getMessage());
			System.out.println(
			          getMessage("RegistryUpdateFailed", null));
			return;
		    }
		}
	    }

	    try {
		src = sectionProperties.getProperty(SRCJAR_KEY);

		if (src == null || src.length() == 0)
		    throw new Exception(
			getMessage("CantFindJar", new String[]{ baseJar }));

		// The jar is stored in CODEBASE under its jarfile name, which unRegisterToolOrService
		// deletes later.
		dst = CODEBASE + "/" + jarFileToRegister;
		copyFile(src, dst);

	    } catch (Exception e) {
		System.out.println(e.getMessage());
		System.out.println(getMessage("RegistryUpdateFailed", null));
		return;
	    }
	    
	    try {
		
                src = sectionProperties.getProperty(CLASSLIST_KEY);

                if (src == null || src.length() == 0)
                    throw new Exception(
                           getMessage("CantFindClasslist", null));

		appendFile(src, CLASSLIST);

	    } catch (Exception e) {
		System.out.println(e.getMessage());
		System.out.println(
			getMessage("RegistryUpdateFailed", null));
		return;
	    }

	    ComponentInfo ci = null;

	    try {

		ci = DescriptorManager.createDescriptor( (new File (infoXMLName)).toURL() );

	    } catch (Exception x) {
		System.out.println(
			getMessage("CantParseDescriptor", new String[]{jarFileToRegister, x.getMessage()}));
		System.out.println(
			getMessage("RegistryUpdateFailed", null));
		return;
	    }

	    String[] names = null;

	    // names stays null when there are no native libraries.
	    if( vNativeLibs.size() > 0 ) {
		names = new String[vNativeLibs.size()];
		vNativeLibs.copyInto( names );
	    }

	    LibInfoImpl ti = VRegistry.addEntry(ci, names);

	    if ( ti == null ) {
		System.out.println(getMessage("CantRegister", new String[]{jarFileToRegister}));
		System.out.println(getMessage("RegistryUpdateFailed", null));
		return;
	    }
	}

	// Reached after a successful registration, or in standalone mode, where nothing was copied but
	// the block is still recorded.
	reg.setBlock(sectionName, smcreg.getBlock(sectionName));
	reg.setProperty(sectionName, STAMP, dateFmt.format(new Date()));
    }


    /**
     * Works like registerToolOrService, but the jar is stored under a scope-attached name, the
     * classlist is optional and is generated from the jar when absent, and the jar joins the
     * scope's entry through addJarToEntry.
     */
    protected void registerLibrary(String sectionName) {

	Properties sectionProperties = smcreg.getBlock(sectionName);

	if (sectionProperties == null)
	    return;

	String sectionPropertiesVersion =
	               sectionProperties.getProperty(VERSION_KEY);

	if ( !isValidVersionNumber(sectionPropertiesVersion) ) {
	    System.out.println(
		    getMessage("BadSmcregVersion", new String[]{sectionName, SMCREG_VERSION}));
	    System.out.println(getMessage("RegistryUpdateFailed", null));
	    return;
	}

	String jarFileToRegister = 
	    sectionProperties.getProperty(JARFILE_KEY);

	String scopeOfJar = sectionProperties.getProperty(SCOPE_KEY);

	// trim down if full path is there ...

	String baseJar = jarFileToRegister;

	int i = jarFileToRegister.lastIndexOf(".jar");
	if (i >= 0) {
	    i = jarFileToRegister.lastIndexOf('.', i-1);
	    if (i >= 0) baseJar = jarFileToRegister.substring(i+1);
	}

	currentTask = "Registering " + baseJar;

	outputProgress(!standalone);

	elementsCompleted++;

	if (!standalone) {

	    String src = "";
	    String dst = "";
	    java.util.Vector vNativeLibs = new Vector();

	    for( i = 0; i < 4; i++ ) {
		src = sectionProperties.getProperty(NATIVELIB_KEY+i); 
		if( (src != null) && (src.length() != 0) ) {
		    String baseName = (new File(src)).getName();
		    vNativeLibs.add( baseName );

		    dst = LIB + "/" + baseName;
		    try {
			copyFile(src, dst);
		    } catch (Exception e) {
			System.out.println(e.getMessage());
			System.out.println(
			          getMessage("RegistryUpdateFailed", null));
			return;
		    }
		}
	    }

	    boolean isAutoGeneratedClasslist;

	    try {
		src = sectionProperties.getProperty(SRCJAR_KEY);

		if (src == null || src.length() == 0)
		    throw new Exception(
			       getMessage("CantFindJar", new String[]{ baseJar }));

		dst = CODEBASE + "/" + VRegistry.toAttachedJarName(0, scopeOfJar, jarFileToRegister);
		copyFile(src, dst);

		// Assigned inside the try whose catch returns, so the flag is definitely set when the
		// classlist step reads it.
		isAutoGeneratedClasslist = false;

	    } catch (Exception e) {
		System.out.println(e.getMessage());
		System.out.println(getMessage("RegistryUpdateFailed", null));
		return;
	    }
	    
	    try {
		
                src = sectionProperties.getProperty(CLASSLIST_KEY);

                if (src == null || src.length() == 0) {
		    src = generateClasslist(sectionProperties.getProperty(SRCJAR_KEY), 
					    scopeOfJar, LIBRARY, jarFileToRegister);
		    isAutoGeneratedClasslist = true;
		}

                if (src == null || src.length() == 0)
                    throw new Exception(
                           getMessage("CantFindClasslist", null));

		appendFile(src, CLASSLIST);

		// A generated classlist is temporary and is deleted whether appending succeeds or fails; a
		// classlist named in the block is never deleted.
		if ( isAutoGeneratedClasslist )
		    (new File(src)).delete();

	    } catch (Exception e) {
		if ( isAutoGeneratedClasslist && src != null )
		    (new File(src)).delete();

		System.out.println(e.getMessage());
		System.out.println(
			getMessage("RegistryUpdateFailed", null));
		return;
	    }

	    String[] names = null;

	    if( vNativeLibs.size() > 0 ) {
		names = new String[vNativeLibs.size()];
		vNativeLibs.copyInto( names );
	    }

	    String path = VRegistry.addJarToEntry(scopeOfJar, jarFileToRegister, names);

	    if ( path == null ) {
		System.out.println(getMessage("CantRegister", new String[]{jarFileToRegister}));
		System.out.println(getMessage("RegistryUpdateFailed", null));
		return;
	    }
	}

	reg.setBlock(sectionName, smcreg.getBlock(sectionName));
	reg.setProperty(sectionName, STAMP, dateFmt.format(new Date()));
    }

    
    /**
     * Applies a toolbox block by running its pre-operation command and then its operation command.
     * The first token of each is a class name, loaded and run as a toolInf with the whole token
     * array, and handleToolboxResult turns its status into messages and file moves. A non-zero
     * result from the first step stops the second. Unlike the other register methods, it never
     * records the block in reg.
     */
    protected synchronized void registerToolbox(String sectionName) {

        Properties sectionProperties = smcreg.getBlock(sectionName);

        if (sectionProperties == null)
            return;

        String sectionPropertiesVersion =
                       sectionProperties.getProperty(VERSION_KEY);

        if ( !isValidVersionNumber(sectionPropertiesVersion) ) {
            System.out.println(
                    getMessage("BadSmcregVersion",
			       new String[]{sectionName, SMCREG_VERSION}));
            System.out.println(getMessage("RegistryUpdateFailed", null));
            return;
        }

        String beanNameToRegister = "???";
        String whatIsIt = "???";

        // The displayed name comes from the first of tool, folderName, toolbox or tbxUrl that is
        // present; with none of them it stays ???.
        if (sectionProperties.getProperty("tool") != null) {
            whatIsIt = "tool";
            beanNameToRegister = sectionProperties.getProperty("tool");
        } else if (sectionProperties.getProperty("folderName") != null) {
            whatIsIt = "folder";
            beanNameToRegister = sectionProperties.getProperty("folderName");
	} else if (sectionProperties.getProperty("toolbox") != null) {
	    whatIsIt = "toolbox";
	    beanNameToRegister = sectionProperties.getProperty("toolbox");	
	} else if (sectionProperties.getProperty("tbxUrl") != null) {
	    whatIsIt = "tbxUrl";
	    beanNameToRegister = sectionProperties.getProperty("tbxUrl");	
	}

        // trim down if full path is there ...

        String baseName = beanNameToRegister;

        // A .tbx name is cut after its last slash and other names after their last dot, so
        // a/b/x.tbx shows as x.tbx and com.x.MyTool as MyTool; a .tbx name with no slash is kept
        // whole.
        int i = beanNameToRegister.lastIndexOf('.');
        if (i >= 0) {
            if (beanNameToRegister.endsWith(".tbx"))
                i = beanNameToRegister.lastIndexOf('/');
            if (i >= 0) baseName = beanNameToRegister.substring(i+1);
	    else baseName = beanNameToRegister.substring(i+1);	
        }

        String action =
            sectionProperties.getProperty("action");

        // Both add and create are labelled as registering; any other action is labelled as
        // unregistering.
        if (action.equals("add"))
            currentTask = getMessage("RegisterToolbox",
				     new String[]{ baseName});
        else if (action.equals("create"))
            currentTask = getMessage("RegisterToolbox",
				     new String[]{ baseName});
        else
            currentTask = getMessage("UnregisterToolbox",
				     new String[]{baseName});

        outputProgress(!standalone);

        elementsCompleted++;

	// force is on only for the exact values 1 and true.
	boolean forceFlag = false;
	String force = sectionProperties.getProperty("force");
	if (force != null && ("1".equals(force) || "true".equals(force)))
	    forceFlag = true;

	// pre-operation always runs before operation; an absent or empty one is skipped.
	String[] operations = {"pre-operation", "operation"};

	for (i = 0; i < operations.length; i++) {

	    String op = sectionProperties.getProperty(operations[i]);


	    if (op == null || op.length() == 0)
		continue;

	    String[] args = QuotedStringTokenizer.toArray(op);

	    // In standalone mode the commands are split into tokens but not run.
	    if ( !standalone ) {

		toolInf cl = null;

		try {

		    cl = (toolInf) (Class.forName(args[0])).newInstance();
		    cl.exec(args);

		} catch (Exception x) {

		    // An exception with an empty message falls through, and its result is then checked
		    // normally. One with a message, or none, is printed and ends this toolbox block.
		    if (x.getMessage() == null || x.getMessage().length() > 0) {
			System.out.println("\n" + x.getMessage());
			if (cl != null && cl.getExecStatus() != 0)
			    handleToolboxResult(action, args, 
						whatIsIt, forceFlag, 
						cl.getExecStatus());
			return;
		    }
		}

		// A non-zero return means a failure has been printed, so any remaining operation is
		// skipped.
		if (handleToolboxResult(action, args, 
					whatIsIt, forceFlag, 
					cl.getExecStatus()) != 0)
		    return;
	    }
	}
    }


    /**
     * Interprets a toolbox command's status by the action and by whether args[0] contains
     * checktool or addtool. It returns 1 after printing a failure and 0 otherwise; statuses
     * without a case, and other commands, return 0.
     */
    private int handleToolboxResult(String action, String[] args, String type, 
				    boolean force, int result) {

	if (action.equalsIgnoreCase("create")) {

	    // A successful check renames the -o file to the same path minus its last four characters,
	    // so box.tbx.new becomes box.tbx; a failure deletes the -o file.
	    if (args[0].indexOf("checktool") >= 0) {
		switch (result) {
		    case 0:
		        String outName = getArgValue(args, "-o");
			String name = outName.substring(0, outName.length()-4);
			File tbxout = new File(outName);
			File tbx = new File(name);
			tbxout.renameTo(tbx);
			break;
		    default:
			outName = getArgValue(args, "-o");
			name = outName.substring(0, outName.length()-4);
			tbxout = new File(outName);
			tbxout.delete();
			String argT = getArgValue(args, "-T");
			if (argT != null && argT.equals("urlLink"))
			    System.out.println(getMessage("InvalidURL",
					new String[]{getArgValue(args, "-t")}));
			else
			    System.out.println(getMessage("CantCreateToolbox",
							  new String[]{name}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		}
	    }
	} else if (action.equalsIgnoreCase("add")) {

	    if (args[0].indexOf("checktool") >= 0) {

		switch (result) {
		    case 0:
			// Status 0 from checktool under add is refused with CantOverwriteToolbox unless force
			// is set; with force, the -f file's modification time is set to now.
			if (!force) {
			    System.out.println(
			        getMessage("CantOverwriteToolbox", 
					   new String[]{getMessage(type, null), 
							getMessage(type, null)}));
			    System.out.println(
				getMessage("RegistryUpdateFailed", null));
			    return 1;
			}
			File tbx = new File(getArgValue(args, "-f"));
			tbx.setLastModified((new Date()).getTime());
			break;
		    case 2:
			System.out.println(getMessage("CantLocate",
				new String[]{getMessage("folder", null), 
					     getArgValue(args, "-F")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		    case 3:
			System.out.println(getMessage("BadSmallIcon",
					new String[]{getArgValue(args, "-m")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		     case 4:
			System.out.println(getMessage("BadLargeIcon",
					new String[]{getArgValue(args, "-L")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		     case 5:
			System.out.println(getMessage("MultipleFolders",
					new String[]{getArgValue(args, "-F")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		}
	    } else if (args[0].indexOf("addtool") >= 0) {
		switch (result) {
		    case 0:
			// addtool writes its result to the -o file, which then replaces the -f file.
			File tbxout = new File(getArgValue(args, "-o"));
			File tbx = new File(getArgValue(args, "-f"));
			tbxout.renameTo(tbx);
			break;
		    default:
			if (type.equals(TOOL))
			    System.out.println(getMessage("AddToolFailed",
						new String[]{getMessage(type, null),
							     getArgValue(args, "-c")}));
			else
			    System.out.println(getMessage("AddToolFailed",
						new String[]{getMessage(type, null),
							     getArgValue(args, "-t")}));
			System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		}    
	    }
	} else if (action.equalsIgnoreCase("remove")) {

	    // Removal only interprets checktool, whose -O option selects a check step or a delete
	    // step.
	    if (args[0].indexOf("checktool") < 0)
		return 0;

	    // getArgValue returns an empty string, never null, for a missing option, so these equals
	    // calls never meet null; any other -O value returns 0.
	    if (getArgValue(args, "-O").equals("check")) {
		switch (result) {
		    case 0:
			break; // nothing to do
		    case 2:
			System.out.println(getMessage("CantLocate",
				new String[]{getMessage("folder", null),
					     getArgValue(args, "-F")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		    case 3:
			System.out.println(getMessage("BadSmallIcon",
					new String[]{getArgValue(args, "-m")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		    case 4:
			System.out.println(getMessage("BadLargeIcon",
					new String[]{getArgValue(args, "-L")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		    case 5:
			System.out.println(getMessage("MultipleFolders",
					new String[]{getArgValue(args, "-F")}));
		        System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		    default:
			if (type.equals(TOOL))
			    System.out.println(getMessage("CantLocate",
						new String[]{getMessage(type, null),
						getArgValue(args, "-c")}));
			else if (type.equals("tbxUrl"))
			    System.out.println(getMessage("CantLocate",
						new String[]{getMessage(type, null),
						getArgValue(args, "-t")}));

			else
			    System.out.println(getMessage("CantLocate",
						new String[]{getMessage(type, null),
							 getArgValue(args, "-n")}));
			System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		}
	    } else if (getArgValue(args, "-O").equals("delete")) {
		switch (result) {
		    case 0:
			File tbxout = new File(getArgValue(args, "-o"));
			File tbx = new File(getArgValue(args, "-f"));
			tbxout.renameTo(tbx);
			break;
		    default:
			if (type.equals(TOOL))
			    System.out.println(getMessage("DeleteToolFailed",
						new String[]{getMessage(type, null),
						getArgValue(args, "-c")}));
			else
			    System.out.println(getMessage("DeleteToolFailed",
						new String[]{getMessage(type, null),
							getArgValue(args, "-n")}));
			System.out.println(
			    getMessage("RegistryUpdateFailed", null));
			return 1;
		}
	    }
	}


	return 0;
    }


    /**
     * Returns the token after the first exact match of option: for {cmd, -f, a.tbx}, option -f
     * gives a.tbx. Returns an empty string when args is null or the option is absent.
     */
    private String getArgValue(String[] args, String option) {
	String value = "";

	if (args == null)
	    return value;

	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals(option)) {
		value = args[i+1];
		break;
	    }
	}

	return value;
    }


    /**
     * Adds key=value to the given scope through VRegistry: key a and value b are sent as a=b, and
     * a missing value appears as the text null. A non-zero code is reported, and the block is then
     * not recorded in reg.
     */
    protected void registerProperty(String sectionName) {
	Properties sectionProperties = smcreg.getBlock(sectionName);

	if (sectionProperties == null)
	    return;

	String sectionPropertiesVersion =
	               sectionProperties.getProperty(VERSION_KEY);

	if ( !isValidVersionNumber(sectionPropertiesVersion) ) {
	    System.out.println(getMessage("BadSmcregVersion", 
					  new String[]{sectionName, SMCREG_VERSION}));
	    System.out.println(getMessage("RegistryUpdateFailed", null));
	    return;
	}

	String keyToRegister = sectionProperties.getProperty(KEY_KEY) ;
	String valueToRegister =
	    sectionProperties.getProperty( VALUE_KEY );
	String scopeToRegister = sectionProperties.getProperty(SCOPE_KEY);

	String keyValuePair = keyToRegister + "=" + valueToRegister;

	currentTask = "Registering " + keyValuePair;
	outputProgress(!standalone); 
	elementsCompleted++; 

	if ( !standalone ) {
	    int retval = VRegistry.addProperties( keyValuePair, scopeToRegister, null );
	    if ( retval != 0 ) {
		System.out.println(getMessage("CantRegisterProperty", new String[]{keyValuePair, String.valueOf(retval)}));
		System.out.println(getMessage("RegistryUpdateFailed", null));
		return;
	    }
	}
	
	reg.setBlock(sectionName, smcreg.getBlock(sectionName));
	reg.setProperty(sectionName, STAMP, dateFmt.format(new Date()));
    }


    //  Backup smcreg and smcunreg after setup if necessary.
    //  If it's not a setup, then new smcreg and smcunreg will
    //  be merged with old ones and removed.
    //

    protected void merge() {
	final String BAKSUFFIX = ".bak";
	String[] files = { SMCREG, SMCUNREG };

	// In the setup pass the smcreg and smcunreg files are only moved aside to .bak; the automatic
	// pass's merge brings their blocks back.
	if (bSetup) {
	    for (int i=0; i<files.length; i++) {
		File file = new File(files[i]);
		File fileBak = new File(files[i] + BAKSUFFIX);

		if (file.exists())
		    file.renameTo(fileBak);
	    }

	    return;
	}

	// For each .bak file: with no live file it is simply renamed back; otherwise its blocks are
	// folded into the live file with regLevels after it, and the .bak is deleted. If either file
	// cannot be loaded, the .bak is left for a later run.
	for (int i=0; i<files.length; i++) {
	    File fileBak = new File(files[i] + BAKSUFFIX);

	    if (fileBak.exists()) {
		File file = new File(files[i]);

		if (!file.exists())
		    fileBak.renameTo(file);
		else {
		    // This local table shadows the reg field, so the master registry is not touched here.
		    SectionedProperties reg = new SectionedProperties();
	            SectionedProperties regBak = new SectionedProperties();

		    try {
			reg.load(new FileInputStream(files[i]));
			regBak.load(new FileInputStream(files[i]+ BAKSUFFIX));
		    } catch (Exception e) {
			Debug.trace("Registry", Debug.WARNING,
				    null, e);
			continue;
		    }

		    Iterator it = reg.blockNames();
		    // regLevel starts at one more than the live file's block count, so with 3 live blocks
		    // the .bak blocks get 4, 5 and onward; a .bak block with the same name as a live one
		    // replaces it.
		    int regLevel = 1;
		    
		    regLevel = 1;

		    while (it.hasNext()) {
			regLevel++;
			it.next();
		    }

		    it = regBak.blockNames();
		    while (it.hasNext()) {
			String key = (String) it.next();
			reg.setBlock(key, regBak.getBlock(key));
			reg.setProperty(key, "regLevel", String.valueOf(regLevel));

			regLevel++;
		    }

		    try {
			reg.store(new FileOutputStream(files[i]), null);
		    } catch (Exception e) {
			System.out.println(e.getMessage());
		    }

		    fileBak.delete();
		}
	    }
	 }
    }


    /**
     * Runs the setup pass and then the automatic pass, each as a fresh Registry that merges,
     * loads, updates and stores the master registry. Missing input files count as empty, and other
     * load or store errors are only traced, so both passes always run.
     */
    public static void doEverything() {

	/** 
	    For setup installation
	    */

	Registry reg = new Registry(true);

	// the run-time directories the blocks are copied and recorded into
	new File(LIB).mkdirs();
	// storeRegistry writes into this directory, so it must exist before the first store.
	new File(regPath).getParentFile().mkdirs();
	VRegistry.getCodebase();

	// run preregister script(s)

	File configScript = new File(VIPER_HOME + "/bin/smcpreconfig");
	// The preconfig script runs before merge and before any fragment is loaded, so anything it
	// writes is read afterwards.
	if (configScript.exists()) reg.runCommand(configScript.getPath(), new StringBuffer());

	// merge .bak files if necessary

	reg.merge();

	// load all fragments from prereg ...

	try { reg.loadPrereg(); } 
	catch (FileNotFoundException fnf) {}
	catch (IOException ioe) {
	    Debug.trace("Registry", Debug.WARNING, null, ioe);
	}

	// load the master registry ...

	try { reg.loadRegistry(); } 
	catch (FileNotFoundException fnf) {}
	catch (IOException ioe) {
	    Debug.trace("Registry", Debug.WARNING, null, ioe);
	}

	// update the registry ...

	reg.updateRegistry();

	// save the master registry ...

	try { reg.storeRegistry();  } 
	catch (Exception e) {
	    Debug.trace("Registry", Debug.WARNING, null, e);
	}

	/**
	   For automatic configuration
	   */

	reg = new Registry(false);

	// merge .bak files if necessary

	reg.merge();

	// smcreg and smcunreg are loaded only in this second pass; a missing file leaves its table
	// empty.
	try { reg.loadSmcreg(); }
	catch (FileNotFoundException fnf) {}
	catch (IOException ioe) {
	    Debug.trace("Registry", Debug.WARNING, null, ioe);
	}

	try { reg.loadSmcunreg(); }
	catch (FileNotFoundException fnf) {}
	catch (IOException ioe) {
	    Debug.trace("Registry", Debug.WARNING, null, ioe);
	}

	// load the master registry ...

	try { reg.loadRegistry(); } 
	catch (FileNotFoundException fnf) {}
	catch (IOException ioe) {
	    Debug.trace("Registry", Debug.WARNING, null, ioe);
	}

	// update the registry ...

	reg.updateRegistry();

	// save the master registry ...

	try { reg.storeRegistry(); } 
	catch (Exception e) {
	    Debug.trace("Registry", Debug.WARNING, null, e);
	}
    }


    /**
     * Entry point; the arguments are ignored.
     */
    public static void main(String[] args) {
	doEverything();
    }
}
