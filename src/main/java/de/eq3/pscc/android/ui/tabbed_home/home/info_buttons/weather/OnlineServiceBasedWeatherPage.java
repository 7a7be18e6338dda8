/*
 * Shows the home's location-based weather. That covers the city name, sunrise and sunset computed
 * from the home's coordinates and time zone, and temperature, humidity, wind and a condition icon
 * from the home's cached weather. onCreateView binds the views, fills the day and night icon maps
 * through WeatherUtils.fillWeatherIcons and registers a HomeLoader whose deliveries call
 * updateWeatherViews. The loader follows the started state: onStart registers it again and
 * redraws, and onStop destroys it by loaderId.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.WeatherCondition;
import de.eq3.cbcs.platform.api.dto.model.common.DayPhase;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.ClientLocation;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.common.Weather;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.sun.SunTimes;
import de.eq3.pscc.android.sun.SunTimesCalculator;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.WeatherUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

public class OnlineServiceBasedWeatherPage extends HMIPBaseFragment {
    TextView timezoneText;
    TextView sunriseText;
    TextView sunsetText;
    TextView temperatureText;
    TextView humidityText;
    TextView windText;
    ImageView weatherIconView;
    /**
     * Weather condition to drawable id, filled in onCreateView. updateWeatherViews uses the day
     * map for DAY and TWILIGHT and the night map for NIGHT.
     */
    private final HashMap<WeatherCondition, Integer> dayIconsByCondition;
    private final HashMap<WeatherCondition, Integer> nightIconsByCondition;
    private final int loaderId;
    private HomeLoader weatherStationsLoader;

    public OnlineServiceBasedWeatherPage() {
        dayIconsByCondition = new HashMap<>();
        nightIconsByCondition = new HashMap<>();
        // A random id chosen once per instance and kept for the fragment's life, so onCreateView,
        // onStart and onStop all address the same loader.
        loaderId = new Random().nextInt();
    }

    /**
     * Reads the location and weather from the cached home on each call. A missing location clears
     * the city and sun times, and a missing or empty latitude or longitude clears only the sun
     * times.
     */
    private void updateWeatherViews() {
        ClientLocation location = getCache().getHome().getLocation();
        if (location != null) {
            timezoneText.setText(location.getCity());
            boolean latitudeAvailable = location.getLatitude() != null && !location.getLatitude().isEmpty();
            boolean longitudeAvailable = location.getLongitude() != null && !location.getLongitude().isEmpty();
            if (latitudeAvailable && longitudeAvailable) {
                double latitude = Double.parseDouble(location.getLatitude());
                double longitude = Double.parseDouble(location.getLongitude());
                TimeZone timeZone = TimeZone.getTimeZone(getCache().getHome().getTimeZoneId());
                Calendar calendar = Calendar.getInstance(timeZone);
                // The offset at the current instant, converted to whole hours and including
                // daylight saving. Integer division truncates: 7200000 ms gives 2, and 19800000 ms
                // (5.5 h) gives 5.
                int dstOffset = timeZone.getOffset(calendar.getTimeInMillis()) / 3600000;
                // The day of year comes from a calendar in the home's time zone, so the date used
                // is the home's local day.
                SunTimes sunTimes = SunTimesCalculator.calculate(longitude, latitude, calendar.get(Calendar.DAY_OF_YEAR), dstOffset);

                // The sunrise and sunset minutes are converted to a date and formatted as a padded
                // time of day.
                sunriseText.setText(DateFormats.formatTimeWithPad(getActivity(), DateFormats.minutesToDate(sunTimes.getSunriseMinutes()).getTime()));
                sunsetText.setText(DateFormats.formatTimeWithPad(getActivity(), DateFormats.minutesToDate(sunTimes.getSunsetMinutes()).getTime()));
            } else {
                sunriseText.setText("");
                sunsetText.setText("");
            }
        } else {
            timezoneText.setText("");
            sunriseText.setText("");
            sunsetText.setText("");
        }
        Weather weather = getCache().getHome().getWeather();
        // Default icon, used only when the weather entry is missing. If weather exists but its
        // condition or day phase is null, the icon view is not touched and keeps its earlier
        // image.
        int iconId = R.drawable.ic_weather_no_information;
        if (weather != null) {
            WeatherCondition condition = weather.getWeatherCondition();
            DayPhase dayTime = weather.getWeatherDayTime();
            final String temperatureContent = getString(R.string.temperature_with_unit, weather.getTemperature());
            temperatureText.setText(temperatureContent);
            if (condition != null && dayTime != null) {
                switch (dayTime) {
                    case DAY:
                    case TWILIGHT:
                        iconId = dayIconsByCondition.get(condition);
                        break;
                    case NIGHT:
                        iconId = nightIconsByCondition.get(condition);
                        break;
                }
                // A mapped id of -1 leaves the current image in place.
                if (iconId != -1) {
                    weatherIconView.setImageResource(iconId);
                }
            }
            final String humidityTextContent = getString(R.string.percentage_integer_with_space, weather.getHumidity());
            humidityText.setText(humidityTextContent);
            // One string combines the wind speed with the direction text from
            // WeatherUtils.getWindDirection.
            String windTextContent = getString(R.string.wind_speed_direction, weather.getWindSpeed(), WeatherUtils.getWindDirection(getHostActivity(), weather.getWindDirection()));
            windText.setText(windTextContent);
        } else {
            temperatureText.setText("");
            weatherIconView.setImageResource(R.drawable.ic_weather_no_information);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_online_service_based_weather_page, inflater, container);
        timezoneText = (TextView) rootView.findViewById(R.id.timezone);
        sunriseText = (TextView) rootView.findViewById(R.id.weather_sunrise_time);
        sunsetText = (TextView) rootView.findViewById(R.id.weather_sunset_time);
        temperatureText = (TextView) rootView.findViewById(R.id.weatherTemperature);
        humidityText = (TextView) rootView.findViewById(R.id.weather_humidity);
        windText = (TextView) rootView.findViewById(R.id.weather_wind);
        weatherIconView = (ImageView) rootView.findViewById(R.id.imgWeather);

        // The maps must be filled before the loader can deliver, because updateWeatherViews looks
        // icons up in them.
        WeatherUtils.fillWeatherIcons(dayIconsByCondition, nightIconsByCondition);

        weatherStationsLoader = new HomeLoader(getHostActivity()) {
            @Override
            public void deliver(Home data, Origin origin) {
                updateWeatherViews();
            }
        };

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // The loader is registered here and again in onStart, and onStop destroys it under the
        // same id.
        loaderManager.initLoader(loaderId, null, weatherStationsLoader);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // weatherStationsLoader is null only until onCreateView has run. After an onStop destroyed
        // the loader, this initLoader creates it again with the same callbacks.
        if (weatherStationsLoader != null) {
            LoaderManager.getInstance(this).initLoader(loaderId, null, weatherStationsLoader);
        }
        updateWeatherViews();
    }

    @Override
    public void onStop() {
        // Destroying the loader here stops deliveries, and with them view updates, while the
        // fragment is stopped.
        LoaderManager.getInstance(this).destroyLoader(loaderId);
        super.onStop();
    }

}
