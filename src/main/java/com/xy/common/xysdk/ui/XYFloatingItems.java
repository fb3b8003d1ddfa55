/*
 * Builds and manages the SDK's draggable floating item through FloatingItemManager, showing either
 * a 50dp ball or, when FloatItemConfig.isMenuOpen is set, a 275dp-wide menu. The item's position,
 * side and dock edge are stored in the "floating_item" SharedPreferences file. getLastLocation
 * reads them back before each build and, as it does so, sets FloatItemConfig.isRight and a dock
 * flag; setLastLocation writes them each time a move ends. After a shake, dragging the closed ball
 * shows a drop target at the top of the game activity, and dropping onto it removes the item for
 * good. State is shared through static fields on FloatItemConfig and StringUtils, so
 * StringUtils.gameActivity must already be set.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.ys.floatingitem.FloatItemConfig;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.FloatingItemManager;
import com.ys.floatingitem.OnLocationChangeListener;
import com.ys.floatingitem.OnMoveListener;
import com.ys.floatingitem.OnSideChangeListener;

public class XYFloatingItems {

    public static final String SP_NAME_FLOATING = "floating_item";
    public static final String SP_KEY_FLOATING_X = "floating_x";
    public static final String SP_KEY_FLOATING_Y = "floating_y";
    private static boolean isRightSide;
    /**
     * Drop-target overlay that showHideView inflates and adds to the game activity; removeHideView
     * hides it and detaches it again.
     */
    private static View hideView;
    /**
     * Icon inside hideView; updateHideTarget swaps its image while the ball is over the target.
     */
    private static ImageView hideIcon;
    /**
     * Pixel bounds of the drop target, set by getHideViewXY. For example, a 1080px screen at
     * density 3 gives left (1080-720)/2=180, right 900 and bottom 390.
     */
    static int hideViewLeft, hideViewRight, hideViewBottom;

    /**
     * Picks the right or left menu layout from FloatItemConfig.isRight, so the side flag must be
     * up to date before the menu view is taken.
     */
    private static View getOpenMenuView(Context context) {
        return FloatItemConfig.isRight ?
                FloatingViewFactory.getInstance().getRightMenuView() : FloatingViewFactory.getInstance().getLeftMenuView();
    }

    /**
     * Puts the dock flags back to left-only and stores defaultX,200. The next build then starts
     * there instead of at the spot where the item was hidden.
     */
    private static void resetFloatState() {
        FloatItemConfig.dockBottom = false;
        FloatItemConfig.dockTop = false;
        FloatItemConfig.dockLeft = true;
        FloatItemConfig.dockRight = false;
        setLastLocation(StringUtils.gameActivity, FloatItemConfig.defaultX, 200);
    }

    /**
     * Configures and builds a new floating item. Callers should destroy the old one first, as
     * refreshFloatingItem does.
     */
    protected static void showFloatingItem(final Context context, final View.OnClickListener clickListener) {

        // Orientation is read from the game activity, not from the context that was passed in.
        FloatItemConfig.isLandscape = StringUtils.getOrentaionLandscape(StringUtils.gameActivity);

        FloatItemConfig.itemWidth = DensityUtils.dip2px(context, 50);
        FloatItemConfig.itemHeight = DensityUtils.dip2px(context, 50);

        // The factory must be initialised before its ball or menu views are requested below.
        FloatingViewFactory.getInstance().init(context);

        // VIP status is only read for a logged-in user; otherwise it stays false.
        boolean isVip = false;
        if (XYLoginCenter.instance().isLogined()) {
            isVip = XYLoginCenter.instance().getUserInfo().isVip();
        }

        View menuView;
        View touchView;
        int menuWidth, menuHeight;

        // The open menu is 275dp wide and sizes its own height, but drags are only picked up on
        // the "float_menu_left_iv" view inside it.
        if (FloatItemConfig.isMenuOpen) {
            menuView = getOpenMenuView(context);
            touchView = menuView.findViewById(ResourceUtils.getIdentifier(context, "id", "float_menu_left_iv"));
            menuWidth = DensityUtils.dip2px(context, 275);
            menuHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            //加载menuView
            menuView = getBallView(context);
            // The closed ball is its own touch target at 50x50dp, the same size as itemWidth and
            // itemHeight.
            touchView = menuView;
            menuWidth = DensityUtils.dip2px(context, 50);
            menuHeight = DensityUtils.dip2px(context, 50);
        }

        // Side changes pick which menu layout is used. A finished move saves the position and
        // resolves any drop on the target. Moves of the closed ball update the target's highlight.
        final FloatingItemManager.Builder builder = FloatingItemManager.with(context).setView(menuView).setTouchView(touchView).setWidth(menuWidth).setHeight(menuHeight).
                setMoveType(3).setMoveStyle(500L, new BounceInterpolator()).setFilter(false, XYLoginThemeActivity.class, FloatActivity.class).setShowOnDesktop(false)
                .setOnSideChangeListener(new OnSideChangeListener() {
                    @Override
                    public void onSideChange(View view, boolean isRight) {
                        if (FloatItemConfig.isLandscape) {
                            updateFloatStateByPosition(context, isRight);
                        } else {
                            updateFloatStateByFlag(context, isRight);
                        }
                    }
                }).setOnLocationChangeListener(new OnLocationChangeListener() {
                    @Override
                    public void onLocationChange(int x, int y) {
                        Logger.logNotice("setLocationChangeListener:" + x + "||y:" + y + "||isMenuOpen:" + FloatItemConfig.isMenuOpen);
                        setLastLocation(context, x, y);
                        // Runs after the position is saved. If the drop landed on the target, this
                        // call destroys the item and resets its saved position.
                        removeHideView();
                    }
                }).setOnMoveListener(new OnMoveListener() {
                    @Override
                    public void onMove(int x, int y) {
                        Logger.logNotice("setMoveListener:" + x + "||y:" + y + "||isMenuOpen:" + FloatItemConfig.isMenuOpen);
                        // Only the closed ball can be dropped onto the hide target.
                        if (!FloatItemConfig.isMenuOpen) {
                            updateHideTarget(x, y);
                        }
                    }
                }).setOnClickListener(clickListener);

        // Limits vertical movement to between 25dp below the top and 100dp above the bottom of the
        // screen.
        int safeTop = DensityUtils.dip2px(context, 25);
        int safeBottom = FloatItemConfig.getScreenHeight(context) - DensityUtils.dip2px(context, 100);

        builder.setVerticalRange(safeTop, safeBottom);

        // Besides the coordinates, this call also sets FloatItemConfig.isRight and a dock flag
        // before the item is built.
        final int[] lastPosition = getLastLocation(context);


        // Only -1,-1 (nothing saved) uses the default placement. If just one coordinate is
        // negative, the saved values are still used.
        if (lastPosition[0] < 0 && lastPosition[1] < 0) {
            //纵向模式
            if (!FloatItemConfig.isLandscape) {
                builder.setXByRatio(0, 0.0F).setYByRatio(1, 0.3f);
            } else {
                //横向模式
                builder.setX(FloatItemConfig.defaultX).setY(200);
            }
        } else {
            int screenWidth = FloatItemConfig.getScreenWidth(context);
            // True when the item's centre lies past the middle of the screen. For example, screen
            // 1080 and width 150: x=500 gives 1150>1080 (right), while x=400 gives 950 (left).
            boolean onRightHalf = lastPosition[0] * 2 + menuWidth > screenWidth;
            //   加上悬浮窗的宽度就是屏幕宽度 简单说就是在右边
            if (!FloatItemConfig.isLandscape) {
                // In portrait, a VIP item on the right half snaps to the right edge
                // (1080-150=930). Its y moves up 30dp unless isRightSide is set.
                if (onRightHalf && isVip) {
                    int safeDistance = DensityUtils.dip2px(context, 30);

                    int mainX = screenWidth - menuWidth;

                    int mainY = isRightSide ? lastPosition[1] : lastPosition[1] - safeDistance;

                    builder.setX(mainX).setY(mainY);
                } else {
                    builder.setX(lastPosition[0]).setY(lastPosition[1]);
                }
            } else {
                builder.setX(lastPosition[0]).setY(lastPosition[1]);
            }
        }

        builder.build();
    }

    private static View getBallView(Context context) {
        return FloatingViewFactory.getInstance().getFloatView();
    }

    /**
     * Opens the user centre, then lets VipServiceCenter decide whether to show its own floating
     * ball.
     */
    private static void onFloatClick(Activity activity, View.OnClickListener clickListener) {
        Logger.logDebug("onClick viewOnclic" + FloatItemConfig.isMenuOpen);
        XYSdk.getXYUserCenter(activity);
        VipServiceCenter.getInstance().showFloatingBallIfNeeded(activity);
    }


    /**
     * Portrait side rule. When the library reports the left side, isRight still becomes true if an
     * item exists, the menu is open and x is within 275dp of the right edge. For example,
     * 1080-825=255, so x=300 counts as right. In every other case the library's side is used.
     */
    private static void updateFloatStateByFlag(Context context, boolean isRight) {
        if (!isRight && !StringUtils.getOrentaionLandscape(StringUtils.gameActivity)) {
            int screenWidth = FloatItemConfig.getScreenWidth(context);
            int safeDistance = DensityUtils.dip2px(context, 275);
            FloatItemConfig.isRight = !(get() == null ||
                    !(get().getX() >= screenWidth - safeDistance) || !FloatItemConfig.isMenuOpen);
        } else {
            FloatItemConfig.isRight = isRight;
        }
        FloatingViewFactory.getInstance().updateSide(FloatItemConfig.isRight);
    }

    public static void create(Activity activity) {
        refreshFloatingItem(activity);
    }

    /**
     * Landscape side rule. It works like the portrait rule but also counts as right when the menu
     * is open and FloatItemConfig.lastX is past the middle of the screen.
     */
    private static void updateFloatStateByPosition(Context context, boolean isRight) {
        if (!isRight) {
            int screenWidth = FloatItemConfig.getScreenWidth(context);
            int safeDistance = DensityUtils.dip2px(context, 275);
            int screen = FloatItemConfig.getScreenWidth(context);
            FloatItemConfig.isRight = !(get() == null ||
                    !(get().getX() >= screenWidth - safeDistance) || !FloatItemConfig.isMenuOpen) ||
                    (FloatItemConfig.lastX > screen / 2 && FloatItemConfig.isMenuOpen);
        } else {
            FloatItemConfig.isRight = isRight;
        }
        FloatingViewFactory.getInstance().updateSide(FloatItemConfig.isRight);
    }

    /**
     * Destroys the manager only when an item exists, so calling this with no item does nothing.
     */
    public static void destroy() {
        if (get() != null) {
            FloatingItemManager.destroy();
        }
    }

    public static void disappear() {
        if (get() != null) {
            get().hide();
        }
    }

    public static void display() {
        if (get() != null) {
            get().show();
        }
    }

    /**
     * Returns the manager's current item, or null when none is built; every caller here checks for
     * null except saveDockedLocation.
     */
    public static FloatingItem get() {
        return FloatingItemManager.get();
    }

    /**
     * Centres a 240dp-wide target horizontally and sets its lower limit at 130dp. It only runs
     * once the overlay exists.
     */
    public static void getHideViewXY(Context context) {
        if (hideView != null) {
            int deviceWidth = FloatItemConfig.getScreenWidth(context);
            FloatItemConfig.getScreenHeight(context);
            hideViewLeft = (deviceWidth - DensityUtils.dip2px(context, 240)) / 2;
            hideViewRight = hideViewLeft + DensityUtils.dip2px(context, 240);
            hideViewBottom = DensityUtils.dip2px(context, 130);
        }
    }

    /**
     * A null context gives -1,-1, which showFloatingItem treats as no saved position.
     */
    public static int[] getLastLocation(Context context) {
        if (context == null) {
            return new int[]{-1, -1};
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME_FLOATING, Context.MODE_PRIVATE);
        int x = sp.getInt(SP_KEY_FLOATING_X, -1);
        int y = sp.getInt(SP_KEY_FLOATING_Y, -1);
        FloatItemConfig.isRight = sp.getBoolean("floating_isRight", false);
        // Dock codes are 1 top, 2 bottom, 3 right and 4 left (the default), matching
        // setLastLocation. The matching flag is only switched on here; the other flags keep their
        // current values.
        int dockCode = sp.getInt("floating_BuyXY", 4);
        switch (dockCode) {
            case 1:
                FloatItemConfig.dockTop = true;
                break;
            case 2:
                FloatItemConfig.dockBottom = true;
                break;
            case 3:
                FloatItemConfig.dockRight = true;
                break;
            case 4:
                FloatItemConfig.dockLeft = true;
                break;
        }
        return new int[]{x, y};
    }

    /**
     * Calls get() without a null check, so it requires a live item. While the menu is open on the
     * left, or docked left, y comes from menuY instead.
     */
    public static void saveDockedLocation(Activity activity) {
        int x = XYFloatingItems.get().getX();
        int y = XYFloatingItems.get().getY();
        if (FloatItemConfig.isMenuOpen && (!FloatItemConfig.isRight || FloatItemConfig.dockLeft)) {
            y = FloatItemConfig.menuY;
        }
        // Adjusts the position once for the dock edge: bottom moves y up by 75, otherwise left
        // sets x=20; top sets y=0; right moves x left by 75 (1000 becomes 925). needAdjust is then
        // cleared.
        if (FloatItemConfig.needAdjust) {
            if (FloatItemConfig.dockBottom) {
                y = y - 75;
            } else if (FloatItemConfig.dockLeft) {
                x = 20;
            }
            if (FloatItemConfig.dockTop) {
                y = 0;
            }
            if (FloatItemConfig.dockRight) {
                x = x - 75;
            }
        }
        FloatItemConfig.needAdjust = false;
        XYFloatingItems.setLastLocation(activity, x, y);
    }

    /**
     * Does nothing until a shake has been detected. On the first move it adds the overlay.
     */
    public static void updateHideTarget(int x, int y) {
        Logger.logNotice("isHideFloat isHadShake:" + StringUtils.isHadShake + "||StringUtils.isShowHideVie:"
                + StringUtils.isShowHideView);
        if (StringUtils.isHadShake) {
            if (!StringUtils.isShowHideView) {
                showHideView(StringUtils.gameActivity);
            }
            //隐藏悬浮窗
            if ((x >= hideViewLeft && x <= hideViewRight) && y <= hideViewBottom && !FloatItemConfig.isMenuOpen) {
                hideView.setBackground(ViewStyleUtils.createRoundBackground(StringUtils.gameActivity, XYTheme.mainColor, XYTheme.UIRadius));
                hideIcon.setImageResource(ResourceUtils.getIdentifier(StringUtils.gameActivity, "drawable", "xyyou3_open"));
                StringUtils.isMobileShakeActivity = true;
            } else {
                hideView.setBackground(ViewStyleUtils.createRoundBackground(StringUtils.gameActivity, XYTheme.floatBacKColor, XYTheme.UIRadius));
                StringUtils.isMobileShakeActivity = false;
            }
        }
    }

    /**
     * Always rebuilds from scratch: the old item is destroyed, then a new one is shown whose click
     * opens the user centre.
     */
    public static void refreshFloatingItem(final Activity activity) {
        Logger.logDebug("onClick refreshFloatingItem");
        destroy();
        showFloatingItem(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logDebug("onClick" + FloatItemConfig.isLandscape);
                onFloatClick(activity, this);
            }
        });
    }

    /**
     * Runs when a move ends. It detaches a visible overlay and clears isShowHideView so the next
     * drag adds a fresh one.
     */
    public static void removeHideView() {
        if (StringUtils.isHadShake) {
            if (hideView != null && hideView.getVisibility() == View.VISIBLE) {
                hideView.setVisibility(View.GONE);
                ((ViewGroup) hideView.getParent()).removeView(hideView);
                StringUtils.isShowHideView = false;
            }
            Logger.logDebug("setLocationChangeListener:" + StringUtils.isMobileShakeActivity);
            // The drop landed on the target. The item is hidden permanently: it is destroyed, its
            // position is reset and isForeverHideFloat is stored.
            if (StringUtils.isMobileShakeActivity) {
                StringUtils.isHideFloat = true;
                destroy();
                resetFloatState();
                SharedPreferencesUtil.setParam(StringUtils.gameActivity, "isForeverHideFloat", true);
                // The shake screen opens unless this preference has been stored as false; it
                // defaults to true.
                boolean isMobileShakeActivity = (Boolean) SharedPreferencesUtil.getParam(StringUtils.gameActivity, "isMobileShakeActivity", true);
                if (isMobileShakeActivity) {
                    StringUtils.gameActivity.startActivity(new Intent(StringUtils.gameActivity, XYMobileShakeActivity.class));
                    StringUtils.isMobileShakeActivity = false;
                }
            }
        }
    }
    /**
     * Ignores a null context. Later puts overwrite earlier ones in the same editor, so the stored
     * dock code gives right priority over top, and top over bottom or left. With no dock flag set,
     * the old code is kept. apply() writes asynchronously.
     */
    public static void setLastLocation(Context context, int x, int y) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(SP_NAME_FLOATING, Context.MODE_PRIVATE).edit();
        edit.putInt(SP_KEY_FLOATING_X, x);
        edit.putInt(SP_KEY_FLOATING_Y, y);
        edit.putBoolean("floating_isRight", FloatItemConfig.isRight);

        if (FloatItemConfig.dockBottom) {
            edit.putInt("floating_BuyXY", 2);
        } else if (FloatItemConfig.dockLeft) {
            edit.putInt("floating_BuyXY", 4);
        }
        if (FloatItemConfig.dockTop) {
            edit.putInt("floating_BuyXY", 1);
        }
        if (FloatItemConfig.dockRight) {
            edit.putInt("floating_BuyXY", 3);
        }
        edit.apply();
    }

    /**
     * Adds a 240x60dp overlay, centred 20dp below the top, to the game activity rather than to the
     * given context, then computes its bounds. isShowHideView stops updateHideTarget from adding
     * it twice.
     */
    public static void showHideView(Context context) {

        Logger.logNotice(" showHideView");

        hideView = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier(context, "layout", "xyyou2_hide_float"), null);
        hideView.setBackground(ViewStyleUtils.createRoundBackground(context, XYTheme.floatBacKColor, XYTheme.UIRadius));
        hideIcon = hideView.findViewById(ResourceUtils.getIdentifier(context, "id", "iv_hide"));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dip2px(context, 240),
                DensityUtils.dip2px(context, 60)
        );
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;  // 居中显示
        layoutParams.topMargin = DensityUtils.dip2px(context, 20);
        StringUtils.isShowHideView = true;

        StringUtils.gameActivity.addContentView(hideView, layoutParams);
        getHideViewXY(context);
    }
}
