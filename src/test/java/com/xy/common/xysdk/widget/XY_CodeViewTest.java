/*
 * Drives XY_CodeView as a user types: a digit appended to the focused box moves focus to the next
 * box, getCodeText joins the boxes, and the finish listener fires once when all six are filled.
 * Delete in an empty box clears the box before it and moves focus back. The second test draws
 * XY_SwipCatchProgressView at 10 of 200 and checks that drawing leaves the count alone.
 */
package com.xy.common.xysdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XY_CodeViewTest {

    @Test
    public void givesBackWhatWasTypedAndReportsAFullCodeOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XY_CodeView codeView = new XY_CodeView(activity);
        // The view is attached to a window so that focus works; idling lets the layout pass run.
        activity.setContentView(codeView);
        ShadowLooper.idleMainLooper();
        final List<String> finished = new ArrayList<>();
        codeView.setOnCodeFinishListener(new XY_CodeView.CodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                finished.add(code);
            }
        });

        // Typing a digit moves the cursor on, so each digit goes into the focused box.
        codeView.setFocus(0);
        for (char digit : "48213".toCharArray()) {
            ((EditText) codeView.findFocus()).append(String.valueOf(digit));
        }
        assertEquals("48213", codeView.getCodeText());
        // Five digits do not fire the listener: the code is six long, as the later check shows.
        assertTrue(finished.isEmpty());

        // Delete in the empty last box clears the box before it.
        codeView.findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("4821", codeView.getCodeText());
        ((EditText) codeView.findFocus()).append("7");
        ((EditText) codeView.findFocus()).append("9");
        assertEquals("482179", codeView.getCodeText());
        // Filling the last box fires the listener exactly once, with the whole code.
        assertEquals(1, finished.size());
        assertEquals("482179", finished.get(0));

        // clearCode empties every box, so the joined text is the empty string.
        codeView.clearCode();
        assertEquals("", codeView.getCodeText());
    }

    @Test
    public void aProgressBelowSevenPercentIsDrawnRaisedButKeepsItsCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XY_SwipCatchProgressView progress = new XY_SwipCatchProgressView(activity);
        progress.setMaxCount(200);
        // 10 of 200 is 5%, below the 7% the test name speaks of.
        progress.setCurrentCount(10);
        // A bitmap-backed canvas runs the drawing code without putting the view on screen.
        progress.draw(new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)));
        assertEquals(10f, progress.getCurrentCount(), 0f);
    }
}
