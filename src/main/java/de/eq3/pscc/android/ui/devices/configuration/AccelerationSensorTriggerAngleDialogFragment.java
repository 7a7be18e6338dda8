/*
 * Arc-slider dialog for picking an angle in whole degrees; it supplies the base dialog fragment's
 * overrides for layout, title, extra views and how a value is shown.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AccelerationSensorTriggerAngleDialogFragment extends ArcViewConfigBaseDialogFragment {

    TextView limitOnTouchText;
    TextView limitText;

    /**
     * Built in setupDialog, so getExtraViews returns null before then.
     */
    private List<View> limitViews;

    private int titleResId;

    /**
     * The arc runs from 10 to 45. currentAngle is the starting value, and the title is stored
     * in a field only.
     */
    public static AccelerationSensorTriggerAngleDialogFragment newInstance(final float currentAngle, final int titleResId) {
        AccelerationSensorTriggerAngleDialogFragment fragment = new AccelerationSensorTriggerAngleDialogFragment();
        fragment.setMinValue(10);
        fragment.setMaxValue(45);
        fragment.setCurrentValue(currentAngle);
        fragment.setTitleResId(titleResId);
        return fragment;
    }

    private void setTitleResId(final int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fragment_deviceconfiguration_percentage;
    }

    @Override
    protected List<View> getExtraViews() {
        return limitViews;
    }

    @Override
    protected void setupDialog(final AlertDialog.Builder builder) {
        // Runs first; the lookups below read the inherited view field.
        super.setupDialog(builder);

        limitText = view.findViewById(R.id.simple_arcview_limit_TextView);
        limitOnTouchText = view.findViewById(R.id.simple_arcview_limit_ontouch_text);

        // Only the on-touch label is reported as an extra view; limitText is not in the list.
        limitViews = new ArrayList<>(1);
        limitViews.add(limitOnTouchText);
    }

    @Override
    protected int getTitleResId() {
        return titleResId;
    }

    @Override
    protected float convertValue(final float value) {
        // Identity: the arc value is already the angle in degrees.
        return value;
    }

    @Override
    protected void applyValue(final float value) {
        // The int cast truncates, so 22.7 is shown as 22 in both labels.
        final String degree = getResources().getString(R.string.degree_integer, (int) value);
        limitText.setText(degree);
        limitOnTouchText.setText(degree);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
