/*
 * Reads a whole file into a byte array and writes a byte array out as a whole file. Each method
 * closes its stream in a finally block, so the file is released even when reading or writing
 * throws.
 */
package com.prinero.auvilink.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIo
{
    public static byte[] readFile(String name) throws IOException
    {
        File f = new File(name);
        long length = f.length();
        byte[] buffer = new byte[(int)length];
        FileInputStream fileIn = new FileInputStream(f);
        try {
            // The file must be filled by this single read call; a short read throws instead of
            // returning partial data.
            int bytes = fileIn.read(buffer);
            if (bytes != length)
                throw new IOException("Only read " + bytes + " of " +
                                      length + " for " + f);
        } finally {
            fileIn.close();
        }
        return buffer;
    }

    public static void writeFile(String name, byte[] bytes) throws IOException
    {
        // Opening the stream this way truncates any existing file, so its old contents are fully
        // replaced rather than appended to.
        FileOutputStream fileOut = new FileOutputStream(name);
        try {
            fileOut.write(bytes);
        } finally {
            fileOut.close();
        }
    }
}
