/*
 * Bundles the parts of one log entry into a serializable object whose public fields are set once
 * by the constructor and then read directly, with no validation or defaults.
 */
package com.sun.management.viperimpl.services;

import java.io.Serializable;

public class LogRecord implements Serializable {

  static final long serialVersionUID = -4276938777592754632L;

  public LogRecord (
    String sourceKey,
    String category,
    int severity,
    String sumKey,
    String detKey,
    String[] fargs,
    String resource,
    String data) {
      this.sourceKey = sourceKey;
      this.category  = category;
      this.severity  = severity;
      this.sumKey    = sumKey;
      this.detKey    = detKey;
      // Stores the caller's array itself, so later changes to its elements show through this
      // record.
      this.fargs     = fargs;
      this.resource  = resource;
      this.data      = data;    
  }

  public String sourceKey;
  public String category;
  public int severity;
  public String sumKey;
  public String detKey;
  public String[] fargs;
  public String resource;
  public String data;

}
