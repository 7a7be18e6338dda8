/*
 * Shows an arc-based temperature picker that snaps values to half degrees and displays them in
 * styled temperature views. newInstance stores the range, the starting value and a caller-chosen
 * title resource, and getTitleResId returns that title. setupDialog collects the on-touch view,
 * which getExtraViews hands back to the base class.
 */
package de.eq3.pscc.android.ui.room.config;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.view.StyledTemperature;

import java.util.ArrayList;
import java.util.List;

public class RoomConfigTemperatureDialogFragment extends ArcViewConfigBaseDialogFragment {

    StyledTemperature temperatureTextView;
    StyledTemperature onTouchTextView;

    public static RoomConfigTemperatureDialogFragment newInstance(float min, float max, float currentValue, int titleRes) {

        RoomConfigTemperatureDialogFragment dialogFragment = new RoomConfigTemperatureDialogFragment();

        dialogFragment.setMinValue(min);
        dialogFragment.setMaxValue(max);
        dialogFragment.setCurrentValue(currentValue);
        dialogFragment.setTitleRes(titleRes);

        return dialogFragment;
    }

    private List<View> touchViews;
    private int titleRes;

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        super.setupDialog(builder);

        temperatureTextView = view.findViewById(R.id.roomConfigurationTemperatureTextView);
        onTouchTextView = view.findViewById(R.id.roomConfigurationTemperatureOnTouchTextView);

        touchViews = new ArrayList<>(1);
        touchViews.add(onTouchTextView);

    }

    @Override
    protected List<View> getExtraViews() {

        return touchViews;
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.roomconfiguration_temperature_dialog;
    }

    @Override
    protected int getTitleResId() {
        return titleRes;
    }

    @Override
    protected float convertValue(float value) {
        // Rounds to the nearest half degree: 21.3 doubles to 42.6, rounds to 43 and returns 21.5,
        // while 21.2 gives 21.0.
        return Math.round(value * 2F) * 0.5f;
    }



    @Override
    protected void applyValue(float value) {

        // The value is snapped here too, so both views show a half-degree value even when this
        // method receives an unsnapped one.
        float temperature = convertValue(value);
        temperatureTextView.setTemperature(temperature);
        onTouchTextView.setTemperature(temperature);
    }

    /**
     * Set by newInstance; while it is unset, getTitleResId returns 0.
     */
    protected void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
