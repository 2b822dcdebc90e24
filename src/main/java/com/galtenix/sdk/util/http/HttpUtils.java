/*
 * Performs plain HTTP GETs. get() makes one blocking request and returns the body. call() runs
 * get() on a new daemon thread and posts the response to onResponse, or any exception to onFailed,
 * on the main thread. Only the Request's url is used. Nothing is retried or cancelled, and each
 * wait is limited to 15 s for connecting and 15 s per read.
 */
package com.galtenix.sdk.util.http;

import com.galtenix.sdk.util.FileIOUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * 15 seconds in milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Runs the request on its own background thread; onResponse or onFailed then runs on the main
     * thread.
     */
    public static void call(final Request request, final ResponseCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, including the IOException that get() throws for a non-200
                    // status, goes to onFailed.
                    final Response response = new Response(get(request.getUrl()));
                    SDKUtils.runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    LogUtils.e("http call failed: " + request.getUrl() + " " + e);
                    SDKUtils.runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        }, "http-call");
        // A daemon thread, so a pending request does not keep the JVM running at exit.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A plain GET on the calling thread. Returns the body (UTF-8) of an HTTP 200 answer and throws
     * IOException for any other status or a network failure.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request. Any status other than 200, e.g. 204 or 404,
            // becomes an IOException whose message carries the status and url.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return FileIOUtils.readStream2String(in);
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs even on failure, after the inner finally has closed the stream.
            connection.disconnect();
        }
    }
}
