package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.ConfirmCallback;
import com.xy.common.xysdk.data.GameOpenid;

/**
 * Confirm and cancel route to separate indices and pass no arguments. loginCenter, context and
 * openid come only from the fields.
 */
public class ActionListener implements ConfirmCallback {
    ActionListener(XYLoginCenter center, Context context, GameOpenid gameOpenid) {
        this.context = context;
        this.openid = gameOpenid;
        this.loginCenter = center;
    }

    @Override
    public void onConfirm() {
        Utils.rL(new Object[]{this, 114, 1768972631755L});
    }

    @Override
    public void onCancel() {
        Utils.rL(new Object[]{this, 115, 1768972631756L});
    }

    final XYLoginCenter loginCenter;

    final Context context;

    final GameOpenid openid;
}
