/*
 * Builds the list of weather entries shown for the home and maps wind bearings and weather
 * conditions to display resources. getWeatherItems reads the cached home: first its general
 * weather, then every device in the groups of an active weather-and-environment home function that
 * has climate, rain or filtered illumination channels, one item per such channel. getWindDirection
 * turns a bearing into one of eight compass labels, and fillWeatherIcons fills caller-owned day
 * and night maps from condition to drawable.
 */
package de.eq3.pscc.android.ui.helpers;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.WeatherCondition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Weather;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.homes.EnvironmentHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.home.weather.WeatherItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class WeatherUtils {

    /**
     * Items keep insertion order: the home weather item, if present, comes first, followed by
     * channel items group by group and device by device; the list may be empty.
     */
    public static List<WeatherItem> getWeatherItems(CacheProvider cacheProvider) {
        List<WeatherItem> items = new LinkedList<>();

        Weather weather = cacheProvider.getCache().getHome().getWeather();

        if (weather != null) {
            items.add(new WeatherItem(weather));
        }

        // Without an active environment home only the home weather entry can appear.
        EnvironmentHome environmentHome = HomeChannels.getFunctionalHome(cacheProvider.getCache().getHome(), FunctionCategory.WEATHER_AND_ENVIRONMENT, EnvironmentHome.class);

        if (environmentHome != null && environmentHome.isActive()) {
            for (String groupId : environmentHome.getFunctionalGroups()) {
                Group group = cacheProvider.getCache().getGroup(groupId);

                // Group ids that the cache does not resolve are skipped rather than failing the
                // whole list.
                if (group == null) {
                    continue;
                }

                for (Device device : cacheProvider.getCache().getDevicesInGroup(group)) {
                    // Collecting into a set merges channels returned by more than one of the
                    // feature lookups, per the channel's equality, so such a channel is listed
                    // once; items for one device follow the set's iteration order, not channel
                    // index order.
                    Set<FunctionalChannel> functionalChannels = new HashSet<>();

                    functionalChannels.addAll(device.getFunctionalChannelByStateFeature(IFeatureClimate.class));
                    functionalChannels.addAll(device.getFunctionalChannelByStateFeature(IFeatureRain.class));
                    functionalChannels.addAll(device.getFunctionalChannelByStateFeature(IFeatureFilteredIllumination.class));

                    for (FunctionalChannel functionalChannel : functionalChannels) {
                        items.add(new WeatherItem(device, functionalChannel.getIndex()));
                    }
                }
            }
        }

        return items;
    }

    /**
     * Maps a bearing in degrees from north onto eight 45-degree sectors centred on the compass
     * points; each test relies on the earlier ones having excluded lower bearings, e.g. 100 fails
     * the tests against 22.5 and 67.5 and passes 112.5, giving east. Exactly 22.5 gives
     * north-east, exactly 337.5 gives north-west, and negative values or values above 337.5 give
     * north.
     */
    public static String getWindDirection(Context context, double windDirectionNorth) {
        if (windDirectionNorth < 22.5 || windDirectionNorth > 337.5) {
            return context.getString(R.string.north);
        }
        if (windDirectionNorth < 67.5) {
            return context.getString(R.string.north_east);
        }
        if (windDirectionNorth < 112.5) {
            return context.getString(R.string.east);
        }
        if (windDirectionNorth < 157.5) {
            return context.getString(R.string.south_east);
        }
        if (windDirectionNorth < 202.5) {
            return context.getString(R.string.south);
        }
        if (windDirectionNorth < 247.5) {
            return context.getString(R.string.south_west);
        }
        if (windDirectionNorth < 292.5) {
            return context.getString(R.string.west);
        }
        return context.getString(R.string.north_west);
    }

    /**
     * Both maps are filled in place, overwriting any existing entries for these keys; the night
     * map gets no STRONG_WIND key, so reading that condition from it returns null.
     */
    public static void fillWeatherIcons(HashMap<WeatherCondition, Integer> weatherIconsDay, HashMap<WeatherCondition, Integer> weatherIconsNight) {
        weatherIconsDay.put(WeatherCondition.CLEAR, R.drawable.ic_weather_sunny);
        weatherIconsDay.put(WeatherCondition.LIGHT_CLOUDY, R.drawable.ic_weather_cloudy_sunny);
        weatherIconsDay.put(WeatherCondition.CLOUDY, R.drawable.ic_weather_cloudy);
        weatherIconsDay.put(WeatherCondition.CLOUDY_WITH_RAIN, R.drawable.ic_weather_rainy);
        weatherIconsDay.put(WeatherCondition.CLOUDY_WITH_SNOW_RAIN, R.drawable.ic_weather_snowfall);

        weatherIconsDay.put(WeatherCondition.HEAVILY_CLOUDY, R.drawable.ic_weather_cloudy);
        weatherIconsDay.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN, R.drawable.ic_weather_rainy);
        weatherIconsDay.put(WeatherCondition.HEAVILY_CLOUDY_WITH_STRONG_RAIN, R.drawable.ic_weather_heavy_rain);
        weatherIconsDay.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW, R.drawable.ic_weather_snowfall);
        weatherIconsDay.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW_RAIN, R.drawable.ic_weather_snowfall);
        weatherIconsDay.put(WeatherCondition.HEAVILY_CLOUDY_WITH_THUNDER, R.drawable.ic_weather_thunderstorm);
        weatherIconsDay.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN_AND_THUNDER, R.drawable.ic_weather_thunderstorm_heavy_rain);

        weatherIconsDay.put(WeatherCondition.FOGGY, R.drawable.ic_weather_fog);
        weatherIconsDay.put(WeatherCondition.STRONG_WIND, R.drawable.ic_weather_strong_breeze);
        weatherIconsDay.put(WeatherCondition.UNKNOWN, R.drawable.ic_weather_no_information);

        // Night icons differ from the day ones only for clear and the cloudy conditions without
        // precipitation; rain, snow, thunder, fog and unknown share the day icons.
        weatherIconsNight.put(WeatherCondition.CLEAR, R.drawable.ic_weather_clear_night);
        weatherIconsNight.put(WeatherCondition.LIGHT_CLOUDY, R.drawable.ic_weather_cloudy_night);
        weatherIconsNight.put(WeatherCondition.CLOUDY, R.drawable.ic_weather_cloudy_night);
        weatherIconsNight.put(WeatherCondition.CLOUDY_WITH_RAIN, R.drawable.ic_weather_rainy);
        weatherIconsNight.put(WeatherCondition.CLOUDY_WITH_SNOW_RAIN, R.drawable.ic_weather_snowfall);

        weatherIconsNight.put(WeatherCondition.HEAVILY_CLOUDY, R.drawable.ic_weather_cloudy_night);
        weatherIconsNight.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN, R.drawable.ic_weather_rainy);
        weatherIconsNight.put(WeatherCondition.HEAVILY_CLOUDY_WITH_STRONG_RAIN, R.drawable.ic_weather_heavy_rain);
        weatherIconsNight.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW, R.drawable.ic_weather_snowfall);
        weatherIconsNight.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW_RAIN, R.drawable.ic_weather_snowfall);
        weatherIconsNight.put(WeatherCondition.HEAVILY_CLOUDY_WITH_THUNDER, R.drawable.ic_weather_thunderstorm);
        weatherIconsNight.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN_AND_THUNDER, R.drawable.ic_weather_thunderstorm_heavy_rain);

        weatherIconsNight.put(WeatherCondition.FOGGY, R.drawable.ic_weather_fog);
        weatherIconsNight.put(WeatherCondition.UNKNOWN, R.drawable.ic_weather_no_information);
    }
}
