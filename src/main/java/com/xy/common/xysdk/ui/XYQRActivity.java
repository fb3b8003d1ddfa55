/*
 * Shows a QR code image fetched over HTTP for the current appid and aid. A loading indicator stays
 * visible until the request returns, and tapping the background view closes the screen.
 */
package com.xy.common.xysdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.callback.BitmapCallback;
import com.ys.soul.model.Response;

public class XYQRActivity extends BaseControlActivity {
    private View loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_qr"));
        loadingView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_loadingProgress"));

        ImageView ivQRCode = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_qrcode"));
        final XYQRActivity activity = this;
        findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_background")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // appid and aid fill the two %s slots of the query string, in that order.
        loadQrCode(String.format("http://api.gameportal.example/mgsdk/sdkconfig/getsimulator?nowap=yes&appid=%s&aid=%s", StringUtils.appid, StringUtils.aid), ivQRCode);
        // Shown after the request is started; the success or error callback hides it again.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void loadQrCode(String url, final ImageView imageView) {
        final XYQRActivity activity = this;
        Soul.loopGet(url).execute(new BitmapCallback() {
            @Override
            public void onError(Response<Bitmap> response) {
                // On error the indicator is hidden and the image view keeps its layout content.
                super.onError(response);
                activity.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response<Bitmap> response) {
                // A null bitmap body leaves both the image and the loading indicator unchanged.
                if (response.body() != null) {
                    imageView.setImageBitmap(response.body());
                    activity.loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
