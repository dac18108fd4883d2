package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;

/**
 * Digest and cipher helpers of the digest authentication flavor, shared by client and server.
 * Digests use the flavor's digest algorithm. The cipher XORs the data with a key stream whose
 * n-th block is the digest of the key and n, so applying it twice with the same key gives the
 * data back: encryptDigest and decryptPassword are each other's inverse and their own.
 */
public class DigestSecurityUtil
{
	/**
	 * Null means the highest-priority installed provider that offers digestAlgo.
	 */
	private static Provider provider = null;

	/**
	 * The default applies until initialize succeeds.
	 */
	private static String digestAlgo = DigestAuthFlavor.AUTH_DIGEST_DIGEST_ALGO_DFLT;

	private static final SecureRandom random = new SecureRandom();

	/**
	 * Selects the provider and digest algorithm; signature and key algorithms are not used by
	 * the exchange.
	 */
	public static synchronized void initialize(Provider sp, String digestAlgorithm,
		String signAlgorithm, String keyAlgorithm, int keySize) throws AuthenticationException
	{
		try {
			// Probes the pair first, so a rejected choice leaves the previous provider and
			// algorithm in place.
			MessageDigest.getInstance(digestAlgorithm, sp);
		} catch (Exception ex) {
			throw new AuthenticationException("EXSS_BSA", "Digest");
		}
		provider = sp;
		digestAlgo = digestAlgorithm;
	}

	public static void getRandomBytes(byte[] bytes) throws AuthenticationException
	{
		random.nextBytes(bytes);
	}

	/**
	 * Digest of the concatenation of the given parts; null parts are left out.
	 */
	public static byte[] generateDigest(byte[] part1, byte[] part2, byte[] part3)
		throws AuthenticationException
	{
		MessageDigest md = newDigest();
		if (part1 != null) md.update(part1);
		if (part2 != null) md.update(part2);
		if (part3 != null) md.update(part3);
		return md.digest();
	}

	/**
	 * Digest of the serialized forms of the given objects, in order: equal values, arrays and
	 * objects included, give the same digest on both sides of a remote call.
	 */
	public static byte[] generateDigest(Object[] objs) throws AuthenticationException
	{
		MessageDigest md = newDigest();
		// Each object gets its own ObjectOutputStream, so each part begins with a fresh stream
		// header. The other side must digest the same way to match.
		for (int i = 0; i < objs.length; i++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(objs[i]);
			} catch (IOException ex) {
				throw new AuthenticationException("EXSS_BVD");
			}
			md.update(bytes.toByteArray());
		}
		return md.digest();
	}

	public static byte[] decryptPassword(byte[] key, byte[] data) throws AuthenticationException
	{
		// Unlike encryptDigest, missing input here is an error and not a null result.
		if (key == null || data == null)
			throw new AuthenticationException("EXSS_BEP");
		return cipher(data, key);
	}

	/**
	 * @return	the data ciphered with the key, or null without data or key
	 */
	public static byte[] encryptDigest(byte[] data, byte[] key) throws AuthenticationException
	{
		if (key == null || data == null)
			return null;
		return cipher(data, key);
	}

	public static boolean compareDigests(byte[] digest1, byte[] digest2)
		throws AuthenticationException
	{
		// Either digest being null counts as a mismatch.
		return digest1 != null && digest2 != null && MessageDigest.isEqual(digest1, digest2);
	}

	private static byte[] cipher(byte[] data, byte[] key) throws AuthenticationException
	{
		byte[] out = new byte[data.length];
		byte[] block = null;
		for (int i = 0; i < data.length; i++) {
			// Block n covers bytes 16n to 16n+15, with n written big-endian. For example, byte 37
			// uses block 2 at offset 5. This needs a digest of at least 16 bytes.
			int n = i / 16;
			if (i % 16 == 0)
				block = generateDigest(key, new byte[] {(byte) (n >> 24), (byte) (n >> 16),
					(byte) (n >> 8), (byte) n}, null);
			out[i] = (byte) (data[i] ^ block[i % 16]);
		}
		return out;
	}

	/**
	 * Synchronized so that provider and digestAlgo are read as the one pair initialize set.
	 */
	private static synchronized MessageDigest newDigest() throws AuthenticationException
	{
		try {
			return provider == null ? MessageDigest.getInstance(digestAlgo)
				: MessageDigest.getInstance(digestAlgo, provider);
		} catch (Exception ex) {
			throw new AuthenticationException("EXSS_BSA", "Digest");
		}
	}
}
