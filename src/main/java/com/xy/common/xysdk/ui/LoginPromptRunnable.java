/*
 * When run, builds and shows a dialog on the owner's activity with the owner's title and message,
 * plus a login button and a cancel button.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;


/**
 * Shows the owner's title and message; its button opens the login page for a result.
 */
public class LoginPromptRunnable implements Runnable {
    /**
     * Only the owner is kept. Its activity, title, message and requestCode are read when run
     * executes.
     */
    LoginPromptRunnable(ActivityJsonCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.activity)
                .setTitle(owner.title)
                .setMessage(owner.message)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result comes back to owner.activity under owner.requestCode. Cancel
                        // only closes the dialog.
                        owner.activity.startActivityForResult(new Intent(owner.activity, XYLoginThemeActivity.class), owner.requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    final ActivityJsonCallback owner;
}
