/*
 * Small string helpers: a random digit string, blank checks, null-to-empty and whitespace removal.
 */
package com.belvalin.mobileaudit.util;

import android.text.TextUtils;

import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 返回给定字符数的阿拉伯数字。
     *
     * @param numChars 随机数字的字符数
     * @return 随机数字字符串
     */
    public static String randomDigits(int numChars) {
        Random random = new Random();
        // A negative numChars throws NegativeArraySizeException here; 0 gives "".
        StringBuilder sb = new StringBuilder(numChars);
        for (int i = 0; i < numChars; ++i) {
            // nextInt(10) gives 0 to 9, and adding '0' turns that into a digit character.
            char randomChar = (char) (random.nextInt(10) + '0');
            sb.append(randomChar);
        }
        return sb.toString();
    }

    public static boolean isNotBlank(String string) {
        // trim drops characters up to the space character, so " \t" counts as blank.
        return string != null && !"".equals(string.trim());
    }

    public static boolean isBlank(String string) {
        return string == null || "".equals(string.trim());
    }

    /**
     * Null安全版{@link TextUtils#isEmpty(CharSequence)}
     *
     * @param string 输入字符串
     * @return Null安全字符串
     */
    public static String nullToEmpty(String string) {
        // Only null is changed, to ""; any other string comes back unchanged.
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public static String removeWhitespace(String str) {
        // Deletes every whitespace character, e.g. " a b\n" becomes "ab"; null gives "".
        return str != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("") : "";
    }
}
