package com.sun.cc.transport.agent.inventory;

import static org.junit.Assert.*;

import com.sun.cc.transport.client.StringCommand;
import com.sun.cc.transport.client.TransportAdapter;
import com.sun.cc.transport.client.TransportAdapterException;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InventoryAgentTest {

    /**
     * Each name becomes the file /var/tmp/inv_<name> holding "<name> 1\n<name> 2\n", the text the
     * tests below expect inside the sent blobs.
     */
    private static final String[] FILES = {"cksum", "static", "pkginfo", "patchinfo", "hwinfo",
        "patchpro_analysis", "patchpro_installed_patch_list"};

    /** What each inventory file held before the test (null: there was none), put back afterwards. */
    private static final Map<File, byte[]> saved = new HashMap<>();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These are real files outside the temporary folder, so their former contents are kept here
     * and put back by restoreInventory.
     */
    @BeforeClass
    public static void writeInventory() throws Exception {
        for (String f : FILES) {
            File file = new File("/var/tmp/inv_" + f);
            saved.put(file, file.exists() ? Files.readAllBytes(file.toPath()) : null);
            Files.write(file.toPath(), (f + " 1\n" + f + " 2\n").getBytes());
        }
    }

    @AfterClass
    public static void restoreInventory() throws Exception {
        for (Map.Entry<File, byte[]> e : saved.entrySet()) {
            if (e.getValue() != null) {
                Files.write(e.getKey().toPath(), e.getValue());
            } else {
                e.getKey().delete();
            }
        }
    }

    /**
     * The length counts chars, which equals the byte count the mock reads only for ASCII text like
     * this.
     */
    private static String command(String refId, String text) {
        return "COMMAND " + refId + " mgmt text/plain " + text.length() + "\n" + text + "\n";
    }

    @Test
    public void mainSendsChecksumsThenTheRequestedBlobs() throws Exception {
        File in = tmp.newFile("in");
        File out = new File(tmp.getRoot(), "out");
        // "bad" has no PARAMS and is refused; the agent must still go on to answer ref-7.
        Files.write(in.toPath(), (command("bad", "ACTION=SEND_DATA")
            + command("ref-7", "ACTION=SEND_DATA:PARAMS=BLOBS,hardware-info,monitored-host")).getBytes());
        System.setProperty("srs.mock.input", in.getPath());
        System.setProperty("srs.mock.output", out.getPath());
        InventoryAgent.main(new String[0]);
        String sent = new String(Files.readAllBytes(out.toPath()));
        // The number in angle brackets is a length: "cksum 1\ncksum 2" is 7 + 1 + 7 = 15 chars.
        String cksum = "<15>cksum 1\ncksum 2";
        assertTrue(sent, sent.startsWith("DATA IM-CC_ENG-inv - text/plain 160\nchecksums" + cksum
            + "<14>monitored-host<18>installed-packages"));
        // The key list is 113 chars, and "<18>hwinfo 1\nhwinfo 2\n" is 8 + 1 + 8 + 1. Blobs come
        // in the order requested.
        assertTrue(sent, sent.contains("\nDATA IM-CC_ENG-inv ref-7 text/plain 224\nblobdata" + cksum
            + "<113>monitored-host:installed-packages:installed-patches:hardware-info:patchpro_analysis"
            + ":patchpro_installed_patch_list<13>hardware-info<18>hwinfo 1\nhwinfo 2\n"
            + "<14>monitored-host<18>static 1\nstatic 2\n\n"));
        // Exactly two DATA records: the unprompted checksums and ref-7's answer, so the refused
        // command sends no data.
        assertEquals(2, sent.split("\nDATA ").length);
    }

    @Test
    public void malformedCommandsAreRefused() {
        String[] bad = {"", "ACTION=SEND_DATA", "ACTION=SEND_DATA:PARAMS=BLOBS:x",
            "ACTION=GET:PARAMS=BLOBS", "ACTION=SEND_DATA:PARAMS=TABLES"};
        for (String text : bad) {
            try {
                new InventoryAgent.MyListener().receiveCommand(new StringCommand("r", text));
                fail(text);
            } catch (TransportAdapterException e) {
                assertTrue(e.getMessage().startsWith("Received "));
            }
        }
    }

    @Test
    public void unknownBlobKeySendsNothing() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        InventoryAgent.adapter = new TransportAdapter("inv-test", null, tmp.newFile("in"), out);
        new InventoryAgent.MyListener().receiveCommand(
            new StringCommand("r9", "action=send_data:params=blobs,hardware-info,cpu"));
        InventoryAgent.sendAssetMessage(false);
        InventoryAgent.adapter.close();
        // Neither the unknown key nor sendAssetMessage(false) may write anything.
        assertEquals(0, out.length());
    }
}
