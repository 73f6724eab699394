package com.prinero.auvilink.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Encrypt multiple files, given a Key file. **/
public class DesFileEncryptor
{
    public static void encryptFiles(String[] args) throws Exception
    {
        int argIndex = 0;

        String keyFilename = args[argIndex++];

        SecureRandom sr = new SecureRandom();
        byte[] rawKey = FileIo.readFile(keyFilename);

        DESKeySpec dks = new DESKeySpec(rawKey);

        // Turn the raw key bytes into a "DES" secret key.
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);

        // Now, we create a cipher that works with our DES key.
        Cipher cipher = Cipher.getInstance("DES");

        // Set the cipher to encrypt.
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        for (int i = argIndex; i < args.length; i++) {
            String filename = args[i];
            byte[] cleartext = FileIo.readFile(filename);

            // Let's encrypt the cleartext.
            byte[] ciphertext = cipher.doFinal(cleartext);

            // Let's save the ciphertext over the original file.
            FileIo.writeFile(filename, ciphertext);

            System.out.println("Encrypted " + filename);
        }
    }
}
