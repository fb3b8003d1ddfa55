/*
 * Gets the OAID from an identifier SDK that needs a certificate key before it starts, reaching
 * that SDK entirely by reflection. getOaid loads the native library on non-x86 CPUs, then uses the
 * key cached in OaidManager.oaidPemKey or fetches it in two network steps. The first is an
 * encrypted request that yields a key URL, and the second downloads the key and caches it.
 * oaidSdkInit installs the key once per process and starts the SDK with a proxy listener; that
 * path may make one permission request, which re-enters oaidSdkInit. When the network, certificate
 * or SDK steps fail they report "", while a failed permission request reports the oaid already
 * read.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.Pem;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid240Util {

    /**
     * Set once InitCert returns true and never cleared, so later calls in the same process skip
     * the certificate step. After a false result, the step is retried on the next call.
     */
    private static boolean isCertInit = false;
    /**
     * Written only by loadLibrary. While it is false, the SDK callback reads nothing from the
     * supplier.
     */
    static boolean isArchSupport = false;
    public static void getOaid(final Context context, final OaidListener listener){
        Logger.logNotice("Oaid240Util");
        try {
            // loadLibrary must run first because it sets isArchSupport, which the callback checks;
            // its return text is only logged.
            Logger.logNotice("loadLibrary = " + loadLibrary("msaoaidsec"));

            // A key cached by an earlier fetch skips both network steps.
            if (TextUtils.isEmpty(OaidManager.oaidPemKey)) {
                getOaidPem(context, listener);
            } else {
                oaidSdkInit(context, OaidManager.oaidPemKey, true, listener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null){
                listener.onGetOaid("");
            }
        }
    }

    /**
     * 第一步： 获取 pem 密钥服务
     */
    private static void getOaidPem(final Context context, final OaidListener listener){
        StringBuilder stringBuilder = new StringBuilder();
        String callUrl = StringUtils.AESencryption(context, stringBuilder, "https://sdk.example/sdkv3/sdkinit/getPackagePem");
        Soul.loopGet(callUrl).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context) {

            @Override
            public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
                super.onError(response);
                if (listener != null){
                    listener.onGetOaid("");
                }
            }

            @Override
            public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                // On success, orderNo and token are decrypted into JSON for a Pem, whose url is
                // where step two downloads the key.
                if (response.body().isSuccess()) {
                    TokenOrderBean bean = response.body().result;
                    String info = StringUtils.AESdecrypt(bean.orderNo, bean.token);
                    Log.e("xysdk", "getPackagePem info:" + info);

                    Pem pem = new Gson().fromJson(info, Pem.class);
                    getOaidPemKey(context, pem.url, listener);

                }else{
                    if (listener != null){
                        listener.onGetOaid("");
                    }
                }
            }
        });
    }

    /**
     * 第二步： 获取 oaid key
     */
    static void getOaidPemKey(final Context context, final String url, final OaidListener listener) {
        // The key file is plain text, so the body is taken as it is and goes on to step three.
        Soul.loopGet(url).execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (listener != null){
                    listener.onGetOaid("");
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The key is cached before use, so a later getOaid skips the fetch. An empty body
                // is caught by the emptiness check in oaidSdkInit.
                OaidManager.oaidPemKey = response.body();
                oaidSdkInit(context, OaidManager.oaidPemKey, true, listener);
            }
        });

    }

    /**
     *  第三步： 设置 oaid key
     */
    static void oaidSdkInit(final Context context, final String oaidPemKey, final boolean isRequestPermission, final OaidListener listener) {
        // This early return skips checkOaidCode.
        if (TextUtils.isEmpty(oaidPemKey)) {
            if (listener != null){
                listener.onGetOaid("");
            }
            return;
        }

        int code = 0;
        try {
            Class sdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class idHelper = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.logNotice("oaid 回调");

                    // Unlike the older SDK variants, the supplier here is the callback's first
                    // argument.
                    String oaid = "";
                    try {
                        // On unsupported (x86) devices the empty oaid is reported
                        if (args != null && isArchSupport) {
                            Object idSupplier = args[0];
                            Class supplier = idSupplier.getClass();
                            Method methodGetOaid = supplier.getDeclaredMethod("getOAID");

                            oaid = (String) methodGetOaid.invoke(idSupplier);
                            Logger.logNotice("methodGetOaid invoke oaid = " + oaid);

                            boolean isSupport = (boolean) supplier.getDeclaredMethod("isSupportRequestOAIDPermission").invoke(idSupplier);
                            Logger.logNotice("isSupportRequestOAIDPermission = " + isSupport);

                            boolean isLimited = (boolean) supplier.getDeclaredMethod("isLimited").invoke(idSupplier);
                            Logger.logNotice("isLimited = " + isLimited);

                            boolean isSupported = (boolean) supplier.getDeclaredMethod("isSupported").invoke(idSupplier);
                            Logger.logNotice("isSupported = " + isSupported);

                            // The permission round runs only when this call allows it, the SDK
                            // reports support, the id is limited and a permission request is
                            // possible. In that case the listener is left to the re-entered
                            // oaidSdkInit instead of being called here.
                            if (isRequestPermission && isSupported && isLimited && isSupport) {
                                requestOAIDPermission(context, oaidPemKey, oaid, listener);
                                return null;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    Logger.logNotice("oaid = " + oaid);

                    if (listener != null){
                        listener.onGetOaid(oaid);
                    }
                    return null;

                }
            };

            Object proxy = Proxy.newProxyInstance(Oaid240Util.class.getClassLoader(), new Class[]{idHelper}, handler);

            // A failed certificate install reports "" and returns before checkOaidCode is called.
            if (!isCertInit) {
                Method methodCertInit = sdkHelper.getDeclaredMethod("InitCert", Context.class, String.class);
                isCertInit = (boolean) methodCertInit.invoke(sdkHelper, context, oaidPemKey);
                Logger.logNotice("isCertInit = " + isCertInit);
                if (!isCertInit) {
                    Logger.logNotice("证书初始化失败");
                    if (listener != null){
                        listener.onGetOaid("");
                    }
                    return;
                }
            }
            // InitSdk is looked up with four boolean parameters before the listener, so a loaded
            // SDK with another signature throws into the catch.
            Method methodInit = sdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, boolean.class, boolean.class, boolean.class, idHelper);
            code = (int) methodInit.invoke(sdkHelper, context, true, true, false, false, proxy);
            Logger.logNotice("code = " + code);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null){
                listener.onGetOaid("");
            }
        }

        // Reached after a normal InitSdk call and after the catch; in the catch case code is still
        // 0.
        OaidManager.checkOaidCode(code, listener);
    }

    /**
     * 第四步：请求权限 oaid id
     * @param listener 回调监听
     */
    static void requestOAIDPermission(final Context context, final String oaidPemKey, final String error_oaid, final
    OaidListener listener) {
        try {
            Class sdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class permissionListener = Class.forName("com.bun.miitmdid.interfaces.IPermissionCallbackListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.logNotice("requestOAIDPermission 回调");
                    // Whatever method the SDK calls here, initialization repeats with
                    // isRequestPermission false. A second limited result is therefore reported
                    // rather than triggering another request.
                    oaidSdkInit(context, oaidPemKey, false, listener);
                    return null;
                }
            };

            Object proxy = Proxy.newProxyInstance(Oaid240Util.class.getClassLoader(), new Class[]{permissionListener}, handler);

            Method requestOAIDPermissionMethod = sdkHelper.getDeclaredMethod("requestOAIDPermission", Context.class,
                    permissionListener);
            requestOAIDPermissionMethod.invoke(sdkHelper, context, proxy);
        }catch (Throwable e){
            e.printStackTrace();
            // error_oaid is the oaid read before the permission round, so a failed request still
            // delivers it.
            if (listener != null){
                listener.onGetOaid(error_oaid);
            }
        }
    }

    /**
     * Reads ro.product.cpu.abi through reflection on SystemProperties.get, defaulting to "". An
     * ABI containing x86, such as x86_64, sets isArchSupport false. Any other ABI sets it true and
     * loads the library named by path. Exceptions are swallowed, so a failed read leaves the flag
     * unchanged, and a failed load leaves it true.
     */
    private static String loadLibrary(String path) {
        String message;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String abi = (String) method.invoke(clazz, "ro.product.cpu.abi", "");
            if (abi.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(path);
            }
        } catch (Throwable e) {
        }

        if (isArchSupport) {
            message = "Arch: Not x86";
        } else {
            message = "Arch: x86\n";
        }
        return message;
    }
}
