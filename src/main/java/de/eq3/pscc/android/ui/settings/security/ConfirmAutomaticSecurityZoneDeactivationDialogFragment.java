/*
 * Asks a yes/no question about changing settings while the alarm mode is active, and forwards the
 * answer to an optional listener. Yes calls onConfirmed and No calls onCancelled. If no listener
 * is set, both buttons just close the dialog. The listener is held only in a field, so it must be
 * set again after the fragment is recreated.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class ConfirmAutomaticSecurityZoneDeactivationDialogFragment extends AlertDialogFragment {
    
    private ConfirmationListener listener;
    public static ConfirmAutomaticSecurityZoneDeactivationDialogFragment newInstance() {
        return new ConfirmAutomaticSecurityZoneDeactivationDialogFragment();
    }
    
    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        builder.setMessage(R.string.alarm_mode_change_settings_while_active_text);
        // Back presses and outside taps do not close it, so the user has to answer with one of the
        // two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
    }
    
    public void setListener(ConfirmationListener listener) {
        this.listener = listener;
    }
    
    /**
     * Package-private, so only classes in this settings package can implement it and receive the
     * answer.
     */
    interface ConfirmationListener {
        void onConfirmed();
        void onCancelled();
    }
}
