/*
 * Hashes text with MD5 and writes the 16 digest bytes as hex.
 */
package com.caldanor.yangling.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text.
     */
    public static String GetMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns byte -1 into 255, written as "ff", and %02x pads 10 to "0a", so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
