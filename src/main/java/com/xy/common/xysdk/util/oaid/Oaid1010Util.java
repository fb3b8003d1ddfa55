/*
 * Reads the device OAID from an identifier SDK that is reached only through reflection, so nothing
 * here links against its classes. getOaid runs the SDK's entry initializer and wraps a dynamic
 * proxy around the SDK's listener interface. It then passes that proxy to the static InitSdk. When
 * the SDK calls the proxy, the OAID is read from the supplier and given to the listener, and the
 * int InitSdk returns goes to OaidManager.checkOaidCode.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

import com.xy.common.xysdk.util.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid1010Util {

    public static void getOaid(final Context context, final OaidListener listener){
        Logger.logNotice("Oaid10Util");
        int code = 0;
        try {
            // If the SDK classes are absent, Class.forName throws and the catch below reports an
            // empty oaid.
            final Class sdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            init(context);
            final Class idHelper = Class.forName("com.bun.miitmdid.core.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.logNotice("idListener 回调");

                    // Every method called on the proxy lands here, and the supplier is taken from
                    // the callback's second argument. If getOAID cannot be found on the supplier's
                    // own class, or cannot be invoked, the listener still gets "".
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
            code = (int) methodInit.invoke(sdkHelper, context, true, proxy);

        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null){
                listener.onGetOaid("");
            }
        }
        OaidManager.checkOaidCode(code, listener);
    }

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
