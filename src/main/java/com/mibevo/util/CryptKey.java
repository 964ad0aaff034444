package com.mibevo.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * The class encrypts and decrypts strings with the AES/ECB/PKCS5Padding algorithm.
 * 
 * The password string is converted to an md5 hash to generate the key. The encrypted data is converted to base64 and the
 * result is a base64 string.
 * 
 */
public class CryptKey {

    /**
     * A single Cipher is re-initialised on every encrypt and decrypt, so calls on one instance
     * must not overlap across threads.
     */
    Cipher cipher;
    SecretKeySpec key;

    public static final String encryptionAlgorithm = "AES";

    public static final String cipherMode = "AES/ECB/PKCS5Padding";

    /**
     * If setup throws one of the caught exceptions, it is only printed, and cipher and key stay
     * null. A null passcode throws NullPointerException.
     */
    public CryptKey(String secretPasscode) {
        try {

            // The password itself is not kept; its hash is the secret key.
            byte[] bytekey = md5(secretPasscode.getBytes("UTF-8"));
            // An MD5 digest is exactly 16 bytes, so the whole digest is kept and the key is
            // AES-128.
            bytekey = Arrays.copyOf(bytekey, 16); // use only first 128 bit

            key = new SecretKeySpec(bytekey, encryptionAlgorithm);

            cipher = Cipher.getInstance(cipherMode);

        } catch (NoSuchAlgorithmException e) { // getInstance
            e.printStackTrace();
        } catch (NoSuchPaddingException e) { // getInstance
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) { // getBytes
            e.printStackTrace();
        }
    }

    /**
     * 
     * @param clearText
     * @return returns a base64 string of the encrypted cleartext
     * 
     */
    public String encrypt(String clearText) {
        // Null in gives null out. Any cipher failure also returns null. ECB uses no IV, so the
        // same passcode and text always produce the same output.
        if (clearText == null) {
            return null;
        }
        byte[] cipherBytes;
        String base64CipherBytes;
        try {
            // Encrypt
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // returned object: base64 encoded string of encrypted data
            cipherBytes = null;
            base64CipherBytes = null; // Base64

        } catch (InvalidKeyException e) { // init
            e.printStackTrace();
            return null;
        }
        try {
            cipherBytes = cipher.doFinal(clearText.getBytes("UTF-8")); // cipher used with text data
            base64CipherBytes = Base64.encode(cipherBytes); // Base64
        } catch (IllegalBlockSizeException e) {// doFinal
            e.printStackTrace();
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();// doFinal
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace(); // getBytes
        }

        // Reached with cipherBytes still null when getBytes fails, because that catch does not
        // return.
        if (cipherBytes == null) {
            return null;
        }

        return base64CipherBytes;
    }

    /**
     * 
     * @param base64CipherText
     * @return returns decrypted clear text to the base64 cipher text parameter
     * 
     */
    public String decrypt(String base64CipherText) {
        // Gives back the original text only for output of encrypt made with the same passcode.
        // Otherwise it usually returns null from a padding failure, and a cipher text whose length
        // is not a multiple of 16 bytes returns null.
        String clearText;
        byte[] cipherText;
        try {
            // Decrypt
            cipher.init(Cipher.DECRYPT_MODE, key);

            // returned object: clear text
            clearText = null;

            // cipherText is encrypted data is base64 encoded
            cipherText = null;

        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
        try {
            cipherText = Base64.decode(base64CipherText);
            clearText = new String(cipher.doFinal(cipherText), Charset.forName("UTF-8"));
            return clearText;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the MD5 hash of the given bytes, or null for null input
     */
    public static byte[] md5(byte[] s) {
        if (s != null) {
            try {
                // Create MD5 Hash
                MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
                digest.update(s);
                return digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
