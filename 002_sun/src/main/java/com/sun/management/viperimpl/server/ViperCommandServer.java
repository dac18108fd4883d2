package com.sun.management.viperimpl.server;

import com.sun.management.viperimpl.SMCVersion;
import com.sun.management.viperimpl.ViperProperties;
import com.sun.management.viperimpl.util.UnixDomainSocket;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;

/**
 * Listen on the command socket for requests from the command client.
 */
class ViperCommandServer extends Thread {

   private ViperImpl viper;
   private String ServletPort = null;

   public ViperCommandServer(ViperImpl viper) {
      this.viper = viper;
      Integer sport = Integer.getInteger("viper.servlet.port");
      // Used only for the messages sent back to the client.
      ServletPort = (sport == null) ? Integer.toString(ViperProperties.VIPER_SERVER_PORT_DEF) : sport.toString();
   }

   public void run() {
      int exitval = 0;
      try {
         // The command client finds this socket under "/var/run/smc" plus the port.
         String filename = ViperServer.ServerTempDir + "/cmdsock";
         File file = new File(filename);
         UnixDomainSocket master = new UnixDomainSocket(file);

         //create the master unix socket
         master.bind();

         boolean done = false;
         while (!done) {
            //accept the next client
            UnixDomainSocket client = master.accept();

            //get the command from the client
            InputStream in = client.getInputStream();
            int avail=0;
            // Waits up to five 200 ms polls, about one second, for the client's command.
            for (int counter=0; counter < 5; counter++) {
               avail = in.available();
               if (avail != 0) {
                  break;
               }
               else try {
                  sleep(200);
               } catch (Exception e) {}
            }
            // A client that sends nothing in time is dropped without a reply.
            if (avail == 0)
               client.close();
            else {
               byte[] b = new byte[avail];
               // The whole command is assumed to arrive in one read; any partial data is compared
               // as is.
               in.read(b);
               String cmd = new String(b);

               OutputStream out = client.getOutputStream();

               // Build the response. An empty line means no output to console
               // Response is followed by an integer return code
               String response = new String(" ");
               if (cmd.equals("stop") || cmd.equals("quit")) {
                  Object fargs[] = { ServletPort };
                  // Each response ends with a newline and a return code, 0 for success and 1 for
                  // an unknown command.
                  response = ViperServer.getMessage("TerminatingServer", fargs) + "\n0";
                  // Ending the loop closes the socket, deletes the file and shuts the server down.
                  done = true;
               }
               else if (cmd.equals("status")) {
                   Object fargs[] = { SMCVersion.getFullVersion(), ServletPort };
                   response = ViperServer.getMessage("ServerStatus", fargs) + "\n0";
               }
               else {
                  Object fargs[] = { cmd };
                  response = ViperServer.getMessage("UnknownServerCmd", fargs) + "\n1";
               }

               //send back to the client
               out.write(response.getBytes());

               //close the client socket
               client.close();
            }
         }

         //stop the master server socket
         master.close();
         // Removing the file lets the next server bind and tells clients no server is running.
         file.delete();
      }
      catch(java.net.BindException e) {
         Object fargs[] = { e.getMessage() };
         System.out.println(ViperServer.getMessage("CannotBindCmdSocket", fargs));
         // Send a return code.
         System.out.println("1");
         exitval = 1;
      }
      catch(Exception e) {
         e.printStackTrace();
         exitval = 1;
      }

      try {
         // Reached after a stop command or any failure, so the server always exits when this
         // thread ends.
         ViperServer.exitServer(viper.getServiceRole(),exitval);
      } catch (Exception e) {
         System.err.println(e.getMessage());
         System.exit(1);
      }
   }
}
