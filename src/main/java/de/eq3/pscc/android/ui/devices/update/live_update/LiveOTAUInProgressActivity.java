/*
 * Shows a blocking progress screen for a live over-the-air update already running in the home. The
 * live OTAU status is read from the cached home on create and resume, and from every HomeLoader
 * delivery. Data transfer states update the bar and percentage, while a missing status, an
 * inactive state or the post-reboot state close the screen. A five-minute timeout posted on resume
 * also closes it, and the back button does nothing, so the screen leaves only through these finish
 * calls.
 */
package de.eq3.pscc.android.ui.devices.update.live_update;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.LiveOTAUState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.LiveOTAUStatus;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;

/**
 * Activity that is shown while a live over-the-air update is in progress.
 */
@OfflineBarExempt
public class LiveOTAUInProgressActivity extends BaseHomeActivity implements LiveUpdateListener {

    /**
     * Bound in onCreate; both are updated on the UI thread through postProgressUpdate.
     */
    TextView progressText;
    ProgressBar progressBar;

    /**
     * Created in onCreate on the UI thread, so the timeout runs there too; onPause uses it to
     * remove the pending timeout.
     */
    private Handler handler;
    private FinishOnTimeout timeoutRunnable;

    public static Intent createIntent(Context context) {
        return new Intent(context, LiveOTAUInProgressActivity.class);
    }

    private void handleStatus(LiveOTAUStatus status) {
        // A home without a live OTAU status means no update is running, so the screen closes.
        if (status == null) {
            finish();
        } else {
            switch (status.getLiveOTAUState()) {
                case DATA_TRANSFER:
                    // Progress deliveries do not touch the timeout, so the five minutes count from
                    // the last resume, not from the last progress report.
                    postProgressUpdate(status.getProgress());
                    break;
                case REBOOT_POST:
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    // falls through: finish after hiding the progress
                case INACTIVE:
                    finish();
                    break;
            }
        }
    }

    private void postProgressUpdate(final double percent) {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(() -> updateProgress(percent));
    }

    private void updateProgress(double percent) {
        // The cast truncates: a progress of 42.7 shows the bar at 42 and the text formatted with
        // 42.
        progressBar.setProgress((int) percent);
        progressText.setText(getString(R.string.percentage_integer_with_space, (int) percent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_otau_in_progress);


        TextView upperText = (TextView) findViewById(R.id.live_otau_in_progress_text_upper);
        TextView lowerText = (TextView) findViewById(R.id.live_otau_in_progress_text_lower);
        progressText = (TextView) findViewById(R.id.live_otau_in_progress_progress);
        ProgressBar activityIndicator = (ProgressBar) findViewById(R.id.live_otau_activityIndicator);
        progressBar = (ProgressBar) findViewById(R.id.live_otau_progressBar);

        // The loader delivers the current home and each later change, so every state change passes
        // through handleStatus.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                handleStatus(home.getLiveOTAUStatus());
            }
        });

        Context context = progressBar.getContext();
        int accentColor = context.getResources().getColor(R.color.primary);
        // Tints only the progress drawable with the primary color.
        progressBar.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        handler = new Handler();

        // The initial progress is shown only when the cached home already holds a live OTAU status.
        LiveOTAUStatus initialStatus = getCache().getHome().getLiveOTAUStatus();
        if (initialStatus != null) {
            double initialProgress = initialStatus.getProgress();
            postProgressUpdate(initialProgress);
        }
    }

    @Override
    protected void onPause() {
        if (timeoutRunnable != null) {
            // Removing the timeout here means time spent paused never closes the screen; onResume
            // posts a new one.
            handler.removeCallbacks(timeoutRunnable);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a fresh timeout and onPause removes it, so the five minutes restart on
        // every resume. An already inactive or missing update closes the screen at once.
        LiveOTAUStatus status = getCache().getHome().getLiveOTAUStatus();
        if (status != null && status.getLiveOTAUState() != LiveOTAUState.INACTIVE) {
            timeoutRunnable =
                    new FinishOnTimeout();
            // 1000 × 60 × 5 = 300000 milliseconds.
            handler.postDelayed(timeoutRunnable, 1000 * 60 * 5); // five minutes
            postProgressUpdate(status.getProgress());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //Disable
    }

    /**
     * Posted through handler; closes the screen when the update has not ended before the timeout.
     */
    private class FinishOnTimeout implements Runnable {
        @Override
        public void run() {
            finish();
        }
    }

}
