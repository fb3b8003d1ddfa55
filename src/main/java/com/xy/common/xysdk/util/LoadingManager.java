/*
 * Shows one shared loading dialog while network actions are in flight. runNetworkAction queues an
 * action, counts it in pendingCount, restarts a 30-second timeout and shows the dialog on the root
 * parent of the top activity. hideLoading counts one finished action and dismisses the dialog once
 * nothing is pending. The back key and the timeout both force the count to zero, and back also
 * moves queued actions into actionList. All state is static and shared.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import java.util.ArrayList;

public class LoadingManager {

    //activity相关
    public static Activity currentActivity;
    /**
     * Consulted by getTopActivity only when currentActivity is null or finishing; its last element
     * is treated as the top.
     */
    private static ArrayList<Activity> activityStack;

    // 网络请求队列
    private static ArrayList<NetWorkAction> actionList;
    /**
     * Holds actions added by enqueueAction. actionList receives them when the user presses back on
     * the loading dialog.
     */
    private static ArrayList<NetWorkAction> queuedActions;


    // 加载操作管理
    private static int pendingCount = 0;
    private static CountDownTimer timeoutTimer;
    private static Dialog loadingDialog;
    private static DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Back moves pending actions into actionList, forces the count to zero and hides the
            // dialog. hideLoading then drops the count to -1 and clamps it back to zero, so the
            // dialog is dismissed even while requests are still running. Returning true consumes
            // the key event.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (actionList == null) {
                    actionList = new ArrayList<NetWorkAction>();
                } else {
                    actionList.clear();
                }
                if (queuedActions != null && queuedActions.size() > 0) {
                    actionList.addAll(queuedActions);
                    queuedActions.clear();
                }
                pendingCount = 0;
                queuedActions = null;
                hideLoading();
                return true;
            }
            return false;
        }
    };

    /**
     * The dialog is built once and bound to the activity passed in at that moment. Later calls
     * reuse it until hideLoading sets it back to null. It is shown only while its owner activity
     * is not finishing, and any exception is swallowed.
     */
    public static void showLoading(Activity activity) {
        try {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(activity, "");
                loadingDialog.setCancelable(false);
                loadingDialog.setOwnerActivity(activity);
                loadingDialog.setOnKeyListener(keyListener);
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                final Activity ownerActivity = loadingDialog.getOwnerActivity();
                if (ownerActivity != null && !ownerActivity.isFinishing())
                    loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public static void enqueueAction(NetWorkAction act) {
        if (queuedActions == null) {
            queuedActions = new ArrayList<NetWorkAction>();
        }
        if (act != null) {
            queuedActions.add(act);
        }
    }

    public static void runNetworkAction(NetWorkAction action) {
        Activity activity = getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Climbs to the outermost parent, so the dialog is attached to the root activity rather
        // than an embedded child.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        enqueueAction(action);
        beginRequest();
        showLoading(activity);
    }

    /**
     * Each request restarts the shared timeout, so the 30 seconds count from the latest request,
     * not the first.
     */
    private static void beginRequest() {
        resetTimeoutTimer();
        pendingCount++;
    }

    private static void decrementPending() {
        pendingCount--;
    }

    public static void hideLoading() {
        decrementPending();
        // Example: two requests give a count of 2. The first hideLoading leaves 1 and the dialog
        // stays; the second reaches 0 and dismisses it.
        if (pendingCount <= 0) {
            pendingCount = 0;
            try {
                if (loadingDialog != null) {
                    final Activity ownerActivity = loadingDialog.getOwnerActivity();
                    if (ownerActivity != null && !ownerActivity.isFinishing())
                        loadingDialog.dismiss();
                }
                // Cleared even when the owner was finishing and dismiss was skipped, so the next
                // showLoading builds a fresh dialog for the current activity.
                loadingDialog = null;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public static Activity getTopActivity() {
        if (currentActivity != null && !currentActivity.isFinishing()) {
            return currentActivity;
        }
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    public static void resetTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // The tick interval equals the total time, so onTick does no work and onFinish fires once
        // after 30 seconds.
        timeoutTimer = new CountDownTimer(30 * 1000L, 30 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Forces the count to zero, so the hideLoading that follows dismisses the dialog
                // however many requests are still outstanding.
                pendingCount = 0;
                hideLoading();
            }
        };
        timeoutTimer.start();
    }

}
