/*
 * Lazy singleton over the default SharedPreferences, opened with the application context. put
 * stores plain values of five types. putEncryptedString encrypts the value but not the key, while
 * putEncryptedBoolean encrypts the key but not the value. The raw getters read stored entries
 * unchanged. Every write commits synchronously before returning.
 */
package com.belvalin.mobileaudit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 辅助类
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;
    private Context context;

    private static PreferenceHelper instance = null;

    private PreferenceHelper(Context context) {
        //使用 application context 防止内存泄漏
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    /**
     * Rechecks under the class lock, so two threads racing through getInstance still create one
     * helper.
     */
    private synchronized static void initInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
    }

    /**
     * 默认用编码存储字符串
     *
     * @param key key
     * @return 字符串
     */
    public String getEncryptedString(String key) {
        // A missing key gives "", which is blank, so decryption is skipped. A decryption failure
        // also yields "".
        String string = preferences.getString(key, "");
        try {
            if (StringUtils.isNotBlank(string)) {
                string = EncryptUtils.decrypt(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }

    /******************** 明文存储 *********************/

    /**
     * 添加喜好设置
     *
     * @param key   键
     * @param value 值
     */
    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A value of any other type, or null, matches no branch; nothing is written, but commit
        // still runs.
        if (value instanceof String) {
            editor.putString(key, (String) value);

        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);

        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);

        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);

        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        }
        editor.commit();
    }

    /**
     * 默认用编码存储字符串
     *
     * @param key   key
     * @param value value
     */
    public void putEncryptedString(String key, String value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            // Blank values are stored unencrypted, and getEncryptedString returns them unchanged.
            // A null value passed to putString removes the key.
            if (StringUtils.isNotBlank(value)) {
                value = EncryptUtils.encrypt(value);
            }
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putEncryptedBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (StringUtils.isNotBlank(key)) {
            // The key is encrypted and the value stays plain. getEncryptedBoolean finds the entry
            // only if encrypt gives the same output for the same key each time.
            key = EncryptUtils.encrypt(key);
        }
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getEncryptedBoolean(String key) {
        if (StringUtils.isNotBlank(key)) {
            key = EncryptUtils.encrypt(key);
        }
        return preferences.getBoolean(key, false);
    }

    public String getRawString(String key) {
        // An entry written by putEncryptedString comes back as its stored ciphertext.
        return preferences.getString(key, "");
    }

    public boolean getRawBoolean(String key) {
        // Looks up the plain key, so it does not see values written by putEncryptedBoolean.
        return preferences.getBoolean(key, false);
    }

}
