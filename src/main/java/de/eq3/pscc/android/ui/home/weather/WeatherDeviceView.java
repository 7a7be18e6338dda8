/*
 * Fills a weather layout for one functional channel, showing only the measurement rows whose
 * interface the channel implements. bindView first looks up every child view from getView() and
 * then runs the update methods, which read those fields, so the lookups must stay first. Each
 * update hides its row as INVISIBLE, keeping its space, and makes it VISIBLE again when feature
 * implements the matching interface, showing R.string.inputSeparator when the value is null. The
 * name view differs: it is GONE, collapsing its space, when name is null.
 */
package de.eq3.pscc.android.ui.home.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureRainCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSunshineDuration;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindSpeed;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.ui.boilerplate.LayoutViewHolder;
import de.eq3.pscc.android.ui.helpers.NumberFormats;
import de.eq3.pscc.android.ui.helpers.WeatherUtils;

/**
 * T only needs to be a FunctionalChannel; which rows appear is decided by instanceof checks on
 * feature at bind time, so one class serves every weather channel type.
 */
public class WeatherDeviceView<T extends FunctionalChannel> extends LayoutViewHolder<WeatherDeviceView> {
    TextView devicenameView;
    ViewGroup temperatureLayout;
    TextView temperatureText;
    ViewGroup humidityLayout;
    TextView humidityText;
    ViewGroup windSpeedLayout;
    TextView windSpeedText;
    ViewGroup windDirectionLayout;
    TextView windDirectionText;
    ViewGroup brightnessLayout;
    TextView brightnessText;
    ViewGroup sunshineLayout;
    TextView sunshineText;
    ViewGroup rainLayout;
    TextView rainText;
    ImageView rainIcon;

    private final T feature;
    private final String name;

    public WeatherDeviceView(Context context, T feature, String name) {
        super(context, R.layout.weather_device_layout);
        this.feature = feature;
        this.name = name;
    }

    @Override
    public void bindView() {
        // The lookups repeat on every bind, so the fields always refer to the current view
        // returned by getView().
        devicenameView = (TextView) getView().findViewById(R.id.weather_dev_devicename);
        temperatureLayout = (ViewGroup) getView().findViewById(R.id.weather_dev_temperature_layout);
        temperatureText = (TextView) getView().findViewById(R.id.weather_dev_temperature_text);
        humidityLayout = (ViewGroup) getView().findViewById(R.id.weather_dev_humidity_layout);
        humidityText = (TextView) getView().findViewById(R.id.weather_dev_humidity_text);
        windSpeedLayout = (ViewGroup) getView().findViewById(R.id.weather_dev_windspeed_layout);
        windSpeedText = (TextView) getView().findViewById(R.id.weather_dev_windspeed_text);
        windDirectionLayout = (ViewGroup) getView().findViewById(R.id.weather_dev_winddirection_layout);
        windDirectionText = (TextView) getView().findViewById(R.id.weather_dev_winddirection_text);
        brightnessLayout = (ViewGroup) getView().findViewById(R.id.weather_dev_brightness_layout);
        brightnessText = (TextView) getView().findViewById(R.id.weather_dev_brightness_text);
        sunshineLayout = (ViewGroup) getView().findViewById(R.id.weather_dev_sunshine_duration_layout);
        sunshineText = (TextView) getView().findViewById(R.id.weather_dev_sunshine_duration_text);
        rainLayout = (ViewGroup) getView().findViewById(R.id.weather_dev_rain_amount_layout);
        rainText = (TextView) getView().findViewById(R.id.weather_dev_rain_amount_text);
        rainIcon = (ImageView) getView().findViewById(R.id.weather_dev_rain_icon);

        updateName();
        updateTemperature();
        updateHumidity();
        updateWindSpeed();
        updateWindDirection();
        updateRainIcon();
        updateIllumination();
        updateSunshineDuration();
        updateRainCounter();
    }

    private void updateIllumination() {
        brightnessLayout.setVisibility(View.INVISIBLE);
        if (brightnessText != null && brightnessLayout != null) {
            if (feature instanceof IFeatureIllumination) {
                if (((IFeatureIllumination) feature).getIllumination() != null) {
                    // Illumination is shown with one fixed decimal and no unit string.
                    brightnessText.setText(NumberFormats.formatFixed(1).format(((IFeatureIllumination) feature).getIllumination()));
                } else {
                    brightnessText.setText(R.string.inputSeparator);
                }
                brightnessLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateName() {
        devicenameView.setVisibility(View.GONE);
        if (devicenameView == null) {
            return;
        }
        if (name == null) {
            return;
        }
        devicenameView.setVisibility(View.VISIBLE);
        devicenameView.setText(name);
    }

    private void updateHumidity() {
        humidityLayout.setVisibility(View.INVISIBLE);
        if (humidityText != null && humidityLayout != null) {
            // A null feature leaves the row invisible; instanceof below would give the same
            // result, this just returns earlier.
            if (feature == null) {
                return;
            }

            if (feature instanceof IFeatureClimate) {
                IFeatureClimate climate = (IFeatureClimate) feature;
                if (climate.getHumidity() != null) {
                    // Humidity goes in as the format argument of percentage_integer_with_space.
                    humidityText.setText(view.getResources().getString(R.string.percentage_integer_with_space, climate.getHumidity()));
                } else {
                    humidityText.setText(R.string.inputSeparator);
                }
                humidityLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateRainIcon() {
        rainIcon.setVisibility(View.INVISIBLE);
        if (rainIcon == null) {
            return;
        }
        if (feature instanceof IFeatureRain) {
            IFeatureRain f = (IFeatureRain) feature;
            // Boolean.TRUE.equals treats a null rain flag as not raining, so the icon stays
            // invisible; the icon never shows a placeholder.
            if (Boolean.TRUE.equals(f.isRaining())) {
                rainIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateRainCounter() {
        rainLayout.setVisibility(View.INVISIBLE);
        if (rainText != null && rainLayout != null) {
            if (feature instanceof IFeatureRainCounter) {
                if (((IFeatureRainCounter) feature).getTodayRainCounter() != null) {
                    Double value = ((IFeatureRainCounter) feature).getTodayRainCounter();
                    if (value == null) {
                        value = 0.0d;
                    }
                    // The rain amount is passed as a float to the rain_counter_unit format string.
                    rainText.setText(view.getResources().getString(R.string.rain_counter_unit, value.floatValue()));
                } else {
                    rainText.setText(R.string.inputSeparator);
                }
                rainLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateSunshineDuration() {
        sunshineLayout.setVisibility(View.INVISIBLE);
        if (sunshineText != null && sunshineLayout != null) {
            if (feature instanceof IFeatureSunshineDuration) {
                if (((IFeatureSunshineDuration) feature).getTodaySunshineDuration() != null) {
                    Integer value = ((IFeatureSunshineDuration) feature).getTodaySunshineDuration();
                    if (value == null) {
                        value = 0;
                    }
                    // The duration is in minutes and is split with integer division: 135 gives 135
                    // / 60 = 2 hours and 135 % 60 = 15 minutes, joined by one space.
                    sunshineText.setText(getView().getResources().getString(R.string.time_hours, value / 60) + " "
                            + getView().getResources().getString(R.string.time_minutes, value % 60));
                } else {
                    sunshineText.setText(R.string.inputSeparator);
                }
                sunshineLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTemperature() {
        temperatureLayout.setVisibility(View.INVISIBLE);
        if (temperatureText != null && temperatureLayout != null) {

            if (feature == null) {
                return;
            }

            if (feature instanceof IFeatureActualTemperature) {
                if (((IFeatureActualTemperature) feature).getActualTemperature() == null) {
                    temperatureText.setText(R.string.inputSeparator);
                } else {
                    // The raw temperature value is the format argument of temperature_with_unit,
                    // which supplies the unit.
                    String temperature = view.getResources().getString(R.string.temperature_with_unit, ((IFeatureActualTemperature) feature).getActualTemperature());
                    temperatureText.setText(temperature);
                }

                temperatureLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateWindDirection() {
        windDirectionLayout.setVisibility(View.INVISIBLE);
        if (windDirectionText != null && windDirectionLayout != null) {
            if (feature instanceof IFeatureWindDirection) {
                if (((IFeatureWindDirection) feature).getWindDirection() != null) {
                    // WeatherUtils turns the numeric direction into display text using the view's
                    // context.
                    windDirectionText.setText(WeatherUtils.getWindDirection(getView().getContext(), ((IFeatureWindDirection) feature).getWindDirection().doubleValue()));
                } else {
                    windDirectionText.setText(R.string.inputSeparator);
                }
                windDirectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateWindSpeed() {
        windSpeedLayout.setVisibility(View.INVISIBLE);
        if (windSpeedText != null && windSpeedLayout != null) {
            if (feature instanceof IFeatureWindSpeed) {
                if (((IFeatureWindSpeed) feature).getWindSpeed() != null) {
                    // Wind speed is passed unconverted to the wind_speed format string.
                    windSpeedText.setText(view.getResources().getString(R.string.wind_speed, ((IFeatureWindSpeed) feature).getWindSpeed()));
                } else {
                    windSpeedText.setText(R.string.inputSeparator);
                }
                windSpeedLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
