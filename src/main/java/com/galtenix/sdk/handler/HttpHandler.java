package com.galtenix.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * Runs SDKUtils.httpGet's requests one at a time on its looper's thread. The callback (msg.obj,
 * may be null) gets code 0 and the body on HTTP 200, else code 1 and "", on the main thread.
 */
public class HttpHandler extends Handler {

    public HttpHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        final int requestType = msg.what;
        final Object callback = msg.obj;
        String url = msg.getData().getString("url");
        int code = 1;
        String body = "";
        try {
            body = HttpUtils.get(url);
            code = 0;
        } catch (Exception e) {
            LogUtils.e("http request failed: " + url + " " + e);
        }
        if (callback instanceof SDKUtils.HttpCallback) {
            final int resultCode = code;
            final String result = body;
            SDKUtils.runMainThread(new Runnable() {
                @Override
                public void run() {
                    ((SDKUtils.HttpCallback) callback).httpCallback(requestType, resultCode, result);
                }
            });
        }
    }
}
