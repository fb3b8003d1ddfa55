// Stand-in for the maker's HTTP library (com.ys.soul, closed source): the reply handed to a
// callback, with the converted body (null when it could not be had) and OkHttp's own response
// (null when no reply came).
package com.ys.soul.model;

public class Response<T> {
    private final T body;
    private final okhttp3.Response rawResponse;

    public Response(T body, okhttp3.Response rawResponse) {
        this.body = body;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
