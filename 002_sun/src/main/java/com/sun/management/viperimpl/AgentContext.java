package com.sun.management.viperimpl;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * What a service agent signs its calls with: a message token over the call's parameters.
 */
public interface AgentContext {

    /**
     * The token covers params, so the container must verify it against the same array.
     */
    SecurityToken generateMessageToken(Object[] params) throws AuthenticationException;
}
