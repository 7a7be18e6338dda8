/*
 * Lets the user enter a unit price in separate integer and decimal fields and returns it as a
 * double. The host sets the listener and the starting price. onResume splits that price across the
 * two fields, and the confirm button rebuilds the value from them and passes it to the listener.
 */
package de.eq3.pscc.android.ui.settings.energymeasurement;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class UnitPriceDialogFragment extends AlertDialogFragment {
  private UnitPriceSelectionListener listener;
  /**
   * A null value means no starting price was given, so both fields keep their layout defaults.
   */
  private Double unitPrice = null;
  EditText decimalField;
  EditText integerField;

  @Override
  protected void setupDialog(AlertDialog.Builder builder) {
    View v = inflateLayout(R.layout.dialog_fragment_set_measurement_unit_price);
    decimalField = (EditText) v.findViewById(R.id.editTextDecimal);
    integerField = (EditText) v.findViewById(R.id.editTextNumber);

    builder.setTitle(R.string.title_fragment_energymeasurement_unitprice);
    builder.setCancelable(true);
    builder.setView(v);

    builder.setNegativeButton(R.string.dismiss, null);
    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
          // integer part plus the first two digits of the decimal field
          double newPrice = 0.0;
          String intStr = integerField.getText().toString();
          // An empty integer field counts as 0.
          if (!intStr.isEmpty()) {
            newPrice = Double.valueOf(intStr);
          }
          String decStr = decimalField.getText().toString();
          // Only the first two decimal digits are used. For example, integer "12" and decimal
          // "507" give 12 + 5/10 + 0/100 = 12.5.
          if (decStr.length() > 0) {
            newPrice += Double.valueOf(String.valueOf(decStr.charAt(0))) / 10.0;
          }
          if (decStr.length() > 1) {
            newPrice += Double.valueOf(String.valueOf(decStr.charAt(1))) / 100.0;
          }
          listener.onUnitPriceSelected(newPrice);
        }
      }
    });
  }

  public void setListener(UnitPriceSelectionListener listener) {
    this.listener = listener;
  }

  public void setUnitPrice(double unitPrice) {
    this.unitPrice = new Double(unitPrice);
  }


  @Override
  public void onResume() {
    super.onResume();
    if (unitPrice != null) {
      // split the formatted price into integer and decimal part
      String[] parts = String.format("%.2f", unitPrice).split("[.,]");
      // Any other shape leaves both fields untouched.
      if (parts.length == 2) {
        integerField.setText(parts[0]);
        decimalField.setText(parts[1]);
      }
    }
    decimalField.requestFocus();
    // The soft keyboard is requested 250 ms after focus. Any exception in that step, such as one
    // caused by the fragment no longer having an activity, is swallowed.
    decimalField.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(decimalField, 0);
        } catch (Exception e) {
        }
      }
    },250 );
  }

  public interface UnitPriceSelectionListener {
    void onUnitPriceSelected(double unitPrice);
  }
}
