package com.xy.common.xysdk.util;

/**
 * Results of an XYHttpUtils request: the parsed reply of a POST, or the raw text of a GET.
 */
public interface HttpCallback<T> {
    void onResponse(NetWorkAction action, Bean bean);

    void onSuccess(NetWorkAction action, String data);
}
