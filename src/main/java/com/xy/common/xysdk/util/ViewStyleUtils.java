package com.xy.common.xysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XYTheme;

import java.io.InputStream;

/**
 * Styles views with the theme values of XYTheme. Sizes are dp (text sizes sp), colours are
 * "#rrggbb" strings, and an empty colour means none. A width and height of 0 keep the view's size.
 * Several names do the same job; they are kept as the screens call them.
 */
public class ViewStyleUtils {

    /**
     * Told when bindPasswordLevel's password field gets text (onShow), changes (onChange) or is
     * emptied (onHide).
     */
    public interface ViewStateListener {
        void onShow();

        void onChange();

        void onHide();
    }

    /**
     * A TextView gets the text size and colour; any other view (a divider) gets the colour as its
     * background.
     */
    public static void setTextStyle(View view, int size, String color) {
        if (!(view instanceof TextView)) {
            setBackgroundColor(view, color);
            return;
        }
        ((TextView) view).setTextSize(size);
        if (!TextUtils.isEmpty(color)) {
            ((TextView) view).setTextColor(Color.parseColor(color));
        }
    }

    public static void applyTextStyle(View view, int size, String color) {
        setTextStyle(view, size, color);
    }

    public static void applyStyle(View view, int size, String color) {
        setTextStyle(view, size, color);
    }

    public static void setViewColor(View view, int size, String color) {
        setTextStyle(view, size, color);
    }

    public static void setEditTextStyle(EditText editText, int size, String textColor, String hintColor) {
        setTextStyle(editText, size, textColor);
        if (!TextUtils.isEmpty(hintColor)) {
            editText.setHintTextColor(Color.parseColor(hintColor));
        }
    }

    public static void setInputStyle(EditText editText, int size, String textColor, String hintColor) {
        setEditTextStyle(editText, size, textColor, hintColor);
    }

    public static void applyEditTextStyle(EditText editText, int size, String textColor, String hintColor) {
        setEditTextStyle(editText, size, textColor, hintColor);
    }

    /**
     * Sizes the view and sets the image AssetImages.assetDir + assetFile as its background. An
     * empty file name leaves the background as it is.
     */
    public static void setBackgroundImage(Context context, View view, int width, int height, String assetFile) {
        resize(context, view, width, height);
        setBackgroundImage(context, view, assetFile);
    }

    public static void setBackgroundImage(Context context, View view, String assetFile) {
        if (!TextUtils.isEmpty(assetFile)) {
            view.setBackground(AssetImages.loadDrawable(context, assetFile));
        }
    }

    public static void setImageBackground(Context context, View view, int width, int height, String assetFile) {
        setBackgroundImage(context, view, width, height, assetFile);
    }

    public static void setScaledBackgroundImage(Context context, View view, int width, int height, String assetFile) {
        setBackgroundImage(context, view, width, height, assetFile);
    }

    public static void applyBackground(Context context, View view, int width, int height, String assetFile) {
        setBackgroundImage(context, view, width, height, assetFile);
    }

    public static void applyBackgroundImage(Context context, View view, int width, int height, String assetFile) {
        setBackgroundImage(context, view, width, height, assetFile);
    }

    public static void setDialogBackground(Context context, View view, int width, int height, String assetFile) {
        setBackgroundImage(context, view, width, height, assetFile);
    }

    public static void applyImageBackground(Context context, View view, int width, int height, String assetFile) {
        setBackgroundImage(context, view, width, height, assetFile);
    }

    /**
     * Sizes the view and gives back a rounded rectangle filled with fillColor; the caller sets it
     * as the background.
     */
    public static GradientDrawable createBackground(Context context, View view, int width, int height, String fillColor, float radius) {
        return createBackground(context, view, width, height, 0, "", fillColor, radius, radius, radius, radius);
    }

    public static GradientDrawable createRoundedBackground(Context context, View view, int width, int height, String fillColor, float radius) {
        return createBackground(context, view, width, height, fillColor, radius);
    }

    public static GradientDrawable createRoundBackground(Context context, View view, int width, int height, String fillColor, float radius) {
        return createBackground(context, view, width, height, fillColor, radius);
    }

    public static GradientDrawable createRoundRectDrawable(Context context, View view, int width, int height, String fillColor, float radius) {
        return createBackground(context, view, width, height, fillColor, radius);
    }

    public static GradientDrawable createBackgroundDrawable(Context context, View view, int width, int height, String fillColor, float radius) {
        return createBackground(context, view, width, height, fillColor, radius);
    }

    public static GradientDrawable createShapeBackground(Context context, View view, int width, int height, String fillColor, float radius) {
        return createBackground(context, view, width, height, fillColor, radius);
    }

    public static GradientDrawable createShapeDrawable(Context context, View view, int width, int height, String fillColor, float radius) {
        return createBackground(context, view, width, height, fillColor, radius);
    }

    public static GradientDrawable createRoundBackground(Context context, String fillColor, float radius) {
        return createBackground(context, null, 0, 0, 0, "", fillColor, radius, radius, radius, radius);
    }

    /**
     * A rounded rectangle with an outline of strokeWidth dp in strokeColor, filled with fillColor.
     */
    public static GradientDrawable createStrokeDrawable(Context context, int strokeWidth, String strokeColor, String fillColor, float radius) {
        return createBackground(context, null, 0, 0, strokeWidth, strokeColor, fillColor, radius, radius, radius, radius);
    }

    public static GradientDrawable createStrokeBackground(Context context, int strokeWidth, String strokeColor, String fillColor, float radius) {
        return createStrokeDrawable(context, strokeWidth, strokeColor, fillColor, radius);
    }

    public static GradientDrawable createBackground(Context context, int strokeWidth, String strokeColor, String fillColor, float radius) {
        return createStrokeDrawable(context, strokeWidth, strokeColor, fillColor, radius);
    }

    public static GradientDrawable createRoundedBackground(Context context, int strokeWidth, String strokeColor, String fillColor, float radius) {
        return createStrokeDrawable(context, strokeWidth, strokeColor, fillColor, radius);
    }

    public static GradientDrawable createSolidBackground(Context context, int strokeWidth, String strokeColor, String fillColor, float radius) {
        return createStrokeDrawable(context, strokeWidth, strokeColor, fillColor, radius);
    }

    public static GradientDrawable createColorDrawable(Context context, int strokeWidth, String strokeColor, String fillColor, float radius) {
        return createStrokeDrawable(context, strokeWidth, strokeColor, fillColor, radius);
    }

    /**
     * Sizes the view (when it is given) and gives back a rectangle with an outline and fill, and
     * the corner radii top left, top right, bottom right, bottom left.
     */
    public static GradientDrawable createBackground(Context context, View view, int width, int height, int strokeWidth, String strokeColor, String fillColor,
                                                    float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (view != null) {
            resize(context, view, width, height);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (!TextUtils.isEmpty(fillColor)) {
            drawable.setColor(Color.parseColor(fillColor));
        }
        if (strokeWidth > 0 && !TextUtils.isEmpty(strokeColor)) {
            drawable.setStroke(dpToPx(context, strokeWidth), Color.parseColor(strokeColor));
        }
        float tl = dpToPx(context, topLeft), tr = dpToPx(context, topRight), br = dpToPx(context, bottomRight), bl = dpToPx(context, bottomLeft);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    public static GradientDrawable createStrokeBackground(Context context, View view, int width, int height, int strokeWidth, String strokeColor, String fillColor,
                                                          float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return createBackground(context, view, width, height, strokeWidth, strokeColor, fillColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static GradientDrawable createRoundedBackground(Context context, View view, int width, int height, int strokeWidth, String strokeColor, String fillColor,
                                                           float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return createBackground(context, view, width, height, strokeWidth, strokeColor, fillColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static GradientDrawable createButtonBackground(Context context, View view, int width, int height, int strokeWidth, String strokeColor, String fillColor,
                                                          float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return createBackground(context, view, width, height, strokeWidth, strokeColor, fillColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static GradientDrawable createBackground(Context context, View view, int width, int height, String fillColor,
                                                    float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return createBackground(context, view, width, height, 0, "", fillColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * Rates the password as it is typed: 1 for one kind of character (or fewer than 6 characters),
     * 2 for two kinds, 3 for letters, digits and symbols. The low, middle and high views light up
     * in the theme's level colours up to the rating, and explainText names it.
     */
    public static void bindPasswordStrength(Context context, EditText passwordEdit, TextView lowText, TextView middleText, TextView highText, TextView explainText) {
        bindPasswordLevel(context, passwordEdit, lowText, middleText, highText, explainText, null);
    }

    public static void bindPasswordLevel(Context context, final EditText passwordEdit, final TextView lowText, final TextView middleText, final TextView highText,
                                         final TextView explainText, final ViewStateListener listener) {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                int level = 0;
                if (password.matches(".*[0-9].*")) level++;
                if (password.matches(".*[a-zA-Z].*")) level++;
                if (password.matches(".*[^0-9a-zA-Z].*")) level++;
                if (password.length() < 6 && level > 1) level = 1;
                setBackgroundColor(lowText, level >= 1 ? XYTheme.lowLevelColor : XYTheme.theDividerColor);
                setBackgroundColor(middleText, level >= 2 ? XYTheme.middleLevelColor : XYTheme.theDividerColor);
                setBackgroundColor(highText, level >= 3 ? XYTheme.highLevelColor : XYTheme.theDividerColor);
                explainText.setText(level == 0 ? "" : (level == 1 ? "弱" : (level == 2 ? "中" : "强")));
                if (listener != null) {
                    if (level == 0) {
                        listener.onHide();
                    } else {
                        listener.onShow();
                        listener.onChange();
                    }
                }
            }
        });
    }

    /**
     * Decodes an image from the assets by its full path, or gives null when it cannot be read.
     */
    public static Bitmap decodeAssetBitmap(Context context, String assetPath) {
        try {
            InputStream stream = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the theme image assetFile in the ImageView. The only caller passes false for the last
     * argument, which changes nothing here.
     */
    public static void loadImage(Context context, ImageView imageView, String assetFile, boolean unused) {
        imageView.setImageBitmap(AssetImages.loadBitmap(context, assetFile));
    }

    private static void setBackgroundColor(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    private static void resize(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && width > 0 && height > 0) {
            params.width = dpToPx(context, width);
            params.height = dpToPx(context, height);
            view.setLayoutParams(params);
        }
    }

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
