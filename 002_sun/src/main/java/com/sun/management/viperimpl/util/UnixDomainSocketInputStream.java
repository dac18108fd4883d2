package com.sun.management.viperimpl.util;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * An input stream that reads from the descriptor of a UnixDomainSocket.
 */
class UnixDomainSocketInputStream extends FileInputStream {

	/**
	 * The socket read from
	 */
	private UnixDomainSocket socket;

	/**
	 * Constructor for UnixDomainSocketInputStream which reads from
	 * the socket's file descriptor.
	 *
	 * @param socket The socket to read from.
	 */
	UnixDomainSocketInputStream(UnixDomainSocket socket) {
		// Shares the socket's descriptor, so closing this stream closes that descriptor.
		super(socket.getFileDescriptor());
		this.socket = socket;
	}

	/**
	 * Returns the number of bytes that can be read from the socket
	 * without blocking.
	 *
	 * @return the number of bytes available for reading
	 * @exception IOException If an I/O error occurs
	 */
	public int available() throws IOException {
		// Asks the socket, not the file descriptor FileInputStream would otherwise query.
		return socket.available();
	}
}
