/*
 * Shows an arc-based picker for a boost duration, snapping raw values to steps of five and showing
 * them as whole numbers. newInstance stores the range and starting value on a new fragment.
 * setupDialog then looks up the text views and collects the two touch labels that getExtraViews
 * hands back to the base class. convertValue and applyValue override the base class's hooks for
 * snapping and rendering a value.
 */
package de.eq3.pscc.android.ui.room.config;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomConfigBoostDurationDialogFragment extends ArcViewConfigBaseDialogFragment {

    public static RoomConfigBoostDurationDialogFragment newInstance(float min, float max, float currentValue) {

        RoomConfigBoostDurationDialogFragment dialogFragment = new RoomConfigBoostDurationDialogFragment();

        dialogFragment.setMinValue(min);
        dialogFragment.setMaxValue(max);
        dialogFragment.setCurrentValue(currentValue);

        return dialogFragment;
    }

    TextView temperatureTextView;
    TextView onTouchTextView;
    TextView onTouchMinTextView;
    private List<View> touchViews;

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // The base setup runs first, before the lookups below, which read the inherited view
        // field.
        super.setupDialog(builder);

        temperatureTextView = view.findViewById(R.id.roomConfigurationTemperatureTextView);
        onTouchTextView = view.findViewById(R.id.roomConfigurationTemperatureOnTouchTextView);
        onTouchMinTextView = view.findViewById(R.id.roomConfigurationTemperatureOnTouchTextViewMin);
        builder.setTitle(R.string.boost_duration);

        touchViews = new ArrayList<>(2);
        touchViews.add(onTouchTextView);
        touchViews.add(onTouchMinTextView);
    }

    @Override
    protected List<View> getExtraViews() {

        return touchViews;
    }


    @Override
    protected float convertValue(float value) {

        // Snaps to the nearest multiple of five: 23 gives 4.6, which rounds to 5 and returns 25,
        // while 22 gives 4.4, which rounds to 4 and returns 20.
        int valueAsInt = Math.round(value * 0.2F);
        return valueAsInt * 5f;
    }

    @Override
    protected void applyValue(float value) {

        Context context = temperatureTextView.getContext();

        // The cast truncates any fraction, so 24.9 shows as "24"; the same text goes to both the
        // resting label and the on-touch label.
        String temperature = Integer.toString((int) value);

        temperatureTextView.setText(temperature);
        onTouchTextView.setText(temperature);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.roomconfiguration_boost_dialog;
    }

    @Override
    protected int getTitleResId() {
        return R.string.boost_duration;
    }

}
