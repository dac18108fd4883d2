package com.sun.management.viperimpl.server;

import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.ViperProperties;
import com.sun.management.viperimpl.util.UnixDomainSocket;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;

/**
 * Implement a client that sends a command to an already running Viper server.
 * It derives the socket file location from the port property.
 */
class ViperCommandClient {
  public static void main(String[] argv)
  {
    String socketFilename = null;
    String dirName = null;
    // The port must match the one the server was started with, since it selects the socket
    // directory.
    Integer sport = Integer.getInteger("viper.servlet.port");
    int port = ViperProperties.VIPER_SERVER_PORT_DEF; // Default servlet port.
    if (null != sport) {
        port = sport.intValue();
    }
    // With the default port this is "/var/run/smc898".
    dirName = "/var/run/smc" + port;
    File dirFile = new File(dirName);
    
    // Test to see if we are on a port that is being used.
    if (!dirFile.exists()) {
        Object fargs[] = { Integer.toString(port) };        
        // A missing directory is reported as no server on this port, with status 0, not as an
        // error.
        ViperServer.exit("notonport", fargs, 0);
    }
    
    if (!dirFile.canRead()) {
        Object fargs[] = { dirFile };      	
        ViperServer.exit("ServerSocketAccessDenied", fargs, 1);
    }       
     
    socketFilename = dirName + "/cmdsock";
    
    File socketFile = new File(socketFilename);
    
    // Test to see if we are on a port that is being used.
    if (!socketFile.exists()) {
        // Exits 0 as well: the directory alone does not prove a server is listening.
        Object fargs[] = { Integer.toString(port) };        
        ViperServer.exit("notonport", fargs, 0);
    }                
    
    try {
      // create the unix socket
      UnixDomainSocket client = new UnixDomainSocket(socketFile);

      //connect to the unix socket server
      client.connect();

      //send out the command
      OutputStream out = client.getOutputStream();
      // Only the first argument is sent, so a missing argument throws.
      out.write(argv[0].getBytes());

      //get the respond from server
      InputStream in = client.getInputStream();
      int avail=0;
      while ( (avail=in.available()) <=0 );
      byte[] b = new byte[avail];
      in.read(b);
      // A lone space is the server's "no console output" reply and is not printed.
      if (!(avail == 1 && b[0] == ' ')) 
        System.out.println(new String(b));

      //close client
      client.close();

      System.exit(0); // If connect succeeds.
    }
    catch(ConnectException e) {
	Debug.trace("ViperCommandClient", Debug.ERROR, "connect running server error",
	  e);

      System.out.println(e.getMessage()+": ");
      // A refused connection with the socket file present means the previous server left its
      // socket behind.
      ViperServer.exit("NotProperlyStopped", null, 1);
    }
    catch(Throwable t) {
	Debug.trace("ViperCommandClient", Debug.ERROR, "contact running server error",
	  t);
      
      ViperServer.exit(t.getMessage(), null, 1);
    }
  }
}
