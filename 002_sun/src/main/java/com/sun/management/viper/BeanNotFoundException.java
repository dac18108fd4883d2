package com.sun.management.viper;

/**
 * Thrown when no registered service, tool or external client provider has the requested name.
 */
public class BeanNotFoundException extends VException {

    static final long serialVersionUID = -2166373904523418797L;

    /**
     * The key's {0} is filled with arg, such as the name that was not found.
     */
    public BeanNotFoundException(String key, String arg) {
	super(key);
	addArg(arg);
    }

    public BeanNotFoundException(String key, String[] args) {
	super(key, args);
    }
}
