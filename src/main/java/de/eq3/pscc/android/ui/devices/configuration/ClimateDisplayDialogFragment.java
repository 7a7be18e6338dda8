/*
 * Dialog for choosing one ClimateControlDisplay value among ACTUAL, ACTUAL_HUMIDITY and SETPOINT.
 * The initial choice is carried as an enum ordinal, -1 for none, under
 * EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE, first in the arguments and later in the saved
 * state. onCreateDialog maps it back to the enum, and updateSelection checks the matching radio.
 * Radio clicks only update selectedValue, and confirming passes it, possibly null, to the
 * ClimateValueListener.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class ClimateDisplayDialogFragment extends AlertDialogFragment {

    public interface ClimateValueListener {
        void onValueSelected(IFeatureClimateControlDisplay.ClimateControlDisplay valueType);
    }

    RadioButton actualButton;
    RadioButton humidityButton;
    RadioButton setpointButton;

    /**
     * Marks no selection; never a valid ordinal, because ordinals start at 0.
     */
    private static int noValue = -1;

    private IFeatureClimateControlDisplay.ClimateControlDisplay selectedValue;
    private ClimateValueListener listener;

    /**
     * Click handlers only set selectedValue and leave the radio states untouched.
     */
    private void onActualClicked(View view) {
        selectActual();
    }

    private void onHumidityClicked(View view) {
        selectHumidity();
    }

    private void onSetpointClicked(View view) {
        selectSetpoint();
    }

    public static ClimateDisplayDialogFragment newInstance(final IFeatureClimateControlDisplay.ClimateControlDisplay selectedValueType) {
        ClimateDisplayDialogFragment fragment = new ClimateDisplayDialogFragment();
        Bundle arguments = new Bundle();
        // Null becomes noValue, so onCreateDialog later finds no valid ordinal and leaves the
        // selection empty.
        arguments.putInt("EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE", (selectedValueType != null) ? selectedValueType.ordinal() : noValue);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Clears all three radios and checks the one matching the value; null, or any constant outside
     * the three cases, leaves none checked.
     */
    private void updateSelection(IFeatureClimateControlDisplay.ClimateControlDisplay displayValue) {
        selectedValue = displayValue;
        actualButton.setChecked(false);
        humidityButton.setChecked(false);
        setpointButton.setChecked(false);

        if (selectedValue != null) {
            switch(selectedValue) {
                case ACTUAL:
                    actualButton.setChecked(true);
                    break;
                case ACTUAL_HUMIDITY:
                    humidityButton.setChecked(true);
                    break;
                case SETPOINT:
                    setpointButton.setChecked(true);
                    break;
            }
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // Reads selectedValue at click time, so it reports the latest radio click, or null if none
        // was made and no valid start was given.
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onValueSelected(selectedValue);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(R.string.dialog_climate_control_display_title);
        builder.setCancelable(true);

        View view = inflateLayout(R.layout.dialog_fragment_climate_control_display);

        setpointButton = (RadioButton) view.findViewById(R.id.radioSetpointTemp);
        actualButton = (RadioButton) view.findViewById(R.id.radioActualTemp);
        humidityButton = (RadioButton) view.findViewById(R.id.radioHumidity);

        view.findViewById(R.id.radioSetpointTemp).setOnClickListener(v -> onSetpointClicked(v));
        view.findViewById(R.id.radioActualTemp).setOnClickListener(v -> onActualClicked(v));
        view.findViewById(R.id.radioHumidity).setOnClickListener(v -> onHumidityClicked(v));

        builder.setView(view);
        builder.create();
    }

    public void selectActual() {
        selectedValue = IFeatureClimateControlDisplay.ClimateControlDisplay.ACTUAL;
    }

    public void selectHumidity() {
        selectedValue = IFeatureClimateControlDisplay.ClimateControlDisplay.ACTUAL_HUMIDITY;
    }

    public void selectSetpoint() {
        selectedValue = IFeatureClimateControlDisplay.ClimateControlDisplay.SETPOINT;
    }

    public void setListener(final ClimateValueListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the current choice so recreation restores it rather than the newInstance
        // argument.
        outState.putInt("EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE", (selectedValue != null) ? selectedValue.ordinal() : noValue);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Saved state takes precedence; the arguments are used only on first creation.
        Bundle args = (savedInstanceState == null)
                ? getArguments()
                : savedInstanceState;
        // getInt falls back to noValue when the key is absent.
        int selectedDisplay = args.getInt("EXTRA_SELECTED_CLIMATE_CONTROL_DISPLAY_VALUE", noValue);
        int ordinalLimit = IFeatureClimateControlDisplay.ClimateControlDisplay.values().length;
        // Only an ordinal from 0 to values().length - 1 is mapped; with noValue (-1) the selection
        // stays null and the radios are not touched here.
        if ((selectedDisplay >= 0) && (selectedDisplay < ordinalLimit)) {
            selectedValue = IFeatureClimateControlDisplay.ClimateControlDisplay.values()[selectedDisplay];
            // Depends on the radios that setupDialog assigns.
            updateSelection(selectedValue);
        }

        return dialog;
    }
}
