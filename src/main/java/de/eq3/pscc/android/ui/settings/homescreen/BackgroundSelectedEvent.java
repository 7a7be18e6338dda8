package de.eq3.pscc.android.ui.settings.homescreen;

/**
 * Event to be announced when user selects another screen background image.
 */
public class BackgroundSelectedEvent {
    /**
     * Position in the BackgroundResources list, not a resource id.
     */
    public final int index;

    public BackgroundSelectedEvent(int index) {
        this.index = index;
    }
}
