/*
 * Shows a non-cancelable alert saying push-notification activation is not possible. OK only closes
 * it, and the hints button passes the request to an optional listener. The host registers that
 * listener with setHintListener; when none is set, the hints button just closes the dialog.
 */
package de.eq3.pscc.android.ui.home.security;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class CriticalActivationProblemDialog extends AlertDialogFragment {

    public interface HintListener {
        void onHintRequested();
    }

    private HintListener hintListener;

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        builder.setTitle(R.string.push_notification_activation_not_possible_title);
        builder.setMessage(R.string.push_notification_activation_not_possible_text);
        // Back press and outside taps cannot close it, so the user has to pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.hints, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (hintListener != null) {
                    hintListener.onHintRequested();
                }
            }
        });
    }

    public void setHintListener(HintListener hintListener) {
        this.hintListener = hintListener;
    }
}
