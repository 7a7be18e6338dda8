/*
 * Status icon with a fixed on or off state; the inherited bind toggles the water detected view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import de.eq3.pscc.android.R;

public class WaterDetectedIcon extends StatusIconBase {

    public WaterDetectedIcon(boolean enabled) {
        super(enabled);
    }
    @Override
    protected int getIconId() {
        return R.id.status_bar_water_detected_icon;
    }
}
