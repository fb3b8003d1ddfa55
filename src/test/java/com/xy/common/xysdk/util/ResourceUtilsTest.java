/*
 * Looks up resources by type and name through three ResourceUtils methods: getIdentifier finds
 * "xyyou_announcement", whose text must be "公告", and getResourceId and getResId both give 0 for a
 * name that does not exist.
 */
package com.xy.common.xysdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void findsAStringByNameAndGivesZeroForAMissingName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(ResourceUtils.getIdentifier(context, "string", "xyyou_announcement")), "公告");
        assertEquals(0, ResourceUtils.getResourceId(context, "layout", "no_such_layout"));
        assertEquals(0, ResourceUtils.getResId(context, "id", "no_such_id"));
    }
}
