package de.eq3.pscc.android.ui.boilerplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.io.Serializable;

/**
 * Dialog fragment that asks whether unsaved changes should be saved
 */
public class SaveChangesDialog extends AlertDialogFragment {

    private static final String EXTRA_LISTENER = "EXTRA_LISTENER";

    private SaveChangesListener listener;

    private void onSaveClicked(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onSaveRequested();
        }
    }

    private void onDiscardClicked(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onDiscardRequested();
        }
    }

    /**
     * Save maps to the positive button and discard to the negative button. Closing the dialog any
     * other way calls neither.
     */
    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        builder.setTitle(R.string.profile_not_saved_title);
        builder.setMessage(R.string.generic_save_changes_text);
        builder.setPositiveButton(R.string.save, (dialog, which) -> onSaveClicked(dialog, which));
        builder.setNegativeButton(R.string.dismiss, (dialog, which) -> onDiscardClicked(dialog, which));
    }

    public void setListener(SaveChangesListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restored before super builds the dialog, so the button handlers see the listener.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_LISTENER)) {
                this.listener = (SaveChangesDialog.SaveChangesListener) savedInstanceState.getSerializable(EXTRA_LISTENER);
            }
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (listener != null) {
            // The listener is written through Java serialization, so everything it references must
            // be serializable too or writing the bundle fails.
            outState.putSerializable(EXTRA_LISTENER, listener);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Extends Serializable so the listener can be stored in saved state.
     */
    public interface SaveChangesListener extends Serializable {
        void onSaveRequested();

        void onDiscardRequested();
    }
}
