package com.sun.audit;

/**
 * Stands in for the Solaris audit event of a role login. This machine has no audit trail, so
 * the event records nothing.
 */
public class AuditEvent_role_login {

    public AuditEvent_role_login(AuditSession session) {
    }

    public void message(int msg) {
    }

    public void putEvent(int status, int retVal) {
    }
}
