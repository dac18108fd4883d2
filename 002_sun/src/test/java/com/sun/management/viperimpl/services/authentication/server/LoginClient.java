package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticationUtil;
import com.sun.management.viperimpl.services.authentication.DigestAuthFlavor;
import com.sun.management.viperimpl.services.authentication.DigestAuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestMessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestSecurityUtil;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The client half of the digest login, as the server's checks imply it, plus the local accounts
 * the tests log in with. Tokens go to the server's remote object when one is set, else to the
 * service in this process after a serialization round trip, as they would over RMI.
 */
public class LoginClient {

    /** Suffix of this run's account names, so that runs at the same time do not meet. */
    public static final String RUN = String.valueOf(ProcessHandle.current().pid());

    final String vmid;
    final boolean ssl;
    byte[] challenge, sessionKey;     // server challenge Cs, session key SK
    long sid;
    DigestConfirmSecurityToken confirm;
    public com.sun.management.viperimpl.Viper server;

    public LoginClient(String vmid, boolean ssl) {
	this.vmid = vmid;
	this.ssl = ssl;
    }

    static SecurityToken send(String type, SecurityToken token) throws Exception {
	return copy(AuthenticationService.authRequest(type, copy(token)));
    }

    public SecurityToken request(String type, SecurityToken token) throws Exception {
	return server == null ? send(type, token) : server.authRequest(type, token);
    }

    /** A copy of the object as the other side of a remote call gets it. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T token) throws Exception {
	if (token == null) return null;
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	new ObjectOutputStream(bytes).writeObject(token);
	return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    public DigestResponseSecurityToken negotiate(String user, String role) throws Exception {
	RequestSecurityToken req = new RequestSecurityToken(new DigestAuthFlavor(), 1,
	    new AuthenticationPrincipal(0, user, role), "localhost", vmid);
	DigestResponseSecurityToken resp = (DigestResponseSecurityToken) request("negotiate", req);
	challenge = resp.getChallenge();
	sid = resp.getSecurityId();
	return resp;
    }

    /** Steps 1 and 2; checks the server's proof and returns the confirm token. */
    public DigestConfirmSecurityToken login(String user, String role, String password) throws Exception {
	DigestResponseSecurityToken resp = negotiate(user, role);
	byte[] pw = password.getBytes(), clientKey = random(), clientChallenge = random();
	sessionKey = random();
	byte[] secret, msg, sess;    // Hc (non-SSL) or hp(P) (SSL); M; S
	if (ssl) {
	    secret = AuthenticationUtil.hashPassword(password).getBytes();
	    msg = pw;
	    sess = sessionKey;
	} else {
	    secret = sh("perl", "-e", "print crypt($ARGV[0], $ARGV[1])", password,
		new String(resp.getPasswordSalt())).getBytes();
	    byte[] key = DigestSecurityUtil.generateDigest(challenge, secret, null);
	    msg = DigestSecurityUtil.encryptDigest(pw, key);
	    sess = DigestSecurityUtil.encryptDigest(sessionKey, key);
	}
	DigestAuthenticatorSecurityToken auth = new DigestAuthenticatorSecurityToken(sid);
	auth.setMessageDigest(msg);
	auth.setSessionDigest(sess);
	auth.setClientKey(clientKey);
	auth.setChallenge(clientChallenge);
	auth.setAuthenticatorDigest(DigestSecurityUtil.generateDigest(msg, clientKey, pw));
	confirm = (DigestConfirmSecurityToken) request("authenticate", auth);
	assertArrayEquals(DigestSecurityUtil.generateDigest(clientChallenge, secret, "success".getBytes()),
	    confirm.getMessageDigest());
	return confirm;
    }

    /** A call within the session: the token carries Cs ciphered with the session key. */
    public DigestMessageSecurityToken message() throws Exception {
	return message(null);
    }

    /** The same, over the digest of the call's parameters when the server asks for integrity. */
    public DigestMessageSecurityToken message(Object[] params) throws Exception {
	DigestMessageSecurityToken tok = new DigestMessageSecurityToken(sid);
	byte[] x = confirm.isIntegrityRequired() && params != null && params.length > 0
	    ? DigestSecurityUtil.generateDigest(params) : challenge;
	tok.setDigest(DigestSecurityUtil.encryptDigest(x, sessionKey));
	return (DigestMessageSecurityToken) copy(tok);
    }

    static byte[] random() throws Exception {
	byte[] b = new byte[16];
	DigestSecurityUtil.getRandomBytes(b);
	return b;
    }

    static void init(String... keyValues) throws Exception {
	Properties props = new Properties();
	for (int i = 0; i < keyValues.length; i += 2) props.setProperty(keyValues[i], keyValues[i + 1]);
	AuthenticationService.init(props, new com.sun.management.viperimpl.services.LogImpl());
    }

    static Path rthome() throws Exception {
	Path dir = Files.createTempDirectory("rthome");
	System.setProperty("viper.rthome", dir.toString());
	return dir;
    }

    static String log(Path rthome) throws Exception {
	return new String(Files.readAllBytes(rthome.resolve("log/viper.log")));
    }

    /** A local account with the given password (none when null). */
    public static void addUser(String name, String password) throws Exception {
	run(null, "userdel", name);
	assertEquals(0, run(null, "useradd", "-M", "-s", "/bin/sh", "-c", name + " account", name));
	if (password != null) assertEquals(0, run(name + ":" + password + "\n", "chpasswd"));
    }

    public static String sh(String... cmd) throws Exception {
	Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
	String out = new String(p.getInputStream().readAllBytes()).trim();
	assertEquals(Arrays.toString(cmd) + ": " + out, 0, p.waitFor());
	return out;
    }

    public static int run(String input, String... cmd) throws Exception {
	Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
	if (input != null) p.getOutputStream().write(input.getBytes());
	p.getOutputStream().close();
	p.getInputStream().readAllBytes();
	return p.waitFor();
    }
}
