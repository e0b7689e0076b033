/*
 * Thin wrappers over android.util.Base64 using NO_WRAP, so encoded output has no line breaks and
 * decode expects the same form.
 */
package com.belvalin.mobileaudit.util;

import android.util.Base64;

/**
 * Base64 编解码，不换行（用作表单字段）
 */
public class EncodeUtils {

    public static String encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }
}
