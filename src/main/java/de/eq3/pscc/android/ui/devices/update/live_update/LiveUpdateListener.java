package de.eq3.pscc.android.ui.devices.update.live_update;

/**
 * Marker interface implemented by the live update activities.
 */
public interface LiveUpdateListener {
}
