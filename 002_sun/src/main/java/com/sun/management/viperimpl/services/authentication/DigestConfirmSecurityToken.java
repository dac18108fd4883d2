package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>DigestConfirmSecurityToken</code> class is a security token for the digest password authenticator.
 * 
 *
 */
public class DigestConfirmSecurityToken extends ConfirmSecurityToken
{    
	static final long serialVersionUID = 1686999416667335327L;

  /*
   * user supplied command result message
   */
  private String result;

  /*
   * digest of the result message
   */
  private byte[] digest;

  /*
   * indicates if the channel is integrity checked on each exchange of
   * information between the client and the password authenticator.
   */
  private boolean integrity;

  /**
   * Construct a security token for result message transfer and information
   * channel integrity.
   *
   * @param		requestSecId	request security id for password digest authentication
   * @param		initRole			roles associated with authenticated client
   */
  public DigestConfirmSecurityToken (long requestSecId, AuthenticationPrincipal initRole[])
  {
    // initialize flavor type from specific authenticator security tokens
    super(0,requestSecId);

    // initialize roles associated with current authentication session
    setRoleList(initRole);
  }

  /**
   * Return the user supplied command result message
   *
   * @return			command result message
   */
  public String getResultMessage()
  {
    // Null until setResultMessage is called.
    return this.result;
  }

  /**
   * Sets the user supplied command result message.
   *
   * @param	msgResult		user supplied command result message
   */
  public void setResultMessage(String msgResult)
  {
      this.result  = msgResult;
  }

  /**
   * Return the digest of the command result message.
   *
   * @return		command result message digest
   */
  public byte[] getMessageDigest()
  {
    return this.digest;
  }

  /**
   * Sets the digest of the command result message.
   *
   * @param		msgDigest	digest-value computed from the digest of the result message
   */
  public void setMessageDigest(byte[] msgDigest)
  {
      // Copies the input, so later changes by the caller do not reach the token. A null argument
      // throws NullPointerException.
      this.digest  = new byte[msgDigest.length];
      System.arraycopy(msgDigest,0,this.digest,0,this.digest.length);
  }

  /**
   * Indicates whether the information exchange should be integrity checked
   * during a valid session.
   *
   * @return		integrity flag
   */
  public boolean isIntegrityRequired()
  {
    // False until setIntegrity is called. No method turns the flag back off.
    return this.integrity;
  }

  /**
   * Requests that the information exchange be integrity checked.
   */
  public void setIntegrity()
  {
      // One-way switch. After a call, the token always reports that integrity is required.
      this.integrity  = true;
  }
}
