/*
 * Shows the Douyin live dialog and connects DouYinLiveAuth to ScreenRecordUtil. showLiveDialog
 * sets the RESFlvData frame rate and resolution from the screen orientation, then offers two
 * actions. One revokes the authorisation and leaves the dialog open; the other dismisses it and
 * runs initLive, the RECORD_AUDIO permission request and DouYinLiveAuth.startLive in that order.
 * When the room goes online or stops, DouYinLiveAuth's listener calls the package-private
 * startLive and stopLiveBroadcast here. The host activity must forward its onActivityResult so
 * results reach ScreenRecordUtil.
 */
package com.xy.common.xysdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

import net.yrom.screenrecorder.ScreenRecordUtil;
import net.yrom.screenrecorder.rtmp.RESFlvData;

public class DouYinLiveHelper {

    public static void onActivityResult(Activity activity , int requestCode, int resultCode, Intent data) {
        ScreenRecordUtil.getInstance().onActivityResult(activity , requestCode, resultCode, data);
    }

    /**
     * Called by DouYinLiveAuth's listener when the room is online; url is the room's RTMP address.
     */
    static void startLive(Activity activity , String url) {
        ScreenRecordUtil.getInstance().startLive(activity ,url);
    }

    public static void stopLive(Activity activity) {
        ScreenRecordUtil.getInstance().stopLive(activity);
    }

    /**
     * Does the same as stopLive but is package-private, used when the broadcast service reports
     * the room closed.
     */
    static void stopLiveBroadcast(Activity activity) {
        ScreenRecordUtil.getInstance().stopLive(activity);
    }

    /**
     * The dialog stays open after revoking, so the user can still choose to start live, which
     * authorises again through the delegate.
     */
    private static void revokeAuthorization(Context activity) {
        DouYinLiveAuth.clearAuthInfo(activity);
        Toast.makeText(activity , "已解除抖音账号授权" , Toast.LENGTH_SHORT).show();
    }


    public static void showLiveDialog(final Activity activity) {

        // These static encoder settings are written on every dialog open, before any stream
        // starts: 30 fps, with 1080x1920 in portrait and 1920x1080 otherwise.
        RESFlvData.FPS = 30;

        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            RESFlvData.VIDEO_WIDTH = 1080;
            RESFlvData.VIDEO_HEIGHT = 1920;
        }else{
            RESFlvData.VIDEO_WIDTH = 1920;
            RESFlvData.VIDEO_HEIGHT = 1080;
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtils.getResId(activity,"style","XYyouTranslucentDialogTheme")).create();
        // Shown before setContentView, because AlertDialog installs its own layout when first
        // shown and would replace an earlier content view.
        dialog.show();
        DialogUtils.setupWindow(dialog);

        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(activity)){
            // Fixed at 450x370 dp only when the theme's assets are present and the device is in
            // landscape.
            dialog.getWindow().setLayout(DensityUtils.dip2px(activity, 450), DensityUtils.dip2px(activity, 370));
        }
        dialog.setContentView(ResourceUtils.getResId(activity,"layout","xyyou_dialog_select"));
        // Back presses and outside touches are ignored, so the dialog closes only through the
        // close icon or the start-live button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        RelativeLayout dialogBack = dialog.getWindow().findViewById(ResourceUtils.getResId(activity,"id","rl_dialog_back"));
        RelativeLayout content = dialog.getWindow().findViewById(ResourceUtils.getResId(activity,"id","xyyou_lly_content_dialog"));
        TextView titleTV = dialog.getWindow().findViewById(ResourceUtils.getResId(activity,"id","xyyou_tv_content_dialog"));
        ImageView close = dialog.getWindow().findViewById(ResourceUtils.getResId(activity,"id","xyyou_iv_dialogclose"));

        close.setVisibility(View.VISIBLE);
        String assetName = "";
        // A themed portrait layout gets no background image; every other case uses the big dialog
        // background.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(activity)){
            assetName = "";
        }else {
            assetName = "xyyou2_bigdialogbackground.png";
        }
        ViewStyleUtils.applyImageBackground(activity, dialogBack,XYTheme.bigdialogbackgroundColorWidth ,XYTheme.bigdialogbackgroundColorHeight ,assetName);

        content.setBackground(ViewStyleUtils.createRoundedBackground(activity, content,XYTheme.systemWidth ,XYTheme.systemHeight ,XYTheme.backgroundColor ,XYTheme.UIRadius));

        TextView okButton = dialog.getWindow().findViewById(ResourceUtils.getResId(activity,"id","xyyou_tv_ok_dialog"));
        TextView cancelButton = dialog.getWindow().findViewById(ResourceUtils.getResId(activity,"id","xyyou_tv_cancel_dialog"));
        okButton.setText("解除抖音账号授权");
        cancelButton.setText("立即直播");

        ViewStyleUtils.applyTextStyle(cancelButton,XYTheme.buttonSize,XYTheme.buttonColor);
        cancelButton.setBackground(ViewStyleUtils.createRoundedBackground(activity, cancelButton,0 ,0,XYTheme.mainColor,XYTheme.UIRadius));

        okButton.setBackground(ViewStyleUtils.createRoundedBackground(activity, 1 , XYTheme.mainColor , "",XYTheme.UIRadius));
        ViewStyleUtils.applyTextStyle(okButton,XYTheme.buttonSize,XYTheme.mainColor);
        titleTV.setText("欢迎使用抖音直播");
        ViewStyleUtils.applyTextStyle(titleTV,XYTheme.loginTipSize,XYTheme.primaryColor);


        // Despite its name, cancelButton carries the start-live action, and okButton carries
        // revocation.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startRecordFlow(activity);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revokeAuthorization(activity);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



    }

    /**
     * Each step starts only after the previous one succeeds. If initLive fails nothing is shown,
     * and if the permission is refused the user gets a toast.
     */
    private static void startRecordFlow(final Activity activity) {

        DouYinLiveAuth.initLive(activity, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Recording permission is requested only after initialisation, each time live is
                // started, using request code 4117.
                PermissionManager.getInstance().requestPermission(activity, Manifest.permission.RECORD_AUDIO, 4117, new ResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        DouYinLiveAuth.startLive(activity);
                    }

                    @Override
                    public void onFail(int i, String message) {
                        Toast.makeText(activity, "录音权限未授权", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFail(int i, String message) {

            }
        });
    }
}
