/*
 * Answers two fixed GET queries about the server. serverInfo returns a property set built once in
 * init from fixed API and role values, the implementation version and the host OS properties, then
 * extended by TsolAttrs. startupProgress returns the registry's current completed, total and task
 * values as three text lines. Any other path, or an empty one, gets a 404.
 */
package com.sun.management.viperimpl.servlet;

import com.sun.management.viperimpl.ViperImplVersion;
import com.sun.management.viperimpl.server.Registry;
import com.sun.management.viperimpl.server.RegistryProgress;
import com.sun.trustedsolaris.TsolAttrs;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Returns info about this ViperServer installation.
 */
public class InfoServlet extends HttpServlet
{
    /**
     * Built once in init and shared by all requests, which only read it.
     */
    protected Properties serverInfo;
    protected TsolAttrs tsolAttrs;

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);

        Properties sysProp = System.getProperties();
        serverInfo = new Properties();

        serverInfo.setProperty("viper.api.version", "1.1");
        serverInfo.setProperty("viper.impl.version", ViperImplVersion.getVersion());
        serverInfo.setProperty("viper.impl.fullversion", ViperImplVersion.getFullVersion());
        serverInfo.setProperty("os.name", sysProp.getProperty("os.name"));
        serverInfo.setProperty("os.arch", sysProp.getProperty("os.arch"));
        serverInfo.setProperty("os.version", sysProp.getProperty("os.version"));
	serverInfo.setProperty("rolesupport", "true");

        tsolAttrs = new TsolAttrs();
        // Called after the fixed entries are set, on the same Properties object that
        // sendServerInfo later writes out.
        tsolAttrs.setProperties(serverInfo);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
         throws ServletException, IOException
    {
        String path = req.getPathInfo();

        if(path == null || path.length() <= 1)
        {
            sendInternalError(res, path);
                return;
        }

        // The output stream is taken before dispatch, so for an unknown path sendError runs after
        // it is obtained; the stream is closed whenever dispatch returns normally.
        ServletOutputStream sos = res.getOutputStream();

        // remove leading '/'
        path = path.substring(1).trim();

        if ( path.equals("startupProgress") )
            sendStartupProgress(sos);
        else if ( path.equals("serverInfo") )
            sendServerInfo(sos);
        else
            sendInternalError(res, path);

        sos.close();
    }


    protected void sendServerInfo(ServletOutputStream sos)
         throws IOException
    {
        // Written in java.util.Properties text format, with a date comment line and no header
        // comment.
        serverInfo.store(sos, null);
    }

    protected void sendStartupProgress(ServletOutputStream sos)
        throws IOException
    {
        RegistryProgress rp = Registry.getProgress();

        // Uses the platform default charset; closing the writer also closes the servlet stream
        // before doGet closes it again.
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(sos));
                bw.write("completed: " + rp.completed);
                bw.newLine();
                bw.write("total: " + rp.total);
                bw.newLine();
                bw.write("task: " + rp.task);
                bw.newLine();
        bw.flush();
        bw.close();
    }

    private void sendInternalError(HttpServletResponse res, String file)
        throws IOException
    {
            // Whatever the method's name, the status sent is 404, and the file argument is not
            // used.
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found.");
    }

    public void log(String message) {return;}
    public void log(String message, Throwable t) {}
}
