/*
 * Abstract screen for choosing a dim level on an arc between 0 and 100 %, or a last-level mode
 * chosen with a checkbox. Subclasses supply the description, load the current level as a fraction,
 * and handle save, preview and cancelling pending requests. onResume sets the arc range, loads the
 * level and picks the numeric or last-level mode; each arc change is rounded, shown, stored in
 * dimLevel and briefly reveals the touch text, which HintHider hides 500 ms after the last change.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.ArrayList;
import java.util.List;

public abstract class DimLevelActivity2 extends BaseHomeActivity {

    protected OpenArcView arcView;

    /**
     * Textview that displays the current set dim level.
     */
    protected TextView arcLimitText;

    /**
     * Textview that displays the dim level that is set, when
     * user touches the dim level arc view.
     */
    protected TextView arcTouchText;

    protected CheckBox lastLevelCheckBox;

    protected Button previewButton;

    /**
     * Holds only arcTouchText, added in onCreate; shown on each arc change and hidden by
     * HintHider.
     */
    private final List<View> hintViews = new ArrayList<View>(1);

    /**
     * The description text view.
     */
    protected TextView descriptionText;

    /**
     * Handler to handle the runnables and postings for hiding
     * the dim level text views or rather the hint to the user
     * to set the dim level.
     */
    protected Handler handler;

    /**
     * Runnable that will hide the dim level text views after a certain delay.
     */
    protected HintHider hideHintTask;

    /**
     * The current dim level that is set to the {@link #arcView}.
     */
    protected float dimLevel;

    protected abstract String getDescriptionText();

    /**
     * Returns the level as a fraction, so 0.42 means 42 %; onResume calls finish for a negative
     * value and switches to last-level mode above 1.001.
     */
    protected abstract double loadDimLevel();

    protected abstract void cancelPendingRequests();

    protected abstract void onSave();

    protected abstract void onPreview();

    private List<View> getHintViews() {
        return hintViews;
    }

    private void onLastLevelChanged(CompoundButton compoundButton, boolean checked) {
        refreshDimState();
    }

    private void onPreviewClicked(View v) {
        onPreview();
    }

    private void onOkClicked(View v) {
        onSave();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elsg_dim_level);

        this.arcView = (OpenArcView) findViewById(R.id.roomConfigurationArcView);
        this.arcTouchText = (TextView) findViewById(R.id.simple_arcview_limit_ontouch_text);
        this.arcLimitText = (TextView) findViewById(R.id.simple_arcview_limit_TextView);

        this.lastLevelCheckBox = (CheckBox) findViewById(R.id.last_dim_level);

        this.descriptionText = (TextView) findViewById(R.id.dim_level_description);
        this.descriptionText.setText(getDescriptionText());

        this.lastLevelCheckBox.setOnCheckedChangeListener(this::onLastLevelChanged);

        this.previewButton = (Button) findViewById(R.id.previewButton);
        findViewById(R.id.previewButton).setOnClickListener(this::onPreviewClicked);
        findViewById(R.id.okButton).setOnClickListener(this::onOkClicked);

        this.hideHintTask = new HintHider();
        this.handler = new Handler();
        this.hintViews.add(this.arcTouchText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Drops a pending hide before cancelling the pending requests, on every pause.
        this.handler.removeCallbacks(this.hideHintTask);

        this.cancelPendingRequests();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The limits pass through the same rounding as values, giving 0 and 100.
        float maxV = roundDimLevel(100.0f);
        float minV = roundDimLevel(0.0f);
        this.arcView.setArcMinValue(minV);
        this.arcView.setArcMaxValue(maxV);

        double roundedValue = loadDimLevel();
        if( roundedValue < 0)
            finish();

        // values above 100 % select the last dim level
        double lastPercent = 100;
        // Example: 1.0005 gives 100.05, within 100.1, so the arc shows 100; 1.01 gives 101 and
        // selects last-level mode with dimLevel 100.
        if ((roundedValue * 100) <= lastPercent + 0.1) {
            this.dimLevel = roundDimLevel((float) (roundedValue * 100));
            this.arcView.setValue(this.dimLevel);
            showDimLevel(this.dimLevel);
            this.lastLevelCheckBox.setChecked(false);
            this.previewButton.setEnabled(true);
        } else {
            this.dimLevel = (float) lastPercent;
            this.arcView.setValue((float) lastPercent);
            showDimLevel(this.dimLevel);
            this.lastLevelCheckBox.setChecked(true);
            // Runs after checking the box so the label replaces the percentage and the arc is
            // disabled.
            refreshDimState();
            this.previewButton.setEnabled(false);
        }

        ArcChangeListener arcListener = new ArcChangeListener();
        this.arcView.addValueListener(arcListener);
    }

    /**
     * Adds 0.05 and truncates toward zero, so only values within 0.05 below the next integer round
     * up: 42.96 becomes 43, 42.94 becomes 42.
     */
    protected float roundDimLevel(float dimLevel) {
        return (int) (dimLevel + 0.05f);
    }

    private void showDimLevel(final float dimLevel) {

        // The level is formatted as a whole percentage.
        String postfix = getString(R.string.percentage_integer_with_space, (int)dimLevel);

        this.arcLimitText.setText(postfix);
        this.arcTouchText.setText(postfix);
        this.arcView.setEnabled(true);
    }

    /**
     * In last-level mode the arc and preview are disabled; leaving it re-enables preview, and
     * showDimLevel re-enables the arc with the stored dimLevel.
     */
    private void setLastLevelMode(boolean isLastLevel) {
        if (isLastLevel) {
            this.arcLimitText.setText(R.string.last_dim_level_short);
            this.arcTouchText.setText(R.string.last_dim_level_short);
            this.arcView.setEnabled(false);
            this.previewButton.setEnabled(false);
        } else {
            this.previewButton.setEnabled(true);
            showDimLevel(this.dimLevel);
        }
    }

    public void refreshDimState() {
        setLastLevelMode(this.lastLevelCheckBox.isChecked());
    }

    protected class ArcChangeListener implements ArcValueListener {

        @Override
        public void onValueChanged(float rawValue, boolean intermediate) {
            // dimLevel is updated with the rounded value, so unchecking the last-level box
            // restores the latest arc position.
            float value = roundDimLevel(rawValue);
            showDimLevel(value);
            dimLevel = value;

            for (View hintView : getHintViews()) {
                hintView.setVisibility(View.VISIBLE);
            }

            // Removing before posting restarts the delay, so while dragging the hint stays visible
            // until 500 ms after the last change.
            handler.removeCallbacks(hideHintTask);
            handler.postDelayed(hideHintTask, 500);
        }
    }

    /**
     * INVISIBLE keeps the hint views' layout space, so the arc does not shift when they hide.
     */
    private class HintHider implements Runnable {

        @Override
        public void run() {
            for (View hintView : getHintViews()) {
                hintView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
