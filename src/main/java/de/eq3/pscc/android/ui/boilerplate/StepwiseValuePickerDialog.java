/*
 * Shows a dialog where two buttons move a decimal value in fixed steps between a minimum and a
 * maximum, and reports each change to a StepwiseValueListener. newInstance fills plain fields, and
 * setupDialog inflates the layout, wires the buttons and keeps the views. onStart formats the
 * value and chooses which parts are visible, so all view work relies on setupDialog having run.
 * Each step updates the text at once and hands the listener call to a Debouncer, while the stop
 * and take-current-position buttons call the listener directly. The listener and the default value
 * are set by the caller after construction, and this class writes nothing to saved state.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.helper.Debouncer;
import de.eq3.pscc.android.ui.room.shading_control.Precision;

import java.text.DecimalFormat;

public class StepwiseValuePickerDialog extends AlertDialogFragment {

    private String title, message;
    /**
     * stepSize is 0.1 for Precision.HIGH and 1.0 otherwise; defaultValue is the target of
     * takeCurrentPosition.
     */
    private double minValue, maxValue, currentValue, defaultValue, stepSize;
    private Precision precision;
    private StepwiseValueListener listener;
    private ViewGroup stopButton;
    /**
     * Receives the listener notifications of stepUp and stepDown instead of having them called
     * directly.
     */
    private Debouncer taskRunner = new Debouncer();
    private TextView valueText;
    private TextView unitText;
    private ViewGroup valueContainer;
    private ViewGroup takeCurrentPositionButton;
    /**
     * Read in onStart to show or hide the take-current-position button.
     */
    private boolean showTakeCurrentPosition;

    public static StepwiseValuePickerDialog newInstance(String title, String message, double minValue, double maxValue, double initialValue,
                                                        Precision precision, boolean showTakeCurrentPosition) {
        final StepwiseValuePickerDialog f = new StepwiseValuePickerDialog();
        f.setTitle(title);
        f.setMessage(message);
        f.setMinValue(minValue);
        f.setMaxValue(maxValue);
        // The factory's initialValue becomes the starting currentValue. The defaultValue field
        // stays 0 until setDefaultValue is called, and takeCurrentPosition jumps to that field.
        f.setCurrentValue(initialValue);
        f.setStepSize(precision == Precision.HIGH ? 0.1 : 1.0);
        f.setPrecision(precision);
        f.setShowTakeCurrentPosition(showTakeCurrentPosition);
        return f;
    }

    /**
     * Does nothing until setupDialog has found the button.
     */
    public void hideTakeCurrentPositionButton() {
        if (takeCurrentPositionButton != null) {
            takeCurrentPositionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads currentValue when the Debouncer runs the task, not when the step was posted.
     */
    private void notifyValueIncremented() {
        if (listener != null) {
            listener.onValueChanged(currentValue);
        }
    }

   private void notifyValueDecremented() {
       if (listener != null) {
            listener.onValueChanged(currentValue);
        }
    }

    // the up button lowers the value, the down button raises it
    private void onStepUpClicked(View v) {
        stepDown();
    }

    private void onStepDownClicked(View v) {
        stepUp();
    }

    private void onStopClicked(View v) {
        stopProcessing();
    }

    private void onTakeCurrentPositionClicked(View v) {
        takeCurrentPosition();
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    private void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    private void setPrecision(Precision precision) {
        this.precision = precision;
    }

    private void setStepSize(double stepSize) {
        this.stepSize = stepSize;
    }

    private void setShowTakeCurrentPosition(boolean showTakeCurrentPosition) {
        this.showTakeCurrentPosition = showTakeCurrentPosition;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void showTakeCurrentPositionButton() {
        if (takeCurrentPositionButton != null) {
            takeCurrentPositionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        final View v = inflateLayout(R.layout.dialog_fragment_stepwise_value_picker);

        v.findViewById(R.id.step_up_button).setOnClickListener(vv -> {
            onStepUpClicked(vv);
        });
        v.findViewById(R.id.step_down_button).setOnClickListener(vv -> {
            onStepDownClicked(vv);
        });
        v.findViewById(R.id.stop_processing_button).setOnClickListener(vv -> {
            onStopClicked(vv);
        });
        v.findViewById(R.id.take_current_position_button).setOnClickListener(vv -> {
            onTakeCurrentPositionClicked(vv);
        });

        builder.setView(v);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK handler is empty because values are already reported while stepping, so pressing
        // OK only closes the dialog.
        builder.setPositiveButton(R.string.ok, (dialog, btn) -> {
        });

        valueContainer = v.findViewById(R.id.value_container);
        valueText = v.findViewById(R.id.value_text);
        unitText = v.findViewById(R.id.value_unit_text);
        stopButton = v.findViewById(R.id.stop_processing_button);
        takeCurrentPositionButton = v.findViewById(R.id.take_current_position_button);
    }

    /**
     * Hides the stop button and shows the value area; onStart calls this, and showStopButtonOnly
     * does the reverse.
     */
    public void showValueContainerOnly() {
        if (stopButton != null) {
            stopButton.setVisibility(View.GONE);
        }

        if (valueContainer != null) {
            valueContainer.setVisibility(View.VISIBLE);
        }
    }

    void stepUp() {
        // With stepSize 1.0 and maxValue 100, a value of 99.5 becomes 100.5 and is clamped to 100.
        // Once the value is at 100 the guard skips, so nothing is posted.
        if (currentValue < maxValue) {
            currentValue += stepSize;
            currentValue = Math.min(currentValue, maxValue);

            // update text immediately, notify later
            updateValueText();

            taskRunner.post(this::notifyValueIncremented);
        }
    }

    void stepDown() {
        // Mirrors stepUp and clamps at minValue; a value already at the minimum posts nothing.
        if (currentValue > minValue) {
            currentValue -= stepSize;
            currentValue = Math.max(currentValue, minValue);
            updateValueText();
            taskRunner.post(this::notifyValueDecremented);
        }
    }

    /**
     * Called directly rather than through the Debouncer.
     */
    void stopProcessing() {
        if (listener != null) {
            listener.onStopped();
        }
    }

    void takeCurrentPosition() {
        // Jump to the default value
        currentValue = defaultValue;
        // The new value is reported at once, unlike the stepped changes.
        updateValueText();
        if (listener != null) {
            listener.onValueChanged(defaultValue);
        }
    }

    /**
     * newInstance doesn't set the listener; until this is called, every notification is skipped.
     */
    public void setListener(StepwiseValueListener listener) {
        this.listener = listener;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Only the field changes; the text follows on the next updateValueText, for example in
     * onStart.
     */
    public void setCurrentValue(double value) {
        this.currentValue = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateValueText();

        // The dialog starts with the value area shown and the stop button hidden.
        showValueContainerOnly();

        if(showTakeCurrentPosition) {
            showTakeCurrentPositionButton();
        } else {
            hideTakeCurrentPositionButton();
        }
    }

    public void showStopButtonOnly() {
        if (valueContainer != null) {
            valueContainer.setVisibility(View.GONE);
        }

        if (stopButton != null) {
            stopButton.setVisibility(View.VISIBLE);
        }
    }

    // Updates the text of the dialog that depict the current picked value
    public void updateValueText() {
        // Values above 100 show "--" and hide the unit.
        if (currentValue > 100) {
            valueText.setText("--");
            unitText.setVisibility(View.GONE);
        } else {
            // At 99.95 and above or 0.04 and below no decimal is shown, even at HIGH precision;
            // otherwise HIGH shows one decimal. For example, 42.37 at HIGH gives "42.4", 99.96
            // gives "100", and 57.6 at other precisions gives "58".
            final String f = currentValue >= 99.95 || currentValue <= 0.04 ? "#" : (precision == Precision.HIGH ? "#0.0" : "#");
            String text = new DecimalFormat(f).format(currentValue);
            valueText.setText(text);

            unitText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * onValueChanged receives the new value after every step or jump, and onStopped is called when
     * the stop button is pressed.
     */
    public interface StepwiseValueListener {
        void onValueChanged(double newValue);

        void onStopped();
    }
}
