/*
 * Symmetric string encryption for local storage: encrypt turns UTF-8 text into Base64 cipher text
 * through EncodeUtils, and decrypt reverses it. A new Cipher is created on every call, so the
 * methods share no mutable state.
 */
package com.belvalin.mobileaudit.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地缓存加密：AES/ECB 固定密钥，结果用 EncodeUtils 编码。
 * 同一输入总得到同一输出，PreferenceHelper 依此把加密后的 key 再查找出来
 */
public class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final SecretKeySpec KEY = new SecretKeySpec("mobileaudit.pref".getBytes(UTF_8), "AES");

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return EncodeUtils.encode(cipher.doFinal(plain.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            // AES 是每个平台都有的算法，走到这里说明运行环境有问题
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike encrypt, decrypt passes every failure on to the caller, including bad Base64 and
     * padding errors from input it did not produce.
     */
    public static String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(EncodeUtils.decode(encrypted)), UTF_8);
    }
}
