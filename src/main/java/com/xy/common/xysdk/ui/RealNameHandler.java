/*
 * Decides whether a pending payment may go ahead after a real-name lookup. handleRealName reads
 * the user type from the lookup bean. Type 2 resumes payment at once through
 * XYPayDialogActivity.continuePay. Types 3 to 5 first go through the minor payment-limit check. A
 * single instance is created lazily by getInstance.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;

import com.xy.common.xysdk.bean.XY2RealNameBean;
import com.xy.common.xysdk.util.StringUtils;

/**
 * 实名制处理类
 */

public class RealNameHandler {
    private static RealNameHandler instance; // 单例实例

    private RealNameHandler() {
        // 私有构造函数，防止外部实例化
    }

    public static RealNameHandler getInstance() {
        if (instance == null) {
            instance = new RealNameHandler();
        }
        return instance;
    }

    private void checkPayLimit(Context context) {
        // The limit applies only when settings exist, nonage_limit_pay is "1" and
        // StringUtils.agestatus is "1". The context must be an Activity, since it is cast to one.
        if (XYSdkPresenter.getSettings(context) != null && XYSdkPresenter.getSettings(context).nonage_limit_pay != null && XYSdkPresenter.getSettings(context).nonage_limit_pay.equals("1") && StringUtils.agestatus.equals("1")) {
            StringUtils.userPayLimitInfo((Activity) context);
        } else {
            XYPayDialogActivity.continuePay();
        }
    }

    public void handleRealName(XY2RealNameBean realName, Context context) {
        // A usertype outside 2 to 5 matches no case, so neither continuePay nor the limit check
        // runs.
        switch (realName.usertype) {
            case 2:
                XYPayDialogActivity.continuePay();
                break;
            case 3:
            case 4:
            case 5:
                checkPayLimit(context);
                break;
        }
    }
}
