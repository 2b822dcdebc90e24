package com.galtenix.sdk.util.http;

/**
 * The body of an HTTP 200 answer.
 */
public class Response {

    private final String mBody;

    Response(String body) {
        mBody = body;
    }

    public String getString() {
        return mBody;
    }
}
