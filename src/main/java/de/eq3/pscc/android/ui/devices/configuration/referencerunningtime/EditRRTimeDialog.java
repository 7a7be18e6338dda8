/*
 * Shows a two-wheel picker for a time made of whole seconds plus one tenth, starting from a given
 * time. It reports the picked value to a TimeChangeListener only when the value differs from the
 * start at tenth precision. newInstance stores the title and start time in fields and also in the
 * arguments bundle, and onCreateDialog reads them back from the arguments so they survive the
 * fragment being recreated. setupDialog inflates the view and sets the buttons; onCreateDialog
 * then sets ranges and start values on the pickers it found.
 */
package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.text.DecimalFormatSymbols;

public class EditRRTimeDialog extends AlertDialogFragment {

  NumberPicker secondsPicker;
  NumberPicker decimalPlacesPicker;
  TextView decimalSeparatorText;
  private int titleResId;
  private double initialTime;
  private TimeChangeListener timeChangeListener;

  public EditRRTimeDialog() {
    super();
  }

  public static EditRRTimeDialog newInstance(final int titleResId, final double initialTime) {
    final EditRRTimeDialog dialog = new EditRRTimeDialog();
    dialog.titleResId = titleResId;
    dialog.initialTime = initialTime;
    final Bundle args = new Bundle();
    args.putInt("titleResId", titleResId);
    args.putDouble("initialTime", initialTime);
    dialog.setArguments(args);
    return dialog;
  }

  private void onConfirm(DialogInterface dialog, int which) {

    // Reads the text each picker shows in its first child view and parses it, instead of reading
    // the picker's value.
    double seconds = Double.parseDouble(((TextView) secondsPicker.getChildAt(0)).getText().toString());
    double decimalPlaces = Double.parseDouble(((TextView) decimalPlacesPicker.getChildAt(0)).getText().toString());

    if (null != timeChangeListener) {
      // Example: seconds 12 and tenths 3 give 12.3; with initialTime 12.3 both sides round to 123
      // tenths, so the listener is not called.
      double newTime = seconds + (decimalPlaces / 10);
      // compare in tenths of a second to avoid floating point noise
      if (((int) ((initialTime * 10.0) + 0.5)) != ((int) ((newTime * 10.0) + 0.5))) {
        timeChangeListener.onTimeChanged(newTime);
      }
    }
  }

  @Override
  protected void setupDialog(AlertDialog.Builder dialogBuilder) {
    View view = inflateLayout(R.layout.dialog_fragment_one_point_one_float_number_picker);

    secondsPicker = (NumberPicker) view.findViewById(R.id.seconds);
    decimalPlacesPicker = (NumberPicker) view.findViewById(R.id.decimalPlaces);
    decimalSeparatorText = (TextView) view.findViewById(R.id.decimalSeparator);

    dialogBuilder.setView(view);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
    dialogBuilder.setNegativeButton(R.string.cancel, null);
  }

  public void setTimeChangeListener(final TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    Dialog dialog = super.onCreateDialog(savedInstanceState);
    final Bundle args = getArguments();
    if (args != null) {
      titleResId = args.getInt("titleResId");
      initialTime = args.getDouble("initialTime");
    }
    dialog.setTitle(titleResId);

    // The pickers must already be assigned by setupDialog here; together the ranges allow 0.0 to
    // 599.9 seconds.
    secondsPicker.setMinValue(0);
    secondsPicker.setMaxValue(599);

    decimalPlacesPicker.setMinValue(0);
    decimalPlacesPicker.setMaxValue(9);

    // The whole seconds come from the rounded tenths, so 12.34 gives 12 and 12.96 gives 13.
    secondsPicker.setValue(((int) ((initialTime * 10.0) + 0.5)) / 10);
    // For 12.34: 12.34 * 10 + 0.5 = 123.9, cast to 123, so the tenths wheel starts at 3.
    decimalPlacesPicker.setValue(((int) ((initialTime * 10.0) + 0.5)) % 10);

    // Shows the default locale's decimal separator character between the two wheels.
    decimalSeparatorText.setText(DecimalFormatSymbols.getInstance().getDecimalSeparator() + "");

    return dialog;
  }

  public interface TimeChangeListener {

    void onTimeChanged(double time);
  }

}
