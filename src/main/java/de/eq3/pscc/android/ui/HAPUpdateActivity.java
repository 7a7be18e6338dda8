/*
 * Shows a waiting screen during an access point update. A cancel button appears only after five
 * minutes. The screen closes on its own once the loaded Home reports the firmware as up to date or
 * with an update available. The back key is ignored, so leaving goes through the cancel
 * confirmation or the loader result.
 */
package de.eq3.pscc.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FirmwareUpdateState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.settings.AccesspointAdministrationActivity;

public class HAPUpdateActivity extends BaseHomeActivity {
    private static final String TAG = HAPUpdateActivity.class.getCanonicalName();
    Button cancelButton;

    private void onCancelClick(View v) {
        showCancelDialog();
    }

    private void showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void showCancelDialog() {
        SimpleTwoOptionDecisionDialogFragment dialog = SimpleTwoOptionDecisionDialogFragment.newInstance(
                getString(R.string.warning),
                getString(R.string.cancel_access_point_update_message),
                R.string.yes,
                R.string.no,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                        // Yes finishes this screen and opens access point administration; No
                        // leaves the update screen open.
                        finish();
                        startActivity(new Intent(HAPUpdateActivity.this, AccesspointAdministrationActivity.class));
                    }

                    @Override
                    public void onNegative() {
                    }
                });
        // Uses the dialog's own tag, which may be null before the dialog is shown.
        dialog.show(getSupportFragmentManager(),
                dialog.getTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hapdate);
        cancelButton = (Button) findViewById(R.id.access_point_update_cancel_button);
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        // Hidden until the delayed runnable shows it.
        cancelButton.setVisibility(View.INVISIBLE);

        final Handler handler = new Handler();
        Runnable showRunnable = () -> showCancelButton();
        // 5 * 60 * 1000 = 300,000 ms; the long literal keeps the product in long arithmetic.
        handler.postDelayed(showRunnable, 5L * 60 * 1000);

        // closes the activity if we reach a state on the AP that proves it has been updated.
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                FirmwareUpdateState updateState = home.getUpdateState();
                boolean upToDate = FirmwareUpdateState.UP_TO_DATE == updateState;
                boolean hasUpdate = FirmwareUpdateState.UPDATE_AVAILABLE == updateState;
                // Any other state, including null, keeps the screen open.
                if (upToDate || hasUpdate) {
                    // Removing the pending runnable prevents the cancel button from being shown on
                    // a finishing activity.
                    handler.removeCallbacks(showRunnable);
                    HAPUpdateActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // intentionally left blank.
    }
}
