/*
 * Serves help files from a fixed directory tree over HTTP GET, choosing the best available
 * localized copy of each page. doGet strips the leading slash, rejects null paths and any
 * containing "..", and passes the rest to readFile. readFile maps the request through computePath,
 * reads the file and sends it as HTML, GIF or plain text according to its extension. A missing
 * file gives a 404 naming the requested path, and any other read error gives a 500 with the
 * exception message.
 */
package com.sun.management.viperimpl.servlet;

import com.sun.management.viper.util.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HelpServlet
    extends HttpServlet
{
    /**
     * Prefix for every resolved file; it ends with a slash because computePath concatenates
     * request paths straight onto it.
     */
    protected static String docRoot = "/usr/lib/help/";

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
    {
        String path = req.getPathInfo();

        // A path of "/" is not rejected; it becomes the empty string and resolves to docRoot
        // itself, which FileInputStream cannot open as a file.
        if(path != null && path.startsWith("/"))
            path = path.substring(1).trim();

        Debug.trace("Help Servlet", Debug.INFORMATION, "Help Servlet: request: " + path, null);

        // prevent access to parent directories
        if(path == null || path.indexOf("..") >= 0)
        {
            sendNotFoundError(res, path);
            return;
        }

        readFile(res, path);
    }

    /**
     * Maps a request path to a file under docRoot. Without a /locale/ segment, paths under auths/
     * and profiles/ go to their C locale directory, e.g. auths/x.html becomes docRoot +
     * auths/locale/C/x.html, and anything else is used unchanged. With the segment, the locale
     * name after it is shortened at each underscore until a file exists, then the default locale
     * and finally C are tried.
     */
    protected static String computePath(String path)
    {
        String newpath = null;

        int loci = path.indexOf("/locale/");

        if (loci < 0) {
                if (path.startsWith("auths/"))
                    return docRoot + "auths/locale/C/"
                        + path.substring("auths/".length());

                else if (path.startsWith("profiles/"))
                    return docRoot + "profiles/locale/C/"
                        + path.substring("profiles/".length());

                else
                    return docRoot + path;
            }

            String prefix = path.substring(0, loci) + "/locale/";
            // 8 is the length of /locale/, so loci now points at the first character of the locale
            // name.
            loci += 8;

            String loc = path.substring(loci, path.indexOf('/', loci));
            String suffix = path.substring(path.indexOf('/', loci));

            // strip locale variants one by one until an existing file is found
            boolean found = false;
            // The added underscore makes the first pass strip nothing. For example,
            // foo/locale/en_US/x.html gives loc en_US and tries foo/locale/en_US/x.html, then
            // foo/locale/en/x.html, stopping once loc has no underscore left.
            loc += "_";
            do {
                loc = loc.substring(0, loc.lastIndexOf('_'));
                newpath = docRoot + prefix + loc + suffix;
                if ((new java.io.File(newpath)).exists()) {
                    found = true;
                }
            } while ((!found) && (loc.indexOf('_') >= 0));

            if (!found) {
                // The C path is returned even when it does not exist, which leaves readFile to
                // report the 404.
                newpath = docRoot + prefix + Locale.getDefault() + suffix;
                if (!(new java.io.File(newpath)).exists()) {
                        newpath = docRoot + prefix + "C" + suffix;
                }
            }

        return newpath;
    }

    /**
     * reqpath keeps the path as requested, so the 404 message shows it rather than the resolved
     * file name.
     */
    protected void readFile(HttpServletResponse res, String path)
    {
        String reqpath = path;
    try
    {
            path = computePath(path);

        byte[] buffer = null;

        java.io.FileInputStream fis =
            new java.io.FileInputStream(path);

        buffer = new byte[fis.available()];
        fis.read(buffer);
        fis.close();

        long mtime = (new File(path)).lastModified();
        res.setDateHeader("Last-Modified", mtime);

        // The type is chosen from the resolved path, which keeps the requested file name because
        // only the directories before it change.
        if(path.endsWith(".html"))
            res.setContentType("text/html");
        else if(path.endsWith(".gif"))
            res.setContentType("image/gif");
        else
            res.setContentType("text/plain");

        res.setContentLength(buffer.length);

        ServletOutputStream out = res.getOutputStream();
        out.write(buffer);
        out.close();
    }
        catch(FileNotFoundException e)
        {
            sendNotFoundError(res, reqpath);
        }
    catch(IOException e)
    {
        sendInternalError(res, e.getMessage());
    }
    }

    private void sendInternalError(HttpServletResponse res, String message)
    {
        if(message == null)
            message = new String("Help servlet internal error");

        int error = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

        try
        {
                res.sendError(error, message);
        }
        catch(IOException e)
        {
            System.err.println(e);
        }

    }

    /**
     * The escaped request path is put inside a code element of the error page; a failure to send
     * is only printed.
     */
    private void sendNotFoundError(HttpServletResponse res, String file)
    {
        int error = HttpServletResponse.SC_NOT_FOUND;

        try
        {
                res.sendError(error,
                      "Help file <code>" + escapeHtml(file) + "</code> not found." );
        }
        catch(IOException e)
        {
            System.err.println(e);
        }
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
     * Empty overrides drop servlet log output.
     */
    public void log(String msg) { }
    public void log(String message, Throwable t) { }
}
