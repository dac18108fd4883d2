package com.sun.management.viperimpl.services.authentication;

/**
 * The <code>DigestMessageSecurityToken</code> class is the message security token of the
 * digest authentication flavor.
 *
 */
public class DigestMessageSecurityToken extends MessageSecurityToken {
	static final long serialVersionUID = 2755924003594139333L;

  /**
   * Stays null until setDigest is called.
   */
  private byte[] digest = null;

  /**
   * Construct a security token for password digest authentication for
   * the specified security identifier.
   *
   * @param	requestSecId	request security id for password digest authentication
   */
  public DigestMessageSecurityToken (long requestSecId) {
    // initialize authentication type (password digest) and security identification value
    super(0,requestSecId);
  }

  public byte[] getDigest() {
    // Returns the internal array, not a copy.
    return this.digest;
  }

  public void setDigest(byte[] paramDigest) {
    // Copies the input so the token does not share the caller's buffer. A null argument throws
    // NullPointerException.
    this.digest = new byte[paramDigest.length];
    System.arraycopy(paramDigest,0,this.digest,0,paramDigest.length);
  }
}
