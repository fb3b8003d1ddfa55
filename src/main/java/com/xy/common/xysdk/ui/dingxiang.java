package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xy.common.xysdk.util.ResourceHelper;

public class dingxiang extends BaseControlActivity {

    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "layout", "dingxiang"));

        button = (Button) findViewById(ResourceHelper.getIdentifier(this, "id", "dingxiang"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
