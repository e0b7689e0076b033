/*
 * Base for request payloads whose string form is an encrypted JSON copy of themselves: toString
 * serializes the object with Gson, then RSA-encrypts that text with a public key embedded in
 * encrypt.
 */
package com.belvalin.mobileaudit.net;

import com.google.gson.Gson;
import com.belvalin.mobileaudit.util.RsaUtils;

import java.security.PublicKey;

/**
 * Serializes itself to json and encrypts it with an RSA public key in toString.
 */
public class EncryptedJson {

    protected String encrypt(String json) {
        String encryptStr = null;
        try {
            PublicKey publicKey = RsaUtils.parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It"
                    + "1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZS"
                    + "T2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB");
            encryptStr = RsaUtils.encryptByPublicKey(publicKey, json);
        } catch (Exception e) {
            // The exception is only printed, so encryptStr stays null and toString returns that
            // null.
            e.printStackTrace();
        }

        return encryptStr;
    }

    @Override
    public String toString() {
        // Gson reads the runtime class of this, so the subclass's fields are what gets serialized.
        return encrypt(new Gson().toJson(this));
    }
}
