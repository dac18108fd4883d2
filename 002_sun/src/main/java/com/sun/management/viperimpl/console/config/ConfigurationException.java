package com.sun.management.viperimpl.console.config;

import com.sun.management.viper.VException;

/**
 * The <code>ConfigurationException</code> class contains a custom exception used with the configuration
 * objects.
 *
 */

public class ConfigurationException extends VException {
  static final long serialVersionUID = -771310913302824524L;

  public ConfigurationException(String msgKey) {
    super(msgKey);
  }

  /**
   * Only an Exception can be attached as the cause.
   */
  public ConfigurationException(String msgKey, Exception e) {
    super(msgKey, e);
  }

  /**
   * Carries a key with arguments and no cause.
   */
  public ConfigurationException(String strKey, String[] strArgs) {
    super(strKey ,strArgs);
  }
}
