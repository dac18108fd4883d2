package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;

/**
 *
 * The <code>DigestAuthFlavor</code> class represents the digest properties associated with
 * Digest Authentication flavor.
 *
 */
public class DigestAuthFlavor extends AuthenticationFlavor
{    
	static final long serialVersionUID = -2978787611373832107L;
	
	/*
	 * The term "digest" as used in the constants below refers to the digest algorithm selected for computing
	 * the digest of the user password. The term "signature" refers to the cryptographic digital signature algorithm.
	 * The term "key" refers to the name of the cryptographic key generation algorithm. The term "strength" refers
	 * to the length in bits of the cryptographic keys which are generated. 
	 */

    /*
     *	Constants and their default values used for digest authentication flavor specific states
     */
    
    /**
     * The prefix constant used to access flavor specific properties
     */
    public static final String AUTH_DIGEST_PROP_PREFIX  = "auth.digest.";			// digest prefix
    
    /**
     * The name of the provider property supplied at runtime
     */
    public static final String AUTH_DIGEST_PROVIDER_PROP = AUTH_DIGEST_PROP_PREFIX + "provider";
    
    /**
     * Default value representing the provider package name  supplying the cryptographic
     * elements
     */
    public static final String AUTH_DIGEST_PROVIDER_DFLT = "SUN";			// digest-provider

	/**
	 * The name of the digest algorithm property supplied at runtime
	 */
	public static final String AUTH_DIGEST_DIGEST_ALGO_PROP  = AUTH_DIGEST_PROP_PREFIX + "digest.algo";
	
    /**
     * Default value representing the digest algorithm to be used by the
     * installed digest authenticator
     */
	public static final String AUTH_DIGEST_DIGEST_ALGO_DFLT  = "SHA";			// digest-digest-algo

	/**
	 * The name of the signature algorithm property supplied at runtime
	 */
	public static final String AUTH_DIGEST_SIGN_ALGO_PROP    = AUTH_DIGEST_PROP_PREFIX + "sign.algo";

	/**
	 * The default signature algorithm to be used by the digest authenticator
	 */
	public static final String AUTH_DIGEST_SIGN_ALGO_DFLT    = "DSA";			// digest-sign-algo
	
	/**
	 * The name of the key generation algorithm property supplied at runtime
	 */
	public static final String AUTH_DIGEST_KEYGEN_ALGO_PROP  = AUTH_DIGEST_PROP_PREFIX + "key.algo";
	
    /**
     * The default key generation algorithm to be used by digest authenticator
     */
	public static final String AUTH_DIGEST_KEYGEN_ALGO_DFLT  = "DSA";			// digest-key-algo
	
	/**
	 * The name of the key strength property supplied at runtime
	 */
	public static final String AUTH_DIGEST_KEYGEN_SIZE_PROP  = AUTH_DIGEST_PROP_PREFIX + "key.strength";
	
    /**
     * The default strength of the generated cryptographic keys measured by
     * their length in bits
     */
	public static final String AUTH_DIGEST_KEYGEN_SIZE_DFLT  = "1024";			// digest-key-size
	
	/**
	 * The maximum allowed key length in bits
	 */
	public static final int AUTH_DIGEST_KEYGEN_SIZE_MAX = 1024;

	/**
	 * The name of the message integrity property supplied at runtime
	 */
	public static final String AUTH_DIGEST_MSG_INTG_PROP = AUTH_DIGEST_PROP_PREFIX + "msg.integrity";
	
	/**
	 * Default value representing whether message integrity is requested
	 */
	public static final String AUTH_DIGEST_MSG_INTG_DFLT = "on";				// digest-msg-integrity
    
	/**
     * Name of algorithm selected for computing digests such as SHA, MD5, etc.
     */
    private String digestAlgo;
    
    /**
     * digital signature algorithm
     */
    private String signAlgo;

    /**
     * Algorithm used to generate cryptographic keys
     */
    private String keyAlgo;

    /**
     * Length of generated keys in bits
     */
    private int strength;
	/**
     * Constructor for creating a digest authentication flavor with default properties values
     */
    public DigestAuthFlavor() throws AuthenticationException
    {
    	// Flavor 0 is the same value the digest security tokens pass to their superclasses. The
    	// defaults are SHA digest, DSA signature, DSA key generation and a strength of 1024. The
    	// strength is parsed from AUTH_DIGEST_KEYGEN_SIZE_DFLT and unboxed. None of these defaults
    	// is blank or non-positive, so they pass the same rules the setters enforce.
    	super(0);
    	
    	// initialize digest algorithm field
		this.digestAlgo = AUTH_DIGEST_DIGEST_ALGO_DFLT;
        
		// initialize signature algorithm field
		this.signAlgo = AUTH_DIGEST_SIGN_ALGO_DFLT;
        
		// initialize key generator algorithm field
		this.keyAlgo = AUTH_DIGEST_KEYGEN_ALGO_DFLT;
        
		// initialize key strength field
        this.strength = new Integer(AUTH_DIGEST_KEYGEN_SIZE_DFLT);
    }
    
    
    /**
     * Constructor for creating a digest authentication flavor
     *
     * @param		digestAlgorithm  	name of digestAlgorithm to be used
     * @param		sigAlgorithm      	name of signature algorithm to be used
     * @param		keyAlgorithm     	name of key generation algorithm to be used
     * @param		keySize			 	key size for keys to be generated
     *
     * @exception 	AuthenticationException				check if any of the input argument are invalid.
     */    
    public DigestAuthFlavor(String digestAlgorithm,
                            String sigAlgorithm,
                            String keyAlgorithm,
                            int    keySize
                            ) throws AuthenticationException
	{
		// Each argument is validated before its field is set. All three algorithm names share the
		// key EXSS_BSA with "Digest", so the exception does not tell which name was rejected.
		super(0);
		
        // initialize digest algorithm field
        if (digestAlgorithm == null || digestAlgorithm.trim().length() == 0)
        	throw new AuthenticationException("EXSS_BSA", "Digest");
			
		// Names are stored as given, untrimmed. Only null or all-blank names are refused.
		this.digestAlgo = digestAlgorithm;
		
		// initialize signature algorithm field
        if (sigAlgorithm == null || sigAlgorithm.trim().length() == 0)
        	throw new AuthenticationException("EXSS_BSA", "Digest");
			
		this.signAlgo = sigAlgorithm;
		
		// initialize key generator algorithm field
        if (keyAlgorithm == null || keyAlgorithm.trim().length() == 0)
        	throw new AuthenticationException("EXSS_BSA", "Digest");
			
		this.keyAlgo = keyAlgorithm;
		
		// initialize key strength field
        if (keySize <= 0)
        	throw new AuthenticationException("EXSS_BKS", "Digest");
			
        // The only size rule is keySize > 0, so a positive value of any size is accepted here.
        this.strength = keySize;        
    
    }

   	/**
     *	newCopy is the authentication method returning a newly constructed copy.
     *  Changes to a returned copy do not affect the representation of the current object.
     *
     *  @return		new flavor initialized with properties of old flavor 
     *
     *  @exception 	AuthenticationException if the copy cannot be constructed
     */ 
    
    public AuthenticationFlavor newCopy() throws AuthenticationException
    {
    	// create and return a newly created digest authentication flavor
    	DigestAuthFlavor newFlavor = new DigestAuthFlavor(this.digestAlgo, this.signAlgo,
    														this.keyAlgo, this.strength);
    	// Every path that sets these four fields has already validated them, so rebuilding through
    	// the checking constructor succeeds for any existing instance.
    	return newFlavor;
    }

  	/**
     * DigestAlgorithm is the getter method returning the name of the current digest algorithm of the service digest flavor
     *
     * @return		name of digest algorithm
     */	

    public String getDigestAlgorithm()
	{
		// Never null or blank, because both constructors and the setter reject such values.
		return this.digestAlgo;	
	}


	/**
     * DigestAlgorithm is the setter method used to set the name of the current digest algorithm
     *
     * @param		digestAlgorithm	new digest algorithm name
     *
     * @exception 	AuthenticationException	instance created with an invalid algorithm
     *
     */	

    public void setDigestAlgorithm(String digestAlgorithm) throws AuthenticationException
	{
		// Same rule as the constructor: null or whitespace-only names throw EXSS_BSA and leave the
		// current value unchanged.
		if (digestAlgorithm == null || digestAlgorithm.trim().length() == 0)
        	throw new AuthenticationException("EXSS_BSA", "Digest");
		
		// The check comes before this assignment, so a rejected call never alters the field.
		this.digestAlgo = digestAlgorithm;	
	}
	
	
   	/**
     *	getSignatureAlgorithm returns the name of the current signature algorithm
     *  used by the current service flavor
     *
     *  @return		the name of the signature algorithm 
     */ 
    
    public String getSignatureAlgorithm()
    {
    	// Never null or blank after construction.
    	return this.signAlgo;
    }
    
   	/**
     *	setSignatureAlgorithm is the setter method used to set the name of
     *  the signature algorithm of the current authentication flavor
     *
     *  @param	algoName 	new name of the signature algorithm
     *
     *  @exception 	AuthenticationException    if the argument is an invalid algorithm name
     */ 
    
    public void setSignatureAlgorithm(String algoName) throws AuthenticationException
    {
		// A null or blank name throws before the assignment, so the previous algorithm stays in
		// place.
		if (algoName == null || algoName.trim().length() == 0)
			throw new AuthenticationException("EXSS_BSA", "Digest");
	   
		this.signAlgo = algoName;
    }
    
    
   	/**
     *	getKeyGenerationAlgorithm is the getter method returning the name of the keyGen algorithm
     *  of the current authentication flavor
     *
     *  @return		the key generation algorithm 
     *
     */ 
    
    public String getKeyGenerationAlgorithm()
    {
    	// Never null or blank after construction.
    	return this.keyAlgo;
    }
    
    
   	/**
     *	setKeyGenerationAlgorithm is the method used to set the key generation algorithm.
     *
     *	@param		algoName	name of algorithm
     *
     *  @exception 	AuthenticationException  if the argument is an invalid algorithm name
     */ 
       
    public void setKeyGenerationAlgorithm(String algoName) throws AuthenticationException
    {
    	// A null or blank name throws before the assignment, so the previous algorithm stays in
    	// place.
    	if (algoName == null || algoName.trim().length() == 0)
        	throw new AuthenticationException("EXSS_BSA", "Digest");
			
		this.keyAlgo = algoName;
    }


   	/**
     *	getKeyStrength is the method returning the key strength of the authentication flavor.
     *
     *  @return		key strength used for generated keys
     */ 
       
    public int getKeyStrength()
    {
    	// Always positive, because every path that sets strength rejects zero and negative sizes.
    	return this.strength;
    }
    
   	/**
     *	setKeyStrength is the method used to set the key strength of the service flavor.
     *
     *  @param 		keySize	key size used for generated keys
     *
     *  @exception 	AuthenticationException if the argument is an invalid key strength value
     */ 
       
    public void setKeyStrength(int keySize) throws AuthenticationException
    {
    	// Zero or negative sizes throw EXSS_BKS and keep the previous strength.
    	if (keySize <= 0)
        	throw new AuthenticationException("EXSS_BKS", "Digest");
			
        this.strength = keySize;
   }
}
