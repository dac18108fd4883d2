/* Stand-in for the remote-services proxy library (com.sun.srs.im): what an IM sends: data or an alarm, with its sender and reference id. */
package com.sun.srs.im;

public class MessageData {
    final GenericData data;
    final AlarmData alarm;
    final String name;
    final String refId;

    public MessageData(GenericData data, String name, String refId) {
        this(data, null, name, refId);
    }

    public MessageData(AlarmData alarm, String name, String refId) {
        this(null, alarm, name, refId);
    }

    private MessageData(GenericData data, AlarmData alarm, String name, String refId) {
        this.data = data;
        this.alarm = alarm;
        this.name = name;
        this.refId = refId;
    }
}
