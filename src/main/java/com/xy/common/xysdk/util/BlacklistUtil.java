/*
 * Decides whether the logged-in user is blocked, using the blacklist flags on
 * XYSdkPresenter.userInfo. A blocked user is shown either the blacklist screen or a toast.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.xy.common.xysdk.ui.XYBlackListActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;

public class BlacklistUtil {
    /**
     * Returns true only when is_in_blacklist is exactly "1". The guidance screen opens only when
     * show_blacklist_guidance is also "1", and it carries isFromOneKeyLogin when that is
     * requested. Any other guidance value gives a long toast instead.
     */
    public static boolean checkBlacklist(Context activity, boolean isOneKeyRegister) {

        if (TextUtils.isEmpty(XYSdkPresenter.userInfo.is_in_blacklist)) {
            return false;
        }
        if (TextUtils.equals("1", XYSdkPresenter.userInfo.is_in_blacklist)) {
            if (!TextUtils.isEmpty(XYSdkPresenter.userInfo.show_blacklist_guidance)
                    && TextUtils.equals("1", XYSdkPresenter.userInfo.show_blacklist_guidance)) {
                Intent intent = new Intent(activity, XYBlackListActivity.class);
                if(isOneKeyRegister)
                {
                    intent.putExtra("isFromOneKeyLogin",true);
                }
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "账号封禁中", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return false;
    }
}
