package com.sun.management.viperimpl.server;

/**
 * Snapshot of the registration pass: elements completed, elements in all, and the task running.
 */
public class RegistryProgress {
    public int completed;
    public int total;
    public String task;
}
