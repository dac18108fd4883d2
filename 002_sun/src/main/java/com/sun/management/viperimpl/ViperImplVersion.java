/*
 * Holds fixed version numbers and formats them as short and full version strings.
 */
package com.sun.management.viperimpl;

public class ViperImplVersion {
  public static final int major = 1;
  public static final int minor = 1;
  public static final int patch = 0;
  public static final String extra = "";

  public static final String getVersion() {
    return major + "." + minor;
  }

  public static final String getFullVersion() {
    // With extra empty this gives 1.1.0; a non-empty extra follows after a space.
    return getVersion() + "." + patch + ((extra != null && extra.length() > 0) ? " " + extra : "");
  }

  public static final void main(String[] args) {
    System.out.println("" + getVersion());
  }

}
