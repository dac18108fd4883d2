package com.sun.management.viperimpl.util;

/**
 * Background thread that runs {@link TimerTask}s, with the scheduling of java.util.Timer.
 */
public class Timer extends java.util.Timer {

    /**
     * With isDaemon true, the VM can exit while tasks are still scheduled.
     */
    public Timer(boolean isDaemon) {
	super(isDaemon);
    }
}
