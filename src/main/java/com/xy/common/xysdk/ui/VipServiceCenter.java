/*
 * Holds the shared state of the membership gift flow and sends its encrypted requests. Each
 * request builds a query string from the token and id in XYSdkPresenter.userInfo plus its own
 * fields, then encrypts it with StringUtils.AESencryption against an endpoint URL. The reply goes
 * to a callback class that writes back into this singleton. The usual order is
 * loadMembershipLevel, then loadServiceInfo, then loadLoginGifts, each step started from the
 * previous reply. The stored giftList and giftIndex then drive showVipType and
 * loadGiftImageThenStart, which show gifts one at a time and skip to the next when an image fails
 * to download.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.Interface.ImageCallback;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.CServiceInfo;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.ImageDownloader;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipServiceCenter {
    private static VipServiceCenter instance;
    /**
     * Position in giftList of the gift being shown. It is advanced when an image fails, and reset
     * to 0 when the list is reloaded or exhausted.
     */
    public int giftIndex = 0;
    public boolean giftShown;
    /**
     * Sent by loadLoginGifts; it stays the empty string until MembershipCallback stores a level.
     */
    public String membershipLevel = "";
    /**
     * Null until ServiceInfoCallback gets a successful reply; the readers in this class check for
     * null first.
     */
    public CServiceInfo serviceInfo;
    /**
     * Replaced whole by LoginGiftCallback. It starts empty, so indexing it before a gift reply
     * arrives throws.
     */
    public List<LoginGift.MLoginGift> giftList = new ArrayList<LoginGift.MLoginGift>();
    /**
     * Decoded image of the gift at giftIndex, set just before its activity starts; null after a
     * failed download.
     */
    Bitmap giftBitmap = null;

    private VipServiceCenter(){}

    /**
     * Created on the first call and reused after that, so every callback and activity shares the
     * same gift list, index and service info.
     */
    public static VipServiceCenter getInstance(){
        if(instance ==null){
            instance = new VipServiceCenter();
        }
        return instance;
    }

    /**
     * showTypeUrl wins only when showType is "1" and both fields are non-empty; otherwise
     * receiveBenefitsUrl is used. For example, showType "2" with both URLs set opens
     * receiveBenefitsUrl. With no usable URL, or no serviceInfo yet, the method only logs.
     */
    public void jumpToUserCenter(Activity activity){
        String errorMsg = null;
        if(serviceInfo!=null){
            String url=null;
            if(!TextUtils.isEmpty(serviceInfo.showTypeUrl)&& !TextUtils.isEmpty(serviceInfo.showType)&&serviceInfo.showType.equals("1")){
                Log.e("xysdk","userCenterJumpUrl data showTypeUrl no null ");
                url = serviceInfo.showTypeUrl;
            }else if(!TextUtils.isEmpty(serviceInfo.receiveBenefitsUrl)){
                url = serviceInfo.receiveBenefitsUrl;
            }else{
                errorMsg = "userCenterJumpUrl data receiveBenefitsUrl is null ";
            }
            if(url!=null){
                openUrl(activity,url);
                return;
            }
        }else{
            errorMsg = "userCenterJumpUrl data is null ";
        }
        Log.e("xysdk", errorMsg);
    }
    /**
     * Precondition: giftIndex must be a valid index into giftList. A gift with an empty imgUrl
     * makes this a no-op, so the walk stops there without finishing the activity.
     */
    public void loadGiftImageThenStart(final Activity activity, final Class<?> className) {
        LoginGift.MLoginGift mLoginGift = giftList.get(giftIndex);
        if (!TextUtils.isEmpty(mLoginGift.imgUrl)) {
            ImageDownloader.downloadImage(mLoginGift.imgUrl, new ImageCallback() {
                @Override
                public void onSuccess(byte[] bitmap) {
                    giftBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
                    Log.e("xysdk", "getVIPServiceType onSuccessBitmap");
                    Intent intent = new Intent(activity, className);
                    activity.startActivity(intent);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    giftBitmap = null;
                    Log.e("xysdk", "getVIPServiceType onFail");
                    // Failure moves on to the next gift. For example, with three gifts, a failure
                    // at index 0 makes giftIndex 1 and shows gift 1's type. A failure at index 2
                    // makes it 3, past the end, so the activity is finished and the index returns
                    // to 0.
                    giftIndex++;
                    if (giftList.size() > giftIndex) {
                        LoginGift.MLoginGift giftNext = giftList.get(giftIndex);
                        showVipType(giftNext.id, activity, false);
                    } else {
                        activity.finish();
                        VipServiceCenter.getInstance().giftIndex = 0;
                    }
                }
            });
        }
    }

    /**
     * Any exception, such as no installed app handling the URI, is printed and swallowed, so the
     * caller gets no sign of failure.
     */
    public void openUrl(Activity activity,String url){
        try{
            Logger.logNotice("viewpageLoadUrl:"+url);
            Intent intent = new Intent();
            intent .setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On confirmation, sends setGiftNotRemind for giftId with the caller's callback; the question
     * text asks whether to close all membership-invitation gift reminders.
     */
    public void showCloseConfirmDialog(final Activity activity, final String giftId, final ResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, ResourceUtils.getResourceId(activity,"style", "XYyouTranslucentDialogTheme"));
        final AlertDialog dialog = builder.create();
        // show() comes before setContentView so the custom layout replaces the content AlertDialog
        // installs when first shown; the lookups below depend on that layout.
        dialog.show();
        DialogUtils.setupWindow(dialog);
        if(AssetImages.assetDir.contains(StringUtils.XYThemeName)&&DeviceUtils.isLandscape(activity)){
            dialog.getWindow().setLayout(DensityUtils.dip2px(activity,450.0F),DensityUtils.dip2px(activity,370.0F));
        }
        dialog.setContentView(ResourceUtils.getResourceId(activity, "layout", "xyyou_dialog_select"));
        RelativeLayout rl_dialog_back = dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity,"id","rl_dialog_back"));
        RelativeLayout xyyou_lly_content_dialog = dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity,"id","xyyou_lly_content_dialog"));
        TextView xyyou_tv_content_dialog = dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity,"id","xyyou_tv_content_dialog"));
        String bigdialogbackground = "xyyou2_bigdialogbackground.png";
        // In portrait with the theme's assets, no background image name is used. In landscape, the
        // png stays and is drawn at 450 by 370.
        if(AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(activity)){
            bigdialogbackground = "";
        }
        if(AssetImages.assetDir.contains(StringUtils.XYThemeName)&&DeviceUtils.isLandscape(activity)){
            ViewStyleUtils.setBackgroundImage(activity, rl_dialog_back, 450, 370, bigdialogbackground);
            xyyou_lly_content_dialog.setBackground(ViewStyleUtils.createBackgroundDrawable(activity,xyyou_lly_content_dialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        }else {
            ViewStyleUtils.setBackgroundImage(activity, rl_dialog_back, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bigdialogbackground);
            xyyou_lly_content_dialog.setBackground(ViewStyleUtils.createBackgroundDrawable(activity,xyyou_lly_content_dialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        final TextView xyyou_tmp_ok_dialog = dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity,"id","xyyou_tv_ok_dialog"));
        TextView xyyou_tmp_cancel_dialog = dialog.getWindow().findViewById(ResourceUtils.getResourceId(activity,"id","xyyou_tv_cancel_dialog"));
        // The view with id xyyou_tv_ok_dialog is labelled cancel (取消) and only dismisses. The view
        // with id xyyou_tv_cancel_dialog is labelled yes (是的) and sends the request.
        xyyou_tmp_ok_dialog.setText("取消");
        xyyou_tmp_cancel_dialog.setText("是的");
        ViewStyleUtils.setTextStyle(xyyou_tmp_cancel_dialog, XYTheme.buttonSize, XYTheme.buttonColor);
        xyyou_tmp_cancel_dialog.setBackground(ViewStyleUtils.createBackgroundDrawable(activity,xyyou_tmp_cancel_dialog, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        xyyou_tmp_ok_dialog.setBackground(ViewStyleUtils.createColorDrawable(activity,1,XYTheme.mainColor,"",XYTheme.UIRadius));

        ViewStyleUtils.setTextStyle(xyyou_tmp_ok_dialog, XYTheme.buttonSize, XYTheme.mainColor);
        xyyou_tv_content_dialog.setText("是否关闭所有入会邀请礼包提醒？");
        ViewStyleUtils.setTextStyle(xyyou_tv_content_dialog, XYTheme.loginTipSize, XYTheme.primaryColor);
        xyyou_tmp_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right away without waiting for the reply.
                setGiftNotRemind(activity, giftId, callback);
                dialog.dismiss();
            }
        });
        xyyou_tmp_ok_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void loadGiftCdkTip(Context context){
        Soul.loopGet(StringUtils.AESencryption(context,new StringBuilder()
                .append("&token="+XYSdkPresenter.userInfo.token)
                .append("&uid="+XYSdkPresenter.userInfo.id),
                "https://www.sdkhost.example/sdkv3/cdk/mobileCdkTip")).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context) {


            @Override
            public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
                super.onError(response);
                Log.e("xysdk","giftCdkTip is onError ");
            }

            @Override
            public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                XYCommonResp<TokenOrderBean> body = response.body();
                if (response.body().isSuccess()) {
                    TokenOrderBean tokenOrderBean = body.result;
                    String decryption = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
                    try {
                        JSONObject jsonObject = new JSONObject(decryption);
                        String tips =jsonObject.getString("tips");
                        // Only the exact string "1" sets tips to true; any other value sets it to
                        // false. A missing key or bad JSON is caught, and a failed reply is only
                        // logged; in those cases tips keeps its earlier value.
                        if(tips.equals("1")){
                            StringUtils.tips=true;
                        }else{
                            StringUtils.tips=false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("xysdk","giftCdkTip is fail ");
                }
            }
        });
    }
    /**
     * Sends this object's membershipLevel, so it should run after MembershipCallback has stored
     * the level. One context serves both as the handler's base context and as the one later cast
     * to Activity by showVipType.
     */
    public void loadLoginGifts(final Context context, final ResultCallback callback){
        StringBuilder params=new StringBuilder();
        params.append("&token="+XYSdkPresenter.userInfo.token);
        params.append("&uid="+XYSdkPresenter.userInfo.id);
        params.append("&membershipLevel="+membershipLevel);
        // config_id is added only when settings exist and config_id is non-empty; otherwise the
        // parameter is left out. loadServiceInfo follows the same rule.
        if(XYSdkPresenter.getSettings(context)!=null&&!TextUtils.isEmpty(XYSdkPresenter.getSettings(context).config_id)){
            params.append("&config_id="+XYSdkPresenter.getSettings(context).config_id);
        }
        Soul.loopGet(StringUtils.AESencryption(context,params, "https://www.sdkhost.example/sdkv3/profile/afterLoginShowList")).execute(new LoginGiftCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context, callback, context));
    }
    /**
     * Unlike loadLoginGifts, this reads the level from XYSdkPresenter.userInfo. retryOnFail
     * decides in ServiceInfoCallback whether the reply continues to loadLoginGifts.
     */
    public void loadServiceInfo(final Context context, final ResultCallback callback, final boolean retryOnFail){
        StringBuilder params=new StringBuilder();
        params.append("bd_vid="+ StringUtils.bdVid);
        params.append("&design_id="+StringUtils.desginId);
        params.append("&token="+XYSdkPresenter.userInfo.token);
        params.append("&uid="+XYSdkPresenter.userInfo.id);
        params.append("&membershipLevel="+XYSdkPresenter.userInfo.membershipLevel);
        if(XYSdkPresenter.getSettings(context)!=null&&!TextUtils.isEmpty(XYSdkPresenter.getSettings(context).config_id)){
            params.append("&config_id="+XYSdkPresenter.getSettings(context).config_id);
        }
        Soul.loopGet(StringUtils.AESencryption(context,params,"https://www.sdkhost.example/sdkv3/profile/getCServiceInfo")).execute(new ServiceInfoCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context, retryOnFail, context, callback));
    }

    /**
     * Start of the chain: callback is notified only on success, and loadServiceInfo follows only
     * when fetchServiceInfo is true.
     */
    public void loadMembershipLevel(final Context context, final ResultCallback callback, final boolean retryOnFail, final boolean fetchServiceInfo){

        Soul.loopGet(StringUtils.AESencryption(context,new StringBuilder()
                .append("bd_vid="+ StringUtils.bdVid)
                .append("&design_id="+StringUtils.desginId)
                .append("&token="+XYSdkPresenter.userInfo.token)
                .append("&uid="+XYSdkPresenter.userInfo.id),
                "https://www.sdkhost.example/sdkv3/profile/getUserStatus")).execute(new MembershipCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context, callback, fetchServiceInfo, context, retryOnFail));
    }
    /**
     * Sends gift.giftId, whereas the popup flow uses gift.id. showSuccess, gift and
     * harvestLocation also go to the reply handler.
     */
    public void harvestGift(final Context context, final LoginGift.MLoginGift gift, final String harvestLocation, final boolean showSuccess){

        Soul.loopGet(StringUtils.AESencryption(context,new StringBuilder()
                .append("bd_vid="+ StringUtils.bdVid)
                .append("&design_id="+StringUtils.desginId)
                .append("&token="+XYSdkPresenter.userInfo.token)
                .append("&uid="+XYSdkPresenter.userInfo.id)
                .append("&giftId="+gift.giftId)
                .append("&harvestLocation="+harvestLocation)
                .append("&giftStatus="),
                "https://www.sdkhost.example/sdkv3/profile/harvestGift")).execute(new HarvestLoginGiftCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context, showSuccess, context, gift, harvestLocation));
    }
    /**
     * Passes the user id and giftId to StringUtils.openisclick; the fixed "0" and "1" arguments
     * are passed as they stand.
     */
    public void reportGiftClick(final Context context,final String giftId){
        StringUtils.openisclick(context,"0",XYSdkPresenter.userInfo.id,giftId,"1");
    }

    public void setGiftNotRemind(final Context context,final String giftId,final ResultCallback callback){

        Soul.loopGet(StringUtils.AESencryption(context,new StringBuilder()
                .append("bd_vid="+ StringUtils.bdVid)
                .append("&design_id="+StringUtils.desginId)
                .append("&token="+XYSdkPresenter.userInfo.token)
                .append("&uid="+XYSdkPresenter.userInfo.id)
                .append("&giftId="+giftId),
                "https://www.sdkhost.example/sdkv3/profile/giftNotRemind")).execute(new GiftNotRemindCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context, callback));
    }

    /**
     * Type "1" opens the public center at once. Types "2", "3" and "6" start the holiday screen,
     * "4" the regression screen and "5" the birthday screen, each only after the image of
     * giftList[giftIndex] downloads. Any other value shows nothing. For a matched type, context
     * must be an Activity.
     */
    public void showVipType(String type,Context context,boolean finishSelf) {
        Logger.logNotice("XYVIPServiceCenter is showVipType currentPostion :" + giftIndex);
        if(type.equals("1")){
            XYLoginCenter.instance().showPublicCenter((Activity) context);
        }else if(type.equals("2") || type.equals("3")|| type.equals("6")){
            loadGiftImageThenStart((Activity) context, XYVIPServiceHolidyActivity.class);
        }else if(type.equals("4")){
            loadGiftImageThenStart((Activity) context, XYVIPServiceRegressionActivity.class);
        }else if(type.equals("5")){
            loadGiftImageThenStart((Activity) context, XYVIPServiceBirthdayGiftActivity.class);
        }
        // Finishes the caller at once, even for an unmatched type and before any image download
        // returns.
        if(finishSelf){
            ((Activity)context).finish();
        }
    }

    /**
     * Calls getCacheTime with 1 only when service info is loaded, clickFloatingBall is exactly "1"
     * and StringUtils.isShowXYVIPServiceNew is false.
     */
    public void showFloatingBallIfNeeded(Context context) {
        if (serviceInfo != null && serviceInfo.clickFloatingBall.equals("1") && !StringUtils.isShowXYVIPServiceNew) {
            XYLoginCenter.instance().getCacheTime((Activity) context, 1);
        }
    }
}
