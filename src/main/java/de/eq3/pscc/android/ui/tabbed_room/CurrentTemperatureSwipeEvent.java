/*
 * Bus event whose flag the room screen passes straight to setScrollDisabled, so true stops paging.
 */
package de.eq3.pscc.android.ui.tabbed_room;

public class CurrentTemperatureSwipeEvent {
    public boolean enabled;

    public CurrentTemperatureSwipeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
