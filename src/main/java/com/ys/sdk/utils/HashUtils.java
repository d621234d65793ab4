/*
 * Produces lowercase hex digests of a string's UTF-8 bytes through java.security.MessageDigest.
 * md5 and sha1 both pass an algorithm name to digest, which hashes and then hex-encodes through
 * toHexString. digest returns null for null or blank input and when hashing throws.
 */
package com.ys.sdk.utils;

import java.security.MessageDigest;

public class HashUtils {

    /**
     * MD5
     *
     * @param message
     * @return
     */
    public static String md5(String message) {
        return digest(message, "md5");
    }

    private static String digest(String message, String algorithm) {
        String result = null;
        // Whitespace-only messages count as blank and return null without hashing.
        if (message == null || message.trim().length() == 0) {
            return result;
        }
        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            md.update(message.getBytes("UTF-8"));

            result = toHexString(md.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 把byte数组转成16进制的String,所转成的字符串，只有小写，0－f 并不是AF
     *
     * @param bytes 要转化的字节数组
     * @return 转化后的字符串
     */
    private static String toHexString(byte[] bytes) {
        final int mask = 0xff;
        final int offset = 0x100;
        final int from = 1;
        final int to = 3;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing with 0x100 forces a three-digit hex string, so substring(1, 3) keeps two
            // digits with any leading zero. For example, 0x0A becomes "10a" then "0a", and -1
            // masks to 0xff, giving "1ff" then "ff".
            String hex = Integer.toHexString(bytes[i] & mask | offset);
            hex = hex.substring(from, to);
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * SHA1
     *
     * @param message
     * @return
     */
    public static String sha1(String message) {
        return digest(message, "sha");
    }
}
