package com.galtenix.sdk.util;

import android.util.Log;

import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 日志打印工具类
 */
public final class LogUtils {

    /**
     * i级别日志
     *
     * @param string 字符串
     */
    public static void i(String string) {
        // Info logs appear only in debug mode; e and d below always log.
        if (SDKUtils.sSDKInfo.isDebug()) {
            Log.i("LansaRenSDK", string);
        }
    }

    /**
     * e级别日志
     *
     * @param string 字符串
     */
    public static void e(String string) {
        Log.e("LansaRenSDK", string);
    }

    /**
     * d级别日志
     *
     * @param string 字符串
     */
    public static void d(String string) {
        Log.d("LansaRenSDK", string);
    }
}
