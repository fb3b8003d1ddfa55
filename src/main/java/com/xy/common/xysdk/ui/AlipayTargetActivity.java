package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ky.sdkwrapper.Utils;

import java.util.HashMap;

public class AlipayTargetActivity extends Activity {

    HashMap<String, String> paramMap = new HashMap<>();

    // Method bodies are dispatched through Utils.rL with a method index and key
    private String getValue(String key) {
        // The result is cast to String, so index 42 must yield a String or null.
        return (String) Utils.rL(new Object[]{this, key, 42, 1768972631683L});
    }

    private void initState() {
        Utils.rL(new Object[]{this, 43, 1768972631684L});
    }

    private void setUp() {
        Utils.rL(new Object[]{this, 44, 1768972631685L});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws unless super.onCreate runs, so this call has to reach it.
        Utils.rL(new Object[]{this, savedInstanceState, 45, 1768972631686L});
    }
}
