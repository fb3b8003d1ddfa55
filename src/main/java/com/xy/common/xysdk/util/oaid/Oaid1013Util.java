/*
 * Reads the device OAID through reflection against an identifier SDK whose listener interface
 * lives in a supplier package rather than the core one. getOaid runs the SDK's entry initializer,
 * builds a proxy for that listener and passes it to the static InitSdk. The proxy pulls the OAID
 * from the supplier it is called with and forwards it to the listener. InitSdk's return code then
 * goes to OaidManager.checkOaidCode.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

import com.xy.common.xysdk.util.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid1013Util {

    public static void getOaid(final Context context, final OaidListener listener){
        Logger.logNotice("Oaid13Util");
        int code = 0;
        try {
            final Class sdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            init(context);
            // InitSdk is looked up with this exact interface type, so a loaded SDK that declares
            // it with another listener type makes getDeclaredMethod throw, and the catch reports
            // "".
            final Class idHelper = Class.forName("com.bun.supplier.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.logNotice("idListener 回调");

                    // Any call on the proxy is treated as the OAID callback, with the supplier
                    // taken from its second argument.
                    Object idSupplier = args[1];
                    String oaid = "";
                    try {
                        Class supplier = idSupplier.getClass();
                        Method methodGetOaid = supplier.getDeclaredMethod("getOAID");
                        oaid = (String) methodGetOaid.invoke(idSupplier);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    if (listener != null){
                        listener.onGetOaid(oaid);
                    }
                    Logger.logNotice("oaid = " + oaid);
                    return null;
                }
            };

            Object proxy = Proxy.newProxyInstance(
                    Oaid1013Util.class.getClassLoader(),
                    new Class[]{idHelper}, handler);

            Method methodInit = sdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, idHelper);
            // Static call, so the target given to invoke is ignored. code remains 0 when a
            // reflective step throws, and it is passed to checkOaidCode either way.
            code = (int) methodInit.invoke(sdkHelper, context, true, proxy);

        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null){
                listener.onGetOaid("");
            }
        }
        OaidManager.checkOaidCode(code, listener);
    }

    /**
     * Errors from the entry initializer are only printed, so getOaid goes on to InitSdk either
     * way.
     */
    private static void init(final Context context){
        try {
            Class JLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method methodInitEntry = JLibrary.getDeclaredMethod("InitEntry", Context.class);
            methodInitEntry.invoke(JLibrary, context);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
