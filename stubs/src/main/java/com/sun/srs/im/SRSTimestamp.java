/* Stand-in for the remote-services proxy library (com.sun.srs.im): the time an event was raised. */
package com.sun.srs.im;

public class SRSTimestamp {
    final long millis = System.currentTimeMillis();

    public String toString() {
        return java.time.Instant.ofEpochMilli(millis).toString();
    }
}
