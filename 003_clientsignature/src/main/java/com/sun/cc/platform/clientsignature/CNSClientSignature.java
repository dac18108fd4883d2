package com.sun.cc.platform.clientsignature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class CNSClientSignature {               

    native int     cnsClientSignInit(byte[] errmsg);
    native void    cnsClientSignUpdate(int ctx, byte[] digest);
    native byte [] cnsClientSignFinal(int ctx, byte[] errmsg);
    native void    cnsClientFreeCtx(int ctx);
    
    static {
        System.loadLibrary("sign");
    }
    
    private int     cnsSigCtx;
    private byte[]  errorBuffer = new byte[4096];
    
    /**
     * Instantiation fails if library call doesn't work.
     */
    public CNSClientSignature() throws CNSSignException {
        cnsSigCtx = cnsClientSignInit(errorBuffer);
        if (cnsSigCtx == 0) {
            // A zero handle means init failed; the native side is expected to have written a
            // message into errorBuffer.
            throwError();
        }
    }
    
    /**
     * collect data to digest
     */
    public void update(byte [] data) throws CNSSignException {
       assertActiveState();
       cnsClientSignUpdate(cnsSigCtx, data);
    }
    
    /**
     * Each call creates, feeds and finalizes its own context, so a signature covers exactly this
     * one array.
     */
    public static String genSigString(byte [] data) throws CNSSignException {
        CNSClientSignature newSig = new CNSClientSignature();
        newSig.update(data);
        return newSig.genSigStringFromUpdate();
    }
    
    public static byte [] genSigBytes(byte [] data) throws CNSSignException {
        CNSClientSignature newSig = new CNSClientSignature();
        newSig.update(data);
        return newSig.genSigBytesFromUpdate();
    }
    
    private byte [] genSigBytesFromUpdate() throws CNSSignException  {
		assertActiveState();
        byte [] sigBytes = cnsClientSignFinal(cnsSigCtx, errorBuffer);
        // Zeroing the context before checking the result makes this a one-shot object: any later
        // update or final fails in assertActiveState, even when the native call returned null.
        cnsSigCtx = 0;
        if (sigBytes == null) {
            throwError();
        }
        return sigBytes;
    }
    
    private String genSigStringFromUpdate() throws CNSSignException {
        try {
            // ISO-8859-1 maps each byte to one char, so signature bytes survive the round trip
            // unchanged.
            return new String(genSigBytesFromUpdate(), "ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            throw new CNSSignException("CNSClientSignature.generateSignatureString: Logic error:\n"+e.getMessage());            
        }        
    }
    
    private void assertActiveState() throws CNSSignException  {
        if (cnsSigCtx == 0) {
			throw new CNSSignException("CNSClientSignature.update: Invalid State.  Object can not be reused after calling final");
		}
    }
    
	private void throwError() throws CNSSignException {
        try {
            // The buffer is 4096 bytes and mostly unused, so trim strips the trailing zero bytes
            // along with surrounding whitespace.
            String error = new String(errorBuffer, "ISO-8859-1");
            throw new CNSSignException(error.trim());
        }
        catch (UnsupportedEncodingException e) {
            throw new CNSSignException("CNSClientSignature.throwError: Logic error:\n"+e.getMessage());            
        }
	}
    
    /**
	 * Quick and dirty test.
	 */
	static public void main(String [] argv) {
		if (argv.length < 2) {
			System.err.println("Usage:");
			System.err.println("   java -cp {CLASSPATH} com.sun.cc.platform.clientsignature.CNSClientSignature {DATAFILE_IN} {SIGNFILE_OUT}");
			System.exit(1);
		}
		
		try {
			generateSignature(argv[0], argv[1]);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	static private void generateSignature(String dataFile, String sigFile) throws Exception {
		byte [] buf = new byte[2048];
		int result = 0;
		CNSClientSignature cnsSig = new CNSClientSignature();
		
		FileInputStream fis = new FileInputStream(new File(dataFile));
		try {
			// read returns -1 at end of file; a short read gets copied into an exact-length array
			// because update takes the whole array.
			while((result = fis.read(buf)) >= 0) {
				byte [] buf2 = new byte[result];
				System.arraycopy(buf, 0, buf2, 0, result);
				cnsSig.update(buf2);
			}
		}
		finally {
			fis.close();
		}
		
		FileOutputStream fos = new FileOutputStream(new File(sigFile));
		try {
			// Output is the raw signature bytes, not the ISO-8859-1 string form.
			fos.write(cnsSig.genSigBytesFromUpdate());
		}
		finally {
			fos.close();
		}
	}
    
	/**
	 * Frees the native signing context.
	 */
	protected void finalize( ) throws Throwable {
		try {
			if (cnsSigCtx != 0) {
			}
			// This call is not guarded by the empty if above, so it also runs with a zero context
			// after final.
			cnsClientFreeCtx(cnsSigCtx);
		}
		finally {
			super.finalize();
		}
	}
}
