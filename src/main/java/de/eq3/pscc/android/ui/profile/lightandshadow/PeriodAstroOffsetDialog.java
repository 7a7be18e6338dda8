/*
 * Shows a dialog for a signed offset in minutes relative to sunrise or sunset. It is built from
 * three number pickers: a sign, a magnitude from 0 to 125 and a single-entry unit label.
 * newInstance stores the starting offset and whether the message should refer to sunrise.
 * onCreateDialog splits the offset into sign and magnitude to fill the pickers, preferring saved
 * state over the arguments. Confirm recombines the two pickers and passes the minutes to the
 * listener.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.view.PickerUtils;

public class PeriodAstroOffsetDialog extends AlertDialogFragment
{

	public interface OffsetSelectionListener
	{
		/**
		 * @param value in minutes
		 */
		void onOffsetSelected(int value);
	}

	private static final String EXTRA_VALUE = "EXTRA_VALUE";

	private static final String EXTRA_SUNRISE = "EXTRA_SUNRISE";

	NumberPicker valuePicker;

	NumberPicker signPicker;

	NumberPicker unitPicker;

	TextView messageView;

	private OffsetSelectionListener listener;

	private void applyOffset(DialogInterface dialog, int which)
	{
		if (listener != null) {
			// Sign picker index 1 shows "+" and index 0 shows "-". For example, "-" with 45 gives
			// -1 * 45 = -45 minutes, and a magnitude of 0 yields 0 whichever sign is shown.
			int value = signPicker.getValue() == 1 ? 1 : -1;
			value = value * valuePicker.getValue();
			listener.onOffsetSelected(value);
		}
	}

	public static PeriodAstroOffsetDialog newInstance(int value, boolean sunrise)
	{
		PeriodAstroOffsetDialog dialog = new PeriodAstroOffsetDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_VALUE, value);
		bundle.putBoolean(EXTRA_SUNRISE, sunrise);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * The unit picker has one entry whose text is replaced by the plural form matching the
	 * magnitude, so 1 picks the singular and 30 the plural string. The absolute value is taken
	 * because onCreateDialog passes the signed offset.
	 */
	private void updateUnitText(int newVal)
	{
		int numValue = Math.abs(newVal);
		final String text = getResources().getQuantityString(R.plurals.minutes, numValue);
		unitPicker.setDisplayedValues(new String[] { text });
	}

	@Override
	protected void setupDialog(AlertDialog.Builder builder)
	{
		View inflateLayout = inflateLayout(R.layout.dialog_fragment_edit_shutterperiod_type_and_offset);
		valuePicker = (NumberPicker) inflateLayout.findViewById(R.id.valuePicker);
		signPicker = (NumberPicker) inflateLayout.findViewById(R.id.plus_minus_picker);
		unitPicker = (NumberPicker) inflateLayout.findViewById(R.id.unitPicker);
		messageView = (TextView) inflateLayout.findViewById(R.id.dlg_frag_edit_shutterperiod_type_and_offset_message);
		builder.setTitle(R.string.offset);
		builder.setView(inflateLayout);
		builder.setPositiveButton(R.string.confirm, (dialog, which) -> applyOffset(dialog, which));
		builder.setNegativeButton(R.string.cancel, null);
	}

	public void setListener(OffsetSelectionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The arguments are copied first so the sunrise flag survives. The argument offset is then
		// overwritten by the current picker value whenever both pickers are bound.
		Bundle args = getArguments();
		if (args != null) {
			outState.putBoolean(EXTRA_SUNRISE, args.getBoolean(EXTRA_SUNRISE));
			outState.putInt(EXTRA_VALUE, args.getInt(EXTRA_VALUE));
		}
		if (valuePicker != null && signPicker != null) {
			int value = signPicker.getValue() == 1 ? 1 : -1;
			outState.putInt(EXTRA_VALUE, value * valuePicker.getValue());
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		PickerUtils.styleNumberPicker(valuePicker);
		PickerUtils.styleNumberPicker(signPicker);
		PickerUtils.styleNumberPicker(unitPicker);

		Bundle bundleFrom = (savedInstanceState != null) ? savedInstanceState : getArguments();
		if (bundleFrom != null) {
			boolean sunrise = bundleFrom.getBoolean(EXTRA_SUNRISE);
			int value = bundleFrom.getInt(EXTRA_VALUE);
			// Zero and positive offsets select index 1 ("+") and negatives index 0 ("-"); for
			// example, -20 becomes sign 0 with magnitude 20.
			int sign = value >= 0 ? 1 : 0;
			messageView.setText(sunrise ? R.string.shutter_period_edit_offset_dlg_msg_sunrise
					: R.string.shutter_period_edit_offset_dlg_msg_sunset);

			// setup value
			valuePicker.setMinValue(0);
			// The magnitude tops out at 125 minutes; this picker shows only the absolute value,
			// and the sign lives in its own picker.
			valuePicker.setMaxValue(125);
			valuePicker.setValue(Math.abs(value));
			valuePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
			{
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal)
				{
					// Keeps the grammatical number of the unit word in step with the magnitude as
					// the user scrolls.
					updateUnitText(newVal);
				}
			});

			// setup - / +
			signPicker.setMinValue(0);
			signPicker.setMaxValue(1);
			// The display order must match the index checks in applyOffset and
			// onSaveInstanceState: index 0 is minus and index 1 is plus.
			signPicker.setDisplayedValues(new String[] { "-", "+" });
			signPicker.setValue(sign);

			// setup minutes
			unitPicker.setMinValue(0);
			// A min and max of 0 leave exactly one entry, whose label updateUnitText supplies.
			unitPicker.setMaxValue(0);

			updateUnitText(value);
		}
		return dialog;
	}
}
