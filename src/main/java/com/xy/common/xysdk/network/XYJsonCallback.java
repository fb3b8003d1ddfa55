/*
 * Makes failed requests show a message and close the loading dialog. onError first reads the body
 * as an XYCommonResp and toasts its msg. If that throws, it toasts a network-error text instead,
 * and sends an error report built from the raw response through a second, nested XYJsonCallback.
 * Successful responses do nothing at this level, so subclasses override onSuccess to act on them.
 */
package com.xy.common.xysdk.network;

import android.content.Context;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ui.BaseControlActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class XYJsonCallback <T>extends JsonCallback<T> {
    private Context context;
    /**
     * Set to 1 when the raw HTTP status is 200 and to 0 otherwise, then sent as req_result in the
     * error report.
     */
    private int req_result;
    private int req_server_code;
    private String url;
    /**
     * Set to true by the nested report callback's onError on this outer instance; it is checked
     * before a report is sent.
     */
    private Boolean isonError = false;

    public XYJsonCallback(TypeToken<T> typeToken, Context context) {
        super(typeToken);
        this.context = context;
    }
    /**
     * Left empty so each subclass decides what a success means; the nested report callback also
     * relies on this doing nothing.
     */
    @Override
    public void onSuccess(Response<T> response) {

    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (context!=null){
            try {
                Gson gson = new Gson();
                isonError = false;
                // A null body, or a body that does not parse as an XYCommonResp, throws here and
                // sends control to the catch, which takes the report path instead.
                XYCommonResp xyCommonResp = gson.fromJson(response.body().toString(),XYCommonResp.class);
                ToastUtils.showToast(context,xyCommonResp.msg,2);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                        req_server_code = response.getRawResponse().code();
                        url = response.getRawResponse().request().url().toString();
                        // A URL without '?' makes indexOf return -1 and substring throw; the inner
                        // catch swallows that, so no report is sent but the toast below still
                        // shows.
                        String baseUrl = url.substring(0,url.indexOf("?"));
                        // Skips the '?' and two more characters, then takes ten; for a query
                        // shaped '?a=0123456789&b=xyz' this gives '0123456789'.
                        String req_t = url.substring(baseUrl.length()+3,baseUrl.length()+(10+3));
                        // Starts three characters after the ten taken above and runs to the end,
                        // so the same example gives 'xyz'.
                        String req_o = url.substring(baseUrl.length()+16,url.length());
                        if (req_server_code==200){
                            req_result = 1;
                        }else {
                            req_result = 0;
                        }
                        String urlErr = "https://www.sdkhost.example/sdkapi/insdk/anderrlog?&req_url="+baseUrl+"&req_t="+req_t+"&req_o="+req_o+"&req_msg="+"网络异常，请检查网络连接"+"&req_result="+req_result+"&req_server_code="+req_server_code;
                        if (isonError) {
                            return;
                        }else {
                            // The nested callback overrides onError without calling super, so a
                            // failed report neither toasts nor sends another report; it only sets
                            // isonError on the outer instance.
                            Soul.loopGet(urlErr).execute(new XYJsonCallback<String>(new TypeToken<String>() {
                            },context) {

                                @Override
                                public void onError(Response<String> response) {
                                    // Marks the outer callback when the error report itself fails
                                    XYJsonCallback.this.isonError = true;
                                }

                                @Override
                                public void onSuccess(Response<String> response) {

                                }
                            });
                        }

                } catch (Exception exs) {
                    exs.printStackTrace();
                }
                ToastUtils.showToast(context,"网络异常，请检查网络连接",2);
            }
            // Reached after both the parsed-message path and the report path, so a
            // BaseControlActivity's loading dialog is closed once the error has been shown.
            if (context  instanceof BaseControlActivity){
                ((BaseControlActivity)context).dismissLoading();
            }

        }
    }
}
