/*
 * Process-wide theme held only in static fields, so one loaded theme applies to every screen until
 * another load replaces it. Colours are kept as strings to be parsed where they are used. Sizes
 * are plain ints in dp or sp, and each screen converts them to pixels itself. Fields that are
 * never loaded stay null or 0.
 */
package com.xy.common.xysdk.data;

/**
 * The current theme: colours ("#rrggbb" or "#aarrggbb") and sizes in dp or sp, read from the
 * asset "<theme>/XYTheme" by util/AssetThemeUtil.loadTheme.
 */
public class XYTheme {

    /**
     * Colour fields: strings such as "#rrggbb", null until a theme sets them.
     */
    public static String transparent;
    public static String mainColor;
    public static String tipDialogColor;
    public static String floatBacKColor;
    public static String primaryColor;
    public static String secondaryColor;
    public static String supportColor;
    public static String backgroundColor;
    public static String selectorbackgroundColor;
    public static String buttonColor;
    public static String titleColor;
    public static String lowLevelColor;
    public static String middleLevelColor;
    public static String highLevelColor;
    public static String highlightColor;
    public static String highlightTextColor;
    public static String theDividerColor;
    public static String enterTextColor;
    public static String thematicAuxiliaryColor;
    public static String uidbgColor;

    /**
     * Size fields: plain ints; a missing value stays 0.
     */
    public static int loginTipSize;
    public static int accountSize;
    public static int buttonSize;
    public static int giftSize;
    public static int buttonWidth;
    public static int buttonHeight;
    public static int buttonRadius;
    public static int payWidth;
    public static int payHeight;
    public static int payRadius;
    public static int giftWidth;
    public static int giftHeight;
    public static int verifyWidth;
    public static int verifyHeight;
    public static int titleHeight;
    public static int UIWidth;
    public static int UIHeight;
    public static int UIRadius;
    public static int dialogWidth;
    public static int dialogHeight;
    public static int systemWidth;
    public static int systemHeight;
    public static int inputWidth;
    public static int inputHeight;
    public static int inputRadius;
    /**
     * Two corner values for the float ball, chosen by whether its menu has more than four items or
     * fewer.
     */
    public static int floatRadioMoreThan4;
    public static int floatRadioLessThan4;
    public static int bigdialogbackgroundColorWidth;
    public static int bigdialogbackgroundColorHeight;
    public static int littledialogbackgroundColorWidth;
    public static int littledialogbackgroundColorHeight;
}
