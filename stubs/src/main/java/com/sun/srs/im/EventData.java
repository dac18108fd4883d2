/* Stand-in for the remote-services proxy library (com.sun.srs.im): an event raised by an IM. */
package com.sun.srs.im;

public class EventData {
    public static final int SEV_CRITICAL = 1;

    final SRSTimestamp timestamp;
    final String source;
    final int severity;

    EventData(SRSTimestamp timestamp, String source, int severity) {
        this.timestamp = timestamp;
        this.source = source;
        this.severity = severity;
    }
}
