package com.galtenix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public final class SPUtils {

    private final SharedPreferences mSp;

    private SPUtils(final String spName) {
        mSp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 获取默认名称 "spUtils" 的实例
     */
    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    /**
     * 获取指定名称的实例
     *
     * @param spName SharedPreferences 名称
     */
    public static SPUtils getInstance(final String spName) {
        // Not cached: Android already caches each SharedPreferences by name, and a new wrapper
        // always belongs to the current Application.
        return new SPUtils(spName);
    }

    /**
     * 读取字符串，不存在时返回 ""
     */
    public String getString(final String key) {
        return mSp.getString(key, "");
    }

    public void put(final String key, final String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void remove(final String key) {
        mSp.edit().remove(key).apply();
    }
}
