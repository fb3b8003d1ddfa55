/*
 * Update prompt dialog built from the "dialog_general_purpose" layout, with views looked up by
 * name through ResourceUtils. onCreate inflates the layout, sizes the window to 250×141 dp, finds
 * the text views and then calls applyTheme, which colors them and binds the click listeners.
 * applyTheme therefore depends on onCreate having found the views first. The OK button starts an
 * UpdateChecker when the network is up, otherwise it shows a toast.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.DensityUtils;

public class UpdateDialog extends AlertDialog {

	private TextView cancelButton;
	private TextView okButton;
	private View contentView;
	private Context context;
	private TextView infoText;
	public UpdateDialog(Context context) {
		super(context);

		this.context = context;
	}

	private void bindClickListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Casts context to Activity, so the dialog must be built with an Activity.
				if (!StringUtils.isNetworkConnected((Activity) context)) {

					StringUtils.toastActivity(context, "请检查网络连接");
					
				}else {
					dismiss();
	
					new UpdateChecker(context).checkUpdate();
				}

				// Runs in both branches, so every OK tap is reported; XYSdkPresenter.userInfo must
				// already be set.
				StringUtils.openisclick(context,"1",XYSdkPresenter.userInfo.id,"CodeAppDown","1");
			}
		});
	}

	public void applyTheme() {
        okButton.setTextColor(Color.parseColor(XYTheme.mainColor));
        infoText.setTextColor(Color.parseColor(XYTheme.primaryColor));
        cancelButton.setTextColor(Color.parseColor(XYTheme.secondaryColor));
        // These fixed grays replace the theme colors set two lines above, so infoText and
        // cancelButton always end up #333333 and #666666.
        infoText.setTextColor(Color.parseColor("#333333"));
        cancelButton.setTextColor(Color.parseColor("#666666"));
        ViewStyleUtils.applyTextStyle(okButton,XYTheme.buttonSize,XYTheme.buttonColor);
        okButton.setBackground(ViewStyleUtils.createBackground(context,okButton,0,0,XYTheme.mainColor,0,0,0,XYTheme.UIRadius));
        // Listeners are bound here, so applyTheme must only run after the views are assigned in
        // onCreate.
        bindClickListeners();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getResourceId(getContext(), "layout", "dialog_general_purpose"), null);
        setContentView(contentView);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(DensityUtils.dip2px(context,250), DensityUtils.dip2px(context,141));

        // Only the cancel button closes the dialog by touch; tapping outside does nothing.
        setCanceledOnTouchOutside(false);
		cancelButton = contentView.findViewById(ResourceUtils.getResourceId(contentView
				.getContext(), "id", "tv_cancle"));
		okButton = contentView.findViewById(ResourceUtils.getResourceId(contentView
				.getContext(), "id", "tv_ok"));
		infoText = contentView.findViewById(ResourceUtils.getResourceId(contentView
				.getContext(), "id", "tv_info"));
        contentView.findViewById(ResourceUtils.getResourceId(contentView
                .getContext(), "id", "line_one"));
		contentView.findViewById(ResourceUtils.getResourceId(contentView
				.getContext(), "id", "line_two"));
		applyTheme();
	}
}
