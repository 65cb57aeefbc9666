/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes, using PKCS#1 v1.5 padding,
 * and returns Base64 ciphertext.
 */
package com.branotro.command.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * rsa 公钥加密
     * @param content 加密内容
     * @param publicKey 公钥
     * @return 加密数据
     */
    public static String encryptRsa(String content, String publicKey) {
        // This stays empty if any step fails, so callers get "" instead of an exception.
        String encryptData = "";
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding caps input at key bytes minus 11, for example 117 UTF-8 bytes for a
            // 1024-bit key.
            byte[] data = cipher.doFinal(content.getBytes("UTF-8"));
            encryptData = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptData;
    }

}
