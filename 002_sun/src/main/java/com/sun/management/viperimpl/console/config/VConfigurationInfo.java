package com.sun.management.viperimpl.console.config;

import java.io.Serializable;
import java.net.URL;
import java.util.Locale;

/**
 * Description of one toolbox configuration, as listed by ConfigManagement and returned by
 * VConfigurationService: its id, where it is, and the root's name, description and icons.
 */
public class VConfigurationInfo implements Serializable {
  protected String id;
  protected URL url;
  protected Locale locale;
  protected String name;
  protected String description;
  protected String type;
  protected URL smallIcon;
  protected URL largeIcon;

  public VConfigurationInfo(String id, URL url, Locale locale, String name,
                            String description, String type, URL smallIcon,
                            URL largeIcon) {
    this.id = id;
    this.url = url;
    this.locale = locale;
    this.name = name;
    this.description = description;
    this.type = type;
    this.smallIcon = smallIcon;
    this.largeIcon = largeIcon;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public URL getURL() {
    return url;
  }

  public void setURL(URL url) {
    this.url = url;
  }

  public Locale getLocale() {
    return locale;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getType() {
    return type;
  }

  public URL getSmallIcon() {
    return smallIcon;
  }

  public URL getLargeIcon() {
    return largeIcon;
  }
}
