/*
 * Decrypts hex strings with DES, using a key taken from a string or, in the no-argument
 * constructor, a built-in default. The constructor turns the key string's bytes into an 8-byte DES
 * key through makeKey and initialises an encrypting and a decrypting cipher. decryptHex converts
 * hex to bytes, passes them to process for decryption, and decodes the result with the platform
 * charset.
 */
package com.galmetra.apkmanager.service;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        this(defaultKey());
    }

    public DesCipher(String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Key desKey = makeKey(key.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, desKey);
    }

    /**
     * Builds the default key by joining a two-character string four times, which gives eight
     * characters, one per DES key byte.
     */
    private static String defaultKey() {
        char c = 'h';
        String key = "" + c + "a";
        String tmp = "";
        for(int i = 0 ; i < 4 ; i ++){
            tmp = tmp + key;
        }
        return tmp;
    }

    // Uses the first 8 bytes of the given key, zero-padded when shorter
    private Key makeKey(byte[] rawBytes) {
        byte[] keyBytes = new byte[8];
        for (int i = 0; i < rawBytes.length && i < keyBytes.length; i++) {
            keyBytes[i] = rawBytes[i];
        }
        return new SecretKeySpec(keyBytes, "DES");
    }

    /**
     * Reads two characters at a time as one base-16 byte. For example, "0aff" gives {10, -1},
     * because 255 cast to byte is -1. The input must have an even length, since an odd trailing
     * character makes the two-character read run past the end.
     */
    public static byte[] hexToBytes(String hexStr) {
        byte[] raw = hexStr.getBytes();
        int count = raw.length / 2;
        byte[] bytes = new byte[count];
        for (int i = 0; i < raw.length; i += 2) {
            String str = new String(raw, i, 2);
            bytes[i / 2] = (byte) Integer.parseInt(str, 16);
        }
        return bytes;
    }

    public String decryptHex(String encryptedHexStr) throws BadPaddingException, IllegalBlockSizeException {
        byte[] data = hexToBytes(encryptedHexStr);
        // Throws when the bytes are not whole cipher blocks or the padding does not check out, for
        // example when they were encrypted under a different key.
        data = process(data);
        // Decodes with the platform default charset.
        return new String(data);
    }

    public byte[] process(byte[] raw) throws BadPaddingException, IllegalBlockSizeException {
        return decryptCipher.doFinal(raw);
    }

}
