/*
 * Lets the user pick an event delay of 0 to 60 seconds in steps of ten, and reports the choice to
 * a listener when Confirm is pressed. newInstance seeds delaySeconds, and onResume checks the
 * radio button that matches it. Each row click clears all the buttons, checks one and overwrites
 * delaySeconds. Cancel reports nothing, and setCancelable(false) keeps the dialog from being
 * closed by back or by touching outside it. The choice is only delivered if setDelayListener was
 * called before Confirm.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class EventDelayDialogFragment extends AlertDialogFragment {

	RadioButton zeroSecondsButton;

	RadioButton tenSecondsButton;

	RadioButton twentySecondsButton;

	RadioButton thirtySecondsButton;

	RadioButton fortySecondsButton;

	RadioButton fiftySecondsButton;

	RadioButton sixtySecondsButton;

	TextView zeroSecondsText;

	TextView tenSecondsText;

	TextView twentySecondsText;

	TextView thirtySecondsText;

	TextView fortySecondsText;

	TextView fiftySecondsText;

	TextView sixtySecondsText;

	/**
	 * While this is null, Confirm just closes the dialog.
	 */
	private DelayListener delayListener;
	/**
	 * Written by newInstance and by each select method, and read by onResume and by Confirm.
	 */
	private int delaySeconds;

	/**
	 * Receives delaySeconds as it stands at Confirm. If no row was clicked, that is the value
	 * given to newInstance.
	 */
	interface DelayListener {

		void onDelaySelected(int seconds);
	}

	public EventDelayDialogFragment() {

		// Required empty public constructor
	}

	private void onZeroClicked(View _view) {

		selectZero();
	}

	private void onTenClicked(View _view) {

		selectTen();
	}

	private void onTwentyClicked(View _view) {

		selectTwenty();
	}

	private void onThirtyClicked(View _view) {

		selectThirty();
	}

	private void onFortyClicked(View _view) {

		selectForty();
	}

	private void onFiftyClicked(View _view) {

		selectFifty();
	}

	private void onSixtyClicked(View _view) {

		selectSixty();
	}

	/**
	 * Sends the current delaySeconds, whichever row or newInstance set it last.
	 */
	private void onConfirmClicked(DialogInterface _dialog, int _buttonId) {

		if (delayListener != null) {

			delayListener.onDelaySelected(delaySeconds);
		}
	}

	public static EventDelayDialogFragment newInstance(int _delaySeconds) {

		EventDelayDialogFragment fragment = new EventDelayDialogFragment();
		fragment.setDelaySeconds(_delaySeconds);
		return fragment;
	}

	private void setDelaySeconds(int _delaySeconds) {

		this.delaySeconds = _delaySeconds;
	}

	@Override
	protected void setupDialog(AlertDialog.Builder _builder) {

		// The click listeners go on the rows, not on the radio buttons themselves. Each row calls
		// the select method for its value.
		View view = inflateLayout(R.layout.dialog_fragment_deviceconfiguration_eventdelay);

		zeroSecondsButton = (RadioButton) view.findViewById(R.id.eventDelay_checkbox_0);
		tenSecondsButton = (RadioButton) view.findViewById(R.id.eventDelay_checkbox_10);
		twentySecondsButton = (RadioButton) view.findViewById(R.id.eventDelay_checkbox_20);
		thirtySecondsButton = (RadioButton) view.findViewById(R.id.eventDelay_checkbox_30);
		fortySecondsButton = (RadioButton) view.findViewById(R.id.eventDelay_checkbox_40);
		fiftySecondsButton = (RadioButton) view.findViewById(R.id.eventDelay_checkbox_50);
		sixtySecondsButton = (RadioButton) view.findViewById(R.id.eventDelay_checkbox_60);

		zeroSecondsText = (TextView) view.findViewById(R.id.eventDelay_text_0s);
		tenSecondsText = (TextView) view.findViewById(R.id.eventDelay_text_10s);
		twentySecondsText = (TextView) view.findViewById(R.id.eventDelay_text_20s);
		thirtySecondsText = (TextView) view.findViewById(R.id.eventDelay_text_30s);
		fortySecondsText = (TextView) view.findViewById(R.id.eventDelay_text_40s);
		fiftySecondsText = (TextView) view.findViewById(R.id.eventDelay_text_50s);
		sixtySecondsText = (TextView) view.findViewById(R.id.eventDelay_text_60s);

		view.findViewById(R.id.eventDelay_layout_0).setOnClickListener(_view -> onZeroClicked(_view));
		view.findViewById(R.id.eventDelay_layout_10).setOnClickListener(_view -> onTenClicked(_view));
		view.findViewById(R.id.eventDelay_layout_20).setOnClickListener(_view -> onTwentyClicked(_view));
		view.findViewById(R.id.eventDelay_layout_30).setOnClickListener(_view -> onThirtyClicked(_view));
		view.findViewById(R.id.eventDelay_layout_40).setOnClickListener(_view -> onFortyClicked(_view));
		view.findViewById(R.id.eventDelay_layout_50).setOnClickListener(_view -> onFiftyClicked(_view));
		view.findViewById(R.id.eventDelay_layout_60).setOnClickListener(_view -> onSixtyClicked(_view));

		_builder.setView(view);

		_builder.setCancelable(false);
		_builder.setTitle(R.string.event_delay);
		_builder.setNegativeButton(R.string.cancel, null);
		_builder.setPositiveButton(R.string.confirm, (_dialog, _buttonId) -> onConfirmClicked(_dialog, _buttonId));

		// Each label picks the plural form for its own count, e.g. the form for 0 on the first
		// row.
		zeroSecondsText.setText(getResources().getQuantityString(R.plurals.seconds, 0));
		tenSecondsText.setText(getResources().getQuantityString(R.plurals.seconds, 10));
		twentySecondsText.setText(getResources().getQuantityString(R.plurals.seconds, 20));
		thirtySecondsText.setText(getResources().getQuantityString(R.plurals.seconds, 30));
		fortySecondsText.setText(getResources().getQuantityString(R.plurals.seconds, 40));
		fiftySecondsText.setText(getResources().getQuantityString(R.plurals.seconds, 50));
		sixtySecondsText.setText(getResources().getQuantityString(R.plurals.seconds, 60));
	}

	/**
	 * The buttons are not in a shared group here, so every select method calls this first to leave
	 * exactly one checked.
	 */
	private void clearSelection() {

		zeroSecondsButton.setChecked(false);
		tenSecondsButton.setChecked(false);
		twentySecondsButton.setChecked(false);
		thirtySecondsButton.setChecked(false);
		fortySecondsButton.setChecked(false);
		fiftySecondsButton.setChecked(false);
		sixtySecondsButton.setChecked(false);
	}

	/**
	 * Each select method checks its own button and stores the matching seconds. These methods are
	 * public but need setupDialog to have bound the buttons first.
	 */
	public void selectZero() {

		clearSelection();
		zeroSecondsButton.setChecked(true);
		delaySeconds = 0;
	}

	public void selectTen() {

		clearSelection();
		tenSecondsButton.setChecked(true);
		delaySeconds = 10;
	}

	public void selectTwenty() {

		clearSelection();
		twentySecondsButton.setChecked(true);
		delaySeconds = 20;
	}

	public void selectThirty() {

		clearSelection();
		thirtySecondsButton.setChecked(true);
		delaySeconds = 30;
	}

	public void selectForty() {

		clearSelection();
		fortySecondsButton.setChecked(true);
		delaySeconds = 40;
	}

	public void selectFifty() {

		clearSelection();
		fiftySecondsButton.setChecked(true);
		delaySeconds = 50;
	}

	public void selectSixty() {

		clearSelection();
		sixtySecondsButton.setChecked(true);
		delaySeconds = 60;
	}

	public void setDelayListener(DelayListener _delayListener) {

		this.delayListener = _delayListener;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Checks the button for the stored delay each time the dialog resumes. A value outside the
		// seven cases, such as 15, leaves all buttons unchecked while delaySeconds keeps 15.
		clearSelection();

		switch (delaySeconds) {

			case 0 :
				zeroSecondsButton.setChecked(true);
			break;

			case 10 :
				tenSecondsButton.setChecked(true);
			break;

			case 20 :
				twentySecondsButton.setChecked(true);
			break;

			case 30 :
				thirtySecondsButton.setChecked(true);
			break;

			case 40 :
				fortySecondsButton.setChecked(true);
			break;

			case 50 :
				fiftySecondsButton.setChecked(true);
			break;

			case 60 :
				sixtySecondsButton.setChecked(true);
			break;
		}
	}
}
