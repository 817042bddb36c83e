package com.jalnetor.catte.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
    public static String randomString(int n) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++)
        {
            // Math.random() is below 1, so the index always stays between 0 and letters.length() -
            // 1.
            sb.append(letters.charAt((int) (letters.length() * Math.random())));
        }
        return sb.toString();
    }

    public static String urlEncode(String url) {
        try {
            // Form encoding: a space becomes '+' and other reserved characters become %XX escapes
            // of their UTF-8 bytes.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    public static String md5(String x) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The digest covers the string's UTF-8 bytes, so the result does not depend on the
        // platform's default charset.
        messageDigest.update(x.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive; the format pads it with leading zeros to 32
        // characters.
        BigInteger i = new BigInteger(1, messageDigest.digest());

        return String.format("%032x", i);
    }
}
