/*
 * A PIN entry dialog whose content follows the app-wide LockoutState. On every resume,
 * updatePinState checks for a lockout. During a lockout it hides the entry field and the cancel
 * button, titles the dialog as a hint, and starts a CountdownRunnable that rewrites the message
 * every 500 ms. When the lockout has ended, the dialog either shows the entry field again or, in
 * dispose-on-unblock mode, tells the listener and dismisses itself. Confirm and cancel pass the
 * result to the PinEntryCallback. The dialog cannot be closed with back or by touching outside it.
 */
package de.eq3.pscc.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.auth.LockoutState;

import java.io.Serializable;

public class PinDialogFragment extends AlertDialogFragment {

	private PinEntryCallback pinCallback;

	ViewGroup checkPinLayout;

	EditText pinField;

	TextView wrongPinText;

	private PinDialogListener pinListener;

	/**
	 * False during a lockout. Confirm then reports a skip instead of the typed PIN, and cancel
	 * reports nothing.
	 */
	private boolean pinEntryEnabled = true;

	/**
	 * Read from the arguments or saved state in onCreateDialog and saved again in
	 * onSaveInstanceState.
	 */
	private boolean disposeOnUnblock = false;

	/**
	 * Wird ausgelöst um das Keyboard zu verstecken. Muss im UI-Thread laufen!!
	 */
	private void hideKeyboard() {
		if (getContext() == null) {
			return;
		}
		InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			if (getDialog() != null && getDialog().getCurrentFocus() != null) {
				inputMgr.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Wird ausgelöst um das Keyboard anzuzeigen. Muss im UI-Thread laufen!!
	 */
	private void showKeyboard() {
		if (getActivity() == null) {
			return;
		}
		InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			inputMgr.showSoftInput(pinField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private class CountdownRunnable implements Runnable {

		@Override
		public void run() {
			// When the lockout has ended, the loop stops without reposting and the dialog is
			// rebuilt for entry or dismissed.
			if (!LockoutState.isPinLockedOut()) {
				updatePinState();
			} else {
				long lockoutEnd = LockoutState.getPinLockoutEnd();
				// A lockout with isPinLocked false counts as a temporary block and gets the
				// wrong-PIN wording; otherwise the confirmation-PIN wording is used.
				boolean tempBlocked = !LockoutState.isPinLocked();
				if (getDialog() instanceof AlertDialog) {
					String wrongPinText = "";
					if (tempBlocked) {
						// Remaining seconds use integer division of the milliseconds left, e.g.
						// 12,700 ms gives 12.
						wrongPinText = String.format("%s\n\n%s", getResources().getString(R.string.dialog_wrong_pin_text),
							getResources().getString(R.string.pin_time_retry, (int) ((lockoutEnd - System.currentTimeMillis()) / 1000)));
					} else {
						wrongPinText = String.format("%s\n%s", getResources().getString(R.string.label_wrong_confirmation_pin),
							getResources().getString(R.string.pin_time_retry, (int) ((lockoutEnd - System.currentTimeMillis()) / 1000)));
					}
					PinDialogFragment.this.wrongPinText.setText(wrongPinText);

				}

				// Reposting every half second keeps the shown seconds current until the lockout
				// ends or onPause removes the callback.
				handler.postDelayed(this, 500);
			}
		}
	}

	private void onDeleteIconClicked(View buttonView) {
		clearPin();
	}

	private void onConfirmClicked(DialogInterface dialogInterface, int i) {
		pinField.clearFocus();
		hideKeyboard();

		// In dispose mode the listener hears of the dismissal before the PIN callback is called.
		if (disposeOnUnblock && pinListener != null) {
			pinListener.onDismissed();
		}

		if (pinCallback != null) {
			if (pinEntryEnabled) {
				pinCallback.onPinEntered(pinField.getText().toString());
			} else {
				pinCallback.onPinSkipped();
			}
		}
		dialogInterface.dismiss();
	}

	private void onCancelClicked(DialogInterface dialogInterface, int i) {
		pinField.clearFocus();
		hideKeyboard();
		// Cancel is only reported while entry is enabled, matching the hidden cancel button during
		// a lockout.
		if (pinCallback != null && pinEntryEnabled) {
			pinCallback.onPinCancelled();
		}
		dialogInterface.cancel();
	}

	private void onPinFocusChanged(View view, boolean hasFocus) {
		if (hasFocus) {
			// Posting defers the keyboard request until the field has finished taking focus.
			pinField.post(this::showKeyboard);
		}
	}

	public static PinDialogFragment newInstance() {
		return new PinDialogFragment();
	}

	public static PinDialogFragment newInstanceDisposable(boolean disposeOnUnblock) {
		PinDialogFragment fragment = new PinDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean("EXTRA_DISPOSE_ON_UNBLOCK", disposeOnUnblock);
		fragment.setArguments(args);
		return fragment;
	}

	private void setNegativeButtonVisible(boolean visible) {
		Dialog d = getDialog();
		if (d instanceof AlertDialog) {
			Button b = ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE);
			if (b != null) {
				// INVISIBLE keeps the button's space in the layout, so the dialog does not resize
				// between states.
				b.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	private void updatePinState() {
		if (LockoutState.isPinLockedOut()) {
			pinEntryEnabled = false;
			setNegativeButtonVisible(false);

			checkPinLayout.setVisibility(View.GONE);

			// A new runnable and handler are created on each locked-out resume; onPause removes
			// them again.
			countdownRunnable = new CountdownRunnable();
			handler = new Handler();
			handler.post(countdownRunnable);
			if (getDialog() == null) {
				return;
			}
			getDialog().setTitle(R.string.hint);

		} else {
			if (getDialog() == null) {
				return;
			}
			getDialog().setTitle(R.string.dialog_check_pin_title);
			// The dismiss is posted rather than called directly, so it runs after updatePinState,
			// and with it onResume, has returned.
			if (disposeOnUnblock) {
				if (pinListener != null) {
					pinListener.onBlockedPinAccepted();
				}
				Handler handler = new Handler();
				handler.post(PinDialogFragment.this::dismiss);
			} else {
				pinEntryEnabled = true;
				wrongPinText.setText(R.string.menu_ask_for_system_pin_msg);

				setNegativeButtonVisible(true);

				checkPinLayout.setVisibility(View.VISIBLE);

				// The listener is set before requestFocus, so that focus request already shows the
				// keyboard.
				pinField.setOnFocusChangeListener((view, hasFocus) -> onPinFocusChanged(view, hasFocus));
				pinField.requestFocus();
			}
		}
	}

	private CountdownRunnable countdownRunnable;

	@Override
	protected void setupDialog(AlertDialog.Builder builder) {

		View view = inflateLayout(R.layout.dialog_fragment_check_pin);

		this.checkPinLayout = view.findViewById(R.id.checkpin_layout);

		this.pinField = view.findViewById(R.id.checkpin_textfield);

		this.wrongPinText = view.findViewById(R.id.wrongOrBlockedPinText);

		view.findViewById(R.id.checkpin_deleteicon).setOnClickListener(PinDialogFragment.this::onDeleteIconClicked);
		builder.setView(view);

		pinField.setText("");

		builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> onConfirmClicked(dialogInterface, i));
		builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onCancelClicked(dialogInterface, i));
		// The title is only the initial one; updatePinState sets it again on every resume.
		if (LockoutState.isPinLockedOut()) {
			builder.setTitle(R.string.hint);
		} else {
			builder.setTitle(R.string.dialog_check_pin_title);
		}
	}

	public void clearPin() {
		pinField.setText("");
	}

	public void setPinListener(PinDialogListener pinListener) {
		this.pinListener = pinListener;
	}

	public void setPinCallback(PinEntryCallback pinCallback) {
		this.pinCallback = pinCallback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		// Saved state wins over the arguments. Without the key the flag stays false, as with
		// newInstance.
		if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_DISPOSE_ON_UNBLOCK")) {
			disposeOnUnblock = savedInstanceState.getBoolean("EXTRA_DISPOSE_ON_UNBLOCK");
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public void onPause() {
		pinField.clearFocus();
		// The handler is only set after a lockout was seen, so it is null otherwise.
		if (handler != null) {
			handler.removeCallbacks(countdownRunnable);
			countdownRunnable = null;
			handler = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		updatePinState();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("EXTRA_DISPOSE_ON_UNBLOCK", disposeOnUnblock);
		super.onSaveInstanceState(outState);
	}

	private Handler handler;

	/**
	 * Serializable, so a callback can be stored along with saved state.
	 */
	public interface PinEntryCallback extends Serializable {

		void onPinEntered(String pinEntry);

		void onPinSkipped();

		void onPinCancelled();
	}

	public interface PinDialogListener {

		void onDismissed();

		void onBlockedPinAccepted();
	}
}
