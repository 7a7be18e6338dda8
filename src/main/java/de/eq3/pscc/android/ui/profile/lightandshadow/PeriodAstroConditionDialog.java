/*
 * Shows a dialog for choosing how an astro-based period is limited by a fixed time of day: no
 * limit, not earlier than, or not later than a chosen hour and minute. newInstance puts the
 * starting type and time into the fragment arguments. onCreateDialog reads them back into the
 * radio buttons and the time picker, or reads the saved state after recreation. Picker changes are
 * copied into the hours and minutes fields, and confirm hands the checked type and those fields to
 * the registered listener.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.profiles.AstroLimitationType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.view.CustomTimePicker;

public class PeriodAstroConditionDialog extends AlertDialogFragment
{
	/**
	 * Called only when confirm is pressed; cancel reports nothing.
	 */
	public interface ConditionSelectionListener
	{
		void onConditionSelected(AstroLimitationType type, int hours, int minutes);
	}

	private static final String EXTRA_HOURS = "EXTRA_HOURS";

	private static final String EXTRA_MINUTES = "EXTRA_MINUTES";

	private static final String EXTRA_LIMITATION_TYPE = "EXTRA_LIMITATION_TYPE";

	private static final String LOG_TAG = "ShutterP...ConditionDlg";

	RadioButton noneRadio;

	RadioButton earliestRadio;

	RadioButton latestRadio;

	CustomTimePicker timePicker;

	private ConditionSelectionListener listener;

	/**
	 * Last hour chosen, kept in step with the picker by its change listener; confirm and state
	 * saving read this field rather than the picker.
	 */
	private int hours;

	private int minutes;

	/**
	 * Nothing happens unless setListener was called first. Any checked id other than the two
	 * time-bound radios falls back to NO_LIMITATION, including the -1 a RadioGroup returns when
	 * nothing is checked.
	 */
	private void applyCondition(View inflateLayout, final DialogInterface dialog, final int which)
	{
		if (listener != null) {
			RadioGroup radioGroup =
					(RadioGroup) inflateLayout.findViewById(R.id.dlg_frag_edit_shutterperiod_condition_radioGroup);
			int checkedId = radioGroup.getCheckedRadioButtonId();
			AstroLimitationType type;
			switch (checkedId) {
			case R.id.dlg_frag_edit_shutterperiod_condition_radio_earliest_at:
				type = AstroLimitationType.NOT_EARLIER_THAN_TIME;
				break;
			case R.id.dlg_frag_edit_shutterperiod_condition_radio_latest_at:
				type = AstroLimitationType.NOT_LATER_THAN_TIME;
				break;
			case R.id.dlg_frag_edit_shutterperiod_condition_radio_none:
			default:
				type = AstroLimitationType.NO_LIMITATION;
				break;
			}
			listener.onConditionSelected(type, hours, minutes);
		}
	}

	/**
	 * The initial values go into the fragment arguments so they outlive recreation; a null type is
	 * accepted here and only logged in onCreateDialog.
	 */
	public static PeriodAstroConditionDialog newInstance(AstroLimitationType type, int hours, int minutes)
	{
		PeriodAstroConditionDialog dialog = new PeriodAstroConditionDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_HOURS, hours);
		bundle.putInt(EXTRA_MINUTES, minutes);
		bundle.putSerializable(EXTRA_LIMITATION_TYPE, type);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected void setupDialog(AlertDialog.Builder builder)
	{
		View inflateLayout = inflateLayout(R.layout.dialog_fragment_edit_shutterperiod_condition);
		noneRadio = (RadioButton) inflateLayout.findViewById(R.id.dlg_frag_edit_shutterperiod_condition_radio_none);
		earliestRadio =
				(RadioButton) inflateLayout.findViewById(R.id.dlg_frag_edit_shutterperiod_condition_radio_earliest_at);
		latestRadio =
				(RadioButton) inflateLayout.findViewById(R.id.dlg_frag_edit_shutterperiod_condition_radio_latest_at);
		timePicker = (CustomTimePicker) inflateLayout.findViewById(R.id.dlg_frag_edit_shutterperiod_condition_cclock);
		builder.setView(inflateLayout);
		builder.setTitle(R.string.condition);
		// The lambda captures the inflated layout so applyCondition can look up the radio group
		// when the button is pressed.
		builder.setPositiveButton(R.string.confirm, (dialog, which) -> applyCondition(inflateLayout, dialog, which));
		builder.setNegativeButton(R.string.cancel, null);
	}

	public void setListener(ConditionSelectionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(EXTRA_HOURS, hours);
		outState.putInt(EXTRA_MINUTES, minutes);
		// The type is read back from the radios rather than kept in a field. If none is checked or
		// the views are not yet bound, null is saved, and on restore that is logged and every
		// radio stays unchecked.
		AstroLimitationType type = null;
		if (noneRadio != null && noneRadio.isChecked()) {
			type = AstroLimitationType.NO_LIMITATION;
		} else if (earliestRadio != null && earliestRadio.isChecked()) {
			type = AstroLimitationType.NOT_EARLIER_THAN_TIME;
		} else if (latestRadio != null && latestRadio.isChecked()) {
			type = AstroLimitationType.NOT_LATER_THAN_TIME;
		}
		outState.putSerializable(EXTRA_LIMITATION_TYPE, type);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		// The radio and picker fields are dereferenced below, so they must be bound by the time
		// this call returns.
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// Saved state wins over the arguments, so a recreated dialog reopens with what the user
		// had picked instead of the initial values.
		Bundle bundleFrom = (savedInstanceState != null) ? savedInstanceState : getArguments();
		if (bundleFrom != null) {
			final AstroLimitationType type =
					(AstroLimitationType) bundleFrom.getSerializable(EXTRA_LIMITATION_TYPE);
			if (type != null) {
				switch (type) {
				case NO_LIMITATION:
					noneRadio.setChecked(true);
					break;
				case NOT_EARLIER_THAN_TIME:
					earliestRadio.setChecked(true);
					break;
				case NOT_LATER_THAN_TIME:
					latestRadio.setChecked(true);
					break;
				default:
					Log.e(LOG_TAG, "Unhandled PeriodAstroLimitationType");
				}
			} else {
				Log.e(LOG_TAG, "PeriodAstroLimitationType is null");
			}

			hours = bundleFrom.getInt(EXTRA_HOURS);
			minutes = bundleFrom.getInt(EXTRA_MINUTES);
			// A 0..23 hour and 0..59 minute range in one-minute steps is configured before the
			// starting time is applied.
			timePicker.setMinuteStepSize(1);
			timePicker.setMinMinute(0);
			timePicker.setMaxMinute(59);
			timePicker.setMinHour(0);
			timePicker.setMaxHour(23);
			timePicker.set24Valid(false);
			timePicker.setHourAndMinute(hours, minutes);
			// Without this listener the fields would keep the opening time, and confirm would
			// report it whatever the user dialed.
			timePicker.setOnTimeChangedListener(new CustomTimePicker.OnTimeChangedListener()
			{

				@Override
				public void onTimeChanged(int hour, int minute)
				{
					hours = hour;
					minutes = minute;
				}
			});
		}
		return dialog;
	}
}
