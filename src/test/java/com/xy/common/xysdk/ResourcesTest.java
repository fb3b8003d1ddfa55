/*
 * Robolectric tests for resources the SDK looks up by name at runtime. The first test requires
 * every name in LAYOUTS to resolve to a layout id and inflate under a translucent platform theme.
 * The second test loads a theme that does not exist and checks the fallback to xy3default/, where
 * every XYTheme key is filled and the button and state images load. Both tests use the Robolectric
 * application as their context.
 */
package com.xy.common.xysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AssetThemeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies the Android framework, resources and assets inside a plain JVM
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every layout the code inflates by name, the user-centre and public-centre variants included. */
    private static final String[] LAYOUTS = {
            "xyyou_dialog", "activity_empty", "xyyou_dialog_select", "xyyou_dialog_phone", "dialog_general_purpose",
            "xyyou_item_forget_account", "xyyou_item_gift_tail", "xyyou3_private_item", "xyyou2_item_usercenter",
            "xyyou2_hide_float", "item_account_changeaccount", "xyyou_activity_server", "xyyou2_activity_gpoints",
            "activity_xyhelp", "xyyou_activity_announcement", "activity_public_center", "activity_public_center_land",
            "xyyou_activity_qr", "xyyou_activity_account_management", "activity_xyallopatry_risk",
            "activity_xyallopatryrisk_verify_code", "activity_xysetusually_location", "activity_xyauto_login",
            "activity_xyblack_list", "activity_xychange_account", "activity_xydouyin_list", "activity_xydouyin_login",
            "activity_dynamic_pasw", "activity_xyforget_account", "activity_xyforget_list_account",
            "activity_xyforget_success", "activity_xyforget_verify_code", "activity_xyforget_verify_idcard",
            "activity_xylogin_role", "xyyou_activity_xygift", "xyyou_dialog_mobileshake", "xyyou_dialog_permission",
            "activity_x_y_privat_description", "xyyou_dialog_identitycard", "activity_usercenter_more",
            "activity_service_two", "activity_x_y_v_i_p_service_gift", "activity_x_y_v_i_p_service_get_success",
            "dingxiang", "activity_usercenter", "activity_usercenter_getvip", "activity_usercenter_vip",
            "activity_xylogin_theme", "activity_xyforget_pw", "xyyou_activity_setthe_password"};

    @Test
    public void everyLayoutTheCodeNamesInflates() {
        Context app = RuntimeEnvironment.getApplication();
        // Wrapping the application in a platform theme gives the inflater a theme to resolve
        // attributes against.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(app, android.R.style.Theme_Translucent_NoTitleBar));
        for (String name : LAYOUTS) {
            // getIdentifier returns 0 when the app package has no layout by that name, and the
            // next assertion reports that name as its message.
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            assertNotEquals(name, 0, id);
            // A null parent builds the view tree without attaching it; an inflation error throws
            // and fails the test.
            assertNotNull(name, inflater.inflate(id, null));
        }
    }

    @Test
    public void defaultThemeLoadsEveryKeyAndStandsInForAMissingTheme() {
        Context app = RuntimeEnvironment.getApplication();
        // A theme folder without an XYTheme file falls back to xy3default/, images included.
        AssetThemeUtil.loadTheme(app, "nosuchtheme");
        assertEquals("xy3default/", AssetImages.assetDir);
        // The keys are read in order and a missing one stops the rest, so the last one proves them all.
        assertEquals(240, XYTheme.littledialogbackgroundColorHeight);
        // Color.parseColor throws on a malformed string, so these lines check that the colours are
        // well formed as well as distinct from each other.
        assertNotEquals(Color.parseColor(XYTheme.buttonColor), Color.parseColor(XYTheme.mainColor));
        assertNotEquals(Color.parseColor(XYTheme.lowLevelColor), Color.parseColor(XYTheme.highLevelColor));
        // Button and state images come from that folder by name.
        for (String image : new String[]{"xyyou2_clickbutton.png", "xyyou2_noclickbutton.png",
                "xyyou2_bigdialogbackground.png", "xyyou2_pay_checked.png", "xyyou2_pay_uncheck.png"}) {
            // Each image name doubles as the failure message, so a missing file is named in the
            // report.
            assertNotNull(image, AssetImages.loadAssetBitmap(app, image));
        }
    }
}
