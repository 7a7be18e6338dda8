package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

/**
 * Single-method callback that shows the failed step with the given error message.
 */
public interface DeviceIdListener
{
    void showFailed(String errorMessage);
}
