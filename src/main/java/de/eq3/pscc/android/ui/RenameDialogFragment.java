package de.eq3.pscc.android.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

/**
 * Input dialog with a title, a message and a text field prefilled with the current name.
 * Confirming reports the entered name to the listener set with setRenameListener, or else to the
 * hosting activity if it implements RenameListener.
 */
public class RenameDialogFragment extends AlertDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_NAME = "name";

    public interface RenameListener {
        void onRenameConfirmed(String newName);
    }

    private RenameListener renameListener;

    EditText nameField;

    public static RenameDialogFragment newInstance(String title, String message, String name) {
        RenameDialogFragment fragment = new RenameDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        RenameListener listener = renameListener;
        if (listener == null && getActivity() instanceof RenameListener) {
            listener = (RenameListener) getActivity();
        }
        if (listener != null) {
            listener.onRenameConfirmed(nameField.getText().toString());
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View view = inflateLayout(R.layout.dialog_fragment_rename);
        nameField = (EditText) view.findViewById(R.id.rename_textview);
        nameField.setText(getArguments().getString(ARG_NAME));

        builder.setTitle(getArguments().getString(ARG_TITLE));
        builder.setMessage(getArguments().getString(ARG_MESSAGE));
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, this::onPositiveClick);
    }
}
