package com.sun.web.server;

/**
 * Stands in for the failure of the embedded HTTP server that the management server starts: the
 * server could not start or stop.
 */
public class HttpServerException extends Exception {

    static final long serialVersionUID = 1L;

    public HttpServerException(Throwable cause) {
        super(cause);
    }
}
