/*
 * Status icon with a fixed on or off state; the inherited bind toggles the low battery view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import de.eq3.pscc.android.R;

public class LowBatteryIcon extends StatusIconBase {

    public LowBatteryIcon(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_low_bat_icon;
    }

}
