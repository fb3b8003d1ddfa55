/*
 * Shows a list of privacy-related items and opens an item's link when it is tapped. onCreate binds
 * the views, then initViews styles the dialog and fills privateBeans from the settings'
 * agreement_list, creating privateAdapter over that list. loadFilings then sends the filings
 * request, and FilingsCallback later appends a row to the same list and notifies the adapter. The
 * back button finishes the activity; the close button is hidden.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.Adapter.PrivateAdapter;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AppInfo;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.ArrayList;
import java.util.List;

public class XYPrivatDescriptionActivity extends BaseControlActivity {
    private TextView titleText;
    RelativeLayout descriptionLayout;
    private ImageView backButton;
    private ImageView closeButton;
    ListView privateListView;
    RelativeLayout userCenterLayout;
    /**
     * This one list instance is shared by the adapter and FilingsCallback, so rows appended by the
     * callback show up after notifyDataSetChanged.
     */
    List<XY2Settings.PrivateBean> privateBeans = new ArrayList<>();
    /**
     * Created only in initViews when agreement_list is non-null and non-empty; otherwise it stays
     * null.
     */
    PrivateAdapter privateAdapter;
    private XY2Settings.PrivateBean selectedBean;

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the view intent for the link start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void loadFilings() {
        // The filings request is sent only when the settings carry an agreement_list.
        if (XYSdkPresenter.getSettings(this).agreement_list != null) {
            String info = "&game_show_name=" + AppInfo.getAppName(this);
            // The app name is sent as the game_show_name parameter; AESencryption combines it with
            // the endpoint into the value passed to the GET request.
            info = StringUtils.AESencryption(this, new StringBuilder().append(info), "https://api.gameportal.example/sdkv3/sdkinit/getFilings");
            // The empty anonymous TypeToken subclass keeps the generic type
            // XYCommonResp<TokenOrderBean> at runtime so the response can be parsed into it.
            Soul.loopGet(info).execute(new FilingsCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, this));
        }
    }

    private void initViews() {
        titleText.setText("隐私相关说明");
        ViewStyleUtils.applyTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);

        boolean isBackground = false;
        // isBackground is true only for the themed asset directory in portrait.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
            isBackground = true;
        }
        // Themed portrait passes an empty drawable name; every other case passes the big dialog
        // image.
        String drawableName = (isBackground) ? "" : "xyyou2_bigdialogbackground.png";
        // Themed landscape uses a fixed 450 by 370 size and a transparent inner background;
        // otherwise the theme's dialog size and backgroundColor are used.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.applyBackground(this, descriptionLayout, 450, 370, drawableName);
            userCenterLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, userCenterLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.applyBackground(this, descriptionLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, drawableName);
            userCenterLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, userCenterLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        if(XYSdkPresenter.getSettings(this).agreement_list != null && XYSdkPresenter.getSettings(this).agreement_list.size() != 0){
            privateBeans.addAll(XYSdkPresenter.getSettings(this).agreement_list);
            privateAdapter = new PrivateAdapter(XYPrivatDescriptionActivity.this, privateBeans);
            privateListView.setAdapter(privateAdapter);
            privateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes privateBeans, the same list the adapter renders, so an
                    // appended filings row is matched correctly.
                    selectedBean = (XY2Settings.PrivateBean) privateBeans.get(position);
                    // Rows with an empty url do nothing when tapped.
                    if (!TextUtils.isEmpty(selectedBean.url)) {
                        openUrl(selectedBean.url);
                    }
                }
            });
        }

    }

    public void bindBackClick() {
        final XYPrivatDescriptionActivity activity = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_x_y_privat_description"));
        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        descriptionLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_provate_description"));
        backButton = findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));
        closeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));

        privateListView = findViewById(ResourceUtils.getResourceId(this, "id", "lv_private"));
        userCenterLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_rl_usercenter_bg"));
        backButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        backButton.setVisibility(View.VISIBLE);
        // The close icon is hidden, so the back arrow is the visible way out of the header.
        closeButton.setVisibility(View.GONE);
        // The views must be bound before initViews runs, and initViews fills the list before
        // loadFilings starts the request whose callback adds to it.
        initViews();
        bindBackClick();
        loadFilings();
    }
}
