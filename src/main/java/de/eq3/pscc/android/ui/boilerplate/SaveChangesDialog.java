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
        // The listener holds its host and is not kept in saved state, so a dialog rebuilt from
        // saved state has none and closes; a back press asks again.
        if (savedInstanceState != null) {
            dismiss();
        }

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Kept in memory only: the listener holds its host, so it is not stored in saved state.
     */
    public interface SaveChangesListener extends Serializable {
        void onSaveRequested();

        void onDiscardRequested();
    }
}
