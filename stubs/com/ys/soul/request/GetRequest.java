// Stand-in for the maker's HTTP library (com.ys.soul, closed source): a GET request; params go
// into the query.
package com.ys.soul.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T> {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public GetRequest(String url) {
        super(url);
    }

    /**
     * A key given again replaces its earlier value (the SDK passes no isReplace flag).
     */
    public GetRequest<T> params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return this;
    }

    @Override
    protected Request generateRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.setQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
