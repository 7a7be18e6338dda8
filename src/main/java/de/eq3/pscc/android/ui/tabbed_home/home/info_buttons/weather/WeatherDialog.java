/*
 * Shows a swipeable dialog of weather pages: one for the home's online weather and one per device
 * channel reporting climate, filtered illumination or rain in the groups of the active
 * weather-and-environment functional home. buildPages gathers these items from the host's cache,
 * sorts them by the session's stored weather ordering, puts a no-location hint page first when the
 * home has no location, and turns each item into a fragment. onStart shows the pages at once and
 * registers a HomeLoader whose deliveries rebuild them, and onStop destroys that loader under the
 * same id. The host activity is set only through newInstance, and onStart loads nothing while it
 * is null.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.data.model.ClientLocation;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.common.Weather;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ParticulateMatterSensorChannel;
import de.eq3.pscc.android.data.model.homes.EnvironmentHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.ViewPagerDots;
import de.eq3.pscc.android.ui.home.weather.WeatherItem;
import de.eq3.pscc.android.ui.home.weather.WeatherItemComparator;
import de.eq3.pscc.android.ui.home.weather.WeatherItemOrderingActivity;
import de.eq3.pscc.android.ui.tabbed_home.HmipFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WeatherDialog extends DialogFragment {
    /**
     * Chosen once per dialog instance so that initLoader in onStart and destroyLoader in onStop
     * address the same loader.
     */
    private final int loaderId = new Random().nextInt();
    private BaseHomeActivity host;
    private View rootView;
    private ImageButton sortButton;
    /**
     * Kept as fields so onCreateView attaches the same listener instances on every view creation.
     */
    private View.OnClickListener doneClickListener = clicked -> this.onDoneClicked(clicked);

    private View.OnClickListener sortClickListener = clicked -> this.onSortClicked(clicked);

    /**
     * Stores the host in a plain field rather than in the arguments bundle, so the dialog depends
     * on being created through this method.
     */
    public static WeatherDialog newInstance(BaseHomeActivity host) {
        WeatherDialog instance = new WeatherDialog();
        int style = STYLE_NO_TITLE;
        int theme = STYLE_NORMAL;
        instance.setStyle(style, theme);
        instance.setHost(host);
        return instance;
    }

    /**
     * Gathers channels from three state features into a set, so a channel with several of these
     * features still yields one WeatherItem; for example, a channel with both climate and rain
     * produces a single item. Particulate matter channels count only once their air quality index
     * is non-null. The set's iteration order is undefined, so buildPages sorts the result
     * afterwards.
     */
    private void addDeviceChannels(List<WeatherItem> accumulator, Device device) {
        Set<FunctionalChannel> channels = new HashSet<>();
        Collection<FunctionalChannel> channelsWithoutDuplicateParticluateMatterChannels = new HashSet<>();
        for (FunctionalChannel functionalChannel : device.getFunctionalChannelByStateFeature(IFeatureClimate.class)) {
            if (functionalChannel instanceof ParticulateMatterSensorChannel) {
                ParticulateMatterSensorChannel particulateMatterSensorChannel = (ParticulateMatterSensorChannel) functionalChannel;
                // ensure ParticulateMatterSensorChannel contains data
                if (particulateMatterSensorChannel.getAirQualityIndexTen() != null
                        && particulateMatterSensorChannel.getAirQualityIndexTen() != null) {
                    channelsWithoutDuplicateParticluateMatterChannels.add(functionalChannel);
                }

            } else {
                channelsWithoutDuplicateParticluateMatterChannels.add(functionalChannel);
            }
        }
        channels.addAll(channelsWithoutDuplicateParticluateMatterChannels);
        channels.addAll(device.getFunctionalChannelByStateFeature(IFeatureFilteredIllumination.class));
        channels.addAll(device.getFunctionalChannelByStateFeature(IFeatureRain.class));

        for (FunctionalChannel channel : channels) {
            accumulator.add(new WeatherItem(device, channel.getIndex()));
        }
    }

    /**
     * A group id with no matching group in the cache adds nothing and raises no error.
     */
    private void addGroupDevices(List<WeatherItem> accumulator, String groupId, ContainerCache cache) {
        Group group = cache.getGroup(groupId);

        if (group == null) {
            return;
        }

        for (Device device : cache.getDevicesInGroup(group)) {
            addDeviceChannels(accumulator, device);
        }
    }

    /**
     * Adds nothing when the home has no weather-and-environment functional home or when that home
     * is inactive.
     */
    private void addGroupWeatherEntries(List<WeatherItem> accumulator, ContainerCache cache) {
        EnvironmentHome environmentHome = HomeChannels.getFunctionalHome(cache.getHome(),
                FunctionCategory.WEATHER_AND_ENVIRONMENT, EnvironmentHome.class);

        if (environmentHome == null || !environmentHome.isActive()) {
            return;
        }

        for (String groupId : environmentHome.getFunctionalGroups()) {
            addGroupDevices(accumulator, groupId, cache);
        }
    }

    /**
     * The online weather item needs both weather data and a location, so a home without a location
     * never gets an online page.
     */
    private void addWeatherEntry(List<WeatherItem> accumulator, ContainerCache cache) {
        Weather currentWeather = cache.getHome().getWeather();

        ClientLocation currentLocation = cache.getHome().getLocation();

        if (currentWeather != null && currentLocation != null) {

            accumulator.add(new WeatherItem(currentWeather));
        }
    }

    private HMIPBaseFragment createOnlineServicePage() {
        return new OnlineServiceBasedWeatherPage();
    }

    private HMIPBaseFragment createPageFor(WeatherItem item) {
        return DeviceBasedWeatherPage.newInstance(item.getDevice().getId(), item.getPosition());
    }

    /**
     * Items are sorted before the hint page is added, so the hint always stays at index 0 whatever
     * the ordering says.
     */
    private List<HMIPBaseFragment> buildPages() {
        ContainerCache cache = host.getCache();
        Map<String, WeatherOrderingSettingsEntry> weatherOrder = host.getSession().getWeatherOrdering();

        List<WeatherItem> weatherItems = collectWeatherItems(cache);
        Collections.sort(weatherItems, new WeatherItemComparator(weatherOrder));

        List<HMIPBaseFragment> pages = new ArrayList<>();

        // show location hint first
        if (host.getCache().getHome().getLocation() == null) {
            // Because addWeatherEntry skips the online item when there is no location, this hint
            // takes the place of the online page.
            pages.add(new WeatherNoLocationSetFragment());
        }

        pages.addAll(createPages(weatherItems));

        return pages;

    }

    private List<WeatherItem> collectWeatherItems(ContainerCache cache) {
        // The online item is added before the device items, but the sort in buildPages decides the
        // final order.
        List<WeatherItem> weatherItems = new LinkedList<>();

        addWeatherEntry(weatherItems, cache);
        addGroupWeatherEntries(weatherItems, cache);
        return weatherItems;
    }

    /**
     * Items carrying a device become a DeviceBasedWeatherPage for that device id and channel
     * position; any other item becomes the online service page.
     */
    private List<HMIPBaseFragment> createPages(List<WeatherItem> weatherItems) {
        List<HMIPBaseFragment> pages = new LinkedList<>();
        for (WeatherItem weatherItem : weatherItems) {
            if (weatherItem.hasDevice()) {
                pages.add(createPageFor(weatherItem));
            } else {
                pages.add(createOnlineServicePage());
            }
        }
        return pages;
    }

    private void onDoneClicked(View clicked) {
        dismiss();
    }

    /**
     * Opens the ordering screen; when the dialog starts again, onStart rebuilds the pages using
     * the session's ordering.
     */
    private void onSortClicked(View clicked) {
        Intent intent = new Intent(host, WeatherItemOrderingActivity.class);
        startActivity(intent);
    }

    private void setHost(BaseHomeActivity host) {
        this.host = host;
    }

    /**
     * Builds a new adapter on the child fragment manager each time, replacing whatever the pager
     * showed. The sort button stays INVISIBLE, which keeps its space, unless there are at least
     * two pages, since there is nothing to reorder with one.
     */
    private void showPages(List<HMIPBaseFragment> pages) {
        ViewPager viewPager;

        sortButton.setVisibility(View.INVISIBLE);

        if (pages.size() > 1) {
            sortButton.setVisibility(View.VISIBLE);
        }

        HmipFragmentPagerAdapter pagerAdapter =
                new HmipFragmentPagerAdapter<>(getChildFragmentManager(), pages);

        viewPager = this.rootView.findViewById(R.id.dialog_weather_detail_viewpager);
        viewPager.setAdapter(pagerAdapter);

        ViewPagerDots dots = rootView.findViewById(R.id.dialog_weather_pagerIndicator);
        // The dots view needs a layout set before it is bound to the pager.
        dots.setLayoutId(ViewPagerDots.DotLayout.HEATING_OPERATION_DOT_LAYOUT);
        dots.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_weather, container);

        sortButton = rootView.findViewById(R.id.dialog_weather_sort_icon);
        sortButton.setOnClickListener(this.sortClickListener);

        Button doneButton = this.rootView.findViewById(R.id.dialog_weather_button);
        doneButton.setOnClickListener(doneClickListener);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a host there is no cache or session to read, and without a context the loader
        // cannot run, so the dialog stays empty.
        if (this.host != null && getContext() != null) {
            HomeLoader loader = new HomeLoader(this.host) {
                @Override
                public void deliver(Home home, Origin origin) {
                    // Each delivery rebuilds the full page list from the current cache.
                    List<HMIPBaseFragment> pages = buildPages();

                    ViewPager viewPager = WeatherDialog.this.rootView.findViewById(R.id.dialog_weather_detail_viewpager);
                    // Pages are compared by count only: with three pages before and three after,
                    // the existing adapter is kept; going from three to four calls showPages.
                    if (viewPager != null
                            && viewPager.getAdapter() != null
                            && viewPager.getAdapter().getCount() == pages.size()) {
                        // pages already present, do nothing
                    } else {
                        showPages(pages);
                    }
                }
            };
            LoaderManager.getInstance(this).initLoader(loaderId, null, loader);

            // Shows pages straight away instead of waiting for the first loader delivery.
            List<HMIPBaseFragment> pages = buildPages();
            showPages(pages);
        }
    }

    @Override
    public void onStop() {
        // Destroys the loader before super.onStop so that no delivery touches the view after the
        // dialog stops.
        LoaderManager.getInstance(this).destroyLoader(this.loaderId);

        super.onStop();
    }
}
