package com.xy.common.xysdk.ui;

import android.app.Activity;

/**
 * Named in the float ball's filter: the ball is not shown over this activity.
 */
public class FloatActivity extends Activity {
}
