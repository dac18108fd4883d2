/*
 * Runs a one-shot inventory agent that reports host asset data, read from files under /var/tmp,
 * over a transport adapter. main creates the adapter with a listener, sends a checksum message
 * naming the available blob keys, then polls every 30 seconds for up to 600 seconds. When a valid
 * SEND_DATA command arrives, the listener stores the requested blob list and reference id in
 * static fields guarded by assetSync. The poll loop then sends a command response carrying those
 * blobs, clears that state and stops. Each message is a label followed by fields, each prefixed
 * with its character length in angle brackets.
 */
package com.sun.cc.transport.agent.inventory;

import com.sun.cc.transport.client.Command;
import com.sun.cc.transport.client.CommandResponse;
import com.sun.cc.transport.client.Message;
import com.sun.cc.transport.client.StringMessage;
import com.sun.cc.transport.client.TransportAdapter;
import com.sun.cc.transport.client.TransportAdapterException;
import com.sun.cc.transport.client.TransportListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InventoryAgent {

  public static final String agentName = "IM-CC_ENG-inv";
  
  public static TransportAdapter adapter = null;
  
  private static Logger logger = Logger.getLogger("com.sun.cc.transport.agent.inventory.InventoryAgent");
  
  private static final String hostKey = "monitored-host";
  private static final String pkgKey = "installed-packages";
  private static final String patchKey = "installed-patches";
  private static final String hwKey = "hardware-info";
  private static final String patchProAnalysisKey = "patchpro_analysis";
  private static final String patchProInstalledPatchListKey = "patchpro_installed_patch_list";
  
  private static final String CKSUM_DATA_FILENAME = "/var/tmp/inv_cksum";
  private static final String HOST_DATA_FILENAME = "/var/tmp/inv_static";
  private static final String PACKAGE_DATA_FILENAME = "/var/tmp/inv_pkginfo";
  private static final String PATCH_DATA_FILENAME = "/var/tmp/inv_patchinfo";
  private static final String HARDWARE_DATA_FILENAME = "/var/tmp/inv_hwinfo";
  private static final String PATCHPRO_ANALYSIS_DATA_FILENAME = "/var/tmp/inv_patchpro_analysis";
  private static final String PATCHPRO_INSTALLED_PATCH_LIST_FILENAME = "/var/tmp/inv_patchpro_installed_patch_list";
  
  /**
   * Lock object for assetBlobsRequested and lastRefId. The listener thread writes both fields, and
   * the main loop reads them and clears them after a blob send. Both are null until a valid
   * command arrives.
   */
  private static Integer assetSync = new Integer(0);
  private static String assetBlobsRequested = null;
  private static String lastRefId = null;
  
  public static final class MyListener implements TransportListener {

    /**
     * Example of an accepted command: "ACTION=SEND_DATA:PARAMS=BLOBS,hardware-info" splits on ':'
     * into exactly two tokens, and params[1] becomes "BLOBS,hardware-info". Any extra ':' gives
     * more tokens and the command is rejected.
     */
    public void receiveCommand(Command cmd) throws TransportAdapterException {
      /*
       * What we expect the message to look like:
       *
       * ACTION=SEND_DATA:PARAMS=BLOBS[,blob[,...]]
       */
      String str = new String(cmd.getBytes());
      if (str == null || str.length() == 0) {
        String err = "Received empty message: " + cmd.getRefId();
        logger.log(Level.WARNING, err);
        throw new TransportAdapterException(err);
      }
      logger.log(Level.FINE, "received: " + str);
      String[] tokens = str.split(":");
      if (tokens.length != 2) {
        String err = "Received malformed message: " + str;
        logger.log(Level.WARNING, err);
        throw new TransportAdapterException(err);
      }
      String[] actions = tokens[0].split("=");
      String[] params = tokens[1].split("=");
      if (actions.length != 2 || !actions[0].toUpperCase().equals("ACTION") || !actions[1].toUpperCase().equals("SEND_DATA")) {
        String err = "Received malformed message: " + str;
        logger.log(Level.WARNING, err);
        throw new TransportAdapterException(err);
      }
      // Keywords are compared upper-cased, so "params=blobs,..." passes here. Blob names are later
      // matched case-sensitively. Parts after a second '=' are ignored.
      if (params.length < 2 || !params[0].toUpperCase().equals("PARAMS") || !params[1].toUpperCase().startsWith("BLOBS")) {
        String err = "Received malformed message: " + str;
        logger.log(Level.WARNING, err);
        throw new TransportAdapterException(err);
      }
      // A later command overwrites an earlier request and ref id that have not been sent yet.
      synchronized (assetSync) {
        logger.log(Level.FINER, "Asset blobs req: " + params[1]);
        assetBlobsRequested = params[1];
        lastRefId = cmd.getRefId();
      }
    }

    public void receiveMessage(Message msg) throws TransportAdapterException {
      logger.log(Level.FINE, "received message: " + new String(msg.getBytes()));
    }

  }
  
  /**
   * Appends a newline after every line read, so the result ends with one whether or not the file
   * did, and "\r\n" endings become "\n". For example, "a\nb" gives "a\nb\n", or "a\nb" when
   * discardTrailingNewline is true. An empty file gives "". Length prefixes built from this count
   * chars, not bytes.
   */
  private static String readFile(String file, boolean discardTrailingNewline) throws IOException {
    StringBuffer sb = new StringBuffer();
    BufferedReader br = new BufferedReader(new FileReader(file));
    try {
      String line = br.readLine();
      while (line != null) {
        sb.append(line);
        line = br.readLine();
        sb.append("\n");
      }
    } finally {
      br.close();
    }
    if (discardTrailingNewline) {
      if (sb.length() > 0) {
        if (sb.charAt(sb.length() - 1) == '\n') {
          sb.deleteCharAt(sb.length() - 1);
        }
      }
    }
    return sb.toString();
  }
  
  /**
   * Returns a string containing the checksums followed by the blob keys,
   * each preceded by its length in angle brackets.
   */
  public static String getChecksumMessage() throws IOException, FileNotFoundException {
    // Example output start: "checksums<5>abcde<14>monitored-host<18>installed-packages...", where
    // "abcde" is the checksum file content without its final newline.
    StringBuffer sb = new StringBuffer("checksums");
    String line = readFile(CKSUM_DATA_FILENAME, true);
    sb.append("<").append(line.length()).append(">");
    sb.append(line);
    
    sb.append("<").append(hostKey.length()).append(">");
    sb.append(hostKey);
    sb.append("<").append(pkgKey.length()).append(">");
    sb.append(pkgKey);
    sb.append("<").append(patchKey.length()).append(">");
    sb.append(patchKey);
    sb.append("<").append(hwKey.length()).append(">");
    sb.append(hwKey);
    sb.append("<").append(patchProAnalysisKey.length()).append(">");
    sb.append(patchProAnalysisKey);
    sb.append("<").append(patchProInstalledPatchListKey.length()).append(">");
    sb.append(patchProInstalledPatchListKey);
    
    return sb.toString();
  }
  
  public static String getBlobMessage() throws TransportAdapterException, IOException, FileNotFoundException {
    StringBuffer sb = new StringBuffer("blobdata");
    String line = readFile(CKSUM_DATA_FILENAME, true);
    sb.append("<").append(line.length()).append(">");
    sb.append(line);
    
    // Unlike the checksum message, all keys go into one colon-joined field with a single length
    // prefix.
    String allkeys = hostKey + ":" + pkgKey + ":" + patchKey + ":" + hwKey + ":" + patchProAnalysisKey + ":" + patchProInstalledPatchListKey;
    sb.append("<").append(allkeys.length()).append(">");
    sb.append(allkeys);
    
    synchronized (assetSync) {
      // Precondition: assetBlobsRequested must be non-null, which main checks before calling.
      // Index 0 holds the "BLOBS" prefix, so names start at index 1. For example,
      // "BLOBS,monitored-host,hardware-info" emits two name/data pairs. An unknown name throws and
      // discards the whole message.
      String[] blobs = assetBlobsRequested.split(",");
      for (int i = 1; i < blobs.length; i++) {
        String fname;
        if (hostKey.equals(blobs[i])) {
          fname = HOST_DATA_FILENAME;
        } else if (pkgKey.equals(blobs[i])) {
          fname = PACKAGE_DATA_FILENAME;
        } else if (patchKey.equals(blobs[i])) {
          fname = PATCH_DATA_FILENAME;
        } else if (hwKey.equals(blobs[i])) {
          fname = HARDWARE_DATA_FILENAME;
        } else if (patchProAnalysisKey.equals(blobs[i])) {
          fname = PATCHPRO_ANALYSIS_DATA_FILENAME;
        } else if (patchProInstalledPatchListKey.equals(blobs[i])) {
          fname = PATCHPRO_INSTALLED_PATCH_LIST_FILENAME;
        } else {
          String err = "unknown blob requested: " + blobs[i];
          logger.log(Level.SEVERE, err);
          throw new TransportAdapterException(err);
        }
        sb.append("<").append(blobs[i].length()).append(">");
        sb.append(blobs[i]);
        // Blob data keeps its trailing newline, unlike the checksum line.
        String data = readFile(fname, false);
        sb.append("<").append(data.length()).append(">");
        sb.append(data);
      }
    }
    
    return sb.toString();
  }
  
  /**
   * Transport and file errors are logged and not rethrown. Runtime exceptions still propagate
   * after the finally block runs.
   */
  public static void sendAssetMessage(boolean cksumOnly) throws TransportAdapterException, IOException, FileNotFoundException {
    try {
      if (cksumOnly) {
        logger.log(Level.FINE, "Sending checksum message");
        adapter.send(new StringMessage(getChecksumMessage()));
      } else {
        logger.log(Level.FINE, "Sending blobdata message");
        // Tagging the response with lastRefId ties it to the command that requested the blobs.
        adapter.send(new CommandResponse(lastRefId, CommandResponse.SUCCESS, new StringMessage(getBlobMessage())));
      }
      
    } catch (TransportAdapterException tax) {
      logger.log(Level.WARNING, "Transport Error: " + tax.getMessage());
    } catch (FileNotFoundException fnfx) {
      logger.log(Level.WARNING, "Missing/Unknown file: " + fnfx.getMessage());
    } catch (IOException iox) {
      logger.log(Level.WARNING, "IO Exception: " + iox.getMessage());
    } finally {
      // Request state is cleared after every blob attempt, whether it succeeded or failed, so the
      // same request is not answered twice. Checksum sends leave that state alone.
      if (!cksumOnly) {
        synchronized (assetSync) {
          assetBlobsRequested = null;
          lastRefId = null;
        }
      }
    }
  }
  
  public static void main(String[] args) {
    try {
      final boolean CHECKSUMS = true;
      final boolean BLOBS = false;
      adapter = new TransportAdapter(agentName, new MyListener());
      // The checksum message goes first and advertises the blob keys that a command may then
      // request.
      sendAssetMessage(CHECKSUMS);
      int pause = 30;
      int wait = 600;
      // 600 / 30 gives at most 20 polls. After a blob send, wait is set to 0, but the loop still
      // sleeps once more and ends at -30. Java monitors are reentrant, so sendAssetMessage can
      // lock assetSync again while this block holds it.
      while (wait > 0) {
        synchronized (assetSync) {
          if (assetBlobsRequested != null) {
            sendAssetMessage(BLOBS);
            wait = 0;
          }
        }
        try {
          logger.log(Level.FINER, "Sleeping " + pause + " secs");
          // An interrupt only cuts the sleep short, and wait is still reduced by the full pause.
          Thread.sleep(pause * 1000);
        } catch (InterruptedException ie) {
        }
        wait -= pause;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
  
}
