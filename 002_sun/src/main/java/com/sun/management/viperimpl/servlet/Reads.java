package com.sun.management.viperimpl.servlet;

import java.io.IOException;
import java.io.InputStream;

class Reads
{
    /**
     * Reads the stream to its end and returns all its bytes.
     */
    static byte[] read(InputStream in) throws IOException
    {
        // Blocks until end of stream and holds the whole content in memory. The stream is left
        // open.
        return in.readAllBytes();
    }
}
