package com.sun.management.viperimpl;

import com.sun.management.viper.VIdentity;

/**
 * The server's handle on the platform audit facility: whether auditing is on, the platform's own
 * session object, and the identity, client host and label the next audit events are recorded for.
 */
public interface VAuditSession {

    public boolean auditOn();

    public Object getPlatformAuditSession();

    public void setIdentity(VIdentity id, String clientHost);

    public void setLabel(String label);
}
