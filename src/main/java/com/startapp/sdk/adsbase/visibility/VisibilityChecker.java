package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells whether a view is on screen. The check modes: 0 asks for some part of the view to be on
 * screen, 1 for all of it.
 */
public final class VisibilityChecker {

    /**
     * @param view      The view to check; null, as for a view already collected, is not visible.
     * @param checkMode 0 for some part of the view on screen, 1 for all of it.
     * @return {@code true} if the view is shown and on screen as the mode asks.
     */
    public static boolean isVisible(View view, int checkMode) {
        // isShown is false unless the view and every parent are VISIBLE and it is attached.
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return checkMode != 1 || (rect.width() >= view.getWidth() && rect.height() >= view.getHeight());
    }
}
