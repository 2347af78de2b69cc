/*
 * Produces the MD5 digest of a string as 32 lowercase hex characters, encoding the string with a
 * chosen charset first and then turning each digest byte into two hex digits through a lookup
 * table.
 */
package com.pelriren.baselibrary.utils;

import java.security.MessageDigest;

public class MD5Util {
    private static final String[] hexDigIts={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};

    public static String MD5Encode(String origin) {
        // Defaults to UTF-8 encoding, so non-ASCII text hashes the same way on every device.
        return MD5Encode(origin,"utf8");
    }

    public static String MD5Encode(String origin, String charsetName) {
        String resultString = null;
        try {
            resultString=new String(origin);
            MessageDigest md=MessageDigest.getInstance("MD5");
            // A null or empty charset name falls back to the platform default charset through
            // getBytes().
            if (charsetName==null || "".equals(charsetName)) {
                resultString=byteArrayToHexString(md.digest(resultString.getBytes()));
            } else {
                resultString=byteArrayToHexString(md.digest(resultString.getBytes(charsetName)));
            }

        } catch (Exception exception) {
        }

        return resultString;


    }  
  
    public static String byteArrayToHexString(byte[] myByteArray) {
        StringBuffer buffer=new StringBuffer();
        for (int i = 0; i < myByteArray.length; i++) {
            buffer.append(byteToHexString(myByteArray[i]));
        }
        return buffer.toString();
    }  
  
    /**
     * Maps one signed byte to exactly two lowercase hex characters, so the 16-byte digest always
     * gives 32 characters.
     */
    public static String byteToHexString(byte paramByte) {

        int i = paramByte;
        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example, -1
        // becomes 255.
        if (i < 0) {
            i += 256;
        }
        // The high and low nibbles index the table: 255 gives d1 = 15 and d2 = 15, which yields
        // "ff".
        int d1 = i / 16;
        int d2 = i % 16;

        return hexDigIts[d1] + hexDigIts[d2];
    }

}
