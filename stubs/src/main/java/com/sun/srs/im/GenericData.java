/* Stand-in for the remote-services proxy library (com.sun.srs.im): a payload with its mime type. */
package com.sun.srs.im;

public class GenericData {
    final String mimetype;
    final byte[] data;

    public GenericData(String mimetype, byte[] data) {
        this.mimetype = mimetype;
        this.data = data;
    }
}
