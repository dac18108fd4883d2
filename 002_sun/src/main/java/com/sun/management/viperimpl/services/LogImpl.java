package com.sun.management.viperimpl.services;

import com.sun.management.viper.VService;
import com.sun.management.viper.services.Log;
import com.sun.management.viperimpl.ViperProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * LogImpl provides the core Log service: each record becomes one line of the server's log file
 * under viper.rthome, with date, severity, category, source, summary and detail, the texts taken
 * from the record's resource bundle.
 */
public class LogImpl extends VService implements Log {

    /**
     * This path is relative to viper.rthome. Its log directory is created on the first write if it
     * is absent.
     */
    private static final String LOG_FILE = "log" + File.separator + "viper.log";

    public synchronized void writeLog(String sourceKey, String category, int severity,
	String sumKey, String detKey, String[] args, String bundleClassName, String data)
	throws RemoteException {

	// If the bundle is missing or cannot be loaded, rb stays null and every key is written as it
	// stands.
	ResourceBundle rb = null;
	try {
	    rb = ResourceBundle.getBundle(bundleClassName);
	} catch (Exception e) {
	}

	// Fields are joined by " | ", for example: date | 3 | category | source | summary | detail.
	StringBuffer line = new StringBuffer();
	line.append(new Date()).append(" | ").append(severity).append(" | ").append(category);
	line.append(" | ").append(text(rb, sourceKey, null));
	line.append(" | ").append(text(rb, sumKey, null));
	line.append(" | ").append(text(rb, detKey, args));
	// Data is appended as given and is not looked up in the bundle.
	if (data != null) line.append(" | ").append(data);

	File file = new File(ViperProperties.getViperRTHome(), LOG_FILE);
	file.getParentFile().mkdirs();
	// Opened in append mode, so earlier records stay. The synchronized method keeps the lines of
	// two calls on this instance from mixing.
	try (FileWriter out = new FileWriter(file, true)) {
	    out.write(line.append(System.lineSeparator()).toString());
	} catch (IOException e) {
	    throw new RemoteException("Cannot write log file " + file, e);
	}
    }

    // the bundle's text for key, formatted with args; the key itself when the bundle lacks it
    private static String text(ResourceBundle rb, String key, String[] args) {
	// A null key gives an empty field rather than the text "null".
	if (key == null) return "";
	String s = key;
	try {
	    if (rb != null) s = rb.getString(key);
	} catch (MissingResourceException e) {
	}
	// Only the detail passes args. MessageFormat then treats quotes and braces in that text as
	// pattern syntax.
	return args == null ? s : MessageFormat.format(s, (Object[]) args);
    }
}
