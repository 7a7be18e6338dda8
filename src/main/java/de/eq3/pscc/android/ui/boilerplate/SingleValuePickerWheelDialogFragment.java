/*
 * Shows a dialog with a NumberPicker wheel for choosing an integer, an optional unit label and
 * OK/Cancel buttons; OK hands the last picked value to a ValueSelectedListener. The factory
 * methods fill plain fields, and setupDialog inflates the layout and builds the title, message and
 * buttons. onStart then pushes the range, the current value and the unit into the views, so the
 * views must already have been found by then. Every wheel change is written back into value
 * through onValueChange, and onSaveInstanceState stores it with the rest for onCreateDialog to
 * restore. When a list of displayed values is given, the wheel and value work with positions in
 * that list instead of the integers themselves.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel dialog for picking one integer. Its configuration lives in plain fields set by the factory
 * methods and kept across recreation via the saved-state bundle.
 */
public class SingleValuePickerWheelDialogFragment extends AlertDialogFragment implements NumberPicker.OnValueChangeListener {


    /**
     * Both views are found in setupDialog's layout and used from onStart on.
     */
    NumberPicker wheelPicker;
    TextView unitText;


    private String title, message, unit;
    private int minValue, maxValue;
    private int value;
    private ValueSelectedListener listener;
    /**
     * When non-empty, the wheel indexes this list and value is a position in it, not one of its
     * integers.
     */
    private List<Integer> displayedValues;

    private static final String EXTRA_TITLE = "EXTRA_TITLE", EXTRA_MESSAGE = "EXTRA_MESSAGE", EXTRA_UNIT = "EXTRA_UNIT",
            EXTRA_MIN_VALUE = "EXTRA_MIN_VALUE", EXTRA_MAX_VALUE = "EXTRA_MAX_VALUE", EXTRA_VALUE = "EXTRA_VALUE",
            EXTRA_DISPLAYED_VALUES = "EXTRA_DISPLAYED_VALUES";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        updateUnitText();
        updatePicker();
    }

    // Updates the wheel picker
    private void updatePicker() {
        // In displayed-values mode the range becomes 0..len-1 and each position shows its integer
        // as text. For example, [5, 10, 15] gives the range 0..2 with the labels "5", "10" and
        // "15", and choosing "15" makes value 2.
        if (displayedValues != null && displayedValues.size() > 0) {
            int len = displayedValues.size();
            String[] displayedStrings = new String[len];
            for (int i = 0; i < len; ++i) {
                displayedStrings[i] = String.valueOf(displayedValues.get(i));
            }
            wheelPicker.setDisplayedValues(displayedStrings);
            wheelPicker.setMinValue(0);
            wheelPicker.setMaxValue(len - 1);
        } else {
            wheelPicker.setMinValue(minValue);
            wheelPicker.setMaxValue(maxValue);
        }
        // value is a raw integer in range mode and a list position in displayed-values mode, so
        // callers must pass it accordingly.
        wheelPicker.setValue(value);

        wheelPicker.setOnValueChangedListener(this);
        // Keeps the wheel's inner text field from taking focus, so the value is changed by
        // scrolling rather than by typing.
        wheelPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    // Updates the text of the dialog that depict the unit of the picked value
    private void updateUnitText() {
        // A null unit hides the label; newInstanceWithoutUnit always passes null here.
        if (unit == null) {
            unitText.setVisibility(View.GONE);
        } else {
            unitText.setText(unit);
        }
    }

    /**
     * value already holds the last wheel position through onValueChange, so the picker itself
     * isn't read here.
     */
    private void onOkClicked(DialogInterface d, int w) {
        if (listener == null) {
            return;
        }
        listener.onValueSelected(value);
    }

    /// region static construction

    public static SingleValuePickerWheelDialogFragment newInstanceWithoutUnit(int value, String title, String message, int minValue,
                                                                              int maxValue, ValueSelectedListener listener) {
        // Delegates with a null unit, so the unit label is hidden.
        return newInstanceWithUnit(value, title, message, null, minValue, maxValue, listener);
    }

    public static SingleValuePickerWheelDialogFragment newInstanceWithUnit(int value, String title, String message, String unit, int minValue,
                                                                           int maxValue, ValueSelectedListener listener) {
        final SingleValuePickerWheelDialogFragment f = new SingleValuePickerWheelDialogFragment();

        f.setValue(value);
        f.setTitle(title);
        f.setMessage(message);
        f.setUnit(unit);
        f.setMinValue(minValue);
        f.setMaxValue(maxValue);
        f.setListener(listener);

        return f;
    }

    // Can be used without unit
    public static SingleValuePickerWheelDialogFragment newInstanceWithDisplayedValues(int value, String title, String message, String unit, List<Integer> displayedValues, ValueSelectedListener listener) {
        // minValue and maxValue stay 0 here because updatePicker takes the range from the list
        // size in this mode.
        final SingleValuePickerWheelDialogFragment f = new SingleValuePickerWheelDialogFragment();

        f.setValue(value);
        f.setTitle(title);
        f.setMessage(message);
        f.setUnit(unit);
        f.setListener(listener);
        f.setDisplayedValues(displayedValues);

        return f;
    }

    /// endregion

    /// region setter

    private void setValue(int value) {
        this.value = value;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setListener(ValueSelectedListener listener) {
        this.listener = listener;
    }

    private void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    private void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setUnit(String unit) {
        this.unit = unit;
    }

    private void setDisplayedValues(List<Integer> displayedValues) {
        this.displayedValues = displayedValues;
    }

    /// endregion

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        final View v = inflateLayout(R.layout.dialog_fragment_single_value_picker_wheel);

        wheelPicker = v.findViewById(R.id.single_value_picker_wheel);
        unitText = v.findViewById(R.id.single_value_picker_unit_text);

        builder.setView(v);
        builder.setTitle(title);
        builder.setMessage(message);
        // With a null listener, Cancel only closes the dialog and the value is not reported.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, (dialog, btn) -> {
            onOkClicked(dialog, btn);
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are restored before super.onCreateDialog. Without saved state they keep what
        // the factory set.
        if (savedInstanceState != null) {
            // The keys match onSaveInstanceState; a missing int comes back as 0 and a missing
            // string or list as null.
            title = savedInstanceState.getString(EXTRA_TITLE);
            message = savedInstanceState.getString(EXTRA_MESSAGE);
            unit = savedInstanceState.getString(EXTRA_UNIT);
            minValue = savedInstanceState.getInt(EXTRA_MIN_VALUE);
            maxValue = savedInstanceState.getInt(EXTRA_MAX_VALUE);
            value = savedInstanceState.getInt(EXTRA_VALUE);
            displayedValues = savedInstanceState.getIntegerArrayList(EXTRA_DISPLAYED_VALUES);
        }
        // A recreated dialog has lost the factory's listener; the hosting fragment or activity
        // takes its place.
        if (listener == null && getParentFragment() instanceof ValueSelectedListener) {
            listener = (ValueSelectedListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof ValueSelectedListener) {
            listener = (ValueSelectedListener) getActivity();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TITLE, title);
        outState.putString(EXTRA_MESSAGE, message);
        outState.putString(EXTRA_UNIT, unit);
        outState.putInt(EXTRA_MIN_VALUE, minValue);
        outState.putInt(EXTRA_MAX_VALUE, maxValue);
        outState.putInt(EXTRA_VALUE, value);
        // putIntegerArrayList needs an ArrayList, so any List is copied into one; null stays null.
        outState.putIntegerArrayList(EXTRA_DISPLAYED_VALUES, displayedValues == null ? null : new ArrayList<>(displayedValues));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // In displayed-values mode newVal is a list position, and that position is what the
        // listener later receives.
        setValue(newVal);
    }

    public interface ValueSelectedListener {
        void onValueSelected(int value);
    }
}
