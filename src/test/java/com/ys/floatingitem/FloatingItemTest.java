/*
 * Tests the draggable float ball built through FloatingItemManager and the SDK's XYFloatingItems.
 * The drag and touch helpers send MotionEvents to the view. On release the item snaps to the left
 * or right edge, depending on which half of the screen its centre lies in, and y is clamped to the
 * vertical range. The side-change and location listeners report where the item ends up, and a tap
 * counts as a click. In the shake-ball tests a drag shows a hide target; only a release with the
 * finger over it removes the ball and starts XYMobileShakeActivity. The manager and
 * XYFloatingItems hold the item statically, and destroy detaches its view.
 */
package com.ys.floatingitem;

import static com.xy.common.xysdk.ui.JobTestSupport.drag;
import static com.xy.common.xysdk.ui.JobTestSupport.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.ui.XYFloatingItems;
import com.xy.common.xysdk.ui.XYMobileShakeActivity;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatingItemTest {

    @Test
    public void releaseSnapsToTheSideOfTheCentreAndReportsWhereItRests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View ball = new View(activity);
        final List<Boolean> sides = new ArrayList<>();
        final List<int[]> locations = new ArrayList<>();
        final int[] clicks = new int[1];
        // A 100 by 100 item; the snap to the edge is animated over 500 ms with a bounce.
        FloatingItem item = FloatingItemManager.with(activity).setView(ball).setWidth(100).setHeight(100)
                .setMoveType(3).setMoveStyle(500L, new BounceInterpolator())
                .setOnSideChangeListener(new OnSideChangeListener() {
                    @Override
                    public void onSideChange(View view, boolean isRight) {
                        sides.add(isRight);
                    }
                }).setOnLocationChangeListener(new OnLocationChangeListener() {
                    @Override
                    public void onLocationChange(int x, int y) {
                        locations.add(new int[]{x, y});
                    }
                }).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[0]++;
                    }
                }).setVerticalRange(50, 600).setX(0).setY(100).build();
        // Lets the build finish adding the view before the screen width is read.
        ShadowLooper.idleMainLooper();
        int screenWidth = FloatItemConfig.getScreenWidth(activity);

        // The centre passes the middle by one pixel: the item goes right, y stays where dropped.
        drag(ball, 0, 100, screenWidth / 2 - 49, 250);
        // Worked example: the left edge is dropped at screenWidth/2 - 49, so the centre is 50
        // pixels further at screenWidth/2 + 1. x snaps to screenWidth - 100, which puts the right
        // edge on the screen's edge, and y 250 is inside 50..600, so it stays.
        assertEquals(screenWidth - 100, item.getX());
        assertEquals(250, item.getY());
        // Dragged far up and left: back on the left, y held at the top of the vertical range.
        drag(ball, screenWidth - 100, 250, 100, -500);
        // Left edge at 100 puts the centre at 150, in the left half, so x snaps to 0; y -500 is
        // clamped up to the range's top of 50.
        assertEquals(0, item.getX());
        assertEquals(50, item.getY());
        // One side change for each crossing: right, then left.
        assertEquals(2, sides.size());
        assertEquals(true, sides.get(0));
        assertEquals(false, sides.get(1));
        // The last location reported is the resting place after the snap.
        assertArrayEquals(new int[]{0, 50}, locations.get(locations.size() - 1));
        // Drags never count as clicks.
        assertEquals(0, clicks[0]);

        // A tap is one click, and the item stays on its side.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 60);
        touch(ball, MotionEvent.ACTION_UP, 10, 60);
        // Runs main-looper work delayed by up to two seconds, so a posted click has run before the
        // count is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, clicks[0]);
        assertEquals(0, item.getX());

        FloatingItemManager.destroy();
        // destroy has taken the view out of its parent.
        assertEquals(null, ball.getParent());
    }

    @Test
    public void onlyADropWithTheFingerOnTheHideTargetRemovesTheBallAndOpensTheShakeScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingItem item = shakeBall(activity);
        View ball = item.getView();
        int screenWidth = FloatItemConfig.getScreenWidth(activity);

        // The target (240 dp wide, centred, bottom at 130 dp) shows during the drag, but a drop
        // below it keeps the ball.
        drag(ball, item.getX(), item.getY(), screenWidth / 2, 300);
        // XYFloatingItems still holds the same item, and no activity was started.
        assertSame(item, XYFloatingItems.get());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // y 60 puts the finger inside the target, so the release there removes the ball.
        drag(ball, item.getX(), item.getY(), screenWidth / 2, 60);
        // Once the ball is removed, get returns null.
        assertNull(XYFloatingItems.get());
        assertEquals(XYMobileShakeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDragOverTheHideTargetAndAwayKeepsTheBallWhereDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingItem item = shakeBall(activity);
        int screenWidth = FloatItemConfig.getScreenWidth(activity);

        // The finger passes over the target, then lets go below it.
        touch(item.getView(), MotionEvent.ACTION_DOWN, item.getX(), item.getY());
        // Only where the finger is at ACTION_UP decides; passing over the target on the way does
        // not remove the ball.
        touch(item.getView(), MotionEvent.ACTION_MOVE, screenWidth / 2, 60);
        touch(item.getView(), MotionEvent.ACTION_MOVE, screenWidth / 2, 300);
        touch(item.getView(), MotionEvent.ACTION_UP, screenWidth / 2, 300);
        // Lets any delayed work from the release run before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(item, XYFloatingItems.get());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The SDK's float ball on the game's screen, with shaking on, so a drag shows the hide target. */
    private static FloatingItem shakeBall(Activity activity) {
        // The ball is built for StringUtils.gameActivity, and the shake screen is started from it.
        StringUtils.gameActivity = activity;
        // With shaking on, a drag shows the hide target.
        StringUtils.isHadShake = true;
        // Gives the theme colours fixed values before the ball is built.
        XYTheme.mainColor = "#FF6A00";
        XYTheme.floatBacKColor = "#99000000";
        // Builds and shows the ball; idling the looper then finishes adding it, so get returns it.
        XYFloatingItems.refreshFloatingItem(activity);
        ShadowLooper.idleMainLooper();
        return XYFloatingItems.get();
    }
}
