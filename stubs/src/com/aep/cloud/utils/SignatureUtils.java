/*
 * Stand-in for com.aep.cloud.utils.SignatureUtils (the AEP cloud H5 gateway SDK), which Maven Central
 * does not serve. Written from its one caller, WHhallh5Activity, which signs the H5 gateway URL
 * ("?appKey=..&timestamp=..&signature=..") with the app's key, the time and the app secret.
 */
package com.aep.cloud.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {

    private static final String ALGORITHM = "HmacSHA256";

    /**
     * HMAC-SHA256, keyed with appSecret, over the request parameters sorted by name and joined as
     * "appKey=..&timestamp=..", as lowercase hex. The same arguments always give the same signature.
     */
    public static String getAppSignature(String appKey, String timestamp, String appSecret) {
        Map<String, String> params = new TreeMap<>();
        params.put("appKey", appKey);
        params.put("timestamp", timestamp);
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(content.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Every Java and Android runtime has HmacSHA256.
            throw new IllegalStateException(e);
        }
    }
}
