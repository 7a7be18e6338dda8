/*
 * Weather page shown first when the home has no location; its single button opens the location and
 * timezone settings so that a location can be set.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.settings.LocationAndTimezoneActivity;

public class WeatherNoLocationSetFragment extends HMIPBaseFragment {

    private View.OnClickListener setLocationClickListener = dontClicked -> this.onSetLocationClicked(dontClicked);

    /**
     * Starts the settings screen from this fragment's context, using the intent that
     * LocationAndTimezoneActivity builds.
     */
    private void onSetLocationClicked(View clicked) {
        Intent intent = LocationAndTimezoneActivity.createIntent(getContext());
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base fragment's helper and wires the button to the listener field.
        View rootView = inflateLayout(R.layout.dialog_weather_no_location_set, inflater, container);

        Button setLocationButton = rootView.findViewById(R.id.dialog_weather_no_location_set_button);
        setLocationButton.setOnClickListener(setLocationClickListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
