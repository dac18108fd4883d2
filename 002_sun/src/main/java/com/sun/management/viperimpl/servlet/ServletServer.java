/*
 * Wraps an embedded HTTP server. The constructor creates it on the given port and address, sets
 * its document base and temporary directory, and starts it; a start failure is turned into
 * CriticalStopException. stop shuts the server down once and drops the reference, and addDocbase
 * registers further contexts on the running server.
 */
package com.sun.management.viperimpl.servlet;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;

/**
 * <code>ServletServer</code> is a wrapper class that contains the integration
 * code to embed a servlet-capable HTTP server within Viper Server.
 */

public class ServletServer
{
    private com.sun.web.server.HttpServer server = null;


    public ServletServer(int port, URL docbase, String tempdir, InetAddress inet)
        throws com.sun.management.viper.CriticalStopException
    {
        String hostname = null;

        // hostname is always null here, so the server is created with no host name.
        server = new com.sun.web.server.HttpServer(port, inet, hostname);

        try
        {
            server.setDocumentBase(docbase);
            server.setTempDir(new File(tempdir));
            server.start();
        }
        catch(com.sun.web.server.HttpServerException hse)
        {
            throw new com.sun.management.viper.CriticalStopException("HttpServer failed", hse);
        }
    }

    public void stop()
    {
        if (server != null)
        {
            try
            {
                server.stop();
            }
            catch (com.sun.web.server.HttpServerException hse)
            {
                System.err.println("HTTP Server threw an exception during shutdown:");
                hse.printStackTrace();
            }
            // Clearing the reference makes later stop calls, including the one from finalize, do
            // nothing.
            server = null;
        }
    }

    /**
     * Creates a context named name at mappingPath, points it at docbase and initialises it; it
     * uses the server reference, so it must be called before stop.
     */
    protected void addDocbase(String name, String mappingPath, URL docbase)
    {
        // create context
        com.sun.web.core.Context context = server.createContext(name, mappingPath);
        context.setDocumentBase(docbase);
        context.init();
    }

    protected void finalize() throws Throwable
    {
        stop();
    }

}
