/*
 * Shows a toast with the application context from any thread. A call made off the main thread is
 * posted there through SDKUtils.runMainThread.
 */
package com.galtenix.sdk.util;

import android.os.Looper;
import android.widget.Toast;

import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 吐司工具类，任意线程调用都在主线程显示
 */
public final class ToastUtils {

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void showShort(final String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // Toast.makeText needs a thread with a Looper, so a call from any other thread is posted;
        // on the main thread the toast shows at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            SDKUtils.runMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getApp(), text, duration).show();
                }
            });
        } else {
            Toast.makeText(Utils.getApp(), text, duration).show();
        }
    }
}
