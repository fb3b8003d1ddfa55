// Stand-in for the Douyin open SDK's BaseReq (com.bytedance.sdk.open.aweme).
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
