/*
 * Shows an arc-slider dialog for picking a current value, or a time value when the unit is
 * SECONDS, and hands the confirmed value to a listener. newInstance stores the range, the start
 * value, the unit, the title and description resources and whether presets show. setupDialog then
 * binds the views and the confirm button. The base class calls convertValue to snap raw slider
 * positions and applyValue to show them. Each shown value also refreshes the preset buttons, and
 * confirm reports the inherited lastValue.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigWithDescriptionBaseDialogFragment;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.ArrayList;
import java.util.List;

public class PowerSupplyCurrentDialogFragment extends ArcViewConfigWithDescriptionBaseDialogFragment {

    OpenArcView arcView;

    TextView limitOnTouchText;
    TextView limitTextView;
    TextView limitDescriptionText;

    Button firstPresetButton;
    Button secondPresetButton;
    Button thirdPresetButton;
    LinearLayout quickButtonsLayout;

    /**
     * Stays null until setOnValueChangedListener or newInstance sets it; onConfirm then reports
     * nothing.
     */
    private OnValueChangedListener listener = null;
    /**
     * Filled in setupDialog with the on-touch label and handed to the base class through
     * getExtraViews.
     */
    private List<View> extraViews = new ArrayList<>(1);
    /**
     * Keeps R.string.empty when newInstance gets a null title id, and likewise for the description
     * below.
     */
    private int titleResId = R.string.empty;
    private int descriptionResId = R.string.empty;
    private boolean presetsVisible = true;
    /**
     * Picks the format string in applyValue; any value other than AMPERE, null included, gets the
     * seconds format.
     */
    private CurrentUnit unit;

    /**
     * Create a power supply current dialog
     *
     * @param titleId         the title of the dialog
     * @param descriptionId   the description for the dialog
     * @param minValue        min current value
     * @param maxValue        max current value
     * @param defaultValue    default value
     * @param unit            which can be shown
     * @param presetsVisible  presets visible
     * @param changedListener listener to apply changes
     * @return new dialog
     */
    public static PowerSupplyCurrentDialogFragment newInstance(Integer titleId, Integer descriptionId, float minValue, float maxValue, float defaultValue, CurrentUnit unit, boolean presetsVisible, OnValueChangedListener changedListener) {
        PowerSupplyCurrentDialogFragment dialog = new PowerSupplyCurrentDialogFragment();
        dialog.setMinValue(minValue);
        dialog.setMaxValue(maxValue);
        dialog.setCurrentValue(defaultValue);

        dialog.setOnValueChangedListener(changedListener);
        dialog.setPresetsVisible(presetsVisible);
        dialog.unit = unit;
        // The ids are boxed so callers can pass null and keep the empty-string defaults.
        if (titleId != null)
            dialog.setTitleResId(titleId);
        if (descriptionId != null)
            dialog.setDescriptionResId(descriptionId);

        return dialog;
    }

    private void setDescriptionResId(Integer descriptionId) {
        this.descriptionResId = descriptionId;
    }

    private void setPresetsVisible(boolean presetsVisible) {
        this.presetsVisible = presetsVisible;
    }

    private void setTitleResId(Integer titleResId) {
        this.titleResId = titleResId;
    }

    private void onFirstPresetClick(View v) {
        setPresetValue(1.0f);
    }

    private void onSecondPresetClick(View v) {
        setPresetValue(2.0f);
    }

    private void onThirdPresetClick(View v) {
        setPresetValue(3.0f);
    }

    /**
     * Raises the inherited suppressUpdate flag before moving the arc to the preset value; this
     * class never clears the flag itself.
     */
    private void setPresetValue(float f) {
        suppressUpdate = true;
        arcView.setValue(f);
    }

    /**
     * Sends the inherited lastValue, not a value read from the arc at this moment.
     */
    private void onConfirm(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onValueChanged(lastValue);
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // The super call runs first, and all lookups below read the inherited view after it.
        super.setupDialog(builder);

        arcView = view.findViewById(R.id.roomConfigurationArcView);
        limitOnTouchText = view.findViewById(R.id.simple_arcview_limit_ontouch_text);
        limitTextView = view.findViewById(R.id.simple_arcview_limit_TextView);
        limitDescriptionText = view.findViewById(R.id.simple_arcview_limit_description_text);
        firstPresetButton = view.findViewById(R.id.first_preset);
        secondPresetButton = view.findViewById(R.id.second_preset);
        thirdPresetButton = view.findViewById(R.id.third_preset);
        quickButtonsLayout = view.findViewById(R.id.quick_buttons_layout);

        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
        extraViews.add(limitOnTouchText);
        // The description text is set once here, while the title is given to the base class
        // through getTitleResId.
        limitDescriptionText.setText(descriptionResId);
    }

    @Override
    protected View getDescriptionView() {
        return limitDescriptionText;
    }

    @Override
    protected List<View> getExtraViews() {
        return extraViews;
    }

    @Override
    protected int getTitleResId() {
        return titleResId;
    }

    /**
     * Round the value to steps of 0.05
     *
     * @param floatProgrss value which comes in
     * @return processed value
     */
    @Override
    protected float convertValue(float floatProgrss) {
        // Snaps to multiples of 0.05 by scaling by 20, rounding to the nearest whole step and
        // scaling back. For example, 1.37 becomes 27.4, which rounds to 27 and gives 1.35. A value
        // of 1.375 becomes 27.5, which Math.round takes up to 28, giving about 1.4. The float
        // product can carry a tiny error, which the two-decimal format hides.
        return Math.round(floatProgrss * 20) * 0.05f;
    }

    /**
     * Apply the correct value to the Textview
     *
     * @param floatValue value to show
     */
    @Override
    protected void applyValue(float floatValue) {
        // Both labels get the same text. AMPERE uses the two-decimal ampere format and every other
        // unit uses the seconds format.
        String formattedString = String.format(getString(unit == CurrentUnit.AMPERE ? R.string.ampere_unit_two_decimal : R.string.seconds_float_1_1), floatValue);
        limitTextView.setText(formattedString);
        limitOnTouchText.setText(formattedString);
        // Runs on every value change, so the preset texts and click listeners are set again each
        // time.
        updatePresets(presetsVisible);
    }

    /**
     * Show the preset buttons with their labels, or hide them
     */
    private void updatePresets(boolean presets) {
        if (presets) {
            // The labels always use the one-decimal ampere format, whatever the unit. The 1.0, 2.0
            // and 3.0 shown here match the values set by the click handlers.
            firstPresetButton.setText(String.format(getString(R.string.ampere_unit_one_decimal), 1.0f));
            firstPresetButton.setOnClickListener((v) -> onFirstPresetClick(v));
            firstPresetButton.setVisibility(View.VISIBLE);

            secondPresetButton.setText(String.format(getString(R.string.ampere_unit_one_decimal), 2.0f));
            secondPresetButton.setOnClickListener((v) -> onSecondPresetClick(v));
            secondPresetButton.setVisibility(View.VISIBLE);

            thirdPresetButton.setText(String.format(getString(R.string.ampere_unit_one_decimal), 3.0f));
            thirdPresetButton.setOnClickListener((v) -> onThirdPresetClick(v));
            thirdPresetButton.setVisibility(View.VISIBLE);
        } else {
            firstPresetButton.setVisibility(View.GONE);
            secondPresetButton.setVisibility(View.GONE);
            thirdPresetButton.setVisibility(View.GONE);
            // In the hidden case the whole quick-button row is collapsed too, not just the
            // buttons.
            quickButtonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set listener for value changes
     *
     * @param listener listener to apply changes
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fragment_simple_arcview_with_description_and_presets;
    }

    /**
     * CurrentUnit for Ampere or Seconds
     */
    public enum CurrentUnit {
        AMPERE,
        SECONDS
    }

    /**
     * Listener for the confirmed value
     */
    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

}
