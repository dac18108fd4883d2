package com.sun.management.viperimpl.util;

/**
 * A task that a {@link Timer} runs once or repeatedly.
 */
public abstract class TimerTask extends java.util.TimerTask {
}
