/*
 * Runs the server side of a challenge-response digest login and then checks each later message
 * against the key that login agreed on. A session goes through verifyAuthFlavor first.
 * verifyRequestToken comes next: it looks up the account, records the principal and returns a
 * fresh challenge, salt and key, and sets state 2. verifyAuthenticatorToken follows: it recovers
 * the password and session key from the client's digests, checks the authenticator, runs PAM and
 * returns a result digest with an optional role list, and sets state 4. After that,
 * verifyMessageToken and decryptPassword reuse the challenge, hash and session key kept in the
 * fields. A static property chooses between the SSL path, where secrets arrive unwrapped, and the
 * digest-wrapped path.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticationUtil;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestAuthFlavor;
import com.sun.management.viperimpl.services.authentication.DigestAuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestMessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestSecurityUtil;
import com.sun.management.viperimpl.services.authentication.MessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.trustedsolaris.TsolAttrs;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.RemoteServer;

public class DigestServerSecurityContext extends ServerSecurityContext {

    private boolean         signing;
    /**
     * Key sent by the client in the authenticator token; it is mixed into the authenticator check
     * and dropped on each failure.
     */
    private byte[]          clientkey;
    /**
     * 16 random bytes made per request; they key the password unwrap and are the expected message
     * digest when no integrity digest applies.
     */
    private byte[]          serverchg;
    private byte[]          clientchg;
    /**
     * Session key recovered from the client's session digest; verifyMessageToken uses it to unwrap
     * each message digest.
     */
    private byte[]          sessionkey;
    /**
     * Bytes of the stored password hash string for the user, used as digest input in the non-SSL
     * path and in decryptPassword.
     */
    private byte[]          hashpswd;
    /**
     * First two characters of the stored hash, sent to the client so it can rebuild the same hash.
     */
    private byte[]          salt;
    private String          username;
    /**
     * Password as returned by AuthenticationUtil.hashPassword; it is turned back with
     * unhashPassword only for the PAM call.
     */
    private String          userpswd;
    private boolean         integrity;
    /**
     * Shared by every context in the JVM; true means password and session key come unwrapped in
     * the authenticator token.
     */
    private static boolean  ssl_enabled = true;
    /**
     * Holds the property value once read, so the property lookup happens only on the first
     * construction.
     */
    private static String   is_ssl = null;

    /**
     * Label taken from the client attributes on a labeled server; it is passed to the base class
     * and to the audit calls.
     */
    private String sensitivity;
    private TsolAttrs clientTsolAttrs;
    private TsolAttrs serverTsolAttrs;

    public DigestServerSecurityContext(DigestAuthFlavor flavor)
                throws AuthenticationException {
        super(flavor);
        clientkey = null;
        username = null;
        userpswd = null;
        serverchg = null;
        clientchg = null;
        sessionkey = null;
        hashpswd = null;
        salt = null;
        integrity = false;
        // A new server attribute set per context; isSystemLabeled on it selects the labeled
        // branches throughout.
        serverTsolAttrs = new TsolAttrs();

        if (is_ssl == null) {
            // The property defaults to "yes", and any other value, including "YES", turns SSL mode
            // off for every later context as well.
            is_ssl = System.getProperty("sun.smc.internal.ssl.enable", "yes");
            if (!is_ssl.equals("yes")) {
                ssl_enabled = false;
            }
        }
    }

    public boolean verifyAuthFlavor(AuthenticationFlavor clientFlavor)
                throws AuthenticationException  {
        boolean isDigestFlavor = true;
        boolean verified = false;
        DigestAuthFlavor cflavor = null;

        // A client flavor of another class fails this cast; the caught exception turns off the
        // comparison loop, so the method returns false.
        try {
            cflavor = (DigestAuthFlavor) clientFlavor;
        } catch (Exception ex) {
            writeLog(400, "LMS_SecurityError", "LMD_AuthTypeMismatch",
                     clientFlavor.getAuthTypeName(), "Digest");
            isDigestFlavor = false;
        }

        DigestAuthFlavor sflavor = (DigestAuthFlavor) getAuthFlavor();
        // The while loop runs at most once and acts as a breakable block. The first mismatch logs
        // both values and breaks out with verified still false.
        while (isDigestFlavor) {
            if (cflavor.getAuthType() != 0) {
                writeLog(400, "LMS_SecurityError", "LMD_AuthTypeMismatch",
                         cflavor.getAuthTypeName(), "Digest");
                break;
            }
            if (!sflavor.getDigestAlgorithm().equals(
                        cflavor.getDigestAlgorithm())) {
                writeLog(400, "LMS_SecurityError", "LMD_DigestAlgoMismatch",
                         cflavor.getDigestAlgorithm(),
                         sflavor.getDigestAlgorithm());
                break;
            }
            if (!sflavor.getSignatureAlgorithm().equals(
                        cflavor.getSignatureAlgorithm())) {
                writeLog(400, "LMS_SecurityError", "LMD_SignAlgoMismatch",
                         cflavor.getSignatureAlgorithm(),
                         sflavor.getSignatureAlgorithm());
                break;
            }
            if (!sflavor.getKeyGenerationAlgorithm().equals(
                        cflavor.getKeyGenerationAlgorithm())) {
                writeLog(400, "LMS_SecurityError", "LMD_KeyAlgoMismatch",
                         cflavor.getKeyGenerationAlgorithm(),
                         sflavor.getKeyGenerationAlgorithm());
                break;
            }
            // Key strength is compared as an int. For example, a client at 128 against a server at
            // 256 logs "128" and "256" and fails.
            if (sflavor.getKeyStrength() != cflavor.getKeyStrength()) {
                writeLog(400, "LMS_SecurityError", "LMD_KeySizeMismatch",
                         new Integer(cflavor.getKeyStrength()).toString(),
                         new Integer(sflavor.getKeyStrength()).toString());
                break;
            }
            verified = true;
            break;
        }

        if (!verified) {
            Debug.trace("Authentication Service", Debug.WARNING,
                "Authentication flavor mismatch", null);
        }

        return verified;
    }

    public  ResponseSecurityToken verifyRequestToken(RequestSecurityToken
                requestToken) throws AuthenticationException {
        // Clears state from any earlier attempt on this context so that a failed lookup cannot
        // leave old secrets in place.
        clientkey = null;
        serverchg = null;
        clientchg = null;
        sessionkey = null;
        hashpswd = null;
        username = null;
        userpswd = null;
        salt = null;
	String clientVMID = null;
        String hash_str = null;
        String uid_str = null;
        String gid_str = null;
        String home_str = null;
        String shell_str = null;
        String salt_str = null;
        int uid = -1;
        int gid = -1;
        String home = null;
        String shell = null;

        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "Verifying authentication request...", null);

	// Client attributes are fetched by VM id only once per context and then reused by assumeRoleOK
	// and roleListOK.
	if (clientTsolAttrs == null) {
	    clientVMID = requestToken.getClientVMID();
	    TsolServerContext tsc =
		TsolServerContext.getByClientVMID(clientVMID);
	    clientTsolAttrs = tsc.getClientTsolAttrs();
	}

        AuthenticationPrincipal ap = requestToken.getAuthPrincipal();
        if(ap != null) { 
	    username = ap.getName();
	    if (username != null) {
                // Any failure here, including a non-numeric uid, is only traced. A null hash falls
                // to the failure branch below, while a parse failure leaves uid or gid at -1.
                try {
                   hash_str = AuthenticationLibrary.getPassword(username);
                   if (hash_str == null) {
                       throw new AuthenticationLoginException();
		   }

		    uid_str = AuthenticationLibrary.getUid(username);
		    gid_str = AuthenticationLibrary.getGid(username);
		    home_str = AuthenticationLibrary.getHomedir(username);
		    shell_str = AuthenticationLibrary.getShell(username);

		    uid = Integer.parseInt(uid_str);
		    gid = Integer.parseInt(gid_str);
		    home = home_str;
		    shell = shell_str;
                } catch(Exception ex) { 
                    Debug.trace("Authentication Service", Debug.ERROR,
                                "cannot get user \"" +
                                username + "\" account info", ex);
                } 
		
		// On a labeled server, a principal whose name differs from its user name must pass
		// assumeRoleOK before login goes on.
		if (serverTsolAttrs.isSystemLabeled()) {
		    if (!assumeRoleOK(ap))
			throw new AuthenticationLoginException("EXSS_TP");
		    sensitivity = clientTsolAttrs.getLabel();
		}

		// The hash must have at least two non-blank characters, because its first two become the
		// salt. For example, a stored hash "abXYZ" gives the salt "ab".
		if (hash_str != null &&
		    hash_str.trim().length() > 1) {

		    salt_str = hash_str.substring(0,2);

		} else {
		
		    Debug.trace("Authentication Service", Debug.WARNING,
		                "Cannot access user password for " + username,
                                null);
		
		    // authentication cancelled
		
		    writeLog(100, "LMS_LoginFailed", "LMD_LoginBadUser",
		             username, requestToken.getClientHost());
                    
                    // On a labeled server the audit uses the RMI caller address instead of the
                    // host named in the token. An audit failure replaces the login exception with
                    // its own message.
                    try {
                        if (serverTsolAttrs.isSystemLabeled()) {
                            String clientIP = RemoteServer.getClientHost();
                            auditBadUser(clientIP, convertToVId(ap), sensitivity);
                        } else {
                            auditBadUser(requestToken.getClientHost(),
                                                convertToVId(ap), null);
                        }
                    } catch (Exception ex) {
                       throw new AuthenticationLoginException(ex.getLocalizedMessage());
                    }
		
		    throw new AuthenticationLoginException();
		}
            }  
            else ap = null;
	}
        // This is reached with ap null either when no principal was sent or when the principal had
        // a null name.
        if(ap == null) {
            Debug.trace("Authentication Service", Debug.ERROR,
            "Null or invalid admin principal identity", null);
            throw new AuthenticationException("EXSS_BUI");
        }

        // Both strings are non-null here, because a missing or short hash has already thrown.
        hashpswd = hash_str.getBytes();
        salt = salt_str.getBytes();

        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   Client user identity=" + username, null);
        
        // generate random challenge
        serverchg = new byte[16];
        DigestSecurityUtil.getRandomBytes(serverchg);

        // generate random key
        byte[] key = new byte[32];
        DigestSecurityUtil.getRandomBytes(key);

        // construct response
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   challenge=" + toHex(serverchg), null);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   salt=" + salt_str, null);
        // The response carries the challenge, the salt and a separate 32-byte random key. Only the
        // challenge is kept in a field for later steps.
        DigestResponseSecurityToken rtok =
                new com.sun.management.viperimpl.services.authentication.
                DigestResponseSecurityToken(getSecurityId());
        rtok.setChallenge(serverchg);
        rtok.setPasswordSalt(salt);
        rtok.setServerKey(key);

        // The account data and principal are stored in the base context before the state moves to
        // 2, which verifyAuthenticatorToken depends on.
        setAuthPrincipal(ap);
        setUid(uid);
        setGid(gid);
        setHome(home);
        setShell(shell);

	super.setSensitivity(sensitivity);

        setClientHost(requestToken.getClientHost());
        setAuthState(2);
        return rtok;
    }

    /**
     * Must follow verifyRequestToken on the same context, because it needs serverchg, hashpswd and
     * the stored principal.
     */
    public ConfirmSecurityToken verifyAuthenticatorToken(AuthenticatorSecurityToken
                authToken) throws AuthenticationException {
        DigestAuthenticatorSecurityToken dtok = null;

        try {
            // Other token classes fail the cast and are logged and rejected with EXSS_BAT.
            dtok = (DigestAuthenticatorSecurityToken) authToken;
        } catch (Exception ex) {
            writeLog(400, "LMS_SecurityError", "LMD_BadAuthToken");
            throw new AuthenticationException("EXSS_BAT");
        }

        byte[] msg_digest, authenticator, ses_digest;
        msg_digest = dtok.getMessageDigest();
        authenticator = dtok.getAuthenticatorDigest();
        ses_digest = dtok.getSessionDigest();
        clientchg = dtok.getChallenge();
        clientkey = dtok.getClientKey();

        AuthenticationPrincipal ap = getAuthPrincipal();

        // with SSL the message and session digests carry the plain password and session key
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "Verifying authenticator...", null);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   msg digest=" + (ssl_enabled ? "(hidden)" : toHex(msg_digest)), null);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   auth digest=" + toHex(authenticator), null);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   sess digest=" + (ssl_enabled ? "(hidden)" : toHex(ses_digest)), null);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   client chal=" + toHex(clientchg), null);

        // pwb ends up holding the plain password bytes in both modes.
        byte[] pwb;

        // In non-SSL mode a digest of the server challenge and the stored hash is the key that
        // unwraps the password and then the session key. A client without the right hash yields a
        // decrypt error here.
        if (!ssl_enabled) {
            // generate digest for decrypting password
            byte[] testdigest = DigestSecurityUtil.generateDigest(serverchg, hashpswd, null);

            // decrypt password and session digest
            try {
                pwb = DigestSecurityUtil.decryptPassword(testdigest, msg_digest);
            } catch (VException ex) {
                Debug.trace("Authentication Service", Debug.WARNING,
                            "Authentication Failed! (1)", ex);

                // authentication cancelled
                clientkey = null;
                String user = ap.getUserName();
                if (ap.getRoleName() != null) user += " (in role " + ap.getRoleName() + ")";
                writeLog(100, "LMS_LoginFailed", "LMD_LoginBadPwd",
                         user, getClientHost());

		// The audit target is chosen the same way as in verifyRequestToken: the RMI caller on a
		// labeled server, otherwise the stored client host.
		try {
                if (serverTsolAttrs.isSystemLabeled()) {
                    String clientIP = RemoteServer.getClientHost();
		    auditBadPasswd(clientIP, convertToVId(ap), sensitivity);
		} else {
		    auditBadPasswd(getClientHost(), convertToVId(ap), null);
		}
		} catch (Exception ex1) {
		    throw new AuthenticationLoginException(ex1.getLocalizedMessage());
		}

                throw new AuthenticationLoginException();
            }
            userpswd = AuthenticationUtil.hashPassword(new String(pwb));
            try {
                sessionkey = DigestSecurityUtil.encryptDigest(ses_digest, testdigest);
            } catch (VException ex) {
                Debug.trace("Authentication Service", Debug.WARNING,
                            "Authentication Failed! (2)", ex);
                // authentication cancelled
                clientkey = null;
                username = null;
                userpswd = null;
                String user = ap.getUserName();
                if (ap.getRoleName() != null) user += " (in role " + ap.getRoleName() + ")";
                writeLog(100, "LMS_LoginFailed", "LMD_DecryptSKeyFailed", user);
                throw new AuthenticationLoginException();
            }
        } else {
            // In SSL mode pwb and msg_digest are the same array, so the zeroing below clears
            // msg_digest too, after it has been used for the check digest.
            pwb = msg_digest;
            sessionkey = ses_digest;
            userpswd = AuthenticationUtil.hashPassword(new String(pwb));
        }

        // verify authenticator
        byte[] testdigest = DigestSecurityUtil.generateDigest(msg_digest, clientkey, pwb);
        // Clears the plain password bytes right after their last use. From here on only the hashed
        // form in userpswd remains.
        for (int i = 0; i < pwb.length; i++) pwb[i] = 0;

        if (!DigestSecurityUtil.compareDigests(authenticator, testdigest)) {
            Debug.trace("Authentication Service", Debug.WARNING,
                        "Authentication Failed! (3)", null);

            // authentication cancelled
            clientkey = null;
            username = null;
            userpswd = null;
            sessionkey = null;
            String user = ap.getUserName();
            if (ap.getRoleName() != null) user += " (in role " + ap.getRoleName() + ")";
            writeLog(100, "LMS_LoginFailed", "LMD_LoginBadPwd",
                     user, getClientHost());

	    try {
                if (serverTsolAttrs.isSystemLabeled()) {
                    String clientIP = RemoteServer.getClientHost();
                    auditBadPasswd(clientIP, convertToVId(ap), sensitivity);
                 }
		else {
		    auditBadPasswd(getClientHost(), convertToVId(ap), null);
		}
	    } catch (Exception ex) {
		throw new AuthenticationLoginException(ex.getLocalizedMessage());
	    }
            throw new AuthenticationLoginException();
        }
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "Authenticator digest is verified!", null);

        // a client on the local host is passed to PAM without a remote host
        String remoteuser = null;
        // A principal whose name equals its user name is a plain login with no remote user.
        // Otherwise the user name is passed to PAM as the remote user and the principal name as
        // the account.
        if (username.equals(ap.getUserName())) remoteuser = null;
        else remoteuser = ap.getUserName();
        String remotehost = getClientHost();
	try {
            // If any address the client host resolves to equals the local host address, remotehost
            // becomes null. A name that cannot be resolved is kept as given.
            InetAddress clientAddrs[] = InetAddress.getAllByName(remotehost);
            InetAddress serverAddr = InetAddress.getLocalHost();
            for (int i = 0; i < clientAddrs.length; i++) {
                if (clientAddrs[i].equals(serverAddr)) {
                    remotehost = null;
                    break;
                }
            }
	} catch (UnknownHostException uhex) {}

        // verify this authentication attempt
        if (AuthenticationLibrary.doPamAuthentication(username, remoteuser,
            remotehost, AuthenticationUtil.unhashPassword(userpswd)) != 0) {
            Debug.trace("Authentication Service", Debug.WARNING,
                        "Authentication Failed! (4)", null);

            // authentication cancelled
            clientkey = null;
            username = null;
            userpswd = null;
            sessionkey = null;
            String user = ap.getUserName();
            if (ap.getRoleName() != null) user += " (in role " + ap.getRoleName() + ")";
            writeLog(100, "LMS_LoginFailed", "LMD_LoginBadOthers",
                     user, getClientHost());
            
            throw new AuthenticationLoginException();
        }
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "User authenticated to Solaris", null);

        // generate digest for authentication result
        byte[] digest, rb = "success".getBytes();
        // The result digest binds the client's own challenge to "success" and the password secret,
        // using the stored hash without SSL and the hashed password with SSL, so the client can
        // check that the reply came from a server that knows that secret.
        if (!ssl_enabled)
            digest = DigestSecurityUtil.generateDigest(clientchg, hashpswd, rb);
        else
            digest = DigestSecurityUtil.generateDigest(clientchg, userpswd.getBytes(), rb);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   result digest=" + toHex(digest), null);

        // construct token
        AuthenticationPrincipal[] rolelist = null;
        // Role principals are built only when roleListOK allows. Otherwise the confirm token
        // carries a null list.
        if (roleListOK()) {
            String[] roles = AuthenticationLibrary.getRoleNames(username);
            if (roles != null) {
                rolelist = new AuthenticationPrincipal[roles.length];

                String myIP = null;
                // The local address is looked up once and set as host name on each role. If the
                // lookup fails, the roles get no host name.
                try { myIP = InetAddress.getLocalHost().getHostAddress(); }
                catch (Exception e) {}

                for (int i = 0; i < roles.length; i++) {
                    rolelist[i] = new AuthenticationPrincipal(AuthenticationPrincipal.AUTH_SOLARIS_USER,
                                        username, roles[i]);
                    rolelist[i].setUserDesc(AuthenticationLibrary.getDesc(username));
                    rolelist[i].setRoleDesc(AuthenticationLibrary.getDesc(roles[i]));
                    if (myIP != null) rolelist[i].setHostName(myIP);
                    Debug.trace("Authentication Service", Debug.INFORMATION,
                                "role[" + i + "]=" + rolelist[i], null);
                }
            }
        }
        DigestConfirmSecurityToken rtok =
                new DigestConfirmSecurityToken(getSecurityId(), rolelist);
        rtok.setHeartbeatPeriod(getHeartbeatPeriod());
        rtok.setResultMessage("success");
        rtok.setMessageDigest(digest);
        // The integrity flag goes into the token only when both the local flag and isVerify hold.
        if (isIntegrityRequired()) rtok.setIntegrity();

        // State 4 is set before the success audit. An audit failure still throws, after the state
        // change.
        setAuthState(4);

	try {
            if (serverTsolAttrs.isSystemLabeled()) {
                String clientIP = RemoteServer.getClientHost();
	        auditAuthSuccess(clientIP, convertToVId(ap), sensitivity);
	    }
	    else {
		auditAuthSuccess(getClientHost(), convertToVId(ap), null);
	    }
	} catch (Exception ex) {
	    throw new AuthenticationLoginException(ex.getLocalizedMessage());
	}

        return rtok;
    }

    /**
     * The expected digest is the server challenge, unless integrity is required and arguments were
     * passed, in which case it is a digest over the arguments. The client digest is unwrapped with
     * the session key before the two are compared.
     */
    public void verifyMessageToken(MessageSecurityToken messageToken, Object objs[])
                throws AuthenticationException {
        DigestMessageSecurityToken dtok;
        try {
            dtok = (DigestMessageSecurityToken) messageToken;
        } catch (Exception ex) {
            throw new AuthenticationException("EXSS_BVT");
        }

        // get client digest & signature
        byte[] s_digest = serverchg;
        if (isIntegrityRequired() && objs != null &&
            objs.length > 0) s_digest = DigestSecurityUtil.generateDigest(objs);
        byte[] e_digest = dtok.getDigest();

        // decrypt client digest & signature
        byte[] c_digest = DigestSecurityUtil.encryptDigest(e_digest, sessionkey);
        // A null result from the unwrap step is reported as EXSS_BVD, separate from a plain
        // mismatch.
        if (c_digest == null) {
            throw new AuthenticationException("EXSS_BVD");
        }

        // compare digests
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "Verifying message...", null);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   server digest=" + toHex(s_digest), null);
        Debug.trace("Authentication Service", Debug.INFORMATION,
                    "   client digest=" + toHex(c_digest), null);
        if (!DigestSecurityUtil.compareDigests(s_digest, c_digest)) {
            throw new AuthenticationMessageException();
        }
    }

    public String decryptPassword(byte[] encryptedPassword) throws
                AuthenticationException {
        // Only a context that finished verifyAuthenticatorToken, state 4, may unwrap passwords.
        if (getAuthState() != 4) {
            throw new AuthenticationException("EXSS_NAX",
                                "encryptPassword");
        }

        // generate digest for decrypting password
        byte[] digest = DigestSecurityUtil.generateDigest(serverchg, hashpswd, null);

        // decrypt password
        byte[] pwb;
        try {
            pwb = DigestSecurityUtil.decryptPassword(digest, encryptedPassword);
        } catch (VException ex) {
            throw new AuthenticationException("EXSS_BEP");
        }
        return new String(pwb);
    }

    /**
     * Builds a fresh context from the same flavor, so the SSL setting is reused from the static
     * field, and copies the base attributes through copyAttrs.
     */
    public ServerSecurityContext newCopy() throws
                AuthenticationException{
        DigestServerSecurityContext nctx =
                    new DigestServerSecurityContext(
            (DigestAuthFlavor) getAuthFlavor());
        // copy attributes
        super.copyAttrs(nctx);

        // copy private attributes
        nctx.setClientKey(clientkey);
        nctx.setServerChallenge(serverchg);
        nctx.setClientChallenge(clientchg);
        nctx.setPasswordHash(hashpswd);
        nctx.setPasswordSalt(salt);
        nctx.setUserPassword(userpswd);
	nctx.setSensitivity(sensitivity);
        if (integrity) nctx.setIntegrity();

        return nctx;
    }

    // public methods
    public byte[] getClientKey() {
        return clientkey;
    }

    public void setClientKey(byte[] clientKey) {
        clientkey = clientKey;
    }

    public void setServerChallenge(byte[] value) {
        if (value != null) {
            serverchg = new byte[value.length];
            System.arraycopy(value, 0, serverchg, 0, value.length);
        } else {
            serverchg = null;
        }
    }

    public void setClientChallenge(byte[] value) {
        if (value != null) {
            clientchg = new byte[value.length];
            System.arraycopy(value, 0, clientchg, 0, value.length);
        } else {
            clientchg = null;
        }
    }

    public void setPasswordHash(byte[] pswdHash) {
        if (pswdHash != null) {
            hashpswd = new byte[pswdHash.length];
            System.arraycopy(pswdHash, 0, hashpswd, 0, pswdHash.length);
        } else {
            hashpswd = null;
        }
    }

    public void setPasswordSalt(byte[] pswdSalt) {
        if (pswdSalt != null) {
            salt = new byte[pswdSalt.length];
            System.arraycopy(pswdSalt, 0, salt, 0, pswdSalt.length);
        } else {
            salt = null;
        }
    }

    public void setUserPassword(String userPswd) {
        if (userPswd != null) {
            userpswd = new String(userPswd);
        } else {
            userpswd = null;
        }
    }

    public void setSensitivity(String sensitivity) {
        if (sensitivity != null) {
            this.sensitivity = new String(sensitivity);
        } else {
            this.sensitivity = null;
        }
    }

    public boolean isIntegrityRequired() {
        // Uses the non-short-circuit &, so isVerify is called even when integrity is false.
        return integrity & isVerify();
    }

    public void setIntegrity() {
        integrity = true;
    }

    // private methods
    private static final char[] hex = {'0', '1', '2', '3', '4', '5', '6',
                                       '7', '8', '9', 'a', 'b', 'c', 'd',
                                       'e', 'f'};

    /**
     * Writes two lowercase hex digits per byte, high nibble first. Masking with 0x0F undoes sign
     * extension: byte 0xA5 is -91, -91 >> 4 is -6, and -6 & 0x0F is 10, giving "a5".
     */
    private String toHex(byte[] data) {
        if (data == null) return "(null)";
        if (data.length == 0) return "(empty)";
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            sb.append(hex[(data[i] >> 4) & 0x0F]);
            sb.append(hex[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Returns true when no role is involved, that is when the principal name equals its user name.
     * Otherwise the client attributes must exist, report isTsol, carry the user name as audit id
     * and the principal name as user id. Any exception counts as a refusal.
     */
    private boolean assumeRoleOK(AuthenticationPrincipal ap)
    {
        String username = ap.getName();
        String remoteuser = null;
        if (username.equals(ap.getUserName())) remoteuser = null;
        else remoteuser = ap.getUserName();
        if (remoteuser == null)
            return true;
	if (clientTsolAttrs == null)
            return false;
	try {
            return (clientTsolAttrs.isTsol() &&
                    remoteuser.equals(clientTsolAttrs.getAuditId()) &&
                    username.equals(clientTsolAttrs.getUserId()));
	} catch (Exception ex) {
	    return false;
	}
    }

    private boolean roleListOK()
    {
	// An unlabeled server always allows the role list. A labeled one needs client attributes that
	// are both labeled and report isTsol, and treats any exception as a refusal.
	if (!serverTsolAttrs.isSystemLabeled())
	    return true;
	if (clientTsolAttrs == null)
	    return false;
	try {
	    return (clientTsolAttrs.isSystemLabeled() &&
		    clientTsolAttrs.isTsol());
	} catch (Exception ex) {
	    return false;
	}
    }

    private VIdentity convertToVId(AuthenticationPrincipal ap) {
        VIdentity id;
 
        // Without a role, the user fills both the primary and secondary identity. With a role, the
        // role name and description come first and the user second, along with the host name.
        if (ap.getRoleName() == null) {
            id = new VIdentity(ap.getUserName(), ap.getUserDesc(),
                ap.getUserName(), ap.getUserDesc(), ap.getHostName());
        } else {                                                                
            id = new VIdentity(ap.getRoleName(), ap.getRoleDesc(),
                ap.getUserName(), ap.getUserDesc(), ap.getHostName());
        }
        return id;
    }
}
