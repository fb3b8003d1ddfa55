/*
 * Inflates the layout named "dingxiang" and wires a click listener to the button with the same id
 * name. Both are looked up by name at runtime through ResourceUtils, not through generated
 * resource constants.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xy.common.xysdk.util.ResourceUtils;

public class dingxiang extends BaseControlActivity {

    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "dingxiang"));

        button = findViewById(ResourceUtils.getIdentifier(this, "id", "dingxiang"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
