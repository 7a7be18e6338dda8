/*
 * Shows the sensor channels of one environment group as a spinner of pages, and the selected
 * entry's view fills fragmentContainer. onCreateView reads the group id from the arguments, builds
 * a sort comparator from the session's weather ordering and starts a GroupLoader whose deliver
 * calls showGroup. onResume also calls showGroup from the cache. showGroup queries channels by
 * feature type, turns them into WeatherItems via collectDeviceChannels, sorts them, and builds
 * spinner pages via buildPageItems. It then either creates the adapter and selection listener or
 * refreshes the existing adapter and restores the selection. onStop saves the selection and drops
 * the adapter, so the next showGroup rebuilds it.
 */
package de.eq3.pscc.android.ui.tabbed_room.pages;

import androidx.loader.app.LoaderManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateTypicalSize;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalDelta;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.ClimateSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.LightSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.ParticulateMatterSensorChannel;
import de.eq3.pscc.android.data.model.devices.channels.RainDetectionChannel;
import de.eq3.pscc.android.data.model.devices.channels.TemperatureSensorTwoExternalDeltaChannel;
import de.eq3.pscc.android.data.model.groups.EnvironmentGroup;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.ui.boilerplate.LayoutViewHolder;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.home.weather.LightSensorWeatherView;
import de.eq3.pscc.android.ui.home.weather.ParticulateMatterItem;
import de.eq3.pscc.android.ui.home.weather.TwoSensorDeltaTemperatureItem;
import de.eq3.pscc.android.ui.home.weather.WeatherDeviceView;
import de.eq3.pscc.android.ui.home.weather.WeatherItem;
import de.eq3.pscc.android.ui.home.weather.WeatherItemComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WeatherEnvironmentPage extends TabbedRoomPageFragment {

    private static final String EXTRA_ENVIRONMENT_GROUP_ID = "EXTRA_ENVIRONMENT_GROUP_ID";

    /**
     * The group id travels in the fragment arguments; onCreateView returns no view when arguments
     * are missing.
     */
    public static WeatherEnvironmentPage newInstance(String environmentGroupId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ENVIRONMENT_GROUP_ID, environmentGroupId);
        WeatherEnvironmentPage fragment = new WeatherEnvironmentPage();
        fragment.setArguments(bundle);
        return fragment;
    }

    private WeatherItemComparator channelOrderComparator;
    /**
     * Remembers the spinner selection across refreshes and stops; null until the user selects an
     * entry or onStop stores one.
     */
    private Integer selectedPosition;
    private SpinnerAdapter<LayoutViewHolder> pageAdapter;

    /**
     * Chosen at random in onCreateView and reused in onDestroy so the same loader is torn down.
     */
    private int loaderId;
    private String environmentGroupId;

    /**
     * These views are assigned in onCreateView, so showGroup may only run after the view exists.
     */
    TextView emptyTextView;

    Spinner deviceSpinner;

    ViewGroup fragmentContainer;

    /**
     * Reads each item's channel by using getPosition as an index into the device's functional
     * channel list, so that index must match the channel's list position. The channel class picks
     * the page: particulate matter, climate or rain, light, or two-sensor delta temperature. Any
     * other channel type adds nothing, so the result can be shorter than the input while keeping
     * its order.
     */
    private List<SpinnerItem<LayoutViewHolder>> buildPageItems(List<WeatherItem> tempItems) {

        List<SpinnerItem<LayoutViewHolder>> items = new LinkedList<>();

        for (WeatherItem ti : tempItems) {
            Device device = ti.getDevice();
            // A device without a label gets an empty spinner text rather than null.
            String label = device.getLabel() != null ? device.getLabel() : "";
            int channelIndex = ti.getPosition();
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(channelIndex);

            if (functionalChannel instanceof ParticulateMatterSensorChannel) {
                ParticulateMatterItem<ParticulateMatterSensorChannel> cacheItem = new ParticulateMatterItem(getActivity(), functionalChannel, null);
                items.add(new SpinnerItem(cacheItem, label, null));
            } else
            if ((functionalChannel instanceof ClimateSensorChannel)
                    || (functionalChannel instanceof RainDetectionChannel)
            ) {

                WeatherDeviceView<FunctionalChannel> itemView = new WeatherDeviceView(getActivity(), functionalChannel, null);
                items.add(new SpinnerItem(itemView, label, null));
            } else if (functionalChannel instanceof LightSensorChannel) {
                LightSensorWeatherView lightView = new LightSensorWeatherView(getActivity(), (LightSensorChannel) functionalChannel, null);
                items.add(new SpinnerItem(lightView, label, null));
            } else if (functionalChannel instanceof TemperatureSensorTwoExternalDeltaChannel) {

                TwoSensorDeltaTemperatureItem<TemperatureSensorTwoExternalDeltaChannel> cacheItem = new TwoSensorDeltaTemperatureItem(getActivity(), (TemperatureSensorTwoExternalDeltaChannel) functionalChannel, null);
                items.add(new SpinnerItem(cacheItem, label, null));
            }
        }

        return items;
    }

    /**
     * Keeps only FunctionalChannel instances whose device id is set and found in the cache;
     * anything else is dropped without notice. For example, three channels where one device is no
     * longer cached give two items.
     */
    private List<WeatherItem> collectDeviceChannels(Collection<? extends IStateFeature> featureChannels) {
        List<WeatherItem> tempItems = new ArrayList<>();
        for (IStateFeature featureChannel : featureChannels) {
            if (featureChannel instanceof FunctionalChannel) {
                FunctionalChannel f = (FunctionalChannel) featureChannel;
                String deviceId = f.getDeviceId();
                if (deviceId != null) {
                    Device device = getCache().getDevice(deviceId);
                    if (device != null) {
                        tempItems.add(new WeatherItem(device, f.getIndex()));
                    }
                }
            }
        }
        return tempItems;
    }

    private void showGroup(EnvironmentGroup environmentGroup) {

        // The set keeps a channel object that both the climate and rain queries return from being
        // listed twice; the light and delta lists are not deduplicated against it.
        Set<IStateFeature> environmentClimateOrWindowFunctionalChannels = new HashSet<>();

        List<IFeatureClimate> climateFunctionalChannels = GroupChannels.getFeatureChannelsFor(this, environmentGroup, IFeatureClimate.class);
        List<IFeatureRain> rainFunctionalChannels = GroupChannels.getFeatureChannelsFor(this, environmentGroup, IFeatureRain.class);

        environmentClimateOrWindowFunctionalChannels.addAll(climateFunctionalChannels);
        environmentClimateOrWindowFunctionalChannels.addAll(rainFunctionalChannels);

        List<IFeatureFilteredIllumination> lightFunctionalChannels = GroupChannels.getFeatureChannelsFor(this, environmentGroup, IFeatureFilteredIllumination.class);
        List<IFeatureTemperatureExternalDelta> deltaTemperatureFunctionChannels = GroupChannels.getFeatureChannelsFor(this, environmentGroup, IFeatureTemperatureExternalDelta.class);
        // particulate matter channels are queried, but not listed on their own
        GroupChannels.getFeatureChannelsFor(this, environmentGroup, IFeatureParticulateTypicalSize.class);

        // With no channels at all, the method returns before touching any views, so the empty text
        // stays visible and no adapter is created.
        if (0 == environmentClimateOrWindowFunctionalChannels.size() + lightFunctionalChannels.size() + deltaTemperatureFunctionChannels.size()) {
            return;
        }
        // These counts are taken before cache filtering. With exactly one channel, such as one
        // climate and no light or delta channels, the spinner is disabled and its background
        // removed so it reads as a plain label.
        if (environmentClimateOrWindowFunctionalChannels.size()
                + lightFunctionalChannels.size()
                + deltaTemperatureFunctionChannels.size() == 1) {
            deviceSpinner.setEnabled(false);
            deviceSpinner.setBackground(null);
        }

        emptyTextView.setVisibility(View.GONE);
        deviceSpinner.setVisibility(View.VISIBLE);

        List<WeatherItem> tempItems = new LinkedList<>();

        List<WeatherItem> tempDevices = collectDeviceChannels(environmentClimateOrWindowFunctionalChannels);
        List<WeatherItem> tempLight = collectDeviceChannels(lightFunctionalChannels);
        List<WeatherItem> tempDelta = collectDeviceChannels(deltaTemperatureFunctionChannels);

        tempItems.addAll(tempDevices);
        tempItems.addAll(tempLight);
        tempItems.addAll(tempDelta);
        // Sorting uses the comparator built from the session's weather ordering in onCreateView.
        Collections.sort(tempItems, channelOrderComparator);

        final List<SpinnerItem<LayoutViewHolder>> items = buildPageItems(tempItems);

        // The first call, and the first after onStop, creates the adapter and the selection
        // listener; later calls only swap the items.
        if (null == pageAdapter) {
            pageAdapter = new SpinnerAdapter(getActivity(), items);
            deviceSpinner.setAdapter(pageAdapter);
            deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    selectedPosition = position;
                    SpinnerItem<LayoutViewHolder> item = pageAdapter.getItem(position);
                    LayoutViewHolder pageContent = item.getValue();
                    showPageContent(pageContent);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // Clamps a missing or stale saved position. For example, with saved 5 and 3 items, it
            // becomes min(spinner position, 2). With no items, or with the spinner reporting -1,
            // it becomes -1 and no page is shown.
            if (null == selectedPosition || selectedPosition >= items.size()) {
                selectedPosition = Math.min(deviceSpinner.getSelectedItemPosition(), items.size() - 1);
            }
            pageAdapter.setItems(items);
            pageAdapter.notifyDataSetChanged();
            if (selectedPosition != -1) {
                // Selects without animation, then shows the page directly instead of relying on
                // the selection listener.
                deviceSpinner.setSelection(selectedPosition, false);
                LayoutViewHolder pageContent = items.get(selectedPosition).getValue();
                showPageContent(pageContent);
            }
        }
    }

    /**
     * Removes children from the last index down so the remaining indices stay valid. It then adds
     * the page's view and refreshes it so the page shows current data.
     */
    private void showPageContent(final LayoutViewHolder pageContent) {
        ViewGroup container = fragmentContainer;
        for (int i = container.getChildCount(); i > 0; i--) {
            container.removeViewAt(i - 1);
        }
        View v = pageContent.getView();
        container.addView(v);
        pageContent.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // Without arguments there is no group id, so no view is created and no loader is started.
        if (null == this.getArguments()) {
            return null;
        }

        this.environmentGroupId = this.getArguments().getString(EXTRA_ENVIRONMENT_GROUP_ID);

        View fragmentView = inflateLayout(R.layout.tabbed_room_page_weather_environment_layout, inflater, container);
        emptyTextView = (TextView) fragmentView.findViewById(R.id.roomcontrol_weather_env_device_text);
        deviceSpinner = (Spinner) fragmentView.findViewById(R.id.roomcontrol_weather_env_device_spinner);
        fragmentContainer = (ViewGroup) fragmentView.findViewById(R.id.fragmentContainer);

        Map<String, WeatherOrderingSettingsEntry> channelOrder = getHostActivity().getSession().getWeatherOrdering();

        this.channelOrderComparator = new WeatherItemComparator(channelOrder);

        loaderId = new Random().nextInt();

        // deliver runs showGroup each time the loader delivers the group, which refreshes the
        // pages in place once the adapter exists.
        LoaderManager.getInstance(this).initLoader(loaderId, null, new GroupLoader<EnvironmentGroup>(getActivity(), environmentGroupId) {
            @Override
            public void deliver(EnvironmentGroup group, Origin origin) {
                WeatherEnvironmentPage.this.showGroup(group);
            }
        });

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(loaderId);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Shows cached data immediately on resume; a null or non-environment group fails
        // instanceof and is ignored.
        Group group = getCache().getGroup(environmentGroupId);
        if (group instanceof EnvironmentGroup) {
            showGroup((EnvironmentGroup) group);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
        // The selection is saved, and clearing pageAdapter makes the next showGroup create a fresh
        // adapter and selection listener.
        selectedPosition = deviceSpinner.getSelectedItemPosition();
        pageAdapter = null;
    }
}
