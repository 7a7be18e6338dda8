/*
 * Lets the user set the day's base temperature with an arc control. Each value the arc reports is
 * rounded with DecimalUtils.roundToHalf, written into the ProfileDay held by ProfileEditActivity,
 * shown in the preview, and then reported through refreshBaseTemperature so the list header and
 * chart redraw and the profile counts as modified. The host must be ProfileEditActivity, since
 * both the day lookup and the notification cast getActivity to it.
 */
package de.eq3.pscc.android.ui.profile.climate.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.StyledTemperature;
import de.eq3.pscc.android.view.listener.ArcValueListener;

public class ProfileEditBaseTemperatureFragment extends BaseFragment {

    OpenArcView arcView;
    StyledTemperature temperatureView;

    private ProfileDay getProfileDay() {
        return ((ProfileEditActivity)getActivity()).getProfileDay();
    }

    /**
     * isFromUser is not consulted; every value the arc reports is rounded and written to the day.
     */
    private void applyBaseTemperature(float temp, boolean isFromUser) {
        temp = DecimalUtils.roundToHalf(temp);
        getProfileDay().setBaseValue(temp);
        temperatureView.setTemperature(temp);
        notifyEditorChanged();
    }

    private void notifyEditorChanged() {
        ((ProfileEditActivity)getActivity()).refreshBaseTemperature();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_profile_edit_base_temperature, inflater, container);

        arcView = (OpenArcView) view.findViewById(R.id.arc);
        temperatureView = (StyledTemperature) view.findViewById(R.id.arcPreview);

        ArcValueListener temperatureListener = (temperature, isFromUser) -> applyBaseTemperature(temperature, isFromUser);
        ProfileDay day = getProfileDay();
        arcView.setVisibility(View.VISIBLE);
        temperatureView.setVisibility(View.VISIBLE);
        temperatureView.setTemperature(day.getBaseValue());
        // The current value is loaded before the listener is attached, so opening the editor does
        // not write the value back or mark the profile modified.
        arcView.setValue((float) day.getBaseValue());
        arcView.addValueListener(temperatureListener);

        return view;
    }

}
