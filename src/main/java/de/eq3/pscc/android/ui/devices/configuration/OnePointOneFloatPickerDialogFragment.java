/*
 * Shows a dialog for picking a number with one decimal place, using one NumberPicker for whole
 * seconds and one for a step index within the second, plus an optional checkbox that picks a fixed
 * special value instead. The static factories pack the range, step, special value and optional
 * string ids into the fragment arguments. onCreateDialog reads them back, or reads the saved
 * state, then derives the decimal index bounds and the starting positions. onSaveInstanceState
 * writes the same keys again. setupDialog binds the views and wires the confirm button, which
 * passes the selected value to the listener registered through setListener, if there is one.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.lang.reflect.Field;
import java.text.DecimalFormatSymbols;

public class OnePointOneFloatPickerDialogFragment extends AlertDialogFragment {
    NumberPicker secondsPicker;
    NumberPicker decimalPicker;
    CheckBox specialValueCheckBox;
    TextView messageView;
    TextView decimalSeparatorView;
    private FloatValueListener listener;
    private double initialValue;
    private double minSeconds;
    private double maxSeconds;
    private Integer titleStringId;
    private Integer messageStringId;
    private Integer specialStringId;
    private double specialValue;
    private double stepSize;
    /**
     * These decimal index limits are recomputed in onCreateDialog from stepSize and the range.
     * maxSecondsDecimal caps the decimal picker on the last whole second, and minDecimal is its
     * floor on the first whole second.
     */
    private int maxDecimal = 9;
    private int minDecimal = 0;
    private int maxSecondsDecimal = 9;

    /**
     * Uses 0.1 steps and shows no special checkbox. The special value is set to initialValue but
     * is never offered, because no special string id is stored.
     */
    public static OnePointOneFloatPickerDialogFragment newInstance(double initialValue,
                                                                   double minSeconds,
                                                                   double maxSeconds,
                                                                   Integer titleId,
                                                                   Integer messageId) {
        return createFragment(initialValue, minSeconds, maxSeconds, titleId, messageId, null,
                initialValue, 0.1);
    }

    public static OnePointOneFloatPickerDialogFragment newInstanceWithStep(double initialValue,
                                                                           double minSeconds,
                                                                           double maxSeconds,
                                                                           Integer titleId,
                                                                           Integer messageId,
                                                                           double stepSize) {
        return createFragment(initialValue, minSeconds, maxSeconds, titleId, messageId, null,
                initialValue, stepSize);
    }

    /**
     * The step is fixed at 0.1. The checkbox is shown with specialId as its label and starts
     * checked when initialValue equals specialValue.
     */
    public static OnePointOneFloatPickerDialogFragment newInstanceWithSpecialValue(double initialValue,
                                                                                   double minSeconds,
                                                                                   double maxSeconds,
                                                                                   Integer titleId,
                                                                                   Integer messageId,
                                                                                   Integer specialId,
                                                                                   double specialValue) {
        return createFragment(initialValue, minSeconds, maxSeconds, titleId, messageId, specialId,
                specialValue, 0.1);
    }

    private static OnePointOneFloatPickerDialogFragment createFragment(double initialValue,
                                                                       double minSeconds,
                                                                       double maxSeconds,
                                                                       Integer titleId,
                                                                       Integer messageId,
                                                                       Integer specialId,
                                                                       double specialValue,
                                                                       double stepSize) {
        OnePointOneFloatPickerDialogFragment fragment = new OnePointOneFloatPickerDialogFragment();
        Bundle args = new Bundle();
        putArguments(args, initialValue, minSeconds, maxSeconds, titleId, messageId, specialId,
                specialValue, stepSize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the whole seconds to the decimal index times stepSize, e.g. seconds 2 and index 1 with
     * step 0.5 give 2.5. A checked special checkbox overrides both pickers.
     */
    private double getSelectedValue() {
        if (specialValueCheckBox.isChecked()) {
            return specialValue;
        } else {
            return secondsPicker.getValue() + decimalPicker.getValue() * stepSize;
        }
    }

    /**
     * Null ids are left out of the bundle, so the containsKey checks in onCreateDialog restore
     * them as null. The same keys serve both the fragment arguments and the saved state.
     */
    private static void putArguments(Bundle args,
                                     double initialValue,
                                     double minSeconds,
                                     double maxSeconds,
                                     Integer titleId,
                                     Integer messageId,
                                     Integer specialId,
                                     double specialValue,
                                     double stepSize) {
        args.putDouble("EXTRA_INITIAL_VALUE", initialValue);
        args.putDouble("EXTRA_MIN_SECONDS", minSeconds);
        args.putDouble("EXTRA_MAX_SECONDS", maxSeconds);
        if(titleId != null) {
            args.putInt("EXTRA_TITLE_STRING_ID", titleId);
        }
        if(messageId != null) {
            args.putInt("EXTRA_MSG_STRING_ID", messageId);
        }
        if(specialId != null) {
            args.putInt("EXTRA_SPECIAL_STRING_ID", specialId);
        }
        args.putDouble("EXTRA_SPECIAL_VALUE", specialValue);
        args.putDouble("EXTRA_STEP_SIZE", stepSize);
    }

    /**
     * Reads NumberPicker's private text field by reflection and gives it an empty filter array, so
     * typed input is no longer checked by the filters it had. Any exception is printed and the
     * picker keeps its filters.
     */
    private void disableInputFilter(NumberPicker picker) {
        try {
            Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mInputText");
            selectorWheelPaintField.setAccessible(true);
            ((EditText) selectorWheelPaintField.get(picker)).setFilters(new InputFilter[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the decimal index bounds for the chosen whole second. On the minimum second the index
     * starts at minDecimal, on the maximum second it ends at maxSecondsDecimal, and elsewhere it
     * spans 0..maxDecimal. Example with min 0.5, max 5.5 and step 0.5: second 0 allows index 1
     * only, while seconds 1 to 5 allow 0..1.
     */
    private void updateDecimalRange(int secondsValue) {
        if(secondsValue == (int)minSeconds) {
            decimalPicker.setMinValue(minDecimal);
            decimalPicker.setMaxValue(maxDecimal);
        }
        else if(secondsValue == (int)maxSeconds) {
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(maxSecondsDecimal);
        }
        else {
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(maxDecimal);
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View view = inflateLayout(R.layout.dialog_fragment_one_point_one_float_number_picker);
        messageView = (TextView) view.findViewById(R.id.msgText);
        secondsPicker = (NumberPicker) view.findViewById(R.id.seconds);
        decimalPicker = (NumberPicker) view.findViewById(R.id.decimalPlaces);
        decimalSeparatorView = (TextView) view.findViewById(R.id.decimalSeparator);
        specialValueCheckBox = (CheckBox) view.findViewById(R.id.specialValue);

        builder.setView(view);

        // The dialog is built non-cancelable. The negative button has no listener, so it only
        // closes the dialog.
        builder.setCancelable(false);
        // This is the default title; onCreateDialog replaces it with the title id from the
        // arguments, or with null when none was given.
        builder.setTitle(R.string.changeover_delay);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a registered listener, confirming drops the chosen value.
                if (listener != null) {
                    listener.onValueSet(getSelectedValue());
                }
            }
        });
    }

    /**
     * The listener is a plain field and is kept in neither the arguments nor the saved state, so a
     * fragment recreated from saved state has no listener until this is called again.
     */
    public void setListener(FloatValueListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Views bound in setupDialog are used below, so they must already be assigned when this
        // call returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // On first creation the arguments supply the configuration; after recreation the saved
        // state holds the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        //Sets Seconds Range as specified with args
        initialValue = savedInstanceState.getDouble("EXTRA_INITIAL_VALUE", 0.5);
        minSeconds = savedInstanceState.getDouble("EXTRA_MIN_SECONDS", 0.0);
        // making sure initial value initialValue is selectable
        maxSeconds = savedInstanceState.getDouble("EXTRA_MAX_SECONDS", Math.max(initialValue, 0.0));

        messageStringId = savedInstanceState.containsKey("EXTRA_MSG_STRING_ID") ?
                Integer.valueOf(savedInstanceState.getInt("EXTRA_MSG_STRING_ID")) : null;
        titleStringId = savedInstanceState.containsKey("EXTRA_TITLE_STRING_ID") ?
                Integer.valueOf(savedInstanceState.getInt("EXTRA_TITLE_STRING_ID")) : null;

        specialStringId = savedInstanceState.containsKey("EXTRA_SPECIAL_STRING_ID") ?
                Integer.valueOf(savedInstanceState.getInt("EXTRA_SPECIAL_STRING_ID")) : null;
        specialValue = savedInstanceState.getDouble("EXTRA_SPECIAL_VALUE", 0.0);

        stepSize = savedInstanceState.getDouble("EXTRA_STEP_SIZE", 0.1);
        // highest decimal step index within one second
        maxDecimal = 10 / (int) (stepSize * 10.0) - 1;
        // Steps are counted in tenths. Step 0.5 gives a divisor of 5, so maxDecimal is 10/5-1 = 1.
        // maxSeconds 5.5 has tenths digit 5, so maxSecondsDecimal is 5/5 = 1. minSeconds 0.3 with
        // step 0.1 gives minDecimal 3.
        maxSecondsDecimal = (int) (maxSeconds * 10.0 % 10.0) / (int) (stepSize * 10.0);
        minDecimal = (int) (minSeconds * 10.0 % 10.0) / (int) (stepSize * 10.0);

        // value for decimalPicker which will be show to user
        decimalPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Shows the index in tenths, e.g. index 1 at step 0.5 displays 5, which reads as
                // .5 after the separator.
                return String.valueOf((int)(value * 10 * stepSize));
            }
        });

        // Only the integer parts of the range go to the seconds picker; the fractions are handled
        // through the decimal bounds.
        secondsPicker.setMinValue((int) minSeconds);
        secondsPicker.setMaxValue((int) maxSeconds);

        // The bounds are set before the values below, so NumberPicker does not clamp the initial
        // decimal index against the layout's bounds.
        updateDecimalRange((int) initialValue);

        // When seconds will change, also change decimal places range
        secondsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDecimalRange(newVal);
            }
        });

        // Set initial values
        secondsPicker.setValue((int) initialValue);
        // Uses the same tenths-based index: 2.5 at step 0.5 gives (25 % 10) / 5 = 1.
        decimalPicker.setValue((int) (initialValue * 10.0 % 10.0) / (int) (stepSize * 10.0));

        disableInputFilter(decimalPicker);

        // The separator follows the default locale, e.g. a comma where that locale uses one.
        decimalSeparatorView.setText("" + DecimalFormatSymbols.getInstance().getDecimalSeparator());

        if (specialStringId != null) {
            specialValueCheckBox.setText(specialStringId);
            specialValueCheckBox.setEnabled(true);
            specialValueCheckBox.setVisibility(View.VISIBLE);
            specialValueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    secondsPicker.setEnabled(!checked);
                    decimalPicker.setEnabled(!checked);
                }
            });
            // The change listener is attached first, so when this line checks the box both pickers
            // are disabled right away.
            specialValueCheckBox.setChecked(initialValue == specialValue);

        } else {
            // Kept unchecked so that getSelectedValue reads the pickers when no special value is
            // configured.
            specialValueCheckBox.setChecked(false);
            specialValueCheckBox.setEnabled(false);
            specialValueCheckBox.setVisibility(View.GONE);
        }
        // gets the Message String if there is
        String messageText = (messageStringId != null ? getString(messageStringId) : "");
        messageView.setText(messageText);

        dialog.setTitle(titleStringId != null ? getString(titleStringId) : null);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the configuration fields read in onCreateDialog under the argument keys, so a
        // recreated dialog rebuilds the same range, step and strings.
        putArguments(outState, initialValue, minSeconds, maxSeconds, titleStringId, messageStringId,
                specialStringId, specialValue, stepSize);
        super.onSaveInstanceState(outState);
    }

    public interface FloatValueListener {
        void onValueSet(double value);
    }
}
