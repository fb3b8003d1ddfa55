package com.xy.common.xysdk.ui;

/**
 * The holiday gifts (ids "2", "3" and "6"), shown and stepped through like the birthday gift.
 */
public class XYVIPServiceHolidyActivity extends XYVIPServiceBirthdayGiftActivity {
}
