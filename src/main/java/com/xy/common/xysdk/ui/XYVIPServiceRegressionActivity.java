package com.xy.common.xysdk.ui;

/**
 * The returning-player gift (id "4"), shown and stepped through like the birthday gift.
 */
public class XYVIPServiceRegressionActivity extends XYVIPServiceBirthdayGiftActivity {
}
