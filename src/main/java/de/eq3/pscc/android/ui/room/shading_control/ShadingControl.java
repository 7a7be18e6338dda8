package de.eq3.pscc.android.ui.room.shading_control;

import android.os.Bundle;
import android.os.Message;

/**
 * Level arguments are percentages from 0 to 100. ShadingControlPresenter divides them by 100
 * before use.
 */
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

    void setFavoriteLevels(double d, double d2);

    void setLevels(Double d, Double d2);

    void setPrimaryLevel(double d);

    void setSecondaryLevel(double d);

    void stop();

    Bundle saveState(Bundle bundle);

    boolean isInteractive();

    void release();

}
