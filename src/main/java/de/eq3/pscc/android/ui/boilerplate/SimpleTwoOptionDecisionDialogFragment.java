/*
 * Shows a non-cancelable dialog with an optional title, an optional message and two buttons whose
 * labels are string resource ids, and reports which button was pressed to a DecisionListener.
 * newInstance writes the texts and ids into the arguments Bundle and keeps the listener in a
 * field. onCreateDialog reads them back into fields before calling super.onCreateDialog, taking
 * the saved state when there is one and the arguments otherwise. setupDialog then turns those
 * fields into the builder's content and buttons. onSaveInstanceState writes the same keys again,
 * so a recreated dialog finds its texts.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.io.Serializable;

/**
 * Dialog with one message and two buttons. Texts and button ids are kept in a Bundle so that they
 * survive when the fragment is recreated; the listener holds its host and is kept in memory only.
 */
public class SimpleTwoOptionDecisionDialogFragment extends AlertDialogFragment {

    ///region data
    private int positiveButtonTextId, negativeButtonTextId;
    /**
     * Both calls to putArguments in this class pass null for the listener, so the EXTRA_LISTENER
     * key is never written here and a recreated fragment starts with this field null.
     */
    private DecisionListener listener;
    private String title, message;
    ///endregion

    public static SimpleTwoOptionDecisionDialogFragment newInstance(String title, String message, int positiveTextId, int negativeTextId,
                                                                    DecisionListener listener) {
        SimpleTwoOptionDecisionDialogFragment f = new SimpleTwoOptionDecisionDialogFragment();
        final Bundle args = new Bundle();
        putArguments(args, title, message, positiveTextId, negativeTextId, null);
        f.setArguments(args);
        // The listener goes straight into the field, which is why the putArguments call above
        // passes null for it.
        f.listener = listener;
        return f;
    }

    /**
     * With no listener, pressing the button does nothing beyond the dialog's own closing.
     */
    private void onPositiveClicked(DialogInterface d, int w) {
        if (listener != null) {
            listener.onPositive();
        }
    }

    private void onNegativeClicked(DialogInterface d, int w) {
        if (listener != null) {
            listener.onNegative();
        }
    }

    /**
     * Title and message are written only when non-null, so a missing key later means there is
     * none. Both button ids are always written, so reading them back never falls to the int
     * default of 0. The given Bundle is returned.
     */
    private static Bundle putArguments(Bundle args, String title, String message, int positiveTextId, int negativeTextId,
                                       DecisionListener listener) {
        if (title != null) {
            args.putString("EXTRA_TITLE_TEXT", title);
        }

        if (message != null) {
            args.putString("EXTRA_MSG_TEXT", message);
        }

        args.putInt("EXTRA_BTN_POSITIVE_TEXT_ID", positiveTextId);
        args.putInt("EXTRA_BTN_NEGATIVE_TEXT_ID", negativeTextId);

        if (listener != null) {
            args.putSerializable("EXTRA_LISTENER", listener);
        }
        return args;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // The inflated view carries only the message text, so it is attached only when there is a
        // message; without one the dialog has no custom content.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_simple_two_option_decision, null);

        if (message != null) {
            ((TextView) view.findViewById(R.id.message)).setText(message);
            builder.setView(view);
        }
        if (title != null) {
            builder.setTitle(title);
        }

        // The user can't close the dialog with the back key and must pick one of the two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton(positiveButtonTextId, (dialog, btn) -> {
            onPositiveClicked(dialog, btn);
        });
        builder.setNegativeButton(negativeButtonTextId, (dialog, btn) -> {
            onNegativeClicked(dialog, btn);
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments; onSaveInstanceState writes the same
        // keys, so both Bundles are read the same way.
        final Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;

        if (b != null) {
            // The title is overwritten only when the key exists, so a Bundle without it leaves the
            // field as it was.
            if (b.containsKey("EXTRA_TITLE_TEXT")) {
                title = b.getString("EXTRA_TITLE_TEXT");
            }
            message = b.getString("EXTRA_MSG_TEXT", null);
            positiveButtonTextId = b.getInt("EXTRA_BTN_POSITIVE_TEXT_ID");
            negativeButtonTextId = b.getInt("EXTRA_BTN_NEGATIVE_TEXT_ID");

            // This branch runs only if some Bundle carries the key, which the putArguments calls
            // in this class never write.
            if (b.containsKey("EXTRA_LISTENER")) {
                listener = (DecisionListener) b.getSerializable("EXTRA_LISTENER");
            }
        }
        // A dialog rebuilt from saved state has no listener to answer, so it closes.
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        putArguments(outState, title, message, positiveButtonTextId, negativeButtonTextId, null);
        super.onSaveInstanceState(outState);
    }

    /**
     * Kept in memory only: implementations capture their host, which can't be written to a Bundle.
     */
    public interface DecisionListener extends Serializable {
        void onPositive();

        void onNegative();
    }
}
