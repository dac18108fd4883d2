/*
 * Gives HTTP clients the server's remote object as a Java-serialized stream. doGet strips the
 * leading slash and rejects empty paths and paths containing "..". For any path ending in _vstub
 * it writes ViperServer.viperRemote through an ObjectOutputStream, and every other path gets a 404
 * naming the escaped path.
 */
package com.sun.management.viperimpl.servlet;

import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.server.ViperServer;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Remote Registry Servlet
 */
public class RemoteRegistryServlet
    extends HttpServlet
{
    public void init(ServletConfig config) throws ServletException
    {
	super.init(config);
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

	// remove leading '/'
	path = path.substring(1).trim();
	Debug.trace("RemoteRegistryServlet", Debug.INFORMATION, "Request: " + path, null);

	// prevent access to parent directories
	if(path.indexOf("..") >= 0)
	{
	    sendInternalError(res, path);
	    return;
	}

	// then this must be a request for VStub
	if(path.endsWith("_vstub"))
	    getViperStub(res);
	else
	    sendInternalError(res, path);
    }

    /**
     * Reached for any path ending in _vstub, so x_vstub and a/b_vstub return the same object; the
     * object graph reachable from viperRemote at request time is what gets serialized.
     */
    private void getViperStub(HttpServletResponse res)
	throws ServletException, IOException
    {
        // Once bytes have been flushed the response is committed and sendError would throw
        // IllegalStateException, so the error page is attempted only before that point.
        try
	{
	    ServletOutputStream sos = res.getOutputStream();
	    ObjectOutputStream oos = new ObjectOutputStream(sos);
	    oos.writeObject(ViperServer.viperRemote);
	    oos.flush();
	    oos.close();
	    sos.close();
        }
	catch(IOException e){if (!res.isCommitted()) sendInternalError(res, e.getMessage());}
    }

    private void sendInternalError(HttpServletResponse res, String file)
	throws IOException
    {
        // The message shows the escaped path, or the escaped exception message when called from
        // getViperStub.
        res.sendError(HttpServletResponse.SC_NOT_FOUND,
		"File " + escapeHtml(file) + " is NOT used for ViperStub." );
    }

    private static String escapeHtml(String s)
    {
        String text = String.valueOf(s);
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Empty overrides discard servlet log output.
     */
    public void log(String message) {return;}

    public void log(String message, Throwable t) {}
}
