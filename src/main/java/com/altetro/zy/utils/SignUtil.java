/*
 * Signs a text by hashing its UTF-8 bytes with MD5. sign is the same call.
 */
package com.altetro.zy.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signatures: the MD5 of a text, as 32 lower-case hex digits.
 */
public class SignUtil {
    public static String encryptByMD5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the 16 bytes as a positive number. %032x pads with leading
            // zeros, so a digest that starts with zero bits still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String source) {
        return encryptByMD5(source);
    }
}
