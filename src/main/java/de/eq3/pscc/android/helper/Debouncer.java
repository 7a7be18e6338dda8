/*
 * Delays each posted Runnable by delayMs and cancels the one still pending, so a burst of posts
 * runs only its last Runnable.
 */
package de.eq3.pscc.android.helper;

import android.os.Handler;

public class Debouncer {
    private Runnable pendingRunnable;
    private long delayMs = 500;
    private Handler handler;

    public Debouncer(long delayMs) {
        this.delayMs = delayMs;
        // The Handler binds to the constructing thread's Looper, and the runnables then run on
        // that thread.
        handler = new Handler();
    }

    public Debouncer() {
        handler = new Handler();
    }

    private void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void post(Runnable runnable) {
        if (pendingRunnable != null) {
            cancel(pendingRunnable);
        }
        pendingRunnable = runnable;

        handler.postDelayed(runnable, delayMs);
    }
}
