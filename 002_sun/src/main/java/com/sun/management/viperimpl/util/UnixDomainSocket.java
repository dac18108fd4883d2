package com.sun.management.viperimpl.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;

/**
 * A Unix domain socket driven by native methods that operate on fd and file. The stream classes
 * wrap this object and use available().
 */
public class UnixDomainSocket {
	/**
	 * The file pathname of the socket
	 */
	protected File											file;

	/**
	 * The file data descriptor
	 */
	protected FileDescriptor								fd;

	/* 
	 * Load in the UnixUtilities library containing the
	 * native methods
	 */

	static {
		// force the native library to be loaded
		UnixUtilities.isLoaded();
	}

	/**
	 * Internal method that creates the socket
	 */
	private native void createSocket();

	/**
	 * Internal method that binds the socket
	 */
	private native void doBind();

	/**
	 * Internal method that accepts client connections
	 *
	 * @param s UnixDomainSocket object for connections
	 */
	private native void doAccept(UnixDomainSocket s);

	/**
	 * Internal method that connects to a server
	 */
	private native void doConnect();

	/**
	 * Internal method that closes the socket
	 */
	private native void doClose();

	/**
	 * Internal method that returns the number of bytes that are 
	 * available for reading in the socket
	 *
	 * @return the number of bytes available for reading
	 */
	private native int doAvailable();

	
	/**
	 * Constructor for UnixDomainSocket which initializes 
	 * the file descriptor.
	 *
	 * @exception IOException If an I/O error occurs
	 */
	public UnixDomainSocket()throws IOException {
		// The descriptor object must exist before createSocket(), which the native code runs
		// against.
		fd = new FileDescriptor();

		createSocket();
	}

	/**
	 * Constructor for UnixDomainSocket which sets the socket
	 * to a filename.
	 *
	 * @param file Filename of the socket.
	 *
	 * @exception IOException If an I/O error occurs
	 */
	public UnixDomainSocket(File file) throws IOException {
		// this() already creates the socket; the path is set afterwards and is only used by bind()
		// or connect().
		this();
		this.file = file;
	}

	/**
	 * This method is used by the client socket to connect to
	 * the server.
	 *
	 * @exception IOException If an I/O error occurs
	 * @see #bind()
	 */
	public void connect() throws IOException {
		doConnect();
	}

	/**
	 * This method is used by the server socket to bind to a 
	 * filename.  After it is bound, the caller may use the
	 * accept method to accept client connections on it.
	 *
	 * @exception IOException If an I/O error occurs
	 * @see #accept()
	 */
	public void bind() throws IOException {
		doBind();
	}

	/**
	 * This method is used by a server to listen
	 * to client connections.  
	 *
	 * @exception IOException If an I/O error occurs
	 * @return A UnixDomainSocket for the established client connection.
	 */
	public UnixDomainSocket accept() throws IOException {
		UnixDomainSocket s = new UnixDomainSocket();

		/* The freshly created socket is closed here; the native
		 * accept re-initializes it for the client connection.
		 */
		s.close();

		// Blocks until a client connects, then binds the connection to s.
		doAccept(s);

		return s;
	}


	/**
	 * This method is used by a client and server to retrieve 
	 * an InputStream object which is used to avoid using explicit 
	 * native read and write for reading from the socket.
	 *
	 * @exception IOException If an I/O error occurs
	 * @return An input stream for reading from the socket.
	 */
	public InputStream getInputStream() throws IOException {
		return new UnixDomainSocketInputStream(this);
	}

	/**
	 * This method is used by a client and server to retrieve 
	 * an OutputStream object which is used to avoid using explicit 
	 * native read and write for writing to the socket.
	 *
	 * @exception IOException If an I/O error occurs
	 * @return An output stream for writing to the socket.
	 */
	public OutputStream getOutputStream() throws IOException {
		return new UnixDomainSocketOutputStream(this);
	}

	/**
	 * This method is used by the Native methods to retrieve
	 * the underlying file descriptor.
	 *
	 * @return A file descriptor for this socket.
	 */
	public FileDescriptor getFileDescriptor() {
		return fd;
	}


	/**
	 * Closes the connection and releases 
	 * all associated native resources.
	 *
	 * @exception IOException If an I/O error occurs
	 */
	public void close() throws IOException{
		doClose();
	}

	/** 
	 * This method is used by the InputStream to determine the number of bytes
	 * which are ready for read on this socket.
	 * 
	 * @return the number of bytes available for reading
	 * @exception IOException If an I/O error occurs
	 */
	public int available() throws IOException{
		return doAvailable();
	}
	
    /**
     * The main method 
     *
     * Requires at least a filename argument.  It first tries to bind to that
     * filename and serve messages until "quit" is received.  If binding
     * fails, it connects to the socket identified by the file as a client
     * and sends the second argument, or "hello" if there is none.
     */
	public static void main(String[] argv) {

		if (argv.length < 1) {
			System.out.println("Require at least a filename argument.");
			System.exit(1);
		}
		String filename = argv[0];
		
		try {
			UnixDomainSocket master;
			UnixDomainSocket client;
			File file = new File(filename); 
			master = new UnixDomainSocket(file);
			master.bind();
			
			System.out.println("Bound to file.  Becoming server.");

			boolean done = false;
			while (!done) {
				client = master.accept();		   // block until client connects
				InputStream in = client.getInputStream(); // get the input stream
		
				int avail = 0;
				while ((avail = in.available()) <= 0) ; // block on at least one byte

				byte b[] = new byte[avail];			// construct byte array
				in.read(b);						    // read from the socket
			
				// Uses the platform default charset, the same one getBytes() uses on the client
				// side.
				String str = new String(b);
				// Matches only the exact bytes "quit", with no trailing newline.
				if (str.equals("quit")) {
					System.out.println("Terminating server");
					done = true;
				}
				else
					System.out.println(new String(b));	// read from socket

				client.close();
			}
			master.close();
			// Removes the socket file so that a later bind on the same path can succeed.
			file.delete();
			System.exit(0);
	
		} catch (BindException e) {
			System.out.println("Can't bind to file.  Becoming client.");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		
		try {
			UnixDomainSocket client = new UnixDomainSocket(new File(filename));
			client.connect();
			OutputStream out = client.getOutputStream();
			// The second argument is sent as the message, or "hello" when it is absent; the server
			// prints whatever it reads.
			if (argv.length > 1) 
				out.write(argv[1].getBytes());
			else
				out.write("hello".getBytes());
			client.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
