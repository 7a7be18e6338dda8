/*
 * Dialog with a NumberPicker for choosing a number of turns between a minimum and a maximum.
 * newInstance stores the value, title, message, range and listener in fields. onSaveInstanceState
 * writes all of them except the listener to the bundle, and onCreateDialog reads them back.
 * setupDialog inflates the layout and sets the title, message, padding and buttons. onStart loads
 * the range and value into the picker and registers a listener that keeps currentValue and the
 * value label in step. Confirm passes currentValue to the listener, falling back to the host
 * activity after recreation.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class DLDTurnsPickerWheelDialogFragment extends AlertDialogFragment implements NumberPicker.OnValueChangeListener {

    NumberPicker picker;
    TextView valueLabel;
    TextView descriptionLabel;
    LinearLayout contentLayout;
    private OnTurnsSelectedListener listener;

    /**
     * Bundle keys for saved state. The same fields are used for writing and for reading, so they
     * have to stay matched.
     */
    String currentValueKey = "EXTRA_CURRENT_VALUE";
    String currentTitleKey = "EXTRA_CURRENT_TITLE";
    String descriptionKey = "EXTRA_DESCRIPTION";
    String minValueKey = "EXTRA_MIN_VALUE";
    String maxValueKey = "EXTRA_MAX_VALUE";

    private int currentValue;
    private String title;
    private String message;
    private int minValue;
    private int maxValue;

    /**
     * Needs the views found in setupDialog. It runs on every start and reloads the picker from
     * currentValue, which by then holds the last picked value.
     */
    private void setupPicker() {
        this.picker.setMinValue(this.minValue);
        this.picker.setMaxValue(this.maxValue);
        this.picker.setValue(this.currentValue);
        this.valueLabel.setText(String.valueOf(this.currentValue));
        this.picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
                DLDTurnsPickerWheelDialogFragment.this.valueLabel.setText(String.valueOf(newVal));
                // currentValue follows every scroll, so confirm reports the number shown and a
                // restart resumes at it.
                DLDTurnsPickerWheelDialogFragment.this.currentValue = newVal;
            }
        });
    }

    private void onConfirm(final DialogInterface dialog, final int which) {

        // With neither a given listener nor an implementing host activity, confirm only closes the
        // dialog.
        if (this.listener == null) {
            return;
        }

        this.listener.onTurnsSelected(this.currentValue);

    }

    /**
     * All values live in fields, not in fragment arguments, so only the saved instance state keeps
     * them across recreation.
     */
    public static DLDTurnsPickerWheelDialogFragment newInstance(
            final int currentValue,
            final String title,
            final String message,
            final int minValue,
            final int maxValue,
            final OnTurnsSelectedListener listener)
    {
        final DLDTurnsPickerWheelDialogFragment pickerWheelDialogFragment = new DLDTurnsPickerWheelDialogFragment();
        pickerWheelDialogFragment.setCurrentValue(currentValue);
        pickerWheelDialogFragment.setTitleText(title);
        pickerWheelDialogFragment.setMessageText(message);
        pickerWheelDialogFragment.setMinValue(minValue);
        pickerWheelDialogFragment.setMaxValue(maxValue);
        pickerWheelDialogFragment.setListener(listener);
        return pickerWheelDialogFragment;
    }

    private void setCurrentValue(final int currentValue) {
        this.currentValue = currentValue;
    }

    private void setMessageText(final String message) {
        this.message = message;
    }

    private void setListener(final OnTurnsSelectedListener listener) {
        this.listener = listener;
    }

    private void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
    }

    private void setMinValue(final int minValue) {
        this.minValue = minValue;
    }

    private void setTitleText(final String title) {
        this.title = title;
    }

    @Override
    protected void setupDialog(final AlertDialog.Builder builder) {

        final View dialogContent = inflateLayout(R.layout.fragment_picker_wheel);
        this.picker = dialogContent.findViewById(R.id.dld_turns_picker_wheel);
        this.valueLabel = dialogContent.findViewById(R.id.dld_turns_picker_unit_subtitle);
        this.descriptionLabel = dialogContent.findViewById(R.id.dld_turns_picker_unit_subtitle_description);
        this.contentLayout = dialogContent.findViewById(R.id.layout);

        builder.setView(dialogContent);

        // A recreated dialog has lost the listener given to newInstance; the host activity takes
        // its place.
        if (this.listener == null && getActivity() instanceof OnTurnsSelectedListener) {
            this.listener = (OnTurnsSelectedListener) getActivity();
        }

        builder.setTitle(this.title);
        builder.setMessage(this.message);

        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));

        // Dimensions come back as float pixels and are truncated to int. The horizontal padding
        // applies to both sides; the vertical padding applies to the top only, and the bottom is
        // 0.
        final int dialogMarginHorizontal = (int) getResources().getDimension(R.dimen.triple_spacing);
        final int contentMarginVertical = (int) getResources().getDimension(R.dimen.double_spacing);
        this.contentLayout.setPadding(dialogMarginHorizontal, contentMarginVertical, dialogMarginHorizontal, 0);

        // The description label gets a fixed prefix; the number itself goes into valueLabel.
        this.descriptionLabel.setText(getString(R.string.dld_settings_turns) + ": ");

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // On first creation the bundle is null and the fields keep what newInstance set. The
        // restore happens before the superclass call, so the fields already hold the saved values
        // when it runs.
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString(this.currentTitleKey);
            this.currentValue = savedInstanceState.getInt(this.currentValueKey);
            this.message = savedInstanceState.getString(this.descriptionKey);
            this.minValue = savedInstanceState.getInt(this.minValueKey);
            this.maxValue = savedInstanceState.getInt(this.maxValueKey);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value saved is the last one picked, because the picker listener keeps currentValue
        // up to date.
        outState.putInt(this.currentValueKey, this.currentValue);
        outState.putString(this.currentTitleKey, this.title);
        outState.putString(this.descriptionKey, this.message);
        outState.putInt(this.minValueKey, this.minValue);
        outState.putInt(this.maxValueKey, this.maxValue);

    }

    @Override
    public void onStart() {
        super.onStart();
        setupPicker();
    }

    /**
     * Stores newVal as currentValue, the same effect as the picker listener registered in
     * setupPicker.
     */
    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        setCurrentValue(newVal);
    }

    public interface OnTurnsSelectedListener {
        void onTurnsSelected(final int turns);
    }

}
