/*
 * Shows one birthday gift from the queue in VipServiceCenter and walks the user through claiming
 * it. onCreate takes the gift at giftIndex, and refreshView picks the button row by membership
 * status. The listeners then either claim the gift through harvestGift or move on through
 * proceedToNextGift. giftIndex lives in the singleton and the success screen also advances it, so
 * each screen's step decides which gift shows next.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.ResourceUtils;

public class XYVIPServiceBirthdayGiftActivity extends BaseControlActivity {
    LoginGift.MLoginGift gift;
    ImageView giftImage;
    RelativeLayout closeLayout;
    TextView disagreeButton, agreeButton, disagree2Button, agree2Button, getGiftButton;
    LinearLayout actionButtonsLayout, secondActionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this,"layout", "activity_x_y_v_i_p_service_gift"));
        giftImage = findViewById(ResourceUtils.getResId(this,"id", "iv_service_gift"));
        closeLayout = findViewById(ResourceUtils.getResId(this,"id", "rl_service_close"));
        disagreeButton = findViewById(ResourceUtils.getResId(this,"id", "xyyou_service_disagree"));
         disagree2Button = findViewById(ResourceUtils.getResId(this,"id", "xyyou_service_disagree2"));
        agreeButton = findViewById(ResourceUtils.getResId(this,"id", "xyyou_service_agree"));
         agree2Button = findViewById(ResourceUtils.getResId(this,"id", "xyyou_service_agree2"));
         getGiftButton = findViewById(ResourceUtils.getResId(this,"id", "xyyou_vipservice_get_gift"));
        actionButtonsLayout = findViewById(ResourceUtils.getResId(this,"id", "ll_sevice_bt"));
        secondActionLayout = findViewById(ResourceUtils.getResId(this,"id", "ll_sevice_bt2"));

        // giftIndex must point inside giftList when this screen starts. It is only read here, not
        // advanced.
        gift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().giftIndex);

        refreshView();
        setListeners();
    }

    /**
     * Each call returns to the first step by hiding the second button row. An empty
     * membershipLevel shows the agree/disagree row, and any level shows the single claim button
     * instead. The image is replaced only when a bitmap is cached.
     */
    private void refreshView() {
        secondActionLayout.setVisibility(View.GONE);
        if (VipServiceCenter.getInstance().giftBitmap != null) {
            giftImage.setImageBitmap(VipServiceCenter.getInstance().giftBitmap);
        }
        if (TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
            actionButtonsLayout.setVisibility(View.VISIBLE);
            getGiftButton.setVisibility(View.GONE);
        } else {
            actionButtonsLayout.setVisibility(View.GONE);
            getGiftButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListeners() {
        final XYVIPServiceBirthdayGiftActivity owner = this;
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members get a toast saying the reward is in the float ball gift section before
                // moving on. Non-members move on without a message.
                if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                    Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");
                    ToastUtils.showToast(owner, "奖励已放入悬浮球-礼包", 3);
                }
                proceedToNextGift();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            final XYVIPServiceBirthdayGiftActivity activity = XYVIPServiceBirthdayGiftActivity.this;

            @Override
            public void onClick(View v) {
                // Moves on only when the confirm dialog reports success. On failure the screen
                // stays on the current gift.
                VipServiceCenter.getInstance().showCloseConfirmDialog(activity, gift.id, new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        activity.proceedToNextGift();
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_agree onClick");
                // After the jump URL opens, the first row is swapped for the second, whose buttons
                // reopen the link or check membership again.
                VipServiceCenter.getInstance().openUrl(owner, gift.jumpUrl);
                secondActionLayout.setVisibility(View.VISIBLE);
                actionButtonsLayout.setVisibility(View.GONE);
            }
        });

        disagree2Button.setOnClickListener(new View.OnClickListener() {
            final XYVIPServiceBirthdayGiftActivity activity = XYVIPServiceBirthdayGiftActivity.this;

            @Override
            public void onClick(View v) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_disagree2 onClick!");
                // If the refreshed level is now non-empty, the gift is claimed and nothing
                // advances here. If it is still empty, or the request fails, the user gets a toast
                // and the next gift follows.
                VipServiceCenter.getInstance().loadMembershipLevel(activity, new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                            Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");

                            VipServiceCenter.getInstance().harvestGift(activity, gift, "2", true);
                        } else {
                            ToastUtils.showToast(activity, "会员状态更新中，请稍后至 悬浮球-礼包 领取", 1);
                            activity.proceedToNextGift();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showToast(activity, msg, 1);
                        activity.proceedToNextGift();
                    }
                }, false, true);
            }
        });
        agree2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_agree2 viewpageLoadUrl: " + gift.jumpUrl);
                VipServiceCenter.getInstance().openUrl(owner, gift.jumpUrl);
            }
        });

        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_vipservice_get_gift onClick !");
                VipServiceCenter.getInstance().harvestGift(owner, gift, "2", true);
            }
        });
    }

    /**
     * Advances the shared index and compares it with the list size. With three gifts and giftIndex
     * at 1, the index becomes 2 and gift 2 is handled. From 2 it becomes 3, and 3 > 3 is false, so
     * the screen finishes and the index returns to 0 for the next run. A next gift with id "5"
     * reuses this screen through refreshView, and any other id goes to showVipType.
     */
    public void proceedToNextGift() {
        VipServiceCenter.getInstance().giftIndex++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().giftIndex) {
            LoginGift.MLoginGift nextGift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().giftIndex);
            if (nextGift.id.equals("5")) {
                gift = nextGift;
                refreshView();
            } else {
                VipServiceCenter.getInstance().showVipType(nextGift.id, this, true);
            }
        } else {
            finish();
            VipServiceCenter.getInstance().giftIndex = 0;
        }
    }

    /**
     * Left empty, so the back key does nothing and the user must leave through the dialog's
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
