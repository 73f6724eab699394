package com.prinero.auvilink.crypto;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Generate a key for use with the DES encryption algorithm.
 */
public class DesKeyGenerator
{
    /**
     * Generates a DES key and writes it to the file named by the first argument.
     */
    public static void generateKeyFile(String[] args) throws Exception
    {
        String keyFilename = args[0];
        SecureRandom sr = new SecureRandom();

        // Get a DES encryption key generator
        KeyGenerator kg = KeyGenerator.getInstance("DES");
        // Now, we initialize the generator with our source of random bits.
        kg.init(sr);
        // Generate the key.
        SecretKey key = kg.generateKey();

        // Now, we save the key.
        byte[] rawKey = key.getEncoded();
        FileIo.writeFile(keyFilename, rawKey);
    }
}
