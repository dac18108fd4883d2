/* Stand-in for the remote-services proxy library (com.sun.srs.im): how callbacks reach an IM. */
package com.sun.srs.im;

public class CallbackParams {
    /** Callbacks are delivered to the listener as they arrive */
    public static final int DELIVER = 1;

    final SRSProxyListener listener;
    final int mode;
    final int heartbeat;
    final int watchdog;

    public CallbackParams(SRSProxyListener listener, int mode, int heartbeat, int watchdog) {
        this.listener = listener;
        this.mode = mode;
        this.heartbeat = heartbeat;
        this.watchdog = watchdog;
    }
}
