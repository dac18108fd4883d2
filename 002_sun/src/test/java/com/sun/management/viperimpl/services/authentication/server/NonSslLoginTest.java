package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;

import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.sun.management.viperimpl.services.authentication.server.LoginClient.*;
import static org.junit.Assert.*;

/**
 * Digest login in non-SSL mode, where the client proves the password through the stored hash:
 * only a traditional crypt(3) hash, whose two-character salt the server sends, can serve.
 */
public class NonSslLoginTest {

    static final String DES = "vpdes" + RUN, YES = "vpyes" + RUN;
    static Path rthome;

    @BeforeClass
    public static void accounts() throws Exception {
	Assume.assumeTrue("root".equals(System.getProperty("user.name")));
	rthome = rthome();
	System.setProperty("sun.smc.internal.ssl.enable", "no");
	addUser(DES, null);
	sh("usermod", "-p", sh("perl", "-e", "print crypt('Des-pw4', 'xy')"), DES);
	addUser(YES, "Yes-pw5");
    }

    @AfterClass
    public static void removeAccounts() throws Exception {
	if (rthome == null) return;
	run(null, "userdel", DES);
	run(null, "userdel", YES);
    }

    @Test
    public void passwordProofPath() throws Exception {
	init();
	LoginClient c = new LoginClient("vm-job3", false);
	assertEquals(4, c.login(DES, null, "Des-pw4").getAuthState());
	AuthenticationService.lookupSecurityContext(c.message()).verifyMessageToken(c.message(), null);
	try {
	    c.login(YES, null, "Yes-pw5");
	    fail("hash the client cannot compute accepted");
	} catch (AuthenticationLoginException e) {
	}
	assertTrue(log(rthome).contains("User \"" + YES + "\" from host \"localhost\" was not authenticated because of wrong password"));
    }
}
