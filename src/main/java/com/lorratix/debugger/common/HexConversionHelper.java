/*
 * Converts byte arrays to upper-case hex text, two characters per byte, and parses such text back
 * into bytes.
 */
package com.lorratix.debugger.common;

/**
 * Converts between byte arrays and upper-case hex strings.
 */
public class HexConversionHelper {

    /**
     * Index into this table is a 4-bit nibble value, 0 to 15.
     */
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        // A null or empty array yields an empty string rather than an error.
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "FF" instead of
            // an index out of range.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static byte[] hexToByteArray(String hexString) {
        byte[] output = new byte[hexString.length() / 2];
        for (int i = 0; i < output.length; i++) {
            int index = i * 2;
            // Each pair is read as base 16, so non-hex characters throw NumberFormatException; an
            // odd trailing character is never read because the length is halved with rounding
            // down.
            int value = Integer.parseInt(hexString.substring(index, index + 2), 16);
            output[i] = (byte) value;
        }
        return output;
    }

}
