package com.galtenix.sdk.util.http;

/**
 * Both methods run on the main thread.
 */
public interface ResponseCallback {

    void onResponse(Response response);

    void onFailed(Exception e);
}
