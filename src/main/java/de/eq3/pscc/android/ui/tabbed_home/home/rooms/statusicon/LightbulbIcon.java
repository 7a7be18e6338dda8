/*
 * Status icon with a fixed on or off state; the inherited bind toggles the lightbulb view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import de.eq3.pscc.android.R;

public class LightbulbIcon extends StatusIconBase {

    public LightbulbIcon(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_switch_lightbulb_icon;
    }
}
