/*
 * Status icon with a fixed on or off state; the inherited bind toggles the motion detected view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import de.eq3.pscc.android.R;

public class MotionDetectedIcon extends StatusIconBase {

    public MotionDetectedIcon(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_motion_detected_icon;
    }

}
