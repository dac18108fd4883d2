package com.sun.cc.platform.clientsignature;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CNSClientSignatureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static KeyPair pair;

    @BeforeClass
    public static void makeKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        pair = gen.generateKeyPair();
    }

    private File keyFile() throws Exception {
        File key = tmp.newFile("key.pem");
        String pem = "-----BEGIN PRIVATE KEY-----\n"
            + Base64.getMimeEncoder().encodeToString(pair.getPrivate().getEncoded())
            + "\n-----END PRIVATE KEY-----\n";
        Files.write(key.toPath(), pem.getBytes("US-ASCII"));
        return key;
    }

    private boolean verifies(byte[] data, byte[] sig) throws Exception {
        Signature v = Signature.getInstance("SHA256withRSA");
        v.initVerify(pair.getPublic());
        v.update(data);
        return v.verify(sig);
    }

    @Test
    public void mainWritesAVerifiableSignatureOfTheFile() throws Exception {
        System.setProperty("cns.sign.key", keyFile().getPath());
        byte[] data = new byte[5000];   // more than one 2048-byte chunk
        new java.util.Random(1).nextBytes(data);
        File in = tmp.newFile("in");
        File out = new File(tmp.getRoot(), "out");
        Files.write(in.toPath(), data);
        CNSClientSignature.main(new String[] {in.getPath(), out.getPath()});
        assertTrue(verifies(data, Files.readAllBytes(out.toPath())));
    }

    @Test
    public void libraryCallsSignExactlyTheirArray() throws Exception {
        System.setProperty("cns.sign.key", keyFile().getPath());
        byte[] data = "inventory".getBytes("US-ASCII");
        byte[] sig = CNSClientSignature.genSigBytes(data);
        assertTrue(verifies(data, sig));
        assertArrayEquals(sig, CNSClientSignature.genSigString(data).getBytes("ISO-8859-1"));
        assertTrue(verifies(new byte[0], CNSClientSignature.genSigBytes(new byte[0])));
    }

    @Test
    public void nativeErrorTextComesBackInTheException() throws Exception {
        System.setProperty("cns.sign.key", new File(tmp.getRoot(), "missing.pem").getPath());
        try {
            CNSClientSignature.genSigBytes(new byte[1]);
            fail();
        } catch (CNSSignException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot open signing key"));
        }
    }

    @Test
    public void mainWithoutArgumentsPrintsUsageAndExits1() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), CNSClientSignature.class.getName())
            .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(1, p.waitFor());
        assertTrue(out, out.startsWith("Usage:"));
    }
}
