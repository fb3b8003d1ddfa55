/*
 * Lets one broadcast close several SDK screens at once, because each BaseControlActivity registers
 * its own instance, bound to itself, for the action "activity_control". The int extra "close_all"
 * picks the action. Code 1 leaves the app, through StringUtils.gameonlineout when a user is logged
 * in or by going to the home screen otherwise. Codes 2 to 13 finish the bound activity only when
 * its class belongs to that code's group.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.xy.common.xysdk.util.StringUtils;

public class ActivityControlReceiver extends BroadcastReceiver {

    /**
     * The one activity this receiver acts on; every receiver only finishes its own activity.
     */
    private Activity activity;

    public ActivityControlReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the user to the launcher and ends the process; on API 7 and below it asks
     * ActivityManager to restart the package instead.
     */
    public static void exitToHome(Context context) {
        // ECLAIR_MR1 is API level 7, so this branch covers API 8 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is required because the context passed in need not be an activity.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
            System.exit(0);
        } else {

            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches no branch, so such a broadcast is ignored.
        int close = intent.getIntExtra("close_all", 0);
        if (close == 1) {
            // With a logged-in user, leaving is handed to gameonlineout with the stored uid and
            // token rather than exiting here directly.
            if (XYLoginCenter.getUser()!=null){
                StringUtils.gameonlineout(activity,"0",XYSdkPresenter.userInfo.id,XYSdkPresenter.userInfo.token,true);
            }else {
                exitToHome(activity);
            }

        } else if (close == 2 && activity instanceof XYLoginThemeActivity) {
            activity.finish();
        } else if (close == 3 && activity instanceof XYChangeAccountActivity) {
            activity.finish();
        } else if (close == 4 && activity instanceof XYAccountManagementActivity) {
            activity.finish();
        } else if (close == 5 && activity instanceof XYDynamicPaswActivity) {
            activity.finish();
        } else if (close == 6 && activity != StringUtils.gameActivity) {
            activity.finish();
        } else if (close == 7 && activity instanceof XYAutoLoginActivity) {
            activity.finish();
        } else if (close == 8 && activity instanceof XYEmptyActivity) {
            activity.finish();
        }else if (close == 9 && activity instanceof XYUserCenterActivity) {
            activity.finish();
        }else if (close == 10 && (activity instanceof XYChangeAccountActivity || activity instanceof XYAutoLoginActivity || activity instanceof XYForgetPWActivity)) {
            activity.finish();
        }else if (close == 11 && (activity instanceof XYForgetPWActivity || activity instanceof XYForgetAccountActivity || activity instanceof XYForgetAccountListActivity ||
                activity instanceof XYVerifyCodeActivity || activity instanceof XYVerifyIdCardActivity)) {
            activity.finish();
        }else if (close == 12 && (activity instanceof XYAllopatryRiskActivity || activity instanceof XYAllopatryRiskVerifyCodeActivity || activity instanceof XYSetUsuallyLocationActivity)) {
            activity.finish();
        }else if (close == 13 && (activity instanceof XYDouYinListActivity || activity instanceof XYDouYinLoginActivity)) {
            activity.finish();
        }
    }
}
