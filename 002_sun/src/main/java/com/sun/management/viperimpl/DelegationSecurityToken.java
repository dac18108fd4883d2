package com.sun.management.viperimpl;

import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * Special security token that carries a delegate caller.
 */
public class DelegationSecurityToken extends SecurityToken {
    static final long serialVersionUID = -7874538077496142452L;
    private static final int AUTH_LOCAL = -1;
    private VCallerImpl delegate = null;

    /**
     * Constructor
     */
    public DelegationSecurityToken(long securityId, VCallerImpl delegate) {
        // Built with the local authentication kind and a preset auth state of 4 instead of going
        // through a login exchange.
        super(AUTH_LOCAL);
        setSecurityId(securityId);
        setAuthState(4);
        this.delegate = delegate;
    } //DelegationSecurityToken

    /**
     * Get the delegate carried by this token.
     */
    public VCallerImpl getDelegate() {
        return delegate;
    } //getDelegate
} //DelegationSecurityToken
