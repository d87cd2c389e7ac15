/*
 * Places a 100 by 100 view inside a FrameLayout set as a started Activity's content, then advances
 * the main looper's clock so ViewVisibilityPoller's checks run. The listener appends each report
 * to heard, and its boolean return is taken as whether to keep polling.
 */
package com.startapp.sdk.adsbase.visibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityPollerTest {
    private final List<Boolean> heard = new ArrayList<>();
    private FrameLayout content;
    private View view;

    @Before
    public void showView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        view = new View(activity);
        content.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(content);
        // Idling at zero runs pending layout, so content has a width before a test reads it.
        idleFor(0);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void listenerHearsVisibilityUntilGone() {
        new ViewVisibilityPoller(view, 0, heard::add);
        idleFor(100);
        view.setVisibility(View.GONE);
        idleFor(100);
        // Exactly one true while shown, then one false after GONE, within the 200 ms advanced.
        assertEquals(List.of(true, false), heard);
    }

    @Test
    public void pollingStopsWhenListenerDeclinesOrOnCancel() {
        // List.add always returns true, so this listener returns false and only one report arrives
        // in 1000 ms.
        new ViewVisibilityPoller(view, 0, visible -> !heard.add(visible));
        idleFor(1000);
        assertEquals(1, heard.size());

        // This listener keeps polling, so heard grows from 1 to 2 within 100 ms and stays at 2
        // after cancel.
        ViewVisibilityPoller poller = new ViewVisibilityPoller(view, 0, heard::add);
        idleFor(100);
        poller.cancel();
        idleFor(1000);
        assertEquals(2, heard.size());
    }

    @Test
    public void partlyOffScreenViewIsVisibleOnlyInPartialMode() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        // With leftMargin set to the width minus 50, only 50 of the view's 100 pixels stay on
        // screen. Mode 0 then reports true, while mode 1 needs the full 100 and reports false,
        // listed in creation order.
        params.leftMargin = content.getWidth() - 50;
        view.setLayoutParams(params);
        new ViewVisibilityPoller(view, 0, visible -> !heard.add(visible));
        new ViewVisibilityPoller(view, 1, visible -> !heard.add(visible));
        idleFor(100);
        assertEquals(List.of(true, false), heard);
    }
}
