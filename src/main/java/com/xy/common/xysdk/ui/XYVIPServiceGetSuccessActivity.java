/*
 * Shows the result of a claimed gift: the title and code from the intent extras "title" and "cdk",
 * a button that copies the code, and a close button that moves the shared gift queue forward. The
 * back key is ignored, so closing goes through advanceGift.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

public class XYVIPServiceGetSuccessActivity extends BaseControlActivity {
    TextView nameView, giftCodeView;
    ImageView closeButton;
    Button copyButton;
    private String giftTitle, giftCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this,"layout", "activity_x_y_v_i_p_service_get_success"));
        copyButton = findViewById(ResourceUtils.getResId(this,"id", "bt_copy_gift_code"));
        closeButton = findViewById(ResourceUtils.getResId(this,"id", "iv_holiday_close"));
        nameView = findViewById(ResourceUtils.getResId(this,"id", "tv_get_success_name"));
        giftCodeView = findViewById(ResourceUtils.getResId(this,"id", "tv_get_success_gift_code"));

        Intent intent = getIntent();
        giftTitle = intent.getStringExtra("title");
        giftCode = intent.getStringExtra("cdk");
        intent.getStringExtra("id");

        populateViews();
        setListeners();
    }

    private void populateViews() {
        nameView.setText(giftTitle);
        nameView.setText(giftTitle);
        giftCodeView.setText(giftCode);
    }

    @Override
    public void setListeners() {
        final XYVIPServiceGetSuccessActivity owner = this;
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code taken from the "cdk" extra, with its own confirmation text.
                StringUtils.copyText(giftCode, owner, "礼包已复制");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceGift();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Uses the same index rule as the birthday screen: increment, then hand the next gift's id to
     * showVipType if one remains, or reset giftIndex to 0 after the last. Unlike that screen, this
     * one finishes in both branches.
     */
    public void advanceGift() {
        VipServiceCenter.getInstance().giftIndex++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().giftIndex) {
            LoginGift.MLoginGift gift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().giftIndex);
            VipServiceCenter.getInstance().showVipType(gift.id, this, true);
            finish();
        } else {
            finish();
            VipServiceCenter.getInstance().giftIndex = 0;
        }
    }
}
