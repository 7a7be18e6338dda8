/*
 * Picks a whole-number value on the inherited arc, like the plain percentage dialog, and adds
 * three preset buttons for 25, 50 and 75 that can be hidden. create stores the range, start value,
 * listener, texts and preset flag. setupDialog looks up the arc, the labels and the buttons, then
 * adds the confirm button. Each applyValue call from the base class prints the value with the
 * percentage format and refreshes the preset buttons. A preset click moves the arc to its fixed
 * value, and confirming hands lastValue to the listener as an int.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment that shows a percentage value on an arc view with a description text and presets.
 */
public class PercentageValueWithPresetsArcViewDialogFragment extends ArcViewConfigWithDescriptionBaseDialogFragment {

    private PercentageValueWithPresetsArcViewDialogFragment.OnPresetValueSelectedListener valueListener = null;
    private List<View> extraViews = new ArrayList<>(1);
    private int titleRes = R.string.empty;
    private int descriptionRes = R.string.empty;
    /**
     * Read on every applyValue call. True shows the buttons; false sets them to GONE, so they take
     * no space.
     */
    private boolean presetsVisible = true;
    TextView limitOnTouchText;
    TextView limitText;
    TextView descriptionText;
    /**
     * The arc found by the roomConfigurationArcView id in this layout; preset clicks write to it
     * directly.
     */
    OpenArcView arcView2;
    Button firstPresetButton;
    Button secondPresetButton;
    Button thirdPresetButton;

    public PercentageValueWithPresetsArcViewDialogFragment() {
    }

    private void onConfirm(DialogInterface dialog, int which) {
        if (valueListener != null) {
            valueListener.onValueConfirmed((int) lastValue);
        }
    }

    /**
     * Unlike the plain percentage dialog, the caller supplies the range, the listener and the
     * preset visibility.
     */
    public static PercentageValueWithPresetsArcViewDialogFragment create(@Nullable final Integer titleTextId, @Nullable final Integer descriptionTextId, final int minValue, final int maxValue, final int currentPercentage, final boolean presetsVisible, PercentageValueWithPresetsArcViewDialogFragment.OnPresetValueSelectedListener listener) {
        final PercentageValueWithPresetsArcViewDialogFragment fragment = new PercentageValueWithPresetsArcViewDialogFragment();
        fragment.setMinValue(minValue);
        fragment.setMaxValue(maxValue);
        fragment.setCurrentValue(currentPercentage);
        fragment.setListener(listener);
        fragment.setPresetsVisible(presetsVisible);

        if (titleTextId != null)
            fragment.setTitleRes(titleTextId);

        if (descriptionTextId != null)
            fragment.setDescriptionRes(descriptionTextId);

        return fragment;
    }

    private void onFirstPresetClick(View view) {
        selectPreset(25);
    }

    private void onSecondPresetClick(View view) {
        selectPreset(50);
    }

    private void onThirdPresetClick(View view) {
        selectPreset(75);
    }

    private void selectPreset(int presetValue) {
        // Sets the inherited suppressUpdate flag before moving the arc to the preset value, e.g.
        // 50 for the second button.
        suppressUpdate = true;
        arcView2.setValue(presetValue);
    }

    private void setDescriptionRes(@Nullable final Integer textId) {
        this.descriptionRes = textId;
    }


    private void setPresetsVisible(final boolean visible) {
        this.presetsVisible = visible;
    }

    private void setTitleRes(@Nullable final Integer textId) {
        this.titleRes = textId;
    }

    /**
     * Called from applyValue, so labels and click listeners are set again on every value change.
     * The values printed here match those used by the three click handlers.
     */
    private void updatePresetButtons(final boolean visible) {
        if (visible) {
            // Uses the same format string as the value labels, so a preset reads like the value it
            // sets.
            firstPresetButton.setText(String.format(getString(R.string.percentage_integer_with_space), 25));
            firstPresetButton.setOnClickListener(view -> onFirstPresetClick(view));
            firstPresetButton.setVisibility(View.VISIBLE);

            secondPresetButton.setText(String.format(getString(R.string.percentage_integer_with_space), 50));
            secondPresetButton.setOnClickListener(view -> onSecondPresetClick(view));
            secondPresetButton.setVisibility(View.VISIBLE);

            thirdPresetButton.setText(String.format(getString(R.string.percentage_integer_with_space), 75));
            thirdPresetButton.setOnClickListener(view -> onThirdPresetClick(view));
            thirdPresetButton.setVisibility(View.VISIBLE);
        } else {
            firstPresetButton.setVisibility(View.GONE);
            secondPresetButton.setVisibility(View.GONE);
            thirdPresetButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        super.setupDialog(builder);

        arcView2 = view.findViewById(R.id.roomConfigurationArcView);
        limitOnTouchText = view.findViewById(R.id.simple_arcview_limit_ontouch_text);
        limitText = view.findViewById(R.id.simple_arcview_limit_TextView);
        descriptionText = view.findViewById(R.id.simple_arcview_limit_description_text);
        firstPresetButton = view.findViewById(R.id.first_preset);
        secondPresetButton = view.findViewById(R.id.second_preset);
        thirdPresetButton = view.findViewById(R.id.third_preset);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
        // Passed to the base class through getExtraViews.
        extraViews.add(limitOnTouchText);
        descriptionText.setText(descriptionRes);
    }

    @Override
    protected View getDescriptionView() {
        return descriptionText;
    }

    @Override
    protected List<View> getExtraViews() {
        return extraViews;
    }

    @Override
    protected int getTitleResId() {
        return titleRes;
    }

    @Override
    protected void applyValue(float value) {
        // A single formatted string feeds both labels, so they always show the same value cut to
        // an int.
        String newValueString = String.format(getString(R.string.percentage_integer_with_space), (int) value);
        limitText.setText(newValueString);
        limitOnTouchText.setText(newValueString);
        updatePresetButtons(presetsVisible);
    }

    public void setListener(PercentageValueWithPresetsArcViewDialogFragment.OnPresetValueSelectedListener listener) {
        this.valueListener = listener;
    }

    public interface OnPresetValueSelectedListener {
        void onValueConfirmed(final int selectedValue);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fragment_simple_arcview_with_description_and_presets;
    }

    @Override
    protected float convertValue(float value) {
        // Rounds to the nearest whole number: 74.5 becomes 75.0 and then 75, while 74.4 becomes
        // 74.9 and then 74.
        int roundedValue = (int) (value + 0.5f);
        return roundedValue;
    }
}
