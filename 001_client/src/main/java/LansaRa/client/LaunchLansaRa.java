package LansaRa.client;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ToolContext;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VTool;
import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VLogEvent;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.VDisplayModel;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.Launch;
import com.sun.management.viper.services.LaunchInfo;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.Debug;
import com.sun.management.viper.util.ResourceManager;

import java.awt.Component;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/** <br>
  *
  * The LaunchLansaRa is a module which provides a mechanism to launch
  * remote applications back from the Viper server to the console client.
  *
  * <br>
  * It does this by using the Launch service
  * <br>
  *
  */

public class LaunchLansaRa extends VTool
{
  // VConsoleProperties shared by this VTool and the VConsole
  // containing this VTool.
  protected VConsoleProperties properties = null;

  // Collection of listeners.
  protected Vector listeners = null;

  // VDisplayModel
  protected VDisplayModel displayModel = null;

  // ToolInfrastructure
  protected ToolInfrastructure inf = null;

  // ToolContext
  protected ToolContext myContext = null;

  /**
   * Launch service looked up in init; every launch goes through it, so init must have succeeded
   * before start is called.
   */
  protected Launch appService = null;

  // Root node of tool.
  protected VScopeNode rootNode = null;

  protected VScopeNode toolNode = null;

  /**
   * Rebuilt on every launch from the current command, type, parameters and environment fields.
   */
  protected LaunchInfo appInfo = null;

  protected String appName = null;
  protected String appCommand = null;
  protected String appType = null;
  protected String appCategory = null;
  protected String[] appParams = null;
  protected String[] appEnvs = null;

  /**
   * Static, so ticking "do not show again" in one tool instance suppresses the X host dialog for
   * every instance in this VM.
   */
  protected static boolean showInfoD = true;

  protected XHostDialog infoD = null;

  /**
   * Never assigned; setToolContext declares a local of the same name that shadows it.
   */
  protected String displayHost = null;

  /** Parent Component used for dialog display when the console is associated
      to the vconsole.frame
   */
  protected Component parentComp = null;


  /** Bundle for localized information
   */
  private static ResourceBundle resource = null;

  /** Use to map the generic icon
   */
  private static final String PERFMETER1 = "perfmeter";

  private static final String PERFMETER2 = "sdtperfmeter";

  /** Use to map the generic icon
   */
  private static final String PROCESS_MANAGER = "sdtprocess";

  /** Use to map the generic icon
   */
  private static final String DIRECTORY_SERVICES = "dsadmintool";

  /** Use to map the generic icon
   */
  private static final String PRODUCT_REGISTRY = "prodreg";

  /** Use to map the generic icon
   */
  private static final String SOFTWARE_MANAGER = "swmtool";

  /** Use to map the generic icon
   */
  private static final String WORKSTATION_INFO1 = "wsinfo";

  private static final String WORKSTATION_INFO2 = "sdtwsinfo";

  /** Use to map the generic icon
   */
  private static final String BACKUP_TOOL = "networker";

  /** Use to map the generic icon
   */
  private static final String TERMINAL = "dtterm";

  /** Use to map the generic icon
   */
  private static final String APPLICATION_MANAGER = "dtappsession";

  /** Use to map the generic icon
   */
  private static final String ANSWERBOOK = "ANSWERBOOK";

  /**Resource for this class
   */
  private static final String LEGACY_RESOURCE =
    "LansaRa.client.LaunchLansaRaResources";

  /**
   * Built in init from the bundle; both stay null if the resources fail to load.
   */
  protected MessageFormat launchAttmpt = null;
  protected MessageFormat description = null;


  // VTool interface methods

  // init - gets called to initialize the tool
  //
  public void init(ToolInfrastructure inf) throws
      com.sun.management.viper.CriticalStopException
  {
    // could save inf reference to link back to server
    // to get naming or other services
    this.inf = inf;

    // Any failure to obtain the Launch service is fatal to the tool, so it is wrapped as a
    // CriticalStopException.
    try
    {
      appService = (Launch)inf.getServiceByName(ServiceList.LAUNCH);
    }
    catch (Exception e)
    {
      throw new CriticalStopException(e.toString());
    }

    // initialize resource bundle
    try
    {
      resource =
        ResourceManager.getBundle(LEGACY_RESOURCE, this.getClass());

      // The dialog gets whatever properties are set at this point; if setProperties has not run
      // yet, that is null.
      infoD =
        new XHostDialog(resource);

      infoD.setProperties(properties);

      launchAttmpt =
        new MessageFormat(
          ResourceManager.getString("AttemptingLaunch", resource));

      description =
        new MessageFormat(
          ResourceManager.getString("DetailedDescription", resource));

      // Relies on setToolContext having run first: rootNode and appCommand are created there, and
      // this dereferences rootNode.
      rootNode.setDescription(
         description.format(new Object[] {
           appCommand, inf.getIdentity().getAuthenHost()
         })
      );
    }
    catch (MissingResourceException mre)
    {
      // Only missing resources are caught; the tool still loads, but infoD and the formats may
      // stay null.
      Debug.trace("Legacy Launch Tool",Debug.ERROR,"Can\'t load resources.", mre);
    }

    // start later uses infoD and launchAttmpt, so a resource failure here surfaces there.
    return;
  }

  // setToolContext
  //
  // Set the context info for this instance of the tool,
  // like display name, description, parameters, help.
  // Note that these parameters may change from one instance
  // of the tool to another, so the tool is responsible for
  // adding these to the tool info objects (VScopeNode and VWorkspace)
  // it creates.
  //
  public void setToolContext(ToolContext tc)
  {
    // for the launch legacy tool, we have these parameters
    // 1. application name
    // 2. application command
    // 3. application type
    // 4. application category

    myContext = tc;

    // housekeeping to find the real host name and port number for a console
    String hostAddress = null;
    // Local names shadow the fields; only appEnvs carries the result out of this method.
    String displayHost = null;
    String displayTerminal = null;
    String legacyDisplay = null;

    // getProperty can throw SecurityException; any failure is treated as "no legacy display set".
    try
    {
      legacyDisplay = System.getProperty("viper.legacydisplay");
    }
    catch (Throwable t) { }

    if (legacyDisplay != null)
    {
      // Splits an X display string such as "host:0.0" into host "host" and terminal "0.0".
      int subIndex = legacyDisplay.indexOf(":");

      // With no host part (":0.0", index 0) or no colon (index -1), displayHost stays null and the
      // local host is used; with no colon the whole string becomes the terminal.
      if ( subIndex > 0)
        displayHost = legacyDisplay.substring(0, subIndex);
      displayTerminal = legacyDisplay.substring(subIndex + 1, legacyDisplay.length());

      try
      {
        if (displayHost != null && displayHost.trim().length() > 0)
        {
          // Resolved to a numeric address so the remote server can reach this display without
          // resolving the client's name.
          hostAddress = InetAddress.getByName(displayHost).getHostAddress();
        }
        else
        {
          hostAddress = InetAddress.getLocalHost().getHostAddress();
        }
      }
      catch(UnknownHostException e)
      {
        // On failure hostAddress stays null and no DISPLAY is sent.
        Debug.trace("LegacyLauncher", Debug.ERROR, "Unknown host: " + displayHost, e);
      }
    }

    // With no display known (viper.legacydisplay unset, or its host not found) no DISPLAY is
    // sent, so the application keeps the one of the server's environment.
    if (hostAddress != null)
    {
      hostAddress = hostAddress + ":";
      hostAddress = hostAddress + displayTerminal;

      appEnvs = new String[1];

      appEnvs[0] = "DISPLAY=" + hostAddress;
    }

    appName = (String)myContext.getParameter("Name");
    appCommand = (String)myContext.getParameter("Command");
    appType = (String)myContext.getParameter("Type");
    appCategory = (String)myContext.getParameter("Category");

    String val = (String)myContext.getParameter("Parameters");

    // Parameters are split on whitespace, e.g. "-a  -b x" gives {"-a","-b","x"}; quoting is not
    // honoured. When absent, appParams stays null.
    if (val != null && val.trim().length() > 0)
    {
      StringTokenizer st = new StringTokenizer(val);

      int noOfParams = st.countTokens();

      appParams = new String[noOfParams];

      int i = 0;

      while (st.hasMoreTokens())
      {
        appParams[i++] = st.nextToken().trim();
      }
    }

    // rootNode is created here, not in the constructor, so init must come after this method.
    rootNode = new VScopeNode();
    rootNode.setTool(this);

    if (appName != null)
    {
      rootNode.setText(appName);
    }
    else
    {
      rootNode.setText(ResourceManager.getString("Legacy Application", resource));
    }


    // appName and appCommand are dereferenced below, so whenever Type is set, Name and Command
    // must be set too.
    if (appType != null)
    {
      /* backup, dtterms, wsinfo's, answerbook, appmngr */

      String bigIconName = "";
      String smallIconName = "";

      String applicationName = appName.toUpperCase();

      String iconType = appType.toUpperCase();

      // get the executable/script name without the path
      int lastIndex = appCommand.lastIndexOf("/");

      // Only commands with a path separator get a specific icon; a bare command name falls through
      // to the default icons below.
      if (lastIndex >= 0)
      {
        String commandName = appCommand.substring((lastIndex+1));

        if (commandName.equals(PERFMETER1) ||
          commandName.equals(PERFMETER2))
        {
          bigIconName = "images/perf_meter_32.gif";
          smallIconName = "images/perf_meter_16.gif";
        }
        else if(commandName.equals(PROCESS_MANAGER))
        {
          bigIconName = "images/procman_32.gif";
          smallIconName = "images/procman_16.gif";
        }
        else if(commandName.equals(DIRECTORY_SERVICES))
        {
          bigIconName = "images/sunds_32.gif";
          smallIconName = "images/sunds_16.gif";
        }
        else if(commandName.equals(PRODUCT_REGISTRY))
        {
          bigIconName = "images/spr_32.gif";
          smallIconName = "images/spr_16.gif";
        }
        else if(commandName.equals(SOFTWARE_MANAGER))
        {
          bigIconName = "images/swman_32.gif";
          smallIconName = "images/swman_16.gif";
        }
        else if(commandName.equals(WORKSTATION_INFO1) ||
                commandName.equals(WORKSTATION_INFO2))
        {
          bigIconName = "images/workinfo_32.gif";
          smallIconName = "images/workinfo_16.gif";
        }
        else if(commandName.equals(BACKUP_TOOL))
        {
          bigIconName = "images/backup_32.gif";
          smallIconName = "images/backup_16.gif";
        }
        else if(commandName.equals(TERMINAL))
        {
          bigIconName = "images/exe_gen_32.gif";
          smallIconName = "images/exe_gen_16.gif";
        }
        else if(applicationName.equals(ANSWERBOOK))
        {
          bigIconName = "images/ab2_32.gif";
          smallIconName = "images/ab2_16.gif";
        }
        else if(commandName.equals(APPLICATION_MANAGER))
        {
          bigIconName = "images/appmgr_32.gif";
          smallIconName = "images/appmgr_16.gif";
        }
        else if(iconType.equals("CLI"))
        {
          bigIconName = "images/cli_32.gif";
          smallIconName = "images/cli_16.gif";
        }
        else if(iconType.equals("XAPP"))
        {
          bigIconName = "images/xapp_32.gif";
          smallIconName = "images/xapp_16.gif";
        }
        else if(iconType.equals("HTML"))
        {
          bigIconName = "images/html_32.gif";
          smallIconName = "images/html_16.gif";
        }

        // If nothing matched, both names are "", and the null-icon check below supplies the
        // defaults.
        rootNode.setSmallIcon(
          ConsoleUtility.loadImageIcon(smallIconName, this.getClass()));

        rootNode.setLargeIcon(
          ConsoleUtility.loadImageIcon(bigIconName, this.getClass()));
      }
    }

    // Default icons whenever no specific icon was set or it failed to load.
    if(rootNode.getSmallIcon() == null)
    {
      // create and apply the small icon
      rootNode.setSmallIcon(
        ConsoleUtility.loadImageIcon("images/icon_18.gif", this.getClass()));

      // create and apply the large icon
      rootNode.setLargeIcon(
        ConsoleUtility.loadImageIcon("images/icon_32.gif", this.getClass()));
    }
  }

  public VScopeNode getScopeNode()
  {
    return rootNode;
  }

  public void start()
  {
    // tell the scope to update.
    notifyListeners(new VConsoleEvent(this, "vconsole.updatescope", rootNode));

    // Shown before every launch until the user ticks "do not show again"; cancelling skips the
    // launch.
    if (showInfoD)
    {
      int result =
        infoD.showInfoDialog(parentComp, appCommand, inf.getIdentity().getAuthenHost());

      // Read after the modal dialog closes, so the checkbox state applies to later launches.
      showInfoD = infoD.showAgain();

      if (result == XHostDialog.CANCEL_OPTION)
        return;
    }

    launchApplication();
  }


  protected void launchApplication()
  {
    // Marks the console busy; reset to "false" at the end of the launch thread whether or not the
    // launch failed.
    properties.setProperty("vconsole.working", "true");

    notifyListeners(
      new VConsoleEvent(this, "vconsole.updatestatus", launchAttmpt.format(new Object[] { appCommand })));

    // Launch runs off the calling thread so a slow server call does not block the console.
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
        try
       {
          appInfo = new LaunchInfo(appCommand, appType, appParams, appEnvs);

          appService.launch(appInfo);
        }
        catch (AuthorizationException ae)
        {
          // Authorization failures get their own title, but the message body uses the same
          // "launchUnable" pattern as other errors.
          Object[] fargs = new Object[] {ae.getLocalizedMessage()};

          String launchMsg = ResourceManager.getFormattedString("launchUnable", fargs, resource);

          notifyLog(
            new VLogEvent(LaunchLansaRa.this, 30, new Date(),
              ResourceManager.getString("authorizationerror", resource), launchMsg, launchMsg, ae, rootNode));

          // Called from the launch thread rather than the Swing event thread.
          JOptionPane.showMessageDialog(LaunchLansaRa.this, launchMsg,
            ResourceManager.getString("authorizationerror", resource), JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
          Object[] fargs = new Object[] {e.getLocalizedMessage()};

          String launchMsg = ResourceManager.getFormattedString("launchUnable", fargs, resource);

          notifyLog(
            new VLogEvent(LaunchLansaRa.this, 30, new Date(),
              ResourceManager.getString("launcherror", resource), launchMsg, launchMsg, e, rootNode));

          JOptionPane.showMessageDialog(LaunchLansaRa.this, launchMsg,
            ResourceManager.getString("launcherror", resource), JOptionPane.ERROR_MESSAGE);
        }

        // Not in a finally block: an Error or RuntimeException thrown by a handler leaves the
        // console marked busy.
        properties.setProperty("vconsole.working", "false");
      }
    });

    t.start();
  }

  /**
   * Log entries reach the console as a "vconsole.logevent" wrapping the VLogEvent.
   */
  protected void notifyLog(VLogEvent e)
  {
    VConsoleEvent vce =
      new VConsoleEvent(this, "vconsole.logevent", e);

    // notify listeners.
    notifyListeners(vce);
  }

  /**
   * Null properties are stored as-is and skip caching; displayModel and parentComp keep their
   * previous values.
   */
  public void setProperties(VConsoleProperties properties)
  {
    this.properties = properties;

    if (properties != null)
    {
      // get the commonly used fields and cache them
      try
      {
        displayModel =
          (VDisplayModel)properties.getPropertyObject("vconsole.displaymodel");

        String dType =
          properties.getProperty("vconsole.dialogtype");

        // A missing dialog type throws here and is swallowed, leaving parentComp null so dialogs
        // get no owner frame.
        if (dType.equals("vconsole.frame"))
          parentComp = (Component) properties.getPropertyObject("vconsole.frame");
      }
      catch (Exception ignore) { }
    }
  }

  /**
   * Null listeners are ignored; the same listener added twice is notified twice.
   */
  public void addConsoleActionListener(VConsoleActionListener listener)
  {
    if(listeners == null)
      listeners = new Vector();

    if (listener != null)
      listeners.addElement(listener);
  }

  protected void notifyListeners(VConsoleEvent vce)
  {
    // Listener failures are swallowed so one bad listener cannot stop the others or the caller.
    if (listeners == null || vce == null) return;

    for (int x = 0; x < listeners.size(); x++)
    {
      try
      {
        VConsoleActionListener l =
          (VConsoleActionListener)listeners.elementAt(x);

        l.consoleAction(vce);
      }
      catch (Throwable e) { }
    }
  }
}
