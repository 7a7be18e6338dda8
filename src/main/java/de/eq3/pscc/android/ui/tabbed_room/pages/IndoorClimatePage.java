/*
 * Shows the indoor climate page for one group by hosting two child fragments, a heating profile
 * selector and a current-temperature control. Both are built for the group id taken from the
 * fragment arguments.
 */
package de.eq3.pscc.android.ui.tabbed_room.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.tabbed_room.components.HeatingProfileSelector;
import de.eq3.pscc.android.ui.tabbed_room.components.SetCurrentTemperatureControl;

public class IndoorClimatePage extends TabbedRoomPageFragment {

    /**
     * Stores the group id under the key that onCreateView reads back.
     */
    public static IndoorClimatePage newInstance(final String groupId) {

        IndoorClimatePage fragment = new IndoorClimatePage();

        Bundle args = new Bundle();
        args.putString("EXTRA_GROUP_ID", groupId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflateLayout(R.layout.tabbed_room_page_indoor_climate_layout, inflater, container);

        // The arguments set by newInstance are expected here; a missing group id yields no view.
        String groupId = getArguments().getString("EXTRA_GROUP_ID");

        if (groupId == null) {

            return null;
        }

        // On recreation the child fragment manager restores the earlier children, so the two
        // fragments are only created on the first run.
        if (savedInstanceState == null) {

            HeatingProfileSelector heatingProfileSelector =
                    HeatingProfileSelector.newInstance(groupId);
            SetCurrentTemperatureControl setCurrentTemperatureControl =
                    SetCurrentTemperatureControl.newInstance(groupId);

            // place the profile selector and the temperature control as child fragments
            final FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Both replacements run in one transaction, so the two containers are filled together
            // on commit.
            ft.replace(R.id.tabbed_room_indoor_climate_page_current_profile_fragment, heatingProfileSelector);
            ft.replace(R.id.tabbed_room_indoor_climate_page_set_temperature_fragment, setCurrentTemperatureControl);
            ft.commit();
        }

        return layout;
    }
}
