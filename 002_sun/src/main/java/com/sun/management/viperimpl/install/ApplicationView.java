/*
 * Loads a legacy application bean from a file path given on the command line and prints its
 * settings as command-line options. The path is split into a directory URL and a bean name, and a
 * class loader on that directory instantiates the bean. The bean's name, type, command and
 * arguments are formatted into one line on standard output. Any failure prints a stack trace and
 * exits with status 1.
 */
package com.sun.management.viperimpl.install;

import com.sun.smc.adaptor.AppParameters;
import com.sun.smc.appbean.CategoryEditor;
import com.sun.smc.appbean.LegacyAppBean;
import com.sun.smc.appbean.TypeEditor;

import java.beans.Beans;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ApplicationView {
  private URLClassLoader classLoader = null;
  private URL beanUrl = null;

  public ApplicationView(String argument) {
    // The argument needs a '/' and a '.' after it, e.g. "/opt/app/MyBean.ser" gives
    // "file:/opt/app/" and "MyBean".
    int lastIndex = argument.lastIndexOf('/');
    String beanPath = "file:"+argument.substring(0,lastIndex)+"/";
    String beanName = argument.substring(lastIndex+1);
    beanName = beanName.substring(0,beanName.indexOf('.'));

    try {
      beanUrl = new URL(beanPath);
    } catch (MalformedURLException e) {
      e.printStackTrace();
      System.exit(1);
    }

    try {
      URL[] urls = { beanUrl };
      classLoader = new URLClassLoader(urls);
    } catch (SecurityException e) {
      e.printStackTrace();
      System.exit(1);
    }

    try {
      Object bean = Beans.instantiate(classLoader, beanName);
      LegacyAppBean legacyBean = (LegacyAppBean)bean;
      String name = legacyBean.getName();
      String type = TypeEditor.getAsText(legacyBean.getType());
      CategoryEditor.getAsText(legacyBean.getCategory());
      legacyBean.getPerm();
      String command = legacyBean.getCommand();
      AppParameters appParam = legacyBean.getParams();
      String parameters = appParam.getArgs();
      appParam.getExe();

      // With name "My App", type "X" and command "run", this yields: -N "My App" -T X -E run
      String options = "-N \""+name+"\" "+"-T "+type+" "+"-E "+command+" ";
      // The -A option is added only when the bean's argument string is non-empty.
      if (parameters.length() > 0) {
        options = options + "-A "+"\""+parameters+"\" ";
      }

      System.out.println(options);
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }

  private String updateSpace(String name) {
    return name.replace(' ','-');
  }

  public static void main(String[] args) {
    // The constructor does all the work; reaching exit(0) means it printed the options.
    new ApplicationView(args[0]);
    System.exit(0);
  }
}
