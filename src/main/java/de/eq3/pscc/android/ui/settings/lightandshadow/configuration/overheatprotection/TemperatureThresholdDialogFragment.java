/*
 * Temperature picker dialog for an over-heat threshold that extends the room temperature dialog
 * with a description text. createInstance sets the range, the starting value, the title and the
 * description resource. setupDialog runs the base setup first, then looks up descriptionText in
 * view and fills it. The chosen value reaches the caller through the listener given to
 * setListener.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.room.config.RoomConfigTemperatureDialogFragment;

public class TemperatureThresholdDialogFragment extends RoomConfigTemperatureDialogFragment
{

    TextView descriptionText;

    private int descriptionRes;

    public static TemperatureThresholdDialogFragment createInstance(float minTemperature, float maxTemperature, float temperatureThreshold,
            int titleRes, int descriptionRes)
    {
        TemperatureThresholdDialogFragment fragment = new TemperatureThresholdDialogFragment();
        fragment.setMinValue(minTemperature);
        fragment.setMaxValue(maxTemperature);
        fragment.setCurrentValue(temperatureThreshold);
        fragment.setTitleRes(titleRes);
        // Stored only in a field, and setupDialog reads it later to fill the description.
        fragment.descriptionRes = descriptionRes;
        return fragment;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder dialogBuilder)
    {
        super.setupDialog(dialogBuilder);

        descriptionText = (TextView) view.findViewById(R.id.descriptionText);
        descriptionText.setText(descriptionRes);
    }

    void setListener(ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener listener)
    {
        // Writes the listener into the field the base dialog inherits.
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId()
    {
        // This layout must contain R.id.descriptionText, because setupDialog looks it up there.
        return R.layout.dialog_fragment_overheat_temperature_threshold;
    }

}
