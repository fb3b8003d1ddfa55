// Stand-in for the maker's HTTP library (com.ys.soul, closed source): what its GET and POST
// requests share. execute(callback) sends the request on OkHttp's threads and hands the reply to
// the callback on the main looper: onSuccess for a 2xx reply whose body converts to a value,
// onError for anything else (no reply, another status, a body that does not convert).
package com.ys.soul.request;

import android.os.Handler;
import android.os.Looper;

import com.ys.soul.Soul;
import com.ys.soul.callback.AbsCallback;
import com.ys.soul.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public abstract class BaseRequest<T> {
    protected final String url;

    public BaseRequest(String url) {
        this.url = url;
    }

    protected abstract Request generateRequest();

    public okhttp3.Response execute() throws IOException {
        return Soul.getClient().newCall(generateRequest()).execute();
    }

    public <E> void execute(final AbsCallback<E> callback) {
        Request request;
        try {
            request = generateRequest();
        } catch (Exception e) {
            deliver(callback, false, null, null);
            return;
        }
        Soul.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, null, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                E body = null;
                try {
                    body = callback.convertResponse(rawResponse);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    rawResponse.close();
                }
                deliver(callback, rawResponse.isSuccessful() && body != null, body, rawResponse);
            }
        });
    }

    private static <E> void deliver(final AbsCallback<E> callback, final boolean success, E body, okhttp3.Response rawResponse) {
        final Response<E> response = new Response<E>(body, rawResponse);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
