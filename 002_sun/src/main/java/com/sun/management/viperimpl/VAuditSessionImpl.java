package com.sun.management.viperimpl;

import com.sun.audit.AuditSession;
import com.sun.management.viper.VIdentity;

/**
 * Audit session over the platform's com.sun.audit session; the events name the identity, client
 * host and label themselves through that session, so nothing is kept here.
 */
public class VAuditSessionImpl implements VAuditSession {

    private AuditSession session = new AuditSession();

    public boolean auditOn() {
	return true;
    }

    public Object getPlatformAuditSession() {
	return session;
    }

    public void setIdentity(VIdentity id, String clientHost) {
    }

    public void setLabel(String label) {
    }
}
