/*
 * Reads one field of a JSON object as a string. It gives "" for blank text, unparsable text, a
 * missing key or a JSON null.
 */
package com.galtenix.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类
 */
public final class JsonUtils {

    private JsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 读取 JSON 文本中的一个字段
     *
     * @return 字段值；字段不存在或文本无法解析时返回 ""
     */
    public static String getString(final String json, final String key) {
        if (Utils.isSpace(json)) return "";
        try {
            return getString(new JSONObject(json), key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 读取 JSONObject 的一个字段，嵌套的对象或数组以其 JSON 文本返回
     *
     * @return 字段值；字段不存在或为 null 时返回 ""
     */
    public static String getString(final JSONObject jsonObject, final String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null".
        if (jsonObject == null || key == null || jsonObject.isNull(key)) return "";
        // Numbers and booleans come back as text, e.g. 1 as "1", which is what the "1".equals
        // checks in LoginModule compare against.
        return jsonObject.optString(key, "");
    }
}
