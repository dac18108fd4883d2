/*
 * Serves the web console's static files from the servlet context's document root and answers one
 * query about whether SSL is enabled. doGet rejects paths containing "..", handles action=is_ssl,
 * redirects an empty path to the servlet root, and sends .html, .gif and .js files through
 * sendFile; any other request gets a 403. sendFile reads a file once through readFile and passes
 * HTML through parseBuffer, which replaces the CODEBASEURL directive with the RMI codebase system
 * property. The result is kept in a per-instance cache keyed by request path. Missing files
 * surface as FileNotFoundException from readFile and become a 404 in doGet.
 */
package com.sun.management.viperimpl.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsoleServlet
    extends HttpServlet
{
    /**
     * Maps each request path to the bytes sent for it, after directive substitution. Entries are
     * added on first request and never removed here, so later edits to a file are not served while
     * this instance lives.
     */
    private Hashtable cache;
    private String docRoot = null;
    private String codebase = null;

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        cache = new Hashtable();
        // Absolute directory that the context maps "/" to; it is canonicalised when possible and
        // left as returned if that throws.
        docRoot = config.getServletContext().getRealPath("/");
        try
        {
            docRoot = new java.io.File(docRoot).getCanonicalPath();
        }
        catch (IOException e) {}
        // Value put in place of each <#CODEBASEURL#>; if the property is unset, concatenation
        // inserts the text "null".
        codebase = System.getProperty("java.rmi.server.codebase");
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
         throws ServletException, IOException
    {
        String path = request.getPathInfo();

        // prevent access to parent directories
        if(path != null && path.indexOf("..") >= 0)
        {
            response.sendError( HttpServletResponse.SC_FORBIDDEN,
                                "Cannot serve request." );
            return;
        }

        String action = request.getParameter("action");

        // The SSL check runs before path dispatch and answers one character: y only when the
        // property is exactly yes, otherwise n, including when it is unset.
        if (action != null && action.equals("is_ssl"))
        {
            String is_ssl = System.getProperty("sun.smc.internal.ssl.enable");
            String ans = "n";
            response.setContentType("text/plain");

            if (is_ssl != null) {
                if (is_ssl.equals("yes")) ans = "y";
            }
            try {
                response.setContentLength(1);
                ServletOutputStream out = response.getOutputStream();
                out.print(ans);
                out.close();
            } catch(IOException ie) {
                System.out.println(ie);
            }
            return;
        }

        try
        {
            // An absent path means the URL ends at the servlet name; redirecting to the same URL
            // with a trailing slash makes the next request take the "/" branch and receive
            // console.html.
            if(path == null || path.equals(""))
            {
                // redirect to the servlet root

                String url = request.getScheme() + "://" + request.getServerName() +
                                ":" + request.getServerPort() +
                                request.getServletPath() + "/";

                response.sendRedirect(url);
            }
            else if(path.equals("/") || path.equals("//"))
                // internal redirect
                sendFile(response, "text/html", "/console.html");
            else if(path.endsWith(".html"))
            {
                // send file as 'text/html'
                sendFile(response, "text/html", path);
            }
            else if(path.endsWith(".gif"))
            {
                // send file as 'image/gif'
                sendFile(response, "image/gif", path);
            }
            else if(path.endsWith(".js"))
            {
                sendFile(response, "application/x-javascript", path);
            }
            else
                response.sendError( HttpServletResponse.SC_FORBIDDEN,
                                    "Cannot serve request." );

        }
        catch(FileNotFoundException e)
        {
                System.out.println("File not found: " + path);
                response.sendError( HttpServletResponse.SC_NOT_FOUND,
                                "File " + escapeHtml(path) + " not found (webconsole).");
        }
    }

    /**
     * Throws FileNotFoundException only on a cache miss, because only then is the file opened; a
     * cached path is still sent after its file is deleted, with Last-Modified then 0.
     */
    private void sendFile(HttpServletResponse response, String mimetype, String path)
      throws FileNotFoundException
    {
        byte buffer[] = null;

        if(cache.containsKey(path) == false)
        {
            buffer = readFile(docRoot + path);

            // substitute patterns
            if(mimetype.equals("text/html"))
                buffer = parseBuffer(buffer);
            // Stored after substitution, so parseBuffer runs once per path rather than once per
            // request.
            cache.put(path, buffer);
        }
        else
            buffer = (byte[]) cache.get(path);

        // now send the buffer
        try
        {
            if(buffer != null)
            {
                java.io.File f = new java.io.File(docRoot+path);
                long mtime = f.lastModified();
                response.setDateHeader("Last-Modified", mtime);
                response.setContentType(mimetype);
                response.setContentLength( buffer.length );

                ServletOutputStream out = response.getOutputStream();
                out.write(buffer);
                out.close();
            }
        }
        catch(IOException e)
        {
            System.out.println(e);
        }
    }

    /**
     * The stream is opened before the try so that a missing file reaches doGet as
     * FileNotFoundException; other read errors are printed, and the array is returned as far as it
     * got, or null if sizing failed.
     */
    private byte[] readFile(String filename)
        throws FileNotFoundException
    {
        byte[] buffer = null;
        FileInputStream fis = new FileInputStream(filename);

        try
        {
            buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
        }
        catch(IOException e)
        {
            System.out.println(e);
        }

        return buffer;
    }

    private byte[] parseBuffer(byte[] buffer)
    {
        // Bytes are decoded here and encoded again on return with the platform default charset.
        String s1 = new String(buffer);
        String s2 = new String();

        int index = 0, index2;
        int oldindex = 0;

        // search for '<#', then '#>'
        while((index = s1.indexOf("<#", index)) != -1)
        {
            index2 = s1.indexOf("#>", index);
           if (index2 == -1)
           {
               break;
           }

            // copy buffer before this position
            s2 += s1.substring(oldindex, index);

            // retrieve the directive
            String directive = s1.substring(index+2, index2);

            if(directive.equals("CODEBASEURL"))
            {
                s2 += this.codebase;

                // advance with 4bytes for <# & #>
                index += 4 + directive.length();
            }

            // For an unknown directive, oldindex stays at its <#, so the directive text is copied
            // with the next chunk; adding 2 to index moves the search past that <# so it is not
            // found again.
            oldindex = index;

            // unknown directives stay in the output; search on past them
            if(!directive.equals("CODEBASEURL"))
                index += 2;
        }

        // now append remainder of buffer
        s2 += s1.substring(oldindex, s1.length());

        return s2.getBytes();
    }

    private static String escapeHtml(String s)
    {
        // Escapes the path before it goes into the HTML error page; a null path prints as null.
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

    public String getServletInfo()
    {
        return "SMC Web Console Servlet, v1.0";
    }

    /**
     * Empty overrides discard anything sent to the servlet log.
     */
    public void log(String msg) { }
    public void log(String message, Throwable t) { }
}
