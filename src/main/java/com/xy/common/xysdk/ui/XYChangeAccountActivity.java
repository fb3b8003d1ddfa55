/*
 * Shows a saved-account picker: it merges locally stored login history with accounts returned by
 * AccountLoginUtils.loadAccounts, lets the user choose one from a drop-down list or delete
 * entries, and then logs in with the chosen entry's saved uid and token. onCreate runs bindViews,
 * initThemeAndHistory and bindListeners in that order, because the later steps use the views found
 * first. historyList, phoneList and timeList are kept index-aligned, and selectedIndex points into
 * them; the adapter, the delete dialog and autoLogin all read this shared state. The login button
 * goes through ensureImei, which may ask for the phone-state permission, before autoLogin sends
 * the request handled by AccountLoginCallback or ChangeAccountPhoneLoginCallback.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AccountLoginUtils;
import com.xy.common.xysdk.util.AppInfo;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.PermissionChecker;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;
import com.ys.soul.request.GetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYChangeAccountActivity extends BaseControlActivity{
    private RelativeLayout rootLayout;
    private View backgroundView;
    private RelativeLayout mainLayout;
    private RelativeLayout inputLayout;
    private TextView actionButton;
    private ImageView logoImage;
    private TextView versionText;
    private TextView tipText;
    private ImageView phoneIcon;
    private TextView accountText;
    private ImageView arrowImage;
    private TextView otherAccountText;
    private LinearLayout changeLayout;
    private LinearLayout accountListContainer;
    private ListView accountListView;
    private AlertDialog dialog;
    private View dialogView;
    private TextView dialogMessage;
    private TextView confirmDeleteButton;
    private RelativeLayout dialogBackground;
    private RelativeLayout dialogContentLayout;

    /**
     * phoneList and timeList hold the phone and time of the historyList entry at the same index;
     * the merge looks accounts up by their index in phoneList, and a delete removes the same index
     * from all three lists.
     */
    private List<String> phoneList = new ArrayList<>();
    private List<Long> timeList = new ArrayList<>();
    private List<XY_HistoryInfo> historyList;
    private AccountHistoryStore historyStore;
    private AccountListAdapter accountAdapter;
    /**
     * Index into historyList of the account autoLogin uses; it starts at 0, the newest entry after
     * sorting, and is changed by row clicks and deletions.
     */
    private int selectedIndex = 0;

    /**
     * Asks for confirmation before removing one account, then removes it from the three parallel
     * lists, the history store and AccountLoginUtils, and adjusts selectedIndex and the header.
     * The dialog and its views are built on the first call and reused; only the message and the
     * confirm listener are set again on each call, so they capture the current account and index.
     */
    private void showDeleteDialog(final String account, final int removeIndex) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this,
                    ResourceUtils.getResId(this, "style", "XYyouTranslucentDialogTheme")).create();
            dialogView = LayoutInflater.from(this).inflate(ResourceUtils.getResId(this, "layout", "xyyou_dialog_select"), null);
            dialogMessage = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_content_dialog"));
            TextView cancelButton = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_ok_dialog"));
            // The view with id xyyou_tv_cancel_dialog becomes the confirm button and
            // xyyou_tv_ok_dialog the cancel button; keep this mapping when editing the layout.
            confirmDeleteButton = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_cancel_dialog"));
            ViewStyleUtils.setTextStyle(dialogMessage, XYTheme.loginTipSize, XYTheme.primaryColor);
            dialogBackground = dialogView.findViewById(ResourceUtils.getResId(this, "id", "rl_dialog_back"));
            dialogContentLayout = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_content_dialog"));

            cancelButton.setText("取消");
            confirmDeleteButton.setText("确认删除");
            ViewStyleUtils.setTextStyle(confirmDeleteButton, XYTheme.buttonSize, XYTheme.buttonColor);
            confirmDeleteButton.setBackground(ViewStyleUtils.createBackgroundDrawable(this,confirmDeleteButton,0,0, XYTheme.mainColor, XYTheme.UIRadius));

            cancelButton.setBackground(ViewStyleUtils.createStrokeDrawable(this,1,XYTheme.mainColor, "",XYTheme.UIRadius));
            ViewStyleUtils.setTextStyle(cancelButton, XYTheme.buttonSize, XYTheme.mainColor);

           cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Type "0" accounts are shown as stored; other types are passed through
        // StringUtils.getPhone before display.
        if (TextUtils.equals(historyList.get(removeIndex).getType(), "0")) {
            dialogMessage.setText("确定从列表中删除【" + account + "】账号及密码？");
        } else {
            dialogMessage.setText("确定从列表中删除【" + StringUtils.getPhone(account) + "】账号及密码？");
        }
        SpannableStringBuilder style = new SpannableStringBuilder(dialogMessage.getText().toString());
        // The span runs from the opening bracket up to the closing one, and the +1 makes the
        // closing bracket part of the coloured span.
        style.setSpan(new ForegroundColorSpan(Color.parseColor(XYTheme.mainColor)), dialogMessage.getText().toString().indexOf("【"), dialogMessage.getText().toString().indexOf("】") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
        dialogMessage.setText(style);

        confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The same index is removed from historyList, phoneList and timeList so the three
                // stay aligned.
                historyList.remove(removeIndex);
                phoneList.remove(removeIndex);
                timeList.remove(removeIndex);
                historyStore.delete(account);
                AccountLoginUtils.removeAccount(XYChangeAccountActivity.this, account);
                // When accounts remain, the list is refreshed; when the last one was removed, the
                // user is sent to the login screen and this screen closes.
                if (historyList != null && historyList.size() != 0) {
                    accountAdapter.notifyDataSetChanged();
                    // If the selected account was removed, selection falls back to the newest
                    // entry at index 0 and the header is redrawn for it. If an entry before the
                    // selection was removed, the index moves down by one so it still points at the
                    // same account: selected 3, remove 1, selected becomes 2.
                    if (removeIndex == selectedIndex) {
                        selectedIndex = 0;
                        String accountIs = historyList.get(0).getType();
                        if (TextUtils.equals(accountIs, "0")) {
                            accountText.setText(historyList.get(0).getPhone());
                            phoneIcon.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou3_changeaccount_account.png"));
                        } else {
                            accountText.setText(StringUtils.getPhone(historyList.get(0).getPhone()));
                            phoneIcon.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou3_changeaccount_phone.png"));
                        }
                    } else if (selectedIndex > removeIndex) {
                        selectedIndex--;
                    }
                    // The arrow shows only when there is more than one account to choose from, as
                    // in refreshAccountView.
                    if (historyList.size() == 1) {
                        arrowImage.setVisibility(View.GONE);
                    } else {
                        arrowImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    startActivity(new Intent(XYChangeAccountActivity.this, XYLoginThemeActivity.class));
                    finish();
                }
            }
        });
        // The window is set up after show() and the content view is set after that; in the themed
        // landscape case the window gets a fixed size of 450 by 370 dp.
        dialog.show();
        DialogUtils.setupWindow(dialog);
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName)&&DeviceUtils.isLandscape(this)) {
            dialog.getWindow().setLayout(DensityUtils.dip2px(this, 450.0F), DensityUtils.dip2px(this, 370.0F));
        }
        dialog.setContentView(dialogView);

        // Themed portrait passes no image name and uses the theme background colour; themed
        // landscape uses the big dialog image at 450 by 370 with a transparent content layer; any
        // other theme uses the image together with the theme colour.
        String imgUrl = "";
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
            if (!DeviceUtils.isLandscape(this)){
                imgUrl="";
                ViewStyleUtils.setImageBackground(this, dialogBackground,XYTheme.bigdialogbackgroundColorWidth,XYTheme.bigdialogbackgroundColorHeight,imgUrl);
                dialogContentLayout.setBackground(ViewStyleUtils.createBackgroundDrawable(this,dialogContentLayout, XYTheme.systemWidth, XYTheme.systemHeight,XYTheme.backgroundColor,XYTheme.UIRadius));
            }else {
                imgUrl = "xyyou2_bigdialogbackground.png";
                ViewStyleUtils.setImageBackground(this, dialogBackground, 450,370, imgUrl);
                dialogContentLayout.setBackground(ViewStyleUtils.createBackgroundDrawable(this,dialogContentLayout, XYTheme.systemWidth, XYTheme.systemHeight,XYTheme.transparent,XYTheme.UIRadius));
            }
        } else {
            imgUrl = "xyyou2_bigdialogbackground.png";
            ViewStyleUtils.setImageBackground(this, dialogBackground,XYTheme.bigdialogbackgroundColorWidth,XYTheme.bigdialogbackgroundColorHeight,imgUrl);
            dialogContentLayout.setBackground(ViewStyleUtils.createBackgroundDrawable(this,dialogContentLayout, XYTheme.systemWidth, XYTheme.systemHeight,XYTheme.backgroundColor,XYTheme.UIRadius));
        }
    }

    /**
     * Applies theme styling to the views, then builds the account list: local history is loaded
     * and sorted newest first, and accounts from AccountLoginUtils.loadAccounts are merged in from
     * its callback. refreshAccountView runs only from that callback, on success or on failure.
     */
    private void initThemeAndHistory() {
        // A background image is set only when the asset directory differs from the default theme;
        // themed landscape uses a 680 by 370 game-theme image, themed portrait no image name, and
        // the rest the big dialog image.
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            String imgUrl = "";
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName)&&!DeviceUtils.isLandscape(this)) {
                imgUrl = "";
            }else {
                imgUrl = "xyyou2_bigdialogbackground.png";
            }
            Logger.logNotice("imgUrl = " + imgUrl);
            Logger.logNotice(AssetImages.assetDir + "     " + StringUtils.XYThemeName);
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName)&&DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setImageBackground(this, backgroundView, 680, 370, "xyyou3_logingametheme_bg.png");
            } else {
                Logger.logNotice("imgUrl = " + imgUrl);
                ViewStyleUtils.setImageBackground(this, backgroundView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, imgUrl);
            }
        }
        accountListContainer.setBackground(ViewStyleUtils.createStrokeDrawable(this,2,"#d1d1d1",XYTheme.transparent, DensityUtils.dip2px(this,1.0F)));
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName)&&DeviceUtils.isLandscape(this)){
            mainLayout.setBackground(ViewStyleUtils.createBackgroundDrawable(this,mainLayout, XYTheme.UIWidth, XYTheme.UIHeight,XYTheme.transparent,XYTheme.UIRadius));
        }else {
            mainLayout.setBackground(ViewStyleUtils.createBackgroundDrawable(this,mainLayout, XYTheme.UIWidth, XYTheme.UIHeight,XYTheme.backgroundColor,XYTheme.UIRadius));
        }
        inputLayout.setBackground(ViewStyleUtils.createStrokeDrawable(this,2,"#d1d1d1",XYTheme.transparent, DensityUtils.dip2px(this,1.0F)));
        // The button uses the image asset when it loads, otherwise a drawn shape in the main
        // colour.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setImageBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            actionButton.setBackground(ViewStyleUtils.createBackgroundDrawable(this,actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight,XYTheme.mainColor,XYTheme.buttonRadius));
        }
        // The logo is loaded with Glide only when settings exist and give a non-empty logo URL;
        // otherwise the layout's own image stays.
        if (XYSdkPresenter.getSettings(this)!=null&&!TextUtils.isEmpty(XYSdkPresenter.getSettings(this).logoIconSet)) {
            Glide.with(this).load(XYSdkPresenter.getSettings(this).logoIconSet).into(logoImage);
        }
        versionText.setText(AppInfo.getAppName(this) + "\nv15.21");
        ViewStyleUtils.setTextStyle(versionText, XYTheme.giftSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(tipText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(otherAccountText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(accountText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);
        arrowImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_changeaccount_down.png"));
        historyStore = new AccountHistoryStore(this);
        historyList = historyStore.loadHistory();
        // A null result is replaced by an empty list so the later size checks and adds work.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        try {
            // Sorts by time, newest first, so index 0 is the most recent login: times 100, 300,
            // 200 become 300, 200, 100.
            Collections.sort(historyList, new Comparator<XY_HistoryInfo>() {
                @Override

                public int compare(XY_HistoryInfo o1, XY_HistoryInfo o2) {

                    return Long.compare(o2.getTime(), o1.getTime());

                }
            });

            // phoneList and timeList are filled in sorted order so each index matches historyList.
            if (historyList.size() > 0) {
                for (XY_HistoryInfo currHisInfo : historyList) {
                    phoneList.add(currHisInfo.getPhone());
                    timeList.add(currHisInfo.getTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountLoginUtils.loadAccounts(this, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray array = new JSONArray(result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String oldAccount = jsonObject.optString("account");
                            // An account already listed is not added again; its token and time are
                            // replaced only when the loaded loginTime is newer than the stored
                            // time. With a stored time of 100, a loaded 150 updates the entry and
                            // a loaded 90 leaves it unchanged.
                            if (phoneList.contains(oldAccount)) {
                                Logger.logNotice("账号重复 跳过   = " + oldAccount);
                                int excP = phoneList.indexOf(oldAccount);
                                if (timeList.get(excP) < jsonObject.optLong("loginTime")) {
                                    historyList.get(excP).setToken(jsonObject.optString("token"));
                                    historyList.get(excP).setTime(jsonObject.optLong("loginTime"));
                                }
                            } else {
                                Logger.logNotice("账号 不重复 加入   = " + oldAccount);
                                // New accounts are appended after the sorted local entries, with
                                // an empty password and with is_share_token and ispasw both set to
                                // "1".
                                XY_HistoryInfo tempPhoneAccountInfo = new XY_HistoryInfo();
                                tempPhoneAccountInfo.setPhone(oldAccount);
                                tempPhoneAccountInfo.setPassword("");
                                tempPhoneAccountInfo.setTime(jsonObject.optLong("loginTime"));
                                tempPhoneAccountInfo.setUid(jsonObject.optString("uid"));
                                tempPhoneAccountInfo.setToken(jsonObject.optString("token"));
                                tempPhoneAccountInfo.setType(jsonObject.optString("type"));
                                tempPhoneAccountInfo.setIs_share_token("1");
                                tempPhoneAccountInfo.setIspasw("1");
                                historyList.add(tempPhoneAccountInfo);
                                phoneList.add(tempPhoneAccountInfo.getPhone());
                                timeList.add(tempPhoneAccountInfo.getTime());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshAccountView();
            }

            @Override
            public void onFail(int code, String msg) {
                refreshAccountView();
            }
        });
    }

    /**
     * Sets up the drop-down: tapping the input row toggles the account list, tapping the main
     * layout or the background closes it, the action button logs in, and the other-account text
     * opens the full login screen with back allowed.
     */
    private void bindListeners() {
        final XYChangeAccountActivity self = this;
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the list brings back the account row, the login button and the
                // other-account link, and turns the arrow down.
                if (accountListView.getVisibility() == View.VISIBLE) {
                    changeLayout.setVisibility(View.VISIBLE);
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherAccountText.setVisibility(View.VISIBLE);
                    arrowImage.setImageBitmap(AssetImages.loadBitmap(self, "xyyou3_changeaccount_down.png"));
                }
            }
        });
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountListView.getVisibility() == View.VISIBLE) {
                    changeLayout.setVisibility(View.VISIBLE);
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherAccountText.setVisibility(View.VISIBLE);
                    arrowImage.setImageBitmap(AssetImages.loadBitmap(self, "xyyou3_changeaccount_down.png"));
                }
            }
        });
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list opens only when there is more than one account; with a single account
                // the tap does nothing.
                if (accountListView.isShown()) {
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherAccountText.setVisibility(View.VISIBLE);
                    arrowImage.setImageBitmap(AssetImages.loadBitmap(self, "xyyou3_changeaccount_down.png"));
                } else if (historyList.size() > 1) {
                    accountListView.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.GONE);
                    otherAccountText.setVisibility(View.GONE);
                    arrowImage.setImageBitmap(AssetImages.loadBitmap(self, "xyyou3_changeaccount_up.png"));
                }
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ensureImei calls onSuccess on every path and never calls onFail, so each tap
                // ends in autoLogin.
                ensureImei(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        autoLogin();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
            }
        });
        otherAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(self, XYLoginThemeActivity.class).putExtra("isNeedBack", true));
            }
        });
    }

    /**
     * Looks up each view by resource name through ResourceUtils; it must run before
     * initThemeAndHistory and bindListeners, which use these fields.
     */
    private void bindViews() {
        rootLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_layout_changeaccount"));
        backgroundView = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_changeAccount"));
        mainLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_mainui_changeAccount"));
        inputLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_input_changeAccount"));
        actionButton = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_action_changeAccount"));
        logoImage = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_logo_changeAccount"));
        versionText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_version_changeAccount"));
        tipText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_tip_changeAccount"));
        phoneIcon = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_phoneicon_changeAccount"));
        arrowImage = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_blow_changeAccount"));
        otherAccountText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_other_changeAccount"));
        accountText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_account_changeAccount"));
        changeLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_change_changeAccount"));
        accountListView = findViewById(ResourceUtils.getResId(this, "id", "xy_lv_account_changeAccount"));
        accountListContainer = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_accountlist_changeAccount"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accountListContainer.getLayoutParams();
    }

    /**
     * When an IMEI is already known, callBack.onSuccess(null) runs at once. Otherwise it goes to
     * activateDevice, first asking for READ_PHONE_STATE when the presenter flag and
     * PermissionChecker call for it; activateDevice runs whether the permission is granted or
     * refused.
     */
    private void ensureImei(ResultCallback callBack) {
        Logger.logNotice("StringUtils.imei = " + StringUtils.imei);
        if (!TextUtils.isEmpty(StringUtils.imei)) {
            callBack.onSuccess(null);
        }
        else {
            if (XYSdkPresenter.isRequestImeiPermission && PermissionChecker.getInstance().shouldRequestPermission(this)) {
                PermissionManager.getInstance().requestPermission(this, Manifest.permission.READ_PHONE_STATE, XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE,
                        new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        activateDevice(callBack);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        activateDevice(callBack);
                    }
                });
            } else {
                activateDevice(callBack);
            }
        }
    }

    /**
     * Calls callBack.onSuccess(null) first, so login goes ahead without waiting for the activation
     * request. The request is sent until one succeeds: isActiveSecondDone is set in its success
     * callback, and later calls return early. Before sending, the IMEI stored in preferences is
     * copied into StringUtils.imei.
     */
    private void activateDevice(ResultCallback callBack) {
        callBack.onSuccess(null);
        Logger.logNotice("XYChangeAccountActivity sendIMEI");
        if (XYSdkPresenter.isActiveSecondDone){
            return;
        }

        StringBuilder getBuilder = new StringBuilder();
        StringUtils.imei = PreferenceUtils.getIMEI(XYChangeAccountActivity.this);
        Logger.logNotice("PreferenceUtils.getIMEI = " + StringUtils.imei);
        String url = StringUtils.AESencryption(this, getBuilder, "https://www.sdkvendor.example/sdkv3/sdkinit/activeSecond");
        Soul.loopGet(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                XYSdkPresenter.isActiveSecondDone = true;
            }
        });

    }

    /**
     * Logs in with the entry at selectedIndex using its saved uid and token. Both branches send
     * the same query. Type "0" is handled by AccountLoginCallback; every other type is handled by
     * ChangeAccountPhoneLoginCallback.
     */
    private void autoLogin() {
        // selectedIndex must be a valid index in historyList; it is 0 until a row is picked.
        XY_HistoryInfo historyInfo = historyList.get(selectedIndex);
        boolean isPasswordAccount = TextUtils.equals(historyInfo.getType(), "0");
        // The loading dialog cannot be cancelled by the user; AccountLoginCallback dismisses it in
        // onSuccess.
        showLoadingNotCancelable();
        GetRequest<XYCommonResp<TokenOrderBean>> request;
        if (isPasswordAccount) {
            StringBuilder getBuilder = new StringBuilder();
            // The query holds the saved uid and token, the shared bd_vid and design_id values, the
            // entry's is_share_token flag and the account as uname; it is passed with the endpoint
            // to StringUtils.AESencryption, whose result is the request URL.
            getBuilder.append("&uid=" + historyInfo.getUid());
            getBuilder.append("&token=" + historyInfo.getToken());
            getBuilder.append("&bd_vid=" + StringUtils.bdVid);
            getBuilder.append("&design_id=" + StringUtils.desginId);
            getBuilder.append("&is_share_token=" + historyInfo.getIs_share_token());
            getBuilder.append("&uname=" + historyInfo.getPhone());
            String url = StringUtils.AESencryption(this, getBuilder, "https://www.sdkvendor.example/sdkv3/account/sdkAutoLogin");
            request = Soul.loopGet(url);
        } else {
            StringBuilder getBuilder = new StringBuilder();
            getBuilder.append("&uid=" + historyInfo.getUid());
            getBuilder.append("&token=" + historyInfo.getToken());
            getBuilder.append("&bd_vid=" + StringUtils.bdVid);
            getBuilder.append("&design_id=" + StringUtils.desginId);
            getBuilder.append("&is_share_token=" + historyInfo.getIs_share_token());
            getBuilder.append("&uname=" + historyInfo.getPhone());
            String url = StringUtils.AESencryption(this, getBuilder, "https://www.sdkvendor.example/sdkv3/account/sdkAutoLogin");
            request = Soul.loopGet(url);
        }
        if (isPasswordAccount) {
            request.execute(new AccountLoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, this, historyInfo));
        } else {
            request.execute(new ChangeAccountPhoneLoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, this, historyInfo));
        }
    }

    /**
     * When the merged list is empty, it opens the login screen without back and closes this one.
     * Otherwise it shows the newest entry at index 0 in the account row and sets up the list
     * adapter only when there are at least two entries.
     */
    private void refreshAccountView() {
        if (historyList.size() == 0) {
            startActivity(new Intent(this, XYLoginThemeActivity.class).putExtra("isNeedBack", false));
            finish();
        } else {
            if (historyList.size() > 1) {
                arrowImage.setVisibility(View.VISIBLE);
                accountAdapter = new AccountListAdapter();
                accountListView.setAdapter(accountAdapter);
            } else {
                arrowImage.setVisibility(View.GONE);
            }
            String accountType = historyList.get(0).getType();
            if (TextUtils.equals(accountType, "0")) {
                accountText.setText(historyList.get(0).getPhone());
                phoneIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_changeaccount_account.png"));
            } else {
                accountText.setText(StringUtils.getPhone(historyList.get(0).getPhone()));
                phoneIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_changeaccount_phone.png"));
            }
        }
    }

    /**
     * Back opens the exit dialog instead of closing this screen; confirming finishes the game
     * activity held in StringUtils.gameActivity.
     */
    @Override
    public void onBackPressed() {
        DeviceUtils.showExitDialog(this,new XYExitCallback(){

            @Override
            public void onExitSuccess() {
                StringUtils.gameActivity.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_xychange_account"));
        bindViews();
        initThemeAndHistory();
        bindListeners();
        // A non-empty toastMsg extra is shown as a toast once the screen is built; any exception
        // while reading the intent is only printed.
        try {
            Intent intent = getIntent();
            intent.getBooleanExtra("isBack", false);
            String msgs = intent.getStringExtra("toastMsg");
            Logger.logNotice("change toastMsg = " + msgs);
            if (!TextUtils.isEmpty(msgs)) {
                ToastUtils.showToast(XYChangeAccountActivity.this, msgs, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logNotice("XYChangeAccountActivity onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The root layout is shown again on resume after being hidden in onPause.
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The root layout is hidden while the activity is paused.
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Backs the drop-down list with historyList; getCount caps at 5, so only the first five
     * entries are shown: with 7 accounts, rows 0 to 4 appear.
     */
    class AccountListAdapter extends BaseAdapter {
        public int getCount() {
            return historyList.size() <= 5 ? historyList.size() : 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccountItemHolder itemHolder = null;
            // Row views are recycled: the holder is created and styled once per inflated view and
            // read from the tag on reuse. The listeners and text are set on every call, so a
            // reused row shows its new position.
            if (convertView == null) {
                itemHolder = new AccountItemHolder();
                convertView = LayoutInflater.from(XYChangeAccountActivity.this).inflate(ResourceUtils.getResId(XYChangeAccountActivity.this, "layout", "item_account_changeaccount"), null);
                itemHolder.accountText = convertView.findViewById(ResourceUtils.getResId(XYChangeAccountActivity.this, "id", "xy_tv_account_itemaccount"));
                ViewStyleUtils.setTextStyle(itemHolder.accountText, XYTheme.buttonSize, XYTheme.secondaryColor);
                itemHolder.statusIcon = convertView.findViewById(ResourceUtils.getResId(XYChangeAccountActivity.this, "id", "xy_iv_icon_itemaccount"));
                itemHolder.deleteIcon = convertView.findViewById(ResourceUtils.getResId(XYChangeAccountActivity.this, "id", "xy_iv_del_itemaccount"));
                itemHolder.deleteIcon.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou2_new_cloes.png"));
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (AccountItemHolder) convertView.getTag();
            }
            final XY_HistoryInfo currentInfo = historyList.get(position);
            // Picking a row closes the list, shows that account in the header and makes it the
            // login target through selectedIndex.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeLayout.setVisibility(View.VISIBLE);
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherAccountText.setVisibility(View.VISIBLE);
                    arrowImage.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou3_changeaccount_down.png"));
                    String accountType = historyList.get(position).getType();
                    if (TextUtils.equals(accountType, "0")) {
                        accountText.setText(currentInfo.getPhone());
                        phoneIcon.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou3_changeaccount_account.png"));
                    } else {
                        accountText.setText(StringUtils.getPhone(currentInfo.getPhone()));
                        phoneIcon.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou3_changeaccount_phone.png"));
                    }
                    selectedIndex = position;
                }
            });
            itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's account and position so the dialog removes that index from
                    // all parallel lists.
                    showDeleteDialog(currentInfo.getPhone(), position);
                }
            });
            if (TextUtils.equals(currentInfo.getType(), "0")) {
                itemHolder.accountText.setText(currentInfo.getPhone());
                itemHolder.statusIcon.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou3_changeaccount_account_gray.png"));
            } else {
                itemHolder.accountText.setText(StringUtils.getPhone(currentInfo.getPhone()));
                itemHolder.statusIcon.setImageBitmap(AssetImages.loadBitmap(XYChangeAccountActivity.this, "xyyou3_changeaccount_phone_gray.png"));
            }
            return convertView;
        }
    }

    /**
     * Holds a row's views in the row's tag so getView does not look them up again on reuse.
     */
    class AccountItemHolder {
        TextView accountText;
        ImageView statusIcon;
        ImageView deleteIcon;
    }
}
