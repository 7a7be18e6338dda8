package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

/**
 * Single-method callback that receives the device id as a String.
 */
public interface DeviceIdListener
{
    void onDeviceIdChanged(String deviceId);
}
