/*
 * Turns text into a lower-case hex MD5 digest, giving "" if hashing or encoding throws.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Util {

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking maps the signed byte to 0 to 255, e.g. -1 to 255, written "ff"; %02x
                // pads values under 16 with a leading zero.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
