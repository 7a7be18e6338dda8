/*
 * Shows the live readings of one functional channel of one device as a weather page. newInstance
 * stores the device id and channel index as fragment arguments. onCreateView binds the views and
 * resolves the device and channel from the cache. onStart shows the device label, registers a
 * HomeLoader and redraws. Every redraw goes through refreshView, which hides all rows and then
 * lets each update method turn on the rows whose interface the channel implements. The device
 * field gates the page: onStart does nothing while it is null, so a page without arguments or with
 * an unknown device gets no content.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IClimateSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ILightSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IParticulateMatterSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureRainCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSunshineDuration;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindSpeed;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.NumberFormats;
import de.eq3.pscc.android.ui.helpers.WeatherUtils;

import java.text.DecimalFormat;
import java.util.Random;

public class DeviceBasedWeatherPage extends HMIPBaseFragment {
    /**
     * Argument keys that newInstance writes and onCreateView reads back, so both sides must use
     * the same keys.
     */
    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    private static final String EXTRA_CHANNEL_INDEX = "EXTRA_CHANNEL_INDEX";

    /**
     * deviceId and channelIndex are read from the arguments once in onCreateView. device and
     * channel are looked up again from the cache on every refreshView, so they follow cache
     * updates.
     */
    private String deviceId;
    private Device device;
    private int channelIndex;
    private FunctionalChannel channel;

    /**
     * View references bound in onCreateView. Every update method writes to them, so refreshView
     * must not run before onCreateView has bound them.
     */
    TextView deviceNameText;
    ViewGroup temperatureLayout;
    TextView temperatureText;
    ViewGroup humidityLayout;
    TextView humidityText;
    ViewGroup windSpeedLayout;
    TextView windSpeedText;
    ViewGroup windDirectionLayout;
    TextView windDirectionText;
    ViewGroup illuminationLayout;
    TextView illuminationText;
    ViewGroup brightnessLayout;
    TextView brightnessText;
    ViewGroup sunshineLayout;
    TextView sunshineText;
    ViewGroup rainAmountLayout;
    TextView rainAmountText;
    /**
     * rainIcon is shown only while the channel reports rain. The three aqi icons get images only
     * for particulate matter channels and are not touched by hideLayouts.
     */
    ImageView rainIcon;
    ImageView aqiIcon1;
    ImageView aqiIcon2;
    ImageView aqiIcon3;

    private final int loaderId;

    public DeviceBasedWeatherPage() {
        // Used as the loader id in onStart. Each fragment has its own LoaderManager, so a fixed
        // id lets a recreated fragment reuse its existing loader.
        this.loaderId = 0;
    }

    /**
     * Builds the page for one channel. A page created through the plain constructor has no
     * arguments, so onCreateView returns no view for it.
     */
    public static DeviceBasedWeatherPage newInstance(String deviceId, int channelIndex) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_DEVICE_ID, deviceId);
        arguments.putInt(EXTRA_CHANNEL_INDEX, channelIndex);

        DeviceBasedWeatherPage fragment = new DeviceBasedWeatherPage();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Looks the channel up by its position in the device's channel collection. Both onCreateView
     * and refreshView rely on the index given to newInstance.
     */
    private FunctionalChannel getFunctionalChannel(Device device, int channelIndex) {
        return device.getFunctionalChannels().get(channelIndex);
    }

    /**
     * Resets the page to a blank state before each redraw, so a row from an earlier channel state
     * does not stay visible after its feature disappears.
     */
    private void hideAllLayouts() {
        hideIlluminationLayout();
        hideLayouts();
    }

    /**
     * GONE removes the rows from the layout. The update methods instead use INVISIBLE for a
     * missing feature, which keeps the row's space.
     */
    private void hideLayouts() {
        temperatureLayout.setVisibility(View.GONE);
        humidityLayout.setVisibility(View.GONE);
        windSpeedLayout.setVisibility(View.GONE);
        windDirectionLayout.setVisibility(View.GONE);
        sunshineLayout.setVisibility(View.GONE);
        rainAmountLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        rainIcon.setVisibility(View.GONE);
    }

    private void hideIlluminationLayout() {
        illuminationLayout.setVisibility(View.GONE);
    }

    /**
     * Reuses two weather rows for air quality: the humidity row shows the PM2.5 index and the
     * wind-speed row shows the PM10 index, both formatted with formatFixed(0). The three status
     * icons are swapped for the air quality icons.
     */
    private void updateParticulateMatter(FunctionalChannel channel) {
        if (channel instanceof IParticulateMatterSensorChannel) {
            IParticulateMatterSensorChannel particulateMatterSensorChannel = (IParticulateMatterSensorChannel) channel;
            Double twoPointFiveField = particulateMatterSensorChannel.getAirQualityIndexTwoPointFive();
            Double tenField = particulateMatterSensorChannel.getAirQualityIndexTen();
            aqiIcon1.setImageResource(R.drawable.status_aqi_1);
            aqiIcon2.setImageResource(R.drawable.status_aqi_2_5);
            aqiIcon3.setImageResource(R.drawable.status_aqi_10);
            // Net result of these visibility steps: the temperature row is hidden, and each index
            // row stays visible unless its value is null, in which case it ends up GONE.
            temperatureLayout.setVisibility(View.VISIBLE);
            humidityLayout.setVisibility(View.VISIBLE);
            windSpeedLayout.setVisibility(View.VISIBLE);
            DecimalFormat aqiFormatter = NumberFormats.formatFixed(0);
            temperatureLayout.setVisibility(View.GONE);
            if (twoPointFiveField == null) {
                humidityLayout.setVisibility(View.GONE);
            } else {
                humidityText.setText(aqiFormatter.format(twoPointFiveField));
            }
            if (tenField == null) {
                windSpeedLayout.setVisibility(View.GONE);
            } else {
                windSpeedText.setText(aqiFormatter.format(tenField));
            }
        }
    }

    /**
     * Fills the brightness row from the illumination feature, formatted with formatFixed(1). A
     * null reading shows the inputSeparator string instead of a number, and a channel without the
     * feature gets an invisible row that keeps its space.
     */
    private void updateBrightness(FunctionalChannel channel) {
        if (channel instanceof IFeatureIllumination) {
            IFeatureIllumination illumination = (IFeatureIllumination) channel;
            Double illuminationLevel = illumination.getIllumination();
            if (illuminationLevel == null) {
                brightnessText.setText(R.string.inputSeparator);
            } else {
                String amountText = NumberFormats.formatFixed(1).format(illuminationLevel);
                brightnessText.setText(amountText);
            }
            brightnessLayout.setVisibility(View.VISIBLE);
        } else {
            brightnessLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Humidity is an Integer inserted into the percentage_integer_with_space format. A null
     * reading shows the inputSeparator placeholder.
     */
    private void updateHumidity(FunctionalChannel channel) {
        if (channel instanceof IClimateSensorChannel) {
            IClimateSensorChannel sensorChannel = (IClimateSensorChannel) channel;
            Integer humidity = sensorChannel.getHumidity();
            if (humidity == null) {
                humidityText.setText(R.string.inputSeparator);
            } else {
                // The local variable shadows the humidityText field, which is why the view is
                // reached through this.
                final String humidityText = getString(R.string.percentage_integer_with_space, humidity);
                this.humidityText.setText(humidityText);
            }
            humidityLayout.setVisibility(View.VISIBLE);
        } else {
            humidityLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only an explicit TRUE shows the icon. null and FALSE both hide it, and Boolean.TRUE.equals
     * handles a null without unboxing it.
     */
    private void updateRain(FunctionalChannel channel) {
        if (channel instanceof IFeatureRain) {
            IFeatureRain rain = (IFeatureRain) channel;
            Boolean isRaining = rain.isRaining();
            if (Boolean.TRUE.equals(isRaining)) {
                rainIcon.setVisibility(View.VISIBLE);
            } else {
                rainIcon.setVisibility(View.GONE);
            }
        } else {
            rainIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Today's rain counter is a Double formatted through rain_counter_unit. A null counter shows
     * the placeholder, but the row stays visible.
     */
    private void updateRainAmount(FunctionalChannel channel) {
        if (channel instanceof IFeatureRainCounter) {
            IFeatureRainCounter rainCounter = (IFeatureRainCounter) channel;
            Double rainAmount = rainCounter.getTodayRainCounter();
            if (rainAmount == null) {
                rainAmountText.setText(R.string.inputSeparator);
            } else {
                final String rainAmountText = getString(R.string.rain_counter_unit, rainAmount);
                this.rainAmountText.setText(rainAmountText);
            }
            rainAmountLayout.setVisibility(View.VISIBLE);
        } else {
            rainAmountLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Treats the value as minutes and splits it into hours and minutes, joined by a space. For
     * example, 135 becomes 135 / 60 = 2 hours and 135 % 60 = 15 minutes.
     */
    private void updateSunshineDuration(FunctionalChannel channel) {
        if (channel instanceof IFeatureSunshineDuration) {
            IFeatureSunshineDuration sunshineDuration = (IFeatureSunshineDuration) channel;
            Integer sunshineTime = sunshineDuration.getTodaySunshineDuration();
            if (sunshineTime == null) {
                this.sunshineText.setText(R.string.inputSeparator);
            } else {
                String sunshineText = getString(R.string.time_hours, sunshineTime / 60) + " " + getString(R.string.time_minutes, sunshineTime % 60);
                this.sunshineText.setText(sunshineText);
            }
            sunshineLayout.setVisibility(View.VISIBLE);
        } else {
            sunshineLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The temperature Double goes through temperature_with_unit, with the same null placeholder
     * and INVISIBLE fallback as the other rows.
     */
    private void updateTemperature(FunctionalChannel channel) {
        if (channel instanceof IClimateSensorChannel) {
            IClimateSensorChannel sensorChannel = (IClimateSensorChannel) channel;
            Double temperature = sensorChannel.getActualTemperature();
            if (temperature == null) {
                this.temperatureText.setText(R.string.inputSeparator);
            } else {
                final String temperatureText = getString(R.string.temperature_with_unit, temperature);
                this.temperatureText.setText(temperatureText);
            }
            temperatureLayout.setVisibility(View.VISIBLE);
        } else {
            temperatureLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs from onStart and from every loader delivery. If the device or channel is missing from
     * the cache, the page keeps all rows hidden. The type checks are independent ifs, so a channel
     * that implements several interfaces fills every matching group of rows.
     */
    private void refreshView() {
        hideAllLayouts();

        device = getCache().getDevice(deviceId);
        if (device == null) {
            return;
        }

        channel = getFunctionalChannel(device, channelIndex);
        if (channel == null) {
            return;
        }

        // A climate sensor channel fills the whole weather row set through updateClimateSensor. A
        // light sensor channel fills only the illumination row.
        if (channel instanceof IParticulateMatterSensorChannel) {
            updateParticulateMatter(channel);
        }

        if (channel instanceof IFeatureRain) {
            updateRain(channel);
        }

        if (channel instanceof IClimateSensorChannel) {
            updateClimateSensor(channel);
        }

        if (channel instanceof ILightSensorChannel) {
            updateLightSensor(channel);
        }

    }

    /**
     * Runs every single-feature update. Each one checks its own interface, so features the channel
     * lacks show as invisible rows. updateRain depends only on the channel, so calling it here
     * again leaves the icon in the same state.
     */
    private void updateClimateSensor(FunctionalChannel channel) {
        updateTemperature(channel);
        updateHumidity(channel);
        updateWindSpeed(channel);
        updateWindDirection(channel);
        updateRain(channel);
        updateBrightness(channel);
        updateSunshineDuration(channel);
        updateRainAmount(channel);
    }

    /**
     * Casts without a check, so the caller must pass an ILightSensorChannel, as refreshView does.
     * The average illumination is formatted with float_1_2 and followed by the short lux unit.
     */
    private void updateLightSensor(FunctionalChannel channel) {
        ILightSensorChannel lightSensor = (ILightSensorChannel) channel;

        final Double illumination = lightSensor.getAverageIllumination();
        if (illumination == null) {
            illuminationText.setText(R.string.inputSeparator);
        } else {
            illuminationText.setText(String.format("%s %s", getString(R.string.float_1_2, illumination),
                    getString(R.string.lux_unit_short)));
        }
        illuminationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The numeric direction is turned into display text by WeatherUtils.getWindDirection, using
     * the host activity as context.
     */
    private void updateWindDirection(FunctionalChannel channel) {
        if (channel instanceof IFeatureWindDirection) {
            IFeatureWindDirection windDirectionChannel = (IFeatureWindDirection) channel;
            Double windDirection = windDirectionChannel.getWindDirection();
            if (windDirection == null) {
                windDirectionText.setText(R.string.inputSeparator);
            } else {
                String windDirectionTextContent = WeatherUtils.getWindDirection(getHostActivity(), windDirection);
                windDirectionText.setText(windDirectionTextContent);
            }
            windDirectionLayout.setVisibility(View.VISIBLE);
        } else {
            windDirectionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The wind speed Double is formatted with the wind_speed string. A null reading shows the
     * placeholder.
     */
    private void updateWindSpeed(FunctionalChannel channel) {
        if (channel instanceof IFeatureWindSpeed) {
            IFeatureWindSpeed windSpeedChannel = (IFeatureWindSpeed) channel;
            Double windSpeed = windSpeedChannel.getWindSpeed();
            if (windSpeed == null) {
                windSpeedText.setText(R.string.inputSeparator);
            } else {
                final String windSpeedText = getString(R.string.wind_speed, windSpeed);
                this.windSpeedText.setText(windSpeedText);
            }
            windSpeedLayout.setVisibility(View.VISIBLE);
        } else {
            windSpeedLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds all views first, then reads the arguments and resolves the device and channel. A null
     * return for missing arguments, an unknown device or a missing channel leaves the fragment
     * without a view. In the missing-channel case the device field is already set, so onStart
     * still runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.weather_device_layout, inflater, container);
        deviceNameText = (TextView) rootView.findViewById(R.id.weather_dev_devicename);
        temperatureLayout = (ViewGroup) rootView.findViewById(R.id.weather_dev_temperature_layout);
        temperatureText = (TextView) rootView.findViewById(R.id.weather_dev_temperature_text);
        humidityLayout = (ViewGroup) rootView.findViewById(R.id.weather_dev_humidity_layout);
        humidityText = (TextView) rootView.findViewById(R.id.weather_dev_humidity_text);
        windSpeedLayout = (ViewGroup) rootView.findViewById(R.id.weather_dev_windspeed_layout);
        windSpeedText = (TextView) rootView.findViewById(R.id.weather_dev_windspeed_text);
        windDirectionLayout = (ViewGroup) rootView.findViewById(R.id.weather_dev_winddirection_layout);
        windDirectionText = (TextView) rootView.findViewById(R.id.weather_dev_winddirection_text);
        illuminationLayout = (ViewGroup) rootView.findViewById(R.id.illumination_dev_brightness_layout);
        illuminationText = (TextView) rootView.findViewById(R.id.illumination_dev_brightness_text);
        brightnessLayout = (ViewGroup) rootView.findViewById(R.id.weather_dev_brightness_layout);
        brightnessText = (TextView) rootView.findViewById(R.id.weather_dev_brightness_text);
        sunshineLayout = (ViewGroup) rootView.findViewById(R.id.weather_dev_sunshine_duration_layout);
        sunshineText = (TextView) rootView.findViewById(R.id.weather_dev_sunshine_duration_text);
        rainAmountLayout = (ViewGroup) rootView.findViewById(R.id.weather_dev_rain_amount_layout);
        rainAmountText = (TextView) rootView.findViewById(R.id.weather_dev_rain_amount_text);
        rainIcon = (ImageView) rootView.findViewById(R.id.weather_dev_rain_icon);
        aqiIcon1 = (ImageView) rootView.findViewById(R.id.weather_dev_icon1);
        aqiIcon2 = (ImageView) rootView.findViewById(R.id.weather_dev_icon2);
        aqiIcon3 = (ImageView) rootView.findViewById(R.id.weather_dev_icon3);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }

        ContainerCache cache = getCache();

        deviceId = bundle.getString(EXTRA_DEVICE_ID);
        channelIndex = bundle.getInt(EXTRA_CHANNEL_INDEX);

        device = cache.getDevice(deviceId);
        if (device == null) {
            return null;
        }

        channel = getFunctionalChannel(device, channelIndex);
        if (channel == null) {
            return null;
        }
        return rootView;
    }

    /**
     * Sets the device label on each start and registers a HomeLoader whose deliveries redraw the
     * page. It also redraws right away, so cached values show before the first delivery.
     */
    @Override
    public void onStart() {
        super.onStart();
        // device is still null when onCreateView stopped before finding it, and then no loader is
        // registered.
        if (device == null) {
            return;
        }
        deviceNameText.setText(device.getLabel());

        HomeLoader weatherStationsLoader = new HomeLoader(getHostActivity()) {
            @Override
            public void deliver(Home data, Origin origin) {
                refreshView();
            }
        };

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        loaderManager.initLoader(loaderId, null, weatherStationsLoader);
        refreshView();
    }
}
