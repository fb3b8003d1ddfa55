/*
 * Generic reply envelope; Gson fills result with T, read from the TypeToken subclasses that name
 * the full type.
 */
package com.xy.common.xysdk.data;

import com.google.gson.Gson;

/**
 * Envelope of every backend reply: {"errNo":"0","msg":"...","result":...}. errNo "0" means
 * success; failures carry other codes (e.g. "204", "222") and a msg to show.
 */
public class XYCommonResp<T> {
    public String errNo;
    public String msg;
    public T result;

    /**
     * Only the exact string "0" succeeds; a null or missing errNo counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(errNo);
    }

    /**
     * The reply as JSON again, so XYJsonCallback.onError can parse it back into XYCommonResp.
     */
    @Override
    public String toString() {
        // Serializes the whole envelope, result included, with a fresh Gson each time.
        return new Gson().toJson(this);
    }
}
