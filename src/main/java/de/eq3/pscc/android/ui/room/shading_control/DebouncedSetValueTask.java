/*
 * Runs one callback on the main thread after a fixed wait, unless the task is cancelled first.
 * doInBackground sleeps in 100 ms steps and then returns the first callback it was given.
 * onPostExecute runs that callback with an empty Message. If cancel is called before the wait
 * ends, AsyncTask calls onCancelled instead of onPostExecute, so the callback does not run.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DebouncedSetValueTask extends AsyncTask<Handler.Callback, Void, Handler.Callback> {
    private int delayMillis = 500;
    private volatile boolean active = true;
    private volatile boolean stopRequested = false;

    public DebouncedSetValueTask(int i) {
        this.delayMillis = i;
    }

    @Override
    protected Handler.Callback doInBackground(Handler.Callback... params) {
        int i = 0;
        // The delay is counted in whole 100 ms steps, with at least one step: 500 gives 5 steps,
        // 250 gives 2 (200 ms), and 50 gives 1 (100 ms).
        int max = Math.max(delayMillis / 100, 1);

        // Wait in 100 ms steps until the delay has passed or the task is cancelled
        while (active && i < max && !stopRequested) {
            try {
                Thread.sleep(100L);
                i++;
            } catch (InterruptedException e) {
                Log.e("DebouncedSetValueTask", "De bounce set point setting", e);
            }
        }

        if (active) {
            // Only the first callback passed to execute is used, so at least one must be given.
            return params[0];
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Handler.Callback callback) {
        if (callback != null) {
            callback.handleMessage(new Message());
        }
        super.onPostExecute(callback);
        cancel(false);
    }

    @Override
    protected void onCancelled() {
        active = false;
    }

    @Override
    protected void onPreExecute() {
        active = true;
        super.onPreExecute();
    }
}
