/*
 * Shows the gift-list dialog and lets the user act on each gift. onCreate binds the views, then
 * initDatas styles them, and setListeners wires the buttons and starts fetchGiftList, whose
 * GiftListCallback fills gifts, helpText and giftListView. Per-gift actions arrive from
 * MessageDispatcher in onMessage, and a claim goes through harvestGift, whose HarvestGiftCallback
 * reloads the list on success. Both requests build a query string from shared StringUtils and
 * XYSdkPresenter state, pass it with the endpoint through StringUtils.AESencryption, and send the
 * result with Soul.loopGet.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.GiftBeanNew;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.MessageDispatcher;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.ArrayList;
import java.util.List;

public class XYGiftActivity extends BaseControlActivity implements MessageDispatcher.MessageListener {

    private RelativeLayout dialogLayout;
    private RelativeLayout bgLayout;
    private Button backButton;
    private ImageView closeIcon;
    private TextView helpButton;
    /**
     * giftListView, context, helpText and gifts are package-visible so the two callbacks in this
     * package can update them after a response.
     */
    ListView giftListView;
    Context context;
    TextView helpText;
    /**
     * Starts empty and is replaced, not appended to, by each list the server returns.
     */
    List<GiftBeanNew.Gift> gifts = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = ResourceUtils.getResId(this, "layout", "xyyou_activity_xygift");
        setContentView(resId);
        // Registers this activity with the dispatcher so gift actions reach onMessage.
        MessageDispatcher.getInstance().setListener(this);
        context = this;
        backButton = findViewById(ResourceUtils.getResId(this, "id", "xy_lefttitle_head"));
        dialogLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_xygift_bg"));
        bgLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_xygift_bg"));
        closeIcon = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_close"));
        helpButton = findViewById(ResourceUtils.getResId(this, "id", "tv_gif_lsit_help"));
        helpText = findViewById(ResourceUtils.getResId(this, "id", "tv_gif_lsit_help_text"));
        giftListView = findViewById(ResourceUtils.getResId(this, "id", "xy_lv_list"));
        // initDatas must run after every view is bound, because it styles them and ends by
        // starting the list request whose callback writes into giftListView and helpText.
        initDatas();
    }

    @Override
    public void onMessage(Message msg) {
        // Only messages with what 0 are handled; the gift comes from the bundle's "gift" entry.
        // Its giftStatus picks the action: "1" claims it with harvestLocation "2", "2" copies
        // giftCode, and "3" opens wchat_link from the settings. Any other status does nothing.
        if (msg.what == 0) {
            Bundle data = msg.getData();
            GiftBeanNew.Gift gift = (GiftBeanNew.Gift) data.getSerializable("gift");

            if (gift.giftStatus.equals("1")) {
                harvestGift(gift, "2");
            } else if (gift.giftStatus.equals("2")) {
                StringUtils.copyText(gift.giftCode, context, "复制成功，进入游戏兑换~");
            } else if (gift.giftStatus.equals("3")) {
                String ticket = XYSdkPresenter.getSettings(this).wchat_link;
                StringUtils.viewpageLoadUrl(ticket);
            }
        }
    }


    /**
     * 领取礼包，成功后刷新礼包列表
     */
    public void harvestGift(GiftBeanNew.Gift gift, String harvestLocation) {
        String gift_type = gift.gift_type;
        // sid defaults to an empty string, so the request carries "sid=" rather than "sid=null"
        // when the gift has none.
        String sid = "";
        if (!TextUtils.isEmpty(gift.sid)) {
            sid = gift.sid;
        }
        // Example: for giftId 9, status "1", no sid and harvestLocation "2", the body ends with
        // "&giftId=9&harvestLocation=2&giftStatus=1&sid=&giftType=" followed by gift_type.
        StringBuilder body = new StringBuilder();
        body.append("bd_vid=" + StringUtils.bdVid);
        body.append("&design_id=" + StringUtils.desginId);
        body.append("&token=" + XYSdkPresenter.userInfo.token);
        body.append("&uid=" + XYSdkPresenter.userInfo.id);
        body.append("&giftId=" + gift.giftId);
        body.append("&harvestLocation=" + harvestLocation);
        body.append("&giftStatus=" + gift.giftStatus);
        body.append("&sid=" + sid);
        body.append("&giftType=" + gift_type);

        String signature;
        signature = StringUtils.AESencryption(context, (body), "https://api.sdk.example/sdkv3/profile/harvestGift");
        Soul.loopGet(signature).execute(new HarvestGiftCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {}, context, gift));

    }


    /**
     * 请求礼包数据
     */
    public void fetchGiftList() {
        StringBuilder body = new StringBuilder();
        body.append("bd_vid=" + StringUtils.bdVid);
        body.append("&design_id=" + StringUtils.desginId);
        body.append("&token=" + XYSdkPresenter.userInfo.token);
        body.append("&uid=" + XYSdkPresenter.userInfo.id);
        // The list request adds the membership level from VipServiceCenter and carries no gift
        // fields.
        body.append("&membershipLevel=" + VipServiceCenter.getInstance().membershipLevel);
        String signature = StringUtils.AESencryption(context, body, "https://api.sdk.example/sdkv3/profile/giftList");

        Soul.loopGet(signature).execute(new GiftListCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {} , context));
    }

    @Override
    public boolean onTouchEvent(MotionEvent envent) {
        // A touch that no child view handles hides the help text on press and returns false for
        // that event; every other action returns true.
        if (envent.getAction() == MotionEvent.ACTION_DOWN) {
            helpText.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public void initDatas() {
        String path = "";
        // There are three cases. With theme assets present in portrait, there is no background
        // image and the dialog uses the theme size and backgroundColor. In landscape it uses the
        // big dialog image at a fixed 450 by 370 on a transparent base. Without the theme it uses
        // that image at the theme size with backgroundColor.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
            path = "";
        } else {
            path = "xyyou2_bigdialogbackground.png";
        }
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.setImageBackground(this, dialogLayout, 450, 370, path);
            bgLayout.setBackground(ViewStyleUtils.createRoundBackground(this, bgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setImageBackground(this, dialogLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, path);
            bgLayout.setBackground(ViewStyleUtils.createRoundBackground(this, bgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        ViewStyleUtils.setTextStyle(backButton, XYTheme.loginTipSize, XYTheme.primaryColor);
        Bitmap bitmap = AssetImages.loadBitmap(this, "xyyou2_gray_back.png");
        closeIcon.setImageBitmap(bitmap);
        ViewStyleUtils.setTextStyle(helpButton, XYTheme.giftSize , XYTheme.secondaryColor);
        setListeners();
    }

    @Override
    public void setListeners() {
        XYGiftActivity activity = this;
        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing always goes through VipServiceCenter.loadGiftCdkTip before the activity
                // finishes.
                VipServiceCenter.getInstance().loadGiftCdkTip(activity);
                activity.finish();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The help button toggles the text, while onTouchEvent only ever hides it.
                if (activity.helpText.getVisibility() == View.VISIBLE) {
                    activity.helpText.setVisibility(View.GONE);
                } else {
                    activity.helpText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The list is requested last, once the styling and listeners are in place.
        fetchGiftList();

    }
}
