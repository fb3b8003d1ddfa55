package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.widget.XYSelectDialog;

public class DeviceUtils {

    /**
     * True when the screen is in landscape at the time of the call. The themed screens pick their
     * fixed-size backgrounds (450 x 370 dp, 680 x 370 dp) from this; portrait gets the theme
     * sizes.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Asks whether to leave the game. "退出" calls onExitSuccess and "取消" calls onExitCancel; the
     * dialog closes either way and cannot be cancelled otherwise.
     */
    public static void showExitDialog(Activity activity, final XYExitCallback callback) {
        final XYSelectDialog dialog = new XYSelectDialog.Builder(activity, "确定要退出游戏吗？", "退出", "取消").build();
        dialog.setAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onExitSuccess();
            }
        });
        dialog.setDisagreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onExitCancel();
            }
        });
        dialog.show();
    }
}
