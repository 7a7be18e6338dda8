/*
 * Runs a PIN entry dialog with two modes. In PIN mode, the confirm, cancel and biometric-link
 * buttons report the typed PIN or a cancel to the Listener. During a biometric lockout, the PIN
 * field is hidden and a countdown refreshes the message until the lockout ends and PIN mode
 * returns. The builder hook creates the views and buttons, onCreateDialog restores the two flags
 * from saved state or arguments, and onResume applies the mode-dependent setup once the dialog's
 * buttons exist; onPause stops the countdown.
 */
package de.eq3.pscc.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.auth.BiometricHelper;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.io.Serializable;

public class AuthorizationPinDialogFragment extends AlertDialogFragment {

    private static final String EXTRA_SHOW_LINK_TO_BIOMETRICS_BUTTON = "EXTRA_SHOW_LINK_TO_BIOMETRICS_BUTTON";
    private static final String EXTRA_SHOW_HINT_BIOMETRICS_DISABLED = "EXTRA_SHOW_HINT_BIOMETRICS_DISABLED";

    ViewGroup pinLayout;

    EditText pinField;
    TextView errorText;

    /**
     * False while the lockout countdown is shown; the button handlers use it to choose which
     * listener method fires.
     */
    private boolean pinMode = true;
    /**
     * Also gates the biometric button through the text watcher; restored in onCreateDialog.
     */
    private boolean showBiometricLink = false;
    private boolean showBiometricDisabledHint = false;
    /**
     * Both are non-null only while a lockout countdown is running, and onPause clears them.
     */
    private CountdownRunnable countdown;
    private Handler handler;
    private Listener listener;
    private BiometricHelper biometricHelper;

    private void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(pinField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onDeleteClick(View view) {
        clearPin();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (listener != null) {
            if (pinMode)
                listener.onPinEntered(pinField.getText().toString());
            else
                listener.onDismissed();
        }
        // The dialog is dismissed in both modes, and it still closes when there is no listener.
        dialog.dismiss();
    }

    private void onNeutralClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // In lockout mode the neutral button only cancels the dialog, without notifying the
            // listener.
            if (pinMode) listener.onCancelled();
        }
        dialog.cancel();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (listener != null) {
            if (pinMode) {
                listener.onBiometricLinkRequested(pinField.getText().toString());
            } else {
                listener.onDismissed();
            }
        }
        dialog.dismiss();
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        // show the keyboard once the PIN field gets focus
        if (hasFocus) {
            // Posted so the keyboard request runs after the focus change has been processed.
            pinField.post(this::showKeyboard);
        }
    }

    /**
     * The flags travel as arguments so they survive recreation; onCreateDialog reads them back.
     */
    public static AuthorizationPinDialogFragment newInstance(boolean showLink, boolean showBiometricDisabledHint) {
        AuthorizationPinDialogFragment dialogFragment = new AuthorizationPinDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(AuthorizationPinDialogFragment.EXTRA_SHOW_LINK_TO_BIOMETRICS_BUTTON, showLink);
        args.putBoolean(AuthorizationPinDialogFragment.EXTRA_SHOW_HINT_BIOMETRICS_DISABLED, showBiometricDisabledHint);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void setButtonEnabled(int whichButton, boolean enabled) {
        Dialog dialog = this.getDialog();
        // The guards are needed because getDialog may be null or not an AlertDialog, and getButton
        // returns null before the dialog is shown.
        if (!(dialog instanceof AlertDialog)) return;
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button button = alertDialog.getButton(whichButton);
        if (button != null) button.setEnabled(enabled);
    }

    private void setButtonVisible(int whichButton, boolean visible) {
        Dialog dialog = this.getDialog();
        if (!(dialog instanceof AlertDialog)) return;
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button button = alertDialog.getButton(whichButton);
        // INVISIBLE keeps the button's space, so the button row does not shift.
        if (button != null) button.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setBiometricButtonVisible(boolean visibility) {
        // This acts on the negative button, which setupDialog(builder) labels as the biometric link.
        setButtonVisible(AlertDialog.BUTTON_NEGATIVE, visibility);
    }

    private void setupDialog() {
        // Both buttons start disabled until at least four characters are typed.
        setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false);
        setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);

        pinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than 3 characters enables confirm, so 1234 enables it and 123 does not. The
                // biometric button additionally needs usable biometrics, no active lockout and
                // showBiometricLink.
                if (s.length() > 3) {
                    setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                    setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, biometricHelper.isUsable() && !LockoutState.isBiometricLockedOut() && showBiometricLink);
                } else {
                    setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                    setButtonEnabled(DialogInterface.BUTTON_NEGATIVE, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // In lockout mode the PIN input is hidden, and a CountdownRunnable posted to a Handler on
        // the current thread keeps refreshing the message.
        if (LockoutState.isBiometricLockedOut()) {
            pinMode = false;
            setBiometricButtonVisible(false);
            setButtonVisible(DialogInterface.BUTTON_NEGATIVE, false);
            pinLayout.setVisibility(View.GONE);
            countdown = new CountdownRunnable();
            handler = new Handler();
            handler.post(countdown);
            // The title is set here as well as in the builder because this method runs again when
            // the countdown ends.
            getDialog().setTitle(R.string.hint);
        } else {
            getDialog().setTitle(R.string.dialog_check_authorization_pin_title);
            pinMode = true;
            String text = getString(R.string.dialog_check_pin_text);
            // The disabled hint is prepended to the normal text, separated by a space.
            if (showBiometricDisabledHint) {
                String hintBiometricTemporaryDisabled = getString(R.string.biometry_temporary_disabled);
                text = String.format("%s %s", hintBiometricTemporaryDisabled, text);
            }
            errorText.setText(text);
            setBiometricButtonVisible(true);
            setButtonVisible(DialogInterface.BUTTON_NEGATIVE, true);
            pinLayout.setVisibility(View.VISIBLE);
            pinField.setOnFocusChangeListener(this::onFocusChanged);
            // If focus moves to the field, onFocusChanged opens the keyboard.
            pinField.requestFocus();
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View contentView = inflateLayout(R.layout.dialog_fragment_check_authorization_pin);

        builder.setView(contentView);

        this.pinLayout = (ViewGroup) contentView.findViewById(R.id.checkpin_layout);
        this.pinField = (EditText) contentView.findViewById(R.id.checkpin_textfield);
        this.errorText = (TextView) contentView.findViewById(R.id.wrongOrBlockedPinText);

        contentView.findViewById(R.id.checkpin_deleteicon).setOnClickListener(v -> onDeleteClick(v));

        pinField.setText("");

        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onPositiveClick(dialog, which));
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> onNeutralClick(dialog, which));
        // Created here so the text watcher registered later in onResume can query it.
        biometricHelper = BiometricHelper.create(getActivity());
        // The negative button serves as the biometric link; setupDialog manages its visibility and
        // enabled state.
        builder.setNegativeButton(R.string.authorization_pin_alert_connect_biometry, (dialog, which) -> onNegativeClick(dialog, which));

        if (LockoutState.isBiometricLockedOut()) {
            builder.setTitle(R.string.hint);
        } else {
            builder.setTitle(R.string.dialog_check_authorization_pin_title);
        }
    }

    public void clearPin() {
        // Emptying the field triggers the text watcher, which disables confirm and the biometric
        // button again.
        this.pinField.setText("");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Saved state takes priority over arguments; onSaveInstanceState writes the same keys.
        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }

        if (args != null) {
            if (args.containsKey(AuthorizationPinDialogFragment.EXTRA_SHOW_LINK_TO_BIOMETRICS_BUTTON)) {
                showBiometricLink = args.getBoolean(AuthorizationPinDialogFragment.EXTRA_SHOW_LINK_TO_BIOMETRICS_BUTTON);
            }
            if (args.containsKey(AuthorizationPinDialogFragment.EXTRA_SHOW_HINT_BIOMETRICS_DISABLED)) {
                showBiometricDisabledHint = args.getBoolean(AuthorizationPinDialogFragment.EXTRA_SHOW_HINT_BIOMETRICS_DISABLED);
            }
        }
        return dialog;
    }

    @Override
    public void onPause() {
        // Stops the countdown while paused. onResume calls setupDialog again, which restarts the
        // countdown if the lockout still holds.
        if (handler != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
            handler = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_SHOW_LINK_TO_BIOMETRICS_BUTTON, showBiometricLink);
        outState.putBoolean(EXTRA_SHOW_HINT_BIOMETRICS_DISABLED, showBiometricDisabledHint);
        super.onSaveInstanceState(outState);
    }

    /**
     * Serializable; the button handlers invoke these methods according to pinMode.
     */
    public interface Listener extends Serializable {
        /**
         * Called when the user enters the PIN and the dialog is closed.
         *
         * @param enteredPin the entered PIN.
         */
        void onPinEntered(String enteredPin);

        /**
         * Called when the user cancelled the dialog.
         */
        void onCancelled();

        /**
         * Called when the user asks to link biometrics with the entered PIN.
         */
        void onBiometricLinkRequested(String enteredPin);

        /**
         * Called when the dialog is closed while it shows the lockout hint.
         */
        void onDismissed();
    }

    private class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // Once the lockout has ended, setupDialog switches to PIN mode and this runnable is
            // not posted again.
            if (!LockoutState.isBiometricLockedOut()) {
                setupDialog();
            } else {
                long lockoutEnd = LockoutState.getBiometricLockoutEnd();
                if (getDialog() instanceof AlertDialog) {
                    // Remaining seconds are truncated, so 12,300 ms left shows 12.
                    String wrongOrBlockedPinText = String.format("%s\n\n%s", getResources().getString(R.string.label_wrong_authorization_pin),
                            getResources().getString(R.string.pin_time_retry, (int) ((lockoutEnd - System.currentTimeMillis()) / 1000)));
                    errorText.setText(wrongOrBlockedPinText);
                }
                // Re-checks twice a second so the displayed seconds and the end of the lockout are
                // picked up promptly.
                handler.postDelayed(this, 500);
            }
        }
    }
}
