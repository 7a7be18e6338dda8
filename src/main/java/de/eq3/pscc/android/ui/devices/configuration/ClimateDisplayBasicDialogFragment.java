/*
 * Dialog for choosing between the ACTUAL and SETPOINT values of the basic climate-control display
 * type. The starting choice travels as an enum ordinal, or -1 for none, under
 * EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE, first in the fragment arguments and later in the
 * saved state. onCreateDialog reads it back and updateSelection applies it to the radios. The
 * humidity radio in the shared layout is hidden, and the confirm button passes selectedValue,
 * possibly null, to the BasicValueListener.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class ClimateDisplayBasicDialogFragment extends AlertDialogFragment {

    public interface BasicValueListener {
        void onValueSelected(IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic valueType);
    }

    RadioButton actualButton;
    RadioButton humidityButton;
    RadioButton setpointButton;

    /**
     * Marks no selection; it lies outside the valid ordinal range, which starts at 0.
     */
    private static int noValue = -1;

    private IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic selectedValue;
    private BasicValueListener listener;

    /**
     * Only records the value in selectedValue; no radio state is changed here.
     */
    private void onActualClicked(View view) {
        selectActual();
    }

    private void onSetpointClicked(View view) {
        selectSetpoint();
    }

    /**
     * Reports whatever is recorded, null if nothing was ever chosen.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onValueSelected(selectedValue);
        }
    }

    public static ClimateDisplayBasicDialogFragment newInstance(final IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic selectedValueType) {
        ClimateDisplayBasicDialogFragment fragment = new ClimateDisplayBasicDialogFragment();
        Bundle arguments = new Bundle();
        // Null is stored as noValue so the Bundle always holds an int.
        arguments.putInt("EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE", (selectedValueType != null) ? selectedValueType.ordinal() : noValue);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Clears all three radios, then checks the one matching the value, and null leaves all
     * unchecked. The humidity radio is hidden every time, and the switch here handles only ACTUAL
     * and SETPOINT.
     */
    private void updateSelection(IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic displayValue) {
        selectedValue = displayValue;
        actualButton.setChecked(false);
        humidityButton.setChecked(false);
        setpointButton.setChecked(false);

        humidityButton.setVisibility(View.GONE);

        if (selectedValue != null) {
            switch(selectedValue) {
                case ACTUAL:
                    actualButton.setChecked(true);
                    break;
                case SETPOINT:
                    setpointButton.setChecked(true);
                    break;
            }
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onPositiveClicked(dialog, which));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(R.string.dialog_climate_control_display_title);
        builder.setCancelable(true);

        View view = inflateLayout(R.layout.dialog_fragment_climate_control_display);

        setpointButton = (RadioButton) view.findViewById(R.id.radioSetpointTemp);
        actualButton = (RadioButton) view.findViewById(R.id.radioActualTemp);
        humidityButton = (RadioButton) view.findViewById(R.id.radioHumidity);

        // No click handler is set on the humidity radio.
        view.findViewById(R.id.radioSetpointTemp).setOnClickListener(v -> onSetpointClicked(v));
        view.findViewById(R.id.radioActualTemp).setOnClickListener(v -> onActualClicked(v));

        builder.setView(view);
        builder.create();
    }

    public void selectActual() {
        selectedValue = IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic.ACTUAL;
    }

    public void selectSetpoint() {
        selectedValue = IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic.SETPOINT;
    }

    public void setListener(final BasicValueListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current choice lets a recreated dialog restore it instead of the original
        // argument.
        outState.putInt("EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE", (selectedValue != null) ? selectedValue.ordinal() : noValue);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // After recreation the saved state wins over the arguments newInstance set.
        Bundle args = (savedInstanceState == null)
                ? getArguments()
                : savedInstanceState;
        int selectedDisplay = args.getInt("EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE", noValue);
        int ordinalLimit = IFeatureClimateControlDisplay.ClimateControlDisplay.values().length;
        // Out-of-range values, including noValue, leave selectedValue as it was.
        if ((selectedDisplay >= 0) && (selectedDisplay < ordinalLimit)) {
            selectedValue = IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic.values()[selectedDisplay];
        }
        // Runs even with no valid value, so the radios are reset and humidity hidden either way;
        // it needs the buttons that setupDialog assigns.
        updateSelection(selectedValue);

        return dialog;
    }
}
