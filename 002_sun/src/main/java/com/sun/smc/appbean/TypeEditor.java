/*
 * Bean property editor that converts LegacyAppBean type codes to and from the names in
 * typeStrings, as CategoryEditor does for categories.
 */
package com.sun.smc.appbean;

import java.beans.PropertyEditorSupport;

public class TypeEditor extends PropertyEditorSupport {
  /**
   * Holds only four names. JAVA_LEGACY has none, so getAsText(1200) returns an empty string and no
   * text converts back to 1200.
   */
  private static String  [] typeStrings = 
		{"XAPP", "CLI", "HTML", "SMC"};
  public static String [] getTypeStrings() {
  	return typeStrings;
  }

  private int intValue() {
  	return ((Integer)getValue()).intValue();
  }

	public String[] getTags() {
		return typeStrings;
	}
  
  public String getJavaInitializationString() {
    return "" + intValue();
  }
  
  public static String getAsText(int type) {
		switch (type) {
    case LegacyAppBean.XAPP :
      return typeStrings[0];
    case LegacyAppBean.CLI :
      return typeStrings[1];
    case LegacyAppBean.HTML :
      return typeStrings[2];
    case LegacyAppBean.SMCAPP :
      return typeStrings[3];
    default :
      return "";
    }
  }
  
  public String getAsText() {
		return getAsText(intValue());
  }
  
  /**
   * The four names are distinct, so checking SMC before HTML gives the same result as checking in
   * index order. Matching ignores case, so "smc" gives 1400, and unknown text gives -1.
   */
  public static int getAsInt(String type) {
    if (type.equalsIgnoreCase(typeStrings[0])) {
      return LegacyAppBean.XAPP;
    } else if (type.equalsIgnoreCase(typeStrings[1])) {
      return LegacyAppBean.CLI;
    } else if (type.equalsIgnoreCase(typeStrings[3])) {
      return LegacyAppBean.SMCAPP;
    } else if (type.equalsIgnoreCase(typeStrings[2])) {
      return LegacyAppBean.HTML;
		} else {
			return -1;
    }
  }
    
  /**
   * An unknown name throws IllegalArgumentException before setValue runs, so the current value is
   * kept.
   */
  public void setAsText(String type) throws IllegalArgumentException {
  	int ty = getAsInt(type);
    if (ty != -1) {
	  	setValue(new Integer(ty));
    } else {
      throw new IllegalArgumentException(type);
    }
  }
}
