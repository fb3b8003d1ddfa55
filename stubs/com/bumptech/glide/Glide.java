// Stand-in for Glide's entry point (com.bumptech.glide): with(...).load(url) starts a request that
// RequestBuilder loads through OkHttp.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /**
     * Real Glide returns a RequestManager here, not a RequestBuilder.
     */
    public static RequestBuilder with(Context context) {
        return new RequestBuilder();
    }
}
