// Stand-in for the maker's HTTP library (com.ys.soul, closed source): a POST request with a JSON
// body.
package com.ys.soul.request;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T> {
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return this;
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(url).post(body).build();
    }
}
