/*
 * Shows a hint dialog with the wrong-PIN text and an OK button that closes the dialog and then
 * notifies an optional PinErrorListener.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class SystemPinErrorAlertDialogFragment extends AlertDialogFragment {

    /**
     * Final and set only through the constructors; the no-argument constructor leaves it null, so
     * a fragment created that way only closes.
     */
    private final PinErrorListener listener;

    public SystemPinErrorAlertDialogFragment() {
        this(null);
    }

    public SystemPinErrorAlertDialogFragment(PinErrorListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * The dialog is dismissed before the listener is notified.
     */
    private void onOkClicked(DialogInterface d, int w) {
        d.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.dialog_wrong_pin_text);
        builder.setPositiveButton(R.string.ok, (d, w) -> {
            onOkClicked(d, w);
        });
    }

    public interface PinErrorListener {
        void onDismissed();
    }
}
