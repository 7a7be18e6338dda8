/*
 * Fills a small layout with a device name and a light sensor channel's average illumination,
 * showing "-" for the value when the sensor or its reading is missing and an empty name when none
 * was given.
 */
package de.eq3.pscc.android.ui.home.weather;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.devices.channels.LightSensorChannel;
import de.eq3.pscc.android.ui.boilerplate.LayoutViewHolder;
import de.eq3.pscc.android.ui.helpers.NumberFormats;

public class LightSensorWeatherView extends LayoutViewHolder<LightSensorWeatherView> {
    /**
     * Field initializers run after the LayoutViewHolder constructor returns, so these lookups read
     * view as that constructor left it.
     */
    TextView devicenameView = (TextView) view.findViewById(R.id.weather_dev_devicename);

    TextView brightnessText = (TextView) view.findViewById(R.id.weather_dev_brightness_text);

    private final String name;
    private final LightSensorChannel sensor;

    public LightSensorWeatherView(Context context, LightSensorChannel sensor, String deviceName) {
        super(context, R.layout.light_sensor_weather_device_layout);
        this.name = deviceName;
        this.sensor = sensor;
    }

    @Override
    protected void bindView() {
        if (devicenameView != null) {
            String t = name;
            if (t == null) {
                t = "";
            }
            devicenameView.setText(t);
        }

        if (brightnessText != null) {
            Double v = null;
            if (sensor != null) {
                v = sensor.getAverageIllumination();
            }
            Resources res = getView().getResources();
            String t = "-";
            // The value is formatted through NumberFormats.formatFixed(2) and joined with the
            // short lux unit string by a single space; a null resources object also falls back to
            // "-".
            if (v != null && res != null) {
                t = String.format("%s %s", NumberFormats.formatFixed(2).format(v.doubleValue()), res.getString(R.string.lux_unit_short));
            }
            brightnessText.setText(t);
        }
    }

}
