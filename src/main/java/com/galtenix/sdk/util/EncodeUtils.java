/*
 * Decodes Base64 text with Android's Base64 without throwing. Null, empty or malformed input all
 * give an empty array.
 */
package com.galtenix.sdk.util;

import android.util.Base64;

/**
 * 编码工具类
 */
public final class EncodeUtils {

    private EncodeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Base64 解码
     *
     * @param input Base64 文本
     * @return 解码后的字节；为空或不是 Base64 时返回空数组
     */
    public static byte[] base64Decode(final String input) {
        if (input == null || input.length() == 0) return new byte[0];
        try {
            return Base64.decode(input, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Callers cannot tell bad input from empty input, since both give length 0.
            return new byte[0];
        }
    }
}
