/*
 * Shows a wrong-PIN alert and keeps its message in step with the biometric lockout in LockoutState
 * while the dialog is resumed. onResume starts a refresh loop on a Handler that re-reads the
 * lockout and appends the seconds left. onPause removes the pending refresh and drops the handler,
 * so the loop runs only while the dialog is resumed and starts again on the next resume. Once the
 * lockout is over, the plain message is set and the loop stops.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.app.Dialog;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.auth.LockoutState;

/**
 * Dialog showing a warning about a user's invalid pin input.
 */
public class AuthorizationPinErrorAlertDialogFragment extends AlertDialogFragment {

    private Handler handler;
    private Runnable refreshRunnable;

    @Override
    protected void setupDialog(AlertDialog.Builder alertDialogBuilder) {

        alertDialogBuilder.setTitle(R.string.title_wrong_pin_confirmation);

        alertDialogBuilder.setMessage(R.string.label_wrong_authorization_pin);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
    }

    /**
     * Starts the countdown to refresh the remaining time until the PIN can be entered again.
     * The countdown will be updated every 500 ms.
     */
    private void startCountdown(){
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = getDialog();
                // If the dialog does not exist yet or is not an AlertDialog, the loop ends without
                // rescheduling; the next resume starts it again.
                if(!(dialog instanceof AlertDialog)){
                    return;
                }
                final AlertDialog alertDialog = (AlertDialog) dialog;
                final long lockoutEnd = LockoutState.getBiometricLockoutEnd();
                if (LockoutState.isBiometricLockedOut()) {
                    final String lockoutMessage = String.format("%s\n\n%s", getResources().getString(R.string.label_wrong_authorization_pin),
                            getResources().getString(R.string.pin_time_retry, (int) ((lockoutEnd - System.currentTimeMillis()) / 1000)));
                    alertDialog.setMessage(lockoutMessage);
                    // Reposts itself only while the lockout lasts; the else branch ends the loop.
                    handler.postDelayed(this, 500);
                } else {
                    alertDialog.setMessage(getResources().getString(R.string.label_wrong_authorization_pin));
                }
            }
        };
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {
        if(handler != null){
            handler.removeCallbacks(refreshRunnable);
            refreshRunnable = null;
            handler = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCountdown();
    }
}
