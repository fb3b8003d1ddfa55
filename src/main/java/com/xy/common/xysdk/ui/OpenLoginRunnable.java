/*
 * Reads the saved accounts from AccountHistoryStore and hands them to the given center's
 * showHistoryAccounts.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.app.Activity;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import java.util.ArrayList;
import java.util.List;


/**
 * Opens the login entry from the saved accounts: auto-login unless the user logged out or turned
 * it off. loadOpenid also loads the newest account's openId.
 */
public class OpenLoginRunnable implements Runnable {
    OpenLoginRunnable(XYLoginCenter center, Context context, XYLoginCallback callback, boolean loadOpenid) {
        this.loginCenter = center;
        this.context = context;
        this.callback = callback;
        this.loadOpenid = loadOpenid;
    }

    @Override
    public void run() {
        List<XY_HistoryInfo> list = new AccountHistoryStore(context).loadHistory();
        // A null history is replaced by an empty list, so showHistoryAccounts always gets a list.
        if (list == null) {
            list = new ArrayList<XY_HistoryInfo>();
        }
        // The third argument is true only for an Activity context. Auto-login needs the setting on
        // and no recorded logout; for example, a user with the setting on who logged out gets
        // false.
        loginCenter.showHistoryAccounts(context, list, context instanceof Activity, PreferenceUtils.isAutoLogin(context) && !PreferenceUtils.isUserLogout(context));
        // Entry 0 supplies the uid. An empty list skips the openId load even when loadOpenid is
        // true.
        if (loadOpenid && list.size() > 0) {
            WechatLoginHelper.loadOpenId(context, list.get(0).getUid());
        }
    }

    final XYLoginCenter loginCenter;
    final boolean loadOpenid;
    /**
     * Stored, but not read by run.
     */
    final XYLoginCallback callback;
    final Context context;
}
