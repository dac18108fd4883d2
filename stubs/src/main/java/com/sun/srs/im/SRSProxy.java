/* Stand-in for the remote-services proxy library (com.sun.srs.im): the IM's session with the
 * transport service.  This machine has no transport service, so a session works only with the
 * file back end SRSMockProxy: given to the constructor, or named by the system properties
 * srs.mock.input and srs.mock.output for the no-argument constructor. */
package com.sun.srs.im;

import java.io.File;

public class SRSProxy {
    public static final String INPUT_PROPERTY = "srs.mock.input";
    public static final String OUTPUT_PROPERTY = "srs.mock.output";

    private final SRSMockProxy backend;

    public SRSProxy() {
        String in = System.getProperty(INPUT_PROPERTY);
        String out = System.getProperty(OUTPUT_PROPERTY);
        backend = in != null && out != null ? new SRSMockProxy(new File(in), new File(out)) : null;
    }

    public SRSProxy(SRSMockProxy backend) {
        this.backend = backend;
    }

    public void registerIM(String name, String version, CallbackParams params) throws Exception {
        connected().register(name, params);
    }

    public void send(String target, MessageData data) throws Exception {
        connected().send(data);
    }

    public void close() {
        if (backend != null) {
            backend.close();
        }
    }

    private SRSMockProxy connected() throws ProxyIOException {
        if (backend == null) {
            throw new ProxyIOException("No transport service: set " + INPUT_PROPERTY
                                       + " and " + OUTPUT_PROPERTY);
        }
        return backend;
    }
}
