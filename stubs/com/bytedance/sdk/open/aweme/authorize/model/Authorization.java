// Stand-in for the Douyin open SDK's Authorization request and response (com.bytedance.sdk.open.aweme).
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {

    public static class Request extends BaseReq {
        public String scope;
        /**
         * Full class name of the activity that receives the result.
         */
        public String callerLocalEntry;
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String grantedPermissions;

        @Override
        public int getType() {
            return 2;
        }
    }
}
