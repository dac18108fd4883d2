package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>DigestResponseSecurityToken</code> class is a security token for the digest password authenticator.
 *
 */
public class DigestResponseSecurityToken extends ResponseSecurityToken
{    
	static final long serialVersionUID = 3351296194069629658L;

  /*
   * used in step 2 only. Values associated with authenticating user
   */
  private byte []challenge;

  /*
   * password salt
   */
  private byte[] salt;               // salt piece

  /*
   * key supplied by the server
   */
  private byte[] serverkey;

  public DigestResponseSecurityToken(long requestSecId) {
    // initialize flavor type from specific authenticator security tokens
    super(0,requestSecId);
    // Runs after the superclass constructor, so state 2 is what the token carries whatever state
    // the superclass set.
    setAuthState(2);
  }
  
  public byte[] getChallenge() {
    return this.challenge;
  }

  public void setChallenge(byte[] challengeValue) {
      // Defensive copy. A null argument throws NullPointerException.
      this.challenge  = new byte[challengeValue.length];
      System.arraycopy(challengeValue,0,this.challenge,0,this.challenge.length);
  }

  public byte[] getPasswordSalt() {
    return this.salt;
  }

  public void setPasswordSalt(byte[] passwordSalt) {
      // Defensive copy of the salt.
      this.salt  = new byte[passwordSalt.length];
      System.arraycopy(passwordSalt,0,this.salt,0,this.salt.length);
  }

  public byte[] getServerKey() {
    return this.serverkey;
  }
  
  public void setServerKey(byte[] publicKey) {
      // Stores the caller's array by reference and accepts null, unlike the copying setters above.
      this.serverkey  = publicKey;
  }
}
