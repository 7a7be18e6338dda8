/*
 * Shows an air-quality reading as a tinted traffic-light icon. The constructor turns the reading
 * into a pollution level. The inherited tinting bind then asks these overrides for colors and
 * drawables.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.graphics.Color;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.levels.PollutionLevel;

public class AirQualityIcon extends TintedStatusIcon {

    private PollutionLevel airQuality;

    public AirQualityIcon(Double value){
        super(value != null);

        // intValue() truncates, so 42.9 becomes level input 42. A null reading leaves airQuality
        // null and the icon disabled, and both color getters then fall back to white.
        if (value != null)
            this.airQuality = PollutionLevel.fromValue(value.intValue());
    }

    @Override
    protected int getBackgroundColor() {
        // Both level colors are resource ids, and resolveColor turns them into color values
        // through the context stored by bind.
        return this.airQuality != null ? this.resolveColor(airQuality.getStatusColor()) : Color.WHITE;
    }

    @Override
    protected int getForegroundColor() {
        return this.airQuality != null ? this.resolveColor(airQuality.getTextColor()) : Color.WHITE;
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_air_quality_index_scale;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.status_trafficlight_aqi_background;
    }

    @Override
    protected int getForegroundDrawable() {
        return R.drawable.status_trafficlight_aqi;
    }

}
