/*
 * Keeps a Douyin access token and open id in static fields and supplies them to the SDK's
 * IAwemeService through a delegate. The credentials come either from SharedPreferences cached by
 * an earlier run or from a fresh authorisation, whose code is exchanged at a server for the token.
 * initLive restores unexpired cached credentials, registers plugin and broadcast listeners, and
 * initialises ILiveBroadcastService, tracking progress in liveState. startLive installs the
 * delegate and asks the service to go live. When the room comes online, the listener passes its
 * RTMP URL to DouYinLiveHelper for screen streaming. clearAuthInfo wipes the fields, the SDK's
 * copy and the three preference keys.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastInitCallBack;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastState;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastStopType;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.IPluginStateListener;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveBroadcastInitConfig;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveSdkBroadcastListener;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.RoomInfo;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.data.DyAuthorizeInfo;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class DouYinLiveAuth {

    /**
     * Shared by the delegate, authorize, fetchOpenIdAndToken, initLive and clearAuthInfo. An empty
     * string means no credential, and the delegate reports success only when both this and openId
     * are non-empty.
     */
    private static String accessToken = "";
    private static String openId = "";
    /**
     * 0 means not initialised or failed, 1 means initialisation is under way, and 2 means it
     * succeeded. initLive uses this to skip repeat initialisation.
     */
    private static int liveState;

    /**
     * 设置获取抖音授权信息的接口
     */
    public static void setAuthDelegate(Activity activity) {
        Logger.logDetail("setDouYinAuthInfoDelegate");
        // The token is masked as *** in logs, while the open id is logged in full.
        Logger.logDetail("setDouYinAuthInfoDelegate token = " + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        Logger.logDetail("setDouYinAuthInfoDelegate openid = " + openId);
        // 设置抖音平台的授权信息
        GBCommonSDK.getService(IAwemeService.class).setDouYinAuthInfoDelegate(new IDouYinAuthInfoDelegate() {
            @Override
            public void getDouYinAuthInfo(final IGetDouYinAuthCallback callback) {
                Logger.logDetail("getDouYinAuthInfo");
                    // Both values are required; if either is empty the SDK gets code -1.
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                        callback.onSuccess(new DouYinAuthInfo(accessToken, openId));
                        Logger.logDetail("getDouYinAuthInfo onSuccess");
                    } else {
                        Logger.logDetail("getDouYinAuthInfo onFailed");
                        callback.onFailed(-1, "从服务端获取授权信息失败");
                    }
            }

            @Override
            public void updateDouYinAuthInfo(final IGetDouYinAuthCallback callback) {
                Logger.logDetail("updateDouYinAuthInfo");

                // Asked because the token no longer works, so the old one is dropped and only a new
                // authorisation answers success.
                accessToken = "";
                openId = "";
                // authorize calls onSuccess(null) whatever the outcome (success, cancel or
                // failure), so the fields are checked again here to decide between onSuccess and
                // onFailed.
                authorize(activity, new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                            callback.onSuccess(new DouYinAuthInfo(accessToken, openId));
                            Logger.logDetail("getDouYinAuthInfo onSuccess");
                        } else {
                            Logger.logDetail("getDouYinAuthInfo onFailed");
                            callback.onFailed(-1, "从服务端获取授权信息失败");
                        }
                    }

                    @Override
                    public void onFail(int i, String message) {

                    }
                });
            }
        });

    }

    /**
     * Requests the "user_info" scope and, on success, exchanges the returned authCode through
     * fetchOpenIdAndToken. The caller's onSuccess(null) fires on every response outcome, so
     * callers must inspect accessToken and openId to learn whether authorisation worked.
     */
    public static void authorize(final Activity activity, final ResultCallback callback) {
        //进行授权
        int result = GBCommonSDK.getService(IAwemeService.class).authorize(activity, "user_info", new AwemeAuthCallback() {
            @Override
            public void onResponse(AuthResponse response) {
                Logger.logDetail("authorize = " + response.errorCode);
                Logger.logDetail("authorize = " + response.errorMsg );
                if (response.isSuccess()) {
                    // fetchOpenIdAndToken fills the static fields before calling back, so they can
                    // be inspected inside this callback.
                    fetchOpenIdAndToken(activity, response.authCode, new ResultCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if(callback != null){
                                callback.onSuccess(null);
                            }

                            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                                Logger.logDetail("获取到token和openid了，去注入");
                            } else {
                                Logger.logDetail("没有获取到token和openid了");
                            }
                        }

                        @Override
                        public void onFail(int i, String message) {

                        }
                    });
                } else if (response.isCancel()) { //用户取消了授权
                    Logger.logDetail("用户取消授权");
                    if(callback != null){
                       callback.onSuccess(null);
                    }
                }
                else { //授权失败
                    Toast.makeText(activity, "授权失败，请重新再试！",Toast.LENGTH_SHORT).show();
                    if(callback != null){
                        callback.onSuccess(null);
                    }
                }
            }
        });

        // The synchronous return value of authorize is checked separately from the asynchronous
        // response; a value of 1 only triggers the long toast.
        if (result == 1) {
            Toast.makeText(activity, "授权功能不可用",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 清除AuthInfo
     */
    public static void clearAuthInfo(Context activity) {

        // XYSdkPresenter.userInfo must already be set, since its id is read here before anything
        // is cleared.
        StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "douyin_clear", "1");
        // All three copies are cleared (SDK, static fields and the preference keys initLive
        // reads), so a later initLive cannot restore the old credentials.
        GBCommonSDK.getService(IAwemeService.class).clearDouYinAuthInfo();
        accessToken = "";
        openId = "";
        SharedPreferencesUtil.removeKey(activity, "douYinAccessToken");
        SharedPreferencesUtil.removeKey(activity, "douYinOpenId");
        SharedPreferencesUtil.removeKey(activity, "douYinExpiresTime");

        Logger.logDetail("抖音开始直播 clearDouYinAuthInfo");
    }

    /**
     * 将授权码上传给服务器，获取到openid ，token
     */
    public static void fetchOpenIdAndToken(Context activity, String code, ResultCallback callback) {

        // The auth code is sent as a "&code=" parameter; AESencryption combines it with the
        // endpoint, and its result is used as the request URL.
        StringBuilder parms = new StringBuilder();
        parms.append("&code=" + code);
        String url = StringUtils.AESencryption(activity, parms, "https://www.sdkhost.example/sdkv3/dyzbauth/getOpenidAndToken");
        Soul.loopGet(url)
                .execute(new JsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {

                        XYCommonResp<TokenOrderBean> result = response.body();
                        // The payload is recovered by passing result.orderNo and result.token to
                        // AESdecrypt, and the decrypted string is parsed as JSON into
                        // DyAuthorizeInfo.
                        if (response.body().isSuccess()) {
                            try {
                                String douyinData = StringUtils.AESdecrypt(result.result.orderNo, result.result.token);
                                DyAuthorizeInfo dyAuthorizeInfo = new Gson().fromJson(douyinData, DyAuthorizeInfo.class);
                                // The fields are set even when expiresTime is 0, so the
                                // credentials can be usable in memory for this session while
                                // nothing is persisted for later runs.
                                accessToken = dyAuthorizeInfo.accessToken;
                                openId = dyAuthorizeInfo.openId;
                                if (!TextUtils.isEmpty(accessToken) &&
                                        !TextUtils.isEmpty(openId) &&
                                        dyAuthorizeInfo.expiresTime != 0) {
                                    SharedPreferencesUtil.setParam(activity, "douYinAccessToken", accessToken);

                                    SharedPreferencesUtil.setParam(activity, "douYinOpenId", openId);

                                    // expiresTime is stored as a long; initLive compares it with
                                    // the current time in seconds.
                                    SharedPreferencesUtil.setParam(activity, "douYinExpiresTime", dyAuthorizeInfo.expiresTime);
                                }

                            } catch (Exception e) {
                                // A decryption or parse failure is only printed, and the callback
                                // below still runs.
                                e.printStackTrace();
                            }
                        }

                        // Called whether or not the server reported success, so callers tell the
                        // outcomes apart only by the static fields.
                        if(callback != null){
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
                        super.onError(response);
                        if(callback != null){
                            // Network or parse errors are also reported through onSuccess(null),
                            // after the base class handles the error.
                            callback.onSuccess(null);
                        }
                    }
                });
    }

    /**
     * 通知抖音开始直播
     */
    public static void startLive(Activity activity) {

        // Like clearAuthInfo, this needs XYSdkPresenter.userInfo to be non-null.
        StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "douyin_startLive", "1");
        // The delegate is registered before startLive so the service can ask for credentials
        // during start-up.
        setAuthDelegate(activity);
        Logger.logDetail("抖音开始直播 startLive = " + GBCommonSDK.getService(ILiveBroadcastService.class).getCurrentLiveState());
                // The live room result arrives through the listener installed by initLive;
                // DouYinLiveHelper calls this only after initLive reports success.
                GBCommonSDK.getService(ILiveBroadcastService.class).startLive(activity);
    }

    public static void initLive(final  Activity activity, final ResultCallback callback) {
        // A call made while initialisation is pending (state 1) returns with no callback at all.
        // Once state is 2, callers get an immediate success without re-initialising.
        if (liveState != 0) {
            Logger.logDetail("直播初始化状态 = " + liveState);
            if (liveState == 2 && callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        // Set before the asynchronous init so that overlapping calls hit the guard above.
        liveState = 1;

        Logger.logDetail("liveInit");
        String douYinAccessTokenTemp = (String) SharedPreferencesUtil.getParam(activity, "douYinAccessToken", "");
        String douYinOpenIdTemp = (String) SharedPreferencesUtil.getParam(activity, "douYinOpenId", "");
        // The default 0L keeps the cast valid when the key is absent; the stored value must be a
        // Long.
        long douYinExpiresTimeTemp = (long) SharedPreferencesUtil.getParam(activity, "douYinExpiresTime", 0L);
        Logger.logDetail("douYinAccessTokenTemp = " + (TextUtils.isEmpty(douYinAccessTokenTemp) ? "" : "***"));
        Logger.logDetail("douYinOpenIdTemp = " + douYinOpenIdTemp);
        Logger.logDetail("douYinExpiresTimeTemp = " + douYinExpiresTimeTemp);

        if (!TextUtils.isEmpty(douYinAccessTokenTemp) && !TextUtils.isEmpty(douYinOpenIdTemp)) {
            // Expiry is in epoch seconds. For example, a stored 5000 against 4999500 ms (4999 s)
            // is still valid, while 4999 against the same time is expired.
            if (douYinExpiresTimeTemp > System.currentTimeMillis() / 1000) {
                Logger.logDetail("在有效期内,直接去注入即可");
                accessToken = douYinAccessTokenTemp;
                openId = douYinOpenIdTemp;
            } else {
                Logger.logDetail("token过期，请清除缓存");
                SharedPreferencesUtil.removeKey(activity, "douYinAccessToken");
                SharedPreferencesUtil.removeKey(activity, "douYinOpenId");
                SharedPreferencesUtil.removeKey(activity, "douYinExpiresTime");
            }
        }

        final ILiveBroadcastService service = GBCommonSDK.getService(ILiveBroadcastService.class);

        // Bridges the broadcast service to the screen recorder. Going online starts streaming to
        // the room's RTMP URL, and a stop of any type stops it.
        LiveSdkBroadcastListener listener = new LiveSdkBroadcastListener() {

            @Override
            public void onLiveBroadcastError(int i, String s) {
                Logger.logDetail("回调直播过程中的错误 i = " + i + "   s = " + s);
            }

            @Override
            public void onLiveBroadcastStateChange(BroadcastState broadcastState) {
                Logger.logDetail("回调直播状态变化 = " + service.getCurrentLiveState());
            }

            @Override
            public void onLiveBroadcastOnLine(RoomInfo roomInfo) {

                Logger.logDetail("回调开播成功时直播间信息：" + roomInfo.getRoomId());
                Logger.logDetail("回调开播成功时直播间信息：" + roomInfo.getRtmpUrl());
                DouYinLiveHelper.startLive(activity , roomInfo.getRtmpUrl());
            }

            @Override
            public void onLiveBroadcastStop(BroadcastStopType broadcastStopType) {
                Logger.logDetail("回调直播间关闭");
                DouYinLiveHelper.stopLiveBroadcast(activity);
            }
        };


        service.setPluginStateListener(new IPluginStateListener() {
            @Override
            public void onPluginStateChange(int state, String msg) {

                Logger.logDetail("插件状态回调 state = " + state + "   msg = " + msg);

                switch (state) {
                    //插件在下载流程中
                    case 1:
                    case 2:
                        Toast.makeText(activity, "抖音开播插件下载中，请稍后...",Toast.LENGTH_SHORT).show();
                        break;
                    //开播插件加载中
                    case 8:
                        Toast.makeText(activity, "抖音开播插件加载中，请稍后...",Toast.LENGTH_SHORT).show();
                        break;
                    // Any other plugin state only gets logged.
                    default:
                        break;
                }
            }

        });
        // Built with the default config. On failure liveState returns to 0 so a later call can
        // retry, and the caller always receives code 0 with an empty message.
        service.initLiveBroadcast(new LiveBroadcastInitConfig.Builder().build(), listener, new BroadcastInitCallBack() {
            @Override
            public void onSuccess() {
                Logger.logDetail("抖音初始化成功");
                liveState = 2;
                if(callback != null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFail(int code, String message) {
                Logger.logDetail("抖音初始化 errCode = " + code + "    errMsg = " + message);
                 liveState = 0;
                if(callback != null){
                    callback.onFail(0,"");
                }
            }
        });
    }
}
