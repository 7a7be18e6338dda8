/*
 * Shows a spinner of fixed currency codes in an alert dialog and reports the confirmed code to a
 * listener. The host sets the listener and the preset code; setupDialog inflates the layout and
 * keeps the spinner. onResume then fills the spinner and selects the preset code if the list
 * contains it.
 */
package de.eq3.pscc.android.ui.settings.energymeasurement;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class CurrencyDialogFragment extends AlertDialogFragment {

  /**
   * The order fixes the spinner positions, and the first entry is what stays selected when no
   * preset code matches.
   */
  private static final String[] currencyCodes = {"EUR", "CHE", "CHF", "CHW", "GBP"};
  private String selectedCurrency;
  private CurrencySelectionListener listener;
  private ArrayAdapter<String> adapter;
  Spinner spinner;

  /**
   * Reads the spinner's current item rather than selectedCurrency, so the user's pick is what
   * reaches the listener.
   */
  private void onConfirm(DialogInterface dialogInterface, int i) {
    if (listener != null) {
      String currency = (String) spinner.getSelectedItem();
      listener.onCurrencySelected(currency);
    }
  }

  @Override
  protected void setupDialog(AlertDialog.Builder builder) {
    View v = inflateLayout(R.layout.dialog_fragment_set_measurement_currency);
    spinner = (Spinner) v.findViewById(R.id.measurementSelectCurrencySpinner);

    builder.setCancelable(true);
    builder.setTitle(R.string.title_fragment_energymeasurement_currency);
    builder.setView(v);

    builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
    builder.setNegativeButton(R.string.dismiss, null);
  }

  public void setSelectedCurrency(String selectedCurrency) {
    this.selectedCurrency = selectedCurrency;
  }

  public void setListener(CurrencySelectionListener listener) {
    this.listener = listener;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The adapter is rebuilt and reattached on every resume, so a later preset code is applied
    // again.
    adapter = new ArrayAdapter<>(getActivity(), R.layout.stringarray_adapter_layout, currencyCodes);
    spinner.setAdapter(adapter);
    if (selectedCurrency !=null && !selectedCurrency.isEmpty()) {
      // getPosition returns -1 for a code not in the list, such as the placeholder "- -", and the
      // range check below then leaves the spinner on its first entry.
      int selection = adapter.getPosition(selectedCurrency);
      if (selection >=0 && selection < spinner.getCount()) {
        spinner.setSelection(selection);
      }
    }
  }

  public interface CurrencySelectionListener {
    void onCurrencySelected(String currency);
  }
}
