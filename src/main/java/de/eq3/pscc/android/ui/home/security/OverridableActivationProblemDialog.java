/*
 * Asks with yes and no buttons whether to go ahead despite sensor problems, showing a low-battery
 * activation message. Yes calls onOverride and no calls onCancel on the listener set through
 * setListener. When no listener is set, both buttons only close the dialog.
 */
package de.eq3.pscc.android.ui.home.security;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class OverridableActivationProblemDialog extends AlertDialogFragment {

    public interface OverrideListener {
        void onOverride();
        void onCancel();
    }

    private OverrideListener listener;

    /**
     * Both handlers ignore the dialog and button index. Each one only forwards to the listener
     * when one has been registered.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onOverride();
        }
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        builder.setTitle(R.string.security_room_sensor_problems);
        builder.setMessage(R.string.low_bat_activation_problem);

        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            onPositiveClicked(dialog, which);
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            onNegativeClicked(dialog, which);
        });
    }

    public void setListener(OverrideListener listener) {
        this.listener = listener;
    }
}
