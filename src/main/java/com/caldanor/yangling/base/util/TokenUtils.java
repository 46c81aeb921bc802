package com.caldanor.yangling.base.util;

import android.util.Base64;

/**
 * 令牌加密. The portal checks a signed call against the tokens it issued and the times its
 * getDateTime handed out.
 */
public class TokenUtils {

    /**
     * The signed token: MD5 (lower-case hex) of the raw access token followed by the server time
     * body of getDateTime.
     */
    public static String encryptToken(String accessToken, String serverTime) throws Exception {
        return Md5Utils.GetMD5Code(accessToken + serverTime);
    }

    /**
     * Transport encoding of a password: Base64 of its UTF-8 bytes, without line wraps.
     */
    public static String encrypt(String plain) throws Exception {
        return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
