/*
 * Encrypts a string with an RSA public key using PKCS#1 v1.5 padding. The UTF-8 bytes are
 * encrypted in separate chunks, and the joined output is text-encoded by EncodeUtils.
 * parsePublicKey builds the key from X.509-encoded bytes decoded by EncodeUtils.
 */
package com.belvalin.mobileaudit.util;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * 加密工具类
 */
public class RsaUtils {
    public static String encryptByPublicKey(PublicKey publicKey, String originalStr) throws Exception {
        ByteArrayInputStream bais = null;
        try {
            @SuppressLint("GetInstance")
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Splitting the UTF-8 bytes may cut a multi-byte character across chunks; decrypting
            // the chunks and joining the bytes restores it.
            bais = new ByteArrayInputStream(originalStr.getBytes("utf-8"));
            // PKCS#1 v1.5 padding uses 11 bytes of the modulus, so 117 is the limit for a 1024-bit
            // key; larger keys also accept chunks of this size.
            byte[] inputBytes = new byte[117]; //Max input: 117 Bytes
            int i = -1;
            while ((i = bais.read(inputBytes)) != -1) {
                byte[] cutBytes = inputBytes;
                // Only the last chunk can be short. 250 input bytes give chunks of 117, 117 and
                // 16, and the 16 bytes are copied into their own array.
                if (inputBytes.length != i) {
                    cutBytes = new byte[i];
                    System.arraycopy(inputBytes, 0, cutBytes, 0, i);
                }
                // doFinal encrypts one chunk and resets the cipher for the next one, so the output
                // is one full ciphertext block per chunk.
                byte[] encryptBytes = cipher.doFinal(cutBytes);
                baos.write(encryptBytes);
            }
            return EncodeUtils.encode(baos.toByteArray());
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after an invalid key, block size or padding error, and returns null; any
        // other exception goes to the caller.
        return null;
    }

    public static PublicKey parsePublicKey(String keyStr) throws Exception {
        byte[] keyBytes = EncodeUtils.decode(keyStr);
        // Expects the DER SubjectPublicKeyInfo bytes of an RSA key.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }
}
