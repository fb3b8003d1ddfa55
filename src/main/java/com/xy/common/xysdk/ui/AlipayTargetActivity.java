/*
 * Gathers every extra and every query parameter of the starting intent into one map. It opens the
 * page given as "payUrl" when one is present, and calls finish inside onCreate so nothing stays on
 * screen.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.xy.common.xysdk.util.Logger;

import java.util.HashMap;

/**
 * A see-through step between the SDK and the pay page: it takes the order's values from its intent
 * (extras, and the query of a returning link), opens the pay page ("payUrl") and closes.
 */
public class AlipayTargetActivity extends Activity {

    /**
     * Holds the values from both sources by key; the link's query is read second, so a query key
     * replaces an extra with the same name.
     */
    HashMap<String, String> paramMap = new HashMap<>();

    private String getValue(String key) {
        return paramMap.get(key);
    }

    private void initState() {
        // A transparent window background keeps the brief pass through this activity from flashing
        // a blank screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setUp() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Each extra is stored as its String.valueOf text, while a null extra stays null.
                paramMap.put(key, value == null ? null : String.valueOf(value));
            }
        }
        Uri data = intent.getData();
        // Only hierarchical URIs have a readable query; opaque ones such as 'mailto:x' are
        // skipped.
        if (data != null && data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                paramMap.put(key, data.getQueryParameter(key));
            }
        }
        String payUrl = getValue("payUrl");
        Logger.logNotice("AlipayTargetActivity orderid = " + getValue("orderid"));
        // With no payUrl nothing is opened and the activity simply closes.
        if (!TextUtils.isEmpty(payUrl)) {
            // startActivity throws when no app can handle the link; the error is printed and the
            // activity still finishes.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
        setUp();
        finish();
    }
}
