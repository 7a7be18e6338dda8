/*
 * Dialog that sets a new home PIN or changes the existing one, reading all three fields only when
 * OK is pressed. Matching new and confirmation entries go to the listener as onPinChanged(new,
 * old); a mismatch goes to onPinChangeFailed. The current-PIN field and label appear only when the
 * home already has a PIN. On each resume, an active PIN lockout disables OK and shows a
 * blocked-PIN dialog whose acceptance enables OK again and whose dismissal closes this dialog too.
 */
package de.eq3.pscc.android.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.ui.PinDialogFragment;

public class ChangePinDialog extends AlertDialogFragment
{

    TextView labelCurrentPin;

    EditText currentPinInput;

    EditText newPinInput;

    EditText confirmPinInput;

    private ChangePinListener listener;

    /**
     * Tapping the layout background hides the soft keyboard.
     */
    private void onPinLayoutClick(View v)
    {
        hideKeyboard();
    }

    /**
     * Only equality is checked, so two empty fields count as a match and reach onPinChanged with
     * an empty new PIN. Without a listener either outcome is dropped silently.
     */
    private void onPositiveClick(final DialogInterface dialog, int which)
    {
        String newPin = newPinInput.getText().toString();
        String confirmNewPin = confirmPinInput.getText().toString();
        String oldPin = currentPinInput.getText().toString();

        if (pinsMatch(newPin, confirmNewPin))
        {
            if (listener != null)
            {
                listener.onPinChanged(newPin, oldPin);
            }
        }
        else
        {
            if (listener != null)
            {
                listener.onPinChangeFailed(ChangePinListenerHandler.ChangePinError.PIN_CONFIRMATION_INVALIED);
            }
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder)
    {
        // set corresponding layout
        View dialogContent = inflateLayout(R.layout.dialog_change_pin);
        labelCurrentPin = (TextView) dialogContent.findViewById(R.id.labelCurrentPin);
        currentPinInput = (EditText) dialogContent.findViewById(R.id.currentPin);
        newPinInput = (EditText) dialogContent.findViewById(R.id.newPin);
        confirmPinInput = (EditText) dialogContent.findViewById(R.id.confirmPin);

        dialogContent.findViewById(R.id.pinLinearLayout).setOnClickListener(v -> onPinLayoutClick(v));
        builder.setView(dialogContent);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onPositiveClick(dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) ->
        {
        });

        // The cached home decides between change mode (current PIN shown, change title and hints)
        // and set mode (current PIN hidden, set title, hints blanked).
        if (getCache().getHome().isPinAssigned())
        {
            // A Pin already exists
            labelCurrentPin.setVisibility(View.VISIBLE);
            currentPinInput.setVisibility(View.VISIBLE);
            builder.setTitle(R.string.title_dialog_change_pin);
            newPinInput.setHint(R.string.dialog_set_pin_remove_pin_hint_part_one);
            confirmPinInput.setHint(R.string.dialog_set_pin_remove_pin_hint_part_two);
        }
        else
        {
            // No PIN exists
            labelCurrentPin.setVisibility(View.GONE);
            currentPinInput.setVisibility(View.GONE);
            builder.setTitle(R.string.title_dialog_set_pin);
            newPinInput.setHint("");
            confirmPinInput.setHint("");
        }
    }

    /**
     * Plain String.equals, so case and whitespace must agree exactly.
     */
    private boolean pinsMatch(String pin1, String pin2)
    {
        return pin1.equals(pin2);
    }

    public interface ChangePinListener
    {
        void onPinChanged(String newPin, String oldPin);

        void onPinChangeFailed(ChangePinListenerHandler.ChangePinError error);
    }

    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window
        // token from it.
        View view = getDialog().getCurrentFocus();
        // With no focused view there is no window token to use, and the keyboard is left as it is.
        if (view != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setListener(ChangePinListener listener)
    {
        this.listener = listener;
    }

    /**
     * The positive button exists only after the dialog has been built and shown, hence the type
     * and null checks; onResume runs after that.
     */
    private void setPositiveEnabled(boolean enable)
    {
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog)
        {
            AlertDialog alertDialog = (AlertDialog) dialog;
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            if (positiveButton != null)
            {
                positiveButton.setEnabled(enable);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The blocked-PIN dialog is a child fragment, so it shares this dialog's lifecycle; OK
        // stays disabled until the blocked PIN is accepted.
        if (LockoutState.isPinLockedOut())
        {
            setPositiveEnabled(false);
            PinDialogFragment dialog = PinDialogFragment.newInstanceDisposable(true);
            dialog.setPinListener(new PinDialogFragment.PinDialogListener()
            {
                @Override
                public void onBlockedPinAccepted()
                {
                    setPositiveEnabled(true);
                }

                @Override
                public void onDismissed()
                {
                    dismiss();
                }
            });
            dialog.show(getChildFragmentManager(), null);
        }
    }
}
