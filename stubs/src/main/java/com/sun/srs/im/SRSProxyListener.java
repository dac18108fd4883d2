/* Stand-in for the remote-services proxy library (com.sun.srs.im): the callbacks an IM receives. */
package com.sun.srs.im;

public interface SRSProxyListener {
    void receiveUpdate(String refId, String mgmtId, String mimetype, byte[] data, boolean isFile) throws CallbackException;
    void managementAction(String refId, String mgmtId, String mimetype, byte[] action) throws CallbackException;
    void getCapabilities(String refId, String mgmtId);
    void getIdentifiers(String refId, String mgmtId);
    void getStatus();
}
