package de.eq3.pscc.android.ui.simpleruleeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

/**
 * Simple input dialog which prompts the user to enter the name of a new rule.
 */
public class EnterRuleNameDialogFragment extends AlertDialogFragment {

    /**
     * The listener is called only from the positive button, with the entered name.
     */
    interface RuleNameListener {

        void onNameEntered(String name);
    }

    private RuleNameListener ruleNameListener;

    EditText nameField;

    /**
     * Sets the focus to the text field and shows the soft keyboard.
     *
     * @param dialog
     *            An indirect parameter from the interface.
     */
    private void onShowDialog(final DialogInterface dialog) {
        // nameField is assigned in setupDialog. If it is null, no focus or keyboard is requested.
        if (nameField != null) {
            nameField.requestFocus();
            final InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity()
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(this.nameField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Notifies the {@link RuleNameListener} about the entered name.
     *
     * @param alertDialog
     *            The reference to the AlertDialog.
     * @param id
     *            See description in interface.
     */
    private void onPositiveClick(final DialogInterface alertDialog, final int id) {
        // The text is passed exactly as typed, including an empty string. Without a listener the
        // click has no effect.
        if ((nameField != null) && (nameField.getText() != null) && (ruleNameListener != null)) {
            ruleNameListener.onNameEntered(nameField.getText().toString());
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder alertDialog) {

        alertDialog.setTitle(R.string.create_rule_step_1);

        View view = inflateLayout(R.layout.dialog_fragment_rename);
        nameField = (EditText) view.findViewById(R.id.rename_textview);

        alertDialog.setView(view);
        // With a null listener, the cancel button only dismisses the dialog.
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.setPositiveButton(R.string.confirm, this::onPositiveClick);
    }

    /**
     * Add a listener that receives the result of the dialog input.
     *
     * @param ruleNameListener
     *            {@link RuleNameListener}
     */
    public void setNameListener(final RuleNameListener ruleNameListener) {
        this.ruleNameListener = ruleNameListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Focus and the soft keyboard are requested only once the dialog is shown, through
        // onShowDialog.
        dialog.setOnShowListener(this::onShowDialog);
        return dialog;
    }

}
