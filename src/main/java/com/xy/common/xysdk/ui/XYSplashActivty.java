/*
 * Splash base class whose subclasses supply onSplashBefore and onSplashFinish. onCreate shows a
 * black full-screen frame, calls onSplashBefore, then asks XYSdkPresenter to show the user
 * agreement, and calls onSplashFinish once that agreement callback reports success. Before
 * finishing, if the channel lock is GDT, aid is still "0" and both GDT config checks pass, it
 * reads the channel through ChannelUtil and adopts it as StringUtils.aid when it is all digits.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.xy.common.xysdk.util.ChannelUtil;
import com.xy.common.xysdk.util.StringUtils;

public abstract class XYSplashActivty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.BLACK);
        setContentView(frameLayout);
        final XYSplashActivty activity = this;
        onSplashBefore(activity, savedInstanceState);
        XYSdkPresenter.showUserAgrement(this, new XY2UserAgreementCallback() {
            @Override
            public void success() {
                if (TextUtils.equals("GDT", StringUtils.channelLock) && TextUtils.equals("0", StringUtils.aid) && XYSdkPresenter.config.isGDTAppid() && XYSdkPresenter.config.isGDTAppname()) {
                    String assistantChannel = ChannelUtil.getChannel(activity);
                    Log.e("xysdk", "gdtchannelSDK channel = " + assistantChannel);

                    // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty
                    // check is what stops an empty channel from replacing aid.
                    if (!TextUtils.isEmpty(assistantChannel) && TextUtils.isDigitsOnly(assistantChannel)) {
                        StringUtils.aid = assistantChannel;
                    }
                }
                activity.onSplashFinish();
            }
        });
    }

    public abstract void onSplashBefore(Context context, Bundle bundle);

    public abstract void onSplashFinish();
}
