/*
 * Turns a password string into the lower-case hex form of its MD5 digest.
 */
package com.branotro.command.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PasswordUtils {

    /**
     * 登录密码以MD5(UTF-8)的32位小写十六进制串发送
     */
    public static String encrypt(String password) {
        try {
            // A null password throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the 16 bytes as a non-negative number, and %032x pads
            // with leading zeros, so a digest that starts with 0x00 still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
