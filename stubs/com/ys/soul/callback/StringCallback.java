// Stand-in for the maker's HTTP library (com.ys.soul, closed source): a callback whose body is the
// reply's text.
package com.ys.soul.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
