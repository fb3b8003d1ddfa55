// Stand-in for the Ocean Engine conversion SDK's lifecycle callback (com.bytedance.ads.convert.callback).
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int code, Throwable throwable);

    void onEventSendSuccess(String event, String params);

    void onEventSendFailure(String event, int code, String message, Throwable throwable);

    void onOtherError(int type, Throwable throwable);
}
