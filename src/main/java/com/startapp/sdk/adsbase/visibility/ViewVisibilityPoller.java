package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Use this class to start a recurring polling of the view's visibility.
 */
public final class ViewVisibilityPoller {

    private final Handler handler;
    private final WeakReference<View> viewRef;
    private final int checkMode;

    /**
     * @param view   The view to track.
     * @param checkMode The mode passed to the visibility check, see {@link VisibilityChecker}.
     * @param listener  The listener to notify about visibility updates.
     */
    public ViewVisibilityPoller(View view, int checkMode, PollListener listener) {
        // The main looper runs every check and listener call on the UI thread, whatever thread
        // constructs the poller.
        this.handler = new Handler(Looper.getMainLooper());
        // A weak reference keeps pending polls from holding the view alive; after collection the
        // check receives null.
        this.viewRef = new WeakReference<>(view);
        this.checkMode = checkMode;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                boolean cancel = !listener.onUpdate(VisibilityChecker.isVisible(viewRef.get(), checkMode));
                if (cancel) {
                    return;
                }

                // Reposting the same runnable keeps a 100 ms cycle until the listener returns
                // false or cancel runs.
                handler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * This method must be called to release any references and stop the polling.
     */
    public void cancel() {
        // A null token clears every pending post on this private handler, releasing the runnable's
        // listener reference.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A interface for notifying about updates in the view's visibility.
     */
    public interface PollListener {
        /**
         *
         * @param visible {@code true} if the view is visible, {@code false} otherwise.
         * @return {@code true} if listening should continue, {@code false} otherwise.
         */
        boolean onUpdate(boolean visible);
    }
}
