package com.sun.management.viper;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base of the checked exceptions of the Viper framework. The message is a key, looked up in the
 * bundle named by getBundleName(); arguments fill {0}, {1}, ... in the order they were added. A key
 * that no bundle holds is used as the message text itself.
 */
public class VException extends Exception {

    static final long serialVersionUID = 4310772514260937381L;

    private String key;
    /**
     * Arguments fill {0}, {1}, ... in the order addArg appended them.
     */
    private Vector args = new Vector();

    public VException(String key) {
	super(key);
	this.key = key;
    }

    public VException(String key, Exception cause) {
	super(key, cause);
	this.key = key;
    }

    public VException(String key, String[] args) {
	this(key);
	// A null args array adds no arguments.
	for (int i = 0; args != null && i < args.length; i++)
	    addArg(args[i]);
    }

    public VException(String key, String[] args, Exception cause) {
	this(key, cause);
	for (int i = 0; args != null && i < args.length; i++)
	    addArg(args[i]);
    }

    /**
     * Appends the next message argument.
     */
    protected void addArg(Object arg) {
	args.addElement(arg);
    }

    /**
     * Name of the bundle holding the message keys; subclasses with their own bundle override it.
     */
    protected String getBundleName() {
	return "com.sun.management.viper.VExceptionResources";
    }

    public String getMessage() {
	return getLocalizedMessage(Locale.getDefault());
    }

    public String getLocalizedMessage(Locale locale) {
	// With a null key, the message is null.
	if (key == null)
	    return null;
	String text = key;
	// The bundle is looked up with this class's loader. A missing bundle or key leaves the key
	// itself as the text.
	try {
	    ResourceBundle b = ResourceBundle.getBundle(getBundleName(), locale,
		getClass().getClassLoader());
	    text = b.getString(key);
	} catch (MissingResourceException e) {
	}
	// Without arguments the text is returned as is, so quotes or braces in it are not read as
	// MessageFormat syntax.
	if (args.isEmpty())
	    return text;
	return MessageFormat.format(text, args.toArray());
    }
}
