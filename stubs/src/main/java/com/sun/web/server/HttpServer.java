package com.sun.web.server;

import com.sun.web.core.Context;
import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Stands in for the embedded servlet-capable HTTP server of the management server, on embedded Jetty.
 * The document base is a web application directory whose WEB-INF/web.xml maps the servlets; they are
 * loaded from the server's own class path, so they share its statics.
 */
public class HttpServer {

    private final Server server = new Server();
    private final ContextHandlerCollection contexts = new ContextHandlerCollection();
    private final WebAppContext webapp = new WebAppContext();

    /** Listens on port at inet (null: at hostname; both null: at every address). */
    public HttpServer(int port, InetAddress inet, String hostname) {
        ServerConnector connector = new ServerConnector(server);
        connector.setPort(port);
        connector.setHost(inet != null ? inet.getHostAddress() : hostname);
        server.addConnector(connector);
        webapp.setContextPath("/");
        webapp.setParentLoaderPriority(true);
        webapp.setThrowUnavailableOnStartupException(true);
        contexts.addHandler(webapp);
        server.setHandler(contexts);
    }

    public void setDocumentBase(URL docbase) {
        webapp.setResourceBase(docbase.toString());
    }

    public void setTempDir(File dir) {
        // The directory stays the caller's: not emptied at start nor deleted at stop.
        webapp.setTempDirectory(dir);
        webapp.setPersistTempDirectory(true);
    }

    public void start() throws HttpServerException {
        try {
            server.start();
        } catch (Exception e) {
            try {
                server.stop();
            } catch (Exception ignored) {
            }
            throw new HttpServerException(e);
        }
    }

    public void stop() throws HttpServerException {
        try {
            server.stop();
        } catch (Exception e) {
            throw new HttpServerException(e);
        }
    }

    /** A context at mappingPath; it serves once its document base is set and init is called. */
    public Context createContext(String name, String mappingPath) {
        return new Context(contexts, name, mappingPath);
    }
}
