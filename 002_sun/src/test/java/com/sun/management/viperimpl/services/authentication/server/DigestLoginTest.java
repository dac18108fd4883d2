package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viper.services.LaunchInfo;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.CloseSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestAuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestMessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.NoSecureSessionException;
import com.sun.management.viperimpl.services.authentication.RetryLimitExceededException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.sun.management.viperimpl.services.authentication.server.LoginClient.*;
import static org.junit.Assert.*;

/**
 * Digest login in the default (SSL) mode against throwaway local accounts; needs root.
 */
public class DigestLoginTest {

    static final Path USER_ATTR = Paths.get("/etc/user_attr");
    /**
     * Every account name ends in RUN; removeAccounts deletes exactly these five.
     */
    static final String USER = "vpuser" + RUN, ROLE = "vprole" + RUN, LOCKED = "vplock" + RUN,
	NOPW = "vpnopw" + RUN, OTHER = "vpother" + RUN;
    /**
     * Grants ROLE to USER and marks ROLE as a role. The same string is later cut out of the file,
     * so it must not change between setup and teardown.
     */
    static final String ATTR = USER + "::::roles=" + ROLE + "\n" + ROLE + "::::type=role\n";
    static Path rthome;

    @BeforeClass
    public static void accounts() throws Exception {
	// Adding accounts needs root; other users skip the whole class.
	Assume.assumeTrue("root".equals(System.getProperty("user.name")));
	rthome = rthome();
	addUser(USER, "User-pw1");
	addUser(ROLE, "Role-pw2");
	addUser(LOCKED, "Lock-pw3");
	// The account is locked after it is made, so its password is still correct when the login is
	// refused.
	sh("usermod", "-L", LOCKED);
	// null creates the account with no password, which negotiate must refuse.
	addUser(NOPW, null);
	addUser(OTHER, "Other-pw4");
	Files.write(USER_ATTR, ATTR.getBytes(), CREATE, APPEND);
    }

    @AfterClass
    public static void removeAccounts() throws Exception {
	// rthome is still null when the assumption skipped setup, so there is nothing to undo.
	if (rthome == null) return;
	for (String u : new String[] {USER, ROLE, LOCKED, NOPW, OTHER}) run(null, "userdel", u);
	String rest = new String(Files.readAllBytes(USER_ATTR)).replace(ATTR, "");
	// Deleted when only these lines were in it, since setup may have created the file.
	if (rest.isEmpty()) Files.delete(USER_ATTR);
	else Files.write(USER_ATTR, rest.getBytes());
    }

    @Test
    public void loginInDefaultMode() throws Exception {
	init();
	LoginClient c = new LoginClient("vm-job1", true);
	// The state is 2 after negotiation and 4 after login.
	assertEquals(2, c.negotiate(USER, null).getAuthState());
	DigestConfirmSecurityToken conf = c.login(USER, null, "User-pw1");
	assertEquals(4, conf.getAuthState());
	// The default heartbeat is 900000 ms, which is 900 seconds.
	assertEquals(900000L, conf.getHeartbeatPeriod());
	assertEquals(ROLE, conf.getRoleList()[0].getRoleName());

	ServerSecurityContext ssc = AuthenticationService.lookupSecurityContext(c.message());
	assertEquals(sh("id", "-u", USER), String.valueOf(ssc.getUid()));
	assertEquals(sh("id", "-g", USER), String.valueOf(ssc.getGid()));
	assertEquals("/home/" + USER, ssc.getHome());
	assertEquals("/bin/sh", ssc.getShell());
	ssc.verifyMessageToken(c.message(), new Object[0]);

	// The session id is real but the digest is random, so verification must fail.
	DigestMessageSecurityToken forged = new DigestMessageSecurityToken(c.sid);
	forged.setDigest(random());
	try {
	    ssc.verifyMessageToken(forged, new Object[0]);
	    fail("forged message token accepted");
	} catch (AuthenticationMessageException e) {
	}
	assertTrue(log(rthome).contains("A secure session was established for user \"" + USER + "\""));
    }

    /** Log.writeLog's and Launch.launch's parameters, as the server gets them, verify in integrity mode. */
    @Test
    public void integrityModeSignsTheParameters() throws Exception {
	init("auth.digest.msg.integrity", "on", "auth.msg.verify", "on");
	LoginClient c = new LoginClient("vm-job7", true);
	assertTrue(c.login(USER, null, "User-pw1").isIntegrityRequired());
	ServerSecurityContext ssc = AuthenticationService.lookupSecurityContext(c.message());
	Object[] log = {"src", "cat", Integer.valueOf(400), "sum", "det", new String[] {"a", "b"}, null, null};
	Object[] launch = {new LaunchInfo("/bin/sh", "CLI", new String[] {"-c", "id"}, null)};
	for (Object[] params : new Object[][] {log, launch})
	    ssc.verifyMessageToken(c.message(params), copy(params));
	try {
	    // Signed over "id" but checked against "ls", so the digests cannot match.
	    ssc.verifyMessageToken(c.message(launch), new Object[] {new LaunchInfo("/bin/sh", "CLI", new String[] {"-c", "ls"}, null)});
	    fail("a call signed over other values accepted");
	} catch (AuthenticationMessageException e) {
	}
    }

    @Test
    public void refusedLogins() throws Exception {
	init();
	LoginClient c = new LoginClient("vm-job2", true);
	try {
	    c.login(USER, null, "wrong");
	    fail("wrong password accepted");
	} catch (AuthenticationLoginException e) {
	    assertTrue(e.getMessage().startsWith("Login failed: unknown user or wrong password"));
	}
	try {   // a failed step 2 drops the half-open session
	    send("authenticate", new DigestAuthenticatorSecurityToken(c.sid));
	    fail("session kept");
	} catch (NoSecureSessionException e) {
	}
	// An unknown user and a passwordless account both fail already at negotiation.
	for (String user : new String[] {"vpnobody", NOPW}) {
	    try {
		c.negotiate(user, null);
		fail(user + " accepted");
	    } catch (AuthenticationLoginException e) {
	    }
	}
	try {
	    c.login(LOCKED, null, "Lock-pw3");
	    fail("locked account accepted");
	} catch (AuthenticationLoginException e) {
	}
	String log = log(rthome);
	assertTrue(log.contains("User \"" + USER + "\" from host \"localhost\" cannot login"));
	assertTrue(log.contains("failed on invalid user account \"vpnobody\""));
	assertTrue(log.contains("failed on invalid user account \"" + NOPW + "\""));
	assertTrue(log.contains("User \"" + LOCKED + "\" from host \"localhost\" cannot login"));
    }

    @Test
    public void retryLimit() throws Exception {
	// With a maximum of 2 and no delay, the first failure is an ordinary login error. The second
	// and third report the retry limit.
	init("auth.retry.max", "2", "auth.retry.delay", "0");
	LoginClient c = new LoginClient("vm-retry", true);
	for (int i = 1; i <= 3; i++) {
	    try {
		c.negotiate("vpnobody", null);
		fail();
	    } catch (RetryLimitExceededException e) {
		assertTrue(i >= 2);
	    } catch (AuthenticationLoginException e) {
		assertEquals(1, i);
	    }
	}
    }

    @Test
    public void roleLoginHeartbeatExpiryAndClose() throws Exception {
	init("auth.heartbeat.period", "1");
	LoginClient role = new LoginClient("vm-job4", true), idle = new LoginClient("vm-job4", true);
	DigestConfirmSecurityToken conf = role.login(USER, ROLE, "Role-pw2");
	// A setting of 1 becomes 1000 ms, so the setting is in seconds.
	assertEquals(1000L, conf.getHeartbeatPeriod());
	idle.login(USER, null, "User-pw1");
	ServerSecurityContext ssc = AuthenticationService.lookupSecurityContext(role.message());
	assertEquals(new AuthenticationPrincipal(0, USER, ROLE), ssc.getAuthPrincipal());
	assertEquals(sh("id", "-u", ROLE), String.valueOf(ssc.getUid()));

	// 8 × 400 ms is 3.2 s, more than three 1 s periods. The heartbeats keep role alive while idle
	// expires.
	for (int i = 0; i < 8; i++) {
	    Thread.sleep(400);
	    assertNull(send("heartbeat", role.message()));
	}
	assertNull(AuthenticationService.lookupSecurityContext(idle.message()));
	assertSame(ssc, AuthenticationService.lookupSecurityContext(role.message()));

	CloseSecurityToken closed = (CloseSecurityToken) send("close", role.message());
	// A closed session reports state 5 and the same security id.
	assertEquals(5, closed.getAuthState());
	assertEquals(role.sid, closed.getSecurityId());
	assertNull(AuthenticationService.lookupSecurityContext(role.message()));
	String log = log(rthome);
	assertTrue(log.contains("timeout and closed for user \"" + USER + "\""));
	assertTrue(log.contains("closed for user \"" + USER + " (in role " + ROLE + ")\""));
    }

    @Test
    public void securityIdsLeaveTheirClientContext() {
	TsolServerContext a = TsolServerContext.getByClientVMID("vm-tsol1"), b = TsolServerContext.getByClientVMID("vm-tsol2");
	a.addSecurityId(77L);
	a.removeSecurityId(77L);
	b.addSecurityId(77L);   // free again at once
	assertSame(b, TsolServerContext.getBySecurityId(77L));
	// Dropping the client context frees its ids, so a can take 77 again.
	TsolServerContext.removeByClientVMID("vm-tsol2");
	a.addSecurityId(77L);
	assertSame(a, TsolServerContext.getBySecurityId(77L));
	com.sun.management.viperimpl.util.security.RandomThread.nextBytes(new byte[8]);   // before any start
    }

    @Test
    public void roleOnlyThroughTheRolesEntry() throws Exception {
	init();
	LoginClient c = new LoginClient("vm-job6", true);
	// OTHER has no roles= entry for ROLE; ROLE, of type=role, cannot log in directly
	for (String[] login : new String[][] {{OTHER, ROLE}, {ROLE, null}}) {
	    try {
		c.login(login[0], login[1], "Role-pw2");
		fail(login[0] + " in role " + login[1] + " accepted");
	    } catch (AuthenticationLoginException e) {
	    }
	}
	String log = log(rthome);
	assertTrue(log.contains("User \"" + OTHER + " (in role " + ROLE + ")\" from host \"localhost\" cannot login"));
	assertTrue(log.contains("User \"" + ROLE + "\" from host \"localhost\" cannot login"));
    }
}
