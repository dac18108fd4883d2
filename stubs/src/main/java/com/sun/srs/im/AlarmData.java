/* Stand-in for the remote-services proxy library (com.sun.srs.im): an alarm raised by an IM. */
package com.sun.srs.im;

public class AlarmData extends EventData {
    final String description;
    final String refId;
    final String type;
    final String details;

    public AlarmData(SRSTimestamp timestamp, String source, int severity, String description,
                     String refId, String type, String details) {
        super(timestamp, source, severity);
        this.description = description;
        this.refId = refId;
        this.type = type;
        this.details = details;
    }
}
