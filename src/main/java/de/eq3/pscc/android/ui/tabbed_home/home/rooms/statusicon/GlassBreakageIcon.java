/*
 * Status icon with a fixed on or off state; the inherited bind toggles the glass breakage view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import de.eq3.pscc.android.R;

public class GlassBreakageIcon extends StatusIconBase {

    public GlassBreakageIcon(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_glass_breakage;
    }

}
