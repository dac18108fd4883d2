package com.sun.management.viperimpl.util;

import java.io.FileOutputStream;

/**
 * An output stream that writes to the descriptor of a UnixDomainSocket.
 */
class UnixDomainSocketOutputStream extends FileOutputStream {

	/**
	 * Constructor for UnixDomainSocketOutputStream which writes to
	 * the socket's file descriptor.
	 *
	 * @param socket The socket to write to.
	 */
	UnixDomainSocketOutputStream(UnixDomainSocket socket) {
		// Writes go straight to the socket's descriptor, and closing this stream closes it.
		super(socket.getFileDescriptor());
	}
}
