// Stand-in for the Douyin open SDK's BaseResp (com.bytedance.sdk.open.aweme).
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    /**
     * 0 is success.
     */
    public int errorCode = -1;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
