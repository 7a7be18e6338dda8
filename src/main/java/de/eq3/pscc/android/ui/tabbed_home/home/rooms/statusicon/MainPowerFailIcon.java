/*
 * Status icon with a fixed on or off state; the inherited bind toggles the main power fail view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import de.eq3.pscc.android.R;

public class MainPowerFailIcon extends StatusIconBase {

    public MainPowerFailIcon(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_main_power_fail_icon;
    }
}
