/*
 * Creates one shared random generator on a background thread, so that its slow first call happens
 * early. nextBytes starts that thread if it has not been started. If the generator is still unset,
 * nextBytes builds it on the calling thread under the same lock before filling the array.
 */
package com.sun.management.viperimpl.util.security;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class RandomThread implements Runnable {

    protected static RandomThread _rthread = null;
    protected static Random sr = null;

    public static void start(){
	if ( _rthread == null ){
	    _rthread = new RandomThread();
	    new Thread(_rthread).start();
	}
    }

    protected RandomThread(){
    }

    public void run(){
	synchronized(_rthread) {
	    try {
		sr = SecureRandom.getInstance("SHA1PRNG");
	    } catch ( NoSuchAlgorithmException na ) {
		// Falls back to a time-seeded Random when SHA1PRNG is unavailable.
		sr = new Random(System.currentTimeMillis());
	    }
	    /* First Call is slow . So get it out of the way: */
	    byte dmy[] = new byte[4];
	    sr.nextBytes(dmy);
	}
    }


    public static void nextBytes(byte bytes[]){
	start();
	synchronized (_rthread) {
	    if ( sr == null )
		_rthread.run();
	    sr.nextBytes(bytes);
	}
    }
}
