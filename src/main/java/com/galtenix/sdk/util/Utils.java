/*
 * Holds the Application passed to init and checks whether a string is blank. Every helper that
 * calls getApp() depends on init having run.
 */
package com.galtenix.sdk.util;

import android.app.Application;

/**
 * 全局工具类：保存 Application
 */
public final class Utils {

    private static Application sApplication;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化，保存 Application
     *
     * @param app 应用
     */
    public static void init(final Application app) {
        // A later call replaces the stored Application.
        sApplication = app;
    }

    /**
     * 获取 Application，未初始化时为 null
     */
    public static Application getApp() {
        return sApplication;
    }

    /**
     * 判断字符串是否为 null 或全为空白字符
     */
    public static boolean isSpace(final CharSequence s) {
        // Empty text counts as blank too, since the loop then never runs.
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
