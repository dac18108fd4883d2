package com.sun.trustedsolaris;

import java.io.Serializable;
import java.util.Properties;

/**
 * Stands in for the Trusted Solaris label attributes of a process. This machine has no labels:
 * it is not a labeled system, so there is no label, audit id or user id to report.
 */
public class TsolAttrs implements Serializable {

    static final long serialVersionUID = 1L;

    public boolean isSystemLabeled() {
        return false;
    }

    public boolean isTsol() {
        return false;
    }

    public String getLabel() {
        return null;
    }

    public String getAuditId() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    /** A machine without labels has no label entries to add. */
    public void setProperties(Properties props) {
    }
}
