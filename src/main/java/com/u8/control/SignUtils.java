package com.u8.control;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs server requests: the MD5 of the parts joined, as 32 lowercase hex characters.
 */
public class SignUtils {

    public static String getSign(String appId, String content, String ext, String openKey) {
        return md5(appId + content + ext + openKey);
    }

    /**
     * The 16 middle characters of the 32-character sign.
     */
    public static String getSign16(String text, String openKey) {
        return md5(text + openKey).substring(8, 24);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
