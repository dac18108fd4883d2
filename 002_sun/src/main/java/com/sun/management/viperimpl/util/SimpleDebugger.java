package com.sun.management.viperimpl.util;

import com.sun.management.viper.util.Debug;
import com.sun.management.viper.util.VDebug;

/**
 * An implementation of the VDebug interface, that writes errors to System.err.
 * There will be no filtering of the debug channels.
 */
public class SimpleDebugger implements VDebug{

	/**
	 * Debug.NONE switches all output off, whatever level a message has; no channel filtering is
	 * applied anywhere.
	 */
	protected int debugLevel = Debug.NONE;

	/**
	 * Default constructor
	 *
	 */
	public SimpleDebugger(){
	}

	/**
	 * Implements this interface.
	 *
	 * @param channel The channel to trace
	 * @param level Level of trace (see the levels defined in Debug)
	 * @param message Tracer's message
	 * @param t Throwable object on an error
	 */

	public void trace(String channel, int level, String message, Throwable t){
		String firstLine = null;

		if (debugLevel == Debug.NONE)
			return;

		// Only levels 0 through Debug.ERROR are printed; anything outside that range is dropped
		// silently.
		if (level < 0 || level > Debug.ERROR)
			return;

		if (level < debugLevel) {
			return;
		}

		// Any in-range level that is neither INFORMATION nor WARNING is labelled ERROR.
		if (level == Debug.INFORMATION)
			firstLine = "INFORMATION ";
		else if (level == Debug.WARNING)
			firstLine = "WARNING ";
		else
			firstLine = "ERROR ";

		firstLine += "from debug channel: [" + channel + "]";

		System.err.println(firstLine);

		System.err.println(message);
		if (t != null)
		t.printStackTrace();
		System.err.println("---------------------------------------");


	}

	/**
	 * Sets the debug level for this debugger.
	 *
	 * @param level Can be one of the levels defined in Debug.
	 */
	public void setDebugLevel(int level) {
		debugLevel = level;
	}

	/**
	 * Gets the debug level of this debugger.
	 */
	public int getDebugLevel() {
		return debugLevel;
	}
}
