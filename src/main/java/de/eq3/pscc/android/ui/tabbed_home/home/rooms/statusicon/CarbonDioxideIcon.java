/*
 * Shows a carbon dioxide reading as a tinted traffic-light icon. The constructor turns the reading
 * into a Co2Level. The inherited tinting bind then reads the colors and drawables chosen here.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.graphics.Color;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.levels.Co2Level;

public class CarbonDioxideIcon extends TintedStatusIcon {

    private Co2Level carbonDioxide;

    public CarbonDioxideIcon(Double value){

        super(value != null);

        // The reading is truncated to an int, so 812.6 becomes 812. A null reading keeps
        // carbonDioxide null and the icon disabled, so the color getters return white.
        if (value != null)
            this.carbonDioxide = Co2Level.fromValue(
                    value.intValue());

    }

    @Override
    protected int getBackgroundColor() {
        // resolveColor needs the context set during bind, so these getters give valid colors only
        // while binding.
        return this.carbonDioxide != null ? this.resolveColor(carbonDioxide.getStatusColor()) : Color.WHITE;
    }

    @Override
    protected int getForegroundColor() {
        return this.carbonDioxide != null ? this.resolveColor(carbonDioxide.getTextColor()) : Color.WHITE;
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_carbon_dioxide_scale;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.status_trafficlight_co2_background;
    }

    @Override
    protected int getForegroundDrawable() {
        return R.drawable.status_trafficlight_co2;
    }

}
