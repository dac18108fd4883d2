package com.sun.web.core;

import java.net.URL;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;

/**
 * Stands in for a context of the embedded HTTP server of the management server, on embedded Jetty:
 * it serves the files of its document base under its mapping path.
 */
public class Context {

    private final HandlerCollection contexts;
    private final ContextHandler handler;
    private final ResourceHandler files = new ResourceHandler();

    public Context(HandlerCollection contexts, String name, String mappingPath) {
        this.contexts = contexts;
        handler = new ContextHandler(mappingPath);
        handler.setDisplayName(name);
        handler.setHandler(files);
    }

    public void setDocumentBase(URL docbase) {
        files.setResourceBase(docbase.toString());
    }

    /** Adds the context to the running server. */
    public void init() {
        contexts.addHandler(handler);
        try {
            handler.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
