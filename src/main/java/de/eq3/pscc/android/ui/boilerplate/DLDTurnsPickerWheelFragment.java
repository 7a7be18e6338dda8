/*
 * Picker fragment for a number of turns that is embedded in a layout rather than built as an alert
 * dialog. The caller sets the min, max and starting value through the setters, and onCreateView
 * inflates the picker layout. onStart loads the range and value into the NumberPicker and
 * registers a listener that updates both the value label and the stored value. getValue then
 * returns the latest pick.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.eq3.pscc.android.R;

public class DLDTurnsPickerWheelFragment extends DialogFragment implements NumberPicker.OnValueChangeListener {

    NumberPicker picker;
    TextView valueLabel;
    /**
     * Defaults to 0, as do both bounds, so with no setters called the picker offers only the value
     * 0.
     */
    private int value;
    private int maxValue;
    private int minValue;

    private void onPickerValueChanged(final NumberPicker picker, final int oldVal, final int newVal) {
        DLDTurnsPickerWheelFragment.this.valueLabel.setText(String.valueOf(newVal));
        this.value = newVal;
    }

    /**
     * Returns the value set by the caller until the user scrolls the picker.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Requires the views from onCreateView. It runs on every start and puts the picker back to the
     * stored value, which by then holds the last pick.
     */
    public void setupPicker() {

        this.picker.setMinValue(this.minValue);
        this.picker.setMaxValue(this.maxValue);

        this.picker.setValue(this.value);
        this.valueLabel.setText(String.valueOf(this.value));
        this.picker.setOnValueChangedListener((picker, oldVal, newVal) ->
        {
            onPickerValueChanged(picker, oldVal, newVal);
        });
    }


    public void setValue(final int value) {
        this.value = value;
    }

    public void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(final int minValue) {
        this.minValue = minValue;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_picker_wheel, container, false);
        this.picker = rootView.findViewById(R.id.dld_turns_picker_wheel);
        this.valueLabel = rootView.findViewById(R.id.dld_turns_picker_unit_subtitle);
        final TextView descriptionLabel = rootView.findViewById(R.id.dld_turns_picker_unit_subtitle_description);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupPicker();
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        setValue(newVal);
    }

}
