package com.mibevo.util;

import java.util.HexFormat;

/**
 * Hex text of bytes, two lower-case digits a byte.
 */
public class Hex {

    private Hex() {
    }

    public static char[] encodeHex(byte[] data) {
        // Two chars for each byte, e.g. bytes 0x0F, 0xA0 give "0fa0".
        return HexFormat.of().formatHex(data).toCharArray();
    }
}
