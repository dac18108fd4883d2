package com.sun.management.viperimpl;

import java.rmi.RMISecurityManager;

public class VSecurityManager extends RMISecurityManager {

    /**
     * Returns the nearest class on the stack that differs from the class calling this method. If
     * there is none, it returns that caller.
     */
    public synchronized Class getCallerClass() {

        Class[] stack = getClassContext();

        // skip over frames belonging to the class that called this method
	int i = 2;
	for (; i < stack.length; i++) {
            if (stack[i] != stack[1])
		return stack[i];
	}

	return stack[1];
    }

}
