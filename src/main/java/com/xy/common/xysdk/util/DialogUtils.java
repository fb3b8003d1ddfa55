package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.widget.loading.CircleDotsLoader;

public class DialogUtils {

    /**
     * For a dialog that is already shown: centred, with a transparent, undimmed window of the
     * theme's big-dialog size. Callers set their content view afterwards.
     */
    public static void setupWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0);
        window.setLayout(DensityUtils.dip2px(dialog.getContext(), XYTheme.bigdialogbackgroundColorWidth), DensityUtils.dip2px(dialog.getContext(), XYTheme.bigdialogbackgroundColorHeight));
    }

    /**
     * A translucent dialog showing the eight-dot loading animation, which runs while the dialog
     * is shown. The message is not displayed.
     */
    public static Dialog createLoadingDialog(Activity activity, String msg) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        final CircleDotsLoader loader = new CircleDotsLoader();
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(loader);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(DensityUtils.dip2px(activity, 50), DensityUtils.dip2px(activity, 50)));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                loader.start();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                loader.stop();
            }
        });
        return dialog;
    }
}
