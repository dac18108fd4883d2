package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>DigestAuthenticatorSecurityToken</code> class is the authenticator security token of the
 * digest authentication flavor.
 *
 */
public class DigestAuthenticatorSecurityToken extends AuthenticatorSecurityToken
{    
	/**
	 * Kept fixed so that tokens serialized on one side deserialize on the other.
	 */
	static final long serialVersionUID = -6487553903224346751L;

  /**
   * Digest of the password
   *
   */
  private byte []digest;

  /*authentication value*/
  private byte []authenticator;

  /*challenge value*/
  private byte []challenge;

  /*authentication session digest*/
  private byte []session_digest;

  /*authentication client key*/
  private byte []clientkey;

  /**
   * Construct a security token for password digest authentication for
   * the specified security identifier.
   *
   * @param	requestSecId	request security id for password digest authentication
   */
  public DigestAuthenticatorSecurityToken (long requestSecId)
  {
		// initialize authentication type (password digest) and security identification value
		super(0,requestSecId);
  }

  /**
   * Return the digest of the user password.
   *
   * @return 		user password digest
   */
  public byte[] getMessageDigest()
  {
    // Returns the internal array, so a caller that changes it changes the token. It is null until
    // set.
    return this.digest;
  }

  /**
   * Sets the digest of the user password.
   *
   * @param		msgDigest	value associated with digest of user authentication password.
   */
  public void setMessageDigest(byte[] msgDigest)
  {
      // Copies the input, so later changes to the caller's array do not reach the token. A null
      // argument throws NullPointerException before any field changes.
      this.digest  = new byte[msgDigest.length];
      System.arraycopy(msgDigest,0,this.digest,0,this.digest.length);
  }

  /**
   * Return the authentication digest value associated with the authentication exchange
   * of information.
   *
   * @return authentication digest value.
   */
  public byte[] getAuthenticatorDigest()
  {
    // Returns the internal array and not a copy. It is null until set.
    return this.authenticator;
  }

  /**
   * Sets the authentication digest value.
   *
   * @param	authDigest		authentication digest
   */
  public void setAuthenticatorDigest(byte[] authDigest)
  {
      // Defensive copy, with the same null behaviour as setMessageDigest.
      this.authenticator  = new byte[authDigest.length];
      System.arraycopy(authDigest,0,this.authenticator,0,this.authenticator.length);
  }

  /**
   * Return the challenge received from the authenticator
   *
   * @return 	challenge
   */
  public byte[] getChallenge()
  {
    return this.challenge;
  }

  /**
   * Sets the challenge received from the authenticator
   *
   * @param		challengeValue	authenticator challenge received by client requesting authentication
   */
  public void setChallenge(byte[] challengeValue)
  {
      // Defensive copy of the challenge, so the caller may reuse its buffer afterwards.
      this.challenge  = new byte[challengeValue.length];
      System.arraycopy(challengeValue,0,this.challenge,0,this.challenge.length);
  }
  
  /**
   * Return the session digest.
   *
   * @return		session digest
   */
  public byte[] getSessionDigest()
  {
    return this.session_digest;
  }

  /**
   * Sets the session digest.
   *
   * @param	sessionValue		session digest
   */
  public void setSessionDigest(byte[] sessionValue)
  {
      this.session_digest  = new byte[sessionValue.length];
      // Copies sessionValue.length bytes, which equals the length just allocated.
      System.arraycopy(sessionValue,0,this.session_digest,0,sessionValue.length);
  }

  /**
   * Return the key supplied by the client requesting authentication.
   *
   * @return			client key
   */
  public byte[] getClientKey()
  {
    return this.clientkey;
  }

  /**
   * Sets the key supplied by the client requesting authentication.
   *
   * @param	publicKey		client key
   */
  public void setClientKey(byte[] publicKey)
  {
      // Unlike the other setters, this stores the caller's array by reference. A null value is
      // accepted and later changes to the array show through.
      this.clientkey  = publicKey;
  }
}
