package com.mibevo.util;

/**
 * Base64 text of bytes and back, standard alphabet with padding.
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        // Text with chars outside the alphabet, line breaks included, throws
        // IllegalArgumentException.
        return java.util.Base64.getDecoder().decode(text);
    }
}
