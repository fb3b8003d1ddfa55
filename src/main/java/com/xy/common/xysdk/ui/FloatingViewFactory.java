/*
 * A lazily created singleton that builds the floating ball and the side menu from one Context set
 * by init. The menu is inflated once and reused. Asking for the left or right menu only flips its
 * layout direction. init must run before any view is requested, and calling it again drops the
 * cached menu, so the next request inflates it with the new Context.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

/**
 * Makes the views XYFloatingItems floats: the closed ball and the open side menu.
 */
class FloatingViewFactory {
    private static FloatingViewFactory instance;
    private Context context;
    /**
     * Cached after the first inflate. init sets it back to null.
     */
    private View menuView;

    static FloatingViewFactory getInstance() {
        if (instance == null) {
            instance = new FloatingViewFactory();
        }
        return instance;
    }

    void init(Context context) {
        this.context = context;
        this.menuView = null;
    }

    /**
     * The closed ball: the game's icon on a round background.
     */
    View getFloatView() {
        ImageView ball = new ImageView(context);
        // The host application's own icon, loaded through its ApplicationInfo and PackageManager.
        ball.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        // 25 is passed as the rounding value for the background.
        ball.setBackground(ViewStyleUtils.createRoundBackground(context, XYTheme.floatBacKColor, 25));
        return ball;
    }

    View getLeftMenuView() {
        return getMenuView(false);
    }

    View getRightMenuView() {
        return getMenuView(true);
    }

    /**
     * The open menu; its float_menu_left_iv child takes the drag and sits on the docked side.
     */
    private View getMenuView(boolean isRight) {
        if (menuView == null) {
            menuView = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier(context, "layout", "xyyou2_float_menu"), null);
        }
        // Runs on every request, so a cached menu takes the side of the latest call.
        updateSide(isRight);
        return menuView;
    }

    void updateSide(boolean isRight) {
        if (menuView != null) {
            // RTL mirrors the layout, so one menu view serves both edges. Before the first menu
            // request there is nothing to flip.
            menuView.setLayoutDirection(isRight ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }
}
