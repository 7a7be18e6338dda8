/*
 * Contract between a shading control screen and its presenter. In the presenter shown here, level
 * setters take percentages from 0 to 100, and refresh redraws the screen from the cached device.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.os.Bundle;
import android.os.Message;

public interface ShadingControl {
    enum ControlTarget {
        DEVICE_CHANNEL,
        DEVICE_CHANNEL_CONFIGURATION,
        EL_GROUP_SHUTTER,
        ROOM_GROUP_SHUTTER,
        PROFILE_GROUP_SHUTTER;
    }

    String getDeviceId();

    void onDestroy();

    void onMessage(Message message);

    void refresh();

    int getChannelIndex();

    void setFavoriteLevels(double shutterLevel, double slatsLevel);

    void setLevels(Double shutterLevel, Double slatsLevel);

    void setPrimaryLevel(double level);

    void setSecondaryLevel(double level);

    void stop();

    Bundle saveState(Bundle bundle);

    boolean isInteractive();

    void release();

}
