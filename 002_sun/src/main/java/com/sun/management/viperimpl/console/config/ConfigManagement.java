/*
 * Static helpers that map a configuration id and locale to a file under a local toolboxes
 * directory or to a URL under a remote server base, and that write, delete and list those
 * configurations. A static initializer fixes both bases once; getConfigPath and getConfigURL then
 * join one base to the relative name from getFilename, which picks the most specific localized
 * file that exists locally. Listing parses each file through VBaseConfiguration to get its info,
 * and the alias helpers convert http paths between the stored form dir/id/id.tbx and the shorter
 * dir/id.tbx.
 */
package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.util.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * ConfigManagement is a proxy for administering configuration data manipulated by
 * the Console.  The main responsibilities include locating the actual configuration
 * storage (local file system or remote server) and handling aliasing of names.
 *
 */

public class ConfigManagement
{
  private ConfigManagement() {
    // Won't be instantiated.
  }

  /***********************************************************************************************
   *   LOCATION AND ALIASING CODE
   ***********************************************************************************************/
  protected static String configDir = "toolboxes/";
  protected static String configDirAbs;
  protected static String configDirRemote;

  static {
    try {
      String viperHome = System.getProperty("viper.rthome");
      File dir = new File(viperHome + "/" + configDir);
      configDirAbs = dir.getAbsolutePath() + "/";
      // A missing path or an existing directory goes to mkdirs; a plain file in the way is deleted
      // and replaced by a directory.
      if (!dir.exists() || dir.isDirectory()) {
        dir.mkdirs();
      } else {
        dir.delete();
        dir.mkdir();
      }
      if (System.getProperty("viper.server.url") != null) {
	configDirRemote = System.getProperty("viper.server.url") + configDir;
      }
    } catch (AccessControlException e) {
      // Where the security policy denies the property or file access, both bases are left null.
      configDirAbs = null;
      configDirRemote = null;
    }
  }
 
  /**
   * Adds a configuration to the system.  For the local storage, this amounts to
   * writing the configuration text into the configurations directory.
   *
   * @param config
   * The configuration to add.
   * @param id
   * The identifier to be added.
   * @throws ConfigurationException
   * Failed to add the configuration.
   */
  public static void add(String config, String id, Locale locale) throws ConfigurationException {
     try {
      // Without a matching localized file, the path falls through to the plain id/id.tbx.
      File file = new File(getConfigPath(id, locale));
      // Creates the id directory, such as toolboxes/foo/, before writing foo/foo.tbx inside it.
      file.getParentFile().mkdirs();
      try (FileOutputStream fos = new FileOutputStream(file)) {
        // The text is encoded with the platform default charset and any existing file is
        // overwritten.
        fos.write(config.getBytes());
      }
    } catch (IOException e) {
      throw new ConfigurationException("Failed to create configuration " + id, e);
    }
  }

  /**
   * Deletes a configuration.
   *
   * @param id
   * The identifier to be deleted.
   */
  public static void delete(String id, Locale locale) throws ConfigurationException {
    File file = new File(getConfigPath(id, locale));
    // The boolean from delete is dropped, so a missing file passes silently.
    file.delete();
  }


  /**
   * Retrieves the URL to a configuration given an identifier.
   *
   * @return
   * The URL.
   * @param id
   * The identifier to be converted.
   * @throws ConfigurationException
   * Failed to get the URL.
   */
  public static URL getURL(String id, Locale locale) throws ConfigurationException {
    try {
      // Uses the remote base; if it is null the string has no protocol and fails as a
      // ConfigurationException.
      return new URL(getConfigURL(id, locale));
    } catch (MalformedURLException e) {
      throw new ConfigurationException("Failed to construct configuration URL for " + id, e);
    }
  }

  /**
   * Accepts a subdirectory name when a file for that id exists inside it; with fr_FR it tries
   * foo/foo_fr_FR.tbx, foo/foo_fr.tbx, foo/foo_C.tbx and finally foo/foo.tbx.
   */
  protected static class ConfigFilenameFilter implements FilenameFilter {
    private Locale locale;
    public ConfigFilenameFilter(Locale locale) {
      this.locale = locale;
    }
    public boolean accept(File dir, String name) {
      File d = new File(dir + "/" + name);
      if (d.isDirectory()) {
        File f = new File(dir + "/" + ConfigManagement.getFilename(name, locale));
        if (f.exists()) return true;
      }
      return false; 
    }
  }

  /**
   * Lists the configurations available.
   *
   * @return
   * An array with the information of each configuration that could be read.
   * @throws ConfigurationException
   * Failed to list the configurations.
   */
  public static VConfigurationInfo[] list(Locale locale, boolean remote) throws ConfigurationException {
    File dir = new File(configDirAbs);
    String[] names = dir.list(new ConfigFilenameFilter(locale));
    VConfigurationInfo[] ids;
    // File.list returns null when the directory can't be listed, which gives an empty result.
    if (names == null) {
      ids = new VConfigurationInfo[0];
    } else {
      ids = new VConfigurationInfo[names.length];
    }
    int failures = 0;
    for (int i=0; i<ids.length; i++) {
      try {
        URL url = (new File(getConfigPath(names[i], locale))).toURL();
        VConfigurationInfo info = VBaseConfiguration.createConfiguration(url, false).getInfo();
        // Remote listings point at the unlocalized file under the server base, since a null locale
        // gives id/id.tbx.
        if (remote == true) {
           info.setURL(new URL(getConfigURL(names[i], null)));
        }
        info.setId(names[i]);
        ids[i] = info;
      } catch (MalformedURLException e) {
        // A failed entry leaves a null slot, which the compaction below drops.
        failures++;
        Debug.trace("Configuration", Debug.WARNING, "Failed to list configuration " + names[i], e);
      } catch (ConfigurationException e) {
        failures++;
        Debug.trace("Configuration", Debug.WARNING, "Failed to list configuration " + names[i], e);
      } 
    }
    if (failures == 0) return ids;
    // With three names where the second fails, ids is [a, null, c] and newids becomes [a, c].
    VConfigurationInfo[] newids = new VConfigurationInfo[ids.length-failures];
    int j = 0;
    for (int i=0; i<ids.length && j<newids.length;i++) {
      if (ids[i] != null) newids[j++] = ids[i];
    }
    return newids;
  }

  public static VConfigurationInfo list(String id, Locale locale, boolean remote)
    throws ConfigurationException
  {
    try {
      URL url;
      if (remote == true) {
        url = new URL(getConfigURL(id, locale));
      } else {
        url = (new File(getConfigPath(id, locale))).toURL();
      }
      VConfigurationInfo info = VBaseConfiguration.createConfiguration(url, false).getInfo();
      info.setId(id);
      return info;
    } catch (Exception e) {
      throw new ConfigurationException("Failed to list configuration \"" + id + "\"", e);
    } catch (Throwable e) {
      throw new ConfigurationException("Failed to list configuration \"" + id + "\"");
    }
  }

  /**
   * Maps an application context key to the id of its default configuration; getDefaultId returns
   * null for an unknown key rather than throwing.
   */
  protected static Hashtable defaultConfigNames = new Hashtable(3);
  static {
    defaultConfigNames.put("TC_APPLICATION_GUI", "this_computer");
    defaultConfigNames.put("TC_APPLICATION_NONGUI", "default_cli");
    defaultConfigNames.put("TC_APPLET_GUI", "default_applet");
  }

  public static String getDefaultId(String context) throws ConfigurationException {
    return (String) defaultConfigNames.get(context);
  }

  /**
   * Retrieves the URL that points to the DTD used to validate configuration files.
   *
   * @return
   * The URL.
   * @param url
   * The URL of the configuration file.  The DTD location will be inferred from the protocol and host.
   */
  public static String getDTDLocation(URL url) {
    if (url == null)
      return (getFileURL("toolbox.dtd"));

    // Any protocol other than exactly http, including https and file, uses the local DTD under
    // viper.home.
    if (!url.getProtocol().equals("http"))
      return "file:" + System.getProperty("viper.home") + "/lib/dtds/toolbox.dtd";

    if (configDirRemote != null)
      return (getFileURL("toolbox.dtd"));

    return url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "") + "/toolboxes/toolbox.dtd";
  }

  public static String getConfigPath(String name, Locale locale) {
    return configDirAbs + getFilename(name, locale);
  }

  public static String getConfigURL(String name, Locale locale) {
    return configDirRemote + getFilename(name, locale);
  }

  public static String getFilePath(String name) {
    return configDirAbs + name;
  }

  public static String getFileURL(String name) {
    return configDirRemote + name;
  }

  public static URL aliasifyURL(URL url) {
    // Any URL whose text begins with http is rewritten; if the rebuilt URL is malformed the
    // original is returned.
    if (url != null && url.toString().startsWith("http")) {
      String path = url.getFile();
      path = aliasifyPath(path);
      URL ret;
      try {
        ret = new URL(url.getProtocol(), url.getHost(), url.getPort(), path);
      } catch (MalformedURLException e) {
        ret = url;
      }
      return ret;
    }
    return url;
  }

  public static URL unaliasifyURL(URL url) {
    if (url != null && url.toString().startsWith("http")) {
      String path = url.getFile();
      // Already unaliased paths return unchanged, which keeps unaliasifyPath from adding a second
      // id level.
      if (!isAliasedPath(path)) return url;
      path = unaliasifyPath(path);
      URL ret;
      try {
        ret = new URL(url.getProtocol(), url.getHost(), url.getPort(), path);
      } catch (MalformedURLException e) {
        ret = url;
      }
      return ret;
    }
    return url;
  }

  /**
   * A path is aliased when its parent does not end with the file's base name: /t/foo.tbx is,
   * /t/foo/foo.tbx is not. The test is a plain string suffix, not a whole segment.
   */
  protected static boolean isAliasedPath(String path) {
    if (path == null) return false;
    int fileIndex = path.lastIndexOf("/");
    if (fileIndex == -1) return false;
    String tbName = path.substring(fileIndex + 1);
    String tbPath = path.substring(0, fileIndex);
    int ext = tbName.indexOf(".tbx");
    if (ext == -1) return false;
    else {
      tbName = tbName.substring(0, ext);
      if (tbPath.endsWith(tbName))
        return false;
      else
        return true;
    }
  }

  /**
   * Collapses a file whose name repeats its parent folder: /t/foo/foo.tbx becomes /t/foo.tbx,
   * while /t/bar/foo.tbx and paths not ending in .tbx return unchanged.
   */
  public static String aliasifyPath(String path) {
    if (!path.endsWith(".tbx")) return path;
    path = path.substring(0, path.lastIndexOf(".tbx"));
    int index1 = -1, index2 = -1;
    index2 = path.lastIndexOf('/');
    String match1 = "";
    String match2 = path.substring(index2 + 1);
    if (index2 != -1) {
      index1 = path.lastIndexOf('/', index2 - 1);
      match1 = path.substring(index1 + 1, index2);
      if (match1.equals(match2)) {
        path = path.substring(0, index2);
      }
    }
    path = path + ".tbx";
    return path;
  }

  /**
   * Applies unconditionally: /t/foo.tbx becomes /t/foo/foo.tbx, and /t/foo/foo.tbx would become
   * /t/foo/foo/foo.tbx.
   */
  public static String unaliasifyPath(String path) {
    if (!path.endsWith(".tbx")) return path;
    path = path.substring(0, path.lastIndexOf(".tbx"));
    int index = path.lastIndexOf('/');
    String id = path.substring(index + 1);
    path = path + "/" + id + ".tbx";
    return path;
  }

  protected static String getFilename(VBaseConfiguration config, Locale locale) {
    return getFilename(config.getID(), locale);
  }

  /**
   * An id with slashes keeps its prefix: a/b gives a/b/b.tbx. A null locale skips the lookup.
   */
  protected static String getFilename(String id, Locale locale) {
    int index = id.lastIndexOf('/');
    String base = "";
    if (index != -1) {
      base = id.substring(0, index) + "/";
      id = id.substring(index+1);
    }
    if (locale == null) return base + id + "/" + id + ".tbx";
    int startLevel = 0;
    String variant = locale.getVariant();
    // An empty variant skips level 0 and an empty country skips level 1, so en_US starts at _en_US
    // and plain en starts at _en.
    if (variant == null || variant.length() == 0) startLevel++;
    String country = locale.getCountry();
    if (country == null || country.length() == 0) startLevel++;
    String path = "";
    for (int level=startLevel; level<5; level++) {
      path = base + id + "/" + id + getLocaleSuffix(locale, level) + ".tbx";
      // Existence is always tested under the local base, even when the name is later joined to the
      // remote base by getConfigURL.
      File file = new File(configDirAbs + path);
      if (file.exists()) break;
    }
    // If no file exists the loop ends at level 4, whose empty suffix gives id/id.tbx.
    return path;
  }

  protected static String getLocaleSuffix(Locale locale, int level) {
    switch (level) {
      case 0:
        return "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant();
      case 1:
        return "_" + locale.getLanguage() + "_" + locale.getCountry();
      case 2:
        return "_" + locale.getLanguage();
      case 3:
        // Level 3 is the fixed _C fallback; level 4 and above add no suffix.
        return "_C";
    }
    return "";
  }
}
