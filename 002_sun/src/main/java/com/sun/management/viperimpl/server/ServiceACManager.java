package com.sun.management.viperimpl.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viperimpl.ContainerContext;
import com.sun.management.viperimpl.DelegationAgentContext;
import com.sun.management.viperimpl.DelegationSecurityToken;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * service access security AC manager
 */
public class ServiceACManager implements DelegationAgentContext, ContainerContext {
  /**
   * Per-instance secret that delegation tokens must carry to pass verification.
   */
  private long delegationKey;
  private ViperImpl daemon = null;

  /**
   * constructor
   * @param viper viper server
   */
  ServiceACManager(ViperImpl viper) {
    daemon = viper;
    // Only this instance knows the key, so tokens from another manager are rejected by
    // verifyDelegationToken.
    delegationKey = ViperServer.getRandom().nextLong();
  }


  /**
   * constructor with no viper.  For ServiceAccessAgents, etc
   */
  ServiceACManager() {
    // Without a daemon, generateMessageToken and non-delegation tokens in verifyMessageToken
    // cannot be handled.
    delegationKey = ViperServer.getRandom().nextLong();
  }


  /**
   * generate message token.
   * @param params message parameters (unused)
   * @return SecurityToken which includes VCallerImpl and nonce
   * @throws AuthenticationException exception
   */
  public SecurityToken generateMessageToken(Object[] params) throws AuthenticationException {
    // The token is delegated to the server's service role
    return generateDelegationToken(daemon.getServiceRole());
  }


  /**
   * generate delegation token.
   * @param delegate CallerIf to use.
   * @return delegation token
   * @throws AuthenticationException exception
   */
  public DelegationSecurityToken generateDelegationToken(VCallerImpl delegate) throws AuthenticationException {
    while (delegationKey == 0) delegationKey = ViperServer.getRandom().nextLong();
    // The loop above ensures the key handed out is never zero.
    return new DelegationSecurityToken(delegationKey, delegate);
  }


  /**
   * verify message token.
   * @param token message SecurityToken.
   * @param params message parameters
   * @return VCaller
   * @throws AuthenticationException exception
   */
  public VCallerImpl verifyMessageToken(SecurityToken token, Object[] params) throws AuthenticationException {
    // Delegation tokens are checked against this manager's key; all other tokens go to the daemon.
    if (token instanceof DelegationSecurityToken) {
      return verifyDelegationToken((DelegationSecurityToken)token);
    }

    // checkToken must run before the caller id is trusted; it is expected to throw on failure.
    daemon.checkToken(token, params);
    return daemon.getCallerId(token);
  }


  /**
   * verify delegation token.
   * @param tok delegation SecurityToken
   * @return VCallerImpl
   * @throws AuthenticationException exception
   */
  public VCallerImpl verifyDelegationToken(DelegationSecurityToken tok) throws AuthenticationException {
    // A null token is reported with a distinct message key.
    if ((tok == null)) {
      throw new AuthenticationException("EXSS_BVD");
    }

    // A mismatched key means the token was not issued by this manager.
    if (tok.getSecurityId() != delegationKey) {
      throw new AuthenticationMessageException();
    }

    return tok.getDelegate();
  }
}
