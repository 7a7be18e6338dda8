package de.eq3.pscc.android.data.engine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

/**
 * This class manages the connection state of the given
 * engine based on its activities whether they are in
 * focus or not.
 * <p>
 * <br/>
 * If not at least one of all activities associated with
 * this watchdog are in focus a timer will countdown till
 * 1.5 seconds have passed and the connection gets shutdown.
 * </p>
 * <p>
 * Whenever one of the watched activities get in focus again,
 * the timer will be stopped and the call to start the engine
 * will result in no operation since the socket is still open.
 * </p>
 * <p>
 * <br/>
 * Make sure your application class is registering the callback
 * with the application on creation event
 * </p>
 */
public class ActivityBasedEngineWatchdog implements Application.ActivityLifecycleCallbacks {

    private static final long KEEP_ALIVE_LIMIT_IN_MILLIS = 1500;

    private final Engine engine;

    private final Handler handler;

    private final Runnable callback;

    public ActivityBasedEngineWatchdog(Engine engine) {
        this.engine = engine;
        this.handler = engine.newHandler();
        // Kept as one Runnable instance so removeCallbacks in pause and resume matches the posted
        // one; a new method reference each time would not be removed.
        this.callback = engine::stop;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Cancels any pending stop first. start() only acts when the engine is DISCONNECTED, so
     * resuming within 1.5 s keeps the open socket.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        handler.removeCallbacks(callback);
        if (!engine.isConnected()) {
            engine.start();
        }
    }

    /**
     * Remove-then-post keeps at most one pending stop. Each pause restarts the 1.5 s countdown,
     * and engine.stop runs on the engine's handler thread.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        handler.removeCallbacks(callback);
        handler.postDelayed(callback, KEEP_ALIVE_LIMIT_IN_MILLIS);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
