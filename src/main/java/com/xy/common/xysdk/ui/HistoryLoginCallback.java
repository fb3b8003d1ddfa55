/*
 * Picks the token to auto-login with for the newest saved account. The server's JSON array is
 * scanned for entries whose account matches the saved phone, ignoring case. Any such entry that is
 * newer replaces the local token and time. After a fetch failure or bad JSON, control still passes
 * to loginWithHistory with the possibly updated record.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryLoginCallback implements ResultCallback {
    final XYAutoLoginActivity activity;
    final XY_HistoryInfo info;

    HistoryLoginCallback(XYAutoLoginActivity activity, XY_HistoryInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(String data) {
        Logger.logNotice("autologin onSuccess=== ");
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String account = object.optString("account");
                    if (info.getPhone().equalsIgnoreCase(account)) {
                        // Only strictly later times replace the record. With a saved time of 1000
                        // and matches at 1500 then 1200, the first wins and the second is skipped,
                        // so the latest token is kept.
                        if (info.getTime() < object.optLong("loginTime")) {
                            info.setToken(object.optString("token"));
                            info.setTime(object.optLong("loginTime"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.loginWithHistory(info);
    }

    @Override
    public void onFail(int code, String message) {
        Logger.logNotice("autologin onFail=== ");
        activity.loginWithHistory(info);
    }
}
