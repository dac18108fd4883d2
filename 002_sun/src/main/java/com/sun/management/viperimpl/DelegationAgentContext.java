package com.sun.management.viperimpl;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * An agent context that also issues tokens on behalf of another caller.
 */
public interface DelegationAgentContext extends AgentContext {

    /**
     * The token lets this agent call on behalf of delegate rather than as itself.
     */
    SecurityToken generateDelegationToken(VCallerImpl delegate) throws AuthenticationException;
}
