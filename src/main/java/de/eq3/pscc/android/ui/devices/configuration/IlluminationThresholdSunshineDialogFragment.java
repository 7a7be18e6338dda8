/*
 * Dialog for choosing a sunshine illumination threshold from a fixed ladder of values shown in a
 * NumberPicker. setupDialog builds the ascending list and the picker labels. onResume moves the
 * picker to the passed value when that value is in the list. Each picker change copies the chosen
 * list entry into value, and Confirm hands value to the optional ValueListener.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.ui.helpers.NumberFormats;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IlluminationThresholdSunshineDialogFragment extends AlertDialogFragment
{

    interface ValueListener
    {
        void onValueSelected(final double value);
    }

    /**
     * Starts as the value given to newInstance and changes only when the picker moves, so
     * confirming without scrolling returns the original value even when it is not one of the list
     * entries.
     */
    private double value;

    NumberPicker picker;

    private ValueListener listener;
    /**
     * Index-aligned with the picker: picker position i shows and selects values.get(i).
     */
    private List<Double> values = new ArrayList<>();

    /**
     * Without a listener, Confirm does nothing beyond closing the dialog.
     */
    private void onConfirm(DialogInterface dlg, int which)
    {
        if(listener != null)
        {
            listener.onValueSelected(value);
        }
    }

    private void onPickerValueChanged(final NumberPicker _picker, final int oldVal, final int newVal)
    {
        value = values.get(newVal);

        String valueString = "" + value;
    }

    public static IlluminationThresholdSunshineDialogFragment newInstance(double value)
    {
        final IlluminationThresholdSunshineDialogFragment fragment = new IlluminationThresholdSunshineDialogFragment();
        fragment.setValue(value);
        return fragment;
    }

    // Removes the input filters of the picker's internal text field via reflection
    private void disableTextInput(NumberPicker widget)
    {
        try
        {
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(widget);
            inputText.setFilters(new InputFilter[]{});
        }
        catch(Exception e)
        {
            // A failed lookup is only printed, and the picker stays usable with its default
            // filters.
            e.printStackTrace();
        }
    }

    private void setValue(double value)
    {
        this.value = value;
    }

    /**
     * setCancelable(false) means only Cancel or Confirm close the dialog.
     */
    @Override
    protected void setupDialog(final AlertDialog.Builder builder)
    {
        final View view = inflateLayout(R.layout.dialog_fragment_device_configuration_illumination_threshold_sunshine);
        picker = (NumberPicker) view.findViewById(R.id.number_value_index);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(R.string.illumination_threshold_sunshine);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, (dlg, which) -> onConfirm(dlg, which));

        // Builds 65 entries in five bands: 0 to 10 in ones, 15 to 100 in fives, 200 to 1000 in
        // hundreds, 1500 to 10000 in five hundreds, and 20000 to 100000 in ten thousands. Each
        // band starts above the previous band's end, so the list has no duplicates and is already
        // ascending before the sort.
        for(int i = 0; i <= 10; i++)
        {
            values.add(1.0 * i);
        }

        for(int i = 3; i <= 20; i++)
        {
            values.add(5.0 * i);
        }

        for(int i = 2; i <= 10; i++)
        {
            values.add(100.0 * i);
        }

        for(int i = 3; i <= 20; i++)
        {
            values.add(500.0 * i);
        }

        for(int i = 2; i <= 10; i++)
        {
            values.add(10000.0 * i);
        }

        Collections.sort(values);

        String[] fvalues = new String[values.size()];

        for(int i = 0; i < values.size(); i++)
        {
            fvalues[i] = NumberFormats.formatFixed(0).format(values.get(i));
        }

        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(fvalues);
        picker.setOnValueChangedListener((picker, oldVal, newVal) -> onPickerValueChanged(picker, oldVal, newVal));
        disableTextInput(picker);
    }

    public void setValueListener(final ValueListener listener)
    {
        this.listener = listener;
    }

    /**
     * The lookup uses exact double equality, so a value such as 42.0 is not found and the picker
     * keeps its current position.
     */
    @Override public void onResume()
    {
        super.onResume();

        if(values.contains(value))
        {
            picker.setValue(values.indexOf(value));
        }
    }
}
