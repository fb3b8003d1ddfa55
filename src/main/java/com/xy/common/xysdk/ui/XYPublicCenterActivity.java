/*
 * Shows a run of entries from VipServiceCenter's giftList, starting at its giftIndex. Each entry's
 * context is rendered as HTML in a WebView, and its title is shown as plain text. The close button
 * moves giftIndex forward: an entry with id "1" is shown here, and any other id is passed to
 * showVipType. Past the end of the list, the activity finishes and giftIndex returns to 0.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

public class XYPublicCenterActivity extends BaseControlActivity{
    private ImageView closeButton;
    private TextView titleText;
    private WebView webView;
    LoginGift.MLoginGift currentGift;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read from the game activity and stored in StringUtils.isLandScape, and it
        // picks between the landscape and portrait layouts.
        boolean isLandscape = StringUtils.getOrentaionLandscape(StringUtils.gameActivity);
        StringUtils.isLandScape = isLandscape;
        String layoutName = isLandscape?"activity_public_center_land":"activity_public_center";
        setContentView(ResourceUtils.getResourceId(this, "layout", layoutName));
        titleText= findViewById(ResourceUtils.getResourceId(this, "id", "tv_public_title"));
        closeButton= findViewById(ResourceUtils.getResourceId(this, "id", "iv_publiccenter_close"));
        webView= findViewById(ResourceUtils.getResourceId(this, "id", "web_mailActivity"));
        // Expects giftIndex to point inside giftList when this activity starts, since get is
        // called on it directly.
        currentGift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().giftIndex);
        bindCloseListener();
        showGiftContent();
    }
    private void bindCloseListener(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextGift();
            }
        });

    }
    private void showGiftContent(){
        String mail_context = currentGift.context;
        String data ="<head><body>" + mail_context + "</body></head>";

        try {
            // A null base URL is passed, so the HTML is loaded from the string alone; errors are
            // printed and the title is still set.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }catch (Exception e){
            e.printStackTrace();
        }
        String title = "";
        if(!TextUtils.isEmpty(currentGift.title)){
            // fromHtml strips markup from the title, for example "<b>Gift</b>" becomes "Gift"; an
            // empty title leaves the text blank.
            title = Html.fromHtml(currentGift.title).toString();
        }
        Log.e("xysdk","desc:"+title);
        titleText.setText(title);

    }
    public void showNextGift(){
        // The index is incremented before the bounds check. With 3 gifts and index 2 it becomes 3,
        // and 3 is not less than size 3, so the activity finishes.
        VipServiceCenter.getInstance().giftIndex++;
        if(VipServiceCenter.getInstance().giftList.size()>VipServiceCenter.getInstance().giftIndex) {
            LoginGift.MLoginGift currentGift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().giftIndex);
            if(currentGift.id.equals("1")) {
                this.currentGift = currentGift;
                showGiftContent();
            }else{
                // Entries whose id is not "1" are not shown here; they are passed to showVipType
                // with this activity and true.
                VipServiceCenter.getInstance().showVipType(currentGift.id,this,true);
            }
        }else{
            this.finish();
            VipServiceCenter.getInstance().giftIndex = 0;
        }
    }
}
