/*
 * Inflates the missions tab, sets its background image from the home screen background chosen in
 * the app settings, and returns the view. The choice is stored as an index into
 * BackgroundResources' list, which maps it to a drawable resource id, and the card carousel sits
 * in the inflated layout as a child fragment.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.settings.homescreen.BackgroundResources;
import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.CarouselFragment;

import java.util.List;

/**
 * The stored home screen background is an index into the background list, so it must lie
 * between 0 and the list size minus one, or get() throws.
 */
public class MissionsFragment extends HMIPBaseFragment {

    ImageView backgroundImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_missions, inflater, container);

        backgroundImage = view.findViewById(R.id.background);
        AppSettings appSettings = getHostActivity().getSession();

        List<Integer> backgroundResIds = BackgroundResources.getBackgroundResIds();
        int backgroundIndex = appSettings.getHomeScreenBackground();
        // With a list of four backgrounds, a stored value of 2 yields the third resource id; an
        // out-of-range stored value fails here, before anything is drawn.
        int resId = backgroundResIds.get(backgroundIndex);

        backgroundImage.setImageDrawable(getResources().getDrawable(resId));

        ViewGroup container2 = view.findViewById(R.id.tabbed_home_missions_carousel_fragment_container);
        CarouselFragment carouselFragment = (CarouselFragment) getChildFragmentManager().findFragmentById(R.id.tabbed_home_missions_carousel_fragment);

        return view;
    }

}
