package com.xy.common.xysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoadingTest {

    @Test
    public void aaptPackagedResourceIsFoundByName() {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier("xyyou_announcement", "string", context.getPackageName());
        assertNotEquals(0, id);
        assertEquals("公告", context.getString(id));
    }
}
