package com.sun.management.viper;

/**
 * The management scopes (name service domain types) a component may support.
 */
public interface AdminMgmtScope {

    /**
     * A component's supported scopes are drawn from these five names.
     */
    String[] ALL_SCOPES = {"file", "nis", "nisplus", "dns", "ldap"};
}
