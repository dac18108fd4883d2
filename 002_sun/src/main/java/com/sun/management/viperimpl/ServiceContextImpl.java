package com.sun.management.viperimpl;

import com.sun.management.viper.ServiceContext;
import com.sun.management.viper.VCaller;

import java.io.Serializable;
import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Properties;

/**
 * This is the implementation of the service context. The caller is taken
 * from the access control context rather than from any submitted value;
 * the submitted VCallerImpl is only used as a fallback.
 */
public class ServiceContextImpl implements ServiceContext, Serializable {
    static final long serialVersionUID = -2315328834450370917L;

    /** Fallback caller when no caller is found */
    private VCallerImpl unknown;

    private Properties params;
    private Properties props;

    /**
     * Create context for a service just before the invoke of the service
     * @param params startup parameters
     * @param props service registry properties
     */
    public ServiceContextImpl(Properties params, Properties props) {
        this(params, props, null);
    } //ServiceContextImpl

    /**
     * Create context for a service just before the invoke of the service
     * @param params startup parameters
     * @param props service registry properties
     * @param unknown fallback caller when no caller is found
     */
    public ServiceContextImpl(Properties params, Properties props, VCallerImpl unknown) {
        // Null parameter sets become empty ones, so lookups below never meet null.
        this.params = (params != null) ? params : new Properties();
        this.props = (props != null) ? props : new Properties();
        this.unknown = unknown;
    } //ServiceContextImpl

    /**
     * Fetch the values of the selected parameter
     * @return a value or null if the parameter key does not exist
     */
    public Object getParameter(String key) {
        if((params != null) && (key != null))
            return params.getProperty(key);
        return null;
    } //getParameter

    /**
     * Get the current caller. If no caller can be found the fallback
     * caller given at construction is returned.
     */
    public VCaller getCaller() {
        // Prefers the caller found in the access control context; the fallback may itself be null.
        VCallerImpl caller = getCallerImpl();
        return (caller != null) ? caller : unknown;
    } //getCaller

    /**
     * This will be the registry property value.
     */
    public String getRegistryProperty(String name) {
        return props.getProperty(name);
    } //getRegistryProperty

    /**
     * Get the associated caller by checking an identity permission against
     * the current access control context.
     * @return the caller, or null if the permission check fails
     */
    public static VCallerImpl getCallerImpl() {
        // The permission check is used to find out the identity: on success the permission carries
        // the caller's context.
        VSecurityPermission identityRequest = new VSecurityPermission("getIdentity");
        try {
            AccessController.checkPermission(identityRequest);
        } catch(AccessControlException ace) {
            // No domain in the current context granted the request, so no caller is known.
            return null;
        } //catch

        return (VCallerImpl) identityRequest.getContext();
    } //getCallerImpl
} //ServiceContextImpl
