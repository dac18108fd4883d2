package com.sun.audit;

/**
 * Stands in for the platform audit session of the Solaris audit facility, which this machine
 * lacks: the authentication service only hands it to the audit events.
 */
public class AuditSession {
}
