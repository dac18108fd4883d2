/*
 * Builds and holds a toolbox configuration as an XML document tree whose elements are this
 * package's node classes. The no-argument createConfiguration makes an empty document. The URL
 * paths open the source, optionally sending a locale header, and parse it with a validating or
 * plain SAX parser. In both cases an element factory turns each known tag into its node class.
 * Both paths then set the fixed toolbox DOCTYPE and keep the document element as rootNode, which
 * the getters and getInfo read. The create*Node methods make new nodes of this document through
 * the same factory and fill them through their setters.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.xml.parser.Parser;
import com.sun.xml.parser.Resolver;
import com.sun.xml.parser.ValidatingParser;
import com.sun.xml.tree.SimpleElementFactory;
import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * An XmlDocument subclass, so nodes made by its factory methods belong to it, and write()
 * serializes the whole toolbox.
 */
public class VBaseConfiguration extends XmlDocument {

  /**
   * The document element, cast to ToolBoxNode once building ends; getID and getInfo read it, so
   * they depend on a ToolBox root.
   */
  protected ToolBoxNode rootNode;

  // Viper toolbox Public and SystemID
  protected static String viperPublicId =
      "-//Sun Microsystems, Inc.//Solaris Management Console Toolbox//EN";    // NOI18N
  /**
   * Both identifiers are written into the DOCTYPE of every configuration built here, whichever
   * create path is used.
   */
  protected static String viperSystemId = "http://www.sun.com/solaris/management/toolbox.dtd";    // NOI18N

  // XML parser, validation and localization information
  protected URL baseURL;
  /**
   * Taken from the creation arguments (true on the empty-document path) and exposed to the package
   * only through isRawText.
   */
  protected boolean rawtext = false;
  /**
   * Defaults for the overloads that omit an argument: validating parse, rawtext off, and no Locale
   * request property.
   */
  protected static boolean defValidate = true;    // default validation
  protected static boolean defRawtext = false;    // default rawtext
  protected static Locale defLocale = null;    // default locale mechanism

  /**
   * Only its keys are exposed, through enumerateScopes.
   */
  protected Hashtable definedScopes = new Hashtable();

  /**************************************************************
  *
  * Local constructors
  */
  protected VBaseConfiguration() {
  }    // local constructor

  /**************************************************************
  *
  * Construct configuration from raw data
  */
  public static VBaseConfiguration createConfiguration() {
    // Nothing is parsed here, so baseURL stays null and getServerName falls back to the local host
    // name.
    VBaseConfiguration vb = new VBaseConfiguration();
    vb.rawtext = true;
    vb.baseURL = null;

    // Create the tag to class mapping
    Properties   props   = new Properties();
    SimpleElementFactory factory = new SimpleElementFactory();
    // Class names are built from this class's own package, e.g. "<package>.FolderNode".
    String pkg = vb.getClass().getPackage().getName();

    props.setProperty("Folder", pkg + ".FolderNode");    // NOI18N
    props.setProperty("Tool", pkg + ".ToolNode");    // NOI18N
    props.setProperty("Properties", pkg + ".PropertiesNode");    // NOI18N
    props.setProperty("ToolBoxURL", pkg + ".ToolBoxURLNode");    // NOI18N
    props.setProperty("BackgroundImage", pkg + ".BGImageNode");    // NOI18N
    props.setProperty("ToolBox", pkg + ".ToolBoxNode");    // NOI18N
    // The "*Element" entry gives the class for tags that have no entry of their own.
    props.setProperty("*Element", pkg + ".GenericElement");    // NOI18N

    // Classes are loaded through this class's loader, so the mapped node classes must be visible
    // to it.
    factory.addMapping(props, vb.getClass().getClassLoader());
    vb.setElementFactory(factory);

    // Create the DOCTYPE
    vb.setDoctype(viperPublicId, viperSystemId, null);

    // Create the root element
    vb.rootNode = (ToolBoxNode) vb.getDocumentElement();

    return vb;
  }

  /**************************************************************
  *
  * Construct configuration from XML
  */
  public static VBaseConfiguration createConfiguration(URL url)
      throws ConfigurationException {
    // Uses the static defaults: validate true, rawtext false, locale null.
    return createConfiguration(url, defLocale, defValidate, defRawtext);
  }

  public static VBaseConfiguration createConfiguration(URL url, Locale locale)
      throws ConfigurationException {
    // A null URL yields the empty, unparsed configuration instead of failing when the connection
    // is opened.
    if (url == null)
      return createConfiguration();
    return createConfiguration(url, locale, defValidate, defRawtext);
  }

  public static VBaseConfiguration createConfiguration(URL url, boolean validate)
      throws ConfigurationException {
    // No locale is sent and rawtext stays off.
    return createConfiguration(url, defLocale, validate, defRawtext);
  }

  public static VBaseConfiguration createConfiguration(URL url,
                                                       boolean validate,
                                                       boolean rawtext)
      throws ConfigurationException {
    // Only the locale falls back to its default (null).
    return createConfiguration(url, defLocale, validate, rawtext);
  }

  public static VBaseConfiguration createConfiguration(URL url,
                                                       Locale locale,
                                                       boolean validate,
                                                       boolean rawtext)
      throws ConfigurationException {
    // Every failure, including I/O while opening the URL and a wrong root type, ends in a
    // ConfigurationException; parse errors also get a located message.
    try {
      // Create new configuration
      VBaseConfiguration vb = new VBaseConfiguration();
      vb.rawtext = rawtext;
      vb.baseURL = url;

      // The builder is handed vb and becomes the parser's document handler below.
      XmlDocumentBuilder builder = new myXmlDocumentBuilder(vb);

      // Load InputSource with the url and it's localized variants
      InputSource  input = createLocalizedInputSource(url, locale, false);

      // Create the tag to class mapping
      Properties   props   = new Properties();
      SimpleElementFactory factory = new SimpleElementFactory();
      // The same tag map as the empty path, but with the package name written out.
      String pkg = "com.sun.management.viperimpl.console.config";    // NOI18N

      // create the parser
      org.xml.sax.Parser     p;
      // validate chooses a ValidatingParser over the plain Parser; the tag mapping is the same
      // either way.
      if (validate) {
        p = new ValidatingParser(true);
      } else {
        p = new Parser();
      }
      props.setProperty("Folder", pkg + ".FolderNode");    // NOI18N
      props.setProperty("Tool", pkg + ".ToolNode");    // NOI18N
      props.setProperty("Properties", pkg + ".PropertiesNode");    // NOI18N
      props.setProperty("ToolBoxURL", pkg + ".ToolBoxURLNode");    // NOI18N
      props.setProperty("BackgroundImage", pkg + ".BGImageNode");    // NOI18N
      props.setProperty("ToolBox", pkg + ".ToolBoxNode");    // NOI18N
      props.setProperty("*Element", pkg + ".GenericElement");    // NOI18N
      factory.addMapping(props, vb.getClass().getClassLoader());
      // The factory must be in place before parse() so each element is created as its mapped node
      // class.
      vb.setElementFactory(factory);

      // set entity resolver, document handler and parse
      p.setEntityResolver(new myResolver(vb.baseURL));
      p.setDocumentHandler(builder);
      p.parse(input);

      //
      // clean up document
      //

      // Create the DOCTYPE
      vb.setDoctype(viperPublicId, viperSystemId, null);

      // Create the root element
      vb.rootNode = (ToolBoxNode) vb.getDocumentElement();

      return vb;
    } catch (SAXParseException e) {
      String errString =
          "** Parsing error, line " + e.getLineNumber() +
          (e.getColumnNumber() >= 0 ? (", column " + e.getColumnNumber()) : "") +    // NOI18N
          ", uri " + e.getSystemId();    // NOI18N
      // The location and the parser's message go to standard output before the exception is
      // thrown.
      System.out.println(errString);
      System.out.println("   " + e.getMessage());    // NOI18N
      throw new ConfigurationException(errString, e);
    } catch (Exception e) {
      // Any other failure, such as I/O or the root cast, is wrapped with an empty message and the
      // cause attached.
      throw new ConfigurationException("", e);    // NOI18N
    }
  }

  /**************************************************************
  *
  * Load Resolver starting at url with locale info
  */
  static public InputSource createLocalizedInputSource(URL uri,
                                                       Locale locale,
                                                       boolean checkType)
      throws IOException {
    // openConnection does not read yet; the stream is requested inside the createInputSource call
    // below.
    URLConnection uc = uri.openConnection();

    // The locale is sent as a "Locale" request property, e.g. "en_US"; with a null locale nothing
    // is added.
    if (locale != null)
      uc.setRequestProperty("Locale", locale.toString());    // NOI18N
    InputSource    retval;

    // With checkType the connection's content type goes to the Resolver; otherwise null is passed.
    if (checkType) {
      String       contentType = uc.getContentType();
      retval = Resolver.createInputSource(contentType, uc.getInputStream(),
                                          false, uri.getProtocol());
    } else {
      retval = Resolver.createInputSource(null, uc.getInputStream(),
                                          false, uri.getProtocol());
    }
    // The system id is the connection's URL, read after the stream is open. Parse errors report
    // it, and VBaseNode.startParse derives its base directory from it.
    retval.setSystemId(uc.getURL().toString());
    return retval;
  }

  /**************************************************************
  *
  * Get interface methods
  */
  public String getID() {
    return rootNode.getName();
  }

  public VConfigurationNode getRootNode() {
    return rootNode;
  }

  boolean isRawText() {
    return rawtext;
  }

  public VConfigurationInfo getInfo() {
    // The first argument is always null; locale, name, description, type and both icons all come
    // from the root ToolBox node.
    return new VConfigurationInfo(null, baseURL, rootNode.getLocale(),
                                  rootNode.getName(), rootNode.getDescription(),
                                  rootNode.getType(), rootNode.getSmallIcon(),
                                  rootNode.getLargeIcon());
  }

  /**
   * Returns only the scope keys; the Hashtable's values are not exposed.
   */
  public Enumeration enumerateScopes() {
    return definedScopes.keys();
  }

  /**
   * Lookup order: the base URL's host, then the local machine's name, then "localhost". A file:
   * URL has an empty host, so it falls through to the local name as well.
   */
  String getServerName() {
    String         host = "";    // NOI18N

    if (baseURL != null)
      host = baseURL.getHost();
    if (host.equals(""))    // NOI18N
    {
      try {
        host = InetAddress.getLocalHost().getHostName();
      } catch (UnknownHostException e) {
        host = "localhost";    // NOI18N
      }
    }
    return host;
  }


  /**************************************************************
  *
  * Factory routines to create nodes
  */
  public ToolNode createToolNode(String serverName, int serverPort,
                                 String className, boolean autoLoad,
                                 boolean backgroundLoad, String scope,
                                 Properties properties, String name,
                                 String description, String smallIcon,
                                 String largeIcon) {
    // Creating via the element factory gives a ToolNode only if "Tool" is mapped, which holds for
    // both createConfiguration paths.
    ToolNode node = (ToolNode) createElementEx("Tool");    // NOI18N

    node.setScope(scope);
    node.setClassName(className);
    node.setServerName(serverName);
    node.setServerPort(serverPort);
    node.setAutoLoad(autoLoad);
    node.setBackgroundLoad(backgroundLoad);
    node.setParameters(properties);
    node.setName(name);
    node.setDescription(description);
    node.setSmallIcon(smallIcon);
    node.setLargeIcon(largeIcon);

    return node;
  }

  public ToolNode createToolNode(String serverName, int serverPort,
                                 String className, boolean autoLoad,
                                 boolean backgroundLoad, String scope,
                                 Properties properties) {
    // Leaves name, description and both icons null.
    return createToolNode(serverName, serverPort, className, autoLoad,
                          backgroundLoad, scope, properties, null, null, null,
                          null);
  }

  public ToolNode createToolNode(String serverName, String className,
                                 boolean autoLoad, boolean backgroundLoad,
                                 String scope, Properties properties) {
    // Same as above, with serverPort -1.
    return createToolNode(serverName, -1, className, autoLoad,
                          backgroundLoad, scope, properties);
  }

  public PropertiesNode createPropertiesNode(Properties properties) {
    // Like every create method here, the element comes from the factory's tag mapping and is not
    // yet placed in the tree.
    PropertiesNode node = (PropertiesNode) createElementEx("Properties");    // NOI18N

    node.setProperties(properties);

    return node;
  }

  public BGImageNode createBGImageNode(String url, String location) {
    BGImageNode    node = (BGImageNode) createElementEx("BackgroundImage");    // NOI18N

    node.setURL(url);
    node.setLocation(location);

    return node;
  }

  public FolderNode createFolderNode(String name, String description,
                                     String smallIcon, String largeIcon,
                                     String scope) {
    FolderNode     node = (FolderNode) createElementEx("Folder");    // NOI18N

    node.setName(name);
    node.setDescription(description);
    node.setSmallIcon(smallIcon);
    node.setLargeIcon(largeIcon);
    node.setScope(scope);

    return node;
  }

  public ToolBoxURLNode createToolBoxURLNode(String url) {
    ToolBoxURLNode node = (ToolBoxURLNode) createElementEx("ToolBoxURL");    // NOI18N

    node.setURL(url);

    return node;
  }

  public ToolBoxNode createToolBoxNode(String name, String description,
                                       String information, String type,
                                       String smallIcon, String largeIcon,
                                       String scope,
                                       Properties properties) {
    ToolBoxNode    node = (ToolBoxNode) createElementEx("ToolBox");    // NOI18N

    node.setName(name);
    node.setDescription(description);
    node.setInformation(information);
    node.setType(type);
    node.setProperties(properties);
    node.setSmallIcon(smallIcon);
    node.setLargeIcon(largeIcon);
    node.setScope(scope);

    return node;
  }

  public ToolBoxNode createToolBoxNode(String name, String description,
                                       String type, String smallIcon,
                                       String largeIcon, String scope,
                                       Properties properties) {
    // Same as the full form, with information null.
    return createToolBoxNode(name, description, null, type, smallIcon,
                             largeIcon, scope, properties);
  }

  // main test - load and print .xml file
  public static void main(String argv[]) throws IOException {
    // Expects exactly one argument, either a URL or a file path.
    if (argv.length != 1) {
      System.err.println("Usage: $0 <config file>");    // NOI18N
      System.exit(1);
    }
    try {
      VBaseConfiguration conf;

      try {
        // Validating, raw-text load; a string that is not a URL is retried as a local file path.
        conf = VBaseConfiguration.createConfiguration(new URL(argv[0]), true, true);
      } catch (MalformedURLException e) {
        conf = VBaseConfiguration.createConfiguration((new File(argv[0])).toURL(), true, true);
      }

      // printTree is protected in VBaseNode and reachable here because both classes share a
      // package.
      VBaseNode      root = (VBaseNode) conf.getRootNode();

      System.out.println("\nPrinting Document");    // NOI18N
      root.printTree(0);

      System.out.println("\nPrinting Document XML");    // NOI18N
      // Serializes the whole document to standard output after the tree dump.
      conf.write(System.out);
    } catch (ConfigurationException e) {
      e.printStackTrace();
      System.exit(1);
    }
  }
}
