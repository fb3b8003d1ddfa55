/*
 * Loads the SDK's UI theme from the app's assets. The theme name picks an asset folder, and that
 * folder's XYTheme file is read as JSON. Its colour and size entries are copied into the static
 * fields of XYTheme, and AssetImages.assetDir is left holding the chosen folder. loadTheme uses
 * readAssetFile, which flattens the file into a single line, while readAssetText is a separate
 * reader that keeps line breaks. All methods are static and report read or parse failures only by
 * printing stack traces.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XYTheme;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetThemeUtil {

    /**
     * Joins every line of the asset into one string with no separator, so line breaks never reach
     * the result. If opening or reading fails, the text gathered so far is returned instead of an
     * exception; this is usually empty.
     */
    public static String readAssetFile(Context context, String file) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = reader.readLine();
            while (line != null) {
                result += line;
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every space character, including spaces inside JSON string values, along with
        // the literal slash sequences listed. For example, the lines "{ "a":" and " 1 }" become
        // "{"a":1}".
        result = result.replace("/n", "").replace("/r", "").replace(" ", "").replace("/t", "");
        return result;
    }


    /**
     * Falls back to the xy3default folder in two cases: when no theme is given, and when the
     * chosen folder's XYTheme file is missing or empty. So assetDir can end up different from the
     * requested theme.
     */
    public static void loadTheme(Context context, String theme) {
        if (TextUtils.isEmpty(theme)) {
            AssetImages.assetDir = "xy3default" + "/";
        } else {
            AssetImages.assetDir = theme + "/";
        }
        String assetJson = AssetThemeUtil.readAssetFile(context, AssetImages.assetDir + "XYTheme");
        if (TextUtils.isEmpty(assetJson)) {
            AssetImages.assetDir = "xy3default" + "/";
            assetJson = AssetThemeUtil.readAssetFile(context, AssetImages.assetDir + "XYTheme");
        }
        // getString and getInt throw JSONException on a missing or mistyped key, which jumps
        // straight to the catch. Fields assigned before the bad key take their new values, and the
        // rest keep what they held. If even the default file is empty, the JSONObject constructor
        // throws and no field changes.
        try {
            JSONObject jsonObject = new JSONObject(assetJson);
            XYTheme.transparent = jsonObject.getString("transparent");
            XYTheme.mainColor = jsonObject.getString("mainColor");
            XYTheme.tipDialogColor = jsonObject.getString("tipDialogColor");
            XYTheme.floatBacKColor = jsonObject.getString("floatBacKColor");
            XYTheme.primaryColor = jsonObject.getString("primaryColor");
            XYTheme.secondaryColor = jsonObject.getString("secondaryColor");
            XYTheme.supportColor = jsonObject.getString("supportColor");
            XYTheme.backgroundColor = jsonObject.getString("backgroundColor");
            XYTheme.selectorbackgroundColor = jsonObject.getString("selectorbackgroundColor");
            XYTheme.buttonColor = jsonObject.getString("buttonColor");
            XYTheme.titleColor = jsonObject.getString("titleColor");
            XYTheme.lowLevelColor = jsonObject.getString("lowLevelColor");
            XYTheme.middleLevelColor = jsonObject.getString("middleLevelColor");
            XYTheme.highLevelColor = jsonObject.getString("highLevelColor");
            XYTheme.highlightColor = jsonObject.getString("highlightColor");
            XYTheme.highlightTextColor = jsonObject.getString("highlightTextColor");
            XYTheme.theDividerColor = jsonObject.getString("theDividerColor");
            XYTheme.enterTextColor = jsonObject.getString("enterTextColor");
            XYTheme.thematicAuxiliaryColor = jsonObject.getString("thematicAuxiliaryColor");
            XYTheme.uidbgColor = jsonObject.getString("uidbgColor");

            // getInt also accepts numeric strings such as "14" and truncates fractional numbers,
            // so 14.7 becomes 14.
            XYTheme.loginTipSize = jsonObject.getInt("loginTipSize");
            XYTheme.accountSize = jsonObject.getInt("accountSize");
            XYTheme.buttonSize = jsonObject.getInt("buttonSize");
            XYTheme.giftSize = jsonObject.getInt("giftSize");
            XYTheme.buttonWidth = jsonObject.getInt("buttonWidth");
            XYTheme.buttonHeight = jsonObject.getInt("buttonHeight");
            XYTheme.buttonRadius = jsonObject.getInt("buttonRadius");
            XYTheme.payWidth = jsonObject.getInt("payWidth");
            XYTheme.payHeight = jsonObject.getInt("payHeight");
            XYTheme.payRadius = jsonObject.getInt("payRadius");

            XYTheme.giftWidth = jsonObject.getInt("giftWidth");
            XYTheme.giftHeight = jsonObject.getInt("giftHeight");
            XYTheme.verifyWidth = jsonObject.getInt("verifyWidth");
            XYTheme.verifyHeight = jsonObject.getInt("verifyHeight");
            XYTheme.titleHeight = jsonObject.getInt("titleHeight");
            XYTheme.UIWidth = jsonObject.getInt("UIWidth");
            XYTheme.UIHeight = jsonObject.getInt("UIHeight");
            XYTheme.UIRadius = jsonObject.getInt("UIRadius");
            XYTheme.dialogWidth = jsonObject.getInt("dialogWidth");
            XYTheme.dialogHeight = jsonObject.getInt("dialogHeight");
            XYTheme.systemWidth = jsonObject.getInt("systemWidth");
            XYTheme.systemHeight = jsonObject.getInt("systemHeight");
            XYTheme.inputWidth = jsonObject.getInt("inputWidth");
            XYTheme.inputHeight = jsonObject.getInt("inputHeight");
            XYTheme.inputRadius = jsonObject.getInt("inputRadius");
            XYTheme.floatRadioMoreThan4 = jsonObject.getInt("floatRadioMoreThan4");
            XYTheme.floatRadioLessThan4 = jsonObject.getInt("floatRadioLessThan4");
            XYTheme.bigdialogbackgroundColorWidth = jsonObject.getInt("bigdialogbackgroundColorWidth");
            XYTheme.bigdialogbackgroundColorHeight = jsonObject.getInt("bigdialogbackgroundColorHeight");
            XYTheme.littledialogbackgroundColorWidth = jsonObject.getInt("littledialogbackgroundColorWidth");
            XYTheme.littledialogbackgroundColorHeight = jsonObject.getInt("littledialogbackgroundColorHeight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike readAssetFile, this keeps the line structure. Each line after the first is prefixed
     * with a newline, so lines a and b come back as a, newline, b, with no trailing newline. It
     * reads through the application context's AssetManager using the platform default charset, and
     * returns whatever was read before any IOException.
     */
    public static String readAssetText(Context ctx, String filename) {
        AssetManager mgr = ctx.getApplicationContext().getAssets();
        StringBuffer strBuf = new StringBuffer();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        String line = "";
        try {
            is = mgr.open(filename);
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            line = reader.readLine();
            while (line != null) {
                strBuf.append(line);
                line = reader.readLine();
                if (line != null) {
                    line = "\n" + line;
                }
            }
            reader.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (isr != null)
                    isr.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strBuf.toString();
    }
}
