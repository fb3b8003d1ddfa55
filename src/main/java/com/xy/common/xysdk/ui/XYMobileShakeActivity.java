/*
 * Shows a themed dialog with a tip, a check-box row and close and confirm buttons, both of which
 * finish the activity. The check state lives only in checkImage's tag as a Boolean. applyTheme
 * sets it to false during bindViews, and the row's click handler toggles it. If the box is checked
 * when the dialog closes, the "isMobileShakeActivity" flag is set to false both in shared
 * preferences and in StringUtils. bindViews has to run before bindListeners, because the listeners
 * and closeDialog read the fields and the tag that it sets up.
 */
package com.xy.common.xysdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

public class XYMobileShakeActivity extends BaseControlActivity {

	private RelativeLayout rootLayout;
	private LinearLayout dialogLayout;
	private LinearLayout clickLayout;
	private ImageView closeButton;
	private ImageView iconView;
	private TextView tipView;
	private ImageView checkImage;
	private TextView accountView;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_dialog_mobileshake"));
		bindViews();
		bindListeners();
	}

	private void closeDialog() {
		// The cast relies on the tag always holding a Boolean, set in applyTheme and in the click
		// handler. When the box is unchecked, closing leaves both flags untouched.
		if ((boolean) checkImage.getTag()) {
			// The persisted value and the in-memory static are updated together, so the current
			// session and later launches both see the change.
			SharedPreferencesUtil.setParam(this, "isMobileShakeActivity", false);
			StringUtils.isMobileShakeActivity = false;
		}
		finish();
	}

	private void applyTheme() {
		int currentwidth;
		int currentheight;
		String currentcolor;

		// The custom background and dialog shape apply only when assetDir is not "xy3default/".
		// The close and icon images, text styles and confirm button below are applied in every
		// case.
		if(!TextUtils.equals("xy3default/", AssetImages.assetDir)){
			String currentBgImage = "xyyou2_bigdialogbackground.png";
			if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
				// In landscape with the named theme, a fixed 680x370 image fills the root, and the
				// dialog gets the transparent color so that image shows through.
				if (DeviceUtils.isLandscape(this)) {
					ViewStyleUtils.setBackgroundImage(this, rootLayout, 680, 370, "xyyou3_logingametheme_bg.png");
					currentwidth = XYTheme.UIWidth;
					currentheight = XYTheme.UIHeight;
					currentcolor = XYTheme.transparent;
				} else {
					// In portrait with the named theme, the image name is emptied and the dialog
					// uses the theme background color.
					currentBgImage = "";
					ViewStyleUtils.setBackgroundImage(this, rootLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, currentBgImage);
					currentwidth = XYTheme.UIWidth;
					currentheight = XYTheme.UIHeight;
					currentcolor = XYTheme.backgroundColor;
				}
			} else {
				ViewStyleUtils.setBackgroundImage(this, rootLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, currentBgImage);
				currentwidth = XYTheme.UIWidth;
				currentheight = XYTheme.UIHeight;
				currentcolor = XYTheme.backgroundColor;
			}
			// The dialog background is built from whichever width, height and color the branch
			// above chose, rounded by UIRadius.
			dialogLayout.setBackground(ViewStyleUtils.createBackground(this, dialogLayout, currentwidth, currentheight, currentcolor, XYTheme.UIRadius));
		}
		closeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
		iconView.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_mobileshake_icon.png"));
		checkImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_pay_uncheck.png"));
		ViewStyleUtils.setTextStyle(tipView, XYTheme.loginTipSize, XYTheme.primaryColor);
		ViewStyleUtils.setTextStyle(accountView, XYTheme.accountSize, XYTheme.supportColor);
		// The confirm button uses the image asset when it loads. Otherwise it falls back to a
		// rounded rectangle in mainColor.
		if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
			ViewStyleUtils.setBackgroundImage(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
		} else {
			confirmButton.setBackground(ViewStyleUtils.createBackground(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
		}
		ViewStyleUtils.setTextStyle(confirmButton, XYTheme.buttonSize, XYTheme.buttonColor);
		// Starting false matches the unchecked bitmap set above, so the image and the tag agree
		// from the first frame.
		checkImage.setTag(false);
	}


	private void bindViews(){
		rootLayout = findViewById(ResourceUtils.getResourceId(this, "id", "rl_mobileshake_bck"));
		dialogLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_mobileshake"));
		clickLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_mobileshakeclick"));
		closeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_mobileshakelose"));
		iconView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_mobileshakeicon"));
		tipView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_mobileshake"));
		checkImage = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_mobileshake"));
		accountView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_mobileshake"));
		confirmButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_mobileshake"));
		// applyTheme is called only after every findViewById, so each view it styles is already
		// bound.
		applyTheme();
	}

	private void bindListeners() {
		clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bitmap and the tag are switched together, so the image always shows the
				// state that closeDialog will read.
				if ((boolean) checkImage.getTag()) {
					checkImage.setImageBitmap(AssetImages.loadBitmap(XYMobileShakeActivity.this, "xyyou2_pay_uncheck.png"));
					checkImage.setTag(false);
				} else {
					checkImage.setImageBitmap(AssetImages.loadBitmap(XYMobileShakeActivity.this, "xyyou2_pay_checked.png"));
					checkImage.setTag(true);
				}
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});

		// Confirm behaves exactly like close, so only the check box changes what closing does.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});


		// The tip is shown only on API 23 or higher when StringUtils.isSimulator is false.
		// INVISIBLE hides it but keeps its space in the layout.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (StringUtils.isSimulator) {
				//模拟器中不显示提示
				tipView.setVisibility(View.INVISIBLE);
			} else {
				tipView.setVisibility(View.VISIBLE);
			}
		} else {
			tipView.setVisibility(View.INVISIBLE);
		}
	}
}
