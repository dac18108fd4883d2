package com.sun.management.viperimpl;

import com.sun.management.viper.Service;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.io.Serializable;
import java.rmi.server.RemoteStub;

/**
 * Client-side stub for a service that signs each call with a per-message security token.
 */
abstract public class ServiceAgent extends RemoteStub
                               implements Serializable, Service {

    static final long serialVersionUID = 7745018672775809813L;
    protected RemoteStub containerStub = null;

    /**
     * The agent context allows us to access services and their information.
     */
    protected AgentContext context = null;

    /** 
     * This is the flag indicating whether we use the context content
     * provided as a delegation context or as a complete agent context.
     */
    private boolean useDelegation = false;
    
    /**
     * Empty constructor.
     */
    protected ServiceAgent() {
    } //ServiceAgent

    /**
     * Set the ultimate parent for all communication with the service.
     * Only the first call has an effect.
     * @param cb container for this object.
     */
    public void setContainer(RemoteStub cb) {
	if( containerStub == null ) {
	    containerStub = cb;
	    // Adopts the container's remote reference so calls made through this stub reach the
	    // container.
	    this.ref = cb.getRef();
	}
    } //setContainer

    /**
     * Set the service agent context. This is needed to access the service
     * objects. The very first caller to this object is the author, all
     * other calls are ignored.
     * @param ac context object from which message tokens are generated
     */
    public void setContext(AgentContext ac) {
	// Both setContext and setDelegationContext write the same field, so whichever runs first fixes
	// the token mode for the agent's lifetime.
	if( context == null ) {	    
	    useDelegation = false;
	    context = ac;
	}
    } //setContext

    /**
     * Set the service agent delegation context. This will mimic the set
     * functions of the agent except that message tokens are generated as
     * delegation tokens for the current caller. The very first caller
     * to either this method or the standard set context is the author,
     * all other calls are ignored.
     */
    public void setDelegationContext(DelegationAgentContext dac) {
	if( context == null ) {	    
	    useDelegation = true;
	    context = dac;
	}
    } //setDelegationContext

    /**
     * Fetch the security object for this message only. This function will
     * return a security token to be used by the current user for this
     * function only. If this agent was initialized with a delegation
     * context then it will generate a delegation token for the current user.
     */
    protected SecurityToken getMessageToken(Object[] params) throws AuthenticationException {
        SecurityToken st;
	// Delegation tokens are issued for the caller of the current thread instead of being signed
	// over the params.
	if(useDelegation) {
            VCallerImpl caller = ServiceContextImpl.getCallerImpl();
            // The cast holds because useDelegation is set only together with a
            // DelegationAgentContext.
            st = ((DelegationAgentContext)context).generateDelegationToken(caller);
        } //if
	else
            st = context.generateMessageToken(params);

        return st;
    } //getMessageToken
} //ServiceAgent
