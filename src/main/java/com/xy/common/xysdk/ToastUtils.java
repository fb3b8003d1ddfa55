/*
 * Keeps one static Toast so that each new message cancels the one still showing. show(context,
 * msg, type) does the work, and the other overloads and aliases pass through to it, with type 1
 * where none is given. The body runs at once on the main thread or is posted there from any other
 * thread.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the SDK's short messages, one Toast at a time. Network callbacks and download threads call
 * it too, so a call off the main thread is posted to it. type is 1 for a prompt, 2 for an error
 * and 3 for a success; all three show the message the same way.
 */
public class ToastUtils {
    /**
     * Shared by every caller; it is only touched inside the main-thread runnable and in cancel.
     */
    private static Toast toast;

    public static void show(final Context context, final String msg, int type) {
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // Cancelling first means rapid calls replace the shown message instead of queueing
                // behind it.
                if (toast != null) {
                    toast.cancel();
                }
                // Uses the application context, so the Toast does not keep the calling activity
                // alive.
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        // Runs synchronously when already on the main looper; from a worker thread it is posted
        // and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showRunnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showRunnable);
        }
    }

    public static void show(Context context, String msg) {
        show(context, msg, 1);
    }

    public static void showToast(Context context, String msg, int type) {
        show(context, msg, type);
    }

    public static void showText(Context context, String msg) {
        show(context, msg, 1);
    }

    /**
     * The context argument is ignored; clearing the field makes the next show start fresh.
     */
    public static void cancel(Context context) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void cancelToast(Context context) {
        cancel(context);
    }
}
