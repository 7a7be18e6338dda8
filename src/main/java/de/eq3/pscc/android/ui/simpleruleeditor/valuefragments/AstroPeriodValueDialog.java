/*
 * Dialog for one end of a period: the 'from' end offers sunrise or a clock time, and the 'after'
 * end offers sunset or a clock time. Start and bound values arrive as arguments, are restored in
 * onCreateDialog from the saved state or arguments, and set up the radio buttons and time picker
 * that setupDialog found. OK passes the end flag, the astro choice and the picker's time to the
 * result listener.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.view.CustomTimePicker;

public class AstroPeriodValueDialog extends AlertDialogFragment {

	public interface ResultListener {
		void onResult(final boolean configuredFrom, final boolean astroEvent, final int hour, final int minute);
	}

	private boolean configureFrom;

	private boolean astroEvent;

	private int hour;

	private int minute;

	private int minHour;

	private int minMinute;

	private int maxHour;

	private int maxMinute;

	private AstroPeriodValueDialog.ResultListener resultListener;

	RadioButton radioAstro;

	RadioButton radioTime;

	CustomTimePicker timePicker;

	public static AstroPeriodValueDialog newInstance(final boolean configureFrom, final boolean astroEvent, final int hour, final int minute, final int minHour,
													 final int minMinute, final int maxHour, final int maxMinute) {
		final AstroPeriodValueDialog dlg = new AstroPeriodValueDialog();

		final Bundle args = new Bundle();
		args.putBoolean("INTERNAL_CONFIGURE_FROM", configureFrom);
		args.putBoolean("EXTRA_ASTROEVENT", astroEvent);
		args.putInt("EXTRA_HOUR", hour);
		args.putInt("EXTRA_MINUTE", minute);
		args.putInt("EXTRA_HOUR_MIN", minHour);
		args.putInt("EXTRA_MINUTE_MIN", minMinute);
		args.putInt("EXTRA_HOUR_MAX", maxHour);
		args.putInt("EXTRA_MINUTE_MAX", maxMinute);

		dlg.setArguments(args);
		return dlg;
	}

	/**
	 * Only a newly checked button changes the picker; the other radio's check handler covers the
	 * opposite state.
	 */
	private void onAstroChecked(final CompoundButton button, final boolean isChecked) {
		if (isChecked) {
			this.timePicker.setEnabled(false);
		}
	}

	private void onTimeChecked(final CompoundButton button, final boolean isChecked) {
		if (isChecked) {
			this.timePicker.setEnabled(true);
		}
	}

	private void onPositiveClick(final DialogInterface dialog, final int which) {

		if (this.resultListener != null) {
			// The configured end is passed back unchanged, and the hour and minute are read from
			// the picker even when the astro option is chosen.
			resultListener.onResult(configureFrom, radioAstro.isChecked(), timePicker.getHours(), timePicker.getMinutes());
		}
	}

	@Override
	protected void setupDialog(final AlertDialog.Builder builder) {

		final View layout = inflateLayout(R.layout.dialog_rules_astroperiod);
		this.radioAstro = (RadioButton) layout.findViewById(R.id.radioAstro);
		this.radioTime = (RadioButton) layout.findViewById(R.id.radioTime);
		this.timePicker = (CustomTimePicker) layout.findViewById(R.id.customTimePicker);

		builder.setView(layout);
		builder.setPositiveButton(R.string.ok, (v, which) -> {
			onPositiveClick(v, which);
		});
		builder.setNegativeButton(R.string.cancel, null);
	}

	public void setResultListener(final AstroPeriodValueDialog.ResultListener listener) {
		this.resultListener = listener;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the keys newInstance writes, so onCreateDialog can read either bundle the same way.
		outState.putBoolean("INTERNAL_CONFIGURE_FROM", configureFrom);
		outState.putBoolean("EXTRA_ASTROEVENT", astroEvent);
		outState.putInt("EXTRA_HOUR", hour);
		outState.putInt("EXTRA_MINUTE", minute);
		outState.putInt("EXTRA_HOUR_MIN", minHour);
		outState.putInt("EXTRA_MINUTE_MIN", minMinute);
		outState.putInt("EXTRA_HOUR_MAX", maxHour);
		outState.putInt("EXTRA_MINUTE_MAX", maxMinute);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog alert = super.onCreateDialog(savedInstanceState);

		// A saved state takes priority over the arguments, and both hold the same keys.
		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			bundle = getArguments();
		}

		if (bundle != null) {
			this.configureFrom = bundle.getBoolean("INTERNAL_CONFIGURE_FROM");
			this.astroEvent = bundle.getBoolean("EXTRA_ASTROEVENT");
			this.hour = bundle.getInt("EXTRA_HOUR");
			this.minute = bundle.getInt("EXTRA_MINUTE");
			this.minHour = bundle.getInt("EXTRA_HOUR_MIN");
			this.minMinute = bundle.getInt("EXTRA_MINUTE_MIN");
			this.maxHour = bundle.getInt("EXTRA_HOUR_MAX");
			this.maxMinute = bundle.getInt("EXTRA_MINUTE_MAX");
		}

		// These use the views setupDialog assigned; they must exist before the listeners are
		// attached.
		this.radioAstro.setOnCheckedChangeListener((button, isChecked) -> {
			onAstroChecked(button, isChecked);
		});
		this.radioTime.setOnCheckedChangeListener((button, isChecked) -> {
			onTimeChecked(button, isChecked);
		});

		// same settings for 'from' and 'after' assignments
		this.timePicker.setMinuteStepSize(1);
		// Bounds are clamped into a valid day, e.g. a maxHour of 25 becomes 23 and a minMinute of
		// -5 becomes 0.
		this.timePicker.setMinHour(Math.max(0, minHour));
		this.timePicker.setMinMinute(Math.max(0, minMinute));
		this.timePicker.setMaxHour(Math.min(23, maxHour));
		this.timePicker.setMaxMinute(Math.min(59, maxMinute));

		// The 'from' end labels the astro option as sunrise and does not accept 24:00, while the
		// 'after' end labels it as sunset and does accept 24:00.
		if (configureFrom) {
			//this is a 'from'
			//no 'sunset' option
			this.radioAstro.setText(R.string.shutter_period_edit_astro_sunrise);
			if (astroEvent) {
				this.radioAstro.setChecked(true);
				this.timePicker.setEnabled(false);
			} else {
				this.radioTime.setChecked(true);
				this.timePicker.setEnabled(true);
			}

			// Any time-change listener is cleared before the start time is set.
			this.timePicker.setOnTimeChangedListener(null);
			this.timePicker.setHourAndMinute(hour, minute);
			this.timePicker.set24Valid(false);
		} else {
			//this is an 'after'
			//no 'sunrise' option
			this.radioAstro.setText(R.string.shutter_period_edit_astro_sunset);
			// This branch does not set the picker's enabled state directly; the check listeners
			// attached above do it when setChecked changes a button's state.
			if (astroEvent) {
				this.radioAstro.setChecked(true);
			} else {
				this.radioTime.setChecked(true);
			}

			this.timePicker.setVisibility(View.VISIBLE);
			this.timePicker.setOnTimeChangedListener(null);
			this.timePicker.setHourAndMinute(hour, minute);
			this.timePicker.set24Valid(true);
		}
		// The time option reuses the time label with its colons removed.
		this.radioTime.setText(getString(R.string.alarm_protocol_time).replace(":", ""));

		return alert;
	}
}
