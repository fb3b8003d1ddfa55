// Stand-in for the maker's HTTP library (com.ys.soul, closed source): the base of its callbacks.
// convertResponse runs on OkHttp's thread; onSuccess and onError run on the main looper.
package com.ys.soul.callback;

import com.ys.soul.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
