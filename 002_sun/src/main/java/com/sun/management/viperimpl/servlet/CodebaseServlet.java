/*
 * Serves class files and other resources over HTTP GET. Each requested path is looked up in a
 * class list supplied by the registry, which maps it to a source jar, zip or class file; a path
 * with no entry is read from the codebase directory instead. doGet checks the path, resolves the
 * source, reads the bytes through getBitsFromFile or getBitsFromJar, and writes them with a
 * content type that getContentType picks from the extension. The class list and the open archive
 * with its entry list are static, so all instances share them. The archive cache holds one jar at
 * a time and is swapped when a different or changed jar is asked for, and every failure ends in a
 * 404 that shows the HTML-escaped path.
 */
package com.sun.management.viperimpl.servlet;

import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CodebaseServlet
    extends HttpServlet
{
    /**
     * Directory prefix taken from the registry in init; request paths are joined to it by plain
     * string concatenation, so it must end with a separator for the result to name a file inside
     * it.
     */
    private String	codebase = null;

    /**
     * Maps request paths to the file they are served from; loaded lazily on the first request and
     * replaced only by reloadClassList.
     */
    private static Hashtable classList = null;
    /**
     * Together with the entry list, name and timestamp below, forms a one-jar cache shared by all
     * instances; getBitsFromJar replaces the four fields together.
     */
    private static java.util.zip.ZipFile jarCacheFile = null;
    private static Vector jarCacheEntries = new Vector(10);
    private static String jarCacheName = "";
    private static long jarCacheTimeStamp = 0;

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        this.codebase = VRegistry.getCodebase();
    }

    /**
     * Replaces the shared path-to-source map with the registry's current one; doGet calls it only
     * while the map is still null.
     */
    protected static void reloadClassList()
    {
        classList = VRegistry.getClassList();
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
         throws ServletException, IOException
    {
        String path = req.getPathInfo();

        // A null path or a lone "/" names nothing to serve.
        if(path == null || path.length() <= 1)
        {
            sendNotFoundError(res, path);
            return;
        }

        // remove leading '/'
        path = path.substring(1).trim();
        Debug.trace("Codebase Servlet", Debug.INFORMATION,
			"Codebase Servlet: request: " + path, null);

        // prevent access to parent directories
        if(path.indexOf("..") >= 0)
        {
            sendNotFoundError(res, path);
            return;
        }

        String source = null;
        byte[] buffer = null;

        if (classList == null)
        {
            reloadClassList();
        }

        // With no entry the file is read from the codebase directory, and a failed read ends at
        // once in a 404. An entry ending in .jar or .zip is searched for an entry whose name
        // equals the path, and one ending in .class is read directly. An entry with any other
        // ending leaves buffer null.
        source = (String) classList.get(path);
        if(source == null)
        {
            source = this.codebase + path;
            buffer = getBitsFromFile(source);
            if(buffer == null)
            {
                sendNotFoundError(res, path);
                return;
            }
        }
        else if(source.endsWith(".jar") || source.endsWith(".zip"))
        {
            buffer = getBitsFromJar(source, path);
        }
        else if(source.endsWith(".class"))
        {
            buffer = getBitsFromFile(source);
        }

        // A registered source that yielded nothing, such as a jar without the entry, falls back to
        // the codebase directory; for example, a/B.class is retried as codebase + "a/B.class".
        if(buffer == null)
        {
            buffer = getBitsFromFile(this.codebase + path);
        }


        if(buffer != null)
        {
            // The timestamp comes from the registered source, so for a jar entry it is the jar's
            // modification time; File.lastModified returns 0 for a file that does not exist.
            long mtime = (new File(source)).lastModified();
            res.setDateHeader("Last-Modified", mtime);

            res.setContentType(getContentType(path));
            res.setContentLength(buffer.length);

            ServletOutputStream out = res.getOutputStream();
            out.write(buffer);
            out.close();
            Debug.trace("Codebase Servlet", Debug.INFORMATION,
			"Servlet loaded: " + path, null);
        }
        else
            sendNotFoundError(res, path);
    }


    /**
     * Reads the whole file into an array sized by available(), using one read call. On any
     * IOException, including a missing file, it logs a warning and returns null, which callers
     * treat as not found.
     */
    private byte[] getBitsFromFile(String filename)
    {
        byte[] buffer = null;

        try
        {
            FileInputStream file = new FileInputStream(filename);
            buffer = new byte[file.available()];
            file.read(buffer);
            file.close();
        }
        catch(IOException ioe)
        {
            Debug.trace ("Codebase Servlet", Debug.WARNING,
	    "Codebase Servlet direct loading:" + ioe.getMessage() , ioe);
        }

        return buffer;
    }


    /**
     * Returns the bytes of the entry named exactly classname inside jarfile, or null if there is
     * no such entry or an error occurs. The cached entry list is scanned in order by name, and the
     * method is synchronized so that concurrent calls on this instance do not interleave a cache
     * swap.
     */
    private synchronized byte[] getBitsFromJar(String jarfile, String classname)
    {
        byte[] buffer = null;

        try
        {
            java.io.InputStream in = null;
            int size = 0;
            java.io.File file = new java.io.File(jarfile);

            // reload the cached entry list when another jar is requested
            // or the cached one has changed
            if ((jarCacheTimeStamp != file.lastModified()) ||
                (!jarCacheName.equals(jarfile)))
            {
                // The new archive is opened before the old one is closed, so if opening fails the
                // previous cache fields keep their values apart from the reset in the catch.
                java.util.zip.ZipFile zipfile =
                    new java.util.zip.ZipFile(jarfile);
                jarCacheTimeStamp = file.lastModified();
                if (jarCacheFile != null)
                    jarCacheFile.close();
                jarCacheFile = zipfile;
                jarCacheEntries.removeAllElements();
                Enumeration e = zipfile.entries();
                while(e.hasMoreElements())
                    jarCacheEntries.add(e.nextElement());
                jarCacheName = jarfile;
            }

            ZipEntry ze = null;
            for(int i = 0; i < jarCacheEntries.size(); i++)
            {
                ze = (ZipEntry) jarCacheEntries.elementAt(i);
                if(ze.getName().equals(classname))
                {
                    in = jarCacheFile.getInputStream(ze);
                    buffer = Reads.read(in);
                    break;
                }
            }

        }
        catch(IOException ioe)
        {
	    // Clearing the name and timestamp forces the next call to reopen the archive rather than
	    // rely on a cache that may be half updated.
	    jarCacheName = "";
	    jarCacheTimeStamp = 0;
            Debug.trace("Codebase Servlet", Debug.WARNING,
			"VCodebase Servlet: " + ioe.getMessage() , ioe);
        }

        return buffer;
    }


    /**
     * Maps the lowercased extension to a MIME type, defaulting to text/plain; e.g. Foo.JPG gives
     * image/jpeg and Foo.txt gives text/plain.
     */
    private String getContentType(String file)
    {
        String name = file.toLowerCase();
        String type = "text/plain";

        if(name.endsWith(".class") || name.endsWith(".ser"))
            type = "application/java";
        else if(name.endsWith(".gif"))
            type = "image/gif";
        else if(name.endsWith(".jpg") || name.endsWith(".jpeg"))
            type = "image/jpeg";
        else if(name.endsWith(".html") || name.endsWith(".htm"))
            type = "text/html";
        else if(name.endsWith(".jar"))
            type = "application/java-archive";
        else if(name.endsWith(".js"))
            type = "application/x-javascript";

        return type;
    }


    private void sendNotFoundError(HttpServletResponse res, String file)
    	throws IOException
    {
        res.sendError(HttpServletResponse.SC_NOT_FOUND,
		      "File " + escapeHtml(file) + " is NOT found in SMC codebase." );
    }

    private static String escapeHtml(String s)
    {
        // String.valueOf turns a null path into the text "null", so the error message still
        // builds; the five characters special in HTML become entities.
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
     * Both log overloads have empty bodies, so anything passed to this servlet's log methods is
     * dropped.
     */
    public void log(String msg) { }
    public void log(String message, Throwable t) { }
}
