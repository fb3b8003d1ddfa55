/*
 * Reads the device OAID through reflection against an identifier SDK whose listener interface sits
 * in an interfaces package. Unlike the other variants, getOaid calls no entry initializer before
 * InitSdk. It builds a proxy for the listener, passes it to the static InitSdk and sends the
 * returned code to OaidManager.checkOaidCode.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

import com.xy.common.xysdk.util.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid1025Util {

    public static void getOaid(final Context context, final OaidListener listener){
        Logger.logNotice("Oaid25Util");
        int code = 0;
        try {
            final Class sdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            final Class idHelper = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger.logNotice("idListener 回调");

                    // The supplier arrives as the callback's second argument. A failed getOAID
                    // lookup or call leaves oaid as "", which is still logged and passed to the
                    // listener.
                    Object idSupplier = args[1];
                    String oaid = "";
                    try {
                        Class supplier = idSupplier.getClass();
                        Method methodGetOaid = supplier.getDeclaredMethod("getOAID");
                        oaid = (String) methodGetOaid.invoke(idSupplier);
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

            // The proxy is defined in the class loader of the sibling Oaid1013Util and implements
            // only the SDK listener interface.
            Object proxy = Proxy.newProxyInstance(
                    Oaid1013Util.class.getClassLoader(),
                    new Class[]{idHelper}, handler);

            Method methodInit = sdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, idHelper);
            // InitSdk is static, so the invoke target does not matter. If anything above throws,
            // code stays 0 and is still handed to checkOaidCode.
            code = (int) methodInit.invoke(sdkHelper, context, true, proxy);

        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null){
                listener.onGetOaid("");
            }
        }
        OaidManager.checkOaidCode(code, listener);
    }

}
