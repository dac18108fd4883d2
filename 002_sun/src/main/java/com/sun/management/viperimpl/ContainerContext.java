package com.sun.management.viperimpl;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * What a service container verifies the token of an incoming call with.
 */
public interface ContainerContext {

    /**
     * Returns the verified caller; a token that does not match params raises
     * AuthenticationException.
     */
    VCallerImpl verifyMessageToken(SecurityToken token, Object[] params) throws AuthenticationException;
}
