package com.sun.audit;

/**
 * Stands in for the Solaris audit event of an administrator login. This machine has no audit
 * trail, so the event records nothing.
 */
public class AuditEvent_admin_authenticate {

    public AuditEvent_admin_authenticate(AuditSession session) {
    }

    public void message(int msg) {
    }

    public void putEvent(int status, int retVal) {
    }
}
